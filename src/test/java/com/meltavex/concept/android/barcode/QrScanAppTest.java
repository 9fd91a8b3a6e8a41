/*
 * Opens the scanner from the Friends tab, hands its camera a synthetic preview frame holding a QR
 * code, and checks what the app does with the decoded text. The camera instance is read from
 * CameraManager's private field by reflection to learn its preview size. The frame is then fed
 * through Robolectric's camera shadow. A profile link starts the profile screen for its uid, while
 * SMS and mail codes show a result dialog whose open button starts the matching intent.
 */
package com.meltavex.concept.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The QR scanner, opened from the Friends tab's scan entry, reading a friend's code off a camera frame. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanAppTest {
    private AppRun run;
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void scannerOpensTheProfileOfTheCodeInACameraFrame() throws Exception {
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third)); // the Friends tab
        run.pump(1000);
        AppRun.tap(desktop.findViewById(R.id.friends_frames_scan));
        // The cast fails unless the scan entry started CaptureActivity.
        CaptureActivity capture = (CaptureActivity) run.follow(desktop);
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
        // Called by hand so that the scanner opens its camera for the preview; the reflection
        // below then finds the camera set.
        capture.surfaceCreated(holder); // the preview surface appears
        AppRun.png(capture, "qr_scanner");
        // The camera field is private in CameraManager, so reflection reads the instance the
        // scanner opened.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        // The frame is built at the preview size the camera reports, so its bytes line up with the
        // rows the decoder reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // invokePreviewCallback delivers the frame as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(frame("http://m.social.example/qr/profile/1002", size.width, size.height));
        run.pump(1500);
        Intent next = shadowOf(capture).getNextStartedActivity();
        // The profile opens through TerminalIAcitvity, which names the fragment class in one extra
        // and passes the uid in an args bundle. 1002 is the id at the end of the scanned link.
        assertEquals("com.meltavex.concept.android.profile.UserFragment", next.getStringExtra(TerminalIAcitvity.EXTRA_FRAGMENT));
        assertEquals(1002L, next.getBundleExtra(TerminalIAcitvity.EXTRA_ARGS).getLong("uid"));
    }

    @Test
    public void anSmsCodeOpensTheMessagesAppWithItsTextAsWritten() throws Exception {
        CaptureActivity capture = scan("SMSTO:10086:Meet At Noon");
        // Taps the result dialog's open button, found by its label in the latest dialog's views.
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), capture.getString(R.string.result_open)));
        // Only the scheme becomes lower case; the number and the message keep their form, capitals
        // included.
        assertEquals("smsto:10086:Meet At Noon", shadowOf(capture).getNextStartedActivity().getDataString());
    }

    @Test
    public void aBareMailAddressCodeOpensAMailToIt() throws Exception {
        CaptureActivity capture = scan("bob@example.com");
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), capture.getString(R.string.result_open)));
        Intent mail = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A bare address is turned into a mailto: URI and opened with ACTION_SENDTO.
        assertEquals("mailto:bob@example.com", mail.getDataString());
    }

    /** Opens the scanner from the Friends tab and shows its camera a frame with the code of text. */
    private CaptureActivity scan(String text) throws Exception {
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third)); // the Friends tab
        run.pump(1000);
        AppRun.tap(desktop.findViewById(R.id.friends_frames_scan));
        CaptureActivity capture = (CaptureActivity) run.follow(desktop);
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        run.pump(1500);
        return capture;
    }

    /** An NV21 preview frame of a white scene with the QR code of text in its middle. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        // The code's side is half the shorter edge. For a 640×480 preview it is 240 pixels, placed
        // at left 200 and top 120.
        int side = Math.min(w, h) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[w * h * 3 / 2];
        // The luminance plane is set to white 255. The chroma plane after it gets 128, which is
        // neutral, so the scene has no colour.
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, w * h, data.length, (byte) 128);
        int left = (w - side) / 2, top = (h - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only dark modules are written; light modules stay white from the fill.
                    data[(top + y) * w + left + x] = 0;
                }
            }
        }
        return data;
    }
}
