/*
 * Reads a whole HTTP response body into a byte array and reports percentage progress to the
 * handler as it goes. parseResponse hands the entity to readEntity, which wraps the content stream
 * in WrapInputStream and passes it to readStream to drain in 100 KB chunks. Each chunk read
 * through the wrapper calls updateProgress with the running percentage. I/O errors and
 * OutOfMemoryError are printed rather than thrown, and the caller then gets null.
 */
package com.meltavex.concept.newnet;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class BinaryHttpResponseHandler extends HttpResponseHandler {
    private static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] byteBuffer = null;
        if (inputStream != null) {
            try {
                // The single 102400-byte buffer is reused for every read.
                // FilterInputStream.read(byte[]) delegates to read(byte[], int, int), so each
                // chunk passes through WrapInputStream's progress reporting.
                byte[] _byte = new byte[102400];
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int readLen = inputStream.read(_byte);
                    if (-1 == readLen) {
                        break;
                    }

                    byteArrayOutputStream.write(_byte, 0, readLen);
                }

                // byteBuffer is assigned only after the loop reaches end of stream, so an
                // exception or OutOfMemoryError mid-read leaves the result null.
                byteBuffer = byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } finally {
                // Closing the wrapper also closes the entity's underlying stream, because
                // FilterInputStream.close closes the stream it wraps.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (byteArrayOutputStream != null)
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }

        return byteBuffer;
    }

    private byte[] readEntity(HttpEntity entity) {
        byte[] resultBytes = null;
        if (entity != null) {
            try {
                InputStream istream = entity.getContent();
                // The length is negative when the server sent none. The wrapper then reports 0%
                // instead of dividing by it.
                long contentLength = entity.getContentLength();

                WrapInputStream wrapStream = new WrapInputStream(this, istream, contentLength);
                resultBytes = readStream(wrapStream);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultBytes;
    }

    @Override
    protected final Object parseResponse(int statusCode, HttpEntity entity) {
        return readEntity(entity);
    }

    // Reports read progress to the handler while the body is consumed.
    class WrapInputStream extends FilterInputStream {
        /**
         * totalLength is the declared body size. readLength is the running count of bytes
         * delivered so far.
         */
        private long totalLength;
        private long readLength;
        private BinaryHttpResponseHandler handler;

        WrapInputStream(BinaryHttpResponseHandler r, InputStream in, long length) {
            super(in);
            handler = r;
            totalLength = length;
        }

        @Override
        public int read()
                throws IOException {
            int count = super.read();
            handler.updateProgress((int) (count * 100.f / totalLength),
                    count);
            return count;
        }

        @Override
        public int read(byte[] buffer, int offset, int length)
                throws IOException {
            int count = super.read(buffer, offset, length);
            // The end-of-stream read returns -1. This guard keeps that value out of the running
            // total, although it is still passed to updateProgress.
            if (count > 0) {
                readLength += count;
            }
            // Example: with totalLength 204800, after two full 102400-byte chunks readLength is
            // 204800, and 204800 * 100 / 204800 reports 100.
            handler.updateProgress(totalLength > 0
                    ? (int) (readLength * 100.f / totalLength) : 0,
                    count);
            return count;
        }
    }
}
