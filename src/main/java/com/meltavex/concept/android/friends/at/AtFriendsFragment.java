/*
 * Lets the user pick friends to mention with @, from three tabs: a frequent @ list, the friend
 * list (the user's own list when privacy is 0, friends shared with userId when it is 1) and public
 * pages. The chosen friends live in the parallel idList and nameList. Row taps and chip removals
 * rebuild idListStr, a text such as "123@ 456@ ", write it into the edit box and cover each id
 * with a chip span showing the name; a text watcher reads deletions back out of that text and
 * unselects the matching friend. Text typed after the chips filters the list. Tab changes and
 * pull-down refresh go through loaders that either reuse a per-tab cache or send a request, and
 * the done button broadcasts "@name(id)" pairs and finishes the activity.
 */
package com.meltavex.concept.android.friends.at;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.dao.AtFreqFriendsDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.friends.BaseCommonFriendListFragment;
import com.meltavex.concept.android.friends.CommonFriendListAdapter;
import com.meltavex.concept.android.friends.CommonFriendListDataHolder;
import com.meltavex.concept.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.FriendSelectAdapter;
import com.meltavex.concept.android.friends.FriendSelectAdapter$OnFriendItemSelectListener;
import com.meltavex.concept.android.friends.FriendsDrawableSpan;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.friends.MyFriendsDataManager$ILoadFriendListRequest;
import com.meltavex.concept.android.friends.SelectedEditText;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tab changes arrive through onCheckedChanged, row taps through onFriendItemSelected and pull-down
 * refresh through onRefresh; all three lead to the same loaders and the same idList/nameList
 * selection.
 */
@BackTop(value = "returnTopScroll")
public class AtFriendsFragment extends BaseCommonFriendListFragment implements RadioGroup.OnCheckedChangeListener, FriendSelectAdapter$OnFriendItemSelectListener, OnPullDownListener {
    /**
     * Upper bound read by reachedLimit: with 10 ids already in idList, the next selection is
     * refused with a toast.
     */
    private static int maxSelectCount = 10;
    /**
     * Page number passed to ServiceProvider.getPageList for the public page tab; nothing here
     * changes it from 1.
     */
    public int pageNo = 1;
    /**
     * 0 loads the user's own friend list on tab 1 and makes onCreate reset userId to 0; 1 loads
     * the friends shared with userId instead.
     */
    int privacy;
    long userId; // 拜访的当前用户ID
    int fromActivity;
    private boolean fromVoice;
    private int cursor;
    private int inputMode;// 默认为0
    /**
     * Passed as the limit to ServiceProvider.getSharedFriends.
     */
    int listLimit = 2000;

    private static int pageSize = 20;
    private static int defaultPage = 1;
    private static int sequence = 0;

    /**
     * Cache for tab 1, filled by loadFriendList or loadSharedFriends depending on privacy; a
     * non-empty cache is shown again without a request unless refreshing is set.
     */
    List frequentFriends;
    /**
     * Cache for tab 0; it is also written to the local database when the list belongs to the
     * current user.
     */
    List atFriends;
    /**
     * Cache for tab 2, parsed in applyJsonList with a different second argument than the other two
     * tabs.
     */
    List pageFriends;
    private int lastCount;
    // 储存选中好友Id
    List idList; // @好友ID
    List nameList;// @好友昵称
    StringBuffer idListStr; // @的好友id列表
    StringBuffer friendsStr;
    /**
     * Offsets of each atSymbol in idListStr after a leading 0, as returned by findAtPositions; the
     * touch listener reads it to find which chip the cursor landed after.
     */
    List atPositions;
    protected SelectedEditText inputEdit;
    /**
     * atSymbol + separator both builds idListStr and splits it again in the text watcher, so
     * changing either string changes how ids are parsed back out. separatorLength must stay equal
     * to separator.length(), since createEditSpan mixes the two.
     */
    String atSymbol = "@"; // @标识
    String separator = " "; // @之间的分隔符
    int separatorLength = 1; // @之间的分隔符长度
    /**
     * Split results of the text before and after one edit, shared between beforeTextChanged and
     * afterTextChanged to work out which id was removed.
     */
    String[] prevParts;
    String[] currParts;
    private List spanViews;
    CommonFriendListLayoutHolder layoutHolder;
    CommonFriendListDataHolder dataHolder;
    FriendSelectAdapter selectAdapter;
    EmptyErrorView errorView;
    private ViewGroup rootView;
    SegmentedRadioGroup tabGroup;
    private boolean loading;
    /**
     * Set by onRefresh; while it is true the loaders skip their caches and the loading flipper,
     * and each network response sets it back to false.
     */
    boolean refreshing;
    /**
     * 0 is the @ list, 1 the friend list and 2 the public page list; responses that arrive after
     * the tab has changed are dropped by checking this value.
     */
    int currentTab;
    private int pendingCount;

    public AtFriendsFragment() {
        frequentFriends = new ArrayList();
        atFriends = new ArrayList();
        pageFriends = new ArrayList();
        idList = new ArrayList();
        nameList = new ArrayList();
        // 记录@的位置
        atPositions = new ArrayList();
        spanViews = new ArrayList();
        // 刷新标志
        refreshing = false;
        currentTab = 0;
    }

    @Override
    public final void buildState() {

    }

    // 输入内容时，将响应控件转换，此处要注意要取得spanable不是原来用的text
    @SuppressWarnings("deprecation")
    private SpannableString createEditSpan() {
        // idListStr is written into the edit box first, so the spans are built over exactly that
        // text; this setText also fires the text watcher.
        Methods.trace("exampleapp", "--createEditSpan idListStr==" + idListStr.toString() + "**");
        inputEdit.setText(idListStr);
        SpannableString spanableInfo = new SpannableString(inputEdit.getText());
        atPositions = findAtPositions();
        int size = atPositions.size();
        // Each chip covers one id and its atSymbol, from one position to the next, so n ids give
        // n+1 positions and the loop makes n chips. For "123@ 456@ " the positions are [0, 3, 8]:
        // chip 0 spans 0 to 4 ("123@") and chip 1 spans 5 to 9 ("456@"), leaving each trailing
        // space outside.
        for (int i = 0; i < size && i < size - 1; i++) {
            TextView textView = new TextView(activity);
            textView.setBackgroundResource(R.drawable.at_view_bg);
            textView.setPadding(20, 5, 20, 6);
            textView.setTextSize(14);
            textView.setTextColor(getResources2().getColor(R.color.blue));
            textView.setClickable(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            Methods.trace("exampleapp", atPositions.get(i) + "," + atPositions.get(i + 1));
            textView.setText((CharSequence) nameList.get(i));
            spanViews.add(textView);
            FriendsDrawableSpan span = new FriendsDrawableSpan(activity, textView);
            int startIndex = 0;
            // The first chip starts at 0; later ones start past the previous atSymbol and
            // separator.
            if (i == 0) {
                startIndex = (Integer) atPositions.get(i);
            } else {
                startIndex = (Integer) atPositions.get(i) + atSymbol.length() + separator.length();
            }
            // The span end is exclusive, so adding separatorLength keeps the atSymbol inside the
            // chip.
            int endIndex = (Integer) atPositions.get(i + 1) + separatorLength;
            if (startIndex >= 0 && endIndex >= 0) {
                spanableInfo.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        return spanableInfo;
    }

    /**
     * Builds the same two strings as refreshEditText without touching the edit box.
     */
    private void buildIdStrings() {
        idListStr = new StringBuffer();
        friendsStr = new StringBuffer();
        for (int i = 0; i < idList.size(); i++) {
            idListStr.append(idList.get(i)).append(atSymbol + separator);
            friendsStr.append("@").append((String) nameList.get(i)).append("(")
                    .append(idList.get(i)).append(")");
        }
    }

    /**
     * Rebuilds idListStr and friendsStr from idList and nameList, replaces the edit box text with
     * the chip spans and puts the cursor just after the ids, so anything typed next falls into the
     * search part the text watcher reads. Called after row taps and chip removals.
     */
    final void refreshEditText() {
        if (idList.size() >= 0) {
            idListStr = new StringBuffer();
            friendsStr = new StringBuffer();
            // 添加用户Id进入数组
            for (int i = 0; i < idList.size(); i++) {
                idListStr.append(idList.get(i)).append(atSymbol + separator);
                friendsStr.append("@").append((String) nameList.get(i)).append("(")
                        .append(idList.get(i)).append(")");
            }
            // Both this setText and the one inside createEditSpan fire the text watcher. When a
            // friend was just removed, the id the watcher finds missing is no longer in idList, so
            // its removeAtFriend call gets index -1 and does nothing.
            inputEdit.setText(createEditSpan());
            inputEdit.setSelection(idListStr.length());
        }
    }

    /**
     * @Description: 隐藏软键盘
     */
    private void hideKeyboard() {
        // Works through the window's soft input mode, so the keyboard stays hidden for this window
        // until that mode is changed again.
        Methods.trace("", "---execute hidekeyboard");
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * @Description: 是否达到@上限
     */
    private boolean reachedLimit() {
        boolean result = false;
        int i = 0;
        // Counts only the ids already selected: with maxSelectCount at 10, the tenth selection is
        // allowed and the eleventh is refused.
        if (i + idList.size() >= maxSelectCount) {
            result = true;
        }
        return result;
    }

    @Override
    public final String getTitleText() {
        return "选择好友";
    }

    /**
     * @Description: 创建右上角View
     * @param context
     * @param parent
     * @return
     */
    @SuppressWarnings("deprecation")
    @Override
    public final View createRightView(Context context, ViewGroup parent) {
        View button = TitleBarUtils.createTextButton(activity, "完成");
        button.setLayoutParams(TitleBarUtils.rightButtonLayoutParams());
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // friendsStr stays null until refreshEditText or buildIdStrings first runs, so
                // pressing done with nothing selected sends an empty string.
                if (friendsStr == null) {
                    friendsStr = new StringBuffer();
                }
                // The result goes back by broadcast, not as an activity result. from_which is 0
                // when fromActivity is 0 and 1 for any other value, and friends carries the
                // "@name(id)" string.
                Intent in = new Intent("com.meltavex.concept.android.at_freq_friends_back");
                if (fromActivity == 0) {
                    in.putExtra("from_which", 0);
                } else {
                    in.putExtra("from_which", 1);
                }
                in.putExtra("friends", friendsStr.toString());
                activity.sendBroadcast(in);
                activity.finish();
            }
        });

        return button;
    }

    private void requestPrivacy() {
        // Entry point for the first load (onAnimationStart) and for pull-down refresh (onRefresh);
        // it shows the loading flipper and hands off to the loader for the current tab.
        Methods.trace("", "--privacy==" + privacy);
        // Runs on the UI thread. loadAtList, loadPageList and loadSharedFriends also post their
        // work to the UI thread; the network work is left to the requests they send.
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                // 在ui线程中调用时只显示FlipperView，数据获取由子线程负责
                // 下拉刷新时不会重复显示FlipperView
                if (hasFlipperView() && !refreshing) {
                    showFlipperView();
                    // 因为在显示flipperview 时候会显示字符框，这里隐藏一下
                    layoutHolder.letterListView.setVisibility(View.GONE);
                }
                dispatchTab();
            }
        });
    }

    /**
     * Same routing as selectTab but without the changed-tab check, so it reloads the tab already
     * shown. On tab 1, a privacy value other than 0 or 1 loads nothing.
     */
    private void dispatchTab() {
        switch (currentTab) {
            case 0:// tag为0，@列表
                loadAtList();
                break;
            case 1:// tag为1，好友列表
                if (privacy == 0) {
                    loadFriendList();
                } else if (privacy == 1) {
                    loadSharedFriends();
                }
                break;
            case 2:// tag为2，公共主页列表
                loadPageList();
                break;

            default:
                break;
        }
    }

    /**
     * @Description: 重置@选择
     */
    private void resetSelection() {
        // Clears both selection lists together and empties the edit box; clearing the text also
        // fires the text watcher.
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                if (idList != null && nameList != null) {
                    idList.clear();
                    nameList.clear();
                    inputEdit.setText("");
                }
            }
        });
    }

    /**
     * @Description: 切换到相应所在的页
     * @param resourceId
     */
    private void selectTab(int resourceId) {
        // Acts only when the tab really changes, so checking the current tab again does not reload
        // it. The new tab is stored before loading, which lets responses for the old tab be
        // dropped.
        if (resourceId != currentTab) {
            currentTab = resourceId;
            switch (resourceId) {
                case 0:// tag为0，@列表
                    loadAtList();
                    break;
                case 1:// tag为1，好友列表
                    if (privacy == 0) {
                        loadFriendList();
                    } else if (privacy == 1) {
                        loadSharedFriends();
                    }
                    break;
                case 2:// tag为2，公共主页列表
                    loadPageList();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * @Description: 滚动列表到顶部
     */
    private void scrollListToTop() {
        // Guards against a list view that has not been created yet.
        if (layoutHolder.friendListView != null) {
            layoutHolder.friendListView.setSelection(0);
        }
    }

    private void showTabs() {
        // Registering this fragment routes radio button changes to onCheckedChanged and then to
        // selectTab.
        tabGroup.setVisibility(View.VISIBLE);
        tabGroup.setOnCheckedChangeListener(this);
    }

    final void notifyDataChanged() {
        // Posted to the UI thread because network callbacks call it. Marking every selected id
        // again after a load keeps the rows of already chosen friends checked when a tab's list is
        // replaced; reload then rebuilds the rows and updateLetters the side index.
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                if (isFlipperShowing()) {
                    hideFlipperView();
                }
                for (int i = 0; i < idList.size(); i++) {
                    dataHolder.friendCheckStates.put((Long) idList.get(i),true);
                }
                selectAdapter.reload();
                updateLetters();
            }
        });
    }


    /**
     * Same marking as in notifyDataChanged, without reloading the adapter.
     */
    private void markSelected() {
        for (int i = 0; i < idList.size(); i++) {
            dataHolder.friendCheckStates.put((Long) idList.get(i),true);
        }
    }

    final void loadFriendList() {
        // Reuses the cached list unless it is empty or a pull-down refresh is running.
        if (frequentFriends != null && frequentFriends.size() > 0 && !refreshing) {
            dataHolder.setFriends(frequentFriends);
            setLoadingState(false);
            notifyDataChanged();
        } else {
            loadData();
            MyFriendsDataManager$ILoadFriendListRequest request = new MyFriendsDataManager$ILoadFriendListRequest() {

                @Override
                public final void onLoaded(List list) {
                    // The cache is cleared before the new list is added, so a refresh replaces
                    // entries instead of appending. The rows are swapped in only when tab 1 is
                    // still shown, but the cache is kept either way.
                    if (frequentFriends != null && frequentFriends.size() > 0) {
                        frequentFriends.clear();
                    }
                    setLoadingState(false);
                    frequentFriends.addAll(list);
                    if (currentTab == 1) {
                        dataHolder.refreshFriends(frequentFriends);
                    }
                    notifyDataChanged();;
                    layoutHolder.friendListView.refreshComplete();
                    refreshing = false;
                }

                @Override
                public final void onError(JsonObject result) {
                    showJsonError(result);
                    notifyDataChanged();
                    refreshing = false;
                }

                @Override
                public final void onFailed() {
                    // On failure the list is emptied and the empty view shown only if the user is
                    // still on tab 1.
                    if (currentTab == 1) {
                        applyJsonList(null);
                        clearAtSearch();
                    }
                    notifyDataChanged();
                    layoutHolder.friendListView.refreshComplete();
                    refreshing = false;
                }
            };
            // A refresh goes through requestFriendList with false; a normal load goes through
            // getFriendList.
            if (refreshing) {
                MyFriendsDataManager.getInstance().requestFriendList(request, false);
            } else {
                MyFriendsDataManager.getInstance().getFriendList(request);
            }
        }
    }

    /**
     * Parses into the cache of whichever tab is current, so the caller must still be on the tab
     * the data came from. On empty or failed results a null list is passed; whatever parseFriends
     * returns for it replaces that cache, and a null result leaves the shown rows untouched.
     */
    public final void applyJsonList(final JsonArray list) {
        switch (currentTab) {
            case 0:// tag为0，@列表
                atFriends = dataHolder.parseFriends(list, 0);
                if (atFriends != null) {
                    dataHolder.setFriends(atFriends);

                }
                break;
            case 1:// tag为1，好友列表
                frequentFriends = dataHolder.parseFriends(list, 0);
                if (frequentFriends != null) {
                  dataHolder.setFriends(frequentFriends);
                }
                break;
            case 2:// tag为2，公共主页列表
                pageFriends = dataHolder.parseFriends(list, 15);
                if (pageFriends != null) {
                   dataHolder.setFriends(pageFriends);

                }
                break;

            default:
                break;
        }
    }

    public final void showJsonError(final JsonObject result) {
        // error_msg is read before posting, so the runnable only needs the final string. An
        // expired session shows an error on the list header instead of a toast.
        final String errorMsg = result.getString("error_msg");
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                if (Methods.isSessionExpired(result)) {
                    layoutHolder.friendListView.refreshError(getResources2().getString(
                            R.string.Friends_sentence_1));
                } else {
                    Methods.showToast(errorMsg, false);
                    layoutHolder.friendListView.refreshComplete();
                }
                if (!refreshing) {
                    if (Methods.isSessionExpired(result)) {
                    }
                }
            }
        });
    }

    /**
     * @Description: 加载@列表
     */
    final void loadAtList() {
        // Runs on the UI thread. Cached atFriends are reused unless refreshing.
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (atFriends != null && atFriends.size() > 0 && !refreshing) {
                    dataHolder.setFriends(atFriends);
                    notifyDataChanged();;
                    if (atFriends.size() > 0) {
                        setLoadingState(false);
                    }
                } else {
                    loadData();
                    // refreshing is cleared first in the handler, so even a dropped, stale
                    // response ends the refresh.
                    INetResponse response = new INetResponse() {
                        @Override
                        public final void onResponse(INetRequest request, JsonValue result) {
                            refreshing = false;
                            JsonObject obj = (JsonObject) result;
                            if (Methods.checkResponse(request, obj)) {
                                final JsonArray list = obj.getJsonArray("at_list");
                                // A response for the @ list that arrives after the user moved to
                                // another tab is ignored; returning here also skips the final
                                // notifyDataChanged.
                                if (currentTab != 0) {
                                    return;
                                }
                                if (list != null && list.size() > 0) {
                                    if (atFriends != null && atFriends.size() > 0) {
                                        atFriends.clear();
                                    }
                                    setLoadingState(false);
                                    applyJsonList(list);
                                    runOnUiThread2(new Runnable() {
                                        public void run() {
                                            PinyinUtils.init();
                                        }
                                    });
                                } else {
                                    // An empty or missing at_list replaces the tab cache with
                                    // whatever parsing null gives and shows the empty view.
                                    applyJsonList(null);
                                    clearAtSearch();
                                    notifyDataChanged();
                                }
                                layoutHolder.friendListView.refreshComplete();
                                

                                // Only the current user's own @ list is stored locally, which
                                // means userId is 0 or equal to Variables.userId.
                                if (userId == 0L || userId == Variables.userId) {
                                    // Nothing is stored when the list came back empty, so an empty
                                    // response never wipes the saved list.
                                    if (atFriends == null || atFriends.size() == 0) {
                                        return;
                                    }
                                    // The database work runs on its own thread. Clearing before
                                    // inserting leaves exactly the latest list saved, and a
                                    // missing DAO only prints the stack trace.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // 1.删除所有数据
                                                ((AtFreqFriendsDAO)DAOFactory.getInstance().getDAO(DAOTYPE.AT_FREQ_FRIENDS)).clearFriendsList(activity);
                                                // 2.把读取到的value写入数据库
                                               ((AtFreqFriendsDAO)DAOFactory.getInstance().getDAO(DAOTYPE.AT_FREQ_FRIENDS)).insertFriends(atFriends,activity);
                                            } catch (NotFoundDAOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                }
                            } else {
                                showJsonError(obj);
                            }
                            notifyDataChanged();
                        }
                    };
                    // Asks for 20 entries.
                    ServiceProvider.loadFrequentFriends(response, 20);

                }
            }
        });
    }
    @Override
    @Deprecated
    public final int sectionPosition(int sectionIndex) {
        // Always answers 0, whatever section index is asked for.
        return 0;
    }

    /**
     * @Description: 加载公共主页列表
     */
    final void loadPageList() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. Cached pageFriends are reused unless refreshing.
                if (pageFriends != null && pageFriends.size() > 0 && !refreshing) {
                    dataHolder.setFriends(pageFriends);
                    notifyDataChanged();
                    if (pageFriends.size() > 0) {
                        setLoadingState(false);
                    }
                } else {
                    loadData();
                    INetResponse response = new INetResponse() {
                        @Override
                        public final void onResponse(INetRequest request, JsonValue result) {
                            refreshing = false;
                            JsonObject obj = (JsonObject) result;
                            if (Methods.checkResponse(request, obj)) {
                                final JsonArray list = obj.getJsonArray("page_list");
                                // Same stale-tab check as in loadAtList, here against tab 2.
                                if (currentTab != 2) {
                                    return;
                                }
                                if (list != null && list.size() > 0) {
                                    if (pageFriends != null && pageFriends.size() > 0) {
                                        pageFriends.clear();
                                    }
                                    setLoadingState(false);
                                    applyJsonList(list);
                                    runOnUiThread2(new Runnable() {
                                        public void run() {
                                            PinyinUtils.init();
                                        }
                                    });
                                } else {
                                    // Empty or missing page_list: the tab cache is replaced by
                                    // parsing null and the empty view is shown.
                                    applyJsonList(null);
                                    clearAtSearch();
                                    notifyDataChanged();
                                }
                                layoutHolder.friendListView.refreshComplete();
                            } else {
                                showJsonError(obj);
                            }
                            notifyDataChanged();
                        }
                    };
                    // Always asks for the current user's pages (Variables.userId), not userId's,
                    // with a limit of 2000.
                    ServiceProvider.getPageList(Variables.userId, response, pageNo, 2000, false);
                }
            }
        });
    }

    final void loadSharedFriends() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (frequentFriends != null && frequentFriends.size() > 0 && !refreshing) {
                    dataHolder.setFriends(frequentFriends);
                    notifyDataChanged();
                    if (frequentFriends.size() > 0) {
                        setLoadingState(false);
                    }
                } else {
                    // Unlike the other two loaders it does not call loadData, so only the flipper
                    // requestPrivacy may have shown is on screen; PinyinUtils is prepared with the
                    // activity before the request.
                    PinyinUtils.initWithContext(activity);
                    INetResponse response = new INetResponse() {
                        @Override
                        public final void onResponse(INetRequest request, JsonValue result) {
                            refreshing = false;
                            JsonObject obj = (JsonObject) result;
                            if (Methods.checkResponse(request, obj)) {
                                final JsonArray list = obj.getJsonArray("friend_list");
                                if (currentTab != 1) {
                                    return;
                                }
                                Methods.trace("", "---get shared at friend==" + list);
                                if (list != null && list.size() > 0) {
                                    if (frequentFriends != null && frequentFriends.size() > 0) {
                                        frequentFriends.clear();
                                    }
                                    setLoadingState(false);
                                    applyJsonList(list);
                                    runOnUiThread2(new Runnable() {
                                        public void run() {
                                            PinyinUtils.init();
                                        }
                                    });
                                } else {
                                    applyJsonList(null);
                                    clearAtSearch();
                                    notifyDataChanged();
                                }
                                layoutHolder.friendListView.refreshComplete();
                            } else {
                                showJsonError(obj);
                            }
                            notifyDataChanged();
                        }
                    };
                    // Asks for the friends shared with userId, up to listLimit entries.
                    ServiceProvider.getSharedFriends(userId,listLimit, response, false);
                }
            }
        });
    }

    public final void setLoadingState(final boolean isLoading) {
        // showEmpty is fixed at false, so every call hides the empty view whatever isLoading is;
        // clearAtSearch is what shows it.
        final boolean showEmpty = false;
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (showEmpty) {
                    errorView.showErrorRes(R.drawable.common_ico_nofriend, R.string.common_friends_null);
                } else {
                    errorView.hide();
                }
            }
        });
    }

    private void addTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            // Text and replaced character count captured in beforeTextChanged, for use in
            // afterTextChanged of the same edit.
            private String preString = "";
            private int mCount;
            private String inputString;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                preString = s.toString();
                mCount = count;
                // For "123@ 456@ " the split gives ["123", "456"], since String.split drops
                // trailing empty strings.
                prevParts = preString.split(atSymbol + separator);
                if (inputEdit.getText().toString().trim().equals("")) {
                }
            }
            public void onTextChanged(final CharSequence s, int start, int before, final int count) {
                inputEdit.requestFocus();
                // Every change moves the cursor back to the end of the text.
                int cursor = s.length();
                inputEdit.setSelection(cursor);
                CharSequence input = s;
                // With chips present, only characters past idListStr's length count as the search
                // key: for "123@ 456@ ab" the key is "ab", and text no longer than idListStr gives
                // an empty key. With no chips the whole text is the key.
                if (!TextUtils.isEmpty(idListStr)) {
                    if (cursor <= idListStr.length()) {
                        input = "";
                    } else {
                        input = s.subSequence(idListStr.length(), cursor);
                    }
                }
                String keyInput = input.toString().trim();
                // An empty key brings back the letter index, sticky header and tabs and clears the
                // filter; a non-empty key hides them while the filtered list is shown.
                if (TextUtils.isEmpty(keyInput)) {
                    if (layoutHolder.letterListView != null
                            && layoutHolder.letterListView.getVisibility() == View.GONE) {
                        layoutHolder.letterListView.setVisibility(View.VISIBLE);
                    }
                    layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
                    tabGroup.setVisibility(View.VISIBLE);
                    dataHolder.searchFriend("");
                    selectAdapter.reload();

                } else {
                    layoutHolder.friendListView.refreshComplete();
                    if (layoutHolder.letterListView != null
                            && layoutHolder.letterListView.getVisibility() != View.GONE) {
                        layoutHolder.letterListView.setVisibility(View.GONE);
                    }
                    layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
                    tabGroup.setVisibility(View.GONE);
                    dataHolder.searchFriend(keyInput);
                    selectAdapter.reload();
                }
            }
            public void afterTextChanged(Editable s) {
                inputString = s.toString();
                currParts = inputString.split(atSymbol + separator);
                // A removal is assumed when there are fewer parts, the text got shorter, or the
                // first part has just become empty.
                if (currParts.length > 0 && prevParts.length > 0) {
                    if (prevParts.length > currParts.length
                            || s.length() < preString.length()
                            || (TextUtils.isEmpty(currParts[0]) && !TextUtils
                                    .isEmpty(prevParts[0]))) {
                        String deleteId = null;
                        // One character replaced: the changed id is the first current part not
                        // seen before. Deleting the trailing space of "123@ 456@ " gives ["123",
                        // "456@"]; "456@" is new, and cutting it at atSymbol yields "456".
                        if (mCount == 1) {
                            for (int i = 0; i < currParts.length; i++) {
                                boolean isNew = true;
                                for (int j = 0; j < prevParts.length; j++) {
                                    if (currParts[i].equals(prevParts[j])) {
                                        isNew = false;
                                    }
                                }
                                if (!isNew) {
                                    continue;
                                } else {
                                    // 删除
                                    String[] id = currParts[i].split(atSymbol);
                                    if (id != null && id.length > 0) {
                                        deleteId = id[0];
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Several characters replaced, as setText does: the removed id is the
                            // first earlier part that is gone, for example "456" when the parts go
                            // from ["123", "456"] to ["123"].
                            for (int i = 0; i < prevParts.length; i++) {
                                boolean isOld = true;
                                for (int j = 0; j < currParts.length; j++) {
                                    if (prevParts[i].equals(currParts[j])) {
                                        isOld = false;
                                    }
                                }
                                if (isOld) {
                                    deleteId = prevParts[i];
                                    break;
                                }
                            }
                        }

                        Methods.trace("", "-------deleteId==" + deleteId + "**");
                        int deleteIndex = -1;
                        // A null or non-numeric deleteId, such as "456 " left after deleting an
                        // atSymbol, makes parseLong throw, and the edit is left without
                        // unselecting anyone. An id no longer in idList gives -1, which
                        // removeAtFriend ignores.
                        try {
                            deleteIndex = idList.indexOf(Long.parseLong(deleteId));
                        } catch (Exception e) {
                            return;
                        }
                        Methods.trace("", "-------deleteIndex==" + deleteIndex + "**");
                        Methods.trace("", "-------idList==" + idList + "**");
                        removeAtFriend(Long.parseLong(deleteId), deleteIndex);
                    }
                    if (inputEdit.getText().toString().equals("")) {
                    }
                }
            }
        });
    }

    private void removeAtFriend(Long id, int index) {
        // Removes one friend by index from both lists, rebuilds the edit box and then unchecks the
        // row; index -1 does nothing.
        if (index != -1) {
            idList.remove(index);
            nameList.remove(index);
            Methods.trace("", "-------idList.size==" + idList.size() + "**");
            Methods.trace("", "-------nameList.size==" + nameList.size() + "**");
            refreshEditText();
            dataHolder.friendCheckStates.put(id, false);
            selectAdapter.notifyDataSetChanged();
        }
    }

    private List findAtPositions() {
        // Returns 0 followed by the offset of every atSymbol in idListStr: [0, 3, 8] for "123@
        // 456@ " and just [0] for an empty string. Each search starts one past the last hit, so a
        // symbol at offset 0 would not be found.
        List positions = new ArrayList();
        int indexValue = 0;
        int searchFromIndex = 0;
        positions.add(0);
        while (indexValue >= 0 && indexValue < idListStr.length()) {
            indexValue = idListStr.indexOf(atSymbol, ++searchFromIndex);
            Methods.trace("exampleapp", "--indexvalue ==" + indexValue);
            if (indexValue >= 0) {
                searchFromIndex = indexValue;
                positions.add(indexValue);
            }
        }

        return positions;
    }
    private ImageLoader imageLoader;
    int atType;

    private static void launchForUser(Context context, int privacy, long userId) {
        // Starts this fragment for another user's friends with no preselection; a null context or
        // a negative id throws before anything starts.
        if (context == null) {
            throw new NullPointerException("Application context must not be null!");
        }

        if (userId < 0) {
            throw new IllegalArgumentException("Illegal user id!");
        }

        Bundle args = new Bundle();

        args.putLong("userId", userId);

        args.putInt("privacy", privacy);

        args.putInt("currentAtCount", 0);

        TerminalIAcitvity.startFragmentWithParams(context, AtFriendsFragment.class, args, null);
    }

    private static void launchFromVoice(Context context, String ats, int currentAtCount) {
        // Starts with the current user's own list (userId 0, privacy 0) and a preselection parsed
        // from ats. The id array is sized to currentAtCount and stays null when that is 0;
        // onCreate reads it only up to the first 0 entry. A null ats passes neither ids nor names.
        Bundle args = new Bundle();
        args.putLong("userId", 0);
        args.putInt("privacy", 0);
        args.putInt("currentAtCount", currentAtCount);
        long[] idList = null;
        ArrayList<String> nameList = null;
        if (currentAtCount > 0) {
            idList = new long[currentAtCount];
        }
        if (ats != null) {
            nameList = new ArrayList<String>();
            AtFreqFriendsTools.parseAtNamesAndIds(ats, idList, nameList);
        } else {
            idList = null;
        }

        args.putInt("type", 8);
        args.putLongArray("idList", idList);
        args.putStringArrayList("nameList", nameList);
        args.putBoolean("fromvoice", true);

        TerminalIAcitvity.startFragmentWithParams(context, AtFriendsFragment.class, args, null);

    }

    @SuppressWarnings("deprecation")
    private void restoreState(Bundle savedInstanceState) {
        // Defaults to 8 when no bundle is given; otherwise the bundle's "type" overwrites it.
        atType = 8;// feed表情广播
        if (savedInstanceState != null) {
            fromActivity = savedInstanceState.getInt("from_which_activity");
            savedInstanceState.getBoolean("fromvoice");
            atType = savedInstanceState.getInt("type");
            userId = savedInstanceState.getLong("userId", 0);
            privacy = savedInstanceState.getInt("privacy");
            // Privacy 0 means the user's own list, so any stored userId is dropped.
            if (privacy == 0) {
                userId = 0;
            }
            idList.clear();
            nameList.clear();
            long[] ids = savedInstanceState.getLongArray("idList");

            nameList = savedInstanceState.getStringArrayList("nameList");;
            // Ids are copied until the first 0 entry; if either array is missing, the ids stay
            // empty and the names are replaced by a fresh empty list.
            if (ids != null && nameList != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != 0) {
                        idList.add(ids[i]);
                    } else {
                        break;
                    }
                }
            } else {
                nameList = new ArrayList<String>();
            }
        }
    }

    @Override
    public final CommonFriendListLayoutHolder getLayoutHolder() {
        // Created lazily and then reused for the fragment's lifetime; getDataHolder follows the
        // same pattern.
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

    @Override
    public final CommonFriendListAdapter getFriendAdapter() {
        // Built once from the dataHolder and layoutHolder fields as they are at the first call, so
        // getDataHolder and getLayoutHolder must have run before; this fragment becomes the row
        // tap listener.
        if (selectAdapter == null) {
            selectAdapter = new FriendSelectAdapter(activity, dataHolder, layoutHolder.friendListView, layoutHolder);
            selectAdapter.setItemSelectListener(this);
        }
        return selectAdapter;
    }

    @SuppressWarnings("deprecation")
    protected final void loadData() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                int cType = atType;
                // Shows the loading flipper only on first loads, not during a refresh, and hides
                // the letter index (INVISIBLE keeps its space) while data is fetched.
                if (!isFlipperShowing() && !refreshing) {
                    showFlipperView();
                }
                layoutHolder.letterListView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group2, int checkedid2) {
        // Maps the three radio buttons to tabs 0, 1 and 2; any other id is ignored.
        switch (checkedid2) {
            case R.id.rb_at_frequent_friends:
                selectTab(0);
                break;
            case R.id.rb_at_friends:
                selectTab(1);
                break;
            case R.id.rb_at_public_page:
                selectTab(2);
                break;
        }

    }

    @Override
    public final void onFriendItemSelected(FriendItem item) {
        Map friendCheckStates = dataHolder.friendCheckStates;
        // Only rows present in friendCheckStates can be toggled; currentState is the state the row
        // would switch to.
        if (friendCheckStates != null && item!=null && friendCheckStates.containsKey(item.getUserId())) {
            boolean currentState = !((Boolean) friendCheckStates.get(item.getUserId())).booleanValue();
            if (currentState) {
                // 判断选中@好友不能大于最大值
                if (reachedLimit()) {
                    Methods.showToast(RenrenApplication.getApplication().getResources()
                            .getString(R.string.Feed_at_too_many_person), true);
                    return;
                } else {
                    // A row shown as unchecked whose id is already selected is treated as a
                    // deselect: it is removed from both lists and the state flipped back to false.
                    if (!idList.contains(item.getUserId())) {
                        idList.add(item.getUserId());
                        nameList.add(item.getTitle2());
                    }else {
                        idList.remove(item.getUserId());
                        nameList.remove(item.getTitle2());
                        currentState = !currentState ;
                    }
                }
            }else {
                idList.remove(item.getUserId());
                nameList.remove(item.getTitle2());
            }
            // The new state is stored, the chips are rebuilt and the keyboard is hidden.
            friendCheckStates.put(item.getUserId(), currentState);
            refreshEditText();
            Methods.hideSoftInput(inputEdit);
        }
    }

    @Override
    public final void onRefresh() {
        // Marks a pull-down refresh, so the loaders bypass their caches, then reloads the current
        // tab.
        refreshing = true;
        requestPrivacy();
    }

    @Override
    public final void onLoadMore() {
    }

    public final void clearAtSearch() {
        // Empties the adapter's section and extra keys at once and shows the empty view on the UI
        // thread; called when a tab's list came back empty or the friend list failed.
        selectAdapter.sectionKeys.clear();
        selectAdapter.extraKeys.clear();
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                errorView.showErrorRes(R.drawable.common_ico_nofriend, R.string.common_friends_null);
            }
        });
    }


    @Override
    public final void onAnimationStart(Animation animation) {
        // The initial load starts when this animation callback fires, not in onCreate.
        requestPrivacy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {

            // Reads the launch arguments the same way restoreState reads a saved bundle.
            fromActivity = args.getInt("from_which_activity");
            args.getBoolean("fromvoice");
            atType = args.getInt("type");
            userId = args.getLong("userId", 0);
            privacy = args.getInt("privacy");
            // Privacy 0 means the user's own list, so any passed userId is dropped.
            if (privacy == 0) {
                userId = 0;
            }
            idList.clear();
            nameList.clear();
            long[] ids = args.getLongArray("idList");
            nameList = args.getStringArrayList("nameList");
            // Ids are read until the first 0, matching the zero-filled slots launchFromVoice may
            // leave; missing ids or names leave the selection empty with a fresh name list.
            if (ids != null && nameList != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != 0) {
                        idList.add(ids[i]);
                    } else {
                        break;
                    }
                }
            } else {
                nameList = new ArrayList<String>();
            }
        } else {
            atType = 8;
        }

        // atType ends as 8 whatever the arguments held.
        atType = 8;
        ImageLoaderManager.getInstanceForContext(1, getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutHolder.friendListView.setOnPullDownListener(this);
        // errorView is created here, so setLoadingState and clearAtSearch depend on this having
        // run before they do.
        errorView = new EmptyErrorView(activity, rootView, layoutHolder.friendListView);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.at_friend_list, null);

        inputEdit = (SelectedEditText) rootView.findViewById(R.id.at_friend_chooser_textbox);

        tabGroup = (SegmentedRadioGroup) rootView.findViewById(R.id.at_button_group);
        // Registers this fragment for tab changes as soon as the radio group is found.
        showTabs();

        inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                                if (atPositions != null) {
                                    // Maps the cursor to a chip. selectionOffset minus the
                                    // separator length must equal an entry of atPositions, and the
                                    // chip before that entry is removed. With [0, 3, 8], a value
                                    // of 9 finds 8 at entry 2 and removes chip 1.
                                    int index = atPositions.indexOf(inputEdit.selectionOffset - separatorLength) - 1;

                                    if (index < 0 || index >= (Long)idList.get(index)) {
                                        break;
                                    }
                                    removeAtFriend((Long)idList.get(index), index);
                                }
                        break;
                    default:
                        break;
                }
                // Returns false so the edit box still handles the touch itself, including moving
                // the cursor.
                return false;
            }
        });

        addTextWatcher();
        // 监听返回键
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back finishes the activity directly without sending the result broadcast; key
                // repeats are ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    activity.finish();
                    result = true;
                }
                return result;
            }
        });

        attachFlipperView(rootView);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the chips when a preselection from the arguments or an earlier pass exists, so
        // they appear once the view is ready.
        if (idList.size() > 0) {
            refreshEditText();
        }
    }
}
