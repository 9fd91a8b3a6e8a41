package com.meltavex.concept.android.setting;

import android.view.View;

import com.meltavex.concept.android.desktop.DesktopService;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

final class SettingFragment$5 implements View.OnClickListener {
	private SettingFragment fragment;
	
	SettingFragment$5(SettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		// Confirms the logout: logs settings event 5, then asks the desktop service to log out.
		StatisticsManager.logSettings(String.valueOf(5));
		DesktopService.getInstance().checkAndLogout(fragment.getActivity());
	}
}
