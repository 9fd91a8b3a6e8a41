/*
 * Switch listener for PluginCenterFragment: copies the new switch state into the fragment's
 * enabled field, saves it with setPlugPageEnabled, and logs the settings statistic "4" only when
 * the switch turns on.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.view.SlipButton$OnChangedListener;

class PluginCenterFragment$1 implements SlipButton$OnChangedListener {
    private PluginCenterFragment fragment;
    
     PluginCenterFragment$1(PluginCenterFragment fragment) {
        this.fragment = fragment;
    }
     
    @Override
	public final void onCheckedChanged(View view, boolean checked) {
	    this.fragment.enabled = checked;
	    SettingManager.getInstance().setPlugPageEnabled(this.fragment.enabled);
	    if (this.fragment.enabled) {
            StatisticsManager.logSettings(String.valueOf(4));
        }
    }
}
