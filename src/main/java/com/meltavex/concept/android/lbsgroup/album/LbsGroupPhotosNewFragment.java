/*
 * Shows one group album's photos in a paged grid, fetching pages of 30 through
 * ServiceProvider.getAlbumPhotos and keeping the album range [startOffset, endOffset) that
 * photoList holds. Scrolling near either edge asks for the previous or next page. A reset reloads
 * from offset 0 and is started by the entry animation, the refresh button or a refresh broadcast.
 * Each response is parsed in handleAlbumPage, which moves the offsets and then hands the parsed
 * page to the UI thread, where showAlbumPage merges it into photoList and updateGridView redraws.
 * The flags isLoadingPrev, isLoadingNext and isRefreshing, checked in canLoadPage and the response
 * handlers, keep page loads from overlapping and let a reset win over older pages.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;
import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupPhotosNewFragment extends BaseFragment
        implements View.OnClickListener, MenuEvent.ReturnTopCallback {
    private static String TAG =
            "com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment";
    /**
     * Action that refreshReceiver matches and notifyRefresh sends; both use the literal text, so a
     * change here must also be made there.
     */
    private static String REFRESH_ACTION =
            "LBSGROUPPHOTOSNEWFRAGMENT_DELETE_COMPLETE_REFRESH_TAG";

    /**
     * Photos asked for per request, and the first value of endOffset before any page arrives.
     */
    private static final int PAGE_SIZE = 30;
    private static final int DEFAULT_LOAD_MODE = 1;

    /**
     * REFRESH fetches the first page with no busy flag; PREVIOUS and NEXT grow the range at either
     * end; RESET replaces everything from offset 0 and sets isRefreshing.
     */
    private static final int LOAD_REFRESH = 0;
    private static final int LOAD_PREVIOUS = 1;
    private static final int LOAD_NEXT = 2;
    private static final int LOAD_RESET = 3;
    long groupId;
    BaseActivity activity;
    /**
     * Square target size in pixels for each cell image, set in onConfigurationChanged and read by
     * MyAdapter.
     */
    int itemWidth;
    LinearLayout resultBanner;
    TextView resultText;
    private ImageView rightIconView;
    private TextView titleView;
    private GridView gridView;
    private MyAdapter adapter;
    /**
     * The four handlers are built in initResponses, which onViewCreated runs before any load can
     * start.
     */
    private INetResponse prevResponse;
    private INetResponse nextResponse;
    private INetResponse initialResponse;
    private INetResponse refreshResponse;
    private Button refreshButton;
    private int albumId;
    private int endIndex;
    private Room room;
    /**
     * True from a reset request until its response arrives; meanwhile scroll loads are blocked and
     * previous, next and initial responses drop their data.
     */
    boolean isRefreshing = false;
    /**
     * On an upload-result broadcast, shows the banner with the success count and album title, then
     * hides it 3000 ms later.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment")) {
                resultBanner.setVisibility(View.VISIBLE);
                // Both extras read as -1 when the sender left them out.
                int count = intent.getIntExtra("success_count", -1);
                int fcount = intent.getIntExtra("failed_count", -1);
                resultText.setText(String.format(context
                                .getString(R.string.lbs_group_photos_upload_result), count,
                        titleString));
                resultBanner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultBanner.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }
    };
    /**
     * On the delete-complete broadcast, shows the loading view and starts a reset; the literal 3
     * equals LOAD_RESET.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals(
                    "LBSGROUPPHOTOSNEWFRAGMENT_DELETE_COMPLETE_REFRESH_TAG")) {
                updateLoadingState(true);
                loadPage(3);
            }
        }
    };
    /**
     * Album size from the server; -1 means not known yet, and canLoadPage applies the end bound
     * only once it is 0 or more.
     */
    int totalCount = -1;
    /**
     * AlbumInfo items for the whole loaded range, in album order; MyAdapter gets its own copy
     * through setItems.
     */
    List photoList = new ArrayList();
    boolean isLoadingPrev = false;
    boolean isLoadingNext = false;
    /**
     * startOffset is the album index of the first item in photoList and endOffset is one past the
     * last; after a reset that returns 30 items they are 0 and 30, and a next page of 30 moves
     * endOffset to 60.
     */
    int startOffset = 0;
    int endOffset = PAGE_SIZE;
    String titleString = "";
    /**
     * Checks only when the scroll state changes, since onScroll is empty. With 30 items, a last
     * visible position of 22 meets 22 >= 30 - 8 and asks for the next page; a first visible
     * position of 8 or less asks for the previous page, but only when startOffset is above 0.
     */
    private AbsListView.OnScrollListener scrollListener =
            new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (view.getFirstVisiblePosition() <= 8 && !isRefreshing) {
                        if (startOffset > 0) {
                            loadPage(LOAD_PREVIOUS);
                        }
                    }

                    if (view.getLastVisiblePosition() >= view.getCount() - 8 && !isRefreshing) {
                        loadPage(LOAD_NEXT);
                    }
                }
            };

    /**
     * canLoadPage decides whether to load; each mode then sets its busy flag before the request so
     * that a second scroll event can't start the same load twice.
     */
    private void loadPage(int mode) {
        boolean canLoad = canLoadPage(mode);
        if (canLoad) {
            switch (mode) {
                // Sets no busy flag; initialResponse only hides the loading view when it returns.
                case LOAD_REFRESH:
                    ServiceProvider.getAlbumPhotos(initialResponse, false,
                            groupId,
                            albumId,
                            PAGE_SIZE, 0);
                    break;
                case LOAD_PREVIOUS:
                    isLoadingPrev = true;
                    // Asks for a full page that ends at startOffset; with startOffset 60 that is
                    // 30 items from 30.
                    if (startOffset >= PAGE_SIZE - 1) {
                        ServiceProvider.getAlbumPhotos(prevResponse, false,
                                startOffset - PAGE_SIZE, groupId, albumId, PAGE_SIZE, -1);
                    } else {
                        ServiceProvider.getAlbumPhotos(prevResponse, false, 0, groupId, albumId,
                                endOffset, -1);
                    }
                    break;
                case LOAD_NEXT:
                    // The next page starts at endOffset, the first index not loaded yet.
                    isLoadingNext = true;
                    ServiceProvider.getAlbumPhotos(nextResponse, false, endOffset, groupId,
                            albumId,
                            PAGE_SIZE, -1);
                    break;
                case LOAD_RESET:
                    // Set before the request so scroll loads stop and older responses are ignored
                    // until refreshResponse clears it.
                    isRefreshing = true;
                    ServiceProvider.getAlbumPhotos(refreshResponse, false, 0, groupId,
                            albumId,
                            PAGE_SIZE, -1);
                    break;
            }
        }
    }

    /**
     * Codes -99 and -97 take the default network error path, and any other code shows the server
     * message as a toast. The full-screen error view is used only while photoList is empty, so a
     * failed page load leaves the photos already shown in place.
     */
    private void showLoadError(final int errorCode, final String errorMsg) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (errorCode != -99 && errorCode != -97) {
                    if (photoList.size() <= 0) {
                        ErrorMessageUtils.showMessage(R.drawable.common_icon_smiling_warm, errorMsg,
                                true);
                    }
                    Methods.showToast(errorMsg, false);
                } else {
                    if (photoList.size() <= 0) {
                        ErrorMessageUtils.showDefault(true);
                    }
                    Methods.showDefaultNetError();
                }
            }
        });
    }

    /**
     * Each start overload puts the album info under "info" and the room under "room", and
     * navigates only when the context is a BaseActivity; any other context does nothing. This
     * overload also passes the title, since readArguments takes a plain AlbumInfo's title from
     * "titleString".
     */
    public static void start(Context context, AlbumInfo info, Room r, String title) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", info);
        bundle.putSerializable("room", r);
        bundle.putString("titleString", title);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(LbsGroupPhotosNewFragment.class, bundle, null);
        }
    }

    public static void start(Context context, ClassicAlbumInfo info, Room r) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", info);
        bundle.putSerializable("room", r);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(LbsGroupPhotosNewFragment.class, bundle, null);
        }
    }

    public static void start(Context context, TimeAlbumInfo info, Room r) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", info);
        bundle.putSerializable("room", r);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(LbsGroupPhotosNewFragment.class, bundle, null);
        }
    }

    /**
     * Looks the Room up by group id in a DB request, then on the UI thread fills a
     * ClassicAlbumInfo and opens the fragment. When no room is found nothing opens. A non-numeric
     * albumId makes Integer.parseInt throw NumberFormatException.
     */
    public static void startByGroupId(final Context context, final long groupId,
                                      final String albumId, final String albumName) {
        ClassicAlbumInfo info = new ClassicAlbumInfo();
        DBEvent.sendDbRequest(new DBInUiRequest(info) {
            @Override
            public final Object dbOperation(Object input) {
                return findRoom();
            }

            @Override
            public final void onDbOperationFinishInUI(Object input, Object r) {
                ClassicAlbumInfo info = (ClassicAlbumInfo) input;
                Room room = (Room) r;
                fillInfo(info, room);
            }

            private Room findRoom() {
                return Room.getRoom(String.valueOf(groupId), null);
            }

            private void fillInfo(ClassicAlbumInfo info, Room room) {
                if (room != null) {
                    // The group id is taken from the stored room's string id, so it must parse as
                    // a long.
                    info.groupId = Long.parseLong(room.groupId);
                    info.albumId = Integer.parseInt(albumId);
                    info.albumName = albumName;
                    start(context, info, room);
                }
            }
        });
    }

    /**
     * When the response has no photo list, only the UI is refreshed, and a reset also clears
     * photoList, so an emptied album shows the empty state. Otherwise the counters move before the
     * UI merge. A reset that returns 30 items with album_count 75 gives start 0, end 30 and total
     * 75; two next pages of 30 and 15 bring end to 75, after which canLoadPage refuses LOAD_NEXT.
     */
    private void handleAlbumPage(JsonObject json, final int mode) {
        final JsonArray array = json.getJsonArray("group_photo_list");
        if (array == null) {
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    if (mode == LOAD_RESET) {
                        photoList.clear();
                    }
                    updateGridView(photoList, mode);
                }
            });
            return;
        }
        switch (mode) {
            case LOAD_REFRESH:
                // The initial page reads its total from "size" and its start from "offset", while
                // the other modes read "album_count".
                totalCount = (int) json.getNum("size");
                startOffset = (int) json.getNum("offset");
                endOffset = startOffset + array.size();
                break;
            case LOAD_PREVIOUS:
                totalCount = (int) json.getNum("album_count");
                startOffset = startOffset - array.size();
                break;
            // A next page leaves totalCount as it was.
            case LOAD_NEXT:
                endOffset = endOffset + array.size();
                break;
            case LOAD_RESET:
                totalCount = (int) json.getNum("album_count");
                startOffset = 0;
                endOffset = array.size();
                break;
        }
        final List list = new ArrayList(array.size());
        // copyInto fills a JsonObject array sized to the page, so each element is expected to be
        // an object.
        JsonObject[] objs = new JsonObject[array.size()];
        array.copyInto(objs);
        for (int i = 0; i < array.size(); ++i) {
            AlbumInfo info = new AlbumInfo();
            // Every photo gets this fragment's groupId while being parsed.
            info.parseWithGroupId(objs[i], groupId);
            list.add(info);
        }

        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                showAlbumPage(list, mode);
            }
        });
    }

    /**
     * Refresh and reset replace photoList, previous pages go in front and next pages at the end.
     * Only the new page goes to updateGridView, which needs its size to keep the scroll position.
     */
    private void showAlbumPage(List list, int mode) {
        switch (mode) {
            case LOAD_REFRESH:
            case LOAD_RESET:
                photoList.clear();
                photoList.addAll(list);
                break;
            case LOAD_PREVIOUS:
                photoList.addAll(0, list);
                break;
            case LOAD_NEXT:
                photoList.addAll(list);
                break;
        }
        updateGridView(list, mode);
    }

    /**
     * Runs on the UI thread; shows the loading view only if one is attached and hides it only if
     * it is showing, so repeated calls do no harm.
     */
    private void updateLoadingState(boolean visible) {
        final boolean fvisible = visible;
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (fvisible) {
                    if (hasFlipperView()) {
                        showFlipperView();
                    }
                } else {
                    if (isFlipperShowing()) {
                        hideFlipperView();
                    }
                }
            }
        });
    }

    /**
     * The adapter is created if missing, and an empty photoList hides the grid and shows error
     * type 16 instead.
     */
    private void updateGridView(List list, int mode) {
        if (adapter == null) {
            adapter = new MyAdapter(this);
            gridView.setAdapter(adapter);
        }


        if (photoList.size() <= 0) {
            gridView.setVisibility(View.GONE);
            ErrorMessageUtils.showErrorType(true, 16);
        } else {
            ErrorMessageUtils.setViewVisible(false);
            gridView.setVisibility(View.VISIBLE);
            // The adapter always gets the whole photoList, not just the new page.
            adapter.setItems(photoList);
            // After a prepend, the selection moves down by the number of new items so the photos
            // on screen stay where they were; with first visible 2 and 30 prepended, the selection
            // becomes 32.
            if (mode == LOAD_PREVIOUS) {
                // In touch mode requestFocus does not take focus for views that aren't focusable
                // in touch mode, so requestFocusFromTouch is used there.
                if (gridView.isInTouchMode()) {
                    gridView.requestFocusFromTouch();
                } else {
                    gridView.requestFocus();
                }
                gridView.setSelection(gridView.getFirstVisiblePosition() + list.size());
            }
        }
    }

    // A reset always loads; other modes wait for running requests and stop at the known bounds.
    private boolean canLoadPage(int mode) {
        boolean result = true;

        if (mode == LOAD_RESET) {
            return result;
        }
        // Any load in flight blocks every mode except a reset.
        if (isLoadingPrev || isLoadingNext || isRefreshing) {
            return false;
        }
        // LOAD_REFRESH and unknown modes return true through default; only PREVIOUS and NEXT go on
        // to the bound checks.
        switch (mode) {
            case LOAD_PREVIOUS:
                if (startOffset <= 0) {
                    return false;
                }
                break;
            case LOAD_NEXT:
                break;
            default:
                return result;
        }
        // Both PREVIOUS and NEXT reach this check; with totalCount 75 and endOffset 75 the load is
        // refused.
        if (totalCount >= 0 && endOffset >= totalCount) {
            result = false;
        }
        return result;
    }

    /**
     * Sends the refresh action through the application context; every fragment that has its
     * refreshReceiver registered starts a reset.
     */
    public static void notifyRefresh() {
        Intent intent = new Intent(
                "LBSGROUPPHOTOSNEWFRAGMENT_DELETE_COMPLETE_REFRESH_TAG");
        RenrenApplication.instance
                .sendBroadcast(intent);
    }

    /**
     * The info type is checked as ClassicAlbumInfo, then TimeAlbumInfo, then AlbumInfo, and the
     * first match wins. The first two carry their own albumName, while AlbumInfo takes its title
     * from the "titleString" argument. Missing keys leave the fields at their defaults.
     */
    private void readArguments() {
        Bundle args = arguments;
        if (args != null) {
            if (args.containsKey("info")) {
                Parcelable data = args.getParcelable("info");
                if (data instanceof ClassicAlbumInfo) {
                    ClassicAlbumInfo info = (ClassicAlbumInfo) data;
                    groupId = info.groupId;
                    albumId = info.albumId;
                    titleString = info.albumName;
                } else if (data instanceof TimeAlbumInfo) {
                    TimeAlbumInfo info = (TimeAlbumInfo) data;
                    groupId = info.groupId;
                    albumId = info.albumId;
                    titleString = info.albumName;
                } else if (data instanceof AlbumInfo) {
                    AlbumInfo info = (AlbumInfo) data;
                    groupId = info.groupId;
                    albumId = info.albumId;
                    titleString = args.getString("titleString");
                }
            }
            if (args.containsKey("room")) {
                room = (Room) args.getSerializable("room");
            }
        }
    }

    /**
     * Each registration must be matched by one unregistration, since Android throws
     * IllegalArgumentException when a receiver that is not registered is unregistered.
     */
    private void registerReceivers() {
        activity.registerReceiver(resultReceiver, new IntentFilter(
                "com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment"));
        activity.registerReceiver(refreshReceiver, new IntentFilter(
                REFRESH_ACTION));
    }

    private void unregisterReceivers() {
        activity.unregisterReceiver(resultReceiver);
        activity.unregisterReceiver(refreshReceiver);
    }

    /**
     * All four handlers skip values that aren't JsonObject, send failed responses to showLoadError
     * with the server's code and message, and pass good ones to handleAlbumPage with their own
     * mode. They differ only in which flags they clear and whether they yield to a running reset.
     */
    private void initResponses() {
        refreshResponse = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    JsonObject response = (JsonObject) value;
                    if (!Methods.checkResponse(request, response)) {
                        int errorCode = (int) response.getNum("error_code");
                        String errorMsg = response.getString("error_msg");
                        showLoadError(errorCode, errorMsg);
                    } else {
                        //处理网络返回数据
                        handleAlbumPage(response, LOAD_RESET);
                    }
                }
                // Cleared on success, failure and bad values alike, so paging is not blocked for
                // good after a failed reset.
                isRefreshing = false;
                updateLoadingState(false);
            }
        };
        initialResponse = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue value) {
                // While a reset is running, this older first page is dropped so it cannot
                // overwrite the reset's data.
                if (value instanceof JsonObject && !isRefreshing) {
                    JsonObject response = (JsonObject) value;
                    if (!Methods.checkResponse(request, response)) {
                        int errorCode = (int) response.getNum("error_code");
                        String errorMsg = response.getString("error_msg");
                        showLoadError(errorCode, errorMsg);
                    } else {
                        //处理网络返回数据
                        handleAlbumPage(response, LOAD_REFRESH);
                    }
                }
                updateLoadingState(false);
            }
        };
        prevResponse = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject && !isRefreshing) {
                    JsonObject response = (JsonObject) value;
                    if (!Methods.checkResponse(request, response)) {
                        int errorCode = (int) response.getNum("error_code");
                        String errorMsg = response.getString("error_msg");
                        showLoadError(errorCode, errorMsg);
                    } else {
                        //处理网络返回数据
                        handleAlbumPage(response, LOAD_PREVIOUS);
                    }
                }
                // Cleared in every outcome so the next scroll can load again.
                isLoadingPrev = false;
            }
        };
        nextResponse = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject && !isRefreshing) {
                    JsonObject response = (JsonObject) value;
                    if (!Methods.checkResponse(request, response)) {
                        int errorCode = (int) response.getNum("error_code");
                        String errorMsg = response.getString("error_msg");
                        showLoadError(errorCode, errorMsg);
                    } else {
                        //处理网络返回数据
                        handleAlbumPage(response, LOAD_NEXT);
                    }
                }
                isLoadingNext = false;
            }
        };
    }

    /**
     * Stores the host activity, which the receivers, adapter and share action use later. The error
     * view is attached hidden, and the loading view shows until the first response.
     */
    @Override
    protected final View createContentView(final LayoutInflater inflater,
                                           final ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        FrameLayout layout = (FrameLayout) inflater.inflate(
                R.layout.lbsgroup_album_photos_fragment_new, null);
        ErrorMessageUtils.attachToGroup(layout);
        ErrorMessageUtils.setViewVisible(false);
        attachFlipperView(layout);
        showFlipperView();
        return layout;
    }

    /**
     * Matches the registrations made in onStart.
     */
    @Override
    public final void onStop() {
        activity.unregisterReceiver(resultReceiver);
        activity.unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    /**
     * Landscape uses 8 columns with 7 gaps and portrait uses 3 columns with 2 gaps, each gap 4 dp.
     * On a 1080 px wide portrait screen at 3 px per dp, itemWidth is (1080 - 4*3*2) / 3 = 352. Any
     * other orientation keeps the earlier column count and width. gridView must already be set, as
     * in onViewCreated.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Pixels in one dp, cut to an int.
        int screenSpace = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources2()
                        .getDisplayMetrics());
        DisplayMetrics dm = new DisplayMetrics();
        activity
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);

        int width = dm.widthPixels;
        if (getResources2().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemWidth = (width - 4 * screenSpace * 7) / 8;
            gridView.setNumColumns(8);
        } else if (getResources2().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemWidth = (width - 4 * screenSpace * 2) / 3;
            gridView.setNumColumns(3);
        }
        gridView.setHorizontalSpacing(4 * screenSpace);
        gridView.setVerticalSpacing(4 * screenSpace);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * initResponses runs before any load can arrive, and readArguments runs before the title is
     * set. titleView must already have been created by createLeftView. The first data load is not
     * started here but in onAnimationStart.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        initResponses();
        readArguments();
        resultBanner = (LinearLayout) view
                .findViewById(R.id.result_banner);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        adapter = new MyAdapter(this);
        gridView.setAdapter(adapter);
        // Sets columns, spacing and itemWidth from the current configuration before any cell is
        // drawn.
        onConfigurationChanged(getResources2().getConfiguration());

        titleView.setText(titleString);
        gridView.setOnScrollListener(scrollListener);

        resultText = (TextView) view
                .findViewById(R.id.result_text);
        refreshButton = (Button) view
                .findViewById(R.id.refresh_button);
        // Hides the upload banner, shows the loading view and starts a reset from offset 0.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultBanner.setVisibility(View.GONE);
                updateLoadingState(true);
                loadPage(LOAD_RESET);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The first page is loaded as a reset when the fragment's animation starts.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        loadPage(LOAD_RESET);
        super.onAnimationStart(animation);
    }

    /**
     * Created once and reused; onViewCreated writes the album title into it.
     */
    @Override
    public final View createLeftView(Context context, ViewGroup leftParent) {
        if (titleView == null) {
            titleView = TitleBarUtils.createTitleTextView(context);
        }
        return titleView;
    }

    /**
     * Id 1 is the value onClick checks to start sharing.
     */
    @Override
    public final View createRightView(Context context, ViewGroup rightParent) {
        if (rightIconView == null) {
            rightIconView = TitleBarUtils.createRightImageView(context);
            rightIconView.setId(1);
            rightIconView.setOnClickListener(this);
            rightIconView.setImageResource(R.drawable.barratingbar_share_selector);
        }
        return rightIconView;
    }

    /**
     * Registers on the activity stored in createContentView, so that method must have run first.
     */
    @Override
    public final void onStart() {
        activity.registerReceiver(resultReceiver, new IntentFilter(
                "com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment"));
        activity.registerReceiver(refreshReceiver, new IntentFilter(
                REFRESH_ACTION));
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1:
                // Shares this album, with its room, albumId and title, through the host activity.
                getActivity().shareToRoomWithMessage(this, room, albumId, titleString);
                break;
            default:
                break;
        }
    }

    @Override
    public void returnTop() {
    }

    /**
     * Holds its own copy of the photos, replaced only through setItems, and reads the fragment's
     * activity and itemWidth when it builds cells.
     */
    public static class MyAdapter extends BaseAdapter {
        final LbsGroupPhotosNewFragment fragment;
        private List items = new ArrayList();
        public MyAdapter(LbsGroupPhotosNewFragment fragment) {
            this.fragment = fragment;
        }

        private AlbumInfo getAlbumInfo(int position) {
            return (AlbumInfo) items.get(position);
        }

        /**
         * Clears, copies, then notifies, so the grid always sees the full new list.
         */
        public final void setItems(List list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getAlbumInfo(position);
        }

        /**
         * Every item reports id 0, so ids can't tell rows apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the cell view and its ViewHolder when one is recycled. It loads mainUrl at the
         * itemWidth square, with the mini logo shown while loading and on failure.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(fragment.activity, R.layout.album_detail_photo_overview, null);
                holder.photoView = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.photo_image_view);
                holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.likeCountText = (TextView) convertView.findViewById(R.id.like_count_text);
                holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_count_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AlbumInfo info = getAlbumInfo(position);
            final LoadOptions options = new LoadOptions();
            options.setTargetSize(fragment.itemWidth, fragment.itemWidth);
            options.failResId = R.drawable.common_default_mini_logo;
            options.loadingResId = R.drawable.common_default_mini_logo;
            holder.photoView.loadImage(info.mainUrl, options, null);
            // The listener is set again on each bind so that a recycled cell opens its current
            // photo, not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String param = info.groupId + ", " + info.albumId;
                    // The viewer gets the photo together with the cacheKey and crop type name
                    // taken from the same options used for the grid image.
                    LbsGroupPhotoNew.showPhoto(fragment.activity, info, options.cacheKey,
                            options.cropType.name());
                }
            });
            holder.commentCountText.setText(String.valueOf(info.commentCount));
            holder.likeCountText.setText(String.valueOf(info.likeCount));
            return convertView;
        }

        /**
         * Caches the three child views in the cell's tag so findViewById runs once per inflated
         * cell.
         */
        private static class ViewHolder {
            AutoAttachRecyclingImageView photoView;
            TextView likeCountText;
            TextView commentCountText;
        }
    }
}
