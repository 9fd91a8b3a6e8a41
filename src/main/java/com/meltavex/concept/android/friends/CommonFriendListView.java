/*
 * Extends ScrollOverListView to move a sticky section header above the list. init turns off fading
 * edges, the scrolling cache, dividers and the cache colour hint. updateHeaderOffset sets the
 * header's top margin from the position of the row at stickyPosition, using the holder from
 * setFriendsListLayoutHolder, which must be set first.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.concept.android.view.ScrollOverListView;

public class CommonFriendListView extends ScrollOverListView
{
private CommonFriendListLayoutHolder layoutHolder;
  private Context context;
  private static View headerView;
  private int headerHeight;
  private int headerOffset;
  /**
   * Adapter position of the row that pushes the header up; set to 0 by init and
   * resetStickyPosition.
   */
  public int stickyPosition;
  private int headerWidth;
  private int lastPosition;
  private Paint paint;
  
  public CommonFriendListView(Context paramContext)
  {
    super(paramContext);
    init(paramContext);
  }

  public CommonFriendListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init(paramContext);
  }

  public CommonFriendListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext);
  }

  private void init(Context paramContext)
  {
    this.stickyPosition = 0;
    setVerticalFadingEdgeEnabled(false);
    setScrollingCacheEnabled(false);
    setDividerHeight(0);
    setCacheColorHint(0);
  }

  public final void resetStickyPosition()
  {
    this.stickyPosition = 0;
  }

  protected final void updateHeaderOffset(CommonFriendListView listView)
  {
    if (listView.getChildAt(0) != null)
    {
      // First visible adapter position, used to turn stickyPosition into a child index.
      int i = listView.getPositionForView(getChildAt(0));
      // Acts only when the sticky row is below the first visible row and currently laid out as a
      // child.
      if ((this.stickyPosition > i) && (this.stickyPosition - i < getChildCount()))
      {
        View stickyRow = getChildAt(this.stickyPosition - i);
        int headerHeight = layoutHolder.stickyHeaderLayout.getHeight();
        if (stickyRow.getTop() < headerHeight)
        {
          // Example: header height 40 and row top 25 give -15, moving the header up 15 px. A top
          // of -10 gives -50, clamped to -40, so the header goes fully out of view but no further.
          this.headerOffset = (stickyRow.getTop() - headerHeight);
          this.headerOffset = Math.max(this.headerOffset, -headerHeight);
        }
        else
        {
          this.headerOffset = 0;
        }
      }
      else
      {
        this.headerOffset = 0;
      }
      this.layoutHolder.headerLayoutParams.setMargins(0, this.headerOffset, 0, 0);
    }
  }

  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
  }

  public void setFriendsListLayoutHolder(CommonFriendListLayoutHolder holder)
  {
	  this.layoutHolder = holder;
  }
}
