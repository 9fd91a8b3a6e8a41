package com.meltavex.concept.android.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** How far a photo can still move before the pager may turn the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewAttacherTest {

    @Test
    public void fittedPhotoLetsThePagerMoveAndZoomedPhotoMovesFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView view = new ImageView(activity);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        root.addView(view, new FrameLayout.LayoutParams(200, 400));
        activity.setContentView(root);
        PhotoViewAttacher attacher = new PhotoViewAttacher(view);
        ShadowLooper.idleMainLooper();
        attacher.update();

        // a fitted photo's edges are in view: the pager takes the whole move
        assertTrue(attacher.toScaleFactor(-10f) < 0f);
        assertTrue(attacher.toAngle(10f) < 0f);
        assertTrue(attacher.toAngle(0f) < 0f);

        attacher.scaleAt(3f, 100f, 200f);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(3f, attacher.getCurrentScale(), 0.01f);
        // 600 px wide, centred on a 200 px view: 200 px of room on each side.
        assertEquals(0f, attacher.toScaleFactor(-10f), 0.01f);
        assertEquals(0f, attacher.toAngle(10f), 0.01f);
        assertEquals(-50f, attacher.toScaleFactor(-250f), 0.01f);
    }
}
