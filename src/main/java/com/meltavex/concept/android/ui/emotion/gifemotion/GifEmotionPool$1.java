/*
 * Handles the server reply to an emotion lookup. It takes the "html" string from the JSON result
 * and parses that string as JSON a second time. It then either passes the "picAddress" value to
 * the pool to start a file download, or tells the listener of failure with a null Gif. When the
 * reply carries "errorcode", the emotion name is also added to the pool's shared failedKeys list,
 * so later getGif calls with no known path fail at once.
 */
package com.meltavex.concept.android.ui.emotion.gifemotion;

import com.meltavex.concept.android.ui.GifView;

import android.text.TextUtils;

import com.meltavex.concept.android.ui.GifView.EmotionDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import org.json.JSONException;
import org.json.JSONObject;

class GifEmotionPool$1 implements INetResponse {
    private GifView.EmotionDownListener emotionDownLoaded;
    private String emotionName;
    private GifEmotionPool emotionPool;

    GifEmotionPool$1(GifEmotionPool pool, GifView.EmotionDownListener listener, String name) {
        this.emotionPool = pool;
        this.emotionDownLoaded = listener;
        this.emotionName = name;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue result) {
        String response = null;
        String errorCode = "";
        JsonObject json = null;
        
        // A result that is not an object returns here without any listener call, so the caller
        // never hears back in this case.
        if (!(result instanceof JsonObject))
            return;
        json = (JsonObject)result;
        try {
            String html = json.getString("html").trim();
            response = html;
        } catch (Exception e){
        }
        // A missing or non-string "html" leaves response null; the listener is told of the
        // failure, but the name is not added to failedKeys.
        if (response == null) {
          if (this.emotionDownLoaded != null) {	
            this.emotionDownLoaded.onEmotionDownloaded(null, this.emotionName);
          }
          return;
        }
        try {
	          JSONObject httpResponse = new JSONObject(response);
	          String name = httpResponse.getString("picAddress").trim();
	         
	          if (TextUtils.isEmpty(name)) {
	            if (this.emotionDownLoaded != null)
	            	this.emotionDownLoaded.onEmotionDownloaded(null, this.emotionName);
	          }
	          else{
	        	  GifEmotionPool.startDownload(emotionPool, name, emotionDownLoaded, emotionName);
	          }
        } catch (JSONException e) {
	          // Reached when the body is not JSON or has no picAddress; only a body with an
	          // "errorcode" marks the name as failed.
	          try {
	             JSONObject errorResponse = new JSONObject(response);
	              errorCode = errorResponse.getString("errorcode");
	              //server cannot respond, then add to the failed key list 
	              GifEmotionPool.failedKeys.add(this.emotionName);
	              if (this.emotionDownLoaded != null)
	            	  this.emotionDownLoaded.onEmotionDownloaded(null, this.emotionName);
	          } catch (JSONException e1) {
	          e1.printStackTrace();
	          if (this.emotionDownLoaded != null)
	        	  this.emotionDownLoaded.onEmotionDownloaded(null, this.emotionName);
	          }
        }
	}

}
