/*
 * Loads bitmaps for Android views from assets, resources, local files or http addresses, and hands
 * each result to a Response callback. load first asks the subclass's getCache for an in-memory
 * hit, then dispatches on the request type. Http requests look for a disk copy in an "img" folder,
 * external cache directory first and internal second, and download only when the request allows
 * it. Callers of the same path share one transfer: download queues every caller in downloadQueue,
 * and deliverFile decodes the file once and answers them all. View-bound work runs on a shared
 * three-thread executor, a newer request for a view cancels the older one, and while paused these
 * tasks wait in pendingTasks until setPaused(false).
 */
package com.meltavex.concept.android.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.newnet.FileHttpResponseHandler;
import com.meltavex.concept.newnet.HttpManager;
import java.util.concurrent.LinkedBlockingDeque;
import com.meltavex.concept.utils.Md5;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ImageLoader {
  /**
   * Shared by all loader instances and always accessed while synchronized on itself. Holds one
   * DownloadRequest per waiting caller, so it has several entries for a path when that address is
   * requested again before its transfer ends.
   */
  final static List downloadQueue = new LinkedList();
  private static final ImageDownloader defaultDownloader = null;
  private static int retryCount = 0;
  protected boolean initialized = false;
  /**
   * 是否暂停该下载器的所有任务
   */
  private AtomicBoolean paused = new AtomicBoolean(false);
  /**
   * 暂停的任务
   */
  private Map pendingTasks = new LinkedHashMap(); // view -> Runnable
  /**
   * Weak keys let an entry disappear once its view is collected; cancelPending and cancelAll are
   * the code that cancels the futures stored here.
   */
  private Map viewFutures = new WeakHashMap(); // view -> Future<?>
  protected AtomicInteger requestCounter = new AtomicInteger(1);
  
  /*********************************************/
  /******************* 数据结构 *****************/
  /*********************************************/
  public static abstract class Request {
    /**
     * These six codes match the case labels in load, deliverFile and loadFromFile: 1 assets, 2
     * resources, 3 and 4 files, 5 and 6 http. Codes 4 and 6 decode the whole image, while 3 and 5
     * decode it cropped to the size key.
     */
    private static int TYPE_ASSET = 0x01;
    private static int TYPE_RESOURCE = 0x02;
    private static int TYPE_FILE = 0x03;
    private static int TYPE_FILE_CACHED = 0x04;
    private static int TYPE_HTTP = 0x05;
    private static int TYPE_HTTP_CACHED = 0x06;
    
    /**
     * Defaults to CROP_HEAD and to a key built from the screen size until setSize replaces it;
     * isCacheUsable compares both against a cached bitmap.
     */
    private ImageLoaderUtils$CropType cropType = ImageLoaderUtils$CropType.CROP_HEAD;
    private String sizeKey = ImageLoaderUtils.getScreenSizeKey();
    
    private boolean diskCacheEnabled = true;
    private boolean checkCrop = true;
    
    /**
     * Stays -1 unless set elsewhere. describeRequest prints it, and getTempFile builds it into
     * temp names such as "temp_-1_" followed by the path's MD5.
     */
    protected int index = -1;
    
    /**
     * @see ImageLoader.Request#TYPE_ASSET ImageLoader.Request#TYPE_HTTP
     */
    public abstract int getType();
    
    /**
     * 
     * @return Resource ID
     */
    public abstract int getResId();
    
    /**
     * asset or file or http path
     * @return 文件路径
     */
    public abstract String getPath();
    
    /**
     * When false, an http request that misses both the memory and the disk cache fails instead of
     * downloading.
     */
    public abstract boolean isAllowDownload();
    
    public final ImageLoaderUtils$CropType getCropType() {
      return cropType;
    }
    
    /**
     * Replaces the screen-based default, so decodes and cache checks then target width x height.
     */
    public final void setSize(int targetWidth, int targetHeight) {
      sizeKey = ImageLoaderUtils.buildSizeKey(targetWidth, targetHeight);
    }
    
    private void setSizeKey(String sizeKey) {
      this.sizeKey = sizeKey;
    }
    
    private void setCropType(ImageLoaderUtils$CropType cropType) {
      this.cropType = cropType;
    }

    public final String getSizeKey() {
      return sizeKey;
    }
    
    public final boolean isDiskCacheEnabled() {
      return diskCacheEnabled;
    }
    
    private void setDiskCacheEnabled(boolean diskCacheEnabled) {
      this.diskCacheEnabled = diskCacheEnabled;
    }
    
    public final boolean isCheckCrop() {
      return checkCrop;
    }
    
    private void setCheckCrop(boolean check) {
      this.checkCrop = check;
    }
  }
  
  public static abstract class Response {
    public abstract void onFailure();
    
    public abstract void onBitmap(Bitmap bitmap);
    
    /**
     * 显示Bitmap<br/>
     * XXX 由于该Loader设计原因, 会多次回调该方法, 子类实现时需要考虑
     * @param cache
     * @param state 返回状态, 0-缓存, 1-请求, 2-下载
     */
    public void deliver(ImageLoaderUtils$BitmapCache cache, int state) {
      // A recycled bitmap is reported through onFailure rather than passed to onBitmap.
      if (cache == null || cache.bitmap == null
          || cache.bitmap.isRecycled()) {
        onFailure();
      } else {
        onBitmap(cache.bitmap);
      }
    }
  }
  
  /**
   * Response of an http image told apart by its address: the bitmap or the failure is handed on
   * with a request for getUri().
   */
  public static abstract class HttpImageCallback extends Response {
    public abstract void onFullImage(HttpImageRequest request, Bitmap bitmap);

    public abstract void onError(HttpImageRequest request);

    public abstract String getUri();

    @Override
    public final void onBitmap(Bitmap bitmap) {
      // A new request is built on each callback, carrying getUri() with downloading allowed and
      // the plain http type.
      onFullImage(new HttpImageRequest(getUri(), true), bitmap);
    }

    @Override
    public final void onFailure() {
      onError(new HttpImageRequest(getUri(), true));
    }
  }

  public static abstract class TagResponse extends Response {
    /**
     * Set once in the constructor and handed back unchanged with each bitmap through
     * onTaggedBitmap.
     */
    private final Object tag;
    
    public TagResponse(Object tag) {
      this.tag = tag;
    }
    
    protected abstract void onTaggedBitmap(Bitmap bitmap, Object tag);
    
    @Override
    public final void onBitmap(Bitmap bitmap) {
      onTaggedBitmap(bitmap, tag);
    }
  }
  
  /**
   * 将Bitmap投递到UI线程显示
   */
  public static abstract class UiResponse extends Response {
    private static long idCounter = 0;
    /**
     * Held weakly, so a post does not keep the view reachable. When the reference is empty or
     * cleared, results go through the application handler instead.
     */
    private WeakReference viewRef = null;
    
    public UiResponse() {
      viewRef = null;
    }
    
    @Deprecated
    public UiResponse(View view) {
      super();
      viewRef = view == null ? null : new WeakReference(view);
    }
    
    public abstract void showBitmap(Bitmap bitmap);
    
    @Override
    public final void onBitmap(final Bitmap bitmap) {
      // Compares the current thread's id with 0. A match calls showBitmap directly. Any other
      // thread posts it, to the view while it is still reachable and otherwise to the
      // application's handler.
      if (Thread.currentThread().getId() == 0) {
        showBitmap(bitmap);
      } else {
        final View view = viewRef == null ? null : (View) viewRef.get();
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            showBitmap(bitmap);
          }
        };
        if (view == null) {
          RenrenApplication.getHandler().post(runnable);
        } else {
          view.post(runnable);
        }
      }
    }
  }
  
  public static abstract class TagUiResponse extends UiResponse {
    @SuppressWarnings("unused")
    private Object tag;
    private TagUiResponse(Object tag) {
    }
    
    private TagUiResponse(Object tag, View view) {
      super(view);
    }
  }
  /*********************************************/
  /********************* 请求 *******************/
  /*********************************************/
  public static class LocalImageRequest extends Request {
    private String path;

    /**
     * The path is decoded as a TYPE_FILE request, cropped to the size key, and is never
     * downloaded.
     */
    public LocalImageRequest(String path) {
      super();
      this.path = path;
    }
    
    @Override
    public final int getType() {
      return Request.TYPE_FILE;
    }

    @Override
    public final int getResId() {
      return 0;
    }

    @Override
    public final String getPath() {
      return path;
    }

    @Override
    public final boolean isAllowDownload() {
      return false;
    }
  }
  
  public static class HttpImageRequest extends Request {
    private String path;
    /**
     * Protected so that FileImageRequest can overwrite it after this class's constructor has set
     * an http code.
     */
    protected int type;
    private boolean allowDownload;
    
    @Override
    public final int getType() {
      return type;
    }

    @Override
    public final int getResId() {
      return 0;
    }

    @Override
    public final String getPath() {
      return path;
    }
    
    @Override
    public final boolean isAllowDownload() {
      return allowDownload;
    }
    
    public HttpImageRequest(String path, boolean allowDownload) {
      super();
      assert path != null;
      this.path = path;
      this.allowDownload = allowDownload;
      this.type = Request.TYPE_HTTP;
    }
    
    /**
     * isCached selects TYPE_HTTP_CACHED, which later decodes the disk copy whole instead of
     * cropping it.
     */
    public HttpImageRequest(String path, boolean allowDownload, boolean isCached) {
      super();
      assert path != null;
      this.path = path;
      this.allowDownload = allowDownload;
      this.type = isCached ? Request.TYPE_HTTP_CACHED : Request.TYPE_HTTP;
    }
  }
  
  public static class FileImageRequest extends HttpImageRequest {
    private FileImageRequest(String path, boolean allowDownload) {
      super(path, allowDownload);
      // Runs after the superclass constructor, so the http code set there is replaced with a file
      // code, and load then routes the request to loadFromFile.
      type = Request.TYPE_FILE;
    }
    
    private FileImageRequest(String path, boolean allowDownload, boolean isCached) {
      super(path, allowDownload, isCached);
      type = isCached ? Request.TYPE_FILE_CACHED : Request.TYPE_FILE;
    }
  }
  
  /*********************************************/
  /******************* 核心功能 *****************/
  /*********************************************/
  public final void submitForView(View view, Runnable runnable) {
    // First drops any held task for the same view and cancels its tracked future, so the view's
    // previous request is superseded.
    cancelPending(view);
    // Only view-bound work is held back while paused; with a null view the task goes straight to
    // the executor.
    if (view != null && paused.get()) {
      synchronized (pendingTasks) {
        pendingTasks.put(view, runnable);
      }
    } else {
      submitTask(view, runnable);
    }
  }
  
  public abstract void cancelRequest(Request request);

  public final void setPaused(boolean paused) {
    this.paused.set(paused);
    // Reads the flag back instead of using the argument. On resume, the held tasks are submitted
    // in the order they were queued, because the map is a LinkedHashMap, and the map is then
    // cleared under the same lock.
    if (!this.paused.get()) {
      synchronized (pendingTasks) {
        Set<Map.Entry> entrySet = pendingTasks.entrySet();
        for (Map.Entry entry : entrySet) {
          View view = (View) entry.getKey();
          Runnable runnable = (Runnable) entry.getValue();
          submitTask(view, runnable);
        }
        pendingTasks.clear();
      }
    }
  }
  
  /**
   * Returns true only when a bitmap was delivered synchronously, either from a usable memory cache
   * or from a successful asset, resource or file decode. Http requests always return false, even
   * when their disk copy is delivered at once.
   */
  public boolean load(Request request, Response response) {
    boolean result = false;
    if (request == null || response == null) {
      return false;
    }
    
    ImageLoaderUtils$BitmapCache cache = getCache(request);
    if (cache != null) {
      // A memory hit is delivered with state 0 even when it fails isCacheUsable, so the same
      // response can be called again with a better-sized result.
      response.deliver(cache, 0);
      if (isCacheUsable(request, cache)) {
        return true;
      }
    }
    
    // Codes 1 to 6 are the Request type constants; an unknown code reports failure and returns
    // false.
    switch (request.getType()) {
    case 1:
      result = loadFromAssets(request, response);
      break;
    case 2:
      result = loadFromResources(RenrenApplication.getApplication().getResources(), request,
          response);
      break;
    case 3:
    case 4:
      result = loadFromFile(request, response);
      break;
    // Http requests check the disk cache and, if allowed, start or join a download; a downloaded
    // result reaches the response later from deliverFile.
    case 5:
    case 6:
      loadFromLocalCache(request, response);
      result = false;
      break;
    default:
      String info = "get: unknown request type(" + request.getType() + ")";
      response.onFailure();
      break;
    }
    return result;
  }
  
  /**
   * The memory-cache check runs on the calling thread. Everything else, including disk reads and
   * decoding, runs on the executor through load. Returns true only for a usable memory hit and
   * false whenever work was queued.
   */
  public boolean loadForView(View view, final Request request, final Response response) {
    if (request == null || response == null) return false;
    
    ImageLoaderUtils$BitmapCache cache = getCache(request);
    if (cache != null) {
      response.deliver(cache, 0);
      if (isCacheUsable(request, cache)) {
        return true;
      }
    }
    
    cancelPending(view);
    submitForView(view, new Runnable() {
      @Override
      public void run() {
        load(request, response);
      }
    });
    return false;
  }
  
  /**
   * A null view means the task is neither tracked for cancellation nor held back while paused.
   */
  public boolean loadWithoutView(Request request, Response response) {
    return loadForView(null, request, response);
  }
  
  /**
   * Produces text such as {index =-1, type=5, resId=0, allowDownload=true, path='...'} for
   * diagnostic strings.
   */
  protected static String describeRequest(final Request request) {
    if (request == null) return "<null>";
    return String.format("{index =%d, type=%d, resId=%d, allowDownload=%b, path='%s'}", request.index,
        request.getType(), request.getResId(), request.isAllowDownload(), request.getPath());
  }
  
  /*********************************************/
  /******************* 工具功能 *****************/
  /*********************************************/
  private void deliverFile(File file, Request request) {
    // 统一解析file
    String key = request.getPath();
    // Decodes the downloaded file once, using the request that started the transfer, and then
    // hands the same bitmap to every caller waiting on that path.
    ImageLoaderUtils$BitmapCache cache = null;
    try {
      if (file != null && file.exists()) {
        // Type 5 is decoded cropped to this request's size key and crop type, and type 6 is
        // decoded whole. Any other type leaves cache null, as does a null or missing file after a
        // failed or cancelled download, so every waiter is told of failure.
        switch (request.getType()) {
        case 5:
          cache = ImageLoaderUtils.decodeCropped(file.getAbsolutePath(),
              request.getSizeKey(), request.getCropType());
          break;
        case 6:
          cache = ImageLoaderUtils.decodeFileSafely(file.getAbsolutePath());
          break;
        default:
          String info = "unknown request type (" + request.getType() + ")" + ", " +
              describeRequest(request);
          break;
        }
      }
    } catch (Throwable e) {
      // Any Throwable, including running out of memory during the decode, becomes a failure for
      // all waiters instead of escaping into the download callback.
      Log.e(IMAGE_LOADER_TAG, "net response decode byte array failed", e);
      cache = null;
    }
    
    // 找到所有的response, 并回调
    List<DownloadRequest> sameRequestList = new ArrayList<DownloadRequest>();
    // Entries are removed under the queue lock. A concurrent download() for the same path
    // therefore either sees them and joins before removal, or sees none and starts a new transfer.
    // Callbacks run after the lock is released.
    synchronized (downloadQueue) {
      Iterator iterator = downloadQueue.iterator();
      while (iterator.hasNext()) {
        DownloadRequest downloadItem = (DownloadRequest) iterator.next();
        // Matching is by path alone, so callers that asked for different sizes or crop types of
        // one address all receive the bitmap decoded for the request that started the transfer.
        if (key.equals(downloadItem.key)) {
          sameRequestList.add(downloadItem);
          iterator.remove();
        }
      }
    }
    
    if (sameRequestList.size() > 0) {
      
      for (DownloadRequest downloadRequest : sameRequestList) {
        // Each waiter gets state 2 on success; entries with a null response are skipped.
        if (cache == null || cache.bitmap == null || cache.bitmap.isRecycled()) {
          if (downloadRequest.response != null) {
            downloadRequest.response.onFailure();
          }
        } else {
          if (downloadRequest.response != null) {
            downloadRequest.response.deliver(cache, 2);
          }
        }
      }
    }
  }
  
  /**
   * Moves the finished temp file to the permanent name that loadFromLocalCache looks for. That
   * name is the MD5 of the lower-cased, trimmed path, placed in the external "img" folder, or in
   * the internal one when the external folder is missing or cannot be created. A null or missing
   * temp file yields null.
   */
  private static File renameToCache(File temp, String filePath) {
    // 移至缓存目录, 优先使用sd-card
    File result = null;
    String permanentName = null;
    if (temp != null && temp.exists()) {
      File dir = RenrenApplication.getApplication().getExternalCacheDir();
      if (dir != null) {
        dir = new File(dir, "img");
        if (dir.exists() || dir.mkdir()) {
          permanentName = new File(dir, Md5.toMd5(filePath.toLowerCase().trim()))
              .getAbsolutePath();
        }
      }
      
      if (permanentName == null) {
        dir = RenrenApplication.getApplication().getCacheDir();
        if (dir != null) {
          dir = new File(dir, "img");
          if (dir.exists() || dir.mkdir()) {
            permanentName = new File(dir, Md5.toMd5(filePath.toLowerCase().trim()))
              .getAbsolutePath();
          }
        }
      }
      
      result = new File(permanentName);
      temp.renameTo(result);
    }
    return result;
  }
  
  /**
   * Ignores any IOException from close. It is used in finally blocks, so a close error never
   * replaces an exception already in flight.
   */
  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
      }
    }
  }
  
  /**
   * Removes the cached files, both finished downloads and temp files, from the internal "img"
   * folder and then from the external one.
   */
  public static void clearCache() {
    File cacheDir = RenrenApplication.getApplication().getCacheDir();
    if (cacheDir != null) {
      cacheDir = new File(cacheDir, "img");
      deleteRecursively(cacheDir);
    }
    
    cacheDir = RenrenApplication.getApplication().getExternalCacheDir();
    if (cacheDir != null) {
      cacheDir = new File(cacheDir, "img");
      deleteRecursively(cacheDir);
    }
  }
  
  /**
   * Deletes files at every depth but leaves the directories themselves in place. A null directory,
   * or one for which listFiles returns null, is skipped.
   */
  private static void deleteRecursively(File dir) {
    if (dir != null) {
      assert dir.isDirectory();
      File[] children = dir.listFiles();
      if (children == null) {
        return;
      }
      for (File child : children) {
        assert child != null;
        if (child.isDirectory()) {
          deleteRecursively(child);
        } else {
          child.delete();
        }
      }
    }
  }
  
  /**
   * Clears the held tasks and cancels every tracked future with interruption, so a running decode
   * can be interrupted partway.
   */
  private void cancelAll() {
    synchronized (pendingTasks) {
      pendingTasks.clear();
    }
    
    synchronized (viewFutures) {
      for (Future<?> future : (Collection<Future<?>>) viewFutures.values()) {
        future.cancel(true);
      }
      viewFutures.clear();
    }
  }

  /**
   * Writes under the same MD5 name used for lookups, trying the external folder first and then the
   * internal one; when neither folder can be used, a RuntimeException is thrown. An IOException
   * while opening or writing the external file propagates at once, without trying the internal
   * folder.
   */
  private static void saveToCache(String filePath, byte[] buffer) throws IOException {
    FileOutputStream fos = null;
    
    boolean saveSuccess = false;
    File dir = RenrenApplication.getApplication().getExternalCacheDir();
    if (dir != null) {
      dir = new File(dir, "img");
      if (dir.exists() || dir.mkdir()) {
        File cacheFile =
            new File(dir, Md5.toMd5(filePath.toLowerCase().trim()));
        fos = new FileOutputStream(cacheFile);
        try {
          fos.write(buffer);
          saveSuccess = true;
        } finally {
          closeQuietly(fos);
        }
      }
    }
    
    if (!saveSuccess) {
      dir = RenrenApplication.getApplication().getCacheDir();
      if (dir != null) {
        dir = new File(dir, "img");
        if (dir.exists() || dir.mkdir()) {
          File cacheFile = new File(dir, Md5.toMd5(filePath.toLowerCase().trim()));
          fos = new FileOutputStream(cacheFile);
          try {
            fos.write(buffer);
            saveSuccess = true;
          } finally {
            closeQuietly(fos);
          }
        }
      }
    }
    
    if (!saveSuccess) {
      throw new RuntimeException("no cache dir found(ROM or SD-CARD)");
    }
  }
  
  private static String getCacheFilePath(String path) {
    String result = null;
    File cacheDir = RenrenApplication.getApplication().getExternalCacheDir();
    if (cacheDir != null) {
      cacheDir = new File(cacheDir, "img");
      if (cacheDir.exists() || cacheDir.mkdir()) {
        File tempFile = new File(cacheDir,
            Md5.toMd5(path.toLowerCase().trim()));
        result = tempFile.getAbsolutePath();
      }
    }
    
    if (result == null) {
      cacheDir = RenrenApplication.getApplication().getCacheDir();
      if (cacheDir != null) {
        cacheDir = new File(cacheDir, "img");
        if (cacheDir.exists() || cacheDir.mkdir()) {
          File tempFile = new File(cacheDir,
              Md5.toMd5(path.toLowerCase().trim()));
          result = tempFile.getAbsolutePath();
        }
      }
    }
    return result;
  }
  
  /**
   * Null views are ignored, since only view-bound tasks are held or tracked.
   */
  private void cancelPending(View view) {
    if (view != null) {
      synchronized (pendingTasks) {
        pendingTasks.remove(view);
      }
      
      synchronized (viewFutures) {
        Future<?> future = (Future<?>) viewFutures.remove(view);
        if (future != null) {
          future.cancel(true);
        }
      }
    }
  }

  /**
   * The future is remembered only for a non-null view, replacing any earlier one, so cancelPending
   * can interrupt it later.
   */
  private void submitTask(View view, Runnable runnable) {
    Future<?> future = executor.submit(runnable);
    if (view != null && future != null) {
      synchronized (viewFutures) {
        viewFutures.put(view, future);
      }
    }
  }
  
  /**
   * Three worker threads take tasks from an unbounded deque, so while the pool runs, submissions
   * wait in the queue rather than being rejected.
   */
  private static ExecutorService executor = new ThreadPoolExecutor(
      3, 3, 0L, TimeUnit.MILLISECONDS,
      new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
        @Override
        public final Thread newThread(Runnable r) {
          final Thread t = new Thread(r);
          // Set below Thread.NORM_PRIORITY, which is 5.
          t.setPriority(4);
          return t;
        }
      }, new ThreadPoolExecutor.DiscardOldestPolicy() {
        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
          super.rejectedExecution(runnable, executor);
          String msg = "ImageLoader.executor rejectedExecution(), e:" + executor;
        }
      });
  
  public abstract void onLoaded(Request request, ImageLoaderUtils$BitmapCache cache);
  
  public abstract Bitmap fetchBitmap(Request request);
  
  /**
   * Consulted first by load and loadForView. Null means a miss; a non-null result is delivered
   * with state 0 before any other source is tried.
   */
  public abstract ImageLoaderUtils$BitmapCache getCache(Request request);
  
  public abstract void release();
  
  /**
   * Decides whether a memory hit is good enough to skip decoding again. With crop checking off,
   * any hit qualifies. Otherwise the crop types must match unless the cache's is CROP_NOTHING, and
   * the sample size the request needs must not be smaller than the one used for the cache.
   * Example: a cache decoded at sampleSize 4 and a request needing 2 give 2 < 4, so a sharper
   * decode follows.
   */
  private static boolean isCacheUsable(Request request, ImageLoaderUtils$BitmapCache cache) {
    if (cache == null) {
      return false;
    }
    
    if (!request.isCheckCrop()) {
      return true;
    }
    
    if (cache.cropType != ImageLoaderUtils$CropType.CROP_NOTHING
        && cache.cropType != request.getCropType()) {
      return false;
    }
    
    int sampleSize = ImageLoaderUtils.calculateSampleSize(cache.width, cache.height,
        request.getSizeKey());
    if (sampleSize < cache.sampleSize) {
      return false;
    }
    
    return true;
  }
  
  private Bitmap loadBitmap(String path) {
    return loadCachedBitmap(path, true);
  }
  
  private Bitmap loadBitmapDefault(String path) {
    return loadCachedBitmap(path, true);
  }
  
  /**
   * Reads only the disk cache and decodes the whole file as a cached http request. It never
   * downloads and returns null on a miss.
   */
  private Bitmap loadCachedBitmap(String path, boolean checkLocal) {
    ImageLoaderUtils$BitmapCache cache = loadFromLocalCache(
        new HttpImageRequest(path, false, true));
    return cache != null ? cache.bitmap : null;
  }
  
  /**
   * 获取屏幕的图片容量等级
   * <li> 0 - 320*240 (height 240) 76800
   * <li> 1 - 480*320 153600
   * <li> 2 - 640*480 307200 
   * <li> 3 - 800*600 480000
   * <li> 4 - other resolution
   * @return 返回int值表示图片容量等级
   */
  public static int getScreenSizeLevel() {
    // Classifies Variables.screenArea by fixed thresholds. Example: 480 x 800 = 384000 is not
    // below 384000 but is below 614400, giving level 3, and 320 x 480 = 153600 gives level 1.
    return Variables.screenArea <= 76800 ? 0
        : Variables.screenArea <= 153600 ? 1
            : Variables.screenArea < 384000 ? 2
                : Variables.screenArea < 614400 ? 3
                    : 4;
  } 
  
  
  private static int priorityNormal = 1;
  private static int priorityHigh = 2;
  /**
   * Period during which a queued download for a path counts as running. After 30 seconds, a new
   * request for that path starts another transfer instead of waiting.
   */
  private static long downloadTimeoutMillis = 30000;
  private static int smallImageArea = 240 * 320;
  private static int mediumImageArea = 320 * 480;
  private static int largeImageArea = 640 * 600;
  private static int xlargeImageArea = 768 * 800;
  private static int maxQueueSize = 100;
  private static String IMAGE_LOADER_TAG = "IMAGE_LOADER";
  
  public static boolean enabled = true;
  /**
   * One caller waiting on a download. It holds the request, its path as the matching key, the
   * response to answer, and the time after which the entry no longer blocks a fresh transfer.
   */
  public static class DownloadRequest {
    public ImageLoader.Request request;
    public String key;
    public ImageLoader.Response response;
    public long expireTime;
  }
  
  static {
    new ImageDownloader();
  }
  
  /**
   * Type 4 is decoded whole, and any other type is decoded cropped to the size key. The bitmap and
   * its path then go to ImageUtil.adjustOrientation, whose result replaces the bitmap. Exceptions
   * and errors are logged and reported through onFailure, and the return value tells whether
   * deliver was called with state 1.
   */
  private static boolean loadFromFile(Request request, Response response) {
    assert request != null;
    assert response != null;
    ImageLoaderUtils$BitmapCache cache = null;
    try {
      if (request.getType() == 4) {
        cache = ImageLoaderUtils.decodeFileSafely(request.getPath());
      } else {
        cache = ImageLoaderUtils.decodeCropped(request.getPath(), request.getSizeKey(), 
            request.getCropType());
      }
      if (cache != null) {
        cache.bitmap = ImageUtil.adjustOrientation(request.getPath(), cache.bitmap);
      }
      if (cache != null) {
        response.deliver(cache, 1);
        return true;
      }
    } catch (Throwable e) {
      Log.e(IMAGE_LOADER_TAG, "getFile throws:", e);
    }
    
    response.onFailure();
    return false;
  }
  
  /**
   * Opens the asset at the request path and decodes it for the size key, with no crop type
   * applied. Any failure, including a missing asset, ends in onFailure and a false return.
   */
  public boolean loadFromAssets(Request request, Response response) {
    assert request != null;
    assert response != null;
    try {
      ImageLoaderUtils$BitmapCache cache = ImageLoaderUtils.decodeStream(
          RenrenApplication.getApplication().getAssets().open(request.getPath()), request.getSizeKey());
      if (cache != null) {
        response.deliver(cache, 1);
        return true;
      }
    } catch (Throwable e) {
      Log.e(IMAGE_LOADER_TAG, "getAsset throws:", e);
    }
    
    response.onFailure();
    return false;
  }
  
  /**
   * This is the disk-cache step of the http path. A readable bitmap is delivered with state 1. A
   * miss fails, or, when the request allows downloading, hands the same response to download. A
   * Throwable while reading fails the response without downloading.
   */
  private void loadFromLocalCache(Request request, Response response) {
    assert request != null;
    assert response != null;
    ImageLoaderUtils$BitmapCache cache;
    try {
      cache = loadFromLocalCache(request);
    } catch (Throwable e) {
      Log.e(IMAGE_LOADER_TAG, "getHttp, load local cache", e);
      response.onFailure();
      return;
    }
    
    if (cache == null || cache.bitmap == null || cache.bitmap.isRecycled()) {
      if (!request.isAllowDownload()) {
        response.onFailure();
      } else {
        download(request, response);
      }
    } else {
      response.deliver(cache, 1);
    }
  }
  
  /**
   * Looks in the external "img" folder, and then in the internal one when no external copy exists;
   * neither folder is created here. TYPE_HTTP_CACHED requests are decoded whole, and all others
   * are cropped to the size key and crop type. Returns null for a null request or when no copy is
   * found.
   */
  protected static ImageLoaderUtils$BitmapCache loadFromLocalCache(Request request) {
    ImageLoaderUtils$BitmapCache result = null;
    if (request != null) {
      final boolean isCached = request.getType() == Request.TYPE_HTTP_CACHED;
      File cacheFile = null;
      File cacheDir = RenrenApplication.getApplication().getExternalCacheDir();
      if (cacheDir != null) {
        cacheDir = new File(cacheDir, "img");
        if (cacheDir.exists()) {
          cacheFile = new File(cacheDir, Md5.toMd5(
              request.getPath().toLowerCase().trim()));
        }
      }
      // sd-card上没有时, 查找内部缓存
      if (cacheFile == null || !cacheFile.exists()) {
        cacheDir = RenrenApplication.getApplication().getCacheDir();
        if (cacheDir != null) {
          cacheDir = new File(cacheDir, "img");
          if (cacheDir.exists()) {
            cacheFile = new File(cacheDir, Md5.toMd5(
                request.getPath().toLowerCase().trim()));
          }
        }
      }
      
      if (cacheFile != null && cacheFile.exists()) {
        result = isCached ? 
            ImageLoaderUtils.decodeFileSafely(cacheFile.getAbsolutePath())
          : ImageLoaderUtils.decodeCropped(cacheFile.getAbsolutePath(), request.getSizeKey(),
              request.getCropType());
      }
    }
    return result;
  }
  
  /**
   * Every call queues its own entry, but only a caller that finds no unexpired entry for the same
   * path starts a transfer. Example: two views ask for one address 5 seconds apart. The second
   * finds an entry expiring 25 seconds later, joins the queue, and both are answered by a single
   * deliverFile call.
   */
  protected void download(final Request request, final Response response) {
    boolean sameRequestInProgress = false;
    synchronized (downloadQueue) {
      long now = System.currentTimeMillis();
      String key = request.getPath();
      
      Iterator iterator = downloadQueue.iterator();
      while (iterator.hasNext()) {
        DownloadRequest downloadItem = (DownloadRequest) iterator.next();
        if (key.equals(downloadItem.key)) {
          // An expired entry does not end the search. If no live entry turns up, a second transfer
          // starts, and the old entries stay queued until a deliverFile for this path removes
          // them.
          if (downloadItem.expireTime > now) {
            sameRequestInProgress = true;
            break;
          }
          
          String info = "\u8d85\u8fc7\u4e0b\u8f7d\u671f\u9650" + ", \u91cd\u65b0\u4e0b\u8f7d"
              + ". request:" + describeRequest(request);
        }
      }
      DownloadRequest downloadRequest = new DownloadRequest();
      downloadRequest.request = request;
      downloadRequest.key = request.getPath();
      downloadRequest.response = response;
      downloadRequest.expireTime = now + downloadTimeoutMillis;
      // Added even when joining, so this caller is answered by the transfer that is already
      // running.
      downloadQueue.add(downloadRequest);
    }

    if (!sameRequestInProgress) {
      String tempFilePath = getTempFile(request);
      // Success, error and cancel all end in deliverFile. That is what removes the queued entries
      // for this path, so every path out of the handler has to keep calling it.
      // The handler has a request field of its own, so the image request is named apart.
      final Request imageRequest = request;
      HttpManager.createDownloadRequest(request.getPath(), tempFilePath, new FileHttpResponseHandler() {
        @Override
        public void onStart() {
          super.onStart();
        }

        @Override
        public void onProgress(int progress, int max) {
          super.onProgress(progress, max);
        }

        @Override
        public void onSuccess(Object file) {
          // A successful download is moved to its permanent cache name before decoding, so later
          // requests for the path find it on disk without downloading.
          File cacheFile = file != null ? renameToCache((File) file, imageRequest.getPath()) : null;
          deliverFile(cacheFile, imageRequest);
        }

        @Override
        public void onFailure(Throwable error, Object errorFile) {
          super.onFailure(error, errorFile);
          deliverFile(null, imageRequest);
        }

        @Override
        public void onCancel() {
          super.onCancel();
          deliverFile(null, imageRequest);
        }

        @Override
        public void onFinish() {
          super.onFinish();
        }
      }).send(false);
    }
  }

  /**
   * Creates the "img" folder with mkdirs when needed, external first and then internal, and
   * returns null when neither can be used. The name is "temp_", the request index, "_" and the MD5
   * of the lower-cased, trimmed path.
   */
  private static String getTempFile(Request request) {
    // 获取External缓存
    String newFileName = request.getPath();
    String result = null;
    File cacheDir = RenrenApplication.getApplication().getExternalCacheDir();
    if (cacheDir != null) {
      cacheDir = new File(cacheDir, "img");
      if (!cacheDir.exists()) {
        if (cacheDir.mkdirs()) {
          result = new File(cacheDir, "temp_" + request.index + "_" + Md5.toMd5(
              newFileName.toLowerCase().trim())).getAbsolutePath();
        } else {
          result = null;
        }
      } else {
        result = new File(cacheDir, "temp_" + request.index + "_" + Md5.toMd5(
            newFileName.toLowerCase().trim())).getAbsolutePath();
      }
    }
    // 若External缓存失败, 使用内部缓存
    if (result == null) {
      cacheDir = RenrenApplication.getApplication().getCacheDir();
      if (cacheDir != null) {
        cacheDir = new File(cacheDir, "img");
        if (!cacheDir.exists()) {
          if (cacheDir.mkdirs()) {
            result = new File(cacheDir, "temp_" + request.index + "_" + Md5.toMd5(
                newFileName.toLowerCase().trim())).getAbsolutePath();
          } else {
            result = null;
          }
        } else {
          result = new File(cacheDir, "temp_" + request.index
              + "_" + Md5.toMd5(newFileName.toLowerCase().trim())).getAbsolutePath();
        }
      }
    }
    return result;
  }
  
  /**
   * Decodes the request's resource id for its size key; a failed decode or any Throwable ends in
   * onFailure and a false return.
   */
  public boolean loadFromResources(Resources resources, Request request, Response response) {
    assert resources != null;
    assert request != null;
    assert response != null;
    
    try {
      ImageLoaderUtils$BitmapCache cache = ImageLoaderUtils.decodeResource(
          resources, request.getResId(), request.getSizeKey());
      if (cache != null) {
        response.deliver(cache, 1);
        return true;
      }
    } catch (Throwable e) {
      Log.e(IMAGE_LOADER_TAG, "getResource throws:", e);
    }
    
    response.onFailure();
    return false;
  }
}
