package com.meltavex.concept.android.view;

import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler.PictureType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Drawing and state helpers shared by Split views. They read and write the host's SplitViewAttrs,
 * the same object the host returns.
 */
public class SplitFunctions {
	
	/**
	 * The host must have built its SplitViewAttrs before this runs, or attrs stays null.
	 */
	public SplitFunctions(Split split) {
		this.host = split;
		this.attrs = host.getViewAttrs();
	}
	
    private boolean firstCall = true;
    private List weakViews = new ArrayList();
    private SplitViewAttrs attrs;
    private Split host;
    private Paint fillPaint = new Paint();
    private Rect clipRect = new Rect();
    private RectF contentRect = new RectF();

    /*
     * 主要函数部分
     */
    
    /*
     * 以下为外 --所以尽量是final的
     */
    
    public final void setCornerRadius(final int radius) {
        attrs.cornerRadius = radius;
    }

    /**
     * Clears the drawable so that only the colour fill is drawn.
     */
    public final void setColor(final int color) {
        attrs.styleColor = color;
        attrs.styleDrawable = null;
    }

    // 总是加载默认的Drawable, 参数不被使用
    public final void setDefaultDrawable(final int resId) {
        // Making styleColor transparent turns off the colour fill in draw. A null drawable keeps
        // the previous style.
        Drawable drawable = RenrenApplication.getApplication().getResources().getDrawable(2130838978);
        if (drawable != null) {
            attrs.styleDrawable = drawable;
            attrs.styleColor = Color.TRANSPARENT;
        }
    }
    
    
    public final void setTopOffsetEnabled(final boolean offset) {
        // topFlag makes the complex shadow start at y 0 instead of the content top.
        attrs.topFlag = true;
    }

    public final void setBottomOffsetEnabled(final boolean offset) {
        attrs.bottomFlag = true;
    }
    
    
    public final void setStyle(SplitViewAttrs.SplitStyle style) {
        attrs.style = style;
    }

    
    private SplitViewAttrs.SplitStyle lastStyle;
    private SplitViewAttrs.SplitStyle lastSecondaryStyle;
    private boolean lastFlagOne;
    private boolean lastFlagTwo;
    private NewsFeedAssembler.PictureType lastPictureType;
    private int lastIndex;
    private boolean lastFlagThree;
    private boolean lastFlagFour;
    private boolean lastFlagFive;
    
    /**
     * Returns true on the first call and whenever any argument differs from the previous call,
     * then stores the arguments. Styles are compared with equals, so they must be non-null after
     * the first call. pictureType is compared by identity.
     */
    public final boolean updateState(SplitViewAttrs.SplitStyle style, SplitViewAttrs.SplitStyle secondaryStyle, boolean flagOne, boolean flagTwo, NewsFeedAssembler.PictureType pictureType, int index, boolean flagThree, boolean flagFour, boolean flagFive) {
        boolean changed;
        if (firstCall) {
            firstCall = false;
            changed = true;
        } else {
            if ((!style.equals(lastStyle))
                    || (!secondaryStyle.equals(lastSecondaryStyle))
                    || (flagOne != lastFlagOne)
                    || (flagTwo != lastFlagTwo)
                    || (pictureType != lastPictureType)
                    || (index != lastIndex)
                    || (flagThree != lastFlagThree)
                    || (flagFour != lastFlagFour)
                    || (flagFive != lastFlagFive)) {
                changed = true;
            } else {
                changed = false;
            }
        }

        lastStyle = style;
        lastSecondaryStyle = secondaryStyle;
        lastFlagOne = flagOne;
        lastFlagTwo = flagTwo;
        lastPictureType = pictureType;
        lastIndex = index;
        lastFlagThree = flagThree;
        lastFlagFour = flagFour;
        lastFlagFive = flagFive;

        return changed;
    }
    
    /*
     * 以下为内 -- 所以都用private函数（主要为静态函数）实现
     */
    
    
    private void invalidateHost() {
        host.asView().invalidate();
    }

    // 有绑定的View时, 任一可见即返回VISIBLE, 否则GONE; 没有绑定的View时返回host的可见性
    public final int getVisibility2() {
        int visibility = View.GONE;
        if (weakViews.size() != 0) {
            // Cleared references count as not visible, so if every tracked view has been collected
            // the result is GONE.
            for (Iterator iter = weakViews.iterator(); iter.hasNext();) {
                WeakReference reference = (WeakReference) iter.next();
                View view = (View) reference.get();
                if ((view != null) && view.getVisibility() == View.VISIBLE) {
                    visibility = View.VISIBLE;
                    break;
                }
            }
        } else {
            visibility = host.asView().getVisibility();
        }
        return visibility;
    }

    // 隐藏所有绑定的View以及host
    public final void hide() {
        for (Iterator iter = weakViews.iterator(); iter.hasNext();) {
            WeakReference reference = (WeakReference) iter.next();
            View view = (View) reference.get();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        host.asView().setVisibility(View.GONE);
    }

    // 追踪绑定在一起的View的可见性
    public final void trackView(View view) {
        // Weak references let tracked views be collected. Entries are never removed, only skipped
        // once cleared.
        weakViews.add(new WeakReference(view));
    }

    public final void setBackgroundColor(int c) {
        attrs.backgroundColor = c;
    }
    
    public final void setPadding(int left, int top, int right, int bottom) {
        attrs.paddingLeft = left;
        attrs.paddingTop = top;
        attrs.paddingRight = right;
        attrs.paddingBottom = bottom;
    }

    // 只保留上下两侧的阴影, 左右两侧被清空
    public final void setSimpleShadows(SimpleShadow leftShadow, SimpleShadow topShadow,
            SimpleShadow rightShadow, SimpleShadow bottomShadow) {
        attrs.leftShadow = null;
        attrs.topShadow = topShadow;
        attrs.rightShadow = null;
        attrs.bottomShadow = bottomShadow;
    }

    public final void setComplexShadow(ComplexShadow.Type type) {
    	attrs.complexShadow = ComplexShadow.fromType(type);
    }
    
    private void clearShadows() {
        attrs.leftShadow = null;
        attrs.topShadow = null;
        attrs.rightShadow = null;
        attrs.bottomShadow = null;
    }
    
    private void clearComplexShadow() {
        attrs.complexShadow = null;
    }
    
    private void applyDrawable(final Drawable drawable) {
        if (drawable != null) {
            attrs.styleDrawable = drawable;
            attrs.styleColor = Color.TRANSPARENT;
        }
    }
    
    /**
     * Changes rect in place. TOP rounds all corners, then squares the lower half by covering it
     * with a plain rect; for example, top 0 and bottom 100 covers 50 to 100. BOTTOM does the same
     * for the upper half.
     */
    private static void drawStyledRect(SplitViewAttrs.SplitStyle style, RectF rect, Canvas canvas, int cornerRadius, Paint paint) {
        if (SplitViewAttrs.SplitStyle.TOP.equals(style)) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            rect.set(rect.left, (rect.top + rect.bottom) / 2.0f, rect.right, rect.bottom);
            canvas.drawRect(rect, paint);
        } else if (SplitViewAttrs.SplitStyle.MIDDLE.equals(style)) {
            canvas.drawRect(rect, paint);
        } else if (SplitViewAttrs.SplitStyle.BOTTOM.equals(style)) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            rect.set(rect.left, rect.top, rect.right, (rect.top + rect.bottom) / 2.0f);
            canvas.drawRect(rect, paint);
        } else {
            // ALL_IN_ONE 以及其他情况
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }
    
    /**
     * Each shadow is a set of bands drawn outward from its edge, band i with widths[i] and
     * colors[i], so colors must be at least as long as widths. For example, top 10 with widths {2,
     * 3} fills 8 to 10, then 5 to 8.
     */
    private static void drawSimpleShadows(int left, int top, int right, int bottom, SimpleShadow leftShadow, SimpleShadow topShadow, SimpleShadow rightShadow, SimpleShadow bottomShadow, Canvas canvas, Paint fillPaint) {
        fillPaint.setStyle(Paint.Style.FILL);
        
        if (leftShadow != null) {
            int offset = left;
            for (int i = 0, size = leftShadow.widths.length; i < size; i++) {
                fillPaint.setColor(leftShadow.colors[i]);
                canvas.drawRect(offset - leftShadow.widths[i], top, offset, bottom, fillPaint);
                offset -= leftShadow.widths[i];
            }
        }
        
        if (topShadow != null) {
            int offset = top;
            for (int i = 0, size = topShadow.widths.length; i < size; i++) {
                fillPaint.setColor(topShadow.colors[i]);
                canvas.drawRect(left, offset - topShadow.widths[i], right, offset, fillPaint);
                offset -= topShadow.widths[i];
            }
        }
        
        if (rightShadow != null) {
            int offset = right;
            for (int i = 0, size = rightShadow.widths.length; i < size; i++) {
                fillPaint.setColor(rightShadow.colors[i]);
                canvas.drawRect(offset, top, offset + rightShadow.widths[i], bottom, fillPaint);
                offset += rightShadow.widths[i];
            }
        }
        
        if (bottomShadow != null) {
            int offset = bottom;
            for (int i = 0, size = bottomShadow.widths.length; i < size; i++) {
                fillPaint.setColor(bottomShadow.colors[i]);
                canvas.drawRect(left, offset, right, offset + bottomShadow.widths[i], fillPaint);
                offset += bottomShadow.widths[i];
            }
        }
    }
    
    private void setLeftFlag(final boolean flag) {
        attrs.leftFlag = flag;
    }
    
    private void setRightFlag(final boolean flag) {
        attrs.rightFlag = flag;
    }
    
    /*
     * 以下执行绘制工作
     */
    
    final void draw(int l, int t, Canvas canvas) {
        // 1. 用背景色填充整个View
        fillPaint.setStyle(Paint.Style.FILL);
        // l and t are the host's measured width and height, so this first fill covers the whole
        // view.
        fillPaint.setColor(attrs.backgroundColor);
        clipRect.set(0, 0, l, t);
        canvas.drawRect(clipRect, fillPaint);
        // 2. 获取 styleColor, styleDrawable, cornerRadius, 填充内容矩形
        {
            int attrWidth = l;
            int attrHeight = t;
            Rect rect = clipRect;
            // 内容矩形, 按padding缩进
            int l_content = attrs.paddingLeft;
            int r_content = attrWidth - attrs.paddingRight;
            int t_content = attrs.paddingTop;
            int b_content = attrHeight - attrs.paddingBottom;
            // 对最后一个item做处理
            if (host.asView().getId() == R.id.news_item_last_space) {
                // For the view with this id, the content bottom is one pixel higher.
                b_content = b_content - 1;
            }
            contentRect.set(l_content, t_content, r_content, b_content);
            rect.set(l_content, t_content, r_content, b_content);
            final int attrCornerRadius = attrs.cornerRadius;
            // got style color
            final int attrStyleColor = attrs.styleColor;
            final Drawable attrStyleDrawable = attrs.styleDrawable;
            final SplitViewAttrs.SplitStyle attrSplitStyle = attrs.style;
            // A transparent styleColor means no colour fill. The drawable, if set, is drawn after
            // it and therefore on top.
            if (attrStyleColor != Color.TRANSPARENT) {
                // 填充style颜色
                fillPaint.setColor(attrStyleColor);
                RectF toClip = contentRect;
                // drawStyledRect changes contentRect, which is harmless because it is set again on
                // every draw.
                drawStyledRect(attrSplitStyle, toClip, canvas, attrCornerRadius, fillPaint);
            }
            if (attrStyleDrawable != null) {
                 attrStyleDrawable.setBounds(rect);
                 attrStyleDrawable.draw(canvas);
            }
            // 3. 获取shadows, 然后绘制 [ 与内容矩形相关 ]
            {
                Canvas recordingCanvas = canvas;
                int left = rect.left;
                int top = rect.top;
                int right = rect.right;
                int bottom = rect.bottom;
                final SimpleShadow leftShadow = attrs.leftShadow;
                final SimpleShadow topShadow = attrs.topShadow;
                final SimpleShadow rightShadow = attrs.rightShadow;
                final SimpleShadow bottomShadow = attrs.bottomShadow;
                // Simple shadows go outside the content rect, so they need padding to land inside
                // the view.
                drawSimpleShadows(left, top, right, bottom, leftShadow, topShadow, rightShadow, bottomShadow, recordingCanvas, fillPaint);
            }
            {
                Canvas recordingCanvas = canvas;
                int left = rect.left;
                int top = rect.top;
                int right = rect.right;
                int bottom = rect.bottom;
                ComplexShadow complexShadow = attrs.complexShadow;
                SplitViewAttrs.SplitStyle splitStyle = attrs.style;
                drawComplexShadow(left, top, right, bottom, complexShadow, splitStyle, recordingCanvas, attrWidth, attrHeight);
            }
        }
   		
    }
    
    /**
     * Picks the nine-patch for the style. An unknown style or a null shadow draws nothing.
     */
    private void drawComplexShadow(int left, int top, int right, int bottom, ComplexShadow shadow, SplitViewAttrs.SplitStyle style, Canvas canvas, int attrWidth, int attrHeight) {
        if (shadow != null) {
            NinePatchDrawable drawable = null;
            if (SplitViewAttrs.SplitStyle.TOP.equals(style)) {
                drawable = shadow.getTopDrawable();
            } else if (SplitViewAttrs.SplitStyle.MIDDLE.equals(style)) {
            	drawable = shadow.getMiddleDrawable();
            } else if (SplitViewAttrs.SplitStyle.BOTTOM.equals(style)) {
            	drawable = shadow.getBottomDrawable();
            } else if (SplitViewAttrs.SplitStyle.ALL_IN_ONE.equals(style)) {
            	drawable = shadow.getAllInOneDrawable();
            }
            
            if (drawable != null) {
                // 各边的flag为true时延伸到View的边缘, 否则以内容矩形为准
                int shadowLeft = (attrs.leftFlag ? 0 : left) - shadow.getLeftOffset();
                int shadowTop = (attrs.topFlag ? 0 : top) - shadow.getTopOffset();
                int shadowRight = shadow.getRightOffset() + (attrs.rightFlag ? attrWidth : right);
                int shadowBottom = shadow.getBottomOffset() + (attrs.bottomFlag ? attrHeight : bottom);
                drawable.setBounds(shadowLeft, shadowTop, shadowRight, shadowBottom);
                drawable.draw(canvas);
            }
        }
    }
}
