/*
 * Privacy settings menu: four rows open ShiledFriendFragement, BlackListFriendFragment,
 * ApplyFriendsControlFragment and the contact-matching screen, and a status line shows whether
 * SettingManager reports friends-only mode. The status text is set in onResume so it follows the
 * current value each time the screen returns to the front.
 */
package com.meltavex.concept.android.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.ShiledFriendFragement;
import com.meltavex.concept.android.friends.blacklist.BlackListFriendFragment;
import com.meltavex.concept.android.friends.contact.ContactMatchFragment;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

/**
 * 隐私设置
 */
public class PrivacySettingFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Shows the friends-only or everyone label; filled in onResume.
	 */
	private TextView statusText;

	private void bindViews(ViewGroup container){
		container.findViewById(R.id.shiled_frend).setOnClickListener(this);
		container.findViewById(R.id.blacklist).setOnClickListener(this);
		container.findViewById(R.id.add_way).setOnClickListener(this);
		container.findViewById(R.id.add_friend_by_addressbook).setOnClickListener(this);
		statusText = (TextView)container.findViewById(R.id.status_text);
	}

	private void loadData() { 
		if(SettingManager.getInstance().isFriendsOnly()){
		    statusText.setText(getActivity().getResources().getString(
					R.string.privacy_setting_onlyfriend_flag));
		}else{
		    statusText.setText(getActivity().getResources().getString(
					R.string.privacy_setting_all_flag));
		}
	}
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.privacy_setting_layout, container, false);
		// Only listeners and the status view are bound here; the text is filled in onResume.
		v.findViewById(R.id.shiled_frend).setOnClickListener(this);
		v.findViewById(R.id.blacklist).setOnClickListener(this);
		v.findViewById(R.id.add_way).setOnClickListener(this);
		v.findViewById(R.id.add_friend_by_addressbook).setOnClickListener(this);
		statusText = (TextView)v.findViewById(R.id.status_text);
		return v;	
	}

	@Override
	public final void buildState() {

	}

	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.privacy_setting_tab_title);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Re-read on every resume, so the label follows the current SettingManager value after
		// returning from another screen.
		if(SettingManager.getInstance().isFriendsOnly()){
		    statusText.setText(getActivity().getResources().getString(
					R.string.privacy_setting_onlyfriend_flag));
		}else{
		    statusText.setText(getActivity().getResources().getString(
					R.string.privacy_setting_all_flag));
		}
	}

	@Override
	public void onClick(View v) {
	    // Each row id maps to one destination; any other id does nothing.
	    switch (v.getId()) {
        case R.id.shiled_frend:  //屏蔽好友
            getActivity().navigateTo(ShiledFriendFragement.class, null, null);
            break;
        case R.id.blacklist:   //黑名单
            getActivity().navigateTo(BlackListFriendFragment.class, null, null);
            break;
       
        case R.id.add_way:
            //加好友方式
            getActivity().navigateTo(ApplyFriendsControlFragment.class, null, null);
            break;
        case R.id.add_friend_by_addressbook:   //根据手机通讯录匹配好友
        	// The contact-matching screen is opened through its own static open helper rather than
        	// navigateTo.
        	ContactMatchFragment.open(getActivity());
            break;
        default:
            break;
        }
	}
}
