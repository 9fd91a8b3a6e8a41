/*
 * ViewPager that tracks each gesture and, once movement passes the touch slop, calls
 * setPagerIntercept(true) on a ListViewForCover. On up or cancel it clears that flag and resets
 * its tracking. Paging itself is left to ViewPager, whose result is returned unchanged. lastRawX
 * and lastRawY hold the previous raw position, with -1 meaning none, and totalDeltaX sums movement
 * until it reaches the slop.
 */
package com.meltavex.concept.android.profile.oct;

import com.meltavex.concept.android.profile.ListViewForCover;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyPager extends ViewPager{
    private float lastRawX;
    private float lastRawY;
    private ListViewForCover coverListView;
    private boolean intercepting;
    private float totalDeltaX;
    private int touchSlop;

    public MyPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Direction 1 returns the raw X change since the last call; any other value returns the raw Y
     * change. Only that coordinate is updated. With no previous position it records both and
     * returns 0, as happens on the first move after up or cancel.
     */
    private float computeDelta(final MotionEvent ev,final int direction){
        float delta = 0.0f;
        if(lastRawX!=-1&&lastRawY!=-1){
            if(direction==1){
                delta = ev.getRawX()-lastRawX;
                lastRawX = ev.getRawX();
            }else{
                delta = ev.getRawY()-lastRawY;
                lastRawY = ev.getRawY();
            }
        }else{
            lastRawX = ev.getRawX();
            lastRawY = ev.getRawY();
        }
        return delta;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        switch (MotionEventCompat.getActionMasked(event)){
            case MotionEvent.ACTION_DOWN:{
                // Starting point for this gesture's deltas.
                lastRawX = (int)event.getRawX();
                lastRawY = (int)event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                if(!intercepting){
                    float deltaX = computeDelta(event, 2);
                    float deltaY = computeDelta(event, 1);
                    // Sums only while below the slop; the deltas are signed, so movement the other
                    // way subtracts.
                    if(totalDeltaX<touchSlop){
                        totalDeltaX += deltaY;
                    }
                    // Fires only when the direction-1 change is larger in magnitude than the other
                    // one. Once intercepting is set, these checks stop until up or cancel.
                    if(Math.abs(deltaX)<Math.abs(deltaY)){
                        if(Math.abs(totalDeltaX)>=touchSlop){
                            intercepting = true;
                            if(coverListView!=null){
                                coverListView.setPagerIntercept(true);
                            }
                        }
                    }

                }
                break;
            }case MotionEvent.ACTION_CANCEL:{
                if(!intercepting){
                    float deltaX = computeDelta(event, 2);
                    float deltaY = computeDelta(event, 1);
                    if(totalDeltaX<touchSlop){
                        totalDeltaX += deltaY;
                    }
                    if(Math.abs(deltaX)>Math.abs(deltaY)){
                        if(Math.abs(totalDeltaX)>=touchSlop){
                            intercepting = true;
                            if(coverListView!=null){
                                coverListView.setPagerIntercept(false);
                            }
                        }
                    }
                }
                // Whatever was decided above, cancel ends with the flag cleared and the tracking
                // reset for the next gesture.
                if(coverListView!=null){
                    coverListView.setPagerIntercept(false);
                }
                intercepting = false;
                lastRawX = -1;
                lastRawY = -1;
                totalDeltaX = 0;
                break;
            }
            case MotionEvent.ACTION_UP:{
                if(coverListView!=null){
                    coverListView.setPagerIntercept(false);
                }
                intercepting = false;
                lastRawX = -1;
                lastRawY = -1;
                totalDeltaX = 0;
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * May stay null; every use of it is null-checked.
     */
    public void setCoverListView(ListViewForCover v){
        coverListView = v;
    }
}
