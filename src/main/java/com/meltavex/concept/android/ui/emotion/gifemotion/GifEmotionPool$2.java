package com.meltavex.concept.android.ui.emotion.gifemotion;

import com.meltavex.concept.android.ui.GifView;

import com.meltavex.concept.android.ui.GifView.EmotionDownListener;
import com.meltavex.concept.android.utils.gif.Gif;
import com.meltavex.concept.newnet.FileHttpResponseHandler;

import java.io.File;

/**
 * Download handler for one emotion file. The file is accepted only when its length equals the
 * content length reported to onStart; otherwise the listener gets null.
 */
class GifEmotionPool$2 extends FileHttpResponseHandler {
    private long contentLength = 0L;
    private GifView.EmotionDownListener emotionDownLoad;
    private String emotionName;
    private GifEmotionPool emotionPool;

    GifEmotionPool$2(GifEmotionPool paramVipEmotionPool, GifView.EmotionDownListener paramEmotionDownListener, String paramString) {
        this.emotionPool = paramVipEmotionPool;
    	this.emotionDownLoad = paramEmotionDownListener;
        this.emotionName = paramString;
    }

    private void onFileReceived(File paramObject) {
        if ((this.contentLength > 0L) && (this.contentLength == paramObject.length())) {
          Gif localGif = new Gif(paramObject.getAbsolutePath());
          if (this.emotionDownLoad != null) {	
        	  this.emotionDownLoad.onEmotionDownloaded(localGif, this.emotionName);
          }
         
          GifEmotionPool.cacheGif(this.emotionPool, emotionName, localGif);
          this.emotionPool.copyFileToCache(this.emotionName, paramObject);
          return;
        }
        if (this.emotionDownLoad != null)
        	this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
      }
    
    private void onFileFailed(Throwable paramThrowable, File paramFile) {
      super.onFailure(paramThrowable, paramFile);
      if (this.emotionDownLoad != null)
    	  this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
    }
    
    @Override
    public final void onSuccess(Object paramObject) {
    File paramFile = (File) paramObject;
      // A contentLength of 0, meaning unknown or onStart not called, always rejects the file. This
      // rejects truncated downloads.
      if ((this.contentLength > 0L) && (this.contentLength == paramFile.length())) {
        Gif localGif = new Gif(paramFile.getAbsolutePath());
        // The listener is told before caching, so it gets the Gif even if copyFileToCache returns
        // early.
        if (this.emotionDownLoad != null) {
        	this.emotionDownLoad.onEmotionDownloaded(localGif, this.emotionName);
        }
        
        GifEmotionPool.cacheGif(this.emotionPool, emotionName, localGif);
        this.emotionPool.copyFileToCache(this.emotionName, paramFile);
        return;
      }
      if (this.emotionDownLoad != null)
    	  this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
    }

    @Override
    public final void onFailure(Throwable paramThrowable, Object paramObject) {
    File paramFile = (File) paramObject;
      super.onFailure(paramThrowable, paramFile);
      if (this.emotionDownLoad != null)
    	this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
    }

    /**
     * Records the expected length for the size check in onSuccess.
     */
    @Override
    public final boolean onContentLength(int paramInt, long paramLong) {
      this.contentLength = paramLong;
      return super.onContentLength(paramInt, paramLong);
    }
}
