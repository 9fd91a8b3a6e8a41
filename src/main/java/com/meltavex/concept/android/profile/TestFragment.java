package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.newsfeed.NewsfeedEventWrapper;
import com.meltavex.concept.android.newsfeed.NewsfeedFactory;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.profile.oct.UserContentSwitcher;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen on the cover layout of BaseProfileFragmentV2. Its three menu tabs (recent
 * visitors, the user's feed and more options) are shown in the one cover list by
 * UserContentSwitcher, which reads the "more" rows from menuTitles and menuListeners.
 */
public class TestFragment extends BaseProfileFragmentV2 {

    /** Labels and click listeners of the "more" tab, by position. */
    public ArrayList<String> menuTitles = new ArrayList<String>();
    public ArrayList<View.OnClickListener> menuListeners = new ArrayList<View.OnClickListener>();

    private long uid;
    private UserContentSwitcher contentSwitcher;
    private final List menuList = new ArrayList();

    @Override
    protected void initData() {
        // Without a "uid" argument the own profile is shown.
        Bundle bundle = this.arguments;
        uid = bundle != null && bundle.containsKey("uid") ? bundle.getLong("uid") : Variables.userId;
    }

    @Override
    protected void initContentViews() {
        attachFlipperView(this.contentView8);
        contentSwitcher = new UserContentSwitcher(uid, this, this.activity, this.coverListView);
        // The switcher starts with no tab selected, so this call builds the newsfeed tab.
        contentSwitcher.switchTab(UserContentSwitcher.TAB_TYPE.NEWSFEED);
        selectMenuItem(1);
    }

    @Override
    protected List getMenuItems() {
        menuList.clear();
        menuList.add(new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, 0,
                R.string.profile_tab_visitors, createTabListener(UserContentSwitcher.TAB_TYPE.VISITORS, 0), false));
        menuList.add(new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, 0,
                R.string.profile_tab_newsfeed, createTabListener(UserContentSwitcher.TAB_TYPE.NEWSFEED, 1), true));
        menuList.add(new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, 0,
                R.string.profile_tab_more, createTabListener(UserContentSwitcher.TAB_TYPE.MORE_OPTIONS, 2), false));
        return menuList;
    }

    private View.OnClickListener createTabListener(final int tab, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenuItem(position);
                if (contentSwitcher != null) {
                    contentSwitcher.switchTab(tab);
                }
            }
        };
    }

    /** No cover pages: the pager stays without an adapter. */
    @Override
    protected BaseProfileFragmentV2$CoverPagerAdapter createCoverAdapter() {
        return null;
    }

    /** The tab's adapter as the cover list shows it, with the swing-in animation. */
    public final ListAdapter wrapAdapter(BaseAdapter adapter) {
        return wrapWithSwingAnimation(adapter);
    }

    /** Shows the loading indicator while the cover list has no rows of its own yet. */
    public final void updateLoadingView() {
        ListAdapter adapter = this.coverListView == null ? null : this.coverListView.getAdapter();
        int rows = adapter == null ? 0 : adapter.getCount() - this.coverListView.getHeaderViewsCount()
                - this.coverListView.getFooterViewsCount();
        setLoadingVisible(rows <= 0);
    }

    /** The feed rows of a feed_list array as events bound to this fragment. */
    public final ArrayList parseNewsfeed(JsonArray jsonArray) {
        ArrayList list = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                NewsfeedItem newsfeedItem = NewsfeedFactory.parseFeed((JsonObject) jsonArray.get(i));
                newsfeedItem.hideHeader(true);
                newsfeedItem.setBucketId(uid);
                list.add(NewsfeedEventWrapper.createEvent(newsfeedItem, this));
            }
        }
        return list;
    }

    @Override
    public void onLoadMore() {
        if (contentSwitcher != null) {
            contentSwitcher.loadMoreOfCurrentTab();
        }
    }

    @Override
    public void onRefreshStart() {
        if (contentSwitcher != null) {
            contentSwitcher.refresh();
        }
    }
}
