package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;

import java.lang.reflect.Field;

/**
 * RelativeLayout whose onDraw paints the split background under its content.
 */
public class SplitRelativeLayout extends RelativeLayout implements Split {

    public SplitRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must come before SplitFunctions, whose constructor reads getViewAttrs(). Reversing the
        // order would give it null.
        viewAttrs = new SplitViewAttrs(context, attrs);
        functions = new SplitFunctions(this);
        // A ViewGroup only gets onDraw calls once it has a background, even a transparent one.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public SplitRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewAttrs = new SplitViewAttrs(context, attrs);
        functions = new SplitFunctions(this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public SplitRelativeLayout(Context context) {
        super(context);
        viewAttrs = new SplitViewAttrs(context, null);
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
    public final View asView() {
        return this;
    }

    // 通过反射查找本View的id对应的资源名
    @Override
    public final String getName2() {
        // Returns "" when no field matches or reflection fails. If several fields match, the last
        // one wins.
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
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the size saved by the last onMeasure, which is 0 by 0 before the first measure.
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
