/*
 * Builds synthetic NV21 camera frames and checks that PlanarYUVLuminanceSource crops the luminance
 * plane to a framing rectangle. A QR code inside the crop decodes with ZXing, and rows and the
 * matrix come from the crop's offsets. Rows or crops out of range throw IllegalArgumentException.
 */
package com.meltavex.concept.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

/** The scanner reads a QR code from the framed part of a camera preview frame (NV21). */
public class PlanarYUVLuminanceSourceTest {
    private static final int FRAME_W = 640;
    private static final int FRAME_H = 480;

    /** A grey NV21 frame with the code's modules drawn into its luminance plane at (x, y). */
    private static byte[] frameWithCode(String text, int x, int y, int size) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 is a full-size luminance plane followed by a half-size chroma plane, so 640×480
        // takes 460800 bytes. Only the first 307200 bytes are drawn on.
        byte[] frame = new byte[FRAME_W * FRAME_H * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 200);
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Dark modules are set to 10 and light ones to 240, so the code stands out from
                // the grey 200 around it.
                frame[(y + row) * FRAME_W + x + col] = code.get(col, row) ? (byte) 10 : (byte) 240;
            }
        }
        return frame;
    }

    @Test
    public void codeInsideTheFramingRectIsDecoded() throws Exception {
        String link = "http://m.social.example/qr/profile/123456";
        byte[] frame = frameWithCode(link, 300, 150, 200);
        // The crop spans x 260 to 540 and y 110 to 390. That encloses the 200-pixel code at x 300
        // to 500 and y 150 to 350, with a 40-pixel margin on every side.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, FRAME_W, FRAME_H, 260, 110, 280, 280);
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        assertEquals(link, result.getText());
    }

    @Test
    public void rowsComeFromTheCroppedArea() throws Exception {
        byte[] frame = new byte[FRAME_W * FRAME_H];
        // Marks pixel (40, 23). With the crop's left edge at 40 and top edge at 20, this is row 3
        // of the crop, and it begins with 7.
        frame[(20 + 3) * FRAME_W + 40] = 7;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, FRAME_W, FRAME_H, 40, 20, 100, 50);
        assertEquals(7, source.getRow(3, null)[0]);
        assertEquals(100 * 50, source.getMatrix().length);
        try {
            // Row 50 is one past the last of the crop's 50 rows, which are numbered 0 to 49.
            source.getRow(50, null);
            fail("row outside the crop");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A left edge of 600 plus a width of 100 reaches 700, which passes the 640-wide frame.
            new PlanarYUVLuminanceSource(frame, FRAME_W, FRAME_H, 600, 0, 100, 50);
            fail("crop outside the frame");
        } catch (IllegalArgumentException expected) {
        }
    }
}
