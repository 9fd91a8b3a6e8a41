/*
 * Static helpers for a bitmap loader that map image URIs to files in an img cache directory and
 * decode files, resources and streams into RecyclingBitmapDrawable objects. Missing images are
 * downloaded through HttpManager into a temp file, then renamed into place. Sample sizes and
 * optional crops come from the LoadOptions cacheKey. Decoding reads bounds first and then decodes
 * with a sample size; on OutOfMemoryError it clears the loader's memory cache. Each drawable is
 * tagged with its cache key, crop type, size and sample size.
 */
package com.meltavex.concept.android.img.recycling;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.webp.libwebpJNI;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoaderUtils;
import com.meltavex.concept.android.img.ImageLoaderUtils$CropType;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.newnet.HttpManager;
import com.meltavex.concept.utils.Md5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecyclingUtils {
    /**
     * Joins the parts of keys built by buildCacheKey.
     */
    private static final String SEPARATOR = "*";

    /**
     * Returns a quarter of the VM's maximum heap in kilobytes; for a 64 MB heap that is 67108864 *
     * 0.25 / 1024 = 16384.
     */
    public static int calculateMemoryCacheSize(float scale) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        float memoryCacheSizeBytes = 0.25F * maxMemory / 1024.0F;
        return Math.round(memoryCacheSizeBytes);
    }

    /**
     * Bytes held by the drawable's bitmap: getByteCount on API 12 and up, otherwise row bytes
     * times height. For example, a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40000 either way.
     */
    @TargetApi(12)
    public static int getBitmapSize(RecyclingBitmapDrawable value) {
        int total = 0;
        Bitmap bitmap = value.getBitmap();
        if (Methods.isSdkVersionAtLeast(12)) {
            total += bitmap.getByteCount();
        } else {
            // Pre HC-MR1
            total += bitmap.getRowBytes() * bitmap.getHeight();
        }
        return total;
    }

    /**
     * Returns a drawable for uri from the disk cache, first downloading it when no non-empty cache
     * file exists. The download runs only when options.memoryCacheEnabled is set, and decoding
     * happens only when requireMainThread is set, so either flag being false gives null. A failed
     * or incomplete download throws RecyclingUtils$NetworkException.
     */
    public static RecyclingBitmapDrawable loadImage(String uri, LoadOptions options, Handler handler, final ImageLoadingListener listener) {
        RecyclingBitmapDrawable drawable = null;
        String fileCachePath = getCacheFilePath(uri);
        File fileCache = new File(fileCachePath);
        if (!fileCache.exists() || fileCache.length() <= 0) {
            String tempFilePath = getTempFilePath(uri);
            File tempFile = new File(tempFilePath);
            tempFile.deleteOnExit();
            final AtomicBoolean flag = new AtomicBoolean(false);
            String real_uri = uri;
            // Offline mode fetches a .webp variant of the URL, but the cache file is still keyed
            // by the original uri; this is why decodeFileToDrawable checks for WebP content in
            // offline mode.
            if (options.isOfflineMode()) {
                real_uri = uri + ".webp";
            }
            if (options.memoryCacheEnabled) {
                HttpManager.createDownloadRequest(real_uri, tempFile.getAbsolutePath(), new RecyclingUtils$1(listener, handler, flag)).send(true);
                // The flag is set only by a successful length check in the callback, so it is read
                // right after send(true) returns; a missing temp file or an unset flag counts as a
                // failed download.
                if (tempFile != null && tempFile.exists() && flag.get()) {
                    // Once renamed to its cache name, the file is found by later calls, which take
                    // the cached branch below.
                    File file = moveToCache(tempFile, uri);
                    if (options.requireMainThread) {
                        String fileUri = RecyclingUtils$Scheme.FILE.wrap(file.getAbsolutePath());
                        drawable = decodeFileToDrawable(fileUri, options);
                        if (drawable != null) {
                            drawable.cacheKey = uri;
                        }
                    }
                } else {
                    throw new RecyclingUtils$NetworkException(null);
                }
            }
        } else {
            // Cache hit: decode straight from the cached file without any network request.
            String fileUri = RecyclingUtils$Scheme.FILE.wrap(fileCachePath);
            drawable = decodeFileToDrawable(fileUri, options);
            if (drawable != null) {
                drawable.cacheKey = uri;
            }
        }
        return drawable;
    }

    /**
     * Reads the whole stream into memory, measures it with a bounds-only decode, then decodes with
     * the sample size derived from options.cacheKey. A null stream or undecodable data gives null.
     */
    public static RecyclingBitmapDrawable decodeFromStream(String cacheKey, InputStream is,
                                                           LoadOptions options) throws IOException {
        RecyclingBitmapDrawable d = null;
        if (is != null) {
            byte[] data = ImageUtil.toByteArray(is);
            BitmapFactory.Options optHint = new BitmapFactory.Options();
            optHint.inJustDecodeBounds = true;
            // Only fills outWidth and outHeight; no pixel memory is allocated.
            BitmapFactory.decodeByteArray(data, 0, data.length, optHint);
            BitmapFactory.Options opt = ImageUtil.createDecodeOptions(optHint);
            opt.inSampleSize = ImageLoaderUtils.calculateSampleSize(optHint.outWidth, optHint.outHeight, options.cacheKey);
            BitmapFactory.Options recycledBmpOpt = ImageUtil.createDecodeOptions(opt);
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, recycledBmpOpt);
            if (bmp != null) {
                d = new RecyclingBitmapDrawable(RenrenApplication.getApplication().getResources(), bmp);
                d.cacheKey = cacheKey;
                d.cropType = options.cropType;
                d.height = recycledBmpOpt.outHeight;
                d.width = recycledBmpOpt.outWidth;
                d.sampleSize = recycledBmpOpt.inSampleSize;
            }
        }
        return d;
    }

    /**
     * Renames the temp file to the cache path for uri; returns null only when the source is null
     * or missing.
     */
    private static File moveToCache(File sourceFile, String uri) {
        File fileCache = null;
        String fileCachePath;
        if (sourceFile != null && sourceFile.exists()) {
            fileCachePath = getCacheFilePath(uri);
            fileCache = new File(fileCachePath);
            sourceFile.renameTo(fileCache);
        }
        return fileCache;
    }

    /**
     * Copies a file from outside the cache into the cache slot for uri so later loads find it.
     * Returns the cache File on success, or null for empty arguments, a missing source or a failed
     * copy.
     */
    public static File saveOuterImageToCache(String outerImagePath, String uri) {
        File file = null;
        if (!TextUtils.isEmpty(outerImagePath) && !TextUtils.isEmpty(uri)) {
            File outerImgFile = new File(outerImagePath);
            if (outerImgFile.exists()) {
                String fileCachePath = getCacheFilePath(uri);
                boolean succeed = Methods.copyFile(outerImagePath, fileCachePath, true);
                if (succeed) {
                    file = new File(fileCachePath);
                } else {
                    String errMsg = "Methods.copyFile failed" + ", "+ "outerImagePath:" + outerImagePath + ", " + "fileCachePath:" + fileCachePath;
                }
            } else {
                String errMsg = "外部的图片文件不存在" + ", " + "outerImagePath:" + outerImagePath;
            }
        } else {
            String errMsg = "saveOuterImageToDiscCache failed, 参数错误" + ", " + "outerImagePath:" + outerImagePath + ", " + "uri:" + uri;
        }
        return file;
    }

    public static File saveImageToCache(String imageUri, String savePath, boolean override){
        File saveFile = null;
        if (!TextUtils.isEmpty(imageUri) && !TextUtils.isEmpty(savePath)) {
            String ext = getFileExtension(imageUri);
            if (!TextUtils.isEmpty(ext)) {
                savePath += ext;
            }
            String srcFileCache = getCacheFilePath(imageUri);
            if (!TextUtils.isEmpty(srcFileCache)) {
                try {
                    boolean result = Methods.copyFile(srcFileCache, savePath, true);
                    if (result) {
                        saveFile = new File(savePath);
                    } else {
                        String errMsg = "Methods.copyFile failed" + ", " + "fileCachePath:" + srcFileCache + ", " + "savePath:" + savePath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String errMsg = "saveImageCacheTo failed" + ", " + "imageUri:" + imageUri + ", " + "savePath:" + savePath;
                }
            } else {
                String errMsg = "saveImageCacheTo failed" + ", " +  "can't get fileCachePath" + ", " + "imageUri:" + imageUri;
            }
        } else {
            String errMsg = "saveImageCacheTo failed, 参数错误" + ", " + "imageUri:" + imageUri + ", " + "savePath:" + savePath;
        }
        return saveFile;
    }


    /**
     * Parses fileName as a Uri and opens it through the application's ContentResolver.
     */
    protected static InputStream openContentStream(String fileName) throws FileNotFoundException {
        ContentResolver contentResolver = RenrenApplication.getApplication().getContentResolver();
        Uri contentUri = Uri.parse(fileName);
        return contentResolver.openInputStream(contentUri);
    }

    /**
     * Builds a key of the form uri*cacheKey*cropType; for example, uri "u", cacheKey "k" and a
     * cropType whose string form is "C" give "u*k*C". One image decoded with different sizes or
     * crops therefore gets separate entries.
     */
    public static String buildCacheKey(String uri, LoadOptions options) {
        return new StringBuilder(uri).append(SEPARATOR).append(options.cacheKey).append(SEPARATOR).append(options.cropType).toString();
    }

    /**
     * Decodes a drawable-scheme URI whose unwrapped part is an integer resource id, using a bounds
     * pass and the cacheKey-derived sample size. A non-numeric id throws NumberFormatException.
     */
    public static RecyclingBitmapDrawable decodeResourceToDrawable(String uri, LoadOptions options) {
        RecyclingBitmapDrawable d = null;
        BitmapFactory.Options optHint = new BitmapFactory.Options();
        optHint.inJustDecodeBounds = true;
        int resId = Integer.parseInt(RecyclingUtils$Scheme.DRAWABLE.unwrap(uri));
        BitmapFactory.decodeResource(RenrenApplication.getApplication().getResources(), resId, optHint);
        BitmapFactory.Options opt = ImageUtil.createDecodeOptions(optHint);
        opt.inSampleSize = ImageLoaderUtils.calculateSampleSize(optHint.outWidth, optHint.outHeight, options.cacheKey);
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeResource(RenrenApplication.getApplication().getResources(), resId, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            RecyclingImageLoader.clearMemoryCache();
            opt.inSampleSize *= 2;
        }

        if (bmp != null) {
            d = new RecyclingBitmapDrawable(RenrenApplication.getApplication().getResources(), bmp);
            d.cacheKey = uri;
            d.cropType = options.cropType;
            d.height = opt.outHeight;
            d.width = opt.outWidth;
            d.sampleSize = opt.inSampleSize;
        }
        return d;
    }

    /**
     * Strips the assets scheme and opens the remaining path from the app's assets.
     */
    protected static InputStream openAssetStream(String fileName) throws IOException {
        String zippedFileName = RecyclingUtils$Scheme.ASSETS.unwrap(fileName);
        return RenrenApplication.getApplication().getAssets().open(zippedFileName);
    }

    /**
     * Decodes a file-scheme URI into a drawable, optionally cropping a region first. Returns null
     * for an empty path, when requireMainThread is false, or when every decode attempt fails. A
     * file that decodes to null is deleted, so loadImage downloads it again. The drawable records
     * the full source size rather than the decoded size, plus the final sample size and crop type.
     */
    public static RecyclingBitmapDrawable decodeFileToDrawable(String uri, LoadOptions options) {
        String path = RecyclingUtils$Scheme.FILE.unwrap(uri);
        if (!TextUtils.isEmpty(path)) {
            if (!options.requireMainThread){
                return null;
            }
            RecyclingBitmapDrawable d = null;
            Bitmap bmp = null;ImageLoaderUtils$CropType cropType = options.cropType;
            BitmapFactory.Options optHint = new BitmapFactory.Options();
            optHint.inJustDecodeBounds = true;
            File file = new File(path);
            // WebP content is only recognised in offline mode, matching the .webp URLs loadImage
            // requests then; such files go through the native libwebp decoder for both the bounds
            // pass and the pixels.
            boolean isWebp = options.isOfflineMode() && libwebpJNI.isWebP(file);
            if (isWebp) {
                libwebpJNI.decode(file, optHint, null);
            } else {
                BitmapFactory.decodeFile(path, optHint);
            }
            int fullHeight = optHint.outHeight;
            int fullWidth = optHint.outWidth;
            // Two candidates: the sample size for the target in cacheKey, and the
            // calculateSafeSampleSize value. The second is used when decoding without a crop or
            // after a failed region decode.
            int opt_sample_size = ImageLoaderUtils.calculateSampleSize(optHint.outWidth, optHint.outHeight, options.cacheKey);
            int safe_sample_size = ImageLoaderUtils.calculateSafeSampleSize(optHint.outWidth, optHint.outHeight, options.cacheKey);
            BitmapFactory.Options opt = ImageUtil.createDecodeOptions(optHint);
            opt.inSampleSize = opt_sample_size;

            int destWidth = ImageLoaderUtils.parseWidth(options.cacheKey);
            int destHeight = ImageLoaderUtils.parseHeight(options.cacheKey);
            // A width or height of 0 or less from cacheKey means the source dimension is used.
            destWidth = destWidth > 0 ? destWidth : fullWidth;
            destHeight = destHeight > 0 ? destHeight : fullHeight;
            Rect destRect = new Rect(0, 0, fullWidth, fullHeight);
            // With no crop, or below API 10 where BitmapRegionDecoder is unavailable, the safe
            // sample size replaces the other one unless the options carry a default crop.
            if (cropType == ImageLoaderUtils$CropType.CROP_NOTHING || !Methods.isSdkVersionAtLeast(10)) {
                if (!options.hasDefaultCrop()) {
                    opt.inSampleSize = safe_sample_size;
                    opt_sample_size = safe_sample_size;
                }
            } else {
                if (cropType == ImageLoaderUtils$CropType.CROP_HEAD) {
                    // Height that keeps the target aspect ratio at full width. Example: a
                    // 1000x3000 source with a 200x300 target gives 300 * 1000 / 200 = 1500, so the
                    // top 1000x1500 is kept; a 1000x1200 source gives 1500 >= 1200, so nothing is
                    // cropped.
                    int newRequireHeight = destHeight * fullWidth / destWidth;
                    if (newRequireHeight < fullHeight) {
                        // 实际宽高比 < 目标宽高比
                        // 裁剪出来的图片，顶部保持不变
                        // 图片顶部对齐，从上往下取一块区域裁剪
                        destRect = new Rect(0, 0, fullWidth, newRequireHeight);
                    } else {
                        // 实际宽高比 >= 目标宽高比
                        // 不进行裁剪
                        cropType = ImageLoaderUtils$CropType.CROP_NOTHING;
                    }
                } else if (cropType == ImageLoaderUtils$CropType.CROP_MIDDLE) {
                    // 取图片宽高中较短的边
                    int requiredLength = Math.min(fullWidth, fullHeight);
                    // Centres a square on the shorter side. Example: 800x600 gives side 600,
                    // offsets 100 and 0, and rect (100, 0, 700, 600); a square source gets no
                    // crop.
                    int leftOffset = (fullWidth - requiredLength) / 2;
                    int topOffset = (fullHeight - requiredLength) / 2;
                    if (leftOffset > 0 || topOffset > 0) {
                        // 非正方形图片，居中截取正方形区域
                        destRect = new Rect(leftOffset, topOffset, leftOffset + requiredLength, topOffset + requiredLength);
                    } else {
                        // 不需要进行裁切
                        cropType = ImageLoaderUtils$CropType.CROP_NOTHING;
                    }
                }
            }

            FileInputStream in = null;
            try {
                in = new FileInputStream(path);
                // up to three attempts, doubling the sample size after each OutOfMemoryError
                for (int i = 0; i < 3; i++) {
                    try {
                        if (isWebp) {
                            // The WebP decoder applies the crop rectangle itself, without the API
                            // level check used for other formats.
                            if (cropType != ImageLoaderUtils$CropType.CROP_NOTHING) {
                                bmp = libwebpJNI.decode(file, opt, destRect);
                            } else {
                                bmp = libwebpJNI.decode(file, opt, null);
                            }
                        } else {
                            if (cropType != ImageLoaderUtils$CropType.CROP_NOTHING && Methods.isSdkVersionAtLeast(10)) {
                                try {
                                    // Region decoding reads by path, while the fallbacks decode
                                    // through the descriptor of the stream opened above.
                                    BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(path, true);
                                    try {
                                        bmp = regionDecoder.decodeRegion(destRect, opt);
                                    } finally {
                                        regionDecoder.recycle();
                                    }
                                    if (bmp == null) {
                                        throw new IOException("decodeRegion failed, return null");
                                    }
                                } catch (IOException e) {
                                    // A region decode that throws or returns null falls back to
                                    // decoding the whole image, never below the safe sample size.
                                    // The drawable is then tagged CROP_NOTHING.
                                    cropType = ImageLoaderUtils$CropType.CROP_NOTHING;
                                    if (e != null) {
                                        e.printStackTrace();
                                    }
                                    if (opt_sample_size < safe_sample_size) {
                                        opt.inSampleSize = safe_sample_size;
                                        opt_sample_size = safe_sample_size;
                                    }
                                    bmp = BitmapFactory.decodeFileDescriptor(in.getFD(), null, opt);
                                }
                            } else {
                                bmp = BitmapFactory.decodeFileDescriptor(in.getFD(), null, opt);
                            }
                        }
                        // A null result means the file can't be read as an image; deleting it
                        // removes the cache entry, so hasCachedFile and loadImage treat the image
                        // as absent.
                        if (bmp == null) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                            }
                        }
                        break;
                    } catch (OutOfMemoryError e) {
                        // Clears the memory cache and retries at double the sample size; starting
                        // from 2, the attempts run at 2, 4 and 8.
                        RecyclingImageLoader.clearMemoryCache();
                        opt_sample_size *= 2;
                        opt.inSampleSize = opt_sample_size;
                        continue;
                    } catch (Exception e) {
                        // Any other exception ends the attempts with bmp still null.
                        String errMsg = "decodeFileToDrawable - " + e;
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (bmp != null) {
                d = new RecyclingBitmapDrawable(RenrenApplication.getApplication().getResources(), bmp);
                d.cacheKey = uri;
                d.cropType = cropType;
                // Full source dimensions, not the size of the sampled bitmap.
                d.height = fullHeight;
                d.width = fullWidth;
                d.sampleSize = opt_sample_size;
            }
            return d;
        } else {
            return null;
        }
    }

    public static boolean hasCachedFile(String uri) {
        String fileCachePath = getCacheFilePath(uri);
        File file = new File(fileCachePath);
        return file.exists();
    }

    /**
     * Uses the same directory choice as getCacheFilePath, with a temp_<currentTimeMillis>_ prefix
     * on the hashed name. Each call thus gets a distinct file unless two fall in the same
     * millisecond, and the later rename stays within one directory. Returns null when no directory
     * can be used.
     */
    public static String getTempFilePath(String uri) {
        File dir = RenrenApplication.getApplication().getExternalCacheDir();
        if (dir != null) {
            dir = new File(dir, "img");
            if (dir.exists() || dir.mkdirs()) {
                return new File(dir, "temp_" + System.currentTimeMillis() + "_" + Md5.toMd5(uri.toLowerCase().trim())).getAbsolutePath();
            }
        }
        dir = RenrenApplication.getApplication().getCacheDir();
        if (dir != null) {
            dir = new File(dir, "img");
            if (dir.exists() || dir.mkdirs()) {
                return new File(dir, "temp_" + System.currentTimeMillis() + "_" + Md5.toMd5(uri.toLowerCase().trim())).getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Re-encodes a resource drawable as PNG bytes; the quality argument is ignored for PNG. The
     * resource must be a BitmapDrawable, or the cast throws.
     */
    private static InputStream getDrawableAsStream(String uri) {
        String resId = RecyclingUtils$Scheme.DRAWABLE.unwrap(uri);
        BitmapDrawable d = (BitmapDrawable) RenrenApplication.getApplication().getResources().getDrawable(Integer.parseInt(resId));
        Bitmap bitmap = d.getBitmap();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
        return new ByteArrayInputStream(os.toByteArray());
    }

    private static String getCacheFilePath(String uri) {
        File dir = RenrenApplication.getApplication().getExternalCacheDir();
        if (dir != null) {
            dir = new File(dir, "img");
            if (dir.exists() || dir.mkdirs()) {
                return new File(dir, Md5.toMd5(uri.toLowerCase().trim())).getAbsolutePath();
            }
        }
        dir = RenrenApplication.getApplication().getCacheDir();
        if (dir != null) {
            dir = new File(dir, "img");
            if (dir.exists() || dir.mkdirs()) {
                return new File(dir, Md5.toMd5(uri.toLowerCase().trim())).getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Returns the text from the last dot onward, lowercased, so "/a/B.PNG" gives ".png"; returns
     * null when there is no dot.
     */
    private static String getFileExtension(String path) {
        String extension = null;
        int index = path.lastIndexOf(".");
        if (index >= 0 && index < path.length()) {
            extension = new String(path.substring(index, path.length()).toLowerCase());
        }
        return extension;
    }


}
