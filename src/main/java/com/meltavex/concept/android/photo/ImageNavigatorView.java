package com.meltavex.concept.android.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * The page strip of the local image viewer: one MultiTouchView per image, a fling moves one page.
 * While the shown image is zoomed, or two fingers touch, the touches go to the image instead. A tap
 * tells the host screen to show or hide its bars.
 */
@SuppressWarnings("deprecation")
public class ImageNavigatorView extends Gallery {
    private IModeSwitchable host;
    private boolean imageTouch;

    public ImageNavigatorView(Context context) {
        super(context);
    }

    public ImageNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageNavigatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHostSwitchable(IModeSwitchable host) {
        this.host = host;
    }

    /** The page shown, or null before the adapter has made it. */
    public MultiTouchView getCurrentView() {
        View view = getSelectedView();
        return view instanceof MultiTouchView ? (MultiTouchView) view : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MultiTouchView view = getCurrentView();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            imageTouch = false;
        }
        if (view != null && (imageTouch || event.getPointerCount() > 1 || view.isZoomed())) {
            if (!imageTouch) {
                // the strip stops following this gesture
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                imageTouch = true;
            }
            MotionEvent local = MotionEvent.obtain(event);
            local.offsetLocation(-view.getLeft(), -view.getTop());
            boolean handled = view.onTouchEvent(local);
            local.recycle();
            return handled;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (host != null) {
            host.onHideInfo();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // one page per fling
        if (velocityX > 0) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return true;
    }
}
