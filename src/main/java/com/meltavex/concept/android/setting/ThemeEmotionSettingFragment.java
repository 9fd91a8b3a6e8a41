/*
 * Settings screen with two buttons. The theme button navigates to ThemeSelectionFragment; the
 * emotion button only shows a toast.
 */
package com.meltavex.concept.android.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

public class ThemeEmotionSettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public final String getTitleText() {
        return "皮肤设置";
    }

    @Override
    public final void buildState() {
	}

	@Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        // Both buttons share this fragment as their click listener, and onClick tells them apart
        // by view id.
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.theme_emotion_settings_layout,
        		parent, false);
        group.findViewById(R.id.theme_setting_button).setOnClickListener(this);
        group.findViewById(R.id.emotion_setting_button).setOnClickListener(this);
        return group;
    }

	@Override
	public void onClick(View v) {
		// Ids other than the two buttons fall through with no action.
		switch(v.getId()){
		case R.id.theme_setting_button:
			getActivity().navigateTo(ThemeSelectionFragment.class, null, null);
			break;
		case R.id.emotion_setting_button:
			Toast.makeText(getActivity(), "表情设置", Toast.LENGTH_SHORT).show();
			break;
		}
		
	}
}
