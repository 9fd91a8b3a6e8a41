/*
 * Turns this view's height changes into keyboard callbacks for whatever is registered through
 * setSizeChangeCallBack, and does nothing while no callback is set. Layout and measuring defer to
 * FrameLayout. All the logic sits in onSizeChanged, which reads the current activity's display
 * through VarComponent, reports the keyboard hidden in landscape, and otherwise compares the new
 * and old heights.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.widget.FrameLayout;

import com.meltavex.concept.android.service.VarComponent;

/**
 * Customized FrameLayout that reports soft keyboard show/hide through its size changes.
 */
public class FriendsFrameLayout extends FrameLayout {
    
    private OnSizeChangeCallBack sizeChangeCallBack = null;

    public FriendsFrameLayout(Context context) {
        super(context);
    }

    public FriendsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(sizeChangeCallBack != null) {
        	/**
        	 * 获取默认显示屏幕的宽度和高度
        	 * */
            Display display = VarComponent.getActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // In landscape, every size change reports the keyboard hidden, whatever the height
            // did.
            if (width > height) {
                //Landscape mode
                sizeChangeCallBack.onKeyboardHidden();
                return;
            }  
            
            // A height change of at least 50dp counts as the keyboard showing or hiding.
            int diff = h - oldh;
            // At density 2.0 the threshold is 100px. Shrinking from 1200 to 700 (diff -500)
            // reports shown, while a 60px change is ignored.
            if (Math.abs(diff) < (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, VarComponent.getResources().getDisplayMetrics())) {
                return;
            }
            // A shrink of at least the threshold means shown, and a growth of at least the
            // threshold means hidden.
            if (h < oldh) {
                sizeChangeCallBack.onKeyboardShown();
            } else {
                sizeChangeCallBack.onKeyboardHidden();
            }
        }
    }

    public void setSizeChangeCallBack(OnSizeChangeCallBack sizeChangeCallBack) {
        this.sizeChangeCallBack = sizeChangeCallBack;
    }

    public interface OnSizeChangeCallBack {
        public void onKeyboardHidden();
        public void onKeyboardShown();
    }

}
