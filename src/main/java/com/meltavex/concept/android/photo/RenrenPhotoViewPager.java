/*
 * A ViewPager that splits horizontal drags between the current page's photo view and paging.
 * dispatchTouchEvent records the x of each DOWN, and on later events asks the photo view, found
 * through the adapter that setAdapter stores, for two values from toScaleFactor and toAngle. From
 * them it marks a left or right edge, or shifts the event sideways. A drag in the direction of a
 * marked edge is sent only to the photo view, and anything else reaches the pager. The touch
 * overrides catch some runtime exceptions and report the event as unhandled.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 处理滑动到头时ViewPager,和PhotoBaseView都响应触摸事件的问题
 * 
 */
public class RenrenPhotoViewPager extends RenrenPhotoBaseViewPager
{
    private RenrenPhotoBasePagerAdapter adapter;
    /**
     * Edge flags live for one gesture: each DOWN clears them, and a drag not stopped at an edge
     * clears both.
     */
    private boolean photoLeftEdgeHit = false;
    private boolean photoRightEdgeHit = false;
    /**
     * x of the previous event, so dX is the movement since then, not since DOWN.
     */
    private float lastX;
    
    public RenrenPhotoViewPager(Context context) {
        super(context);
    }

    public RenrenPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Exceptions from the superclass are logged and the event is left unintercepted.
        boolean toReturn = false;
        try {
            toReturn = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    /**
     * 获取当前显示页面的大图的PhotoView
     */
    private RenrenPhotoBaseView getCurrentPhotoView() {
        // Null when no adapter of the expected type was set or the current page is not a
        // RenrenPhotoBaseView; dispatch then skips the edge logic and passes the event straight to
        // the pager.
        RenrenPhotoBaseView currPv = null;
        if (adapter != null) {
            Object currView = adapter.getCurrentPhotoView();
            if (currView instanceof RenrenPhotoBaseView) {
                currPv = (RenrenPhotoBaseView) currView;
            }
        }
        return currPv;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean toReturn = false;
        try {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                photoLeftEdgeHit = false;
                photoRightEdgeHit = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float x = event.getX();
                float dX = x - lastX;
                RenrenPhotoBaseView currPv = getCurrentPhotoView();
                if (currPv != null)
                {
                    // dLeft and dRight are as returned for this movement; a zero on the side of
                    // the drag marks that edge.
                    float dLeft = currPv.toScaleFactor(dX);
                    float dRight = currPv.toAngle(dX);
                    if (dLeft == 0 && dX <= 0)
                    {
                        //左边 已经到达边缘
                        photoLeftEdgeHit = true;
                    }
                    else if (dRight == 0 && dX > 0)
                    {
                        //右边 已经到达边缘
                        photoRightEdgeHit = true;
                    }
                    else
                    {

                        // Otherwise the event is shifted before any dispatch below: with dLeft 5
                        // its x moves 5 px right, with dRight 5 it moves 5 px left.
                        if (dLeft > 0)
                        {
                            //向左滑动
                            event.offsetLocation(dLeft, 0);
                        }
                        else if (dRight > 0)
                        {
                            //向右滑动
                            event.offsetLocation(-dRight, 0);
                        }
                    }
                    // lastX takes the x read before any shift, so offsets do not feed into the
                    // next dX.
                    lastX = x;

                    if (dX > 0)
                    {
                        // 向右滑动
                        if (photoRightEdgeHit)
                        {
                            // 右边已经ok，不再响应滑动，使用结束
                            currPv.dispatchTouchEvent(event);
                            // Returning false here means the pager never sees this event, so it
                            // does not page on it.
                            return false;
                        }
                        else
                        {
                            // 右边没有ok，相应滑动
                            photoRightEdgeHit = false;
                            photoLeftEdgeHit = false;
                        }
                    }
                    else if (dX <= 0)
                        {
                            // 向左滑动
                            if (photoLeftEdgeHit)
                            {
                                // 左边已经成立，就不再响应滑动事件，交给PhotoView
                                currPv.dispatchTouchEvent(event);
                                return false;
                            }
                            else
                            {
                                // 左边没有成立，可以响应滑动事件
                                photoRightEdgeHit = false;
                                photoLeftEdgeHit = false;
                            }

                        }
                }
                break;
            }
            // Reached on DOWN, on drags not blocked at an edge, when no photo view is found, and
            // for any other action; the event may carry the offset applied above.
            toReturn = super.dispatchTouchEvent(event);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean toReturn = false;
        try {
            // IllegalStateException is dropped without logging, unlike the other cases.
            toReturn = super.onTouchEvent(event);
        } catch (IllegalStateException ignored) {
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return toReturn;
    }

    @Override
    public void setAdapter(PagerAdapter arg0) {
        // Only a RenrenPhotoBasePagerAdapter is kept for getCurrentPhotoView; every adapter is
        // still passed to the superclass.
        if (arg0 instanceof RenrenPhotoBasePagerAdapter) {
            adapter = (RenrenPhotoBasePagerAdapter) arg0;
        }
        super.setAdapter(arg0);
    }



}
