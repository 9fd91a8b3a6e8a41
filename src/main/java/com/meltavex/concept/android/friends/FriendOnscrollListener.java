/*
 * Keeps a sticky section header in step with scrolling of the friend list. onScroll shows the
 * header once the first visible row lies past the list's header views. It hides the header for an
 * empty list, during search or while touch scrolling. It then finds the section holding that row
 * by comparing the position with the adapter's sectionKeys, fills the header's first-name grid
 * from that section's group map and attaches a click handler. It also records the first visible
 * section-header row as the list's stickyPosition and asks the list to update its header offset.
 * onScrollStateChanged hides the soft keyboard when a drag or fling starts.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;

import java.util.List;
import java.util.Map;

public class FriendOnscrollListener extends ListViewScrollListener {
	private ScrollOverListView listView;
	private CommonFriendListLayoutHolder layoutHolder;
	private CommonFriendListDataHolder dataHolder;
	/**
	 * Key of the section whose header was last expanded; starting at -1 makes the first matched
	 * section trigger applyExpansion.
	 */
	private int lastGroupIndex = -1;
	private int scrollOffset;
	/**
	 * Package-private so FriendOnscrollListener$1 can read it and store the value toggleColumns
	 * returns on each header click.
	 */
	boolean stickyHeaderShown = false;
	/**
	 * Package-private for the same click handler; onScroll casts it to CommonFriendListAdapter, so
	 * any other adapter type fails with ClassCastException.
	 */
	BaseAdapter listAdapter;

	public FriendOnscrollListener(ScrollOverListView listView, BaseAdapter adapter,
			CommonFriendListDataHolder dataHolder, CommonFriendListLayoutHolder layoutHolder) {
		super(adapter);
		this.listAdapter = adapter;
		this.layoutHolder = layoutHolder;
		this.dataHolder = dataHolder;
		this.listView = listView;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (view instanceof ScrollOverListView) {
			((ScrollOverListView) view).setFirstItemIndex(firstVisibleItem);
		}
		// With no items there is nothing to head, so the header is hidden and the section lookup
		// below is skipped.
		if (listAdapter.getCount() == 0) {
			layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
		} else {

			// Position counted past the list's header views, plus one: with one header view,
			// firstVisibleItem 0 gives 0 (header hidden) and firstVisibleItem 3 gives 3, so index1
			// below is 2.
			int visiblePosition = firstVisibleItem - listView.getHeaderViewsCount() + 1;
			if (visiblePosition > 0) {
				if (layoutHolder.stickyHeaderLayout.getVisibility() == View.GONE) {
					layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
					layoutHolder.stickyHeaderLayout.invalidate();
				}
			} else {
				if (visibleItemCount != 0) {
					layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
				}
			}

			// Runs after the show step, so a header made visible in this same call is hidden again
			// while searching or while the finger drags the list.
			if (dataHolder.isSearching()
					|| listView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
			}
			if (visiblePosition <= 0) {
			    
				layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
			}
			// The section lookup needs at least one visible row and a position at or past the
			// first data row.
			if (visibleItemCount != 0 && visiblePosition - 1 >= 0) {
			    int key = -1;
				int index = 0;
				int index1 = visiblePosition - 1;
				
				List<String> sectionKeys = ((CommonFriendListAdapter) listAdapter).sectionKeys;
				// Each key is parsed as a start position; a pair matches when key[i] <= index1 <
				// key[i+1], and the last key matches when index1 >= it. Example: keys "0","5","12"
				// with index1 7 stop at i=1 (key 5), while index1 20 matches no pair and falls to
				// the last key, 12, index 2. A pair with an empty key is skipped; a non-numeric
				// key makes parseInt throw out of onScroll.
				for (int i = 0; i < sectionKeys.size(); i++) {
				    if(i < sectionKeys.size()-1){
				        int nextIndex = Math.min(i + 1, sectionKeys.size());
				        String key1 = sectionKeys.get(i);
				        String key2 = sectionKeys.get(nextIndex);
				        if(!TextUtils.isEmpty(key1)&& (index1 >= Integer.parseInt(key1)) 
				                && !TextUtils.isEmpty(key2)&&index1 < Integer.parseInt(key2)){
				            key = Integer.parseInt(sectionKeys.get(i));
				            index = i; 
				            break;
				        }
				    }else if(sectionKeys.get(i)!=null && !TextUtils.isEmpty(sectionKeys.get(i))){
				        if(index1 >= Integer.parseInt(sectionKeys.get(i))){
				            key = Integer.parseInt(sectionKeys.get(i));
				            index = i;
				        }
				        
				    }
					
				}
				
				// key stays -1 when nothing matched, leaving the header's current content in
				// place.
				if (sectionKeys.size() != 0 && key != -1) {
    				Map groups = ((CommonFriendListAdapter) listAdapter)
    						.getGroups();
    				if (groups != null && groups.size() != 0) {
    				    
    				    // The int key is boxed to Integer for the lookup, so the groups map only
    				    // hits if it is keyed by Integer; a miss gives null, which setData still
    				    // receives.
    				    Map iFriendItemListMap = (Map) groups
    							.get(key);
    					// Wrap width, full height and weight 1 let the grid take the row's
    					// leftover width in its LinearLayout.
    					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    							LinearLayout.LayoutParams.WRAP_CONTENT,
    							LinearLayout.LayoutParams.FILL_PARENT);
    					params.weight = 1;

    					layoutHolder.firstNameGrid.setLayoutParams(params);
    					LinearLayout layout = layoutHolder.stickyHeaderLayout;
    					CommonFirstNameAdapter firstNameAdapter = layoutHolder.firstNameAdapter;
    					final int temp = key;
    					layoutHolder.firstNameAdapter.setData(iFriendItemListMap);
    					// extraKeys is read at the same index as the matched section key, so it
    					// needs an entry for every section.
    					layoutHolder.noResultView.setText((CharSequence) ((CommonFriendListAdapter) listAdapter).extraKeys
    							.get(index));
    					// A fresh handler is attached on each pass so a click toggles the section
    					// currently under the header.
    					layoutHolder.searchResultLayout
    							.setOnClickListener(new FriendOnscrollListener$1(this,
    									temp, layout, firstNameAdapter));
    					if (iFriendItemListMap != null && iFriendItemListMap.size() != 0) {

    						// Four entries or fewer hide clearIcon with INVISIBLE, which keeps its
    						// space in the layout; more entries show it.
    						if (iFriendItemListMap.size() <= 4) {
    							layoutHolder.clearIcon.setVisibility(View.INVISIBLE);
    						} else {
    							layoutHolder.clearIcon.setVisibility(View.VISIBLE);
    							layoutHolder.clearIcon.postInvalidate();
    						}
    						// Expansion runs only when the section changes, so scrolling inside
    						// one section does not re-run applyExpansion.
    						if (key != lastGroupIndex) {
    							lastGroupIndex = key;
    							CommonFriendListAdapter.applyExpansion(true,
    									layoutHolder.searchResultLayout, layout, 0);
    						}
    						layoutHolder.firstNameAdapter.notifyDataSetChanged();
    					}
    				}
				}
				// 设置HeaderView
				int pos = -1;
				// Finds the first visible row of view type 1, the section-header type in
				// FriendSelectAdapter.getView; positions here include header views because they
				// come straight from firstVisibleItem and the list's own adapter.
				for (int i = 0; i < visibleItemCount; i++) {
					if (listView.getAdapter().getItemViewType(firstVisibleItem + i) == 1) {
						pos = firstVisibleItem + i;
						((CommonFriendListView) listView).stickyPosition = pos;
						break;
					}
				}
				// With no section-header row on screen, stickyPosition is cleared to -1 before the
				// offset update.
				if (pos == -1) {
					((CommonFriendListView) listView).stickyPosition = -1;
				}
				((CommonFriendListView) listView)
						.updateHeaderOffset((CommonFriendListView) listView);

			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// The keyboard is dismissed when a drag or fling starts; the idle state leaves it alone.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			hideKeyboard();
		}

	}

	/**
	 * Hides the soft keyboard attached to the search field's window through the application's
	 * InputMethodManager; does nothing when there is no search field.
	 */
	private void hideKeyboard() {
		Methods.trace("", "---execute all friends hidekeyboard");
		if (layoutHolder.searchEditText != null) {
			Binder binder = (Binder) layoutHolder.searchEditText.getWindowToken();
			((InputMethodManager) RenrenApplication.getApplication().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binder, 0);
		}
	}

	/**
	 * Same section lookup and header fill as onScroll, but visiblePosition is compared against the
	 * keys as given, with no minus one.
	 */
	private void updateSectionHeader(int visiblePosition) {

		int key = -1, index = 0;
		List<String> sectionKeys = ((CommonFriendListAdapter) listAdapter).sectionKeys;
		for (int i = 0; i < sectionKeys.size(); i++) {
		    if(i < sectionKeys.size()-1){
		        int nextIndex = Math.min(i + 1, sectionKeys.size());
		        String key1 = sectionKeys.get(i);
		        String key2 = sectionKeys.get(nextIndex);
		        if(!TextUtils.isEmpty(key1)&&(visiblePosition >= Integer.parseInt(key1) )
		                && !TextUtils.isEmpty(key2)&&visiblePosition < Integer.parseInt(key2) ){
		            key = Integer.parseInt(sectionKeys.get(i));
                    index = i; 
                    break;
		        }
		    }else if(sectionKeys.get(i)!=null && !TextUtils.isEmpty(sectionKeys.get(i))){
		        if(visiblePosition >= Integer.parseInt(sectionKeys.get(i))){
                    key = Integer.parseInt(sectionKeys.get(i));
                    index = i;
                }
		    }
        
		}

		if (sectionKeys.size() != 0 && key != -1) {
    		Map groups = ((CommonFriendListAdapter) listAdapter)
    				.getGroups();
    		if (groups != null && groups.size() != 0) {
    		    
    			Map iFriendItemListMap = (Map) groups.get(key);
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    					LinearLayout.LayoutParams.WRAP_CONTENT,
    					LinearLayout.LayoutParams.FILL_PARENT);
    			params.weight = 1;
    			layoutHolder.firstNameGrid.setLayoutParams(params);
    			LinearLayout layout = layoutHolder.stickyHeaderLayout;
    			CommonFirstNameAdapter firstNameAdapter = layoutHolder.firstNameAdapter;
    			final int temp = key;
                layoutHolder.firstNameAdapter.setData(iFriendItemListMap);
                layoutHolder.noResultView.setText((CharSequence) ((CommonFriendListAdapter) listAdapter).extraKeys
                        .get(index));
    			layoutHolder.searchResultLayout
    					.setOnClickListener(new FriendOnscrollListener$1(this,
    							temp, layout, firstNameAdapter));
                if (iFriendItemListMap != null && iFriendItemListMap.size() != 0) {
                    
                    if (iFriendItemListMap.size() <= 4) {
                        layoutHolder.clearIcon
                                .setVisibility(View.INVISIBLE);
                    } else {
                        layoutHolder.clearIcon.setVisibility(View.VISIBLE);
                        layoutHolder.clearIcon.postInvalidate();
                    }
                    if (key != lastGroupIndex) {
                        lastGroupIndex = key;
                        CommonFriendListAdapter.applyExpansion(true,
                                layoutHolder.searchResultLayout, layout, 0);
                    }
                    layoutHolder.firstNameAdapter.notifyDataSetChanged();
                }
    		}
		}
	}

	private void releaseAdapter() {
		listAdapter = null;
	}
}
