package com.meltavex.concept.android.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photos for the picker: JPEG files on the mounted card and the media store rows
 * (images and their thumbnails) that describe them, as the system media provider would serve them.
 */
public class DevicePhotos extends ContentProvider {
    static final List<File> photos = new ArrayList<File>();
    /** With true, every second photo lies in a second album ("Screenshots"). */
    static boolean twoAlbums;

    /** Mounts the card (with free space), writes count photos (width x height, one colour each) and installs the store. */
    public static List<File> install(int count, int width, int height) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a card with room to spare (blocks of 4 KiB)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        photos.clear();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(0xff102030 + 0x300000 * i);
            File file = new File(dir, "IMG_" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            photos.add(file);
        }
        Robolectric.setupContentProvider(DevicePhotos.class, "media");
        return photos;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (uri.getPath().contains("thumbnails")) {
            MatrixCursor thumbs = new MatrixCursor(new String[] {"image_id", "_data"});
            for (int i = 0; i < photos.size(); i++) {
                thumbs.addRow(new Object[] {i + 1, photos.get(i).getPath()});
            }
            return thumbs;
        }
        MatrixCursor images = new MatrixCursor(new String[] {"_data", "_id", "datetaken", "bucket_id", "bucket_display_name"});
        for (int i = 0; i < photos.size(); i++) {
            images.addRow(new Object[] {photos.get(i).getPath(), i + 1, System.currentTimeMillis() - i * 60000L, twoAlbums && i % 2 == 1 ? "2" : "1",
                    twoAlbums && i % 2 == 1 ? "Screenshots" : "Camera"});
        }
        return images;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(photos.size() + 100));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
