/*
 * Copies gallery images into an app cache folder as JPEGs. It turns the pixels to match the EXIF
 * orientation, then rewrites the copied EXIF to normal orientation with the new size. The static
 * helpers map a file path to a MediaStore id and back, pick the cache folder and check free space.
 * processImages starts an AsyncTask that compresses each id/path pair in order and stops at the
 * first failure. The task then posts a message to handler, where arg1 0 calls callback.onSuccess
 * and -1 calls callback.onFailure.
 */
package com.meltavex.concept.android.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.utils.ExifUtil;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MultiImageManager {
    private static final String TAG = "MultiImageManager";

    /**
     * Finds the row of the external images table whose _data equals imagePath and returns its _ID,
     * or -1 when no row matches; a path stored twice yields the first row's id.
     */
    public static final int getImageId(Context context, String imagePath) {
        int id = -1;
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        Uri uri = MediaStore.Images.Media.getContentUri("external");
        String selection = "_data = ? ";
        Cursor cursor = MediaStore.Images.Media.query(
                context.getContentResolver(), uri, projection, selection,
                new String[] { imagePath }, null);
        // Moves onto the first row so getInt can read it; on an empty result this just returns
        // false and the count check below returns -1.
        cursor.moveToNext();
        if (cursor.getCount() == 0) {
            cursor.close();
            return id;
        }
        id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
        cursor.close();
        return id;
    }

    /**
     * Set through setOnAllProcessOverCallback and may stay null; handler checks it before each
     * call.
     */
    OnAllProcessOverCallback callback;

    /**
     * A Handler built with no Looper binds to the thread that constructs this manager, so results
     * are delivered on that thread; any arg1 other than 0 or -1 is ignored.
     */
    Handler                          handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.arg1 == -1) {
                if (callback != null) {
                    callback.onFailure();
                }
            } else if (msg.arg1 == 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    };

    public MultiImageManager() {

    }

    /**
     * Returns b unchanged when b is null, path is empty, the tag is undefined or a case without a
     * matrix, or reading EXIF throws IOException. Otherwise it draws b through a matrix into a new
     * bitmap, recycles b and returns the new one, so callers must not use b after a turn.
     */
    public static final Bitmap rotateBitmapByExif(String path, Bitmap b) {
        Bitmap result = b;
        if (b == null) {
            return result;
        }
        if (!TextUtils.isEmpty(path)) {
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(path);
                int ori = ExifInterface.ORIENTATION_UNDEFINED;
                ori = exifInterface.getAttributeInt(
                                 ExifInterface.TAG_ORIENTATION, ori);
                int width = b.getWidth();
                int height = b.getHeight();
                Matrix m = null;
                switch (ori) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    m = new Matrix();
                    // Translating after the mirror makes x map to width - x; with width 100, x 0
                    // lands at 100 and x 100 at 0.
                    m.setTranslate(b.getWidth(), 0);
                    m.preScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    m = new Matrix();
                    m.setTranslate(0, b.getHeight());
                    m.preScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m = new Matrix();
                    // Turns about the centre, then shifts the result to the origin of the swapped
                    // canvas. For 400x300 the centre is (200,150) and the turned box spans x
                    // 50..350, y -50..350. The shift of (150-200, 200-150) = (-50, 50) moves it to
                    // 0..300 by 0..400.
                    m.postRotate(90, b.getWidth() >> 1, b.getHeight() >> 1);
                    m.postTranslate((b.getHeight() >> 1) - (b.getWidth() >> 1),
                            (b.getWidth() >> 1) - (b.getHeight() >> 1));
                    // the rotated image has width and height swapped
                    width = b.getHeight();
                    height = b.getWidth();
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m = new Matrix();
                    // A half turn about the centre keeps the box in place, so no shift is needed
                    // and the size stays the same.
                    m.setRotate(180, b.getWidth() >> 1, b.getHeight() >> 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m = new Matrix();
                    // Same centre turn and shift as the 90 case, only in the other direction, so
                    // the same offsets and swapped size apply.
                    m.postRotate(270, b.getWidth() >> 1, b.getHeight() >> 1);
                    m.postTranslate((b.getHeight() >> 1) - (b.getWidth() >> 1),
                            (b.getWidth() >> 1) - (b.getHeight() >> 1));
                    // the rotated image has width and height swapped
                    width = b.getHeight();
                    height = b.getWidth();
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    m = new Matrix();
                    // Turning 90 about the origin maps (x,y) to (-y,x); the mirror then gives
                    // (y,x), which is a transpose already in the positive quadrant.
                    m.setRotate(90);
                    m.postScale(-1, 1);
                    width = b.getHeight();
                    height = b.getWidth();
                    break;
                // With no matrix no copy is made; ORIENTATION_NORMAL and the cases not listed go
                // to default and behave the same.
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                default: 
                    m = null; 
                    break;
                }
                // Skips the copy when nothing would move, so b is returned and not recycled.
                if (m != null && !m.isIdentity()) {
                    result = Bitmap.createBitmap(width, height,
                                    b.getConfig());
                    new Canvas(result).drawBitmap(b, m, new Paint());
                    // Only the new bitmap stays valid from here on.
                    b.recycle();
                }

            } catch (IOException e) {
                e.printStackTrace();
                Methods.printStackTraceToStdErr(e);
            }
        }
        return result;
    }

    public static final String getImagePath(int id) {
        // For id 7 this is the cache folder followed by 7.jpg, so the same id always overwrites
        // the same file.
        return getImageDir() + id + ".jpg";
    }

    public static final String getImagePath(int id, String isSource) {
        // The suffix goes before the extension: id 7 with "_src" gives 7_src.jpg.
        return getImageDir() + id + isSource + ".jpg";
    }

    /**
     * Returns the path of the written JPEG, or "" when the source file is missing, cannot be
     * decoded or any exception occurs. sampled is passed to the decoder; combined picks quality 80
     * over 100.
     */
    public static String compressAndSaveImage(int id, String imagePath,
            boolean sampled, boolean combined) {
        String path = getImagePath(id);
        Bitmap bitmap = null;
        Bitmap sourceBitmap = null;
        ExifInterface exif = null;
        FileOutputStream fos = null;
        try {
            File fi = new File(imagePath);
            if (!fi.exists()) {
                // 图片文件不存在，一般情况下不应该出现此种问题
                // 容错处理：弹出toast显示用户找不到图片 并 不再处理后面的流程
                Context c = RenrenApplication.getApplication();
                Methods.showToast(c.getString(R.string.find_image_error), false);
                return "";
            } else {
                File f = new File(path);
                // Makes the folder and an empty file before any pixels are written; a file that
                // already exists with content is left for the stream below to truncate.
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                } else {
                    if (!f.exists() || f.length() <= 0) {
                        f.createNewFile();
                    }
                }
            }
            sourceBitmap = ImageUtil.decodeBitmap(imagePath,sampled);
            if (sourceBitmap == null) {
                return "";
            } else {
                try {
                    // If turning fails, even by running out of memory, the unturned source is
                    // saved instead.
                    bitmap = rotateBitmapByExif(imagePath, sourceBitmap);
                } catch (Exception e) {
                    String message = "compressAndSaveImage-" + e;
                    bitmap = sourceBitmap;
                } catch (OutOfMemoryError e) {
                    String message = "compressAndSaveImage-" + e;
                    bitmap = sourceBitmap;
                }
                fos = new FileOutputStream(path);
                // The size is read after turning, so for 90 and 270 degrees the EXIF width and
                // height match the stored pixels.
                int h = bitmap.getHeight();
                int w = bitmap.getWidth();
                if (bitmap != null) {
                    if(combined){	
                    	bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    }
                    else{
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    fos.flush();
                    fos.close();
                }
                // The written JPEG has no source tags, so they are copied over from the original
                // before the orientation is changed.
                exif = new ExifInterface(path);

                new ExifUtil(imagePath).getHelper().copyTo(exif);

                if (h != -1 && w != -1) {
                    // The pixels are already turned, so keeping the old orientation tag would make
                    // viewers turn the image a second time.
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL + "");
                    exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, w + "");
                    exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, h + "");
                }
                exif.saveAttributes();
            }
        } catch (Exception e) {
            String message = "compressAndSaveImage-" + e;
            Methods.printStackTraceToStdErr(e);
            // Removes any partial output so a failed call leaves no half-written JPEG behind.
            deleteFile(path);
            path = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Methods.printStackTraceToStdErr(e);
                }
            }
            // When no turn happened, bitmap and sourceBitmap are the same object; the isRecycled
            // checks keep it from being recycled twice.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return path;
    }

    /**
     * Deletes only files under the cache image folder, so paths to a user's own photos are never
     * removed; path must not be null.
     */
    public static final void deleteIfInCacheDir(String path) {
        if (path.startsWith(getImageDir())) {
            deleteFile(path);
        }
    }

    public static final boolean isStorageAvailable() {
        // Chooses the external storage root when an external cache folder exists, otherwise the
        // internal data folder.
        File cacheDir = RenrenApplication.getApplication().getExternalCacheDir();
        File intenalFileDir = RenrenApplication.getApplication().getCacheDir();
        String storage = null;
        if (cacheDir != null) {
            storage = Environment.getExternalStorageDirectory().toString();
        } else if (intenalFileDir != null) {
            storage = "/data/data";
        }
        StatFs stat = new StatFs(storage);
        long blockSize = stat.getBlockSize();
        long blockNum = stat.getAvailableBlocks();
        // Free megabytes from block counts: 5120 free blocks of 4096 bytes give 20971520 / 1024 /
        // 1024 = 20, which passes the over-10 test.
        long size = blockNum * blockSize / 1024 / 1024;
        String sizeInfo = "storage size: " + size;
        return size > 10;
    }

    /**
     * Returns the image subfolder of the external cache, or of the internal cache when there is no
     * external one, always ending in a separator. It returns null when neither exists.
     */
    public static final String getImageDir() {
        Context c = RenrenApplication.instance;
        File cacheDir = c.getExternalCacheDir();
        File intenalFileDir = c.getCacheDir();
        // if external_cache_dir isn't exist, use default_cache_dir in it's
        // place
        // 获取外置cache_dir
        if (cacheDir == null) {
            if (intenalFileDir == null) {
                return null;
            } else {
                // 不存在，使用内置缓存目录
                cacheDir = intenalFileDir;
            }
        }
        String cachePath = cacheDir.toString() + File.separator + "image"
                + File.separator;

        // A .nomedia file makes the media scanner skip the folder, so cached copies do not appear
        // in the gallery; it is created on the first call that finds it missing.
        File nomediaFile = new File(cachePath, ".nomedia");
        if (!nomediaFile.exists()) {
            nomediaFile.getParentFile().mkdirs();
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Methods.printStackTraceToStdErr(e);
            }
        }
        return cachePath;
    }

    /**
     * The reverse lookup of getImageId. It returns "" when no row has this id.
     */
    private static String getPathById(Context context, String imageId) {
        String imagePath = "";
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Uri uri = MediaStore.Images.Media.getContentUri("external");
        String selection = "_id = ? ";
        Cursor cursor = MediaStore.Images.Media.query(
                context.getContentResolver(), uri, projection, selection,
                new String[] { imageId }, null);
        // cursor为以照得到的id的数据库的字段
        cursor.moveToNext();
        if (cursor.getCount() == 0) {
            cursor.close();
            return imagePath;
        }
        imagePath = cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        cursor.close();
        return imagePath;
    }

    /**
     * Like compressAndSaveImage, but always decodes at full size, writes at quality 80 and returns
     * nothing. Failure is reported by posting arg1 -1 to handler, and running out of memory also
     * shows a toast. Success posts nothing, and a missing source returns silently.
     */
    private final void compressWithFallback(int id, String imagePath) {
        File f;
        String path = getImagePath(id);
        Bitmap bitmap = null;
        Bitmap sourceBitmap = null;
        ExifInterface exif = null;
        FileOutputStream fos = null;
        try {
            f = new File(imagePath);
            if (!f.exists()) {
                return;
            } else {
                File file = new File(path);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } else {
                    if (!file.exists() || file.length() <= 0) {
                        file.createNewFile();
                    }
                }

                sourceBitmap = ImageUtil.decodeBitmap(imagePath, false);
                // A null decode result throws here, and the Exception branch below turns that into
                // a failure message.
                int h = sourceBitmap.getHeight();
                int w = sourceBitmap.getWidth();
                String sizeInfo = w + ", " + h;
                bitmap = rotateBitmapByExif(imagePath, sourceBitmap);
                // Read again because a 90 or 270 degree turn swaps the sides.
                h = bitmap.getHeight();
                w = bitmap.getWidth();
                fos = new FileOutputStream(path);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                }
                exif = new ExifInterface(path);

                new ExifUtil(imagePath).getHelper().copyTo(exif);

                if (h != -1 && w != -1) {
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL + "");
                    exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, w + "");
                    exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, h + "");
                }
                exif.saveAttributes();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Methods.printStackTraceToStdErr(e);
            deleteFile(path);
            if (this.handler != null) {
                Message msg = Message.obtain();
                msg.arg1 = -1;
                this.handler.sendMessage(msg);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Methods.printStackTraceToStdErr(e);
            deleteFile(path);
            if (this.handler != null) {
                Message msg = Message.obtain();
                msg.arg1 = -1;
                this.handler.sendMessage(msg);
            }
            Methods.showToast(RenrenApplication.getApplication().getString(
                    R.string.album_create_album_failure), false);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Methods.printStackTraceToStdErr(e);
                }
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * A missing file is skipped, and the delete result is ignored.
     */
    private static final void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Inserts a row with path, description, type and time, but ignores the returned Uri. If the
     * file is non-empty it asks the scanner to index it and returns the id found by path;
     * otherwise it returns -1.
     */
    private static Integer insertImageToMediaStore(Context context, String path) {
        int id = -1;
        ContentValues values = new ContentValues();
        // 以下内容为插入数据库步骤
        values.put(Images.Media.DATA, path);
        values.put(Images.Media.DESCRIPTION, "Image from renren_android");
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
        ContentResolver cr = context.getContentResolver();
        cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // 判断文件是否存在，不存在的跳过
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            String targetAlbum = sp.getString("album_renren", null);
            ArrayList<String> list = Methods.loadStringList(context,
                    "unselected_album_id_set");
            // The album saved under album_renren is taken out of the stored unselected list only
            // when it is in it, and the list is written back.
            if (targetAlbum != null && list != null && list.contains(targetAlbum)) {
                list.remove(targetAlbum);
                Methods.saveStringList(context, "unselected_album_id_set", list, true);
            }
            id = getImageId(context, path);
        }
        return id;
    }

    public static final void checkAndFlushQueue() {
        // Clears the queue only when nothing is pending, so queued work is never dropped.
        if (QueueManager.getInstance().getPendingCount() <= 0) {
            QueueManager.getInstance().clearQueue();
        }
    }

    public final void setOnAllProcessOverCallback(
            OnAllProcessOverCallback callback) {
        this.callback = callback;
    }

    /**
     * 使用新的线程来压缩图片
     */
    public final void processImages(ArrayList<String> imageIds,
            ArrayList<String> imagePaths) {
        // ids and paths are matched by index: each id must be a decimal integer and paths must be
        // at least as long as ids. The result arrives later through handler, so set the callback
        // before the task ends.
        ImageCompressThread task = new ImageCompressThread();
        task.setArguments(imageIds, imagePaths);
        task.execute();
    }

    public interface OnAllProcessOverCallback {
        public void onSuccess();
        public void onFailure();
    }

    /**
     * An inner class, so onPostExecute reaches the handler of the manager that created it.
     */
    public class ImageCompressThread extends AsyncTask<Void, Void, Void> {

        private ArrayList<String> ids;
        private ArrayList<String> paths;
        /**
         * Starts true, so an empty id list is reported as success.
         */
        private boolean success=true;
        public ImageCompressThread(){
            super();
        }
        public final void setArguments(ArrayList<String> ids,ArrayList<String> paths){
            this.ids=ids;
            this.paths=paths;
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            String image=null;

            // Stops at the first failed image; files already written for earlier ids stay in the
            // cache.
            for(int i=0;i<ids.size();i++){
                int id=Integer.valueOf(ids.get(i));
                image=paths.get(i);
                // Decodes with sampling and saves at quality 100, since combined is false.
                String filepath = MultiImageManager.compressAndSaveImage(id, image, true, false);
                if("".equals(filepath)){
                    success=false;
                    break;
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the loop and turns success into arg1 0 or -1 for the
            // handler.
            if(MultiImageManager.this.handler!=null){
                Message msg=Message.obtain();
                if(success){
                    msg.arg1=0;
                }
                else{
                    msg.arg1=-1;
                }
                MultiImageManager.this.handler.sendMessage(msg);

            }
        }

    }
}
