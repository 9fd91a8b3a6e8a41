/*
 * Runs the scan loop on two threads. restartScan asks CameraManager for one preview frame,
 * delivered to the decode thread's handler, and for one auto-focus, delivered to mainHandler.
 * decode runs ZXing on the framed part of the frame and reports success or failure to mainHandler.
 * On failure mainHandler requests the next frame, and on a focus message it focuses again, both
 * only while scanning is true. Success clears scanning and hands the text to handleDecode, which
 * either leaves for an in-app page or shows a dialog whose cancel restarts the loop. onResume
 * builds the decode thread and opens the camera once the surface exists; onPause undoes both.
 */
package com.meltavex.concept.android.barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.PublicAccountFocusFragment;
import com.meltavex.concept.android.lbsgroup.adapter.LBSGroupSysMsgAdapter;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The QR scanner: a camera preview under the viewfinder; preview frames are decoded with ZXing on a
 * decode thread until one holds a code. An in-app link opens the profile, group or public account
 * it names; anything else is offered in a dialog (open, call, copy...) by ScanResultParser.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * MSG_DECODE goes to the decode thread; the other codes go to mainHandler.
     */
    static final int MSG_DECODE = 1;
    static final int MSG_DECODE_SUCCEEDED = 2;
    static final int MSG_DECODE_FAILED = 3;
    static final int MSG_AUTO_FOCUS = 4;
    static final int MSG_QUIT = 5;

    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    /**
     * Guards the loop: failure and focus messages that arrive after a result or a pause stop
     * requesting frames and focus.
     */
    private boolean scanning;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private RenrenConceptDialog resultDialog;
    /**
     * One reader, used only from the decode thread and reset after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /** Results and frame requests, on the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DECODE_SUCCEEDED:
                // Cleared before handleDecode, so failure and focus messages still queued do
                // nothing.
                scanning = false;
                handleDecode((Result) msg.obj);
                break;
            case MSG_DECODE_FAILED:
                if (scanning) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
                }
                break;
            case MSG_AUTO_FOCUS:
                if (scanning) {
                    // Each focus result asks for the next focus, so while scanning the camera
                    // refocuses about 1.5 s after each focus completes.
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            default:
                break;
            }
        }
    };

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    public static void start(Activity activity) {
        launch(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Landscape matches the preview frames, so framing coordinates need no rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.barcode_capture);
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Only QR codes are sought; the result point callback lets the viewfinder draw the points
        // ZXing finds.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh decode thread on each resume, because onPause quits the previous one.
        decodeThread = new HandlerThread("QrDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // The surface survives a pause, so if it already exists the camera opens at once;
        // otherwise surfaceCreated opens it.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        scanning = false;
        // Queued messages are removed first, so a pending focus or frame request can't reach the
        // camera after it closes.
        mainHandler.removeCallbacksAndMessages(null);
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException e) {
            // Any failure to open the camera closes the scanner.
            finish();
            return;
        } catch (RuntimeException e) {
            // the camera is in use or missing
            finish();
            return;
        }
        CameraManager.get().startPreview();
        restartScan();
    }

    private void restartScan() {
        scanning = true;
        viewfinderView.clearResultBitmap();
        viewfinderView.invalidate();
        CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
        CameraManager.get().requestAutoFocus(mainHandler, MSG_AUTO_FOCUS);
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The frame is cropped to the framing rectangle; width and height come from the message
        // the preview callback sent.
        LuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset runs after every attempt, hit or miss, so the next frame starts from a fresh
            // reader state.
            reader.reset();
        }
        if (result != null) {
            mainHandler.obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            mainHandler.sendEmptyMessage(MSG_DECODE_FAILED);
        }
    }

    /** A code was read: an in-app link opens its page, anything else shows the result dialog. */
    void handleDecode(Result result) {
        String text = result.getText();
        // getUid returns -1 for text that is no in-app link; otherwise the kind is read from
        // ScanResultParser.resultType after the call. An id of an unknown kind falls through to
        // the dialog.
        long id = ScanResultParser.getUid(text);
        if (id != -1L) {
            String type = ScanResultParser.resultType;
            if ("profile".equals(type)) {
                UserFragment.show(this, id, "");
                finish();
                return;
            } else if ("group".equals(type)) {
                LBSGroupSysMsgAdapter.gotoGroupProfilePage(this, id);
                finish();
                return;
            } else if ("publicaccount".equals(type) || "publicaccount2".equals(type)) {
                PublicAccountFocusFragment.startById(this, id);
                finish();
                return;
            }
        }
        resultDialog = ScanResultParser.buildDialog(this, new RenrenConceptDialog.Builder(this), result);
        // No dialog for this result, so scanning resumes at once.
        if (resultDialog == null) {
            restartScan();
            return;
        }
        resultDialog.setCancelable(true);
        resultDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            public void onCancel(android.content.DialogInterface dialog) {
                onResultCanceled();
            }
        });
        // The dialog is not shown on an activity that is finishing.
        if (!isFinishing()) {
            resultDialog.show();
        }
    }

    /** The result dialog was declined: scanning goes on. */
    void onResultCanceled() {
        // Also reached from the dialog's cancel listener, where the dialog is already closing; the
        // isShowing check avoids a second dismiss.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = null;
        restartScan();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // the hardware camera keys don't take a picture here
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // destroyed surface.
        hasSurface = false;
    }
}
