/*
 * Lists a group's members in a pull-to-refresh list, fetched from ServiceProvider.loadGroupMembers
 * in pages of pageSize starting at offset, and lets the viewer promote, demote or remove members
 * according to their own identity. Each page reply passes through LoadMembersResponse, which
 * advances offset, and then LoadMembersRunnable, which appends to allMembers, sets currentRole and
 * calls applyFilter to rebuild displayedMembers, the list every row position refers to. The funnel
 * popup's options filter the rows locally. A long press must record selectedUserId before
 * addAdmin, removeAdmin or removeMember send it.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.ViewMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import com.meltavex.concept.android.R;

/**
 * The head menu names its three options by the strings setFindAll, setFindMale and setFindFemale,
 * so those methods must keep these names.
 */
@FlipperHeadMenu(ids = {R.string.v6_0_freshman_members_check_all, R.string.v6_0_freshman_members_check_only_male, R.string.v6_0_freshman_members_check_only_female}, titles = {"setFindAll", "setFindMale", "setFindFemale"})
@ViewMapping(id = R.layout.v6_0_freshman_members)
public class LbsGroupMembersFragment extends BaseNearbyUserFragment implements ScrollOverListView.OnPullDownListener {
    // Error type for an empty list under the male filter; applyFilter passes 6 for female and 0
    // for all.
    private static final int emptyNoticeCode = 5;
    // Created in createContentView2 and shared by every long press; ItemLongClickListener replaces
    // its items before each show.
    RenrenConceptDialog.Builder dialogBuilder;
    private Activity mActivity;
    private View mRightButton;

    // Filled during super.createContentView2, so nothing may use it before that call.
    @ViewMapping(id = R.id.v6_0_freshman_members_list_view)
    ScrollOverListView mUserListView;
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
    // Read from the group_id argument; stays 0 when there are no arguments, and is sent with every
    // request.
    long groupId = 0;
    // Maps filter keys 0, 1 and 2 to the popup's option views; filled once, when the popup is
    // built.
    HashMap filterViews = new HashMap();
    final LbsGroupMembersFragment$MembersListAdapter membersAdapter = new LbsGroupMembersFragment$MembersListAdapter(this);
    // The screen width, set when the popup is built; FilterButtonClickListener uses it to offset
    // the popup.
    int popupWidth = 0;
    // Key of the highlighted popup option. It starts at 0, so the all option is highlighted, and
    // FilterOptionClickListener updates it after each tap on an option.
    int selectedFilter = 0;
    // Tells LoadMembersRunnable whether the next page replaces the lists (true) or is appended to
    // them (false).
    boolean refreshing = false;
    // Stays -1 until a filter is picked. getFilterTitle shows the default title for any value other
    // than 1 or 2.
    private int filterType = -1;
    // Rows shown by the adapter: allMembers narrowed by genderFilter, indexed by list positions.
    final ArrayList displayedMembers = new ArrayList();
    // Every member loaded since the last refresh, unfiltered; applyFilter derives displayedMembers
    // from it.
    final ArrayList allMembers = new ArrayList();
    // User id of the last long-pressed member, sent as a string by addAdmin, removeAdmin and
    // removeMember.
    long selectedUserId = 0;
    // 0 keeps every member; 1 or 2 keeps only members whose gender field equals that value.
    private int genderFilter = 0;
    PopupWindow filterPopup = null;
    TitleBar titleBar3 = null;
    private int pendingCount2;
    // The count field of the last page reply, compared with pageSize to decide whether the footer
    // stays.
    int lastPageCount = 0;
    int pageSize = 40;
    // Start index of the next page request; reset to 0 for a full reload and increased by each
    // page's count.
    int offset = 0;
    private int pendingLimit;
    private int pendingOffset;
    // The viewer's own identity, copied from their row once a loaded page contains it; it is 4
    // until then, a value for which no action menu is offered.
    int currentRole = 4;
    private static final int adminType = 1;
    private static final int managerType = 2;
    private static final int memberType = 3;
    private static int unsetIndex = -1;
    private static int defaultIndex = 0;
    private static int maleFilter = 1;
    private static int femaleFilter = 2;
    private static int maleType = 1;
    private static int femaleType = 2;

    @Override
    public final void onPause() {
        buildState();
        super.onPause();
    }

    // Keeps the title bar as the popup anchor; the cast assumes the base class passes a TitleBar.
    @Override
    public final void bindTitleBar(ViewGroup titleBar) {
        this.titleBar3 = (TitleBar) titleBar;
    }

    // Builds the funnel button and, on first use, the filter popup, with the same steps as
    // initFilterPopup. Both are created once, and later calls return the same button.
    @Override
    public final View createRightView(Context context, ViewGroup parent) {
        if (this.mRightButton == null) {
            this.mRightButton = TitleBarUtils.createRightImageView(context);
            ((ImageView) this.mRightButton).setImageResource(R.drawable.common_btn_filter_funnel);
            if (this.filterPopup == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                LinearLayout popupLayout = (LinearLayout) inflater.inflate(R.layout.vc_0_0_1_newsfeed_sort, (ViewGroup) null);
                if (popupLayout != null) {
                    ImageView leftImage = (ImageView) popupLayout.findViewById(R.id.img_left);
                    ImageView middleImage = (ImageView) popupLayout.findViewById(R.id.img_middle);
                    ImageView rightImage = (ImageView) popupLayout.findViewById(R.id.img_right);
                    TextView leftText = (TextView) popupLayout.findViewById(R.id.txt_left);
                    TextView middleText = (TextView) popupLayout.findViewById(R.id.txt_middle);
                    TextView rightText = (TextView) popupLayout.findViewById(R.id.txt_right);
                    leftImage.setImageResource(R.drawable.group_ic_filter_male);
                    middleImage.setImageResource(R.drawable.group_ic_filter_female);
                    rightImage.setImageResource(R.drawable.group_ic_filter_all);
                    leftText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_only_male));
                    middleText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_only_female));
                    rightText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_all));
                }
                int screenWidth = Variables.screenWidth;
                // -1 for both sizes is MATCH_PARENT, so the popup covers the screen and
                // FilterPopupTouchListener can dismiss it on a touch outside the options.
                this.filterPopup = new PopupWindow(popupLayout, -1, -1);
                this.popupWidth = screenWidth;
                this.filterPopup.setFocusable(true);
                this.filterPopup.setOutsideTouchable(true);
                this.filterPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.filter_popup_background)));
                popupLayout.setOnTouchListener(new FilterPopupTouchListener(this));
                this.filterViews.put(1, (LinearLayout) popupLayout.findViewById(R.id.vc_0_0_1_newsfeed_popup_friends_content));
                this.filterViews.put(2, (LinearLayout) popupLayout.findViewById(R.id.vc_0_0_1_newsfeed_special_focus));
                this.filterViews.put(0, (LinearLayout) popupLayout.findViewById(R.id.vc_0_0_1_newsfeed_popup_page_content));
                for (Integer actionId : (Set<Integer>) this.filterViews.keySet()) {
                    View potentialSelection = (View) this.filterViews.get(actionId);
                    potentialSelection.setTag(potentialSelection.getBackground());
                    potentialSelection.setOnClickListener(new FilterOptionClickListener(this, actionId, potentialSelection));
                }
                // Highlights the option for selectedFilter; on the first build that is the all
                // option, key 0.
                View initialSelection = (View) this.filterViews.get(Integer.valueOf(this.selectedFilter));
                if (initialSelection != null) {
                    initialSelection.setSelected(true);
                }
            }
            this.mRightButton.setOnClickListener(new FilterButtonClickListener(this));
        }
        return this.mRightButton;
    }

    // Reads the group id, lets the base class inflate the mapped layout, then wires the list's
    // adapter, pull and load-more callbacks, click and long-press handlers, scroll listener and
    // error view. The dialog builder has to exist before the first long press, and the first reply
    // hides the loading indicator shown at the end.
    @Override
    public final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        Bundle bundle = this.arguments;
        if (bundle != null) {
            this.groupId = bundle.getLong("group_id");
            bundle.getInt("user_type");
        }
        View v = super.createContentView2(inflater, container, savedInstanceState);
        this.mUserListView.setAdapter(this.membersAdapter);
        this.mUserListView.setOnPullDownListener(this);
        this.mUserListView.setOnItemClickListener(this.itemClickListener);
        this.dialogBuilder = new RenrenConceptDialog.Builder(this.mActivity);
        this.mUserListView.setOnItemLongClickListener(this.itemLongClickListener);
        this.mUserListView.enableAutoFetchMore(true, 1);
        this.mUserListView.setOnScrollListener(new ListViewScrollListener(this.membersAdapter));
        this.mUserListView.setFooterDividersEnabled(false);
        ErrorMessageUtils.attachToListView(getActivity(), container, this.mUserListView);
        ErrorMessageUtils.attachToListView(getActivity(), (ViewGroup) v, this.mUserListView);
        ErrorMessageUtils.setViewVisible(false);
        showLoadingState();
        return v;
    }

    // Pull down: reload the list from the first page.
    @Override
    public final void onRefresh() {
        // Set before the request so LoadMembersRunnable clears both lists when the first page
        // comes back.
        this.refreshing = true;
        setLoadingState(this.refreshing);
    }

    // Footer reached: load the next page.
    @Override
    public final void onLoadMore() {
        // false keeps the offset and the current rows, so the page at offset is appended.
        this.refreshing = false;
        setLoadingState(this.refreshing);
    }

    // Requests a page with the current refreshing flag; on first entry the flag is false and
    // offset is 0, so this loads the first page.
    @Override
    public final void onAnimationStart(Animation animation) {
        setLoadingState(this.refreshing);
    }

    // Always returns the all-members title; getFilterTitle gives the filter-specific one.
    @Override
    public final String getTitleText() {
        return getActivity().getString(R.string.v6_0_freshman_members_title_all);
    }

    // Returns an empty string while the fragment is not active. Otherwise filterType 1 or 2 picks
    // the male or female title, for example 2 after setFindFemale.
    final String getFilterTitle() {
        String text = "";
        if (this.isActive()) {
            int menuTitleNotify = R.string.v6_0_freshman_members_title_all;
            switch (this.filterType) {
                case 1:
                    menuTitleNotify = R.string.v6_0_freshman_members_title_male;
                    break;
                case 2:
                    menuTitleNotify = R.string.v6_0_freshman_members_title_female;
                    break;
            }
            text = getResources2().getString(menuTitleNotify);
        }
        return text;
    }

    // Reads the group id from the arguments, as createContentView2 does.
    private void readArguments() {
        Bundle bundle = this.arguments;
        if (bundle != null) {
            this.groupId = bundle.getLong("group_id");
            bundle.getInt("user_type");
        }
    }

    // Builds the popup the same way as createRightView, without the button. The null check means
    // the popup is built at most once, whichever method runs first.
    private void initFilterPopup(Context context) {
        if (this.filterPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            LinearLayout popupLayout = (LinearLayout) inflater.inflate(R.layout.vc_0_0_1_newsfeed_sort, (ViewGroup) null);
            if (popupLayout != null) {
                ImageView leftImage = (ImageView) popupLayout.findViewById(R.id.img_left);
                ImageView middleImage = (ImageView) popupLayout.findViewById(R.id.img_middle);
                ImageView rightImage = (ImageView) popupLayout.findViewById(R.id.img_right);
                TextView leftText = (TextView) popupLayout.findViewById(R.id.txt_left);
                TextView middleText = (TextView) popupLayout.findViewById(R.id.txt_middle);
                TextView rightText = (TextView) popupLayout.findViewById(R.id.txt_right);
                leftImage.setImageResource(R.drawable.group_ic_filter_male);
                middleImage.setImageResource(R.drawable.group_ic_filter_female);
                rightImage.setImageResource(R.drawable.group_ic_filter_all);
                leftText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_only_male));
                middleText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_only_female));
                rightText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_all));
            }
            int screenWidth = Variables.screenWidth;
            this.filterPopup = new PopupWindow(popupLayout, -1, -1);
            this.popupWidth = screenWidth;
            this.filterPopup.setFocusable(true);
            this.filterPopup.setOutsideTouchable(true);
            this.filterPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.filter_popup_background)));
            popupLayout.setOnTouchListener(new FilterPopupTouchListener(this));
            this.filterViews.put(1, (LinearLayout) popupLayout.findViewById(R.id.vc_0_0_1_newsfeed_popup_friends_content));
            this.filterViews.put(2, (LinearLayout) popupLayout.findViewById(R.id.vc_0_0_1_newsfeed_special_focus));
            this.filterViews.put(0, (LinearLayout) popupLayout.findViewById(R.id.vc_0_0_1_newsfeed_popup_page_content));
            for (Integer actionId : (Set<Integer>) this.filterViews.keySet()) {
                View potentialSelection = (View) this.filterViews.get(actionId);
                potentialSelection.setTag(potentialSelection.getBackground());
                potentialSelection.setOnClickListener(new FilterOptionClickListener(this, actionId, potentialSelection));
            }
            View initialSelection = (View) this.filterViews.get(Integer.valueOf(this.selectedFilter));
            if (initialSelection != null) {
                initialSelection.setSelected(true);
            }
        }
    }

    // Sets the male, female and all icons and labels on the given popup layout; a null layout is
    // skipped.
    private void bindFilterLabels(LinearLayout filterView) {
        if (filterView != null) {
            ImageView leftImage = (ImageView) filterView.findViewById(R.id.img_left);
            ImageView middleImage = (ImageView) filterView.findViewById(R.id.img_middle);
            ImageView rightImage = (ImageView) filterView.findViewById(R.id.img_right);
            TextView leftText = (TextView) filterView.findViewById(R.id.txt_left);
            TextView middleText = (TextView) filterView.findViewById(R.id.txt_middle);
            TextView rightText = (TextView) filterView.findViewById(R.id.txt_right);
            leftImage.setImageResource(R.drawable.group_ic_filter_male);
            middleImage.setImageResource(R.drawable.group_ic_filter_female);
            rightImage.setImageResource(R.drawable.group_ic_filter_all);
            leftText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_only_male));
            middleText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_only_female));
            rightText.setText(getActivity().getResources().getString(R.string.v6_0_freshman_members_check_all));
        }
    }

    // Offers a single delete action for the member at memberPosition. It records selectedUserId
    // first because removeMember deletes by id, and the position reaches removeMember through
    // ConfirmDialogListener after a confirmation.
    private void showMemberActions(FreshmanMembersData member, int memberPosition) {
        String[] items = {getResources2().getString(R.string.v6_0_freshman_members_delete_member_text)};
        this.selectedUserId = member.userId;
        new RenrenConceptDialog.Builder(getActivity()).setTitle("title").setItems(items, new ConfirmDialogListener(this, memberPosition)).setCancelable(true).create()
                .show();
    }

    // Sends the page request. With isFullLoadReset true the offset goes back to 0; otherwise the
    // current offset is used, and the limit is always pageSize. For example, after one 40-row page
    // the offset is 40, so a load-more asks for rows from 40 and a refresh asks from 0.
    void setLoadingState(boolean isFullLoadReset) {
        if (isFullLoadReset) {
            this.offset = 0;
        }
        int offset = this.offset;
        int limit = this.pageSize;
        ServiceProvider.loadGroupMembers(new LoadMembersResponse(this), this.groupId, offset, limit, false);
    }

    // Requests a page at an explicit offset without changing the offset field; LoadMembersResponse
    // still adds the reply's count to that field.
    private void loadMembersPage(int pageOffset, int limit) {
        ServiceProvider.loadGroupMembers(new LoadMembersResponse(this), this.groupId, pageOffset, limit, false);
    }

    // Shows every loaded member. filterType is set along with genderFilter so getFilterTitle picks
    // the matching title, and no request is sent.
    @ProguardKeep
    public void setFindAll() {
        this.genderFilter = 0;
        this.filterType = this.genderFilter;
        applyFilter();
        showProgress(getFilterTitle());
    }

    // Keeps members whose gender is 1, filtering only the rows already loaded.
    @ProguardKeep
    public void setFindMale() {
        this.genderFilter = 1;
        this.filterType = this.genderFilter;
        applyFilter();
        showProgress(getFilterTitle());
    }

    // Keeps members whose gender is 2, filtering only the rows already loaded.
    @ProguardKeep
    public void setFindFemale() {
        this.genderFilter = 2;
        this.filterType = this.genderFilter;
        applyFilter();
        showProgress(getFilterTitle());
    }

    // Rebuilds displayedMembers from allMembers and redraws, then shows an empty notice or hides
    // the no-content view. For example, genders [1, 2, 1] with genderFilter 1 give two rows; with
    // genderFilter 2 and no such member, the list empties and error type 6 is shown.
    final void applyFilter() {
        this.displayedMembers.clear();
        if (this.genderFilter == 0) {
            this.displayedMembers.addAll(this.allMembers);
        } else {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.allMembers.size(); i++) {
                FreshmanMembersData item = (FreshmanMembersData) this.allMembers.get(i);
                if (item.gender == this.genderFilter) {
                    arrayList.add(item);
                }
            }
            this.displayedMembers.addAll(arrayList);
            arrayList.clear();
        }
        this.membersAdapter.notifyDataSetChanged();
        if (this.displayedMembers.isEmpty()) {
            int errorTypeID = 0;
            switch (this.genderFilter) {
                case 1:
                    errorTypeID = emptyNoticeCode;
                    break;
                case 2:
                    errorTypeID = 6;
                    break;
            }
            ErrorMessageUtils.showErrorType(true, errorTypeID);
        } else {
            ErrorMessageUtils.showNoContent(false);
        }
    }

    private void clearErrorMessage() {
        runOnUiThread2(new ShowDefaultErrorRunnable(this));
    }

    private String getNetworkErrorText() {
        return getResources2().getString(R.string.network_exception);
    }

    // Shows the loading indicator first. Without a network it hides the indicator, toasts the
    // network error and returns true; otherwise it returns false and leaves the indicator for the
    // reply handler to hide.
    final boolean isNetworkUnavailable() {
        showLoadingState();
        if (!Methods.isNetworkAvailable(getActivity(), true)) {
            hideLoadingState();
            Methods.showToast(getResources2().getString(R.string.network_exception), false);
            return true;
        }
        return false;
    }

    // Confirmation step before addAdmin; the negative button has no listener of its own.
    private void showAddAdminDialog() {
        AddAdminClickListener dialogListener = new AddAdminClickListener(this);
        new RenrenConceptDialog.Builder(getActivity()).setMessage(R.string.lbsgroup_groupprofile_confirm_set_managers_msg).setPositiveButton(R.string.lbsgroup_groupprofile_invitefriends_dialogbt_comfirm, dialogListener).setNegativeButton(R.string.lbsgroup_groupprofile_invitefriends_dialogbt_cancel, null).create().show();
    }

    // Sends selectedUserId, so a long press must have recorded the member first; AddAdminResponse
    // reloads the list on success.
    void addAdmin() {
        if (!isNetworkUnavailable()) {
            ServiceProvider.setGroupManagers(new AddAdminResponse(this), this.groupId, Long.toString(this.selectedUserId));
        }
    }

    private void showRemoveAdminDialog() {
        RemoveAdminClickListener dialogListener = new RemoveAdminClickListener(this);
        new RenrenConceptDialog.Builder(getActivity()).setMessage(R.string.lbsgroup_groupprofile_confirm_del_managers_msg).setPositiveButton(R.string.lbsgroup_groupprofile_invitefriends_dialogbt_comfirm, dialogListener).setNegativeButton(R.string.lbsgroup_groupprofile_invitefriends_dialogbt_cancel, null).create().show();
    }

    // Sends selectedUserId to be removed as manager; RemoveAdminResponse reloads the list on
    // success.
    void removeAdmin() {
        if (!isNetworkUnavailable()) {
            ServiceProvider.removeGroupManagers(new RemoveAdminResponse(this), this.groupId, Long.toString(this.selectedUserId));
        }
    }

    // memberPosition travels through RemoveMemberClickListener to removeMember, so the confirmed
    // row is the one removed locally.
    void showDeleteConfirm(int memberPosition) {
        RemoveMemberClickListener dialogListener = new RemoveMemberClickListener(this, memberPosition);
        new RenrenConceptDialog.Builder(getActivity()).setMessage(R.string.lbsgroup_groupprofile_confirm_remove_member_msg).setPositiveButton(R.string.lbsgroup_groupprofile_invitefriends_dialogbt_comfirm, dialogListener).setNegativeButton(R.string.lbsgroup_groupprofile_invitefriends_dialogbt_cancel, null).create().show();
    }

    // The server call deletes by selectedUserId; memberPosition only tells DeleteMemberRunnable
    // which displayed row to drop once the reply has code 1.
    void removeMember(int memberPosition) {
        if (!isNetworkUnavailable()) {
            ServiceProvider.deleteGroupMembers(new DeleteMemberResponse(this, memberPosition), this.groupId, Long.toString(this.selectedUserId), false);
        }
    }

    private static void doNothing() {
    }

    // Queues one SaveMemberDbRequest per non-null displayed member and returns the list size,
    // nulls included: three rows with one null return 3 and queue 2 writes. An empty list returns
    // 0.
    private int saveMembersToDb() {
        int memberCounter = 0;
        if (this.displayedMembers != null && this.displayedMembers.size() != 0) {
            memberCounter = this.displayedMembers.size();
            for (int i = 0; i < this.displayedMembers.size(); i++) {
                FreshmanMembersData member = (FreshmanMembersData) this.displayedMembers.get(i);
                if (member != null) {
                    DBEvent.sendDbRequest(new SaveMemberDbRequest(this, member));
                }
            }
        }
        return memberCounter;
    }

    // Opens this screen with the group id and user type in its arguments, which createContentView2
    // reads back; a context that is not a BaseActivity leads to no navigation.
    public static void open(Context context, long groupId, int userType) {
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        args.putInt("user_type", userType);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(LbsGroupMembersFragment.class, args, null);
        }
    }
}
