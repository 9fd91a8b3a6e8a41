/*
 * Places the children of this ViewGroup in one row or one column with equal gaps between them. The
 * constructor reads android:orientation and derives columnCount from the screen width. onMeasure
 * gives each visible child an even share of the space and records totalWidth and totalHeight.
 * onLayout splits the space left over by columnCount into gaps and places the children one after
 * another, so it depends on the totals from the latest measure pass. In horizontal mode the last
 * child goes to the final column slot, and it is laid out only when no adapter is set or the
 * adapter reports more items.
 */
package com.meltavex.concept.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.profile.innerlist.CustomAdapter;

public class EqualSpaceLayout extends ViewGroup {

	private static final int HORIZONTAL = 0;

	private static final int VERTICAL = 1;

	/**
	 * Rebuilt on every onMeasure: the sum of the children's measured heights in vertical mode, or
	 * the tallest child in horizontal mode.
	 */
	private int totalHeight;

	/**
	 * In horizontal mode this is columnCount times the measured width of the last child measured;
	 * in vertical mode it is the widest child.
	 */
	private int totalWidth;

	/**
	 * The number of slots that fit across the screen, set once in the constructor.
	 */
	private int columnCount;
	
	private int itemSpacing;

	private int orientation = HORIZONTAL;

	private CustomAdapter adapter;

	public EqualSpaceLayout(Context context) {
		this(context, null);
	}

	public EqualSpaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only android:orientation is read; the TypedArray is recycled right after, as
		// obtainStyledAttributes requires.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.orientation });
		orientation = typedArray.getInt(0, orientation);
		typedArray.recycle();
		computeColumnLayout();
	}

	/**
	 * set adapter instance
	 */
	public void setAdapter(CustomAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final CustomAdapter getAdapter() {
		return adapter;
	}

	private void computeColumnLayout() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int sWidth = displayMetrics.widthPixels;
		// Reserves 40dp on the right and treats each slot as a 40dp item plus a 5dp gap; adding
		// 0.5 rounds to the nearest pixel. At density 2.0 on a 720px screen this gives (720 - 80)
		// / (80 + 10) = 7 columns.
		int pandingRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics) + 0.5);
		int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics) + 0.5);
		itemSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics) + 0.5);

		columnCount = (sWidth - pandingRight) / (width + itemSpacing);
	}
	
	/**
	 * 令child均匀分布
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count == 0)
			return;
		// This local shadows the itemSpacing field, so the 5dp value from computeColumnLayout
		// plays no part in layout.
		int itemSpacing = 0;
		int w = b - t;
		int h = r - l;
		/* 计算横向或纵向的间距 */
		if (orientation == HORIZONTAL) {

			// h holds r - l, the horizontal extent. Gap = leftover width / columnCount; for
			// example 700px wide with 7 columns of 80px gives (700 - 560) / 7 = 20px.
			itemSpacing = (h - totalWidth) / columnCount;
		} else if (orientation == VERTICAL) {
			itemSpacing = (w - totalHeight) / columnCount;
		}

		// Starting half a gap before the origin puts the first child at half a gap from the edge
		// once the loop adds a full gap.
		int ll = -itemSpacing / 2;
		int tt = -itemSpacing / 2;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			/* 计算下一个child的坐标 */
			if (orientation == HORIZONTAL) {
				if (i == count - 1) {
					// The last child lands at the start of the final slot: -10 + 7 * 20 + 6 * 80 =
					// 610 for 20px gaps and 80px children in 7 columns.
					ll = (-itemSpacing / 2) + (columnCount * itemSpacing) + ((columnCount - 1) * child.getMeasuredWidth());
					int rr = ll + (child.getMeasuredWidth());

					// A missing adapter counts as having more; otherwise the trailing child keeps
					// whatever bounds it last had.
					if (this.adapter == null || this.adapter.isHasMore()) {
						child.layout(ll, 0, rr, child.getMeasuredHeight());
					}
				} else {
					// Add a gap, place the child, then move the cursor to its right edge.
					ll += itemSpacing;
					int rr = ll + (child.getMeasuredWidth());
					child.layout(ll, 0, rr, child.getMeasuredHeight());
					ll = rr;
				}
			} else if (orientation == VERTICAL) {
				// Vertical placement stacks children gap by gap, with no special case for the last
				// child.
				tt += itemSpacing;
				int bb = tt + child.getMeasuredHeight();
				child.layout(0, tt, child.getMeasuredWidth(), bb);
				tt = bb;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int childCount = getChildCount();

		int visibleCount = 0;
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i).getVisibility() != View.GONE)
				visibleCount++;
		}

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (visibleCount == 0) {
			setMeasuredDimension(sizeWidth, sizeHeight);
		} else {
			/* 横向或纵向的均匀布局 */
			int newWidth = widthMeasureSpec;
			int newHeight = heightMeasureSpec;
			if (orientation == HORIZONTAL) {
				int itemSize = MeasureSpec.getSize(widthMeasureSpec) / visibleCount;
				newWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(itemSize), MeasureSpec.AT_MOST);
				sizeWidth = itemSize;
			} else {
				int itemSize = MeasureSpec.getSize(heightMeasureSpec) / visibleCount;
				newHeight = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.AT_MOST);
				sizeHeight = itemSize;
			}
			this.totalWidth = 0;
			this.totalHeight = 0;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				LayoutParams lp = child.getLayoutParams();
				int childWidth = newWidth;
				// An explicit pixel width is applied EXACTLY but capped at the even share;
				// MATCH_PARENT and WRAP_CONTENT are negative and keep the AT_MOST share.
				if (orientation == HORIZONTAL && lp.width >= 0) {
					childWidth = MeasureSpec.makeMeasureSpec(Math.min(sizeWidth, lp.width), MeasureSpec.EXACTLY);
				}
				int childHeight = newHeight;
				if (orientation == VERTICAL && lp.height >= 0) {
					childHeight = MeasureSpec.makeMeasureSpec(Math.min(sizeHeight, lp.height), MeasureSpec.EXACTLY);
				}
				child.measure(childWidth, childHeight);

				if (orientation == HORIZONTAL) {
					this.totalWidth = columnCount * child.getMeasuredWidth();
				} else {
					this.totalWidth = Math.max(this.totalWidth, child.getMeasuredWidth());
				}
				if (orientation == VERTICAL) {
					this.totalHeight += child.getMeasuredHeight();
				} else {
					this.totalHeight = Math.max(this.totalHeight, child.getMeasuredHeight());
				}
			}
			setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));

		}
	}

	/**
	 * The new value takes effect on the next measure and layout pass.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
