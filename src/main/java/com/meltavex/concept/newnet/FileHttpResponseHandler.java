/*
 * Streams an HTTP response body into the file path stored in the request's RequestParams,
 * reporting progress as it goes. parseResponse calls downloadToFile, which checks for cancellation
 * before starting and again after every 1 KB chunk. It returns the File only when the stream
 * reaches its end. A cancel, a null request, an empty save path or an IOException all yield null.
 */
package com.meltavex.concept.newnet;

import android.text.TextUtils;

import com.meltavex.concept.newnet.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class FileHttpResponseHandler extends HttpResponseHandler {
    private File downloadToFile(HttpEntity entity) {
        File downloadFile = null;
        // A request cancelled before the body is touched returns null without creating the file.
        if (isCancelled()) {
            onCancelled();
            return downloadFile;
        }

        if (request != null) {
            String saveFilePath = null;
            RequestParams params = request.getParams();
            if (params != null) {
                saveFilePath = params.getSaveFilePath();
            }

            // The path comes from RequestParams.getSaveFilePath, which
            // HttpRequestWrapper.setSaveFilePath fills. Without a path nothing is written.
            if (TextUtils.isEmpty(saveFilePath)) {
                return downloadFile;
            }

            FileOutputStream outStream = null;
            try {
                File file = new File(saveFilePath);
                // createNewFile does nothing if the file already exists. The FileOutputStream
                // opened next truncates it, so an old file is overwritten rather than appended to.
                file.createNewFile();

                outStream = new FileOutputStream(saveFilePath);
                InputStream inStream = entity.getContent();
                long totalLength = entity.getContentLength();
                // A zero length becomes 1 so the percentage never divides by zero. A negative
                // (unknown) length fails the > 0 test below and reports 0%.
                if (totalLength == 0) {
                    totalLength = 1;
                }
                int receivedLength = 0;
                int bufferSize = 1024;
                byte[] buffers = new byte[bufferSize];
                int readLen = 0;

                while (true) {
                    readLen = inStream.read(buffers, 0, bufferSize);
                    if (readLen <= 0) {
                        // only a fully received file is returned
                        downloadFile = file;
                        break;
                    }
                    // Cancellation is checked after a read but before that chunk is written. The
                    // partial file stays on disk, while downloadFile stays null.
                    if (isCancelled()) {
                        onCancelled();
                        break;
                    }
                    outStream.write(buffers, 0, readLen);
                    receivedLength += readLen;
                    // Example: totalLength 4096 with receivedLength 1024 reports (1024 * 100) /
                    // 4096 = 25.
                    updateProgress(totalLength > 0
                            ? (int) ((receivedLength * 100f) / totalLength) : 0,
                            receivedLength);
                }

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (outStream != null) {
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return downloadFile;
    }

    private static InputStream getEntityStream(HttpEntity entity) throws IOException {
        return entity.getContent();
    }

    @Override
    protected final Object parseResponse(int statusCode, HttpEntity entity) {
        return downloadToFile(entity);
    }
}
