/*
 * Shows one on/off setting backed by SettingManager. The value is loaded in createContentView and
 * can change two ways: a click on the section row or the switch in onClick, or a switch change
 * through PluginCenterFragment$1; both paths save it and log statistic "4" when it becomes true.
 */
package com.meltavex.concept.android.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.view.SlipButton;

public class PluginCenterFragment extends BaseFragment implements View.OnClickListener {

	private SlipButton pluginSwitch;
	/**
	 * Current setting, package-private so PluginCenterFragment$1 can write it.
	 */
	boolean enabled;

	private void bindViews(ViewGroup group) {
		group.findViewById(R.id.state_section).setOnClickListener(this);
		enabled = SettingManager.getInstance().isPluginEnabled();
		pluginSwitch = (SlipButton) group.findViewById(R.id.state_switch);
		pluginSwitch.setOnClickListener(this);
		pluginSwitch.setStatus(enabled);
		pluginSwitch.setOnChangedListener(new PluginCenterFragment$1(this));
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Overrides
	 * ----------------------------------------------------
	 * ------------------------------
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.voice_input_settings_layout, container,
				false);
		v.findViewById(R.id.state_section).setOnClickListener(this);
		// Read before the switch is drawn so setStatus shows the stored value.
		enabled = SettingManager.getInstance().isPluginEnabled();
		pluginSwitch = (SlipButton) v.findViewById(R.id.state_switch);
		pluginSwitch.setOnClickListener(this);
		pluginSwitch.setStatus(enabled);
		pluginSwitch.setOnChangedListener(new PluginCenterFragment$1(this));
		return v;
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Event Handlers
	 * ---------------------------------------------------
	 * ---------------------------------
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.state_section :
			case R.id.state_switch :
				// Click path: flips the flag, redraws the switch, saves it, and logs only when the
				// new value is true.
				enabled = !enabled;
				pluginSwitch.setStatus(enabled);
				SettingManager.getInstance().setPlugPageEnabled(enabled);
				if (enabled) {
					StatisticsManager.logSettings(String.valueOf(4));
				}
				break;
		}
	}

	/*
	 * ------------------------------------------------------------------
	 * ---------- Other
	 * ------------------------------------------------------------
	 * ---------------------------
	 */
	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.setting_voice);
	}
}
