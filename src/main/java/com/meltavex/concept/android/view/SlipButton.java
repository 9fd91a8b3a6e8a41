/*
 * A two-state switch view drawn from bitmaps: a background that changes between off and on images,
 * and a knob that either rests at one end or follows the finger. The constructors decode default
 * resource bitmaps and then pass the three Drawable setters to ThemeManager, and setBitmap decodes
 * again from new resource ids. onTouch turns touch events into the checked, dragging and touchX
 * fields and calls invalidate. It reports to the listener on release, cancel or any other action
 * besides down and move. onDraw reads those same fields to place the knob and choose the
 * background.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.R;

public final class SlipButton extends View implements View.OnTouchListener {
    private Context context;
    private Resources resources;
    /**
     * Current state; false (off) until a touch, setStatus or a drag changes it.
     */
    private boolean checked = false;
    /**
     * True only during a finger drag: it is set once a move passes touchSlop and cleared on up,
     * cancel or any other action except down.
     */
    private boolean dragging;
    
    /**
     * X of the touch-down and of the latest move, in view pixels; when no drag is running, onDraw
     * also rewrites touchX to the knob's resting x.
     */
    private float downX, touchX;
    /**
     * Set when the finger strays more than touchSlop from downX and kept until the next down; on
     * up it decides between toggling and settling by half.
     */
    private boolean moved; 
    /**
     * Move distance in pixels that separates a drag from a tap; one twentieth of the background
     * width.
     */
    private int touchSlop;
    private SlipButton$OnChangedListener listener;
    
    /**
     * Each resource id below goes with the bitmap above it, and those bitmaps are what gets drawn;
     * slipBitmap and slipEdgeBitmap point at either the normal or the pressed variant.
     */
    private Bitmap backgroundBitmap;
    private int backgroundResId = R.drawable.common_switch_bg_off;
    private Bitmap onBackgroundBitmap;
    private int onBackgroundResId = R.drawable.common_switch_bg_on;
    private Bitmap slipBitmap;
    private Bitmap slipNormalBitmap;
    private int slipNormalResId = R.drawable.common_switch_btn;
    private Bitmap slipPressedBitmap;
    private int slipPressedResId = R.drawable.common_switch_btn;
    /**
     * Rest positions of the knob: offRect sits at the left edge and onRect is right-aligned to the
     * background; onDraw reads only their left edges.
     */
    private Rect onRect, offRect;
    private Bitmap slipEdgeBitmap;
    private Bitmap slipEdgeNormalBitmap;
    private int slipEdgeNormalResId = R.drawable.common_switch_btn;
    private Bitmap slipEdgePressedBitmap;
    private int slipEdgePressedResId = R.drawable.common_switch_btn;
    
    private BitmapDrawable backgroundDrawable;
    private BitmapDrawable onBackgroundDrawable;
    private BitmapDrawable slipDrawable;
    
    private int screenWidth;
    
    /**
     * Bitmaps are decoded first so the view can draw with its defaults. The three strings given to
     * ThemeManager match the names of this class's public setters, and Drawable.class matches
     * their parameter type, so renaming a setter means changing its string here.
     */
    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = getResources();
        
        initBitmaps();
        
        ThemeManager.getInstance().applyToView(
                this, 
                "setBackgroundBitmap", 
                R.drawable.common_switch_bg_off, 
                Drawable.class);
        
        ThemeManager.getInstance().applyToView(
                this, 
                "setOnbackgroundBitmap", 
                R.drawable.common_switch_bg_on, 
                Drawable.class);
        
        ThemeManager.getInstance().applyToView(
                this, 
                "setSlipBtnBitmap", 
                R.drawable.common_switch_btn, 
                Drawable.class); 
    }
    
    /**
     * Same setup as the attribute constructor, for views built in code.
     */
    public SlipButton(Context context) {
        super(context);
        this.context = context;
        resources = getResources();

        initBitmaps();
        
        ThemeManager.getInstance().applyToView(
                this, 
                "setBackgroundBitmap", 
                R.drawable.common_switch_bg_off, 
                Drawable.class);
        
        ThemeManager.getInstance().applyToView(
                this, 
                "setOnbackgroundBitmap", 
                R.drawable.common_switch_bg_on, 
                Drawable.class);
        
        ThemeManager.getInstance().applyToView(
                this, 
                "setSlipBtnBitmap", 
                R.drawable.common_switch_btn, 
                Drawable.class);
    }

    /**
     * Decodes all six bitmaps from the current ids and derives the rest positions and the slop
     * from them. It runs from both constructors and again from setBitmap, so a later setBitmap
     * discards any bitmaps set through the Drawable setters.
     */
    private void initBitmaps() {
        backgroundBitmap = BitmapFactory.decodeResource(resources, backgroundResId);
        onBackgroundBitmap = BitmapFactory.decodeResource(resources, onBackgroundResId);
        
        slipNormalBitmap = BitmapFactory.decodeResource(resources, slipNormalResId);
        slipPressedBitmap = BitmapFactory.decodeResource(resources, slipPressedResId);
        
        slipEdgeNormalBitmap = BitmapFactory.decodeResource(resources, slipEdgeNormalResId);
        slipEdgePressedBitmap = BitmapFactory.decodeResource(resources, slipEdgePressedResId);
        
        slipBitmap = slipNormalBitmap;
        slipEdgeBitmap = slipEdgeNormalBitmap;
        
        offRect = new Rect(0, 0, slipBitmap.getWidth(), slipBitmap.getHeight());
        onRect = new Rect(backgroundBitmap.getWidth() - slipEdgeBitmap.getWidth(), 0, backgroundBitmap.getWidth(), slipEdgeBitmap.getHeight());
        
        // The view listens to its own touches, so onTouch always receives this view as v.
        setOnTouchListener(this);
        
        // Example: a 200-pixel-wide background gives a slop of 10 pixels. A resource that fails to
        // decode leaves a null bitmap, and the width reads above then throw.
        touchSlop = backgroundBitmap.getWidth() / 20;
        final DisplayMetrics metrics = context.getApplicationContext()
                .getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }
    
    @SuppressWarnings("unused")
    private boolean isChecked() {
        return checked;
    }

    /**
     * Holds a single listener: a later call replaces it, and null stops notifications.
     */
    public final void setOnChangedListener(SlipButton$OnChangedListener onChangedListner) {
        listener = onChangedListner;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;

        // While dragging, the knob is centred on the finger, and past the background's right edge
        // it is centred on that edge; the halves use integer division, so a 40-pixel knob shifts
        // by 20.
        if (dragging) {
            if (touchX >= backgroundBitmap.getWidth()) {
                x = backgroundBitmap.getWidth() - slipBitmap.getWidth() / 2;
            } else {
                x = touchX - slipBitmap.getWidth() / 2;
            }
        } else {
            // Outside a drag the knob rests at the rect of the current state, and touchX is reset
            // to that spot so the background test below agrees with it.
            if (checked) {
                x = onRect.left;
                touchX = x;
            } else {
                x = offRect.left;
                touchX = x;
            }
        }
        
        // Keeps the knob inside the background. Example: background 100, knob and edge 40, finger
        // at 90 gives x = 70, which is clamped to 60.
        if (x < 0) {
            x = 0;
        } else if (x > backgroundBitmap.getWidth() - slipEdgeBitmap.getWidth()) {
            x = backgroundBitmap.getWidth() - slipEdgeBitmap.getWidth();
        }
        
        // The on background shows once touchX reaches the background width minus the knob width
        // (60 in the example), so during a drag it follows the finger rather than checked.
        if (touchX < backgroundBitmap.getWidth() - slipBitmap.getWidth()) {
            canvas.drawBitmap(backgroundBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(onBackgroundBitmap, matrix, paint);
        }

        // Only checked decides the bitmap here: the edge bitmap when checked and the plain slip
        // bitmap when not, whether or not a drag is running.
        if (dragging && checked) {
            canvas.drawBitmap(slipEdgeBitmap, x, 0, paint);
        } else if (!dragging && checked) { 
            canvas.drawBitmap(slipEdgeBitmap, x, 0, paint);
        } else if (dragging && !checked) {
            canvas.drawBitmap(slipBitmap, x, 0, paint); 
        } else if (!dragging && !checked) {
            canvas.drawBitmap(slipBitmap, x, 0, paint); 
        }
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        // Each move updates touchX, and once the finger passes the slop the gesture counts as a
        // drag. From then on checked follows the half the finger is over; with a 100-pixel
        // background, x = 50 already counts as on. This case returns at once, having invalidated.
        case MotionEvent.ACTION_MOVE:
            touchX = event.getX();
            
            if (Math.abs(touchX - downX) > touchSlop) {
                moved = true;
                dragging = true;
            }
            
            if (moved) {
                if (event.getX() >= backgroundBitmap.getWidth() / 2) {
                    checked = true;
                } else { 
                    checked = false; // else state is false
                }
            }
            invalidate();
            return true;
        // Touches past the background's right or bottom edge are not consumed; any other down
        // starts as a tap and shows the pressed bitmaps.
        case MotionEvent.ACTION_DOWN:
            if (event.getX() > backgroundBitmap.getWidth() 
                    || event.getY() > backgroundBitmap.getHeight()) {
                return false;
            }
            downX = event.getX();
            touchX = downX;
            moved = false;
            slipEdgeBitmap = slipEdgePressedBitmap;
            slipBitmap = slipPressedBitmap;
            break;
        // A tap flips the state and a drag settles by the half where it was released. The listener
        // hears every release, even when checked ends unchanged, and the normal bitmaps return.
        case MotionEvent.ACTION_UP:
            dragging = false;
            if (!moved) {
                checked = (!checked);
            } else {
                if (event.getX() >= backgroundBitmap.getWidth() / 2) {
                    checked = true;
                } else { 
                    checked = false; // else state is false
                }
            }
            if (listener != null) {
                listener.onCheckedChanged(v, checked);
            }
            slipEdgeBitmap = slipEdgeNormalBitmap;
            slipBitmap = slipNormalBitmap;
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            slipEdgeBitmap = slipEdgeNormalBitmap;
            slipBitmap = slipNormalBitmap;
            // falls through to the default handling
        default:
            // Cancel and every other action keep the state of an undragged touch. After a drag they
            // settle on the half of the background where x ended, then notify the listener.
            dragging = false;
            if (moved) {
                checked = event.getX() >= backgroundBitmap.getWidth() / 2;
            }
            if (listener != null) {
                listener.onCheckedChanged(v, checked);
            }
            break;
    }
        
        // Down, up, cancel and the default path all end here, and every event that gets this far
        // is reported as handled.
        invalidate();
        return true;
    }

    /**
     * Theme hook: it takes the bitmap of a BitmapDrawable, and any other Drawable type throws
     * ClassCastException. A null is ignored. onRect and touchSlop keep the sizes of the decoded
     * resource, and no redraw is requested.
     */
    public final void setBackgroundBitmap(Drawable drawable) {
        if (drawable != null) {
            backgroundDrawable = (BitmapDrawable) drawable;
            backgroundBitmap = backgroundDrawable.getBitmap();
        }
    }

    /**
     * Replaces all six resource ids and reruns initBitmaps, which rebuilds the bitmaps, the rest
     * positions and the slop from them; no redraw is requested.
     */
    public final void setBitmap(int backgroundId, int onbkgroundId, int slipId, int slipPresseId,
            int slipEdgeNormalId, int slipEdgePressedId) {
        backgroundResId = backgroundId;
        onBackgroundResId = onbkgroundId;
        slipNormalResId = slipId;
        slipPressedResId = slipPresseId;
        slipEdgeNormalResId = slipEdgeNormalId;
        slipEdgePressedResId = slipEdgePressedId;

        initBitmaps();
    }

    /**
     * Follows the same rules as setBackgroundBitmap, for the image shown in the on position.
     */
    public final void setOnbackgroundBitmap(Drawable drawable) {
        if (drawable != null) {
            onBackgroundDrawable = (BitmapDrawable) drawable;
            onBackgroundBitmap = onBackgroundDrawable.getBitmap();
        }
    }

    /**
     * One bitmap fills all four knob roles, so afterwards pressed and normal, plain and edge all
     * look the same; the current knob is reset to it.
     */
    public final void setSlipBtnBitmap(Drawable drawable) {
        if (drawable != null) {
            slipDrawable = (BitmapDrawable) drawable;
            slipNormalBitmap = slipDrawable.getBitmap();
            slipPressedBitmap = slipDrawable.getBitmap();
            slipEdgeNormalBitmap = slipDrawable.getBitmap();
            slipEdgePressedBitmap = slipDrawable.getBitmap();
            
            slipBitmap = slipNormalBitmap;
            slipEdgeBitmap = slipEdgeNormalBitmap;
        }
    }
    
    /**
     * Sets the state from code without notifying the listener. When no drag is running, onDraw
     * replaces the touchX set here with the rest position.
     */
    public final void setStatus(boolean boolChecked) {
        checked = boolChecked;
        if (checked) {
            touchX = backgroundBitmap.getWidth();
        } else {
            touchX = 0;
        }
        
        invalidate();
    }
}
