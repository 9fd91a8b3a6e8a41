/*
 * Friends tab screen: a search button and a column of entry rows (new friends, add friend, nearby
 * groups, scan, nearby people, page discovery, public accounts) that onClick routes to other
 * screens. onViewCreated looks up the rows and makes the fragment their click listener. onResume
 * adjusts the nearby row to the page-content setting, registers the new-friend broadcast receiver,
 * refreshes the badge from Variables.notifyCount and replays the search slide-in after the search
 * button was used. onPause and onLowMemory unregister the receiver, guarded by a flag so each
 * registration is undone once.
 */
package com.meltavex.concept.android.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.barcode.CaptureActivity;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.friends.nearby.NearbyUsersFragment;
import com.meltavex.concept.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.concept.android.friends.search.SearchFriendManager;
import com.meltavex.concept.android.lbsgroup.neargroup.LbsGroupNearGroupFragment;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class FriendsContentsFragment extends BaseFragment implements android.view.View.OnClickListener {
	private TextView searchButton;
	private View newFriendsEntry;
	private View addFriendEntry;
	private View nearGroupEntry;
	private View extraEntry;
	private View scanEntry;
	private View nearbyEntry;
	private View pageDiscoveryEntry;
	private View publicAccountEntry;
	private TextView newFriendCountView;
	private View container;
	/**
	 * Set when the search button slides the page out; the next onResume slides it back in and
	 * clears the flag.
	 */
	private boolean searchAnimationPending = false;
	/**
	 * Broadcasts must use exactly this action to reach newFriendReceiver.
	 */
	private static String NOTIFY_NEW_FRIEND_ACTION = "com.meltavex.concept.android.action_notify_new_friend_count";
    /**
     * One receiver instance for the fragment's life, registered and unregistered again on each
     * resume and pause.
     */
    private BroadcastReceiver newFriendReceiver = new FriendsContentsFragment$1(this);
    /**
     * Tracks registration because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, which would happen when onLowMemory and onPause both run.
     */
    private boolean newFriendReceiverRegistered = false;

    private void unregisterNewFriendReceiver() {
        if (newFriendReceiverRegistered) {
            // Cleared before the call, so a second unregister attempt skips it.
            newFriendReceiverRegistered = false;
            getActivity().unregisterReceiver(newFriendReceiver);
        }
    }
	
	/**
	 * With isPageContentEnabled set, the page discovery row shows and the nearby row uses the middle-frame
	 * background at a height scaled from 45. Otherwise the nearby row closes the frame with the
	 * bottom background, scaled from 49. Keep in step with onResume.
	 */
	private void loadData(){
		if (SettingManager.getInstance().isPageContentEnabled()) {
			pageDiscoveryEntry.setVisibility(View.VISIBLE);
			nearbyEntry.setBackgroundResource(R.drawable.new_friends_frame_selector);
			ViewGroup.LayoutParams layoutParams = nearbyEntry.getLayoutParams();
			layoutParams.height = Methods.dpToPx(45);
			nearbyEntry.setLayoutParams(layoutParams);
	
		} else {
			pageDiscoveryEntry.setVisibility(View.GONE);
			nearbyEntry.setBackgroundResource(R.drawable.new_friends_frame_bottom_selector);
			ViewGroup.LayoutParams layoutParams = nearbyEntry.getLayoutParams();
			layoutParams.height = Methods.dpToPx(49);
			nearbyEntry.setLayoutParams(layoutParams);
			
		}
	}

	
	/**
	 * Shows Variables.notifyCount on the badge when it is positive, for example 3 shows "3"; zero
	 * or less hides it, and before onViewCreated the view is null and nothing happens.
	 */
	final void updateNewFriendCount() {
        if(this.newFriendCountView != null) { 
            if(Variables.notifyCount > 0) {
                this.newFriendCountView.setText(String.valueOf(Variables.notifyCount));
                this.newFriendCountView.setVisibility(View.VISIBLE);
            } else {
                this.newFriendCountView.setVisibility(View.GONE);

            }
            
        }
        
    }

	@Override
    public final View createTitleView(Context context, ViewGroup parent) {
        // No title view of its own; bindTitleBar keeps the shared title container instead.
        return null;
    }
	
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false; the caller adds the returned view to its container.
		View view = inflater.inflate(R.layout.fragment_friends_contents, container, false);
		View titleContainer = view.findViewById(R.id.friend_title_layout);
		// Both the title container and the root get text_color_green through ThemeManager, which
		// is given the setter's name and its int parameter type.
		ThemeManager.getInstance().applyToView(titleContainer, "setBackgroundColor", R.color.text_color_green, int.class);
		ThemeManager.getInstance().applyToView(view, "setBackgroundColor", R.color.text_color_green, int.class);
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Each id must exist in fragment_friends_contents, since every looked-up view is used
		// without a null check.
		searchButton = (TextView) view.findViewById(R.id.search_friend_button);
		searchButton.setText(R.string.common_friend_search_default_text);
		newFriendsEntry = view.findViewById(R.id.friends_frames_new_friends);
		newFriendCountView = (TextView) view.findViewById(R.id.new_friend_comming_count);
		addFriendEntry = view.findViewById(R.id.friends_frames_add_friends);
		nearGroupEntry = view.findViewById(R.id.friends_frames_near_group);
		extraEntry = view.findViewById(R.id.friends_frames_extra_friends);
		scanEntry = view.findViewById(R.id.friends_frames_scan);
		nearbyEntry = view.findViewById(R.id.friends_frames_near);
		pageDiscoveryEntry = view.findViewById(R.id.friends_frames_page_discovery);
		publicAccountEntry = view.findViewById(R.id.friends_frames_public_account);
		searchButton.setOnClickListener(this);
		newFriendsEntry.setOnClickListener(this);
		addFriendEntry.setOnClickListener(this);
		nearGroupEntry.setOnClickListener(this);
		extraEntry.setOnClickListener(this);
		scanEntry.setOnClickListener(this);
		pageDiscoveryEntry.setOnClickListener(this);
		publicAccountEntry.setOnClickListener(this);
		nearbyEntry.setOnClickListener(this);
	}

	@Override
	public final void bindTitleBar(ViewGroup titleContainer) {
		// Kept for the search slide-out and slide-in animations.
		this.container = titleContainer;
	}

	@Override
	public final void buildState() {
	}
	
	/**
	 * Re-checked on every resume so a change to isPageContentEnabled shows without rebuilding the view.
	 */
	@Override
	public final void onResume() {
		if (SettingManager.getInstance().isPageContentEnabled()) {
			pageDiscoveryEntry.setVisibility(View.VISIBLE);
			nearbyEntry.setBackgroundResource(R.drawable.new_friends_frame_selector);
			ViewGroup.LayoutParams layoutParams = nearbyEntry.getLayoutParams();
			layoutParams.height = Methods.dpToPx(45);
			nearbyEntry.setLayoutParams(layoutParams);
	
		} else {
			pageDiscoveryEntry.setVisibility(View.GONE);
			nearbyEntry.setBackgroundResource(R.drawable.new_friends_frame_bottom_selector);
			ViewGroup.LayoutParams layoutParams = nearbyEntry.getLayoutParams();
			layoutParams.height = Methods.dpToPx(49);
			nearbyEntry.setLayoutParams(layoutParams);
			
		}
	    // Registered on every resume and paired with the unregister in onPause.
	    IntentFilter filter = new IntentFilter(NOTIFY_NEW_FRIEND_ACTION);
	    getActivity().registerReceiver(newFriendReceiver, filter);
	    newFriendReceiverRegistered = true;
        super.onResume();
	    // The tab bar is shown only when the host is NewDesktopActivity and onHideInfo returns
	    // false.
	    if (getActivity() instanceof NewDesktopActivity) {
	        if(!((NewDesktopActivity) getActivity()).onHideInfo()){
	            ((NewDesktopActivity)getActivity()).setTabBarVisible(true);
	        }    
        }
		updateNewFriendCount();
		if (searchAnimationPending) {
			searchAnimationPending = false;
			// Replays the slide-in for the page that the search click slid out.
			SearchFriendAnimationUtil.slideInView(getActivity(), view, container);
		}
		// The && short-circuits, so showGuidePage is never called once getFlagI returns true.
		if (!SettingManager.getInstance().getFlagI() &&getActivity().showGuidePage(R.drawable.new_frients_show_collide_phone_bitmap)) {
            //存储一个标志位，判断是否显示过了引导页面
            SettingManager.getInstance().setUserFlagQ(true);
        } 
	}
	
	@Override
    public final void onLowMemory() {
	    // Unregisters early; the next onResume registers again.
	    unregisterNewFriendReceiver();
        super.onLowMemory();
    }

	@Override
    public void onPause() {
	    unregisterNewFriendReceiver();
        super.onPause();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_friend_button:
			// Set before the slide-out so the resume after search brings the page back with
			// slideInView.
			searchAnimationPending = true;
			// Search hint reset to the same default text the search button shows.
			SearchFriendManager.getInstance().setSearchHint(getResources2().getString(R.string.common_friend_search_default_text));
			SearchFriendAnimationUtil.slideOutWithList(getActivity(), this.view, container,
					5, null);
			break;
		case R.id.friends_frames_new_friends:
			getActivity().navigateTo(NewFriendsFragment.class, null, null);
			break;
		case R.id.friends_frames_add_friends:
			getActivity().navigateTo(AddFriendFragment.class, null, null);
			StatisticsManager.logSquare("6");
			break;
		case R.id.friends_frames_near_group:
			getActivity().navigateTo(LbsGroupNearGroupFragment.class, null, null);
			StatisticsManager.logSquare("4");
			break;
		case R.id.friends_frames_scan:
		    CaptureActivity.launch(getActivity());
			break;
		case R.id.friends_frames_near:
			NearbyUsersFragment.launch(getActivity());
			break;
		case R.id.friends_frames_page_discovery:
			PageDiscoveryFragment.openFragment((getActivity()));
			StatisticsManager.logSquare("7");
			break;
		case R.id.friends_frames_public_account:
			PublicAccountFragment.open(getActivity());
			break;
		}
	}
	@Override
	public final String getTitleText() {
		// Tab title comes from the common_tab_title_friend string.
		return getActivity().getString(R.string.common_tab_title_friend);
	}
}
