package com.meltavex.concept.android.plugin.natives.simi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.plugin.natives.simi.camera.CameraActivity;
import com.meltavex.concept.android.lbs.LocationServiceTest;
import com.meltavex.concept.android.setting.PluginCenterSimsimiFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

/** The voice assistant, switched on from its settings page: its float window answers aloud. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimiAssistantTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity page;

    /** Switches the assistant on from its settings page; its float window's service, created. */
    private ServiceController<FloatService> switchOn() throws Exception {
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        // as the settings open their pages
        TerminalIAcitvity.startFragment(desktop, PluginCenterSimsimiFragment.class, null);
        page = run.follow(desktop);
        run.pump(1000);
        AppRun.png(page, "assistant_switch");
        while (shadowOf(run.app).getNextStartedService() != null) {
            // the services the login started
        }
        run.tap(page, "\u5f00\u542f");
        Intent started = shadowOf(run.app).getNextStartedService();
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
        ServiceController<FloatService> service = Robolectric.buildService(FloatService.class, started).create();
        run.pump(500);
        return service;
    }

    /** A tap on the floating assistant opens its chat window. */
    private void openChat(FloatService service) {
        View bubble = service.bubbleView;
        assertTrue(bubble.isShown());
        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10, 0));
        run.pump(1500);
    }

    @Test
    public void switchStartsTheAssistantWhichSpeaksTheAnswerToAQuestion() throws Exception {
        ServiceController<FloatService> service = switchOn();
        // the question the assistant heard goes to the chat service; its answer is spoken
        SimsimiAdapter.broadcastQuestion("hello");
        for (int i = 0; i < 40 && !spoken("hello"); i++) {
            run.pump(250);
        }
        assertTrue(String.valueOf(run.speech.requests()), spoken("hello"));
        openChat(service.get());
        SimiChatListAdapter chat = service.get().chatAdapter;
        // asked who came by (Carol did), the recent-visitor feature's request shows their card
        run.api.people.visitors.put(1002L, new HashSet<Long>(Collections.singleton(1003L)));
        run.app.sendBroadcast(new Intent("get_recent_visitor_request"));
        for (int i = 0; i < 40 && !shows(chat, 0); i++) {
            run.pump(250);
        }
        assertTrue(shows(chat, 0)); // the visitors card's view type
        // the weather feature's first request starts the locate and fetch; the next shows the card
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        run.app.sendBroadcast(new Intent("get_wheather_request"));
        // the next request reads the weather the fetch's answer saved
        for (int i = 0; i < 60 && !run.app.getSharedPreferences("get_weather_info", 0).contains("weather_info_json"); i++) {
            run.pump(250);
        }
        run.app.sendBroadcast(new Intent("get_wheather_request"));
        for (int i = 0; i < 40 && !shows(chat, 1); i++) {
            run.pump(250);
        }
        assertTrue(shows(chat, 1)); // the weather card's view type
        // switched off while it listens, the service stops and what it was hearing is dropped
        run.speech.setRecognizedText("hello.");
        AppRun.tap(service.get().micView);
        run.pump(500);
        AppRun.tap(AppRun.byText(page, "\u505c\u7528"));
        run.pump(200);
        assertEquals(FloatService.class.getName(), shadowOf(run.app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        run.pump(3000);
        assertEquals(null, heard());
    }

    @Test
    public void askedAloudForAPhotoTheAssistantsCameraSavesItInDcim() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ServiceController<FloatService> service = switchOn();
        openChat(service.get());
        // "what is your name?" (the recognizer drops the final mark): the mic records the two
        // seconds of silence that end it, no faster than a microphone gives them (32,000 bytes a
        // second), sends them, and the assistant introduces itself
        run.speech.setRecognizedText("\u4f60\u53eb\u4ec0\u4e48\u540d\u5b57\uff1f");
        long tapped = System.currentTimeMillis();
        AppRun.tap(service.get().micView);
        String audio = null;
        for (int i = 0; i < 40 && audio == null; i++) {
            run.pump(250);
            audio = heard();
        }
        long recorded = System.currentTimeMillis() - tapped;
        assertTrue(audio + " bytes in " + recorded + " ms", audio != null && Integer.parseInt(audio) >= 2000 * 32 && Integer.parseInt(audio) <= (recorded + 250) * 32);
        for (int i = 0; i < 40 && !spoken("\u6211\u662f\u5c0f\u9ec4\u9e21"); i++) {
            run.pump(250);
        }
        assertTrue(String.valueOf(run.speech.requests()), spoken("\u6211\u662f\u5c0f\u9ec4\u9e21"));
        // "take a picture of me." (the recognizer drops the final stop): the front camera opens and takes it by itself
        run.speech.setRecognizedText("\u7ed9\u6211\u62cd\u4e2a\u7167\u3002");
        AppRun.tap(service.get().micView);
        Activity camera = null;
        for (int i = 0; i < 40 && camera == null; i++) {
            run.pump(250);
            camera = run.follow(page);
        }
        assertTrue(camera instanceof CameraActivity);
        ((CameraActivity) camera).surfaceCreated(((SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        run.pump(1000);
        AppRun.png(camera, "assistant_camera");
        run.pump(4000);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("simi_\\d+\\.jpg"));
        service.destroy();
    }

    private boolean spoken(String text) {
        for (Map<String, String> request : run.speech.requests()) {
            if (String.valueOf(request.get("message")).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The length of the audio the speech server was sent to recognize, or null. */
    private String heard() {
        for (Map<String, String> request : run.speech.requests()) {
            if (request.containsKey("rate")) {
                return request.get("body.length");
            }
        }
        return null;
    }

    private static boolean shows(SimiChatListAdapter chat, int viewType) {
        for (int i = 0; i < chat.getCount(); i++) {
            if (chat.getItemViewType(i) == viewType) {
                return true;
            }
        }
        return false;
    }

    /** The camera the assistant opens for a selfie (its feature's launcher), its preview shown. */
    private CameraActivity frontCamera(int frontId) throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(frontId, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1 - frontId, back);
        CameraActivity.startFrontCamera(run.app);
        CameraActivity camera = (CameraActivity) run.open(shadowOf(run.app).getNextStartedActivity());
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        run.pump(1000);
        return camera;
    }

    @Test
    public void theSelfieIsTakenWithTheFrontCameraWhereTheDeviceListsItFirst() throws Exception {
        frontCamera(0);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void aCameraLeftBeforeItsTimerTakesThePictureOnceBack() throws Exception {
        frontCamera(1);
        // the user leaves the camera before it takes the picture by itself, then comes back
        ActivityController<? extends Activity> screen = run.started.get(run.started.size() - 1);
        screen.pause();
        run.pump(4000);
        screen.resume();
        run.pump(5000);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void aDragTheSystemCancelsLeavesTheNextTapOpeningTheChat() throws Exception {
        ServiceController<FloatService> service = switchOn();
        View bubble = service.get().bubbleView;
        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 60, 60, 0));
        run.pump(500);
        openChat(service.get());
        assertEquals(View.VISIBLE, service.get().chatLayout.getVisibility());
        service.destroy();
    }
}
