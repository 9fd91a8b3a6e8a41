/*
 * Click listener for the owning fragment's toggle button: it flips the fragment's state field,
 * relabels the button and broadcasts the new state through the application instance.
 */
package com.meltavex.concept.android.setting;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;

class PluginCenterSimsimiFragment$1 implements View.OnClickListener {
    private PluginCenterSimsimiFragment fragment;
    
     PluginCenterSimsimiFragment$1(PluginCenterSimsimiFragment fragment) {
        this.fragment = fragment;
    }
     
    @Override
	public void onClick(View v) {
        // State 1 counts as on: a click turns it off and sends false; any other value, including
        // the default 0, turns it on and sends true.
        if (this.fragment.simsimiState == 1) {
            this.fragment.toggleButton.setText("\u5f00\u542f");
            this.fragment.simsimiState = 0;
            // Uses the same action string and boolean extra key as the fragment's constants, so
            // receivers get one intent format for both directions.
            final Intent intent = new Intent("action_open_or_close_simsimi");
            intent.putExtra("open_or_close_simi_service_flag", false);
            RenrenApplication.instance.sendBroadcast(intent);
        }
        else {
            this.fragment.toggleButton.setText("\u505c\u7528");
            this.fragment.simsimiState = 1;
            final Intent intent2 = new Intent("action_open_or_close_simsimi");
            intent2.putExtra("open_or_close_simi_service_flag", true);
            RenrenApplication.instance.sendBroadcast(intent2);
        }
    }
}
