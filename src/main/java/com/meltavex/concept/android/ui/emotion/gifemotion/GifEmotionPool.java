/*
 * Keeps one shared pool that supplies emotion images, either as a still Bitmap or as an animated
 * Gif wrapped in a GifNode. Each lookup tries its sources in order: a soft-reference map in
 * memory, then a file in a cache dir, then the assets of the app or of an add-on package named in
 * the emotion path. For a Gif with no known path, the last step is a server request. That request
 * is asynchronous: GifEmotionPool$1 handles the reply and starts a GifEmotionPool$2 download,
 * whose success calls cacheGif and copyFileToCache, so later lookups find the Gif locally.
 */
package com.meltavex.concept.android.ui.emotion.gifemotion;

import com.meltavex.concept.android.ui.GifView;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.GifView.EmotionDownListener;
import com.meltavex.concept.android.utils.gif.Gif;
import com.meltavex.concept.newnet.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GifEmotionPool 
{
	
	
	private static final String TAG = "GifEmotionPool";
	private static int emotionWidth = 24;
	private static int emotionHeight = 24;

	/**
	 * Both maps hold SoftReference values keyed by emotion name, so the system may clear them
	 * under memory pressure; a cleared entry is treated as a miss and reloaded.
	 */
	private Map bitmapCache;
	private Map gifCache;
	private String cachePath;
	/**
	 * Holds names whose server lookup returned an errorcode. It is filled by GifEmotionPool$1, and
	 * nothing in this class clears it, not even releaseAll.
	 */
	static List failedKeys = new ArrayList();
	private static GifEmotionPool instance = null;
	
		
	/**
	 * Builds the single pool on first call; synchronized so that two threads cannot each build
	 * one.
	 */
	public static synchronized GifEmotionPool getInstance() {
		if (instance == null)
			instance = new GifEmotionPool();
		return instance;
	}

	private GifEmotionPool () {
		this.bitmapCache = new HashMap();
		this.gifCache = new HashMap();
		// Stills from getBitmap live directly in this internal cache dir, while Gifs use
		// getGifCacheDir, which may be on external storage.
		this.cachePath = RenrenApplication.getApplication().getCacheDir().getAbsolutePath();
	}
	
	/**
	 * Empties both caches of the pool, if it was made; the next lookups load the emotions again.
	 */
	public static synchronized void releaseAll() {
		if (instance != null) {
			instance.bitmapCache.clear();
			instance.gifCache.clear();
		}
	}

	public final GifEmotionPool$GifNode createNode(Gif gif) {
		if (gif == null) {
			return null;
		}
		return new GifEmotionPool$GifNode(this, gif);
	}
	
	/**
	 * Returns null both for an unknown emotion and while a server download is pending; in the
	 * second case the listener is called later.
	 */
	public final GifEmotionPool$GifNode getEmotionNode(String emotionName, GifView.EmotionDownListener emotionDownLoaded) {
		Gif gif = getGif(emotionName,emotionDownLoaded);
		if (gif == null) {
			return null;
		}
		return new GifEmotionPool$GifNode(this, gif);
	}
	
	public final Bitmap getBitmap(String emotionName){
		Bitmap bitmap = null;
		// A null path is allowed here; only loadRemoteBitmap checks it, returning null.
		String path =  (String) GifData.emotionPaths.get(emotionName);
		File file = new File(cachePath + "/" + emotionName);
		try {
			//从软引用缓存中获取bitmap;
			if (this.bitmapCache.containsKey(emotionName)) {
				SoftReference sr = (SoftReference) this.bitmapCache.get(emotionName);
				if (sr != null && sr.get() != null){
					bitmap = (Bitmap) sr.get();
					return bitmap;
				}
			}
			// A name whose canonical path leads out of the cache dir is not read from disk and
			// goes on to the asset load instead.
			if (file != null && file.exists() && isInsideDir(new File(cachePath), file)) {
				//由于bitmap放在软引用中，因此已经销毁不可能再从缓存中得到，但是本地缓存还在
				this.bitmapCache.remove(emotionName);
				try {
					FileInputStream fis = new FileInputStream(file);
					try {
						bitmap = BitmapFactory.decodeStream(fis);
					} finally {
						closeStream(fis);
					}
					putBitmapCache(emotionName,bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					bitmap = loadRemoteBitmap(path);
					putBitmapCache(emotionName,bitmap);
				}
			}else{
				bitmap = loadRemoteBitmap(path);
				putBitmapCache(emotionName,bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();	
			bitmap = null;
		}
		return bitmap;
	}
	
	private void putBitmapCache(String key,Bitmap value){
		// Null values are never stored, and a key already present keeps its old reference even if
		// that reference has been cleared.
		if (value !=null && !this.bitmapCache.containsKey(key)){
			SoftReference cacheValue = new SoftReference(value);
			this.bitmapCache.put(key, cacheValue);
		}
	}

	private Bitmap loadRemoteBitmap(String path) {
		if (path == null) {
			return null;
		}
		
		String cacheFilePath = RenrenApplication.getApplication().getCacheDir().getAbsolutePath() + "/" + path;
		
		Bitmap bitmap = null;
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// A path containing "remote" names an add-on package: the first entry of
		// GifData.allEmotions found inside the path is used as the package name, and the image is
		// read from that package's assets.
		if (path.contains("remote")) {
			String pkg = "";
			for (int i = 0; i < GifData.allEmotions.size(); i++) {
				if (path.contains((String)GifData.allEmotions.get(i))) {
					pkg = (String)GifData.allEmotions.get(i);
					break;
				}
			}
			if (pkg.trim().equals("")) {
				return null;
			}
			// With no match, or with the package not installed, no still image is returned; there
			// is no network step for bitmaps.
			if (!isPackageInstalled(pkg)) {
				return null;
			}
			Context con = createPackageContext(pkg);
			bitmap = decodeAssetBitmap(path, con, opt);
		} else {
			bitmap = decodeAssetBitmap(path, RenrenApplication.getApplication(), opt);
		}
		
		return bitmap;
	}
	
	private static boolean isPackageInstalled(String pkg) {
		// The match is by exact package name.
		List<PackageInfo> pi = RenrenApplication.instance.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pck : pi) {
			if (pck.packageName.equals(pkg)) {
				return true;
			}
		}
		return false;
	}
	
	private static Context createPackageContext(String pkg) {
		Context con = null;
		try {
			// Returns null if the package cannot be found, for example when it was removed after
			// isPackageInstalled ran.
			con = RenrenApplication.getApplication().createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return con;
	}
	
	private static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The separator is appended so that a sibling such as "cache2" does not pass as being
			// inside "cache".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static byte[] compressBitmap(Bitmap bitmap, int quality) {
		byte[] res = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.PNG, 10, out);

			res = out.toByteArray();
			out.close();
			String sizeMessage = "bitmap send size:" + res.length / 1024 + " KB";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Gif Cache, this function will also create Gif and request for emotion
	 * picture from server
	 */
	public final Gif getGif(final String emotionName, final GifView.EmotionDownListener emotionDownLoaded) {
		if (emotionName == null) {
			return null;
		}
		String path = null;
		try {
			// A missing entry makes get return null and trim throw; the catch leaves path null,
			// which means the emotion is not bundled.
			path = ((String) GifData.emotionPaths.get(emotionName)).trim();
		} catch (Exception e) {
			
		}
		
		// Only names with no known path stop here on failedKeys; the listener is still called, so
		// the caller is not left waiting.
		if (failedKeys.contains(emotionName) && path == null) {
			if (emotionDownLoaded != null) {
				emotionDownLoaded.onEmotionDownloaded(null, emotionName);
			}
			return null;
		}
		
		if (path == null) {
			return loadGif(emotionName, emotionDownLoaded);
		} else {
			if (path.contains("remote")) {
				String pkg = "";
				for (int i = 0; i < GifData.allEmotions.size(); i++) {
					if (path.contains((String)GifData.allEmotions.get(i))) {
						pkg = (String)GifData.allEmotions.get(i);
						break;
					}
				}
				
				if (pkg.trim().equals("")) {
					return loadGif(emotionName, emotionDownLoaded);
				}
				if (!isPackageInstalled(pkg)) {
					return loadGif(emotionName, emotionDownLoaded);
				}
				Context con = createPackageContext(pkg);
				return loadAssetGif(con, path);
			}else {
				return loadAssetGif(RenrenApplication.getApplication(), path);
			}
		}
	}

	/**
	 * Looks in memory and then in the gif cache dir. Only when the file is absent does it start a
	 * server request and return null; the Gif then arrives through the listener.
	 */
	private Gif loadGif(String emotionName, GifView.EmotionDownListener emotionDownLoaded) {
		
		Gif gif = null;
		File file = new File(getGifCacheDir() + emotionName);
		
		//从软引用缓存中取出gif
		if(this.gifCache.containsKey(emotionName)){
			SoftReference sr = (SoftReference) this.gifCache.get(emotionName);
			if (sr != null && sr.get() != null){
				gif = (Gif) sr.get();
				return gif;
			}
		}
		
		//文件是否存在文件中
		if (file != null && file.exists() && isInsideDir(new File(getGifCacheDir()), file)) {
			try {
				// Removed first, because putGifCache skips keys that are already present.
				this.gifCache.remove(emotionName);
				byte[] buffer = readStream(new FileInputStream(file));
				if (buffer != null) {
					gif = new Gif(buffer, 0, buffer.length);
					putGifCache(emotionName,gif);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return gif;
		}
		//没有在表格中找到，就去网络下载
		else {
			requestGifFromServer(emotionName, emotionDownLoaded);
			return null;
		}
	}
	
	private void putGifCache(String key,Gif value){
		if (value !=null && !this.gifCache.containsKey(key)){
			SoftReference cacheValue = new SoftReference(value);
			this.gifCache.put(key, cacheValue);
		}
	}

	private static byte[] readStream(final InputStream is) {
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		try {
			// Reads in 100-byte chunks. The stream is closed in every case, and a read error or
			// running out of memory yields null instead of partial data.
			byte[] buffer = new byte[100];
			int len = 0;
			while ((len = is.read(buffer, 0, 100)) > 0) {
				arrayOutputStream.write(buffer, 0, len);
			}
		} catch (IOException exception) {
			exception.printStackTrace();
			arrayOutputStream = null;
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
			arrayOutputStream = null;
		} finally {
			closeStream(is);
		}

		return arrayOutputStream != null ? arrayOutputStream.toByteArray()
				: null;
	}
	
	private static void closeStream(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Gif loadAssetGif(Context context, String path) {
		Gif gif = null;
		try {
			// Asset paths are stored without an extension; ".gif" is appended here and in
			// decodeAssetBitmap.
			byte[] buffer = readStream(context.getAssets()
					.open(path + ".gif"));
			if (buffer != null) {
				gif = new Gif(buffer, 0, buffer.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gif;
	}

	private static Bitmap decodeAssetBitmap(String path, Context context, BitmapFactory.Options opt) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(path + ".gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (is != null) {
			try {
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} finally {
				closeStream(is);
			}
		}
		return bitmap;
	}

	private void requestGifFromServer(String emotionName,
			final GifView.EmotionDownListener emotionDownLoaded) {
		// Returns at once; GifEmotionPool$1 handles the reply later.
		ServiceProvider.getEmotion(new GifEmotionPool$1(this, emotionDownLoaded, emotionName), false, emotionName);
	}
	
	private void saveNodeToFile(String key,GifEmotionPool$GifNode node){
		writeBytesToFile(compressBitmap(node.getFrame(false,0),10), key);
	}
	
	private void downloadEmotion(final String path, final GifView.EmotionDownListener emotionDownLoaded,final String emotionName){
		HttpManager.createDownloadRequest(path, RecyclingUtils.getTempFilePath(path), new GifEmotionPool$2(this, emotionDownLoaded, emotionName)).send(false);		
	}

	// Package-level entry points for the response handler classes
	static void startDownload(GifEmotionPool pool, String path, GifView.EmotionDownListener emotionDownLoaded, String emotionName) {
		// Downloads to a temp path derived from the URL; GifEmotionPool$2 checks the length and
		// copies the file into the gif cache dir.
		HttpManager.createDownloadRequest(path, RecyclingUtils.getTempFilePath(path), new GifEmotionPool$2(pool, emotionDownLoaded, emotionName)).send(false);
	}

	static void cacheGif(GifEmotionPool pool, String key, Gif gif) {
		pool.putGifCache(key, gif);
	}
	
	private static void doNothing() {}
	
	private static String getGifCacheDir() {
		String gifCacheDir = null;
		// The external cache is used when storage is mounted. getExternalCacheDir can return null,
		// and the resulting exception falls back to the internal cache. Both results end in
		// "/gif/", so callers append the bare name.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			try {
				gifCacheDir = RenrenApplication.getApplication().getExternalCacheDir()
				.getAbsolutePath()+"/gif/";
			} catch (Exception e) {
				gifCacheDir = RenrenApplication.getApplication().getCacheDir().getAbsolutePath()+"/gif/";
			}
		}else{
			gifCacheDir = RenrenApplication.getApplication().getCacheDir().getAbsolutePath()+"/gif/";
		}
		return gifCacheDir;
	}
	
	
	public final void copyFileToCache(String emotionName,File file){
		if(TextUtils.isEmpty(emotionName)|| file==null){
			return;
		}else if(!file.exists()){
			return;
		}
		FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
                File cacheFile = new File(getGifCacheDir()+ emotionName);
                // A name that resolves outside the cache dir is not written, and an existing cache
                // file is kept, so the first complete download stays.
                if(!isInsideDir(new File(getGifCacheDir()), cacheFile)){
                        return;
                }
                if(cacheFile.exists()){
                        return;
                }

                //创建父目录
                File parentDir = cacheFile.getParentFile();
                if(!parentDir.exists()){
                	parentDir.mkdirs();
                }
                
                fis = new FileInputStream(file);
                fos = new FileOutputStream(cacheFile);
                byte[] buf = new byte[1024];
                int len;
                try {
                while ((len=fis.read(buf))>0) {
                		fos.write(buf,0,len);
				}
                fos.flush();
                } catch (IOException e) {
                        // On a copy error the partial file is deleted, so loadGif never finds a
                        // truncated Gif; the rethrow lands in the outer catch, which logs it.
                        closeStream(fos);
                        cacheFile.delete();
                        throw e;
                }
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }finally{
                try {
                        if(fos != null){
                                fos.close();
                        }
                        
                    if(fis != null){
                            fis.close();
                    }
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }
	}
	
	/**
	 * For each bundled emotion with a path, draws the first frame of its Gif and writes it as a
	 * PNG, named by key, in the internal cache dir where getBitmap looks first. Files already
	 * present are skipped. An entry whose add-on package is missing may start a server request
	 * with no listener.
	 */
	public final void cacheAllGifs(){
		
		String dataSizeMessage = " Data size " + GifData.emotionPaths.size();
		
		File dir = new File(cachePath+"/gifemotion");
		if(!dir.exists()){
			dir.mkdirs(); 
		}
		
		String filePathMessage = "filePath " + cachePath;
		
		for(String key : (Set<String>) GifData.emotionPaths.keySet()){
			String sourcePath = (String) GifData.emotionPaths.get(key);
			if(sourcePath != null){
					Gif gif = getGif(key, null);
					if (gif != null) {
						String filePath = cachePath + "/" + key;//文件名和GIF的key一致	
						File file = new File(filePath);
						if (!file.exists()) {
							String newPath = cachePath + "/" + key;
							GifEmotionPool$GifNode gifNode = new GifEmotionPool$GifNode(this, gif);
							// getFrame(false, 0) on a fresh node draws frame 0, so the saved still
							// is the first frame.
							byte[] data = compressBitmap(gifNode.getFrame(false,0),10);
							writeBytesToFile(data, newPath);	
							String pathMessage = "PATH " + cachePath + "/"+sourcePath;
						}
					}
			}
		}
		
	}
	
	
	private static String writeBytesToFile(byte[] bytes, String filePath) {
		// Null bytes, such as from a failed compress, return null and write nothing; otherwise the
		// path is returned even when the write failed.
		if (bytes == null)
			return null;
		{ 
			String filePathMessage = "filePath:" + filePath;
			File file = new File(filePath);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				String lengthMessage = "data.length:" + bytes.length;
				fos.write(bytes, 0, bytes.length);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				closeStream(fos);
				String errorMessage = "error " + e;
			}
		}
		return filePath;
	}

	public static void noOp() {}
}
