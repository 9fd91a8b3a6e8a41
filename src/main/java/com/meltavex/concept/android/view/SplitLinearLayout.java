/*
 * A LinearLayout with the same split background as the frame variant. Its only constructor creates
 * the shared attributes and then the SplitFunctions that reads them. onMeasure stores the measured
 * size, and onDraw paints through SplitFunctions before the layout's own drawing. It also attaches
 * click listeners to ImageView children by their position among the ImageViews.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;

import java.lang.reflect.Field;

public class SplitLinearLayout extends LinearLayout implements Split {

	/**
	 * Order matters: SplitFunctions reads the attributes in its constructor, so they are created
	 * first. The transparent background lets onDraw run for this ViewGroup.
	 */
	public SplitLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewAttrs = new SplitViewAttrs(context, attrs);
		functions = new SplitFunctions(this);
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public final SplitViewAttrs getViewAttrs() {
        return viewAttrs;
    }

    @Override
    public final SplitFunctions getFunctions() {
        return functions;
    }

    @Override
    public final View getView() {
        return this;
    }

    // 通过反射查找本View的id对应的资源名
    @Override
    public final String getName2() {
        // Returns the name of the last R id field that matches getId(), or the empty string when
        // none matches or reflection fails.
        String result = "";
        this.getId();
        try {
            Class<?> idClass = Class.forName(R.class.getName() + "$id");
            Object idInstance = idClass.newInstance();
            Field[] fields = idClass.getFields();
            for (int i = 0; i<fields.length; i++) {
                if (fields[i].getInt(idInstance) == this.getId()) {
                    result = fields[i].getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /** Sets the click listener of the n-th ImageView among the children (0 is the first). */
    public final void setImageViewOnClickListener(int n, View.OnClickListener listener) {
        // Only direct ImageView children are counted. Example: for children TextView, ImageView,
        // ImageView, n = 1 sets the third child. An n that is negative, or at or past the number
        // of ImageViews, changes nothing.
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                if (index == n) {
                    child.setOnClickListener(listener);
                    return;
                }
                index++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // measuredWidth and measuredHeight come from the latest onMeasure and stay 0 until one
        // runs.
        functions.draw(measuredWidth, measuredHeight, canvas);
        super.onDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }
	
	private SplitViewAttrs viewAttrs;
	private SplitFunctions functions;
	private int measuredWidth;
	private int measuredHeight;

}
