/*
 * Downloads the large image at the activity's current index into a new file and reports to the
 * activity's saveHandler by message code: 1 for progress percent, 2 for success, 3 for an
 * exception, 4 for a cancel. Messages go through dispatchMessage, so the handler runs at once on
 * the thread executing run instead of being queued. Cancellation is found by polling
 * activity.infoHiddenByKey between reads. On success the file is added to the gallery.
 */
package com.meltavex.concept.android.photo;

import android.os.Message;

import com.meltavex.concept.android.img.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class RenrenPhotoActivity$29 implements Runnable {
   private RenrenPhotoActivity activity;

   RenrenPhotoActivity$29(RenrenPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      HttpURLConnection httpURLConnection = null;
      int index = 0;
      boolean cancelled = false;
      FileOutputStream fileOutputStream = null;
      InputStream inputStream = null;
      try {
         URL url = new URL(this.activity.picsData.largeUrls.get(this.activity.getCurrentIndex()));
         httpURLConnection = (HttpURLConnection)url.openConnection();
         httpURLConnection.connect();
         inputStream = httpURLConnection.getInputStream();
         // The destination file exists before any bytes arrive, so a cancel has to delete it.
         File file = this.activity.createPhotoFile(1);
         fileOutputStream = new FileOutputStream(file);
         // getContentLength gives -1 when the server sends no length, and progress is then
         // reported as 0 percent.
         int contentLength = httpURLConnection.getContentLength();
         byte[] byts = new byte[1024];
         while (true) {
            int b = inputStream.read(byts);
            if (-1 == b) {
               break;
            }
            if (!this.activity.infoHiddenByKey) {
               fileOutputStream.write(byts, 0, b);
               index += b;
               Message message = new Message();
               message.what = 1;
               // Percent received so far: 512 of 2048 bytes gives 0.25 * 100 = 25. The float cast
               // keeps the division from truncating to 0.
               message.arg1 = contentLength > 0 ? (int)(((float)index / contentLength) * 100.0f) : 0;
               this.activity.saveHandler.dispatchMessage(message);
            } else {
               // download cancelled: drop the partial file
               ImageUtil.deleteFile(file.getPath());
               cancelled = true;
               Message message = new Message();
               message.what = 4;
               this.activity.saveHandler.dispatchMessage(message);
               break;
            }
         }
         fileOutputStream.close();
         inputStream.close();
         // Success is reported only when the byte count equals the reported length, or when no
         // length was reported and the download was not cancelled, so a cancelled or short
         // download never sends 2.
         if (index == contentLength || (contentLength < 0 && !cancelled)) {
            Message message = new Message();
            message.what = 2;
            this.activity.saveHandler.dispatchMessage(message);
            ImageUtil.addToGallery(this.activity, file.getPath());
         }
      } catch (Exception exception) {
         Message message = new Message();
         message.what = 3;
         this.activity.saveHandler.dispatchMessage(message);
         exception.printStackTrace();
      } finally {
         // Runs on every path, including after an exception, so the connection is always
         // disconnected.
         if (httpURLConnection != null) {
            httpURLConnection.disconnect();
         }
         try {
            if (inputStream != null) {
               inputStream.close();
            }
            if (fileOutputStream != null) {
               fileOutputStream.close();
            }
         } catch (IOException exception) {
            exception.printStackTrace();
         }
      }
   }
}
