/*
 * Lets the user pick friends from their friend list and add them to a blocklist in one request.
 * The friend list comes from MyFriendsDataManager (reused from friendList when possible) and goes
 * through dataHolder into the FriendSelectAdapter. Each tap flips a flag in
 * dataHolder.friendCheckStates and is mirrored into selectedIds and selectedItems, which
 * updateSelectedView shows as a horizontal avatar strip. The confirm button joins the selected ids
 * with commas and sends them through ServiceProvider.addToBlocklist. On a result of 1 the same ids
 * are deleted from the local friends table, RESULT_OK is set and the activity finishes. The
 * refreshing flag ties pull-to-refresh to the choice between a cached list and a fresh request.
 */
package com.meltavex.concept.android.friends.blacklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.FriendSelectMemberItem;
import com.meltavex.concept.android.chat.FriendsFrameLayout;
import com.meltavex.concept.android.chat.FriendsFrameLayout.OnSizeChangeCallBack;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.FriendsDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.friends.BaseCommonFriendListFragment;
import com.meltavex.concept.android.friends.CommonFriendListAdapter;
import com.meltavex.concept.android.friends.CommonFriendListDataHolder;
import com.meltavex.concept.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.FriendSelectAdapter;
import com.meltavex.concept.android.friends.FriendSelectAdapter$OnFriendItemSelectListener;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.friends.MyFriendsDataManager$ILoadFriendListRequest;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the item-select and pull-down listener interfaces itself, so list taps reach
 * onFriendItemSelected and pull-to-refresh reaches onRefresh.
 */
public class AddToBlackListFragment extends BaseCommonFriendListFragment implements FriendSelectAdapter$OnFriendItemSelectListener, OnPullDownListener{
    private ViewGroup rootView;

    /**
     * Both holders are created lazily by getDataHolder and getLayoutHolder. onViewCreated uses
     * layoutHolder without a null check, so it relies on the holder being set by then.
     */
    CommonFriendListDataHolder dataHolder;
    CommonFriendListLayoutHolder layoutHolder;

    FriendSelectAdapter friendSelectAdapter;
    /**
     * Last loaded friend list. loadData3 reuses it without a network call while it is non-empty
     * and no refresh is running.
     */
    List friendList = new ArrayList();
    /**
     * User ids of the checked friends, in tap order. deleteSelectedFriends casts the entries to
     * Long. Its size drives the count badge, whether confirm is clickable, and the strip's column
     * count.
     */
    List selectedIds = new ArrayList();
    /**
     * FriendItem objects matching selectedIds. They are copied into the strip adapter on each
     * updateSelectedView.
     */
    List selectedItems = new ArrayList();
    ImageLoader imageLoader;
    protected SearchEditText searchEditText;
    /**
     * Set by onRefresh and cleared by every loader callback in loadData3. While true, loadData3
     * skips friendList and the flipper is not shown.
     */
    boolean refreshing = false;
    View emptyView;
    private ImageView emptyImage;
    TextView emptyText;
    EmptyErrorView emptyErrorView;

    LinearLayout selectedContainer;
    HorizontalScrollView selectedScrollView;
    GridView selectedGrid;
    private Button confirmButton;
    private TextView countText;
    private int itemWidth;
    private SelectContactGridAdapter selectedAdapter;
    private int itemSpacing;
    private int pageOffset;
    private String keyword;
    private String searchKeyword;
    /**
     * Turned off in onViewCreated when cached friends exist. That path loads immediately, so
     * onAnimationStart must not load a second time.
     */
    boolean autoLoad = true;
    /** {@inheritDoc} */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is later cast to FriendsFrameLayout in onViewCreated, so the suggest_fragment
        // layout must have that type as its root.
        rootView = (ViewGroup)this.inflater.inflate(R.layout.suggest_fragment, null);
        this.searchEditText = (SearchEditText) this.rootView.findViewById(R.id.new_friend_search);
        // Hands the root to attachFlipperView. loadDataOnUiThread and updateListView later show
        // and hide that loading view.
        this.attachFlipperView(rootView);
        return rootView;
    }

    /**
     * Matches by user id rather than by object, because strip cells hold FriendSelectMemberItem
     * copies, not the FriendItem objects. The loop scans the whole list and keeps the last match.
     * If nothing matches, item stays null and the list is left unchanged, as long as it holds no
     * null entries.
     */
    private void removeItemById(long itemId) {
        FriendItem item = null;
        Iterator<FriendItem> it = (Iterator<FriendItem>) selectedItems.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                break;
            }

            FriendItem currentItem = it.next();
            if (currentItem.getUserId() == itemId) {
                item = currentItem;
            }
        }

        selectedItems.remove(item);
    }

    /** {@inheritDoc} */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader used by the strip adapter's loadImage for avatar bitmaps.
        imageLoader = ImageLoaderManager.getInstanceForContext(1, getActivity());
    }

    /** {@inheritDoc} */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh on the friend list calls onRefresh.
        layoutHolder.friendListView.setOnPullDownListener(this);
        // Converts dp to whole pixels by truncation. For example, 10dp at density 2.0 gives 20px
        // and 35dp gives 70px. updateSelectedView uses both values to size the strip.
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources2().getDisplayMetrics());
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources2().getDisplayMetrics());
        selectedContainer = (LinearLayout)rootView.findViewById(R.id.friend_selected_container);
        ((FriendsFrameLayout)rootView).setSizeChangeCallBack(new OnSizeChangeCallBack() {
            public final void onKeyboardShown() {
                RenrenApplication.getHandler().post(new Runnable() {
                    public void run() {
                        selectedContainer.setVisibility(View.GONE);
                    }
                });
            }
            public final void onKeyboardHidden() {
                RenrenApplication.getHandler().post(new Runnable() {
                    public void run() {
                        selectedContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        selectedScrollView = (HorizontalScrollView) selectedContainer.findViewById(R.id.friend_selected_scroll_view);
        selectedGrid = (GridView) selectedContainer.findViewById(R.id.friend_selected_grid);
        confirmButton = (Button) selectedContainer.findViewById(R.id.friend_selected_confirm);
        countText = (TextView) selectedContainer.findViewById(R.id.friend_selected_count);
        // The count badge stays hidden until at least one friend is selected.
        countText.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Joins the ids with commas and no trailing separator. For example, ids 11, 22 and
                // 33 give "11,22,33".
                StringBuffer blacklist = new StringBuffer();
                for (int i = 0; i < selectedIds.size(); i++) {
                    blacklist.append(selectedIds.get(i));
                    if (i < selectedIds.size() - 1) {
                        blacklist.append(",");
                    }
                }
                String nameStr = blacklist.toString().trim();
                addToBlackList(nameStr);
            }
        });
        // Must come after setOnClickListener, because setting a listener makes the view clickable
        // again. updateSelectedView later enables it only while something is selected.
        confirmButton.setClickable(false);
        selectedScrollView.setSmoothScrollingEnabled(true);
        selectedAdapter = new SelectContactGridAdapter();
        // Even with null the adapter adds its trailing placeholder, so the strip starts with one
        // column.
        selectedAdapter.setItems(null);
        selectedGrid.setAdapter(selectedAdapter);
        
        // Each column is itemWidth wide. updateSelectedView sets the grid's total width so the
        // horizontal scroll view can scroll it.
        selectedGrid.setColumnWidth(itemWidth);
        selectedGrid.setClickable(false);
        selectedGrid.setAddStatesFromChildren(true);
        selectedGrid.setVerticalFadingEdgeEnabled(false);
        selectedGrid.setCacheColorHint(0);
        selectedGrid.setScrollingCacheEnabled(false);
        selectedGrid.setDrawingCacheEnabled(false);
        selectedGrid.setAlwaysDrawnWithCacheEnabled(false);
        selectedGrid.setWillNotCacheDrawing(true);

        addSearchListener();
        // Shares the search box with the layout holder for the list code that reads it from there.
        layoutHolder.searchEditText = searchEditText;
        // Shows load errors in place of the friend list. handleResponse, setLoadingState and
        // clearAndReload drive it.
        emptyErrorView = new EmptyErrorView(activity, rootView,
                layoutHolder.friendListView);
        initEmptyView();
        // With cached friends, the list loads at once and autoLoad goes false. Otherwise loading
        // waits for onAnimationStart.
        if (MyFriendsDataManager.getInstance().hasCachedFriends(null)) {
            autoLoad = false;
            loadDataOnUiThread();
        }
    }
    private void loadDataOnUiThread() {
        runOnUiThread2(new Runnable() {
            public void run() {
                // The flipper and the hidden letter index appear only on an automatic first load,
                // not on a refresh. updateListView hides the flipper again once data is in.
                if (hasFlipperView() && !refreshing && autoLoad) {
                    showFlipperView();
                    layoutHolder.letterListView.setVisibility(View.GONE);
                }
                loadData3();
            }
        });
    }
    private void addSearchListener(){
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A blank or whitespace-only query restores the header, the letter index and the
                // full list through searchFriend(""). Any other text filters the list and shows
                // the no-match view when nothing is left.
                if (searchEditText.getText().toString().trim().equals("")) {
                    layoutHolder.friendListView.setShowHeader();
                    searchEditText.hideClearButton();
                    if (layoutHolder.letterListView != null
                            && layoutHolder.letterListView.getVisibility() == View.GONE) {
                        layoutHolder.letterListView.setVisibility(View.VISIBLE);
                    }
                    layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
                    dataHolder.searchFriend("");
                    friendSelectAdapter.reload();
                    showEmptyView(false);
                } else {
                    layoutHolder.friendListView.setHideHeader();
                    searchEditText.showClearButton();
                    // Ends any pull-to-refresh that is showing, because the header is hidden while
                    // searching.
                    layoutHolder.friendListView.refreshComplete();
                    if (layoutHolder.letterListView != null
                            && layoutHolder.letterListView.getVisibility() != View.GONE) {
                        layoutHolder.letterListView.setVisibility(View.GONE);
                    }
                    dataHolder.searchFriend(s);
                    friendSelectAdapter.reload();
                    layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
                    if (friendSelectAdapter.getCount() == 0){
                        showEmptyView(true);
                    }else{
                        showEmptyView(false);
                    }
                }
                // Despite its name, loadData only scrolls the list back to the first row after
                // each change.
                loadData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (searchEditText.getText().toString().trim().equals("")) {
                    searchEditText.hideClearButton();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(searchEditText.getText().toString().equals("")){
                    searchEditText.hideClearButton();
                }
                // Strips a newline typed at the end, so "ann\n" becomes "ann". The delete fires
                // the watcher again, but the last character is then no longer a newline, so it
                // stops.
                if (s.length() > 0
                        && s.charAt(s.length() - 1) == '\n') {
                    s.delete(s.length() - 1, s.length());
                }
            }
        });
    }
    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // Starts hidden. showEmptyView later toggles only the container and its text, so the image
        // stays hidden.
        emptyView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
    }

    @Deprecated
    @Override
    public final int sectionPosition(int section) {
        // Always returns 0, whatever section is asked for.
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public final void onAnimationStart(Animation anim) {
        // Only loads if onViewCreated found no cached friends, so the first fetch waits for the
        // entry animation.
        if (autoLoad) {
            loadDataOnUiThread();
        }
    }
    // 根据搜索条件显示页面
    private void showEmptyView(boolean isSearch){
        if (isSearch){
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.common_friend_search_no_matched);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    final void updateSelectedView() {
        // Rebuilds the strip from selectedItems. setItems adds a placeholder, so N selections give
        // N+1 cells.
        selectedAdapter.setItems(selectedItems);
        selectedAdapter.notifyDataSetChanged();
        confirmButton.setClickable(selectedIds.size() > 0);
        if (selectedIds.size() > 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(selectedIds.size() + "");
        } else {
            countText.setVisibility(View.GONE);
        }
        // For example, 3 selections with itemSpacing 20px and itemWidth 70px give 4 columns and a
        // grid width of 4 × 90 = 360px.
        int columns = selectedIds.size() + 1;
        selectedGrid.setNumColumns(columns);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectedGrid.getLayoutParams();
        layoutParams.width = columns * (itemSpacing + itemWidth);
        selectedGrid.setLayoutParams(layoutParams);
        // Delayed 10ms so the scroll runs after the new width has been laid out. Scrolling to the
        // grid's right edge reveals the newest avatar and the placeholder.
        RenrenApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.smoothScrollTo(selectedGrid.getRight(), 0);
            }
        }, 10);
        Methods.hideSoftInput(searchEditText);
    }
    private void hideKeyboard() {
        // searchEditText is only assigned in createContentView, so it is still null if this runs
        // before the view exists.
        if (searchEditText != null) {
            IBinder windowToken = searchEditText.getWindowToken();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
    @Override
    public final void onFriendItemSelected(FriendItem itemClicked) {
        Map  friendCheckStates = dataHolder.friendCheckStates;
        if (friendCheckStates != null && itemClicked != null && friendCheckStates.containsKey(itemClicked.getUserId())) {
            // Map values are Boolean and are unboxed here. The containsKey check above keeps this
            // from reading a missing key.
            boolean checkState = (Boolean) friendCheckStates.get(itemClicked.getUserId());
            checkState = !checkState;
            if (checkState) {
                if (!selectedIds.contains(itemClicked.getUserId())) {
                    selectedIds.add(itemClicked.getUserId());
                    selectedItems.add(itemClicked);
                }else{
                    selectedIds.remove(itemClicked.getUserId());
                    selectedItems.add(itemClicked);
                    checkState = false;
                }
                
            } else{
                selectedIds.remove(itemClicked.getUserId());
                selectedItems.remove(itemClicked);
            }
            dataHolder.friendCheckStates.put(itemClicked.getUserId(), checkState);
            friendSelectAdapter.notifyDataSetChanged();
            updateSelectedView();
        }
    }
    /**
     * 从本地好友库中删除所选好友
     */
    private void deleteSelectedFriends() {
        // Runs only after the server confirms the blocklist add. It deletes each selected uid from
        // the local friends table in order. A NotFoundDAOException stops the loop, leaving the
        // remaining ids in the table.
        if (selectedIds != null) {
            int count = selectedIds.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    try {
                        ((FriendsDAO) DAOFactory.getInstance().getDAO(
                                DAOTYPE.FRIENDS)).deleteByUid(activity,
                                (Long) selectedIds.get(i));
                    } catch (NotFoundDAOException e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
            }
        }
    }


    /**
     * 好友列表加载出错时的处理
     */
    public final void handleResponse(final JsonObject jsonObject) {
    	// Reads error_msg on the calling thread so the posted runnable can toast it.
    	final String errorMessage = jsonObject.getString("error_msg");
        runOnUiThread2(new Runnable() {
            public void run() {
                // An expired session shows an error in the list header. Any other error shows the
                // message as a toast and ends the refresh spinner.
                if (Methods.isSessionExpired(jsonObject)) {
                    layoutHolder.friendListView.refreshError(getResources2().getString(R.string.Network_requestError_sessionExpired));
                } else {
                    Methods.showToast(errorMessage, false);
                    layoutHolder.friendListView.refreshComplete();
                }

                if (!refreshing) {
                    Methods.isSessionExpired(jsonObject);
                }
                // Falls back to the default error view only when the list has nothing to show.
                if (friendSelectAdapter.getCount() == 0) {
                    emptyErrorView.showDefaultError();
                }
            }
        });
    }

    public final void setLoadingState(boolean isLoading) {
        // 参数不起作用，始终隐藏加载提示
        final boolean showLoading = false;
        // Runs on the UI thread, because onLoaded calls this from a loader callback.
        runOnUiThread2(new Runnable() {
            public void run() {
                if (showLoading) {
                    emptyErrorView.showErrorRes(
                            R.drawable.common_list_no_content,
                            R.string.common_list_load_failed);
                } else {
                    emptyErrorView.hide();
                }
            };
        });
    }

    @Override
    public final CommonFriendListAdapter getFriendAdapter() {
        // Creates the adapter once, on first request, and registers this fragment for item taps.
        // Later calls return the same instance.
        if (friendSelectAdapter == null) {
            friendSelectAdapter = new FriendSelectAdapter(activity, dataHolder, layoutHolder.friendListView, layoutHolder);
            friendSelectAdapter.setItemSelectListener(this);
        }
        return friendSelectAdapter;
    }
    @Override
    public final void onLowMemory() {
        // Dismisses the keyboard before the base class handles low memory.
        hideKeyboard();
        super.onLowMemory();
    }
    @Override
    public final CommonFriendListLayoutHolder getLayoutHolder() {
        // Created on first use and reused afterwards, so every caller shares one holder.
        if (layoutHolder == null) {
            layoutHolder = new CommonFriendListLayoutHolder();
        }
        return layoutHolder;
    }

    @Override
    public final CommonFriendListDataHolder getDataHolder() {
        if (dataHolder == null) {
            dataHolder = new CommonFriendListDataHolder();
        }
        return dataHolder;
    }
    /**
     * 显示列表视图
     */
    final void updateListView() {
        // Wrapped in runOnUiThread2 so loader callbacks can call it. It reloads rows, removes the
        // loading flipper and rebuilds the letter index.
        runOnUiThread2(new Runnable() {

            public void run() {
                friendSelectAdapter.reload();
                if (isFlipperShowing()) {
                    hideFlipperView();
                }
                updateLetters();
            }
        });
    }
    @Override
    public final void onRefresh() {
        // A pull-to-refresh drops the whole selection and redraws the empty strip. It then forces
        // a fresh request, because refreshing makes loadData3 skip friendList.
        refreshing = true;
        selectedIds.clear();
        selectedItems.clear();
        updateSelectedView();

        loadDataOnUiThread();
    }

    /** {@inheritDoc} */
    @Override
    public final void onLoadMore() {
    }
    @Override
    public final String getTitleText() {
        // Title shown for this screen.
        return "添加黑名单";
    }
    /**
     * 列表滚动到顶部
     */
    public final void loadData() {
        if (layoutHolder.friendListView != null) {
            layoutHolder.friendListView.setSelection(0);
        }
    }
    protected final void loadData3() {
        // Fast path: hands the held list to dataHolder without a request. It is skipped while
        // refreshing or when nothing has been loaded yet.
        if (friendList != null && friendList.size() > 0 && !refreshing) {
            dataHolder.setFriends(friendList);
            updateListView();
        } else {
            // Every outcome redraws the list and clears refreshing. Success stores a copy of the
            // list, errors go to handleResponse, and a failure clears the adapter keys and shows
            // the load-failed view.
            MyFriendsDataManager$ILoadFriendListRequest listener = new MyFriendsDataManager$ILoadFriendListRequest() {
                @Override
                public final void onLoaded(List infos) {
                	setLoadingState(false);
                	updateFriends(infos);
                	updateListView();
                	layoutHolder.friendListView.refreshComplete();
                	refreshing = false;
                }
                @Override
                public final void onError(JsonObject jsonObject) {
                	handleResponse(jsonObject);
                	updateListView();
                	refreshing = false;
                }
                @Override
				public final void onFailed() {
					clearAndReload();
					updateListView();
					layoutHolder.friendListView.refreshComplete();
	                refreshing = false;
				}
            };
            // A refresh calls requestFriendList with false. A first load goes through
            // getFriendList.
            if (refreshing) {
                MyFriendsDataManager.getInstance().requestFriendList(listener, false);
            } else {
                MyFriendsDataManager.getInstance().getFriendList(listener);
            }
        }
    }

    /** Clears the adapter's key lists and shows the load-failure view. */
    public final void clearAndReload() {
        // Clears the section and extra keys on the caller's thread. Only the error view change is
        // posted to the UI thread.
        friendSelectAdapter.sectionKeys.clear();
        friendSelectAdapter.extraKeys.clear();
        runOnUiThread2(new Runnable() {
            public void run() {
                emptyErrorView.showErrorRes(
                        R.drawable.common_list_no_content,
                        R.string.common_list_load_failed);
            };
        });
    }
    private void updateFriends(List list) {
        // Copies the loader's list, so later changes to that list don't change friendList.
        friendList = new ArrayList(list);
        dataHolder.refreshFriends(friendList);
    }
    private void addToBlackList(String nameStr) {
        // The response is handled on the UI thread because it shows toasts and finishes the
        // activity.
        ServiceProvider.addToBlocklist(new INetResponse() {
            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                final INetRequest request = iNetRequest;
                final JsonValue value = jsonValue;
                runOnUiThread2(new Runnable() {
                    public void run() {
                        boolean result = false;
                        // A null or non-object response is ignored with no message. A response
                        // that fails checkResponse shows the server's error_msg.
                        if (value != null) {
                            if (value instanceof JsonObject) {
                                JsonObject object = (JsonObject) value;
                                boolean passed = Methods.checkResponse(request, object);
                                if (passed) {
                                    // The numeric result is cast to int, so 1 or 1.0 means success
                                    // and anything else, such as 0, shows add_fail.
                                    if ((int) object.getNum("result") == 1) {
                                        result = true;
                                    }
                                    if (result) {
                                        // Local deletion happens only after the server accepts, so
                                        // the friends table keeps the friends if the request
                                        // fails.
                                        deleteSelectedFriends();
                                        getActivity().setResult(Activity.RESULT_OK);
                                        Methods.showToast(getActivity()
                                                .getResources().getString(
                                                        R.string.add_success),
                                                true);
                                        getActivity().finish();
                                    } else {
                                        Methods.showToast(getActivity().getResources().getString(
                                                R.string.add_fail), true);
                                    }
                                } else {
                                    Methods.showToast(object.getString("error_msg"), true);
                                }
                            }
                        }
                    }
                });
            }
        }, nameStr, false);
    }
    // 页面入口
    private static void start(Context context){
        // Fails fast on a null context instead of passing it on.
        if (context == null) {
            throw new NullPointerException("Application context must not be null!");
        }
        // Opens this fragment inside the hosting activity with no extra parameters.
        TerminalIAcitvity.startFragmentWithParams(context,
                AddToBlackListFragment.class, null, null);
    }
    /**
     * Backs the selection strip. Its entries are FriendSelectMemberItem copies built from
     * FriendItem objects, with one placeholder always last.
     */
    class SelectContactGridAdapter extends BaseAdapter {
        List items = new ArrayList();

        private SelectContactGridAdapter() {}

        /**
         * Rebuilds the list from scratch on each call, so removed selections disappear. A null
         * list leaves only the placeholder.
         */
        public final void setItems(List itemList) {
            items.clear();
            if (itemList != null) {
				Iterator it = itemList.iterator();
				while (it.hasNext()) {
					FriendItem item = (FriendItem) it.next();
					FriendSelectMemberItem fsmi = new FriendSelectMemberItem(item.getUserId(), item.getTitle2(), item.getTitle());
					items.add(fsmi);

				}
            }
             FriendSelectMemberItem item = new FriendSelectMemberItem();
            // getView draws an avatar only for state 1. This placeholder gets state 2, so it shows
            // the input icon and ignores taps.
            item.markChecked(2);
            items.add(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids are not stable across setItems calls.
            return position;
        }

        class ViewHolder {
            private SelectContactGridAdapter adapter;
            ImageView imageView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FriendSelectMemberItem item = (FriendSelectMemberItem) items.get(position);

            final ViewHolder holder;
            // Reuses recycled cells through the tag holder and inflates only when there is nothing
            // to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.friend_selected_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.friend_selected_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 1 为已选好友，其余为末尾的占位项
            if (item.getState() == 1) {
                // Tags the image with its URL so an async load that finishes late can check the
                // cell still shows that friend.
                holder.imageView.setTag(item.getImageUrl());
                loadImage(holder.imageView, item.getImageUrl());

                holder.imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Tapping an avatar deselects that friend everywhere. It is removed from
                        // the strip, selectedIds and selectedItems, its list checkbox is cleared,
                        // and the list is redrawn.
                        items.remove(item);
                        selectedIds.remove(item.getMemberId());
                        removeItemById(item.getMemberId());
                        updateSelectedView();
                        dataHolder.friendCheckStates.put(item.getMemberId(), false);
                        friendSelectAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Clears the tag and click listener of a recycled cell, so a pending bitmap or an
                // old tap can't act on the placeholder.
                holder.imageView.setTag(null);
                holder.imageView.setOnClickListener(null);
                holder.imageView.setImageResource(R.drawable.common_input_icon);
            }
            return convertView;
        }
        private void loadImage(final ImageView imageView, String url) {
            // With no URL, the cell keeps whatever bitmap it showed before.
            if (imageView != null && !TextUtils.isEmpty(url)) {
                ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
                final String picUrl = url;
                ImageLoader.TagResponse response = new ImageLoader.TagResponse(picUrl) {
                    @Override
                    protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
                        showBitmap(bitmap);
                    }
                    @Override
                    public final void onFailure() {
                    }
                    private void showBitmap(final Bitmap bitmap) {
                        if (bitmap != null) {
                            RenrenApplication.getHandler().post(new Runnable() {
                                public void run() {
                                    // Sets the bitmap only if the view's tag still equals this
                                    // URL, because the cell may have been recycled for another
                                    // friend meanwhile.
                                    if (picUrl.equals(imageView.getTag())) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }
                };
                // Tries a direct fetch first and shows a hit at once. On a miss it starts
                // loadWithoutView with the tagged response. If that call returns false, the shared
                // Variables.cachedBitmap is shown when present.
                Bitmap result = imageLoader.fetchBitmap(request);
                if (result != null) {
                    imageView.setImageBitmap(result);
                } else if (!imageLoader.loadWithoutView(request, response)) {
                    if (Variables.cachedBitmap != null) {
                        imageView.setImageBitmap(Variables.cachedBitmap);
                    }
                }
            }
        }

    }
     
}
