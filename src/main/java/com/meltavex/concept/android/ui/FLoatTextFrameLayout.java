/*
 * Moves a floating TextView along a GridView while the grid scrolls. bind must run before the
 * first measure or layout, because onMeasure and onLayout dereference gridView and floatText.
 * onLayout caches the grid's height and top edge. The scroll callback installed by bind turns the
 * scroll fraction into the label's top margin and reports a position to OnSetTextListener.
 * Dragging or flinging shows the label and going idle slides it away; each state change is first
 * forwarded to an optional outer listener.
 */
package com.meltavex.concept.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.meltavex.concept.android.utils.Methods;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A FrameLayout that shows a floating text beside a bound GridView while it
 * scrolls.
 */
public class FLoatTextFrameLayout extends FrameLayout {
	private static final String TAG = "FloatText";
	private Timer timer;
	private int unusedInt;
	private int unusedIntTwo;
	private int unusedIntThree;
	private GridView gridView;
	TextView floatText;
	private static final int STATE_IDLE = 0;
	private static final int STATE_TOUCH = 1;
	private static final int MAX_OFFSET = 16;
	private static final int ANIMATION_DELAY = 50;
	private TimerTask timerTask;
	public interface OnSetTextListener {
		void onPositionChanged(int position);
	}

	/**
	 * The label's current top margin, in pixels.
	 */
	private float offsetY = 0.0F;
	int gridHeight = 0;
	/**
	 * The grid's top edge, used as the smallest top margin the label may take.
	 */
	int topBound = 0;
	/**
	 * The grid's top minus the label's height: the margin at scroll fraction zero, before
	 * clamping.
	 */
	int minTop = 0;
	boolean userScrolling = false;
	AbsListView.OnScrollListener scrollListener;
	OnSetTextListener setTextListener;
	TranslateAnimation slideAnimation;
	public FLoatTextFrameLayout(Context context) {
		this(context, null, 0);
	}

	public FLoatTextFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FLoatTextFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Bind with grid view , use gridView to decide the show state.
	 * 
	 * @param gridView
	 *            Gridview give to bind.
	 */
	public final void bind(GridView gridView, TextView floatText) {
		this.floatText = floatText;
		this.floatText.setVisibility(GONE);
		this.gridView = gridView;
		// One animation instance reused for every hide: a 300px slide to the right over 300ms,
		// starting after 1.5s.
		slideAnimation = new TranslateAnimation(0, 300, 0, 0);
		slideAnimation.setDuration(300);

		slideAnimation.setStartOffset(1500);
		this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Scroll fraction = first visible / (total - visible); item 20 of 100 with 20
				// visible gives 20 / 80 = 0.25.
				float ret = (float) firstVisibleItem
						/ ((float) (totalItemCount - visibleItemCount));
				// offset表示相差位置来设置margin.
				offsetY = (((float) gridHeight * ret) + (float) minTop);
				// For an 800px grid, minTop 100 and fraction 0.25: 200 + 100 = 300, then clamped
				// so it never goes above topBound.
				offsetY = offsetY > topBound ? offsetY : topBound;

				LayoutParams params = (LayoutParams) floatText
						.getLayoutParams();
				params.setMargins(params.leftMargin, (int) offsetY,
						params.rightMargin, params.bottomMargin);
				floatText.setLayoutParams(params);
				if (setTextListener != null) {
					int percent = totalItemCount;
					// The reported position is the fraction times the total plus 3; 0.25 of 100
					// items gives 28.
					setTextListener.onPositionChanged(((int)(ret * percent)) + 3);
				}
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
				String stateLog = " scroll state " + scrollState;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					userScrolling = false;
					// The delayed slide is started and the view is hidden at once.
					floatText.startAnimation(slideAnimation);
					floatText.setVisibility(GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					slideAnimation.cancel();
					LayoutParams params = (LayoutParams) floatText
							.getLayoutParams();
					// Dragging clears the left and right margins and keeps the current top margin.
					params.setMargins(0, params.topMargin, 0,
							params.bottomMargin);
					floatText.setLayoutParams(params);
					userScrolling = true;
					// animationEnabled starts true and is cleared here, so this branch shows the
					// label only on the first drag; later showing comes from the fling case.
					if (animationEnabled && floatText.getVisibility() == GONE) {
						floatText.setVisibility(VISIBLE);
						String interruptLog = " case SCROLL_STATE_TOUCH_SCROLL interupted "
								+ userScrolling;
						animationEnabled = false;
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					floatText.setVisibility(VISIBLE);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Cached for the scroll callback, which reads these values outside any layout pass.
		gridHeight = gridView.getMeasuredHeight();
		unusedInt = gridView.getMeasuredWidth();
		minTop = gridView.getTop() - floatText.getMeasuredHeight();
		unusedIntTwo = floatText.getMeasuredHeight();
		topBound = gridView.getTop();

		if (Methods.isSdkVersionAtLeast(14)) {
			LayoutParams params = (LayoutParams) gridView.getLayoutParams();
			unusedIntThree = params.bottomMargin;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		measureChild(gridView, widthSize, heightSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnScrollListenerCallback(AbsListView.OnScrollListener onscrollListener) {
		this.scrollListener = onscrollListener;
	}

	public void setSettextListener(OnSetTextListener onSetTextListener) {
		this.setTextListener = onSetTextListener;
	}
	
	private void hideText() {
		floatText.startAnimation(slideAnimation);
		floatText.setVisibility(GONE);
	}

	/**
	 * Cleared on the first touch scroll; see bind.
	 */
	boolean animationEnabled = true;
	
	public void setText(String text) {
		floatText.setText(text);
	}
}
