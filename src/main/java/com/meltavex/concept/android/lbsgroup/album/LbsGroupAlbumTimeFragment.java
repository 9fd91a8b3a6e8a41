/*
 * Shows a group's album update events as a pull-to-refresh list that loads ten at a time.
 * onViewCreated reads the group id, room and click type from the arguments, sizes the grid cells,
 * sets up the list and adapter, and creates the two response handlers; loadAlbums needs those
 * handlers. The first refresh starts in onAnimationStart, and pull-down, load-more and a refresh
 * broadcast all go through loadAlbums too. Responses are parsed in handleAlbumResponse, which
 * updates the shared albums list and the offset on the UI thread. It then hands the list to
 * MyAdapter, whose grids read columnCount and imageWidth from here.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.ui.base.MenuEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeEnterGroupAlbum;
import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupAlbumTimeFragment extends BaseFragment implements MenuEvent.ReturnTopCallback,
        OnPullDownListener { 
	
	/**
	 * Any broadcast with this action shows the flipper and reloads the first page. The receiver is
	 * registered in onResume and unregistered in onPause.
	 */
	private static String REFRESH_ACTION = "LbsGroupAlbumTimeFragment_refresh_data_action";
    /**
     * Assigned in createContentView; onConfigurationChanged and the adapters read it.
     */
    BaseActivity activity;
    private FrameLayout rootView ;
    /**
     * Page size sent with every request; a response whose count is below it hides the load-more
     * footer.
     */
    private static final int PAGE_SIZE = 10;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    /**
     * Server offset for the next load-more request: a refresh sets it to the response count, and a
     * load-more adds the count. It follows the server's count, not the number of rows kept, so
     * skipped events still advance it.
     */
    int offset = 0;
    /**
     * columnCount and imageWidth are both set by onConfigurationChanged and read when rows and
     * cells are created.
     */
    int columnCount = 0;
    int imageWidth;
    
    long groupId;
    private ListViewScrollListener scrollListener;
    private INetResponse refreshResponse;
    private INetResponse loadMoreResponse;
    LbsGroupAlbumListView listView;
    EmptyErrorView emptyView;
    LbsGroupAlbumTimeFragment$MyAdapter adapter;
    /**
     * All events shown so far; it is changed only on the UI thread and copied into the adapter by
     * setItems.
     */
    List albums = new ArrayList();
    Room room;
    /**
     * Cleared only after a successful refresh, so the click type keeps being sent until one
     * refresh succeeds.
     */
    boolean isFirstLoad = true;
    private StatisticsEnum.ClickTypeEnterGroupAlbum clickType;
    
    /**
     * Shows the loading view, which the refresh response hides again through refreshIfVisible.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             runOnUiThread2(new Runnable() {
                 
                 @Override
                 public void run() {
                     showFlipperView();
                 }
             });
            loadAlbums(MODE_REFRESH);
        }
    };

    /**
     * Opens the group's newest photos on their own page, album by album as the server orders its
     * update events; the album grid's "new photos" header leads here.
     */
    public static void show(Context context, long groupId, Room room) {
        Bundle bundle = new Bundle();
        bundle.putLong("groupID", groupId);
        bundle.putSerializable("room", room);
        // onViewCreated turns this name back into the enum with valueOf, so it must be a
        // constant's name; a context that is not a BaseActivity opens nothing.
        bundle.putString("click_type", ClickTypeEnterGroupAlbum.nowhere.name());
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(LbsGroupAlbumTimeFragment.class, bundle, null);
        }
    }

    @Override
    public final String getTitleText() {
        return getResources2().getString( R.string.albumlistFragment_album_bottombar);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        rootView = (FrameLayout) inflater.inflate(R.layout.lbsgroup_album_outer, null);
        // The flipper serves as the loading state until the first refresh response hides it.
        attachFlipperView(rootView);
        showFlipperView();
        return rootView;
    }

    
    @Override
    public void returnTop() {
    }

    /**
     * Refresh always asks from offset 0, load-more from the current offset, each with a page size
     * of 10. The handlers are set in onViewCreated, so this must not run before it. The first
     * refresh reads clickType, so the arguments must have carried a click type.
     */
    private void loadAlbums(int mode) {
        switch (mode) {
        case MODE_REFRESH:
            // the click type is only reported with the first refresh
            if (isFirstLoad) {
                ServiceProvider.getAlbums(refreshResponse, false, 0, groupId, PAGE_SIZE,  -1, clickType.trackingName);
            } else {
                ServiceProvider.getAlbums(refreshResponse, false, 0, groupId, PAGE_SIZE,  -1, null);
            }
            break;
        case MODE_LOAD_MORE:
            ServiceProvider.getAlbums(loadMoreResponse, false, offset, groupId, PAGE_SIZE,  -1, null);
            break;
        }
    }
    
    /**
     * Parses on the calling thread and posts all list changes to the UI thread. A missing or empty
     * event array only hides the footer and leaves rows and offset as they were. Events with no
     * photos are dropped, but count still drives the offset and the footer: count 10 with two
     * empty events adds 8 rows, moves the offset by 10 and keeps the footer.
     */
    private void handleAlbumResponse(JsonObject jsonObject,final int mode) {
        final int count = (int) jsonObject.getNum("count");
        JsonArray jsonAlbums = jsonObject.getJsonArray("group_events_list");
        
        
        if (jsonAlbums == null || (jsonAlbums != null && jsonAlbums.size() == 0)) {
            setLoadingState(false);
            return;
        }

        final List list = new ArrayList(jsonAlbums.size());
        final JsonObject[] returnAlbums = new JsonObject[jsonAlbums.size()];
        jsonAlbums.copyInto(returnAlbums);
        for (int i = 0; i < jsonAlbums.size(); i++) {
            TimeAlbumInfo item = new TimeAlbumInfo();
            item.parseWithGroupId(returnAlbums[i], this.groupId);
            if (item.photos.size() > 0) {
                list.add(item);
            }
        }
        this.runOnUiThread2(
                new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            // The adapter normally exists from onViewCreated; this branch creates
                            // and attaches one if it is missing.
                            adapter = new LbsGroupAlbumTimeFragment$MyAdapter(LbsGroupAlbumTimeFragment.this);
                            listView.setAdapter(adapter);
                        }
                        Log.d("AlbumGrouphere" , "" + list.size());
                        
                        switch (mode) {
                            case MODE_REFRESH:
                                offset = count;
                                albums.clear();
                                albums.addAll(list);
                                
                                break;
                            case MODE_LOAD_MORE:
                                offset += count;
                                albums.addAll(list);
                               
                                break;
                        }
                        // The adapter gets a fresh copy of albums after every update, so it holds
                        // its own list rather than the fragment's.
                        adapter.setItems(albums);
                        listView.notifyLoadMoreComplete();
                        listView.refreshComplete();
                        // Example: count 7 is below 10, so the footer is hidden; count 10 shows
                        // it.
                        if (count < PAGE_SIZE) {
                            setLoadingState(false);
                        } else {
                            setLoadingState(true);
                        }
                    }
                });
    }

    /**
     * Hides the empty view if the adapter has rows when the runnable runs, and otherwise shows the
     * icon with the given message; the adapter must exist by then.
     */
    private void updateEmptyState(final String message) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (adapter.getCount() > 0) {
                    emptyView.hide();
                } else {
                    emptyView.showError(R.drawable.common_icon_failedtosend, message);
                }
            }
        });
    }

    /**
     * Performs the same UI-thread update as the runnable in handleAlbumResponse, for a list and
     * count that were already parsed.
     */
    private void postAlbumUpdate(final List list, final int mode, final int count) {
        // 更新Adapter
        runOnUiThread2(
                new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            adapter = new LbsGroupAlbumTimeFragment$MyAdapter(LbsGroupAlbumTimeFragment.this);
                            listView.setAdapter(adapter);
                        }
                        Log.d("AlbumGrouphere" , "" + list.size());
                        
                        switch (mode) {
                            case MODE_REFRESH:
                                offset = count;
                                albums.clear();
                                albums.addAll(list);
                                
                                break;
                            case MODE_LOAD_MORE:
                                offset += count;
                                albums.addAll(list);
                               
                                break;
                        }
                        adapter.setItems(albums);
                        listView.notifyLoadMoreComplete();
                        listView.refreshComplete();
                        if (count < PAGE_SIZE) {
                            setLoadingState(false);
                        } else {
                            setLoadingState(true);
                        }
                    }
                });
    }
    
    /**
     * Repeats the list setup done in onViewCreated, creating a new adapter and attaching it.
     */
    private void loadData() {
        adapter = new LbsGroupAlbumTimeFragment$MyAdapter(this);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(null);
        setLoadingState(false);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setFooterDividersEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
    }
    private void startListRefresh() {
        runOnUiThread2(
                new Runnable(){

                    @Override
                    public void run() {
                        listView.refresh();
                    }
                });
    }
    
    /**
     * Builds the same two handlers that onViewCreated assigns; whichever runs last decides the
     * fields.
     */
    private void createResponses() {
       
        refreshResponse = new INetResponse() {

            @Override
            public final void onResponse(final INetRequest request,JsonValue response) {
                String updateEmptyMsg;
                if (response instanceof JsonObject) {
                    final JsonObject obj = (JsonObject) response;
                    if (!Methods.checkResponse(request, obj)) {
                        updateEmptyMsg = getActivity().getString(R.string.lbsgroup_photos_need_refresh_message);
                        
                        final int errorCode = (int) obj.getNum("error_code");
                        final String errorMessage = obj.getString("error_msg");

                        
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                if (errorCode == -99 || errorCode == -97) {
                                    listView.refreshError();
                                } else {
                                    listView.refreshComplete();
                                    Methods.showToast(errorMessage, false);
                                }
                            }
                           
                        });
                    } else {
                        updateEmptyMsg = getActivity().getString(R.string.lbsgroup_photos_no_dynamic);
                        
                        handleAlbumResponse(obj,  MODE_REFRESH);
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                isFirstLoad = false;
                                listView.refreshComplete();
                            }
                        });
                    }
                } else {
                    updateEmptyMsg = getActivity().getString(R.string.lbsgroup_photos_need_refresh_message);
                    
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            listView.refreshComplete();
                        }
                    });
                }
                updateEmptyState(updateEmptyMsg);
                refreshIfVisible();
            }


        };

        loadMoreResponse = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request,JsonValue response) {
                
                if (response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) response;
                    if (!Methods.checkResponse(request, jsonObject)) {
                        final int errorCode = (int) jsonObject.getNum("error_code");
                        final String errorMessage = jsonObject.getString("error_msg");
                        if (errorCode == -99 || errorCode == -97) {
                            Methods.showToastId(R.string.lbsgroup_photos_need_refresh_message, false);
                        } else {
                            Methods.showToast(errorMessage, false);
                        }
                    } else {
                        handleAlbumResponse(jsonObject,  MODE_LOAD_MORE);
                    }
                }
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyLoadMoreComplete();
                    }
                });
                
            }
        };
    }
    

    /**
     * Hides the loading flipper if one is attached and showing; every refresh response ends here,
     * whatever its outcome.
     */
    private void refreshIfVisible() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (hasFlipperView()) {
                    if (isFlipperShowing()) {
                        hideFlipperView();
                    }
                }
            }
        });
    }

    @Override
    public final void onRefresh() {
        loadAlbums(MODE_REFRESH);
    }

    @Override
    public final void onLoadMore() {
        loadAlbums(MODE_LOAD_MORE);
    }

    /**
     * true shows the list footer and false hides it; handleAlbumResponse chooses by the page
     * count.
     */
    protected final void setLoadingState(final boolean show) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    listView.setShowFooter();
                } else {
                    listView.setHideFooter();
                }
            }
        });
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on the activity at each resume and unregistered in onPause. The two calls
        // must stay paired, since unregistering a receiver that is not registered throws.
        IntentFilter filter = new IntentFilter(REFRESH_ACTION);
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
         listView = (LbsGroupAlbumListView) rootView.findViewById(R.id.lbsgroup_album_listview);
         
         // Runs before the adapter is created, so that columnCount and imageWidth are set before
         // any row or cell is built; it needs the activity assigned in createContentView.
         onConfigurationChanged(getResources2().getConfiguration());
         
         Bundle args = this.arguments;
         // Without arguments, groupId stays 0 and clickType stays null, and the first refresh then
         // fails on clickType.
         if (args != null) {
             this.room = (Room) args.getSerializable("room");
             // groupId is sent with every request and passed to each parsed event.
             this.groupId = args.getLong("groupID");
             this.clickType = StatisticsEnum.ClickTypeEnterGroupAlbum.valueOf(args.getString("click_type"));
         }
        
        
         adapter = new LbsGroupAlbumTimeFragment$MyAdapter(this);
         listView.setOnPullDownListener(this);
         listView.setItemsCanFocus(true);
         listView.setFocusable(false);
         listView.setAddStatesFromChildren(true);
         listView.setFocusableInTouchMode(false);
         listView.setVerticalFadingEdgeEnabled(false);
         listView.setDivider(null);
         setLoadingState(false);
         scrollListener = new ListViewScrollListener(adapter);
         listView.setOnScrollListener(scrollListener);
         listView.setFooterDividersEnabled(false);
         listView.setScrollingCacheEnabled(false);
         listView.setAdapter(adapter);
        
        // Uses the FrameLayout field from createContentView, not the rootView parameter that
        // shadows it.
        emptyView = new EmptyErrorView(activity, this.rootView, listView);
        
        
        refreshResponse = new INetResponse() {

            @Override
            public final void onResponse(final INetRequest request,JsonValue response) {
                String updateEmptyMsg;
                if (response instanceof JsonObject) {
                    final JsonObject obj = (JsonObject) response;
                    // A failed check still reads error_code and error_msg from the body. Codes -99
                    // and -97 mark the list's refresh as failed; other codes end the refresh and
                    // toast the server message.
                    if (!Methods.checkResponse(request, obj)) {
                        updateEmptyMsg = getActivity().getString(R.string.lbsgroup_photos_need_refresh_message);
                        
                        final int errorCode = (int) obj.getNum("error_code");
                        final String errorMessage = obj.getString("error_msg");

                        
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                if (errorCode == -99 || errorCode == -97) {
                                    listView.refreshError();
                                } else {
                                    listView.refreshComplete();
                                    Methods.showToast(errorMessage, false);
                                }
                            }
                           
                        });
                    } else {
                        // On success, the empty view uses the no_dynamic message if no rows
                        // remain. isFirstLoad is cleared on the UI thread, so later refreshes omit
                        // the click type.
                        updateEmptyMsg = getActivity().getString(R.string.lbsgroup_photos_no_dynamic);
                        
                        handleAlbumResponse(obj,  MODE_REFRESH);
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                isFirstLoad = false;
                                listView.refreshComplete();
                            }
                        });
                    }
                } else {
                    // A body that is not a JSON object only ends the refresh and sets the empty
                    // view's message to need_refresh.
                    updateEmptyMsg = getActivity().getString(R.string.lbsgroup_photos_need_refresh_message);
                    
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            listView.refreshComplete();
                        }
                    });
                }
                 // Runs for every outcome, so the empty view and the loading flipper are updated
                 // even after errors.
                 updateEmptyState(updateEmptyMsg);
                refreshIfVisible();
            }


        };

        loadMoreResponse = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request,JsonValue response) {
                
                if (response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) response;
                    // Load-more failures only toast: -99 and -97 show the need_refresh message,
                    // and other codes show the server's text. The offset stays put, so the next
                    // load-more asks for the same page.
                    if (!Methods.checkResponse(request, jsonObject)) {
                        final int errorCode = (int) jsonObject.getNum("error_code");
                        final String errorMessage = jsonObject.getString("error_msg");
                        if (errorCode == -99 || errorCode == -97) {
                            Methods.showToastId(R.string.lbsgroup_photos_need_refresh_message, false);
                        } else {
                            Methods.showToast(errorMessage, false);
                        }
                    } else {
                        handleAlbumResponse(jsonObject,  MODE_LOAD_MORE);
                    }
                }
                // Runs for every response, success or not, including bodies that are not JSON
                // objects.
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyLoadMoreComplete();
                    }
                });
            }
        };
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        loadAlbums(MODE_REFRESH);
        super.onAnimationStart(animation);
    }

    @Override
    public final void onPause() {
        getActivity().unregisterReceiver(refreshReceiver);
        super.onPause();
    }
    
    

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        
        
        // Pixels in one dp, truncated to an int: a density of 3 gives 3, and a density of 1.5
        // gives 1.
        int px2dpParam =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources2().getDisplayMetrics());
        // 获取手机屏幕像素
        DisplayMetrics outMetrics = new DisplayMetrics();   
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Orientation is read from the current resources, not from newConfig. Any orientation
        // other than landscape or portrait leaves columnCount and imageWidth as before, which is 0
        // on the first call.
        int screenW = outMetrics.widthPixels;
        //监听横竖屏
        if (getResources2().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE)
        {
            //横屏  
            columnCount = 8;
            // Each cell gets the screen width minus 4 dp per column, split evenly. Example: 1080
            // px wide at 3 px per dp in portrait gives (1080 - 36) / 3 = 348 px; 1920 px wide in
            // landscape gives (1920 - 96) / 8 = 228 px.
            imageWidth = (screenW - (4 * px2dpParam * columnCount)) / columnCount;
        }else if (getResources2().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT)
        {
            //竖屏
            columnCount = 3;
            imageWidth = (screenW - (4 * px2dpParam * columnCount)) / columnCount;
        }
        Log.d("yj", "ImageViewWidth =" + imageWidth);
        super.onConfigurationChanged(newConfig);
    }
    
}
