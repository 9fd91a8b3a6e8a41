/*
 * Abstract sectioned friend-list adapter: reload copies the display list, section positions,
 * labels and per-section letter maps from a CommonFriendListDataHolder and then redraws. Section
 * header rows get a grid of initial letters through CommonFirstNameAdapter, whose cells call
 * bindNameHolder to scroll the CommonFriendListView. Headers with more than four letters can be
 * expanded or collapsed through toggleColumns and applyExpansion. The constructor installs a
 * FriendOnscrollListener on the list view. Subclasses supply getView and must set sectionHolder
 * before bindSectionHeader runs.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.meltavex.concept.android.R;

public abstract class CommonFriendListAdapter extends BaseCommonFriendsListAdapter
        implements SectionIndexer {

    private FriendOnscrollListener scrollListener;
    protected CommonFriendListLayoutHolder layoutHolder;
    public CommonFriendListDataHolder dataHolder;
    protected CommonFriendListView listView;
    public List items = new ArrayList();
    /**
     * bindSectionHeader writes into this holder, so a subclass must assign it before calling that
     * method.
     */
    protected CommonFriendListAdapter$ViewHolderSeprator sectionHolder;
    private static int initialColumns = 1;       //最初时候的列数
    /**
     * Cells per grid row; both rowCount and the threshold for expanding use it.
     */
    private static int columnCount = 4;          //每行的最大列数
    private static int lastColumnIndex;
    private int selectedIndex;
    /**
     * bindNameHolder tests membership with a String such as "11", so only String entries ever
     * match.
     */
    public List sectionKeys = new ArrayList();
    public List extraKeys = new ArrayList();
    /**
     * Looked up by the boxed Integer position of a section header row.
     */
    private Map groups = new TreeMap();         //存放分组序号和对应的字母表


    public CommonFriendListAdapter(
            Activity activity,
            CommonFriendListDataHolder dataHolder,
            CommonFriendListView listView,
            CommonFriendListLayoutHolder layoutHolder
    ) {


        super(activity);


        this.dataHolder = dataHolder;
        this.layoutHolder = layoutHolder;
        this.listView = listView;


        // The listener takes the list view, this adapter and both holders, so it is made only
        // after those fields are assigned.
        scrollListener = new FriendOnscrollListener(this.listView, this, this.dataHolder, this.layoutHolder);
        this.listView.setOnScrollListener(scrollListener);


    }

    /**
     * 获取指定位置的好友
     *
     * @param position
     */
    public final FriendItem getFriend(int position) {
        // Throws for positions outside items, and the cast needs every entry to be a FriendItem.
        return (FriendItem) items.get(position);
    }


    /**
     * 重装数据
     */
    public final void reload() {
        // All four collections are cleared and refilled together, so positions, labels and letter
        // maps match items before the single redraw.
        this.items.clear();
        this.sectionKeys.clear();
        this.extraKeys.clear();
        this.groups.clear();
        this.items.addAll(dataHolder.getDisplayList());
        this.sectionKeys.addAll(dataHolder.getSectionPositions());
        this.extraKeys.addAll(dataHolder.getSectionLabels());
        this.groups.putAll(dataHolder.getSectionGroups());
        this.notifyDataSetChanged();
    }

    /**
     * 控制是否展现展开和合起状态
     *
     * @param isBig
     * @param arrowLayout
     * @param headerView
     * @param itemCount
     * @return
     */
    public static boolean applyExpansion(boolean isBig,
                                          View arrowLayout, View headerView, int itemCount) {
        // A true input collapses: the grid fills the parent's height, the arrow layout loses its
        // background and the open icon shows. A false input expands the grid to
        // SECTION_HEADER_HEIGHT times itemCount pixels and shows the close icon. The result is
        // always the opposite of the input.
        if (isBig) {
            LinearLayout.LayoutParams paramsGrid = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsGrid.weight = 1;
            headerView.findViewById(R.id.grid).setLayoutParams(paramsGrid);
            arrowLayout.setBackgroundResource(0);
            ImageView imageView = (ImageView) headerView.findViewById(R.id.friend_item_open_icon);
            imageView.setImageResource(R.drawable.v5_0_1_friend_item_open_icon);
            isBig = false;
        } else {
            //每行的高度乘以行数
            int paramsHeight = CommonFriendListLayoutHolder.SECTION_HEADER_HEIGHT * itemCount;
            // For example, itemCount 3 makes the grid three header heights tall.
            LinearLayout.LayoutParams paramsGrid = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, paramsHeight);
            paramsGrid.weight = 1;
            headerView.findViewById(R.id.grid).setLayoutParams(paramsGrid);
            ImageView imageView = (ImageView) headerView.findViewById(R.id.friend_item_open_icon);
            imageView.setImageResource(R.drawable.v5_0_1_friend_item_close_icon);
            isBig = true;
        }
        return isBig;
    }

    /**
     * Returns null when groups has no entry for this position.
     */
    private Map getGroupMap(int index) {
        int mapIndex = index ;
        return (Map) groups.get(mapIndex);

    }

    /**
     * 获取列表的行数
     *
     * @param size
     * @return
     */
    private static int rowCount(int size) {
        // Ceiling division: with 4 columns, 9 letters gives 2 remainder 1, so 3 rows, and 8 gives
        // exactly 2.
        if (size % columnCount == 0)
            return size / columnCount;
        else
            return (size / columnCount) + 1;
    }


    protected final void bindSectionHeader(final View view, final int position) {
        // 获取索引字母
        char c = getFriend(position).getFirstLetter();
        // sectionHolder must already point at this header's views; the title is the first letter
        // of the friend at this position.
        sectionHolder.titleText.setText(String.valueOf(c));
        sectionHolder.gridView.setVisibility(View.VISIBLE);

        // 获取该位置分组的字母表
        final Map map = getGroupMap(position);
        // 取出字母个数
        int size = 0;
        // When the position has no letter map, the grid keeps whatever adapter and listener the
        // recycled header already had.
        if (map != null && map.size() != 0) {
            size = map.size();
            // Each bind starts collapsed: passing true applies the collapsed layout, and the
            // returned state is dropped.
            applyExpansion(true, sectionHolder.gridContainer, view, size);
            LinearLayout.LayoutParams paramsGrid;
            // Up to four letters fit in one row, so the arrow is hidden; five letters keep the
            // arrow and expand to rowCount(5) = 2 rows.
            if (size <= columnCount) {
                paramsGrid = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                paramsGrid.weight = 1;
                sectionHolder.gridView.setLayoutParams(paramsGrid);
                sectionHolder.arrowIcon.setVisibility(View.INVISIBLE);
            } else {
                sectionHolder.arrowIcon.setVisibility(View.VISIBLE);
            }
            // 数据对象适配
            final CommonFirstNameAdapter adapter = new CommonFirstNameAdapter(context, this);
            adapter.setData(map);
            sectionHolder.gridView.setAdapter(adapter);

            View.OnClickListener clickListener = new View.OnClickListener() {
                // The expanded state lives in this listener, which is new on each bind, so a
                // rebound header starts collapsed again.
                private boolean isBig = false;

                public void onClick(View v) {
                    isBig = toggleColumns(position, v, view, adapter, isBig);
                }
            };
            sectionHolder.gridContainer.setOnClickListener(clickListener);
        }
    }

    /**
     * 第一层列表绑定操作函数
     *
     * @param holder
     * @param position
     */
    public final void bindNameHolder(CommonFirstNameAdapter$NameViewHolder holder, final int position) {

        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Methods.trace("", "--on click name " + position);
                Methods.recordAction(String.valueOf(10130));
                // Turns the letter's key into a list row by adding the header count and
                // subtracting one; for example, key 10 with 2 headers gives row 11.
                int clickPosition = position + listView.getHeaderViewsCount() - 1;
                // When key minus one is a section position, the row is selected directly and the
                // sticky header gets the collapsed layout; otherwise the row after clickPosition
                // is placed below the sticky header's height.
                if (sectionKeys.contains("" + (position - 1))) {
                    listView.setSelection(clickPosition);
                    applyExpansion(true, layoutHolder.searchResultLayout, layoutHolder.stickyHeaderLayout, 0);
                } else {
                    int height = layoutHolder.stickyHeaderLayout.getHeight();
                    int mHeaderHeight = height == 0 ? CommonFriendListLayoutHolder.SECTION_HEADER_HEIGHT : height;  //不正常情况下赋予一个初值防止错误
                    listView.setSelectionFromTop(clickPosition + 1, mHeaderHeight);
                    Methods.trace("", "--from top y==" + mHeaderHeight);
                }
                // A one-pixel smooth scroll follows the jump, and the sticky header's margins are
                // reset to zero.
                listView.smoothScrollBy(1, 0);
                layoutHolder.headerLayoutParams.setMargins(0, 0, 0, 0);
            }
        });
    }

    /**
     * 处理点击姓氏部分的列表事件
     *
     * @param position
     * @param v
     * @param headerView
     * @param first_adapter 姓氏首字母列表的适配器
     * @param isBig         当前是否为展开状态
     */

    public final boolean toggleColumns(int position, View v, View headerView, CommonFirstNameAdapter first_adapter, boolean isBig) {
        // Only groups larger than columnCount toggle; smaller ones return isBig unchanged, so a
        // group of 4 letters never expands.
        Map location_map = getGroupMap(position);
        if (location_map != null && location_map.size() > columnCount) {
            int count = rowCount(location_map.size());
            isBig = applyExpansion(isBig, v, headerView, count);

            first_adapter.notifyDataSetChanged();
        }
        return isBig;
    }

    public final Map getGroups() {
        return this.groups;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; getPositionForSection treats section as a character code
        // instead.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 根据索引判断是何种类型的布局
     *
     * @param position 索引
     * @return 布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // The view type is the friend's group flag, which must be 0 or 1 to fit the two view
        // types; a null entry maps to type 0.
        return getFriend(position) != null ? getFriend(position)
                .getGroupFlag() : 0;
    }


    @Override
    public int getPositionForSection(int section) {
        // A linear scan returns the first row whose first letter equals the code, so 65 finds the
        // first 'A' row, and -1 means no match.
        for (int i = 0; i < getCount(); i++) {
            if (getFriend(i).getFirstLetter() == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across reload.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
