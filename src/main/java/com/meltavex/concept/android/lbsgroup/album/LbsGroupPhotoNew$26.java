/*
 * Downloads the large image of the owner's currently selected album entry into a save file on a
 * background thread. It reports each stage to the owner's resetHandler as a message code: 1
 * carries progress in arg1, 2 marks a finished download, 3 a failure and 4 an abandoned one.
 * Reading stops as soon as the owner's wasHidden flag is seen set, so setting that flag abandons
 * the download. The finally block disconnects and closes whichever of the connection and streams
 * were opened.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.os.Message;

import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class LbsGroupPhotoNew$26 implements Runnable {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$26(LbsGroupPhotoNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int downloaded = 0;
        // Set only when wasHidden stops the loop; it keeps the checks after the loop from sending
        // code 3 or deleting the already removed file again.
        boolean abandoned = false;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The URL is read once, so pages selected after this point do not change which image
            // is downloaded.
            String url = ((AlbumInfo) this.owner.albumInfos.get(this.owner.currentIndex)).largeUrl;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            File saveFile = this.owner.createSaveFile(1);
            outputStream = new FileOutputStream(saveFile);
            // getContentLength returns -1 when the server declares no length, which the completion
            // check below treats separately.
            int contentLength = connection.getContentLength();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (-1 == read) {
                    break;
                }
                // The flag is checked after each read but before writing, so the chunk just read
                // is discarded.
                if (this.owner.wasHidden) {
                    // download was abandoned: drop the partial file
                    abandoned = true;
                    ImageUtil.deleteFile(saveFile.getPath());
                    Message message = new Message();
                    message.what = 4;
                    // sendMessage queues the message so the handler runs on its own thread
                    // rather than this worker thread.
                    this.owner.resetHandler.sendMessage(message);
                    break;
                }
                outputStream.write(buffer, 0, read);
                downloaded += read;
                Message message = new Message();
                message.what = 1;
                // Percent of the declared length, for example 512 of 2048 bytes gives 512 / 2048 *
                // 100 = 25; the float division keeps the fraction from truncating to 0.
                message.arg1 = (int) ((float) downloaded / contentLength * 100.0f);
                this.owner.resetHandler.sendMessage(message);
            }
            outputStream.close();
            inputStream.close();
            // The image goes to the gallery only when the byte count matches the declared length,
            // or no length was declared and the stream ended normally, so abandoned or short
            // downloads are never added.
            if (downloaded == contentLength || (contentLength < 0 && !abandoned)) {
                Message message = new Message();
                message.what = 2;
                this.owner.resetHandler.sendMessage(message);
                ImageUtil.addToGallery(this.owner, saveFile.getPath());
            } else if (!abandoned) {
                ImageUtil.deleteFile(saveFile.getPath());
                Message message = new Message();
                message.what = 3;
                this.owner.resetHandler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 3;
            this.owner.resetHandler.sendMessage(message);
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
