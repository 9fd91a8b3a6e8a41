/*
 * Shows a profile cover scaled to fill the view plus a hidden band of padding above and below, and
 * lets the user drag it to choose the visible part. Whenever a drawable is set, fitDrawable
 * rebuilds drawMatrix with a uniform fill scale. It then places the image from the saved
 * CoverModel ratios, centres it, or, when editable and selected, only lifts it by the padding. In
 * edit mode onTouchEvent translates a copy of the matrix taken at touch-down, clamped so the image
 * keeps covering the view. toCoverModel turns the current position back into ratios, and
 * baseMatrix keeps the non-edit placement for getCoverMatrix.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.utils.Methods;

public class CoverViewV2 extends AutoAttachRecyclingImageView {

    private CoverModel coverModel;
    /**
     * Extra image height kept outside the view above and below, 50dp; the drag limits let the top
     * edge rise to -padding and the bottom sink to height+padding.
     */
    private float padding = 0f;
    private boolean fitsHeight = false;
    private boolean fitsWidth = false;
    private boolean editable = false;
    private boolean selected = false;
    private PointF lastTouch = new PointF();

    /**
     * drawMatrix is the working transform, savedMatrix its copy at touch-down, and baseMatrix the
     * placement fitDrawable computed when not editing.
     */
    private Matrix drawMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private Matrix baseMatrix = new Matrix();
    private boolean forCard = false;
    /**
     * Scaled size of the drawable from the last fit, used as the denominators in toCoverModel.
     */
    private float imageWidth;
    private float imageHeight;
    private float viewWidth;
    protected float minHeight;

    /**
     * Set only by the load listener in setCoverInfo, just before the loaded drawable is set, so
     * fitDrawable applies the model offsets to that image alone.
     */
    boolean coverLoaded = false;
    private LoadOptions loadOptions2;

    public CoverViewV2(Context context, final AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ImageView.ScaleType.MATRIX);
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145,
                getResources().getDisplayMetrics());
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        loadOptions2 = new LoadOptions();
        loadOptions2.loadingResId = R.drawable.blog_post_image_default;
        loadOptions2.failResId = R.drawable.blog_post_image_default;
        
    }

    /**
     * Same clamping as the ACTION_MOVE branch. With the view 1080 wide and the image's left edge
     * at -200, a drag of +300 would expose 100 px of empty space, so it is cut to +200, leaving
     * the left edge at exactly 0.
     */
    private void clampTranslate(float deltaX, float deltaY) {
        ImageState state = getImageState();

        float left = state.getLeft();
        float right = state.getRight();
        if (fitsWidth) {
            deltaX = 0;
        } else {
            if (deltaX >= 0) {
                if (left + deltaX >= 0) {
                    deltaX = 0 - left;
                }
            } else {
                if (right + deltaX <= getWidth()) {
                    deltaX = getWidth() - right;
                }
            }
        }

        float top = state.getTop();
        float bottom = state.getBottom();
        if (fitsHeight) {
            deltaY = -padding;
        } else {
            if (deltaY >= 0) {
                if (top + deltaY >= -padding) {
                    deltaY = -padding - top;
                }
            } else {
                if (bottom + deltaY <= getHeight() + padding) {
                    deltaY = getHeight() + padding - bottom;
                }
            }
        }

        drawMatrix.postTranslate(deltaX, deltaY);

        final ImageState newState = getImageState();

    }

    private void fitDrawable(Drawable drawable) {
        if (drawable != null) {

            float vWidth = getWidth();
            // Before layout getWidth and getHeight return 0, so the fallback sizes are used
            // instead.
            vWidth = vWidth == 0 ? viewWidth : vWidth;
            float vHeight = getHeight();
            vHeight = vHeight == 0 ? forCard ? Methods.dpToPx(120) : minHeight
                    : vHeight;
            // The image has to fill the view plus a padding band on both sides.
            vHeight = vHeight + 2 * padding;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            float s = 1;
            // The larger ratio makes the image cover both directions. For a 1080x300 view with
            // padding 150 the padded height is 600; a 720x480 drawable gives max(1.5, 1.25) = 1.5
            // and is scaled to 1080x720.
            s = Math.max(vWidth / width, vHeight / height);

            drawMatrix = new Matrix();
            drawMatrix.postScale(s, s);
            setImageMatrix(drawMatrix);
            imageHeight = s * height;
            imageWidth = s * width;
            fitsWidth = width == vWidth;
            fitsHeight = height == vHeight;
            if (!editable) {
                if (coverModel != null && coverLoaded) {
                    // Inverts toCoverModel: the stored ratio times the scaled size, minus the same
                    // 105dp and 10dp offsets toCoverModel uses. With a scaled width of 1080,
                    // xScale 0.0833 and 10dp = 30 px, left = 90 - 30 = 60, so the image shifts 60
                    // px left.
                    float top = (float) (s
                            * height
                            * coverModel.yScale
                            - TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            105,
                                            getResources()
                                                    .getDisplayMetrics()));
                    float left = (float) (s
                            * width
                            * coverModel.xScale
                            - TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            getResources()
                                                    .getDisplayMetrics()));
                    top = top > 0 ? top : 0;
                    left = left > 0 ? left : 0;
                    Matrix m = getImageMatrix();
                    // With a 720 px tall scaled image, minHeight 435 and padding 150, a top of 100
                    // becomes 150 and a top of 300 becomes 720 - 585 = 135.
                    top = top < padding ? padding : (height * s - top >= minHeight
                            + padding ? top
                            : (height * s - (minHeight + padding)));
                    // If less than viewWidth of image remains right of left, left drops to width*s
                    // - viewWidth, floored at 0.
                    left = (width * s - left < viewWidth ? ((left = width * s
                            - viewWidth) < 0 ? 0 : left) : left);
                    m.postTranslate(-left, -top);
                    setImageMatrix(m);
                    // Stored so getCoverMatrix can rebuild this placement later.
                    baseMatrix.set(m);
                } else {
                    Matrix m = getImageMatrix();
                    if (imageWidth == 0) {
                        imageWidth = 576f * getResources().getDisplayMetrics().density;
                    }
                    // Wider images are centred horizontally, and every image is lifted by padding
                    // so the band above stays hidden.
                    m.postTranslate(imageWidth > vWidth ? (((vWidth - imageWidth) / 2))
                            : 0, -padding);
                    setImageMatrix(m);
                    if (baseMatrix == null) {
                        baseMatrix = new Matrix();
                    }
                    baseMatrix.set(m);
                }
            } else {
                // In edit mode the image is only lifted by the padding, and only when the cover is
                // selected; otherwise the scale-only matrix stays.
                if (selected) {
                    Matrix m = getImageMatrix();
                    m.postTranslate(0, 0 - padding);
                    setImageMatrix(m);

                    ImageState state = getImageState();
                }
            }
        }

    }

    private int getMinHeight() {
        return (int) (minHeight + 0.5d);
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * Reads the drawMatrix translation (indices 2 and 5) as the top-left corner and the scale at
     * index 0 for both width and height, which matches the uniform scale set in fitDrawable;
     * returns null when no drawable is set.
     */
    private ImageState getImageState() {
        ImageState state = null;
        if (getDrawable() != null) {
            state = new ImageState(this);
            Rect rect = new Rect();
            getDrawable().copyBounds(rect);
            float[] values = new float[9];
            drawMatrix.getValues(values);

            state.setLeft(values[2]);
            state.setTop(values[5]);
            state.setRight(state.getLeft() + rect.width() * values[0]);
            state.setBottom(state.getTop() + rect.height() * values[0]);

        }
        return state;
    }

    /**
     * Shifts the base placement down by half the extra height, so the same crop stays centred in a
     * taller view: a 535 px cover with minHeight 435 moves down 50 px.
     */
    public final Matrix getCoverMatrix(final int coverHeight) {
        final Matrix coverMatrix = new Matrix();
        coverMatrix.set(this.getBaseMatrix());
        final float translateY = (coverHeight - minHeight) / 2;
        coverMatrix.postTranslate(0, translateY);
        return coverMatrix;
    }

    public final boolean isEditable() {
        return editable;
    }

    /**
     * Returns null when no drawable is set. Each ratio is the distance from the image's edge to a
     * point 10dp from the left or 105dp from the top of the view, divided by the scaled image
     * size; e.g. left -60, 10dp = 30 px and width 1080 give (30+60)/1080 ≈ 0.083. Ids and image
     * addresses stay unset.
     */
    public final CoverModel toCoverModel() {
        CoverModel coverModel = new CoverModel();
        float coverMarginLeft = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                        .getDisplayMetrics());
        float coverMarginTop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 105, getResources()
                        .getDisplayMetrics());

        ImageState state = getImageState();
        if (state == null) {
            coverModel = null;
        } else {
            float[] values = new float[9];
            Matrix m = getImageMatrix();
            m.getValues(values);
            coverModel.xScale = (coverMarginLeft - state.left) / imageWidth;
            coverModel.yScale = (coverMarginTop - values[5]) / imageHeight;

            coverModel.heightScale = minHeight / imageHeight;
            coverModel.widthScale = getScreenWidth() / imageWidth;
            // Half of minHeight in whole pixels, e.g. 435 gives 217; ceil leaves the already whole
            // value unchanged.
            coverModel.thumbWidth = Math.ceil(((int) minHeight >> 1));
        }
        return coverModel;
    }

    public final void reloadCover() {
        if (coverModel != null) {
            if (!TextUtils.isEmpty(coverModel.imgLarge)) {
                loadImage(coverModel.imgLarge, loadOptions2, null);
            }
        } else {
            loadImage("", loadOptions2, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!editable) {
            return super.onTouchEvent(event);

        }

        final ViewParent parent = getParent();
        if (parent != null) {
            // Keeps scrolling parents from taking over the drag; released again by
            // setEditable(false).
            parent.requestDisallowInterceptTouchEvent(true);
        }

        float x, y;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN: { // 按下

            drawMatrix.set(getImageMatrix());
            savedMatrix.set(drawMatrix);
            lastTouch.set(event.getX(), event.getY());
            break;
        }
        // 拖动
        case MotionEvent.ACTION_MOVE: {
            // Each move restarts from the touch-down matrix and applies the whole offset from the
            // down point, so clamping is measured against the position at touch-down.
            drawMatrix.set(savedMatrix);

            x = event.getX() - lastTouch.x;
            y = event.getY() - lastTouch.y;
            ImageState state = getImageState();

            float left = state.getLeft();
            float right = state.getRight();
            if (fitsWidth) {
                x = 0;
            } else {
                if (x >= 0) {
                    if (left + x >= 0) {
                        x = 0 - left;
                    }
                } else {
                    if (right + x <= getWidth()) {
                        x = getWidth() - right;
                    }
                }
            }

            float top = state.getTop();
            float bottom = state.getBottom();
            if (fitsHeight) {
                y = -padding;
            } else {
                if (y >= 0) {
                    if (top + y >= -padding) {
                        y = -padding - top;
                    }
                } else {
                    if (bottom + y <= getHeight() + padding) {
                        y = getHeight() + padding - bottom;
                    }
                }
            }

            drawMatrix.postTranslate(x, y);

            final ImageState newState = getImageState();

            break;
        }

        }

        setImageMatrix(drawMatrix);
        invalidate();

        return true;
    }

    public void setCoverInfo(CoverModel model) {
        if (model != null) {
            coverModel = model;

            if (!TextUtils.isEmpty(model.imgLarge)) {
                coverLoaded = false;
                // coverLoaded is reset first, so a drawable set while this load is pending is
                // fitted without the model offsets.
                loadImage(coverModel.imgLarge, loadOptions2, new BaseImageLoadingListener() {

                    @Override
                    public void onLoadComplete(String imageURI, RecyclingImageView view,
                            LoadOptions loadOptions, RecyclingBitmapDrawable drawable) {
                        if (view != null) {
                            // Must be set before setImageDrawable, which calls fitDrawable and
                            // reads the flag.
                            coverLoaded = true;
                            view.setImageDrawable(drawable);
                        }
                    }
                });
            }
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!this.editable) {
            final ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    /**
     * Takes effect at the next fit: fitDrawable reads forCard and viewWidth, with 120dp as the
     * fallback height.
     */
    public void setForCard() {
        forCard = true;
        viewWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                282, getResources().getDisplayMetrics());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Every new drawable resets drawMatrix to a fresh fit, discarding any earlier drag.
        fitDrawable(drawable);

        requestFocus();
        invalidate();
    }

    public void setSelectedCover(boolean selected) {
        this.selected = selected;
    }

    /**
     * Holder for the image edges in view pixels; left is package-visible and read directly in
     * toCoverModel.
     */
    static class ImageState {
        private CoverViewV2 owner;
        float left;
        private float right, top, bottom;

        ImageState(CoverViewV2 owner) {
        }

        public final float getLeft() {
            return left;
        }

        public final void setLeft(float left) {
            this.left = left;
        }

        public final float getTop() {
            return top;
        }

        public final void setTop(float top) {
            this.top = top;
        }

        public final float getRight() {
            return right;
        }

        public final void setRight(float right) {
            this.right = right;
        }

        public final float getBottom() {
            return bottom;
        }

        public final void setBottom(float bottom) {
            this.bottom = bottom;
        }
    }

}
