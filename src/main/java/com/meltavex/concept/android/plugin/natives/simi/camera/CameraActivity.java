/*
 * Shows a full-screen camera preview on a SurfaceView, lets the user cycle flash mode, focus mode
 * and camera, and takes pictures through CameraManager. The facing extra, set by startFrontCamera
 * or startBackCamera, chooses the first camera index. For the front camera a handler plays a
 * prompt sound after 0.5 s and captures at 4.5 s, and autoCapturePending restarts that schedule if
 * the activity pauses first. The camera is opened from surfaceCreated, and from onResume when the
 * surface already exists. It is closed in onPause and surfaceDestroyed.
 */
package com.meltavex.concept.android.plugin.natives.simi.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiSoundPlayer;

import java.io.IOException;

public class CameraActivity extends Activity implements SurfaceHolder.Callback {

  SurfaceView cameraPreview;
  SurfaceHolder surfaceHolder;

  CameraManager cameraManager;

  ImageView guideButton;
  TextView takePictureText;

  ImageView flashButton;
  ImageView focusButton;
  private ImageView cameraSwitchButton;
  private ImageView shutterButton;

  private Animation takePictureAnimation;

  SimiSoundPlayer soundPlayer;

  /**
   * Set in surfaceCreated and cleared in surfaceDestroyed. onResume opens the camera only while it
   * is true, so a resume before the surface exists leaves opening to surfaceCreated.
   */
  private boolean surfaceReady = false;
  private final Handler handler = new Handler();
  /**
   * True from scheduling until the capture runs. If onPause clears the handler first, onResume
   * schedules the whole 4.5 s sequence again.
   */
  private boolean autoCapturePending = false;
  /**
   * Each index picks from a mode array and its icon array together, so each pair of arrays must
   * keep the same order and length.
   */
  int flashModeIndex = 0;
  int focusModeIndex = 0;
  /**
   * Indexes cameraFacings and is passed to CameraManager as the camera id: 0 is back and 1 is
   * front.
   */
  int cameraIndex = 0;

  private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

  String[] flashModes = { Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
      Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH };

  String[] focusModes = { Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_INFINITY,
      Camera.Parameters.FOCUS_MODE_MACRO };

  int[] cameraFacings = { Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT };

  int[] flashIcons = { R.drawable.camera_flash_off, R.drawable.camera_flash_on, R.drawable.camera_flash_auto,
      R.drawable.camera_flash_torch };
  int[] focusIcons = { R.drawable.camera_focus_auto, R.drawable.camera_focus_infinity, R.drawable.camera_focus_macro };

  /**
   * 0.5s后播放提示音，4.5s时自动拍照
   */
  private void scheduleAutoCapture() {
    autoCapturePending = true;
    // Clearing every pending callback first keeps a second call from stacking a second prompt and
    // capture.
    handler.removeCallbacksAndMessages(null);
    // 0.5s后播放提示音
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        soundPlayer.playMedia(R.raw.voice_camera);
      }
    }, 500);
    //4.5s的时候 抓拍一张图片
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The flag is cleared before the capture, so a pause after this point does not schedule
        // another one.
        autoCapturePending = false;
        takePicture();
      }
    }, 4500);
  }

  public static void startFrontCamera(Context context) {
    Intent intent = new Intent(context, CameraActivity.class);
    // The new-task flag is needed because the caller's context need not be an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("facing", Camera.CameraInfo.CAMERA_FACING_FRONT);
    context.startActivity(intent);
  }

  private void initViews() {
    cameraPreview = (SurfaceView) findViewById(R.id.camera_preview);
    guideButton = (ImageView) findViewById(R.id.take_picture_button);
    takePictureText = (TextView) findViewById(R.id.toast);

    flashButton = (ImageView) findViewById(R.id.flash_button);
    focusButton = (ImageView) findViewById(R.id.focus_button);
    cameraSwitchButton = (ImageView) findViewById(R.id.camera_switch_button);
    shutterButton = (ImageView) findViewById(R.id.shutter_button);

    // 只有 支持多个摄像机的时候，才对ImageView做可视可点击的
    if (CameraUtil.hasSdkAboveNine()) {
      cameraSwitchButton.setVisibility(View.VISIBLE);
      if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        // 前置摄像头的时候，拍照按钮就不要！
        guideButton.setVisibility(View.GONE);

      }
    } else {
      cameraSwitchButton.setVisibility(View.GONE);
    }

    guideButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        takePicture();
        // The guide button hides itself after one tap, while the volume keys can still capture.
        guideButton.setVisibility(View.GONE);
      }
    });

    takePictureAnimation = AnimationUtils.loadAnimation(this, R.anim.take_picture);

    takePictureAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        CommonUtil.logMessage("mTakePictureAnimation.onAnimationEnd");
        // The text is shown by playTakePictureAnimation and hidden again here when the animation
        // ends.
        takePictureText.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
        CommonUtil.logMessage("mTakePictureAnimation.onAnimationRepeat");
      }

      @Override
      public void onAnimationStart(Animation animation) {
        CommonUtil.logMessage("mTakePictureAnimation.onAnimationStart");
      }
    });

    flashButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        flashModeIndex++;
        // From index 3 (torch) the increment gives 4 and the modulo wraps it to 0 (off), so taps
        // cycle off, on, auto, torch.
        flashModeIndex %= flashModes.length;
        cameraManager.setFlashMode(flashModes[flashModeIndex]);
        flashButton.setImageResource(flashIcons[flashModeIndex]);
      }
    });

    focusButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        focusModeIndex ++;
        // Taps cycle auto, infinity, macro and then wrap back to auto.
        focusModeIndex %= focusModes.length;
        cameraManager.setFocusMode(focusModes[focusModeIndex]);
        focusButton.setImageResource(focusIcons[focusModeIndex]);
      }
    });

    cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          cameraIndex ++;
          // Taps alternate between 0 (back) and 1 (front). onCameraOpened then enables or dims the
          // flash and focus buttons for the new facing.
          cameraIndex %= cameraFacings.length;
          cameraManager.switchCamera(surfaceHolder, cameraIndex);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    });

    shutterButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    surfaceHolder = cameraPreview.getHolder();
    // Registering this activity as the callback lets surface creation and destruction drive
    // opening and closing the camera.
    surfaceHolder.addCallback(this);
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

  }

  public static void startBackCamera(Context context) {
    Intent intent = new Intent(context, CameraActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("facing", Camera.CameraInfo.CAMERA_FACING_BACK);
    context.startActivity(intent);
  }

  final void takePicture() {
    // The capture is requested first, and the animated text is then shown.
    cameraManager.capture();
    playTakePictureAnimation();
  }

  private void playTakePictureAnimation() {
    takePictureText.setVisibility(View.VISIBLE);
    takePictureText.startAnimation(takePictureAnimation);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features have to be requested before setContentView, so these calls come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera);

    facing = getIntent().getIntExtra("facing", Camera.CameraInfo.CAMERA_FACING_BACK);

    // Any facing other than the back value maps to index 1, the front camera.
    if (facing == cameraFacings[0]) {
      cameraIndex = 0;
    } else {
      cameraIndex = 1;
    }

    //初始化摄像头实例
    cameraManager = CameraManager.create(this);
    //给摄像头实例 添加一个事件监听器（主要与预览视屏的布局，前置不可以改变镜头大部分参数|后置可以改变大部分）。
    cameraManager.setCameraListener(new CameraManager.CameraListener() {
      @Override
      public final void onCameraOpened() {
        //布局本身是肯定准许变化的
        cameraPreview.setLayoutParams(cameraManager.previewLayoutParams);
        // The front camera gets the flash and focus buttons disabled and faded to alpha 111 of
        // 255, with the off and auto icons. The back camera restores them to full opacity.
        if(cameraFacings[cameraIndex] == Camera.CameraInfo.CAMERA_FACING_FRONT){
          flashButton.setEnabled(false);
          focusButton.setEnabled(false);
          flashButton.setImageResource(R.drawable.camera_flash_off);
          focusButton.setImageResource(R.drawable.camera_focus_auto);
          flashButton.setAlpha(111);
          focusButton.setAlpha(111);
        }else if(cameraFacings[cameraIndex] == Camera.CameraInfo.CAMERA_FACING_BACK){
          flashButton.setEnabled(true);
          focusButton.setEnabled(true);
          flashButton.setAlpha(255);
          focusButton.setAlpha(255);
        }
      }
    });

    // The sound player has to exist before scheduleAutoCapture posts the prompt that uses it.
    soundPlayer = new SimiSoundPlayer(this);

    // Runs after facing is read, since the visibility of the buttons depends on it.
    initViews();

    //前置摄像头时，自动播放提示音并拍照
    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      scheduleAutoCapture();
    }

  }

  @Override
  protected void onDestroy() {
    this.takePictureText.clearAnimation();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Both volume keys take a picture and report the key as handled, so they do not change the
    // volume on this screen. Other keys go to the default handling.
    boolean handled = true;
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      takePicture();
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      takePicture();
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  protected void onPause() {
    // Removing the pending callbacks stops a scheduled prompt or capture from firing while the
    // activity is paused, and the camera is released for other apps.
    handler.removeCallbacksAndMessages(null);
    cameraManager.closeCamera();
    super.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onResume() {

    if (cameraPreview != null) {
      // Handles a resume after the surface already exists, when surfaceCreated will not run again.
      if (surfaceHolder != null && surfaceReady) {
        CommonUtil.logMessage("mCameraPreview != null && mSurfaceHolder != null");
        CommonUtil.logKeyValue("isSurfaceCreated", surfaceReady);
        try {
          cameraManager.openCamera(surfaceHolder);
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }

    // Restarts the full front-camera sequence when a pause cancelled it before the capture ran.
    if (autoCapturePending) {
      scheduleAutoCapture();
    }

    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
      // Only ACTION_UP does anything: it focuses on the touched point and then starts an
      // autofocus. Every touch is reported as consumed.
      switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
              CommonUtil.logMessage("onTouchEvent.ACTION_UP");

              // Focus
              cameraManager.focusOnTouch(event);

              cameraManager.autoFocus();
          default:
              break;
      }

      return true;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    CommonUtil.logMessage("surfaceChanged");
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
      CommonUtil.logMessage("surfaceCreated");
      surfaceReady = true;

      try {
          // Opens the camera chosen by cameraIndex. An IOException is wrapped in an unchecked
          // exception rather than caught.
          cameraManager.openCameraById(holder, cameraIndex);
      } catch (IOException e) {
          throw new RuntimeException(e);
      }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    CommonUtil.logMessage("surfaceDestroyed");
    // Clearing the flag keeps onResume from opening the camera on a surface that no longer exists.
    surfaceReady = false;
    this.cameraManager.closeCamera();
  }
}
