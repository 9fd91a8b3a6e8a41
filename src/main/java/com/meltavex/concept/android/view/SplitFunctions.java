/*
 * Paints a host view's background as one piece of a stack: TOP rounds the top corners, MIDDLE
 * rounds none, BOTTOM rounds the bottom ones, and any other style rounds all four. Public setters
 * write straight into the host's shared SplitViewAttrs and request no redraw. The host's onDraw
 * calls draw with its measured size, which paints a full background fill, the shaped colour fill,
 * an optional drawable, an outline, band shadows and a nine-patch shadow, in that order and each
 * over the last. Separately, prepareLayout reports whether its inputs changed since the previous
 * call, and weakly held bound views drive getVisibility and hide.
 */
package com.meltavex.concept.android.view;

import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class SplitFunctions {
	
	/**
	 * The attributes are read once from the host, so the host must create them before this call;
	 * all later setters and draw share that one object.
	 */
	public SplitFunctions(Split split) {
		this.host = split;
		this.attrs = host.getViewAttrs();
	}
	
    /**
     * Lets the first prepareLayout call report a change without comparing.
     */
    private boolean firstCall = true;
    /**
     * Views bound by addView, held through WeakReference so that binding does not keep them alive;
     * entries are never removed.
     */
    private List weakViews = new ArrayList();
    private SplitViewAttrs attrs;
    private Split host;
    /**
     * fillPaint is reused for the background, the style fill and the band shadows, so each use
     * sets its own style and colour first; strokePaint serves only the outline.
     */
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path outline = new Path();
    /**
     * Scratch rects that are reset on every draw; drawStyledRect changes contentRect while
     * filling.
     */
    private Rect clipRect = new Rect();
    private RectF contentRect = new RectF();

    /*
     * 主要函数部分
     */
    
    /*
     * 以下为外 --所以尽量是final的
     */
    
    public final void setCornerRadius(final int radius) {
        // Radius for the rounded corners of both the fill and the outline.
        attrs.cornerRadius = radius;
    }

    /**
     * Choosing a colour drops any style drawable, so only the colour fill is drawn;
     * Color.TRANSPARENT turns the fill off as well.
     */
    public final void setColor(final int color) {
        attrs.splitColor = color;
        attrs.styleDrawable = null;
    }

    // 总是加载默认的Drawable, 参数不被使用
    public final void setBackgroundResource(final int resId) {
        // Making splitColor transparent turns off the colour fill in draw. A null drawable keeps
        // the previous style.
        Drawable drawable = RenrenApplication.getApplication().getResources().getDrawable(R.drawable.vc_0_0_1_newsfeed_interaction_bt_unselected);
        if (drawable != null) {
            attrs.styleDrawable = drawable;
            attrs.splitColor = Color.TRANSPARENT;
        }
    }
    
    
    /**
     * When true, the top of the nine-patch shadow reaches the view's top edge instead of the
     * content rect's.
     */
    public final void setTopShadowVisible(final boolean offset) {
        attrs.topFlag = offset;
    }

    /**
     * Bottom counterpart of setTopShadowVisible.
     */
    public final void setBottomShadowVisible(final boolean offset) {
        attrs.bottomFlag = offset;
    }
    
    
    public final void setSplitStyle(SplitViewAttrs.SplitStyle style) {
        // Picks which corners are rounded and outlined, and which nine-patch piece of the complex
        // shadow is drawn.
        attrs.style = style;
    }

    /** The style drawn while the host is pressed or selected (setSplitStyle's is drawn otherwise). */
    public final void setSecondaryAttrs(SplitViewAttrs.SplitStyle style) {
        attrs.selectionStyle = style;
    }

    
    /**
     * Arguments of the previous prepareLayout call, kept for comparison with the next one.
     */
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
     * then stores the arguments; two identical calls in a row give true and then false. The styles
     * are compared by calling equals on the new value, so after the first call neither may be
     * null; pictureType is compared by identity.
     */
    public final boolean prepareLayout(SplitViewAttrs.SplitStyle style, SplitViewAttrs.SplitStyle secondaryStyle, boolean flagOne, boolean flagTwo, NewsFeedAssembler.PictureType pictureType, int index, boolean flagThree, boolean flagFour, boolean flagFive) {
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
        host.getView().invalidate();
    }

    // 有绑定的View时, 任一可见即返回VISIBLE, 否则GONE; 没有绑定的View时返回host的可见性
    public final int getVisibility() {
        // A bound view whose reference has been cleared counts as not visible, so once every bound
        // view is gone the result is GONE, whatever the host shows.
        int visibility = View.GONE;
        if (weakViews.size() != 0) {
            for (Iterator iter = weakViews.iterator(); iter.hasNext();) {
                WeakReference reference = (WeakReference) iter.next();
                View view = (View) reference.get();
                if ((view != null) && view.getVisibility() == View.VISIBLE) {
                    visibility = View.VISIBLE;
                    break;
                }
            }
        } else {
            visibility = host.getView().getVisibility();
        }
        return visibility;
    }

    // 隐藏所有绑定的View以及host
    public final void hide() {
        // Cleared references are skipped, and the host is hidden even when no views are bound.
        for (Iterator iter = weakViews.iterator(); iter.hasNext();) {
            WeakReference reference = (WeakReference) iter.next();
            View view = (View) reference.get();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        host.getView().setVisibility(View.GONE);
    }

    // 追踪绑定在一起的View的可见性
    public final void addView(View view) {
        // Each call adds an entry, so binding the same view twice stores it twice; once any view
        // is bound, the host's own visibility no longer affects getVisibility.
        weakViews.add(new WeakReference(view));
    }

    /** Colour of the outline drawn along the content rect's closed edges. */
    public final void setBorderColor(int color) {
        attrs.strokeColor = color;
    }

    /** Width of that outline; 0 draws none. */
    public final void setBorderWidth(int width) {
        attrs.strokeWidth = width;
    }

    public final void setBackgroundColor(int c) {
        // This colour is what shows in the margins around the content rect.
        attrs.backgroundColor = c;
    }
    
    /**
     * The insets shrink the content rect used by the fill, the drawable, the outline and the
     * shadows. Example: a 200 by 100 view with margins 10, 5, 10, 5 gives a content rect from (10,
     * 5) to (190, 95).
     */
    public final void setMargins(int left, int top, int right, int bottom) {
        attrs.paddingLeft = left;
        attrs.paddingTop = top;
        attrs.paddingRight = right;
        attrs.paddingBottom = bottom;
    }

    // 只保留上下两侧的阴影, 左右两侧被清空
    public final void setShadows(SimpleShadow leftShadow, SimpleShadow topShadow,
            SimpleShadow rightShadow, SimpleShadow bottomShadow) {
        attrs.leftShadow = null;
        attrs.topShadow = topShadow;
        attrs.rightShadow = null;
        attrs.bottomShadow = bottomShadow;
    }

    public final void setShadowType(ComplexShadow.Type type) {
    	// Replaces any earlier nine-patch shadow; band shadows set through setShadows are still
    	// drawn alongside it.
    	attrs.complexShadow = ComplexShadow.fromType(type);
    }
    
    private void clearShadows() {
        // Removes all four band shadows and leaves the nine-patch shadow in place.
        attrs.leftShadow = null;
        attrs.topShadow = null;
        attrs.rightShadow = null;
        attrs.bottomShadow = null;
    }
    
    private void clearComplexShadow() {
        attrs.complexShadow = null;
    }
    
    private void applyDrawable(final Drawable drawable) {
        // Puts the given drawable in place of the colour fill, as setBackgroundResource does with
        // its fixed one.
        if (drawable != null) {
            attrs.styleDrawable = drawable;
            attrs.splitColor = Color.TRANSPARENT;
        }
    }
    
    /**
     * For TOP the round rect is drawn, then a plain rect over its lower half squares the bottom
     * corners; BOTTOM squares the top corners the same way. Example: for TOP, a rect from y 0 to
     * 100 gets a plain rect from 50 to 100. The passed rect is left holding that half.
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
     * Outlines the edges a row of this style closes: TOP the top and sides (round top corners),
     * MIDDLE the sides, BOTTOM the bottom and sides (round bottom corners), any other style all
     * four. The line lies inside rect.
     */
    private static void drawStyledOutline(SplitViewAttrs.SplitStyle style, Rect rect, Canvas canvas,
            int cornerRadius, int width, int color, Paint paint, Path path) {
        // Style, width and colour are set on every call, so the one paint can serve every outline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // Insetting by half the stroke keeps the line inside rect, and shrinking the radius by the
        // same half keeps it on the curve of the fill. Example: width 4 and radius 10 give an
        // inset of 2 and a radius of 8.
        float half = width / 2f;
        float l = rect.left + half;
        float t = rect.top + half;
        float r = rect.right - half;
        float b = rect.bottom - half;
        float radius = Math.max(0, cornerRadius - half);
        path.reset();
        if (SplitViewAttrs.SplitStyle.TOP.equals(style)) {
            // The open ends run to rect.bottom rather than the inset b, so the side lines reach
            // the edge.
            path.moveTo(l, rect.bottom);
            path.lineTo(l, t + radius);
            // quadTo with the corner point as control approximates each rounded corner with a
            // quadratic curve.
            path.quadTo(l, t, l + radius, t);
            path.lineTo(r - radius, t);
            path.quadTo(r, t, r, t + radius);
            path.lineTo(r, rect.bottom);
        } else if (SplitViewAttrs.SplitStyle.MIDDLE.equals(style)) {
            path.moveTo(l, rect.top);
            path.lineTo(l, rect.bottom);
            path.moveTo(r, rect.top);
            path.lineTo(r, rect.bottom);
        } else if (SplitViewAttrs.SplitStyle.BOTTOM.equals(style)) {
            path.moveTo(l, rect.top);
            path.lineTo(l, b - radius);
            path.quadTo(l, b, l + radius, b);
            path.lineTo(r - radius, b);
            path.quadTo(r, b, r, b - radius);
            path.lineTo(r, rect.top);
        } else {
            path.addRoundRect(new RectF(l, t, r, b), radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Each shadow is a stack of bands drawn outward from the content edge, band i being widths[i]
     * thick and filled with colors[i], so colors needs at least as many entries as widths.
     * Example: a top edge at 20 with widths {2, 3} gets bands from 18 to 20, then from 15 to 18.
     * Side bands span top to bottom and top and bottom bands span left to right, which leaves the
     * corners bare.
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
    
    /**
     * Left and right counterparts of the top and bottom flags that drawComplexShadow reads.
     */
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
        fillPaint.setColor(attrs.backgroundColor);
        clipRect.set(0, 0, l, t);
        canvas.drawRect(clipRect, fillPaint);
        // 2. 获取 splitColor, styleDrawable, cornerRadius, 填充内容矩形
        {
            // The hosts pass their measured width and height as l and t; clipRect is reused below
            // as the content rect.
            int attrWidth = l;
            int attrHeight = t;
            Rect rect = clipRect;
            // 内容矩形, 按padding缩进
            int l_content = attrs.paddingLeft;
            int r_content = attrWidth - attrs.paddingRight;
            int t_content = attrs.paddingTop;
            int b_content = attrHeight - attrs.paddingBottom;
            // 对最后一个item做处理
            if (host.getView().getId() == R.id.news_item_last_space) {
                b_content = b_content - 1;
            }
            // contentRect is reset here every time because drawStyledRect shrinks it while
            // filling; rect keeps the integer copy used by the drawable, the outline and the
            // shadows.
            contentRect.set(l_content, t_content, r_content, b_content);
            rect.set(l_content, t_content, r_content, b_content);
            final int attrCornerRadius = attrs.cornerRadius;
            // got style color
            final int attrStyleColor = attrs.splitColor;
            final Drawable attrStyleDrawable = attrs.styleDrawable;
            View hostView = host.getView();
            // The selection style applies only while the host is pressed or selected and
            // selectionStyle is not INVALID; otherwise the normal style is used.
            final SplitViewAttrs.SplitStyle attrSplitStyle =
                    (hostView.isPressed() || hostView.isSelected())
                            && attrs.selectionStyle != SplitViewAttrs.SplitStyle.INVALID
                            ? attrs.selectionStyle : attrs.style;
            // A transparent splitColor means no colour fill. The drawable, if set, is drawn after
            // it and therefore on top.
            if (attrStyleColor != Color.TRANSPARENT) {
                // 填充style颜色
                fillPaint.setColor(attrStyleColor);
                RectF toClip = contentRect;
                drawStyledRect(attrSplitStyle, toClip, canvas, attrCornerRadius, fillPaint);
            }
            if (attrStyleDrawable != null) {
                 attrStyleDrawable.setBounds(rect);
                 attrStyleDrawable.draw(canvas);
            }
            // The outline is drawn only when the width is positive and the colour is not
            // transparent.
            if (attrs.strokeWidth > 0 && attrs.strokeColor != Color.TRANSPARENT) {
                drawStyledOutline(attrSplitStyle, rect, canvas, attrCornerRadius, attrs.strokeWidth,
                        attrs.strokeColor, strokePaint, outline);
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
                drawSimpleShadows(left, top, right, bottom, leftShadow, topShadow, rightShadow, bottomShadow, recordingCanvas, fillPaint);
            }
            {
                Canvas recordingCanvas = canvas;
                int left = rect.left;
                int top = rect.top;
                int right = rect.right;
                int bottom = rect.bottom;
                ComplexShadow complexShadow = attrs.complexShadow;
                // attrs.style is passed here, not the pressed style chosen above.
                SplitViewAttrs.SplitStyle splitStyle = attrs.style;
                drawComplexShadow(left, top, right, bottom, complexShadow, splitStyle, recordingCanvas, attrWidth, attrHeight);
            }
        }
   		
    }
    
    /**
     * A null shadow draws nothing. So does INVALID or any style other than TOP, MIDDLE, BOTTOM and
     * ALL_IN_ONE, since no piece is chosen for it.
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
