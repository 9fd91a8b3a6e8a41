/*
 * Scroll listener that keeps the friends list overlays in step with scrolling. Each onScroll
 * records the first visible item and resets the sticky header margin while adapter.enabled is set.
 * It then shows or hides the sticky header by position and list state, and calls the list view's
 * updateHeaderForPosition and updateStickyHeaders. The list view calls back updateHeaderForIndex
 * with a child index. That method finds the section holding the index, loads its names from
 * dataHolder.getSectionMap into the first-name adapter, and wires the click that expands the name
 * grid. The list view must be an ExpandableFriendListView, because onScroll casts it.
 */
package com.meltavex.concept.android.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.ui.ExpandableListViewScrollListener;
import com.meltavex.concept.android.view.ScrollOverExpandableListView;

import java.util.List;
import java.util.Map;

public class ExpandableFriendOnscrollListener extends ExpandableListViewScrollListener{


    ExpandableFriendsListAdapter adapter;
	private ExpandableFriendsListLayoutHolder layoutHolder;
	private ExpandableFriendsDataHolder dataHolder;
	boolean expanded = false;
	private int pendingOffset;
	/**
	 * Starts at -1, so the first section found always counts as a change.
	 */
	private int lastKey = -1;
	private ScrollOverExpandableListView listView;

	public ExpandableFriendOnscrollListener(ScrollOverExpandableListView listView
			, ExpandableFriendsListAdapter adapter
			, ExpandableFriendsDataHolder dataHolder
			, ExpandableFriendsListLayoutHolder layoutHolder) {
		super(adapter);
		this.adapter = adapter;
		this.layoutHolder = layoutHolder;
		this.dataHolder = dataHolder;
		this.listView = listView;
	}
    private void clearAdapter() {
    	adapter = null;
    }
    /**
     * 根据已经选定的按键更新常用用户的姓
     * @param value
     */
    public final void updateHeaderForIndex(int value) {
    	List listKeys = adapter.sectionKeys;

    	int tempIndex = 0;
    	int selectedIndex = -1;

		// sectionKeys must be ascending numeric strings; empty keys are skipped. With keys
		// "0","12","30": value 15 selects 12 at index 1, and value 40 selects 30 at index 2 from
		// the last-key branch. If the first key is 10, value 5 matches nothing and leaves
		// selectedIndex at -1.
		for (int i = 0; i < listKeys.size(); ++i) {
    		if (i < listKeys.size() - 1) {
	    		// Inside this branch i+1 is always smaller than the size, so the min has no
	    		// effect.
	    		int minIndex1 = Math.min(i + 1, listKeys.size());
		    	String key = (String)listKeys.get(i);
		    	String nextKey = (String)listKeys.get(minIndex1);
    			if(!TextUtils.isEmpty(key) && (value >= Integer.parseInt(key))
    					&& !TextUtils.isEmpty(nextKey) && (value < Integer.parseInt(nextKey))) {
    			    selectedIndex = Integer.parseInt((String)listKeys.get(i));
    				tempIndex = i;
    				break;
    			}
	    	} else {
		    	String key = (String)listKeys.get(i);
    			if(!TextUtils.isEmpty(key) && (value >= Integer.parseInt(key))) {
	    			selectedIndex = Integer.parseInt((String)listKeys.get(i));
    				tempIndex = i;
    			}
	    	}
    	}
    	// 如果常用联系人数目等于0 直接返回，不需要绘制头部
    	if (listKeys.size() == 0 || selectedIndex == -1) {
    		return;
    	}

    	Map  tmpMap = dataHolder.getSectionMap();

    	if ( tmpMap == null || tmpMap.size() == 0) {
    		return;
    	}

    	// selectedIndex is boxed to an Integer, so the section map must use Integer keys; a
    	// missing section gives null, which setNameMap ignores.
    	Map map = (Map)tmpMap.get(selectedIndex);

        layoutHolder.firstNameAdapter.setNameMap(map);
        //常用联系人
        layoutHolder.firstNameText.setText((CharSequence) adapter.commonGroups.get(tempIndex));
        if(map != null && map.size() != 0) {
            int size = map.size();
            // Up to four names fit on one line: the grid takes a weighted width and the clear icon
            // is hidden. Five or more show the icon.
            if (size <= 4) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1.0f;
                layoutHolder.firstNameGrid.setLayoutParams(lp);
                //隐蔽icon
                layoutHolder.clearIcon.setVisibility(View.INVISIBLE);
            } else {
                // 显示icon
                layoutHolder.clearIcon.setVisibility(View.VISIBLE);
                layoutHolder.clearIcon.postInvalidate();
            }

            final int selectedKey = selectedIndex;
            final LinearLayout stickyHeaderLayout = layoutHolder.stickyHeaderLayout;
            final ExpandableFirstNameAdapter firstNameAdapter = layoutHolder.firstNameAdapter;
            layoutHolder.firstNameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded flag is handed to updateSeparatorExpansion and its result kept
                    // here, so the state carries over between clicks.
                    expanded = adapter.updateSeparatorExpansion(selectedKey, v, stickyHeaderLayout, firstNameAdapter, expanded);
                }
            });

            // toggleSeparatorLayout is called only when the section changes, not on every scroll
            // inside the same section.
            if (selectedIndex != lastKey) {
                lastKey = selectedIndex;
                ExpandableFriendsListAdapter.toggleSeparatorLayout(true, stickyHeaderLayout, 0);
            }
            layoutHolder.firstNameAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof ScrollOverExpandableListView) {
            ScrollOverExpandableListView scrollView = (ScrollOverExpandableListView) view;
            scrollView.setFirstItemIndex(firstVisibleItem);
		}

        // The margin reset runs only when enabled was already true on entry; enabled is then set
        // true, so the reset runs on every later call unless other code clears the flag.
        if(adapter.enabled){
			layoutHolder.stickyHeaderParams.setMargins(0,CommonFriendListLayoutHolder.LETTER_BAR_WIDTH,0,0);
            adapter.pendingPosition = 0;
        }
        adapter.enabled = true;
        if(firstVisibleItem - 1> 0){
        	if(layoutHolder.stickyHeaderLayout.getVisibility() == View.GONE){
        		layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
                layoutHolder.stickyHeaderLayout.invalidate();
        	}
        }
        // A getState() value of 1 hides the sticky header, and this check runs after the show step
        // so that hiding takes priority.
        if(this.listView.getState() == 1){
        	layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
        }
		// In the first two positions (firstVisibleItem 0 or 1), the sticky header is always
		// hidden.
		if(firstVisibleItem - 1 <= 0){
			layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
		}
        //置位
        int offsetPos = firstVisibleItem - 1;
        ((ExpandableFriendListView) this.listView).updateHeaderForPosition(offsetPos + 1);
        ExpandableFriendListView baseListView = (ExpandableFriendListView) this.listView;
        baseListView.updateStickyHeaders(offsetPos + 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

}
