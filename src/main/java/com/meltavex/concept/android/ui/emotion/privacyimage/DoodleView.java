/*
 * Draws one bitmap fitted and centred in the view, with finger strokes over it, and can output the
 * full-size picture with those strokes. fitMatrix maps picture coordinates to view coordinates,
 * and inverseMatrix maps touches back, so each Path is stored in picture pixels. onDraw applies
 * fitMatrix to both the bitmap and the paths. render draws the same paths onto a copy of the
 * picture with no matrix. Both matrices are rebuilt when the picture or the view size changes, and
 * setPicture discards earlier strokes.
 */
package com.meltavex.concept.android.ui.emotion.privacyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture of a secret image, fitted into the view, with the lines the finger draws over it.
 * Lines are kept in picture coordinates, so render() draws them onto the full-size picture.
 */
public class DoodleView extends View {

    /**
     * Given in picture pixels because the paths are drawn under fitMatrix: on a 1280-wide picture
     * shown 640 wide, a line is 4 px on screen but 8 px in render().
     */
    private static final float STROKE_WIDTH = 8f;

    private Bitmap picture;

    private final Matrix fitMatrix = new Matrix();

    private final Matrix inverseMatrix = new Matrix();

    private final List<Path> paths = new ArrayList<Path>();

    private Path currentPath;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH);
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
        // Old strokes are in the old picture's coordinates, so they are dropped.
        paths.clear();
        updateMatrix();
        invalidate();
    }

    public boolean hasDoodle() {
        // ACTION_DOWN already adds a path, so a single tap without moving counts as a doodle.
        return !paths.isEmpty();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        fitMatrix.reset();
        // Before layout the size is 0, so the matrix stays identity until onSizeChanged calls this
        // again. Example: a 1000x500 picture in a 500x500 view scales by 0.5 and is offset 125
        // down.
        if (picture != null && getWidth() > 0 && getHeight() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // The inverse of the identity is the identity, so touches still map even before layout.
        fitMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null) {
            return;
        }
        canvas.save();
        canvas.concat(fitMatrix);
        canvas.drawBitmap(picture, 0, 0, null);
        drawPaths(canvas);
        canvas.restore();
    }

    private void drawPaths(Canvas canvas) {
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null) {
            return false;
        }
        float[] point = { event.getX(), event.getY() };
        // In the example above, a touch at (250, 250) maps to picture point (500, 250).
        inverseMatrix.mapPoints(point);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            currentPath = new Path();
            currentPath.moveTo(point[0], point[1]);
            // The path is added at DOWN so it is drawn while the finger is still moving.
            paths.add(currentPath);
            break;
        case MotionEvent.ACTION_MOVE:
            // MOVE without a preceding DOWN, for instance after UP cleared currentPath, is
            // ignored.
            if (currentPath != null) {
                currentPath.lineTo(point[0], point[1]);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            currentPath = null;
            break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /**
     * The picture at full size with the lines drawn on it.
     */
    public Bitmap render() {
        if (picture == null) {
            return null;
        }
        // A mutable ARGB_8888 copy leaves the shown picture untouched and can be drawn on; the
        // caller owns the returned bitmap.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawPaths(canvas);
        return result;
    }
}
