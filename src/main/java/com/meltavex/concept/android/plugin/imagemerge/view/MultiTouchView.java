/*
 * Hosts one DisplayView child that fills the whole view, and turns raw touch events into pan,
 * pinch-zoom and recentering calls on it. onMeasure stores the given sizes and measures the child
 * exactly to them, and onLayout places the child at the origin with those stored sizes, so
 * measuring must happen before layout. onTouchEvent is a small state machine on touchMode. One
 * finger drags, and a second finger far enough away switches to zooming around their midpoint.
 * Lifting either finger clamps the zoom between 1 and the child's getScale(), and the last finger
 * up recenters the image.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MultiTouchView extends ViewGroup {

  private static final String tag = MultiTouchView.class.getName();
  private static final int MODE_NONE = 0;
  private static final int MODE_DRAG = 1;
  private static final int MODE_ZOOM = 2;
  /**
   * The zoom-in and zoom-out factors are reciprocals: 1.25 * 0.8 = 1, so one step in followed by
   * one step out returns to the starting user scale.
   */
  private static final float ZOOM_IN_SCALE = (float) 1.25;
  private static final float ZOOM_OUT_SCALE = (float) 0.8;
  /**
   * Serves both as the zoomTo duration and, cast to long, as the postDelayed delay in
   * milliseconds, so the clamp runs once the zoom animation has had time to finish.
   */
  private static final float ANIM_DURATION = (float) 120;
  private static final float MAX_SCALE_DISTANCE = 200;

  private Context context;
  public DisplayView displayView;
  private int touchMode = MODE_NONE;

  private Handler handler = new Handler();

  private PointF downPoint = new PointF();
  private PointF lastPoint = new PointF();

  private PointF zoomCenter = new PointF();
  /**
   * Holds the finger distance from the previous zoom step; the ratio of the new distance to this
   * one gives the scale factor for each move.
   */
  private float lastSpread = 1;

  private boolean enabled;

  /**
   * The sizes captured in onMeasure, reused by onLayout for the child's bounds.
   */
  private int measuredWidth;
  private int measuredHeight;

  public MultiTouchView(Context context) {
    super(context, null, 0);
    this.context = context;
    displayView = new DisplayView(this.context);
    addView(displayView);
  }

  public MultiTouchView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.context = context;
    displayView = new DisplayView(this.context);
    addView(displayView);
  }

  public MultiTouchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    displayView = new DisplayView(this.context);
    addView(displayView);
  }

  /**
   * Sets the child's selected flag and invalidates only when the value actually changes, so
   * repeated calls with the same value cause no redraw.
   */
  public final void setScrollable(boolean selected) {
    if (displayView.selected != selected) {
      displayView.selected = selected;
      displayView.invalidate();
    }
  }

  /**
   * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers;
   * for example, (0,0) and (30,40) give 50.
   */
  private static float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return FloatMath.sqrt(x * x + y * y);
  }

  /**
   * Each gap helper measures the uncovered space between a child edge and this view's matching
   * edge, clamped to 0 when the child overhangs; with a width of 1000 and a child right edge of
   * 900, the right gap is 100.
   */
  private static int getTopGap(View v) {
    int gap = v.getTop();
    return Math.max(gap, 0);
  }

  private static int getLeftGap(View v) {
    int gap = v.getLeft();
    return Math.max(gap, 0);
  }

  private int getRightGap(View v) {
    int gap = getWidth() - v.getRight();
    return Math.max(gap, 0);
  }

  private int getBottomGap(View v) {
    int gap = getHeight() - v.getBottom();
    return Math.max(gap, 0);
  }

  /**
   * When both sides are uncovered the right gap wins, so scrollToEdge(false) is called;
   * scrollToEdge(true) is called only when just the left side is uncovered.
   */
  private void checkEdges() {
    int leftGap = getLeftGap(displayView);
    int rightGap = getRightGap(displayView);
    if (rightGap > 0) {
      displayView.scrollToEdge(false);
    } else if (leftGap > 0) {
      displayView.scrollToEdge(true);
    }
  }

  private static void computeMidpoint(PointF point, MotionEvent event) {
    float x = event.getX(0) + event.getX(1);
    float y = event.getY(0) + event.getY(1);
    point.set(x / 2, y / 2);
  }

  private void zoomIn() {
    animateZoom(ZOOM_IN_SCALE);
  }

  private void zoomOut() {
    animateZoom(ZOOM_OUT_SCALE);
  }

  private void rotateLeft() {
    displayView.rotate(-90);
  }

  private void rotateRight() {
    displayView.rotate(90);
  }

  /**
   * Starts an animated zoom to the current user scale times the factor, then clamps the result
   * into [1, getScale()] after the same delay; for example, zooming out from 1.0 animates to 0.8
   * and then back to 1.
   */
  private void animateZoom(float scale) {
    displayView.zoomTo(displayView.getUserScale() * scale, ANIM_DURATION);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (displayView != null) {
          float userScale = displayView.getUserScale();
          float maxScale = displayView.getScale();
          if (userScale < 1) {
            displayView.zoomTo(1, ANIM_DURATION);
          } else if (userScale > maxScale) {
            displayView.zoomTo(maxScale, ANIM_DURATION);
          }
        }
      }
    }, (long) ANIM_DURATION);

    touchMode = MODE_NONE;
  }

  private void setBgColor(int color) {
    setBackgroundColor(color);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Ignores the l, t, r, b arguments and relies on the single child added in every constructor.
    View view = getChildAt(0);
    view.layout(0, 0, measuredWidth, measuredHeight);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    View view = getChildAt(0);
    // ORing EXACTLY with the size builds an exact MeasureSpec, because the mode occupies the top
    // bits and the size the lower bits.
    view.measure(MeasureSpec.EXACTLY | measuredWidth, MeasureSpec.EXACTLY | measuredHeight);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
    // finger caused them.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        downPoint.set(event.getX(), event.getY());
        // lastPoint is the baseline for incremental pan deltas.
        lastPoint.set(event.getX(), event.getY());
        touchMode = MODE_DRAG;
      }
        break;
      case MotionEvent.ACTION_MOVE: {
        if (displayView != null) {
          if (touchMode == MODE_DRAG) {
            // Deltas are taken from the previous move event rather than from the down point, so x
            // moving 100 then 110 pans by 10 on that event only.
            float distanceX = event.getX() - lastPoint.x;
            float distanceY = event.getY() - lastPoint.y;
            lastPoint.set(event.getX(), event.getY());
            displayView.panBy(distanceX, distanceY);
          } else if (touchMode == MODE_ZOOM) {
            // During a pinch, a move whose first-pointer x falls outside the child's horizontal
            // bounds is consumed without zooming.
            if (event.getX() > displayView.getRight() || event.getX() < displayView.getLeft()) {
              return true;
            }

            float spread = spacing(event);
            // Spreads of 10 or less are skipped, and lastSpread is left unchanged for them.
            if (spread > 10) {
              int leftGap = getLeftGap(displayView);
              int rightGap = getRightGap(displayView);
              // For example, lastSpread 100 and spread 120 give 1.2, so a user scale of 1.5
              // becomes 1.8, anchored at the center fixed when the second finger went down.
              float multiScale = spread / lastSpread;
              lastSpread = spread;

              float oldScale = displayView.getUserScale();
              displayView.zoomAt(oldScale * multiScale, zoomCenter.x, zoomCenter.y, null);

              float newScale = displayView.getUserScale();

              // the computed offset is not applied
              if (rightGap > 0) {
                Math.min(rightGap, (newScale / oldScale - 1)
                    * displayView.getWidth());
              } else if (leftGap > 0) {
                Math.min(leftGap, (newScale / oldScale - 1)
                    * displayView.getWidth());
              }

              checkEdges();
            }
          }
        }
      }
        break;
      case MotionEvent.ACTION_POINTER_DOWN: {
        // Seeding lastSpread here makes the first zoom ratio relative to the finger distance at
        // the moment the pinch starts; with fingers within 10 of each other the mode stays as it
        // was.
        lastSpread = spacing(event);
        if (lastSpread > 10) {
          // The zoom center is captured once, when the second finger lands, and is not updated
          // while pinching.
          zoomCenter.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
          touchMode = MODE_ZOOM;
        }
      }
        break;
      case MotionEvent.ACTION_POINTER_UP: {
        if (displayView != null) {
          float userScale = displayView.getUserScale();
          float maxScale = displayView.getScale();
          // Applies the same clamp as the delayed runnable in animateZoom.
          if (userScale < 1) {
            displayView.zoomTo(1, ANIM_DURATION);
          } else if (userScale > maxScale) {
            displayView.zoomTo(maxScale, ANIM_DURATION);
          }
        }

        // Once any finger lifts, the remaining finger stops panning until a new ACTION_DOWN sets
        // drag mode again.
        touchMode = MODE_NONE;
      }
        break;
      case MotionEvent.ACTION_UP: {
        touchMode = MODE_NONE;
        if (displayView != null) {
          displayView.centerImage(true, true, null);
        }
      }
        break;
    }
    // Returning true for every event keeps the rest of the gesture coming to this view.
    return true;
  }
}
