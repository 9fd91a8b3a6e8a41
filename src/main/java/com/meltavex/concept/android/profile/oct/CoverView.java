/*
 * Shows a profile cover image scaled to fill the view plus a band of padding above and below, and
 * in edit mode lets the user drag it to a new position. Each drawable set through setImageDrawable
 * goes through fitDrawable. That method rebuilds the shared matrix and then centres the image,
 * restores the offset saved in a CoverModel, or shifts a newly selected image up by the padding.
 * In edit mode onTouchEvent moves that matrix by the drag offset, clamped so no image edge is
 * pulled inside the view plus padding. createCoverModel turns the current offset into ratios that
 * fitDrawable later reads back, which depends on setCoverInfo setting imageLoaded before the
 * loaded drawable arrives.
 */
package com.meltavex.concept.android.profile.oct;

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

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.android.utils.Methods;

public class CoverView extends AutoAttachRecyclingImageView {
    /**
     * 50dp in pixels; the image is sized to reach this far past the top and bottom of the view,
     * which gives the vertical drag its room.
     */
    private float padding = 0.0f;
    /**
     * Set by fitDrawable when the intrinsic size equals the view size on that axis; while true,
     * drags on that axis are not applied as offsets.
     */
    private boolean fitHeight = false;
    private boolean fitWidth = false;

    /**
     * 拖动时使用
     */
    private boolean editable = false;
    /**
     * In edit mode this makes fitDrawable shift a fresh image up by padding instead of placing it
     * from the model.
     */
    private boolean selected = false;
    /**
     * Position at ACTION_DOWN; move offsets are measured from here, not from the previous move.
     */
    private PointF lastTouch = new PointF();
    /**
     * Working matrix that fitDrawable rebuilds and drags modify; computeImageState reads its
     * values rather than getImageMatrix.
     */
    private Matrix matrix = new Matrix();
    /**
     * Matrix at ACTION_DOWN, restored before each move so offsets are not applied twice.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Placement computed by fitDrawable outside edit mode, and the starting point for
     * getCenterMatrix.
     */
    private Matrix baseMatrix = new Matrix();

    /**
     * Drawable size after the fit scale; used as denominators for the CoverModel ratios.
     */
    private float scaledWidth;
    private float scaledHeight;
    /**
     * Set by setForCard; selects 120dp instead of defaultHeight when the view has no height yet.
     */
    private boolean forCard = false;
    /**
     * True once the model's image has finished loading; until then fitDrawable uses the centred
     * placement even when a model is set.
     */
    boolean imageLoaded = false;

    protected float defaultHeight;		// 原始的高度

    /**
     * Display width, or 282dp after setForCard; used when the view has no width yet and to clamp
     * the horizontal offset restored from a model.
     */
    private float screenWidth;

    private CoverModel model;

    /**
     * Shows the default cover both while loading and on failure.
     */
    private LoadOptions loadOptions3;


    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes setImageMatrix fully control placement.
        setScaleType(ScaleType.MATRIX);

        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        defaultHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200,
                getResources().getDisplayMetrics());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        loadOptions3 = new LoadOptions();
        loadOptions3.loadingResId = R.drawable.default_photo_cover;
        loadOptions3.failResId = R.drawable.default_photo_cover;
    }

    /**
     * Moves matrix by (x, y) after clamping: the left edge stays at or left of 0, the right edge
     * at or right of the view width, the top at or above -padding and the bottom at or below
     * height plus padding. E.g. with translateX -100 and x 150, dx becomes 100 and the left edge
     * stops at 0. On a fitted axis dx becomes 0, while dy becomes -padding.
     */
    private void constrainTranslation(final float x, final float y) {
        ImageState state = computeImageState();
        float dx = x, dy = y;
        float translateX, translateY;
        float scaledImageWidth, scaledImageHeight;
        translateX = state.getTranslateX();
        scaledImageWidth = state.getScaledImageWidth();
        if (fitWidth) {
            dx = 0;
        } else {
            if (dx >= 0) {
                if (translateX + dx >= 0)
                    dx = 0 - translateX;
            } else {
                if (scaledImageWidth + dx <= getWidth())
                    dx = getWidth() - scaledImageWidth;
            }
        }

        translateY = state.getTranslateY();
        scaledImageHeight = state.getScaledImageHeight();
        if (fitHeight) {
            dy = -padding;
        } else {
            if (dy >= 0) {
                if (translateY + dy >= -padding)
                    dy = -padding - translateY;
            } else {
                if (scaledImageHeight + dy <= getHeight() + padding)
                    dy = getHeight() + padding - scaledImageHeight;
            }
        }


        matrix.postTranslate(dx, dy); // 控制图片移动的关键步骤
        state = computeImageState();
    }

    /**
     * Scales the drawable to cover the view width and the view height plus padding on both sides,
     * then places it. Example: padding 150px, view 1080x600, drawable 1000x500 gives vHeight 900,
     * scale max(1.08, 1.8) = 1.8 and a scaled size of 1800x900. With no loaded model, left =
     * (1080-1800)/2 = -360, and the matrix moves by (-360, -150), centring horizontally and hiding
     * the top padding band.
     */
    private void fitDrawable(final Drawable drawable) {
        float vWidth = 0.0f;
        float vHeight = 0.0f;
        if (drawable != null) {
            vWidth = this.getWidth(); // 获取imageview的宽度
            // Before layout the width is 0, so the display or card width is used.
            if (vWidth <= 0) {
                vWidth = screenWidth;
            }
            vHeight = this.getHeight();
            if (vHeight == 0) {
                if (forCard) {
                    vHeight = (float) Methods.dpToPx(120);
                } else {
                    vHeight = defaultHeight;
                }
            }
            vHeight += padding * 2;
            float dWidth = drawable.getIntrinsicWidth(); // 获取资源大小
            float dHeight = drawable.getIntrinsicHeight();
            // The larger ratio covers both dimensions; the other side overflows, and that overflow
            // is what can be dragged.
            float scale = Math.max(vWidth/dWidth, vHeight/dHeight); // 获取缩放比例

            // A new matrix discards any drag state; this field is what computeImageState and the
            // drag code read.
            matrix = new Matrix();
            matrix.postScale(scale, scale);
            setImageMatrix(matrix);

            scaledWidth = dWidth * scale;
            scaledHeight = dHeight * scale;
            fitWidth = dWidth == vWidth;
            fitHeight = dHeight == vHeight;
            if (!editable) {
                // With no saved position, or while the model image is still loading, the image is
                // centred instead.
                if (model == null || !imageLoaded) {
                    Matrix imageMatrix = getImageMatrix();
                    if (scaledWidth == 0) {
                        scaledWidth = 576 * getResources().getDisplayMetrics().density;
                    }

                    float left = 0;
                    if (scaledWidth > vWidth) {
                        left = (vWidth - scaledWidth) / 2;
                    }
                    imageMatrix.postTranslate(left, -padding);
                    setImageMatrix(imageMatrix);
                    if(baseMatrix==null){
                        baseMatrix = new Matrix();
                    }
                    baseMatrix.set(imageMatrix);
                } else {
                    // Inverts createCoverModel: scaledWidth*xScale - 10dp equals the negated
                    // translateX saved there, and likewise for top. So left and top are the
                    // offsets to restore.
                    float top = (float) (scaledHeight*model.yScale - (105 * getResources().getDisplayMetrics().density));
                    float left = (float) (scaledWidth*model.xScale - (10 * getResources().getDisplayMetrics().density));
                    if (top <= 0) {
                        top = 0;
                    }
                    if (left <= 0) {
                        left = 0;
                    }

                    Matrix imageMatrix = getImageMatrix();
                    // Keeps top at least padding, and otherwise leaves at least defaultHeight plus
                    // padding of image below it.
                    if (top < padding) {
                        top = padding;
                    } else {
                        if (scaledHeight - top < defaultHeight + padding) {
                            top = scaledHeight - (defaultHeight + padding);
                        }
                    }
                    // Pulls left back so a full screenWidth of image stays to its right, but never
                    // past the image's start.
                    if (scaledWidth - left < screenWidth) {
                        left = scaledWidth - screenWidth;
                        if (left < 0) {
                            left = 0;
                        }
                    }
                    imageMatrix.postTranslate(-left, -top);
                    setImageMatrix(imageMatrix);
                    baseMatrix.set(imageMatrix);
                }
            } else {
                // A newly picked image in edit mode only hides the top padding band; dragging then
                // places it.
                if (selected) {
                    Matrix imageMatrix = getImageMatrix();
                    imageMatrix.postTranslate(0, -padding);
                    setImageMatrix(imageMatrix);
                    computeImageState();
                }
            }
        }
    }
    private int getDefaultHeight(){
        return (int) (defaultHeight+0.5);
    }
    private int getScreenWidth(){
        return getResources().getDisplayMetrics().widthPixels;
    }

    private Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * Translation comes from matrix; the scaled fields are the right and bottom edge positions
     * (translation plus scaled size). Height reuses MSCALE_X because fitDrawable scales uniformly.
     * Requires a drawable to be set.
     */
    private ImageState computeImageState() {
        Rect bounds = new Rect();
        getDrawable().copyBounds(bounds);
        float[] val = new float[9];
        matrix.getValues(val);
        ImageState imageState = new ImageState();
        imageState.setTranslateX(val[Matrix.MTRANS_X]);
        imageState.setTranslateY(val[Matrix.MTRANS_Y]);
        imageState.setScaledImageWidth(imageState.getTranslateX() + bounds.width() * val[Matrix.MSCALE_X]);
        imageState.setScaledImageHeight(imageState.getTranslateY() + bounds.height() * val[Matrix.MSCALE_X]);
        return imageState;
    }

    /**
     * Copy of baseMatrix moved down by half the difference between height and defaultHeight. E.g.
     * height 800 and defaultHeight 600 shift it by 100, centring the default band in the taller
     * view.
     */
    public final Matrix getCenterMatrix(final int height) {
        Matrix m = new Matrix();
        m.set(baseMatrix);
        m.postTranslate(0,(height-defaultHeight)/2);
        return m;
    }

    public final boolean isEditable(){
        return editable;
    }

    /**
     * Records the position as fractions of the scaled image so it survives a different scale.
     * xScale is the distance from the image's left edge to a point 10dp in, over scaledWidth;
     * yScale is the same for 105dp down, over scaledHeight. fitDrawable inverts both.
     */
    public final CoverModel createCoverModel() {
        CoverModel bean = new CoverModel();
        float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getResources().getDisplayMetrics());
        ImageState imageState = computeImageState();
        Matrix matrix = getImageMatrix();
        float val[] = new float[9];
        matrix.getValues(val);
        bean.xScale = (left - imageState.translateX) / scaledWidth;
        bean.yScale = (top - val[Matrix.MTRANS_Y]) / scaledHeight;
        bean.heightScale = defaultHeight/scaledHeight;
        bean.widthScale = ((float)getResources().getDisplayMetrics().widthPixels) / scaledWidth;
        // Half of the truncated default height: 600.7 gives 600 >> 1 = 300, and ceil leaves that
        // integer as it is.
        bean.thumbWidth = Math.ceil(((int)defaultHeight) >> 1);
        return bean;
    }

    /**
     * Reloads the model's large image; with a model that has no image URL, nothing is loaded.
     */
    public final void loadCover() {

        if (model != null) {
            if (!TextUtils.isEmpty(model.imgLarge)) {
                loadImage(model.imgLarge, loadOptions3, null);
            }
        } else {
            loadImage("", loadOptions3, null);
        }

    }

    /**
     * Outside edit mode, touches get the normal view handling. In edit mode every event is
     * consumed, and the parent is told not to intercept so a scrolling container cannot take over
     * the drag.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!editable) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        float totalXTranslation, totalYTranslation;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Starts from what is shown now, since fitDrawable may have changed the image matrix
            // after building the field.
            case MotionEvent.ACTION_DOWN:
                matrix.set(getImageMatrix());
                savedMatrix.set(matrix);
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE: {

                // Each move restarts from the down state and applies the whole offset since the
                // down point, so the clamping of one move does not carry into the next.
                matrix.set(savedMatrix);
                totalXTranslation = event.getX() - lastTouch.x;
                totalYTranslation = event.getY() - lastTouch.y;


                float dx = totalXTranslation, dy = totalYTranslation;
                float translateX, translateY;
                float scaledImageWidth, scaledImageHeight;

                ImageState state = computeImageState();

                translateX = state.getTranslateX();
                scaledImageWidth = state.getScaledImageWidth();
                // Same clamping rules as constrainTranslation.
                if (fitWidth) {
                    dx = 0;
                } else {
                    if (dx >= 0) {
                        if (translateX + dx >= 0)
                            dx = 0 - translateX;
                    } else {
                        if (scaledImageWidth + dx <= getWidth())
                            dx = getWidth() - scaledImageWidth;
                    }
                }

                translateY = state.getTranslateY();
                scaledImageHeight = state.getScaledImageHeight();
                if (fitHeight) {
                    dy = -padding;
                } else {
                    if (dy >= 0) {
                        if (translateY + dy >= -padding)
                            dy = -padding - translateY;
                    } else {
                        if (scaledImageHeight + dy <= getHeight() + padding)
                            dy = getHeight() + padding - scaledImageHeight;
                    }

                }
                matrix.postTranslate(dx, dy); // 控制图片移动的关键步骤
                state = computeImageState();


                break;
            }
        }
        // Also runs for up and other actions, re-applying the last matrix.
        setImageMatrix(matrix);
        invalidate();
        return true;
    }

    /**
     * A null model is ignored. imageLoaded is cleared before loading so the placeholder is
     * centred. When loadedImage is this view, the listener sets the flag before setImageDrawable,
     * so fitDrawable places the real image from the model.
     */
    public void setCoverInfo(CoverModel model){
        if(model!=null){
            this.model = model;
            if (!TextUtils.isEmpty(model.imgLarge)) {
                imageLoaded = false;
                loadImage(model.imgLarge, loadOptions3, new BaseImageLoadingListener() {

                    @Override
                    public final void onLoadComplete(String imageUrl, RecyclingImageView loadedImage,
                                               LoadOptions options,
                                               RecyclingBitmapDrawable loadedBitmap) {
                        if (loadedImage != null) {
                            imageLoaded = true;
                            loadedImage.setImageDrawable(loadedBitmap);
                        }
                    }
                });
            }
        }
    }

    /**
     * Turning editing off lets the parent intercept touches again.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if(!this.editable){
            ViewParent parent = getParent();
            if(parent!=null){
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    public void setForCard() {
        forCard = true;
        screenWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 282, getResources().getDisplayMetrics());
    }


    /**
     * Fitting runs after super so the matrix it builds applies to the new drawable; layout and
     * redraw are requested because placement changed.
     */
    @Override
    public void setImageDrawable(Drawable bitmap) {

        super.setImageDrawable(bitmap);
        fitDrawable(bitmap);
        requestFocus();
        this.requestLayout();
        this.invalidate();
    }

    public void setSelectedCover(boolean selected) {
        this.selected = selected;
    }

    /** Drops a chosen but unsaved cover: the view is unselected and shows the model's cover again. */
    public final void clearCover() {
        setSelectedCover(false);
        loadCover();
    }

    /**
     * Snapshot from computeImageState; the scaled fields hold edge positions, not sizes.
     */
    class ImageState {
        private float translateX;
        private float translateY;
        private float scaledImageWidth;
        private float scaledImageHeight;

        public final float getTranslateX() {
            return translateX;
        }

        public final void setTranslateX(float translateX) {
            this.translateX = translateX;
        }

        public final float getTranslateY() {
            return translateY;
        }

        public final void setTranslateY(float translateY) {
            this.translateY = translateY;
        }

        public final float getScaledImageWidth() {
            return scaledImageWidth;
        }

        public final void setScaledImageWidth(float scaledImageWidth) {
            this.scaledImageWidth = scaledImageWidth;
        }

        public final float getScaledImageHeight() {
            return scaledImageHeight;
        }

        public final void setScaledImageHeight(float scaledImageHeight) {
            this.scaledImageHeight = scaledImageHeight;
        }
    }
}
