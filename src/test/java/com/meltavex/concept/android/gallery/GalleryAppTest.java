/*
 * Exercises the photo picker and the screens that follow it, on top of DevicePhotos, which setUp
 * fills with three 800x600 JPEGs after logging in. Each test starts a screen from the desktop,
 * reaches the started activity with run.follow, and drives it by taps and pumps. When an activity
 * finishes, returnResult hands its result back so the caller can start the next screen. Upload
 * tests mark the network as connected Wi-Fi and boot StartedServices before the publisher sends.
 * They then decode the bytes the fake server recorded for the first mobile.uploadPhoto call.
 * DevicePhotos keeps static state, so tearDown resets twoAlbums.
 */
package com.meltavex.concept.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.plugin.imagemerge.ImageMergeActivity;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.UploadPhotoEffect;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.effect.CropImageActivity;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The photo picker over the phone's photos, and the crop screen a picked avatar goes through. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryAppTest {
    private AppRun run;
    private BaseActivity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The desktop is kept as a BaseActivity because tests call its uploadStringPhoto to open
        // the picker.
        desktop = (BaseActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        // Each photo i is a solid colour 0xff102030 + 0x300000*i, so photo 0 has red 0x10 and
        // photo 2 has red 0x70, values that later tests rely on.
        DevicePhotos.install(3, 800, 600);
    }

    @After
    public void tearDown() {
        // twoAlbums is static on DevicePhotos, so without this reset the next test's store would
        // split its photos into two albums.
        DevicePhotos.twoAlbums = false;
        run.stop();
    }

    /** Hands the result a finished activity set back to the activity that started it. */
    static void returnResult(Activity from, Activity to) {
        // Feeds the finished activity's starting intent, result code and result intent into the
        // caller as an activity result, so the caller reacts as it would after a real finish.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void newAvatarIsPickedFromThePhotosAndCroppedSquare() throws Exception {
        // what the own profile's head image does on a tap
        desktop.uploadStringPhoto(5, "");
        Activity gallery = run.follow(desktop);
        run.pump(2000);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_image_grid);
        // The three grid rows match the three photos install wrote, one for each row of the fake
        // store's images query.
        assertEquals(3, grid.getAdapter().getCount());
        // Row 1 is the second of the installed photos.
        AppRun.tapRow(grid, 1);
        run.pump(300);
        AppRun.tap(gallery.findViewById(R.id.gallery_btn_done));
        run.pump(1000);
        // Done has finished the picker; its result goes to the desktop, which then starts the crop
        // screen that follow returns next.
        returnResult(gallery, desktop);
        Activity crop = run.follow(desktop);
        assertTrue(crop instanceof CropImageActivity);
        // The crop screen gets window focus by hand, as a shown window would, before its confirm
        // button is used.
        crop.onWindowFocusChanged(true);
        run.pump(500);
        AppRun.tap(crop.findViewById(R.id.confirm_button));
        run.pump(500);
        // Only the bounds of the cropped file are decoded, and equal width and height prove the
        // crop is square.
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("extra_image_uri");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(cropped.getPath()).getPath(), size);
        assertEquals(size.outWidth, size.outHeight);
        assertTrue(size.outWidth > 0);
    }

    @Test
    public void twoPickedPhotosAreMergedIntoOneSavedPicture() throws Exception {
        // what the publisher menu's merge item starts
        desktop.startActivityForResult(new Intent(desktop, GalleryActivity.class).putExtra("request_code", 101010), 101010);
        Activity gallery = run.follow(desktop);
        run.pump(2000);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_image_grid);
        AppRun.tapRow(grid, 0);
        AppRun.tap(gallery.findViewById(R.id.gallery_btn_done));
        // With only one photo picked, done keeps the picker open.
        assertFalse(gallery.isFinishing()); // a merge wants at least two photos
        // Rows 0 and 2 differ most in red: 0x10 against 0x70.
        AppRun.tapRow(grid, 2);
        AppRun.tap(gallery.findViewById(R.id.gallery_btn_done));
        run.pump(3000);
        ArrayList<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("photo_list");
        assertEquals(2, picked.size());
        returnResult(gallery, desktop);
        Activity merge = run.follow(desktop);
        assertTrue(merge instanceof ImageMergeActivity);
        run.pump(1000);
        AppRun.tap(merge.findViewById(R.id.comfirm));
        run.pump(3000);
        String saved = shadowOf(merge).getResultIntent().getStringExtra("image_merged_uri");
        // the first picked photo (dark red) above the second (light red), as the first template stacks them
        android.graphics.Bitmap picture = BitmapFactory.decodeFile(saved);
        // Sampling a quarter and three quarters down the height gives one point in each stacked
        // half. 0x10 falls under 0x40 and 0x70 over 0x50, which leaves room for JPEG shifts.
        int top = android.graphics.Color.red(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 4));
        int bottom = android.graphics.Color.red(picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 3 / 4));
        assertTrue(top + " above " + bottom, top < 0x40 && bottom > 0x50);
    }

    @Test
    public void bigPickedPhotoIsCompressedForUploadOverWifi() throws Exception {
        // Reinstalling replaces the three photos with a single 2560x1920 photo, larger than 1280
        // on both sides.
        File big = DevicePhotos.install(1, 2560, 1920).get(0);
        // The publisher sends over an active network reported as connected Wi-Fi.
        shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        StartedServices.boot(run.app);
        InputPublisherActivity.startImagePublisher(desktop, big.getPath(), 0);
        Activity publisher = run.follow(desktop);
        run.pump(1000);
        run.tap(publisher, "\u53d1\u9001");
        run.pump(5000);
        // posts returns the recorded mobile.uploadPhoto calls; the first call's call_id keys the
        // uploaded file, whose "data" entry holds the JPEG bytes.
        List<Map<String, Object>> uploads = run.api.publish.posts("mobile.uploadPhoto");
        byte[] jpeg = run.api.publish.files.get(uploads.get(0).get("call_id")).get("data");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        // Both sides must end up at most 1280 and the width above 0, so an unchanged 2560x1920
        // upload fails this check.
        assertTrue(size.outWidth + "x" + size.outHeight, size.outWidth > 0 && size.outWidth <= 1280 && size.outHeight <= 1280);
    }

    @Test
    public void mirroredPhotoIsUploadedMirroredNotBlank() throws Exception {
        // A front camera's photo: red left half, blue right half, stored with EXIF "flip horizontal".
        File photo = DevicePhotos.install(1, 400, 300).get(0);
        // The installed JPEG is overwritten with a 400x300 picture that is red on the left and
        // blue from x=200 to the right.
        android.graphics.Bitmap halves = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(halves);
        canvas.drawColor(0xffff0000);
        android.graphics.Paint blue = new android.graphics.Paint();
        blue.setColor(0xff0000ff);
        canvas.drawRect(200, 0, 400, 300, blue);
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        halves.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        android.media.ExifInterface exif = new android.media.ExifInterface(photo.getPath());
        // The orientation tag only marks the file as mirrored and leaves the pixels red on the
        // left, so a blue left side in the upload shows the flip was applied.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        exif.saveAttributes();
        shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        StartedServices.boot(run.app);
        InputPublisherActivity.startImagePublisher(desktop, photo.getPath(), 0);
        Activity publisher = run.follow(desktop);
        run.pump(1000);
        run.tap(publisher, "\u53d1\u9001");
        run.pump(5000);
        List<Map<String, Object>> uploads = run.api.publish.posts("mobile.uploadPhoto");
        byte[] jpeg = run.api.publish.files.get(uploads.get(0).get("call_id")).get("data");
        android.graphics.Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Mirrored: blue now on the left, red on the right.
        int left = sent.getPixel(sent.getWidth() / 4, sent.getHeight() / 2);
        int right = sent.getPixel(sent.getWidth() * 3 / 4, sent.getHeight() / 2);
        // The wide thresholds, over 200 and under 60, allow for JPEG colour bleed while still
        // telling red from blue.
        assertTrue(Integer.toHexString(left), android.graphics.Color.blue(left) > 200 && android.graphics.Color.red(left) < 60);
        assertTrue(Integer.toHexString(right), android.graphics.Color.red(right) > 200 && android.graphics.Color.blue(right) < 60);
    }

    @Test
    public void albumFilterHidesTheUncheckedAlbumsPhotos() throws Exception {
        // This is set before install, so photos 1 and 3 land in the "Screenshots" bucket and
        // photos 0 and 2 in "Camera".
        DevicePhotos.twoAlbums = true;
        DevicePhotos.install(4, 80, 60);
        desktop.uploadStringPhoto(5, "");
        GalleryActivity gallery = (GalleryActivity) run.follow(desktop);
        run.pump(2000);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_image_grid);
        // All four photos show before any album is unchecked.
        assertEquals(4, grid.getAdapter().getCount());
        AppRun.tap(gallery.createRightView(gallery, null)); // the title bar's album button
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(gallery); // under the album list
        Activity albums = run.follow(gallery);
        run.pump(1000);
        View screenshots = AppRun.byText(albums, "Screenshots");
        ListView list = (ListView) albums.findViewById(R.id.album_list);
        // Tapping the Screenshots row changes its check; each album holds two photos, so the grid
        // must drop from four to two.
        AppRun.tapRow(list, list.getPositionForView(screenshots));
        AppRun.tap(albums.findViewById(R.id.album_done));
        // The album screen's result goes back to the gallery, which rebuilds its grid from it.
        returnResult(albums, gallery);
        run.pump(2000);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void filterPickedOnTheEffectStepReachesThePublishersPhoto() throws Exception {
        // Photo 0 from the setUp install is 0x102030: red 0x10, green 0x20, blue 0x30.
        File picked = DevicePhotos.photos.get(0);
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(picked.getPath());
        // as PhotoUploadLogic hands on the photos the gallery returned
        UploadPhotoEffect.startWithPhotoList(desktop, null, photos, new ArrayList<String>(Arrays.asList("1")), null, null, null, null, null, 0, 1, 0,
                null, "", null);
        // The effect screen is started from the desktop with the path of the one picked photo.
        Activity effect = run.follow(desktop);
        run.pump(1000);
        run.tap(effect, "Grayscale");
        AppRun.png(effect, "photo_effect");
        AppRun.tap(effect.findViewById(R.id.edit_photo_done));
        run.pump(500);
        // the publisher sends the filtered photo: grey where the picked one was blue-grey
        StartedServices.boot(run.app);
        // After done, the publisher is started from the effect screen, so it is followed from
        // there rather than from the desktop.
        Activity publisher = run.follow(effect);
        run.pump(1000);
        run.tap(publisher, "\u53d1\u9001");
        run.pump(5000);
        List<Map<String, Object>> uploads = run.api.publish.posts("mobile.uploadPhoto");
        byte[] jpeg = run.api.publish.files.get(uploads.get(0).get("call_id")).get("data");
        int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(10, 10);
        // Grayscale gives equal channels, so red and blue must match within 3.
        assertEquals(android.graphics.Color.red(pixel), android.graphics.Color.blue(pixel), 3);
        // The same check on the source photo shows blue exceeding red by about 0x20, so the equal
        // channels in the upload come from the filter.
        assertEquals(0x20, android.graphics.Color.blue(BitmapFactory.decodeFile(picked.getPath()).getPixel(10, 10))
                - android.graphics.Color.red(BitmapFactory.decodeFile(picked.getPath()).getPixel(10, 10)), 3);
    }
}
