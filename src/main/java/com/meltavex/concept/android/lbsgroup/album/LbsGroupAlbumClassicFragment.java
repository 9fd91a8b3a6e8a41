/*
 * Shows a group's albums in a two-column pull-to-refresh list with a header and a load-more
 * footer. The arguments give the group id and room; onAnimationStart, pull-down and the refresh
 * broadcast request the first page through refreshResponse, and onLoadMore requests the next page
 * through moreResponse. Both responses parse albums in handleResponseAlbums and hand the list
 * update, footer state and empty and flipper views to small Runnables via runOnUiThread2.
 * albumList holds every loaded album; those Runnables change it and the adapter copies it.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.ui.base.MenuEvent;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupAlbumClassicFragment extends BaseFragment implements View.OnClickListener, MenuEvent.ExitCallback,
        MenuEvent.ReturnTopCallback, OnPullDownListener {
    BaseActivity activity;
    private FrameLayout rootView;
    private View headerView;
    LbsGroupAlbumListView listView;
    /**
     * Every album loaded so far; its size is the offset for the next load-more request, and $8
     * clears or appends to it.
     */
    List albumList = new ArrayList();
    LbsGroupAlbumClassicFragment$MyAdatper adapter;
    private ListViewScrollListener scrollListener;
    private INetResponse refreshResponse;
    private INetResponse moreResponse;
    long groupId;
    /**
     * Page size sent with every request; $8 treats a page of fewer than 10 albums as the last one.
     */
    private static final int pageSize = 10;
    // 请求类型：刷新或加载更多
    private static final int refreshType = 1;
    private static final int loadMoreType = 2;
    // 唤醒刷新数据的广播字段
    private static String refreshDataAction = "LbsGroupAlbumClassicFragment_refresh_data_action";
    EmptyErrorView emptyErrorView;
    /**
     * Static, so every instance and the cell click listener share the Room most recently read in
     * onViewCreated.
     */
    static Room room;

    /**
     * Computed once when the class initializes, from Variables.screenShortSide at that moment: a
     * short side of 1080 gives 540.
     */
    static final int imageSize = Variables.screenShortSide / 2;

    @Override
    protected final View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();

        rootView = (FrameLayout) inflater.inflate(R.layout.find_classic_album_layout, null);

        headerView = inflater.inflate(R.layout.find_new_photo_header_view, null);
        headerView.setOnClickListener(this);
        listView = (LbsGroupAlbumListView) rootView.findViewById(R.id.listview);
        adapter = new LbsGroupAlbumClassicFragment$MyAdatper(activity);

        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(null);
        // Hides the footer until the first page shows whether more pages exist.
        this.setLoadingState(false);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(false);
        listView.setScrollingCacheEnabled(false);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        emptyErrorView = new EmptyErrorView(activity, rootView, listView);

        // Attaches and shows the loading flipper; the refresh response's $7 task hides it after
        // the first answer.
        this.attachFlipperView(rootView);

        this.showFlipperView();
        return rootView;
    }

    @Override
    public final void onPause() {
        // Paired with the registration in onResume, so refresh broadcasts are received only while
        // the fragment is resumed.
        this.getActivity().unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    /**
     * Built at field initialization, so the same receiver object is registered and unregistered
     * each time.
     */
    private BroadcastReceiver refreshReceiver = new LbsGroupAlbumClassicFragment$1(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final IntentFilter intentFilter = new IntentFilter(refreshDataAction);
        this.getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = this.arguments;
        if (bundle != null) {
            // Without arguments, room keeps its previous static value and groupId stays 0.
            room = (Room) bundle.getSerializable("room");
            groupId = bundle.getLong("groupID");
        }

        // Both responses must exist before requestData runs, since ServiceProvider.getAlbums
        // receives them as callbacks.
        refreshResponse = new LbsGroupAlbumClassicFragment$5(this);

        moreResponse = new LbsGroupAlbumClassicFragment$6(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The first load starts when the fragment's animation starts, not in onCreate or onResume.
        requestData(refreshType);
        super.onAnimationStart(animation);
    }

    void requestData(int requestType) {
        switch (requestType) {
        case refreshType:
            // Refresh always asks for pageSize albums from offset 0.
            ServiceProvider.getAlbums(refreshResponse, false, 0, groupId, pageSize, -1, null);
            break;
        case loadMoreType:
            // Load more starts at the current count: with 20 albums loaded it asks for albums 20
            // to 29.
            ServiceProvider.getAlbums(moreResponse, false, albumList.size(), groupId, pageSize, -1, null);
            break;
        default:
            break;
        }
    }

    void handleResponseAlbums(JsonObject jsonObject, int reloadType) {
        JsonArray albums = jsonObject.getJsonArray("group_album_list");
        // A missing or empty group_album_list hides the footer and leaves albumList as it was; no
        // $8 task is handed over.
        if (albums == null || (albums != null && albums.size() == 0)) {
            setLoadingState(false);
            return;
        }
        List albumList = new ArrayList(albums.size());
        JsonObject[] albumObject = new JsonObject[albums.size()];
        albums.copyInto(albumObject);
        for (int i = 0; i < albums.size(); i++) {
            ClassicAlbumInfo albumInfo = new ClassicAlbumInfo();
            // Each entry becomes a ClassicAlbumInfo parsed together with groupId; this local
            // albumList shadows the field and holds only this page.
            albumInfo.parseWithGroupId(albumObject[i], groupId);
            albumList.add(albumInfo);
        }

        // The page is applied through $8, so albumList and the adapter change only inside that
        // Runnable.
        updateAlbumList(albumList, reloadType);
    }

    private void updateAlbumList(final List albums, final int reloadType) {
        runOnUiThread2(new LbsGroupAlbumClassicFragment$8(this, albums, reloadType));
    }

    private void updateEmptyView() {
        runOnUiThread2(new LbsGroupAlbumClassicFragment$2(this));
    }

    private void startListRefresh() {
        runOnUiThread2(new LbsGroupAlbumClassicFragment$3(this));
    }

    private void initListView() {
        adapter = new LbsGroupAlbumClassicFragment$MyAdatper(activity);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(null);
        this.setLoadingState(false);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    private void initResponses() {
        refreshResponse = new LbsGroupAlbumClassicFragment$5(this);
        moreResponse = new LbsGroupAlbumClassicFragment$6(this);
    }

    private void checkFlipperView() {
        runOnUiThread2(new LbsGroupAlbumClassicFragment$7(this));
    }

    /**
     * true shows the list footer and false hides it; the change is handed to runOnUiThread2
     * through $4.
     */
    protected final void setLoadingState(final boolean show) {
        runOnUiThread2(new LbsGroupAlbumClassicFragment$4(this, show));
    }

    @Override
    public final void onRefresh() {
        Log.d("yj", "refresh");
        requestData(refreshType);
    }

    @Override
    public final void onLoadMore() {
        Log.d("yj", "onMore");
        // The footer is shown while the next page loads; $8 hides it again if that page has fewer
        // than 10 albums.
        setLoadingState(true);
        requestData(loadMoreType);
    }

    @Override
    public void onClick(View v) {
        // Only a view with id all_in_one opens LbsGroupAlbumTimeFragment for this group and room;
        // clicks on other ids do nothing.
        switch (v.getId()) {
        case R.id.all_in_one:
            LbsGroupAlbumTimeFragment.show(activity, groupId, room);
            break;
        default:
            break;
        }

    }

    @Override
    public void returnTop() {
    }

}
