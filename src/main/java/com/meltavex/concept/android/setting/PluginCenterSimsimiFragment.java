/*
 * Screen with one button that switches a feature on or off by broadcast. createContentView reads
 * the saved state through SharedPrefHelper to pick the button label, and its click listener flips
 * simsimiState and broadcasts the change.
 */
package com.meltavex.concept.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.SharedPrefHelper;

public class PluginCenterSimsimiFragment extends BaseFragment {

	private final static String TAG = "PluginCenterSimsimiFragment";

	Button toggleButton;

	/**
	 * Broadcast action and boolean extra key that carry the new on/off state.
	 */
	private static String ACTION_OPEN_OR_CLOSE = "action_open_or_close_simsimi";
	private static String EXTRA_SERVICE_FLAG = "open_or_close_simi_service_flag";
	/**
	 * 1 means on; any other value is treated as off, both for the label and by the click listener.
	 */
	int simsimiState;// 开关状态

	private static void setLoadingState(boolean enabled) {
		Intent intent = new Intent(ACTION_OPEN_OR_CLOSE);
		intent.putExtra(EXTRA_SERVICE_FLAG, enabled);
		RenrenApplication.instance.sendBroadcast(intent);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.simsimi_fragment, container, false);
		toggleButton = (Button) v.findViewById(R.id.togglebtn);
		// A missing preference yields 0, so the button starts with its off-state label.
		simsimiState = SharedPrefHelper.readInt("simsimi", 0);
		if (simsimiState == 1) {
			toggleButton.setText("停用");
		} else {
			toggleButton.setText("开启");
		}
		toggleButton.setOnClickListener(new PluginCenterSimsimiFragment$1(this));
		return v;
	}

	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.setting_simsimi);
	}
}
