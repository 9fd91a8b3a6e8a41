/*
 * Receives a downloaded emotion file from the HTTP layer and turns it into a Gif. onContentLength
 * stores the announced size, and onSuccess later compares it with the file's length. Only a full
 * match builds the Gif, tells the listener, puts the Gif in the pool's soft-reference cache and
 * copies the file into the gif cache dir. Every other outcome reports a null Gif to the listener.
 */
package com.meltavex.concept.android.ui.emotion.gifemotion;

import com.meltavex.concept.android.ui.GifView;

import com.meltavex.concept.android.ui.GifView.EmotionDownListener;
import com.meltavex.concept.android.utils.gif.Gif;
import com.meltavex.concept.newnet.FileHttpResponseHandler;

import java.io.File;

class GifEmotionPool$2 extends FileHttpResponseHandler {
    /**
     * This stays 0 until onContentLength runs, so a response with no length, or a length of 0,
     * makes every success count as a failure.
     */
    private long contentLength = 0L;
    private GifView.EmotionDownListener emotionDownLoad;
    private String emotionName;
    private GifEmotionPool emotionPool;

    GifEmotionPool$2(GifEmotionPool pool, GifView.EmotionDownListener listener, String name) {
        this.emotionPool = pool;
    	this.emotionDownLoad = listener;
        this.emotionName = name;
    }

    private void onFileReceived(File file) {
        if ((this.contentLength > 0L) && (this.contentLength == file.length())) {
          Gif gif = new Gif(file.getAbsolutePath());
          if (this.emotionDownLoad != null) {	
        	  this.emotionDownLoad.onEmotionDownloaded(gif, this.emotionName);
          }
         
          GifEmotionPool.cacheGif(this.emotionPool, emotionName, gif);
          this.emotionPool.copyFileToCache(this.emotionName, file);
          return;
        }
        if (this.emotionDownLoad != null)
        	this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
      }
    
    private void onFileFailed(Throwable error, File file) {
      super.onFailure(error, file);
      if (this.emotionDownLoad != null)
    	  this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
    }
    
    @Override
    public final void onSuccess(Object result) {
    File file = (File) result;
      // Example: a header of 2048 and a 2048-byte file pass; a 1900-byte partial file calls the
      // listener with null, and nothing is cached.
      if ((this.contentLength > 0L) && (this.contentLength == file.length())) {
        Gif gif = new Gif(file.getAbsolutePath());
        if (this.emotionDownLoad != null) {
        	this.emotionDownLoad.onEmotionDownloaded(gif, this.emotionName);
        }
        
        GifEmotionPool.cacheGif(this.emotionPool, emotionName, gif);
        this.emotionPool.copyFileToCache(this.emotionName, file);
        return;
      }
      if (this.emotionDownLoad != null)
    	  this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
    }

    @Override
    public final void onFailure(Throwable error, Object result) {
    File file = (File) result;
      super.onFailure(error, file);
      if (this.emotionDownLoad != null)
    	this.emotionDownLoad.onEmotionDownloaded(null, this.emotionName);
    }

    @Override
    public final boolean onContentLength(int statusCode, long length) {
      this.contentLength = length;
      return super.onContentLength(statusCode, length);
    }
}
