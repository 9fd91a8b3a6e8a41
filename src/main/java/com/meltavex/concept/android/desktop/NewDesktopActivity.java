package com.meltavex.concept.android.desktop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatMainFragment;
import com.meltavex.concept.android.friends.FriendsContentsFragment;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.publisher.PublisherPopupWindow;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.BaseLayout;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.webview.AdvertisementWebViewFragment;
import com.meltavex.concept.android.webview.InnerWebViewFragment;

import java.util.HashMap;

/**
 * The main screen after login: the tab fragments (news feed, chat, friends, profile; in the
 * order NewDesktopTabHost keeps) above the tab bar with the publisher button in the middle.
 * Intent extras: extra_show_tab_type (int) and extra_sub_fragment_data (Bundle) pick the tab;
 * is_session_key_failure logs out and goes back to login.
 */
public class NewDesktopActivity extends BaseActivity implements BaseLayout.TabItemClickListener {

    public static final String EXTRA_SHOW_TAB_TYPE = "extra_show_tab_type";
    public static final String EXTRA_SUB_FRAGMENT_DATA = "extra_sub_fragment_data";
    public static final String EXTRA_SESSION_KEY_FAILURE = "is_session_key_failure";

    private BaseLayout baseLayout;
    private NewDesktopTabHost tabHost;
    private PublisherPopupWindow publisherMenu;
    private boolean miniPublisherHidden;
    private int currentTab = -1;

    @Override
    public boolean usesFragmentManager() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_SESSION_KEY_FAILURE, false)) {
            onSessionKeyFailure();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        baseLayout = new BaseLayout(this);
        tabHost = new NewDesktopTabHost(this);
        tabHost.setTabItemClickListenre(this);
        baseLayout.setTabHost(tabHost);
        root.addView(baseLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        publisherMenu = (PublisherPopupWindow) LayoutInflater.from(this).inflate(
                R.layout.new_desktop_publisher_menu, root, false);
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM);
        menuParams.bottomMargin = tabHost.tabHeight;
        root.addView(publisherMenu, menuParams);
        publisherMenu.setVisibility(View.GONE);
        publisherMenu.setupListeners(baseLayout);
        setContentView(root);

        DesktopActivityManager manager = DesktopActivityManager.getInstance();
        manager.markDesktopReady();
        showRequestedTab(getIntent());
        manager.restorePendingNavigation(this);
        manager.launchPendingTerminal(this);
        manager.addPendingFragment(this);

        if (getIntent().getBooleanExtra("from_login", false)) {
            DesktopService.getInstance().checkUpdate(this);
            DesktopService.getInstance().requestDeviceInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra(EXTRA_SESSION_KEY_FAILURE, false)) {
            onSessionKeyFailure();
            return;
        }
        if (intent.hasExtra(EXTRA_SHOW_TAB_TYPE)) {
            showRequestedTab(intent);
        }
    }

    private void showRequestedTab(Intent intent) {
        int tab = intent.getIntExtra(EXTRA_SHOW_TAB_TYPE, NewDesktopTabHost.TabType.TYPE_FIRST);
        selectTab(tab, intent.getBundleExtra(EXTRA_SUB_FRAGMENT_DATA));
    }

    /** The session key was refused: log out and go back to the login screen. */
    private void onSessionKeyFailure() {
        DesktopService.getInstance().logoutAndRestart(null);
        finish();
    }

    /** Shows tab tabType (NewDesktopTabHost.TabType) with data as its fragment's arguments. */
    public void selectTab(int tabType, Bundle data) {
        if (tabHost != null) {
            tabHost.setSelected(tabType, data);
        }
    }

    /** Shows tab tabType; the text goes to the tab's fragment as its "from" argument. */
    public void showTab(int tabType, String from) {
        Bundle data = new Bundle();
        data.putString("from", from);
        selectTab(tabType, data);
    }

    /** The fragment class of each tab type. */
    static Class fragmentOfTab(int tabType) {
        switch (tabType) {
        case NewDesktopTabHost.TabType.TYPE_FIRST:
            return NewsfeedContentFragment.class;
        case NewDesktopTabHost.TabType.TYPE_SECOND:
            return ChatMainFragment.class;
        case NewDesktopTabHost.TabType.TYPE_THIRD:
            return FriendsContentsFragment.class;
        case NewDesktopTabHost.TabType.TYPE_PROFILE:
            return UserFragment.class;
        default:
            return null;
        }
    }

    @Override
    public void onTabSelected(int type, Bundle data) {
        Class fragmentClass = fragmentOfTab(type);
        if (fragmentClass == null) {
            return;
        }
        Bundle args = data;
        if (type == NewDesktopTabHost.TabType.TYPE_PROFILE) {
            args = data == null ? new Bundle() : new Bundle(data);
            // Variables.userId holds the uid and Variables.userName the user name.
            args.putLong("uid", Variables.userId);
            args.putString("name", Variables.userName);
            // The profile shows its own-profile-on-the-desktop title bar (settings, no back) for "desktop".
            if (!args.containsKey("from")) {
                args.putString("from", "desktop");
            }
        }
        currentTab = type;
        navigateTo(fragmentClass, args, null);
    }

    @Override
    public void onPublisherOpened() {
        publisherMenu.updateLayoutMode();
        publisherMenu.setVisibility(View.VISIBLE);
        publisherMenu.showMenu();
    }

    @Override
    public void onPublisherClosed() {
        publisherMenu.hideMenu();
    }

    /** The fragment is shown on top of the desktop (BaseFragment.addSecondFragment). */
    public void addSecondFragment(Class fragmentClass, Bundle args, HashMap params) {
        navigateTo(fragmentClass, args, params);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTabBarVisible(boolean visible) {
        if (baseLayout != null) {
            baseLayout.setTabBarVisible(visible);
        }
    }

    /** Whether the tab bar is showing. */
    public boolean onHideInfo() {
        return baseLayout != null && baseLayout.isTabBarVisible();
    }

    /** Whether the publisher menu is open. */
    public boolean isMenuShowing() {
        return tabHost != null && tabHost.isPublisherSelected();
    }

    public void setMiniPublisherHidden(boolean hidden) {
        miniPublisherHidden = hidden;
    }

    public boolean isMiniPublisherHidden() {
        return miniPublisherHidden;
    }

    public void openAdvertisement(String url) {
        Bundle args = new Bundle();
        args.putString("advertisement_url", url);
        navigateTo(AdvertisementWebViewFragment.class, args, null);
    }

    public void openUrl(String url) {
        InnerWebViewFragment.show(this, url);
    }

    @Override
    public void onBackPressed() {
        if (isMenuShowing()) {
            tabHost.deselectPublisher();
            return;
        }
        super.onBackPressed();
    }
}
