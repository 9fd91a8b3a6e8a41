/*
 * Hosts two tabs, a chat session list and a friends list, under a title bar. The bar has a tab
 * switch on the left and, on the right, a contacts icon or an add-friend icon depending on the
 * tab. onLoadMore adds the tabs and fixes their indexes. onViewCreated selects the chat tab, and
 * both it and onHiddenChanged post loadData, which reads the arguments to pick a tab and may open
 * an LBS system-message page or start a chat. onTabChanged keeps the tab buttons and title icons
 * in step with the selected tab.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.friends.AddFriendFragment;
import com.meltavex.concept.android.friends.ExpandableFriendsListFragment;
import com.meltavex.concept.android.lbsgroup.LBSGroupSysMsgContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.ui.base.BaseTabFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

public class ChatMainFragment extends BaseTabFragment implements View.OnClickListener {
    private static int CHAT_TAB = 1;
    /**
     * View id given to the contacts icon so onClick can tell it apart from the tab buttons.
     */
    private static final int CONTACT_BUTTON_ID = 1;
    /**
     * Same key that loadData reads as a literal: 0 or absent selects the chat tab, and any other
     * value selects the friends tab.
     */
    private static String EXTRA_SELECT_OPTION = "extra_chat_select_option";
    private static int sDefaultTab = 0;
    private View background;
    private int chatTabIndex = -1;
    private View chatTabButton;
    private ImageView chatIcon;
    private View friendsTabButton;
    private int friendsTabIndex = -1;
    private FrameLayout titleContainer;
    private View rootView;
    private ImageView addFriendIcon;
    private View tabView;

    private void loadData() {
        // With no arguments, no tab is selected and no page is opened.
        Bundle arguments = this.arguments;
        if (arguments != null) {
            if (arguments.getInt("extra_chat_select_option", 0) == 0) {
                selectTab(this.chatTabIndex, true);
            } else {
                selectTab(this.friendsTabIndex, true);
            }
            // A non-empty showlbsmessage takes priority, and the chat fields are then ignored.
            if (!TextUtils.isEmpty(arguments.getString("showlbsmessage"))) {
                getActivity().navigateTo(LBSGroupSysMsgContentFragment.class, null, null);
            } else {
                String messageSource = arguments.getString("messagesource");
                String userName = arguments.getString("username");
                String uid = arguments.getString("uid");
                String chatAction = arguments.getString("chataction");
                // A chat starts only when all four strings are present. uid must parse as a long,
                // and messagesource and chataction must name enum constants, or parseLong and
                // valueOf throw.
                if (!(TextUtils.isEmpty(messageSource) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(chatAction))) {
                    ChatContentFragment.startChat(getActivity(), Long.parseLong(uid), userName, MessageSource.valueOf(messageSource), ChatAction.valueOf(chatAction));
                }
            }
        }
    }

    @Override
    public final View createTitleView(Context context, ViewGroup viewGroup) {
        // Returns null, so this fragment supplies only the left and right title views.
        return null;
    }

    @Override
    public final void onTabChanged(int tabIndex, boolean z) {
        boolean friendsTabSelected = true;
        super.onTabChanged(tabIndex, z);
        // When z is false, the selected flags of both buttons are set directly here; when it is
        // true, slideOut or slideIn is called with the background and buttons instead.
        if (!z) {
            this.chatTabButton.setSelected(tabIndex == this.chatTabIndex);
            View view = this.friendsTabButton;
            if (tabIndex != this.friendsTabIndex) {
                friendsTabSelected = false;
            }
            view.setSelected(friendsTabSelected);
        }
        // The chat tab shows the contacts icon and hides the add-friend icon, and the friends tab
        // does the reverse; any other index leaves both icons as they are.
        if (tabIndex == this.chatTabIndex) {
            this.chatIcon.setImageResource(R.drawable.chat_color_session_title_light);
            this.chatIcon.setVisibility(View.VISIBLE);
            this.addFriendIcon.setVisibility(View.GONE);
            if (z) {
                slideOut(this.background, this.chatTabButton, this.friendsTabButton);
            }
        } else if (tabIndex == this.friendsTabIndex) {
            this.addFriendIcon.setVisibility(View.VISIBLE);
            this.chatIcon.setVisibility(View.GONE);
            if (z) {
                slideIn(this.background, this.chatTabButton, this.friendsTabButton);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The tab is selected without animation before loadData is posted, so the chat tab shows
        // even when there are no arguments.
        selectTab(this.chatTabIndex, false);
        loadDataAfterCommit();
    }

    /**
     * Runs loadData once the fragment commit under way has ended (the first commit's
     * afterViewCreated): it may navigate, and a navigation waits for that commit's lock.
     */
    private void loadDataAfterCommit() {
        getActivity().getHandler().post(new Runnable() {
            public void run() {
                loadData();
            }
        });
    }

    @Override
    public final void bindTitleBar(ViewGroup viewGroup) {
        // The view group given here is what getRootView later returns.
        this.rootView = viewGroup;
    }

    @Override
    public final void onHiddenChanged(boolean hidden, Bundle bundle) {
        // Reloads on every hidden change, including hiding, so the arguments are read again each
        // time.
        super.onHiddenChanged(hidden, bundle);
        loadDataAfterCommit();
    }

    @Override
    public final View createLeftView(Context context, ViewGroup viewGroup) {
        // The tab view is inflated once and cached, so its listeners and theme are set only the
        // first time. The chat button starts selected to match the default tab chosen in
        // onViewCreated.
        if (this.tabView == null) {
            this.tabView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.chat_title_tab, null);
            this.background = this.tabView.findViewById(R.id.background);
            ThemeManager.getInstance().applyToView(this.tabView, "setBackgroundDrawable", R.drawable.chat_selector_title_background, Drawable.class);
            ThemeManager.getInstance().applyToView(this.background, "setBackgroundDrawable", R.drawable.chat_slide_background, Drawable.class);
            this.chatTabButton = this.tabView.findViewById(R.id.tab_chat);
            this.chatTabButton.setSelected(true);
            this.chatTabButton.setOnClickListener(this);
            this.friendsTabButton = this.tabView.findViewById(R.id.tab_friends);
            this.friendsTabButton.setOnClickListener(this);
            this.friendsTabButton.setSelected(false);
        }
        return this.tabView;
    }

    @Override
    public final boolean isArgumentsChanged(Bundle bundle) {
        return false;
    }

    @Override
    public final View createRightView(Context context, ViewGroup viewGroup) {
        // Both icons share one FrameLayout and are added only while it is being created;
        // onTabChanged then toggles which one is visible.
        if (this.titleContainer == null) {
            this.titleContainer = new FrameLayout(context);
            this.titleContainer.setLayoutParams(TitleBarUtils.createLayoutParams());
            if (this.chatIcon == null) {
                this.chatIcon = TitleBarUtils.createImageView(context);
                this.chatIcon.setId(CONTACT_BUTTON_ID);
                this.chatIcon.setOnClickListener(this);
                this.chatIcon.setImageResource(R.drawable.chat_color_session_title_light);
            }
            if (this.addFriendIcon == null) {
                this.addFriendIcon = TitleBarUtils.createImageView(context, R.drawable.chat_add_friend);
                this.addFriendIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatMainFragment.this.getActivity().navigateTo(AddFriendFragment.class, null, null);
                    }
                });
                this.addFriendIcon.setVisibility(View.GONE);
            }
            this.titleContainer.addView(this.chatIcon);
            this.titleContainer.addView(this.addFriendIcon);
        }
        return this.titleContainer;
    }

    /**
     * Tab indexes follow the order of addTab and stay -1 until this runs.
     */
    @Override
    protected final void onLoadMore() {
        this.chatTabIndex = addTab(ChatSessionContentFragment.class, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_tab", true);
        this.friendsTabIndex = addTab(ExpandableFriendsListFragment.class, bundle, null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The desktop tab bar is shown again on resume unless onHideInfo returns true.
        if ((getActivity() instanceof NewDesktopActivity) && !((NewDesktopActivity) getActivity()).onHideInfo()) {
            ((NewDesktopActivity) getActivity()).setTabBarVisible(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The contacts icon opens the contact page only on the chat tab; on the friends tab
            // the tap has no effect.
            case CONTACT_BUTTON_ID:
                if (this.currentTab == this.chatTabIndex) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", 0);
                    bundle.putInt("type", 7);
                    bundle.putInt("action_type", 1);
                    getActivity().navigateTo(ChatContactContentFragment.class, bundle, null);
                    return;
                }
                int i = this.friendsTabIndex;
                break;
            // The tab buttons switch with animation, unlike the first selection in onViewCreated.
            case R.id.tab_chat:
                selectTab(this.chatTabIndex, true);
                break;
            case R.id.tab_friends:
                selectTab(this.friendsTabIndex, true);
                break;
            default:
                break;
        }
    }

    public final View getRootView() {
        return this.rootView;
    }
}
