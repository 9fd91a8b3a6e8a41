/*
 * An image view that can draw an overlay icon above its image: none, a GIF badge in the top-right
 * corner, or a centred video button. setIconType chooses the drawable and records its intrinsic
 * size, and layoutIcon sets the bounds from the last size passed to onMeasure. The GIF bitmap is
 * one shared instance, while each video icon is a separate copy, so its pressed state follows this
 * view through drawableStateChanged. onDraw paints the icon after the image.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.utils.Methods;

import java.lang.ref.WeakReference;
import com.meltavex.concept.android.R;

public class IconImageView
extends AutoAttachRecyclingImageView {
    /**
     * All instances load these icons through weak references; an icon is reloaded only after
     * every holder has dropped it. Each view draws its own copy of the video icon so its
     * pressed state stays per view.
     */
    private static WeakReference gifIconRef;
    private static WeakReference videoIconRef;
    /**
     * Null when the type is NO_ICON, so nothing extra is drawn.
     */
    private Drawable icon;
    private int iconWidth;
    private int iconHeight;
    /**
     * Last values passed to onMeasure, used to place the icon.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean hasSet;
    private Context context;
    private IconType iconType;

    // Video icon is centred, GIF icon sits in the top right corner
    private void layoutIcon(IconType iconType) {
        // Without an icon there are no bounds to set.
        if (this.icon == null) {
            return;
        }
        Rect rect = new Rect();
        int width = this.iconWidth;
        int height = this.iconHeight;
        if (iconType.equals((Object)IconType.VIDEO_ICON)) {
            // Halving is integer division before the 0.5 is added, so the offset rounds down: (101
            // - 40)/2 = 30.
            int left = (int)(0.5 + (double)((this.viewWidth - width) / 2));
            int top = (int)(0.5 + (double)((this.viewHeight - height) / 2));
            rect.set(left, top, left + width, top + height);
            this.icon.setBounds(rect);
        } else if (iconType.equals((Object)IconType.GIF_ICON)) {
            // The right edge sits the scaled 5 px inset from the view edge, and the left edge
            // sits the icon width further in, so the drawn icon keeps its full width.
            int right = this.viewWidth - Methods.dpToPx(5);
            int top = Methods.dpToPx(5);
            rect.set(right - width, top, right, top + height);
            this.icon.setBounds(rect);
        }
    }

    public void setHasSet(boolean bl) {
    }

    public IconImageView(Context context, IconType iconType) {
        super(context);
        this.iconType = iconType;
        this.context = context;
        this.setIconType(iconType);
        // FlipImageLayout replaces this background with its placeholder colour for the views it
        // creates.
        this.setBackgroundColor(-7829368);
    }

    public void setIconType(IconType iconType) {
        this.iconType = iconType;
        // A new GIF drawable is loaded only when none is cached or the cached one has been
        // collected.
        if (IconType.GIF_ICON.equals((Object)iconType)) {
            if (gifIconRef == null || gifIconRef.get() == null) {
                gifIconRef = new WeakReference((Object)((BitmapDrawable)this.context.getResources().getDrawable(R.drawable.feed_icon_gif)));
            }
            this.icon = (Drawable)gifIconRef.get();
            this.iconWidth = this.icon.getIntrinsicWidth();
            this.iconHeight = this.icon.getIntrinsicHeight();
        } else if (IconType.VIDEO_ICON.equals((Object)iconType)) {
            if (videoIconRef == null || videoIconRef.get() == null) {
                videoIconRef = new WeakReference((Object)((StateListDrawable)this.context.getResources().getDrawable(R.drawable.vc_0_0_1_newsfeed_video_button)));
            }
            // newDrawable gives this view its own instance, so bounds and state set here do not
            // affect other views.
            this.icon = ((Drawable)videoIconRef.get()).getConstantState().newDrawable(this.context.getResources());
            this.iconWidth = this.icon.getIntrinsicWidth();
            this.iconHeight = this.icon.getIntrinsicHeight();
            // This view is the callback so the drawable's invalidations reach it;
            // verifyDrawable accepts the icon for the same reason.
            this.icon.setCallback((Drawable.Callback)this);
        } else if (IconType.NO_ICON.equals((Object)iconType)) {
            this.icon = null;
        }
        // Bounds are recomputed at once from the last known size, and a layout is requested so
        // they are refreshed once the new size is known.
        this.layoutIcon(this.iconType);
        this.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is drawn after the image so it sits on top.
        super.onDraw(canvas);
        if (this.icon != null) {
            this.icon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        // The icon is placed again whenever the view is measured.
        this.viewWidth = width;
        this.viewHeight = height;
        this.layoutIcon(this.iconType);
    }

    private void loadGifIcon() {
        if (gifIconRef == null || gifIconRef.get() == null) {
            gifIconRef = new WeakReference((Object)((BitmapDrawable)this.context.getResources().getDrawable(R.drawable.feed_icon_gif)));
        }
        this.icon = (Drawable)gifIconRef.get();
        this.iconWidth = this.icon.getIntrinsicWidth();
        this.iconHeight = this.icon.getIntrinsicHeight();
    }

    private void loadVideoIcon() {
        if (videoIconRef == null || videoIconRef.get() == null) {
            videoIconRef = new WeakReference((Object)((StateListDrawable)this.context.getResources().getDrawable(R.drawable.vc_0_0_1_newsfeed_video_button)));
        }
        this.icon = (Drawable)videoIconRef.get();
        this.iconWidth = this.icon.getIntrinsicWidth();
        this.iconHeight = this.icon.getIntrinsicHeight();
        this.icon.setCallback((Drawable.Callback)this);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Accepting the icon lets invalidations raised by it redraw this view.
        return drawable.equals((Object)this.icon) || super.verifyDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        // Only a stateful video icon follows the view's state, such as pressed, so it highlights
        // on touch.
        if (IconType.VIDEO_ICON.equals((Object)this.iconType) && this.icon != null && this.icon.isStateful()) {
            ((StateListDrawable)this.icon).setState(this.getDrawableState());
        }
        super.drawableStateChanged();
    }

    public static enum IconType {
        NO_ICON,
        GIF_ICON,
        VIDEO_ICON
    }

}
