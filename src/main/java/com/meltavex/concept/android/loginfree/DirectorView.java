/*
 * A horizontal pager that shows full-size top images above shorter bottom text panels, moved by
 * touch or an optional timer. All motion goes through the shared offset field: 0 shows the first
 * page, and each later page lies one width further negative. Touch changes offset directly. On
 * release, snapToPage picks a target and startScroll steps offset toward it, once per posted
 * message. Each step lays out both rows again, lowering every child along a 15-degree slope.
 */
package com.meltavex.concept.android.loginfree;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

/**
 * Layout container for a view hierarchy that can be scrolled by the user,
 * allowing it to be flipped through like pages of a book.
 * 
 */
public class DirectorView extends ViewGroup implements View.OnTouchListener {

    /**
     * The size from the last onMeasure. It stays zero until then, which is why the auto-slip loop
     * waits for both values.
     */
    int width;
    int height;

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_PREV = 0;
    private static final int DIRECTION_NEXT = 1;

    /**
     * The reference length for startScroll. Step sizes scale by width / SCALE, so when width
     * equals SCALE the speed curve is used unchanged, in pixels.
     */
    static final int SCALE = Variables.screenShortSide;
    /**
     * Finger speed in pixels per millisecond from the latest accepted move. A positive value means
     * dragging right, which raises offset.
     */
    float velocity = 0.0f;
    /**
     * Scroll position in pixels: 0 for the first page and -width*(pageCount-1) for the last.
     * updatePage and onLayout clamp it to that range.
     */
    int offset = 0;
    private int currentPage = 0;
    /**
     * A speed above 0.1 px/ms (100 px/s) in either direction counts as a fling.
     */
    private static final float SNAP_THRESHOLD = 0.1f;

    /**
     * The number of left views added. It bounds offset and the range of visible pages.
     */
    int pageCount = 0;

    /**
     * Coefficients of the step-speed curve. updateSpeedCurve replaces them from startSpeed,
     * endSpeed and width.
     */
    float quadCoeff = 0;
    float linearCoeff = 0;
    float baseSpeed = 30.0f;
    private float startSpeed = 2.0f;
    private float endSpeed = 60.0f;

    /**
     * The curve needs width, so a speed change only marks it here and onMeasure rebuilds it.
     */
    private boolean needsSpeedUpdate = true;

    private ArrayList<ImageView> rightViews = new ArrayList<ImageView>();

    // 是否正在动画当中,有两类情况,滑动结束后,滑向最近的一屏当中.
    // 用户touchStart-touchMove-touchEnd之后,也要进入慢慢滑动的状态
    boolean animating = false;

    // 用户正在视图当中滑动,会从touchStart-touchMove-touchMove依次进入,touchEnd之后,回到false
    boolean touching = false;

    /**
     * Slope used by computeTilt and computeDepth, about 0.268 px of drop per horizontal pixel.
     */
    private double TAN_15 = 0.2679491924311227d;

    /**
     * Starts at 1 so that the first right view is inserted just after the background, which sits
     * at index pageCount.
     */
    private int rightCount = 1;

    private ArrayList<ImageView> leftViews;

    private Context context;

    private OnPageChangeListener pageChangeListener;

    private ImageView background;

    private float density;

    /**
     * Pixel height of each bottom panel, chosen from the density in the constructor.
     */
    private int panelHeight;

    /** The auto-slip loop that scheduleAutoSlip last posted. */
    private Runnable autoSlip;

    // drawable resource ids
    private static final int TOP_IMAGES[] = {R.drawable.director_view01, R.drawable.director_view02, R.drawable.director_view03,
            R.drawable.director_view04, R.drawable.director_view05};
    private static final int BOTTOM_IMAGES[] = {R.drawable.director_text01, R.drawable.director_text02,
            R.drawable.director_text03, R.drawable.director_text04, R.drawable.director_text05};

    public DirectorView(Context context) {
        super(context);
        this.context = context;
        this.setClickable(true);
        this.setOnTouchListener(this);
        density = getResources().getDisplayMetrics().density;
        int dp = 245;
        // Density 1.5 gives 220 dp, lower densities give 200 dp and any other value gives 245 dp.
        // For example, density 2.0 turns 245 dp into 490 px.
        if (density == 1.5) {
            dp = 220;
        } else if (density < 1.5) {
            dp = 200;
        }
        panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
        leftViews = new ArrayList<ImageView>();

        background = new ImageView(this.context);
        background.setImageResource(R.drawable.director_bottom);
        background.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        background.setScaleType(ImageView.ScaleType.FIT_XY);

        // Added first, so the background sits at index 0 until addLeftView inserts pages ahead of
        // it.
        addView(background);

        currentPage = 0;
        pageCount = 0;
        // Overrides the 2/60 field defaults. The curve itself is built only once onMeasure knows
        // the width.
        setAnimSpeed(5.0f, 100.0f);
    }

    /**
     * Added to computeDepth, this places child i's top at about TAN_15 times its left edge. With
     * width 480 and offset 0, page 1 sits 129 px below page 0.
     */
    private int computeTilt(int offset) {
        return (int) Math.round(offset * TAN_15);
    }

    /**
     * Animates offset toward target, one step per posted message. DIRECTION_PREV lowers offset and
     * DIRECTION_NEXT raises it, each step clamped to target. The Runnable reposts itself until it
     * reaches target or either end, where setOffset clears animating.
     */
    private void startScroll(final int direction, final int target) {
        postDelayed(new Runnable() {
            public void run() {
                // Reaching either end stops the scroll at once, even when target lies beyond it.
                if (offset == 0) {
                    setOffset(0);
                } else if (offset == -width * (pageCount - 1)) {
                    setOffset(offset);
                } else {
                    // Keeps position non-negative by adding whole page runs before taking the
                    // modulo. With width 480, five pages and offset -700, this gives 1700 % 480 =
                    // 260.
                    int position = offset;
                    while (position < 0) {
                        position += width * pageCount;
                    }
                    position %= width;
                    // The +1 keeps every step at least one pixel when the curve truncates to 0.
                    // With speeds 5/100 and width = SCALE = 480, position 240 gives a 101 px step
                    // and position 0 gives a 6 px step.
                    step = (int) ((quadCoeff * position * position + linearCoeff * position
                            + baseSpeed) * (1f * width / SCALE)) + 1;
                    if (direction == DIRECTION_PREV) {
                        if (offset > target) {
                            offset -= step;
                            if (offset < target) {
                                offset = target;
                            }
                            updatePage();
                            DirectorView.this.postDelayed(this, 0);
                        } else {
                            setOffset(target);
                        }
                    } else if (direction == DIRECTION_NEXT) {
                        if (offset < target) {
                            offset += step;
                            if (offset > target) {
                                offset = target;
                            }
                            updatePage();
                            DirectorView.this.postDelayed(this, 0);
                        } else {
                            setOffset(target);
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * Inclusive at both ends.
     */
    private static boolean inRange(int num, int i, int j) {
        return num >= i && num <= j;
    }

    private int computeDepth(int num) {
        return (int) Math.round(width * TAN_15 * num);
    }

    /**
     * With speeds 5/100 and width 480, this gives linearCoeff of about 0.79 and quadCoeff of about
     * -0.00165. While width is 0, the old values are kept.
     */
    private void updateSpeedCurve() {
        // Quadratic speed curve: startSpeed at 0, peaking at endSpeed at half the width,
        // back to startSpeed at the full width.
        if (width != 0) {
            baseSpeed = startSpeed;
            linearCoeff = 4f * (endSpeed - startSpeed) / width;
            quadCoeff = -linearCoeff / width;
        }
    }

    /**
     * Ends an animation. It clears animating so that onTouch accepts events again, and leaves
     * repositioning to the next layout pass.
     */
    private void setOffset(int offset) {
        this.offset = offset;
        animating = false;
        requestLayout();
    }

    int step;

    /**
     * Clamps offset and finds the nearest page. It reports offset to onScrolled on every call and
     * calls onPageChanged only on a page change. It then lays out both rows directly, so each
     * animation step shows without waiting for a layout pass.
     */
    final void updatePage() {
        int newPage = 0;
        if (offset < 0) { // slipping moves to left
            if (offset < -width * (pageCount - 1)) {
                offset = -width * (pageCount - 1);
            }
            // Rounds to the nearest page. With width 480, offset -300 gives 540/480 = page 1, and
            // offset -200 gives 440/480 = page 0.
            newPage = -(offset - width / 2) / width;
        } else {
            offset = 0;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onScrolled(offset);
        }
        if (newPage != currentPage) {
            currentPage = newPage;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged();
            }
        }
        layoutTopRow();
        background.layout(0, 0, width, height);
        layoutBottomRow();
    }

    /**
     * Every time ms, if the view is measured and idle, this nudges offset one pixel left with a
     * small negative velocity, so snapToPage treats it as a fling. From offset 0 it targets
     * -width. On the last page, updatePage clamps the step and startScroll stops at the end.
     */
    private void scheduleAutoSlip(final int time) {
        postDelayed(autoSlip = new Runnable() {
            public void run() {
                if (width != 0 && height != 0) {
                    if (!animating && !touching) {
                        velocity = -0.2f;
                        animating = true;
                        offset -= 1;
                        snapToPage();
                    }
                }
                // Reposts until setAutoSlipping removes it.
                postDelayed(this, time);
            }
        }, time);
    }

    /*
     * if slipping from left to right, the offset is increasing
     */
    final void snapToPage() {
        // moduloPage is offset / width truncated toward zero, so it is 0 anywhere between -width
        // and 0. With width 480, offset -700 gives moduloPage -1.
        int modulus = offset;
        int moduloPage = modulus / width;

        while (modulus < 0) { // the remainder should stay nonnegative
            modulus += width * pageCount;
        }
        modulus = modulus % width;

        // A fling chooses the boundary in the direction of travel. For offset -700, a positive
        // velocity raises offset to width*moduloPage = -480, and a negative velocity lowers it to
        // width*(moduloPage-1) = -960.
        if ((velocity > SNAP_THRESHOLD || velocity < -SNAP_THRESHOLD) && animating) {
            if (velocity > SNAP_THRESHOLD) {
                if (moduloPage >= 0 && offset > 0) {
                    // slipping from left to right
                    // scroll to the next one in left
                    startScroll(DIRECTION_NEXT, width * (moduloPage + 1));
                } else if (moduloPage <= 0 && offset < 0) {
                    // slipping from right to left
                    startScroll(DIRECTION_NEXT, width * moduloPage);
                } else if (offset == 0 || offset == -width * (pageCount - 1)) {
                    animating = false;
                }
            } else if (velocity < -SNAP_THRESHOLD) {
                if (moduloPage >= 0 && offset > 0) {
                    // slipping from left to right
                    startScroll(DIRECTION_PREV, width * moduloPage);
                } else if (moduloPage <= 0 && offset < 0) {
                    // slipping from right to left
                    startScroll(DIRECTION_PREV, width * (moduloPage - 1));
                }
            } else if (offset == 0 || offset == -width * (pageCount - 1)) {
                animating = false;
            }
            // Cleared so that the next release or auto-slip does not reuse an old fling.
            velocity = 0;
        } else if (modulus != 0 && animating) {
            // Without a fling, a modulus over half a width means the upper boundary is nearer.
            // Offset -700 with modulus 260 snaps to -480.
            if (modulus > width / 2) {
                if (moduloPage >= 0 && offset > 0) {
                    // slipping from left to right
                    startScroll(DIRECTION_NEXT, width * (moduloPage + 1));
                } else {
                    startScroll(DIRECTION_NEXT, width * moduloPage);
                }
            } else {
                if (moduloPage >= 0 && offset > 0) {
                    startScroll(DIRECTION_PREV, width * moduloPage);
                } else {
                    startScroll(DIRECTION_PREV, width * (moduloPage - 1));
                }
            }
        } else if (animating) {
            // Already on a page boundary, so there is nothing to animate and touches are accepted
            // again.
            animating = false;
        }
    }

    /**
     * Assumes five left views at child indices 0-4. Only the current page and its direct
     * neighbours get a drawable. Each child is placed one width apart, shifted by offset and
     * lowered by tilt plus depth.
     */
    private void layoutTopRow() {
        int minVisable = currentPage - 1 < 0 ? 0 : currentPage - 1;
        int maxVisable = currentPage + 1 >= pageCount ? currentPage : currentPage + 1;
        for (int i = 0; i < 5; i++) {
            ImageView child = (ImageView) getChildAt(i);
            if (inRange(i, minVisable, maxVisable)) {
                child.setImageResource(TOP_IMAGES[i]);
            } else {
                child.setImageDrawable(null);
            }
            child.layout(width * i + 0 + offset, 0 + computeTilt(offset) + computeDepth(i), width
                    + width * i + offset, height + computeTilt(offset) + computeDepth(i));
        }
    }

    /**
     * Places the five bottom panels, taken from child indices 6-10, in the panelHeight strip at
     * the bottom. Out-of-range panels are also set GONE. This order holds when all five left views
     * are added before any right view, which puts the background at index 5.
     */
    private void layoutBottomRow() {
        int minVisable = currentPage - 1 < 0 ? 0 : currentPage - 1;
        int maxVisable = currentPage + 1 >= pageCount ? currentPage : currentPage + 1;

        for (int i = 0; i < 5; i++) {
            ImageView child = (ImageView) getChildAt(i + 5 + 1);
            if (inRange(i, minVisable, maxVisable)) {
                child.setImageResource(BOTTOM_IMAGES[i]);
                child.setVisibility(View.VISIBLE);
            } else {
                child.setImageDrawable(null);
                child.setVisibility(View.GONE);
            }
            child.layout(width * i + 0 + offset, height - panelHeight + computeTilt(offset)
                    + computeDepth(i), width + width * i + offset, height
                    + computeTilt(offset) + computeDepth(i));
        }

    }

    public final int getCurrentPage() {
        return currentPage;
    }

    /**
     * Inserting at index pageCount keeps pages in order ahead of the background and pushes the
     * background and every right view up by one.
     */
    public final void addLeftView(ImageView left) {
        addView(left, pageCount);
        leftViews.add(left);
        pageCount++;
    }

    /**
     * pageCount + rightCount lands after the background and earlier right views only while no left
     * view is added afterwards.
     */
    public final void addRightView(ImageView right) {
        addView(right, pageCount + rightCount);
        rightViews.add(right);
        rightCount++;
    }

    /**
     * Repeats updatePage's clamping and page choice without calling onScrolled. It uses width and
     * height from onMeasure instead of the given bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int newPage = 0;
        if (offset < 0) { // slipping moves to left
            if (offset < -width * (pageCount - 1)) {
                offset = -width * (pageCount - 1);
            }
            newPage = -(offset - width / 2) / width;
        } else {
            offset = 0;
        }
        if (newPage != currentPage) {
            currentPage = newPage;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged();
            }
        }
        layoutTopRow();
        background.layout(0, 0, width, height);
        layoutBottomRow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they are, whatever the measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        if (needsSpeedUpdate) {
            updateSpeedCurve();
            needsSpeedUpdate = false;
        }
        for (int i = 0; i < pageCount; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        background.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        for (int i = 5; i < 10; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY));
        }

        // super.onMeasure records this view's own measured size, which every onMeasure must set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int touchX;
    private int touchStartX;
    private long downTime;
    private long moveTime;

    /**
     * While an animation runs, every event is ignored. Returning false leaves the event
     * unconsumed, so the view's own touch handling still receives it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!animating) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = (int) event.getX();
                    downTime = System.currentTimeMillis();
                    touching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = (int) event.getX();
                    moveTime = System.currentTimeMillis();

                    int deltaX = touchX - touchStartX;
                    // Moves of 3 px or less are dropped without moving the start point, so they
                    // add up until they pass the threshold.
                    if (deltaX > 3 || deltaX < -3) {
                        offset += deltaX;
                    } else {
                        break;
                    }

                    // A zero time gap yields an infinite float, which counts as a fling rather
                    // than throwing.
                    velocity = (touchX - touchStartX) * 1f / (moveTime - downTime);

                    // Restarting here makes velocity reflect only the latest segment of the drag.
                    touchStartX = (int) event.getX();
                    downTime = System.currentTimeMillis();
                    updatePage();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Set before snapToPage, which acts only while animating is true.
                    animating = true;
                    touching = false;
                    snapToPage();
                    break;
            }
        }
        return false;
    }

    public void setAnimSpeed(float startSpeed2, float endSpeed2) {
        startSpeed = startSpeed2;
        endSpeed = endSpeed2;
        needsSpeedUpdate = true;
    }

    public void setAutoSlipping(boolean scheduled) {
        // The loop reposts this same Runnable, so removing it stops the loop, and repeated calls
        // never run two loops.
        removeCallbacks(autoSlip);
        if (scheduled) {
            scheduleAutoSlip(3000);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * onScrolled fires on every updatePage call with the clamped offset. onPageChanged fires when
     * the nearest page changes, from updatePage or from onLayout.
     */
    public interface OnPageChangeListener {

        void onPageChanged();

        void onScrolled(int offset);

    }

}
