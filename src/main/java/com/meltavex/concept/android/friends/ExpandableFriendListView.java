/*
 * Expandable list view for the friends screen that keeps two overlay views, held by layoutHolder,
 * aligned with the rows while scrolling. One is the group header, which shows the current group's
 * title and count; the other is the sticky letter header used for common groups. On each scroll,
 * the listener calls updateHeaderForPosition and then updateStickyHeaders. Each maps flat
 * positions through getExpandableListPosition, sets its overlay's visibility, and computes offsetY
 * so the overlay is pushed up as the next group or section row reaches the top. layoutHolder must
 * be set before scrolling begins, because both update methods use it without a null check.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.view.ScrollOverExpandableListView;

import java.util.TreeMap;

public class ExpandableFriendListView extends ScrollOverExpandableListView {

	private ExpandableFriendsDataHolder dataHolder;
	private ExpandableFriendsListAdapter adapter;
	private Paint paint;
	private int lastHeight;
	private int extraOffset;
	private int pendingPosition;
	private static View sharedView;
	private ExpandableFriendsListLayoutHolder layoutHolder;
	private int scrollCount = 0;
	private ExpandableFriendOnscrollListener onScrollListener;
	private Context context;
    /**
     * Offset shared by the header methods; each resets it to 0 before computing its own value.
     */
    private int offsetY;

	public ExpandableFriendListView(Context context) {
    	super(context);
        initView(context);
    }

    public ExpandableFriendListView(Context context, AttributeSet attributeset) {
    	super(context, attributeset);
        initView(context);
    }

    public ExpandableFriendListView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initView(context);
    }

    private void initView(Context c)
    {
        context = c;

        // The list is set to draw no fading edge, no scrolling cache, no dividers and no group
        // indicator.
        setVerticalFadingEdgeEnabled(false);
        setScrollingCacheEnabled(false);
        setDividerHeight(0);
        setCacheColorHint(0);
        setGroupIndicator(null);
    }

    /**
     * 调整header插入的margin
     *
     * @param v
     */
    private void adjustHeaderMargin(ExpandableFriendListView v) {
        // scrollCount goes up on each call and is compared with the first visible position to pick
        // a child row. For example, with scrollCount 5 and first position 3, child index 2 is
        // checked. If the threshold were 40 and that child's top were 10, offsetY would be -30; it
        // is never lower than -40.
        View torpView = v.getChildAt(0);
        if (torpView != null) {
            int torPos = v.getPositionForView(getChildAt(0));

            scrollCount++;
            if (scrollCount > torPos && (scrollCount - torPos) < getCount()) {
                final View item = getChildAt(scrollCount - torPos);
                final int threshold = CommonFriendListLayoutHolder.LETTER_BAR_HEIGHT;
                if (item.getTop() < threshold) {
                    offsetY = item.getTop() - threshold;
                    offsetY = Math.max(offsetY, -threshold);
                } else {
                    offsetY = 0;
                }
            } else {
                offsetY = 0;
            }
            layoutHolder.stickyHeaderParams.setMargins(0, CommonFriendListLayoutHolder.LETTER_BAR_WIDTH + offsetY, 0, 0);
        }
    }

    private void bindGroupHeader(final int i){
        if (dataHolder != null) {
            ExpandableFriendGroupModel group = dataHolder.getGroup(i);
            if (group != null) {
                String title = "";
                // The type codes match ExpandableFriendGroupModel's constants. An unknown type
                // leaves the title empty, and type 3 does not use the dataHolder prefix.
                switch (group.getType()) {
                    case 1:
                        title = dataHolder.getTitle()
                                + context.getResources().getString(R.string.title_mutual_friends);
                    break;
                    case 2:
                        title = dataHolder.getTitle()
                                + context.getResources().getString(R.string.title_near_friends);
                    break;
                    case 3:
                        title = context.getResources().getString(R.string.title_public_pages);;
                    break;
                    case 0:
                        title = dataHolder.getTitle()
                                + context.getResources().getString(R.string.title_group_friends);
                    break;
                    default:

                    break;
                }

                layoutHolder.titleView.setText(title);
                String countText = String.format(context.getResources().getString(R.string.title_friends_count), group.getCount());
                layoutHolder.countView.setText(countText);

                // Tapping the header toggles the expansion of the group it currently shows.
                layoutHolder.headerLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isGroupExpanded(i)) {
                            collapseGroup(i);
                        }else {
                            expandGroup(i);
                        }
                    }
                });
            }
        }
    }
    private void resetScrollCount(){
        scrollCount = 0;
    }


    /**
     * The header is visible for an expanded group row or any child row, and hidden for a collapsed
     * group row or a position with no item. It is then bound to the group that owns the position.
     */
    public final void updateHeaderForPosition(int position){
        offsetY = 0;

        long packPos = getExpandableListPosition(position);
        int pos = ExpandableListView.getPackedPositionType(packPos);

        if (pos == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            //group
            int groupPosition = ExpandableListView.getPackedPositionGroup(packPos);
            if (isGroupExpanded(groupPosition)) {
                layoutHolder.headerLayout.setVisibility(View.VISIBLE);
            }else{
                layoutHolder.headerLayout.setVisibility(View.GONE);
            }

            bindGroupHeader(groupPosition);
        } else if (pos == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            //child
            layoutHolder.headerLayout.setVisibility(View.VISIBLE);

            int groupPosition = ExpandableListView.getPackedPositionGroup(packPos);
            bindGroupHeader(groupPosition);
        }else{
            layoutHolder.headerLayout.setVisibility(View.GONE);
        }

        // Adapter positions are turned into child indexes by subtracting the first visible
        // position, because getChildAt counts only the rows on screen.
        int torPos = this.getPositionForView(this.getChildAt(0));
        int currentPos = position + 1;
        long nextPacketPos = getExpandableListPosition(currentPos);
        int nextPacketType = ExpandableListView.getPackedPositionType(nextPacketPos);

        // Only a group row directly below pushes the header up. For example, with a header 60 high
        // and the next group row's top at 20, offsetY is -40; with that top at 70, offsetY is 0.
        // offsetY is never lower than -60.
        if (nextPacketType == ExpandableListView.PACKED_POSITION_TYPE_GROUP
                && currentPos > torPos && (currentPos - torPos) < getCount() ) {
            final View item = getChildAt(currentPos - torPos);
            final int threshold = layoutHolder.headerLayout.getHeight();
            if (item.getTop() < threshold) {
                offsetY = item.getTop() - threshold;
                offsetY = Math.max(offsetY, -threshold);
            } else {
                offsetY = 0;
            }
        } else {
            offsetY = 0;
        }

        // headerLayoutParams is the header's own params object, so the new top margin applies once
        // the root layout is laid out again.
        layoutHolder.headerLayoutParams.setMargins(0,offsetY,0,0);

        // 强制重新布局
        layoutHolder.rootLayout.requestLayout();

    }

    /**
	 * 更新 stickyHeader
	 */
	public final void updateStickyHeaders(int position) {
        // Checks the row after position and the one after that. No item or a group row hides the
        // sticky header. A child row in a common group updates the letter header through the
        // listener and shows or shifts the sticky header. A child row in any other group hides it.
        offsetY = 0;

        int torPos = this.getPositionForView(this.getChildAt(0));

        int currentPos = position + 1;

        int nextPos = currentPos + 1;

        long nextPacketPos = getExpandableListPosition(currentPos);
        long nextNextPacketPos = getExpandableListPosition(nextPos);
        int nextPacketType = ExpandableListView.getPackedPositionType(nextPacketPos);
        if (nextPacketType == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
            layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
        } else if(nextPacketType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            //child
             int groupPos = ExpandableListView.getPackedPositionGroup(nextPacketPos);
             int childPos = ExpandableListView.getPackedPositionChild(nextPacketPos);

             if (groupPos != -1 && dataHolder.isCommonGroup(groupPos)) {
                 if(onScrollListener != null){
                     onScrollListener.updateHeaderForIndex(childPos);
                 }

                 // A child with groupFlag 1 starts a section. When its top is at or above
                 // LETTER_BAR_WIDTH, the sticky header is shown. When its top is below that but
                 // above LETTER_BAR_HEIGHT, the header is pushed up by the gap, at most
                 // LETTER_BAR_HEIGHT.
                 if (childPos != -1
                         && ((FriendItem) dataHolder.getGroup(groupPos).getMembers().get(childPos)).getGroupFlag() == 1) {
                     if (currentPos > torPos && (currentPos - torPos) < getCount() ) {
                         final View item = getChildAt(currentPos - torPos);
                         final int threshold = CommonFriendListLayoutHolder.LETTER_BAR_WIDTH;
                         final int threshold2 = CommonFriendListLayoutHolder.LETTER_BAR_HEIGHT;
                         if (item.getTop() <= threshold) {
                             layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
                             if(onScrollListener != null){
                                 onScrollListener.updateHeaderForIndex(childPos);
                             }
                         }else if(item.getTop() < threshold2){
                             offsetY = item.getTop() - threshold2;
                             offsetY = Math.max(offsetY, -threshold2);
                         }
                     }
                 }else{
                     layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
                 }

                 // If the following row also starts a section and nears the top, its offset
                 // replaces the one computed above, so the next section pushes the current header
                 // away.
                 if(ExpandableListView.getPackedPositionChild(nextNextPacketPos) != -1
                         && ((FriendItem) dataHolder.getGroup(groupPos).getMembers().get(ExpandableListView.getPackedPositionChild(nextNextPacketPos))).getGroupFlag() == 1) {

                     if (nextPos > torPos && (nextPos - torPos) < getCount() ) {
                         final View item_next = getChildAt(nextPos - torPos);
                         final int threshold_next = CommonFriendListLayoutHolder.LETTER_BAR_HEIGHT;
                         if (item_next.getTop() < threshold_next) {
                             offsetY = item_next.getTop() - threshold_next;
                             offsetY = Math.max(offsetY, -threshold_next);
                         }
                     }
                 }
             } else {
                 layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
             }
        } else if(nextPacketType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            //group
            layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
        }
        // The final top margin is LETTER_BAR_WIDTH plus the offset, and 0 gives the resting
        // position.
        layoutHolder.stickyHeaderParams.setMargins(0,offsetY + CommonFriendListLayoutHolder.LETTER_BAR_WIDTH,0,0);
	}

    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter != null) {
            // Every touch calls toggleSeparatorLayout with the sticky header before normal touch
            // handling, but only once an adapter is set.
            ExpandableFriendsListAdapter.toggleSeparatorLayout(true, layoutHolder.stickyHeaderLayout, 0);
        }
        return super.onTouchEvent(ev);
    }

    public void setAdapter(ListAdapter listadapter) {
    	// The adapter must be an ExpandableFriendsListAdapter, or this cast throws.
    	adapter = (ExpandableFriendsListAdapter)listadapter;
        super.setAdapter(listadapter);
    }


    public void setAllFriendsListLayoutHolder(ExpandableFriendsListLayoutHolder layoutHolder) {
        this.layoutHolder = layoutHolder;
    }

    public void setFriendsData(ExpandableFriendsDataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener)
    {
        super.setOnScrollListener(onScrollListener);
        // All listeners are registered with the parent class. A typed reference is kept only for
        // ExpandableFriendOnscrollListener, which is the only kind updateStickyHeaders calls back.
        if (onScrollListener instanceof ExpandableFriendOnscrollListener) {
            this.onScrollListener = (ExpandableFriendOnscrollListener) onScrollListener;
        }
    }

    private static TreeMap cache = new TreeMap();
}
