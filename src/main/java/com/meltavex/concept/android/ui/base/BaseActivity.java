/*
 * Abstract base for the app's activities. It records a lifecycle state code, keeps each live
 * instance in Variables.activityStack and adds a transition animation to every start and finish.
 * When a subclass opts in through usesFragmentManager, it keeps an in-activity fragment stack.
 * Back, navigation and result calls pop or push on that stack while it holds more than one
 * fragment, and otherwise act on the activity itself. All photo upload and share entry points
 * share one lazily created PhotoUploadLogic, which goes into the saved instance state and receives
 * activity results. Receivers registered here are recorded so they can be released in onStop and
 * onDestroy.
 */
package com.meltavex.concept.android.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.base.PhotoUploadLogic;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.RecyclingLoadImageEngine;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.service.PhoneReceiver;
import com.meltavex.concept.android.service.ScreenOnOrOffReceiver;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.BrightnessSetting;
import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.base.fragment.FragmentHelper;
import com.meltavex.concept.android.ui.base.fragment.FragmentManager;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.meltavex.concept.android.R;

/**
 * Subclasses that want an in-activity fragment stack override usesFragmentManager; every fragment
 * call here checks for null, because the stack exists only then.
 */
public abstract class BaseActivity extends Activity {

  private static String MESSAGE_KEY_KEY = "messageKey";

  private static String MESSAGE_TYPE_KEY = "messageType";

  private static boolean sharedFlag;

  private static View sharedView;

  private static ImageView sharedImage;

  private static TextView sharedText;

  /**
   * Night-mode overlay color shared by all instances; -1 makes onSearchStarted add a fully
   * transparent overlay (color 0) instead of a tint.
   */
  private static int nightModeAlpha = -1;

  private static boolean sharedStartedFlag = false;

  private static final String TAG = "BaseActivity";

  /**
   * Same key that onRestoreInstanceState reads as a literal, so the saved fragment state is found
   * again.
   */
  private static final String FRAGMENTS_STATE_KEY = "android:support:fragments";

  private ClipboardManager clipboardManager;

  private ContentResolver contentResolver;

  /**
   * Set only in onCreate, and only when usesFragmentManager returns true; otherwise it stays null
   * for the activity's life.
   */
  public FragmentManager fragmentManager;

  private BrightnessSetting brightnessSetting;

  /**
   * Created by the first upload or share call; later calls reconfigure this same instance instead
   * of replacing it, so settings not reset by a call carry over.
   */
  public PhotoUploadLogic photoUploadLogic;

  // receivers registered through this activity, released in onDestroy
  private ArrayList registeredReceivers;

  /**
   * Wraps fragmentManager and is non-null under the same condition; a stack size above 1 decides
   * between popping a fragment and finishing.
   */
  private FragmentHelper fragmentHelper;

  public String extraKey = null;

  /**
   * When this is 1, checkLogin forwards extraKey and a message flag to the login screen.
   */
  public int messageType = 0;

  private boolean pendingFlag;

  /**
   * Lifecycle code: 0 before onCreate, 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6
   * destroyed.
   */
  private int state = 0;

  /**
   * Registered in onStart and unregistered in onStop, so it listens only while the activity is
   * visible.
   */
  private ScreenOnOrOffReceiver screenReceiver = new ScreenOnOrOffReceiver();

  private PhoneReceiver phoneReceiver = new PhoneReceiver();

  protected boolean animationEnabled = true;

  /**
   * Once cleared, onBackPressed always uses the default activity behaviour, even with fragments on
   * the stack.
   */
  private boolean backEnabled = true;

  private boolean startupChecked = true;

  private Drawable nightModeDrawable;

  /**
   * Full-screen view added on top of the decor root; every removal path nulls it, so a later add
   * creates a new view.
   */
  private View nightModeView;

  /**
   * Created with the activity and bound to the looper of the thread that constructs it; onStart
   * and onStop use it to cancel and post delayedCheck.
   */
  protected Handler handler = new Handler();

  private Runnable delayedCheck = new BaseActivity$1(this);

  private boolean pendingRestore = false;

  /**
   * Built on the first showGuidePages call and reused afterwards; set back to null if showing
   * fails, so the next call rebuilds it.
   */
  PopupWindow guidePopup;

  private ViewPager guidePager;

  private BaseActivity$GuidePageAdapter guideAdapter;

  /**
   * Packs the POI names, pid, both coordinate pairs and the locate type into one JSON string and
   * passes it as poiData to uploadStringPhoto; the int locateType is widened and stored with
   * putLong.
   */
  private void reportLocation(int type, long localLat, long localLon,
      int locateType, String pid, String poiName, String streetName, long lat,
      long lon) {
    JsonObject localJsonObject = new JsonObject();
    localJsonObject.put("poi_name", poiName);
    localJsonObject.put("street_name", streetName);
    localJsonObject.put("pid", pid);
    localJsonObject.putLong("local_lat", localLat);
    localJsonObject.putLong("local_lon", localLon);
    localJsonObject.putLong("locate_type", locateType);
    localJsonObject.putLong("lat", lat);
    localJsonObject.putLong("lon", lon);
    uploadStringPhoto(type, localJsonObject.toJsonString());
  }

  /**
   * Sets the upload source to 10, whatever type is, then requests a camera shot under request code
   * 102; poiData reaches the logic only when it is first created.
   */
  private void uploadPhoto(int type, String poi, boolean option,
      int defaultSource, String poiData) {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 10, poiData);
    } else {
      photoUploadLogic.setUploadFrom(10);
    }
    photoUploadLogic.takePicture(102, poi, option);
  }

  /**
   * 33 is View.FOCUS_UP, so a ScrollView jumps to its top; any other view just resets its scroll
   * offset to 0,0.
   */
  private static void scrollToTop(View view) {
    if ((view instanceof ScrollView))
      ((ScrollView) view).fullScroll(33);
    else
      view.scrollTo(0, 0);
  }

  /**
   * Only the fragment on top triggers goBack; removing a buried fragment leaves the stack as it
   * is.
   */
  private void onFragmentRemoved(AbstractFragment abstractfragment) {
    if (abstractfragment == fragmentHelper.getTopFragment()) {
      goBack();
    }
  }

  /**
   * Needs the fragment stack; on an activity without one it throws instead of starting a new
   * activity.
   */
  private void pushFragment2(String s, AbstractFragment abstractfragment,
      Bundle bundle) {
    if (fragmentHelper == null)
      throw new RuntimeException(
          "error function call, pushFragment(BaseContainer)");
    fragmentHelper.attachFragmentByTag(s, abstractfragment, bundle);
  }

  /**
   * Same setup as uploadPhoto, but asks for a gallery pick under request code 101.
   */
  private void uploadPhotoType101(int type, String poi, boolean option,
      int defaultSource, String poiData) {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 10, poiData);
    } else {
      photoUploadLogic.setUploadFrom(10);
    }
    photoUploadLogic.pickPhotoWithOptions(101, poi, option);
  }

  private boolean onHideInfo() {
    return animationEnabled;
  }

  private static void onFriendsLoaded() {
    Methods
        .trace(
            null,
            "!!!!!!!!!!!!Please implement this method in your activity!!!!!!!");
    return;
  }

  /**
   * Uses super.unregisterReceiver directly, so the override does not remove entries from the list
   * while this index loop walks it; failures are ignored and the list is dropped afterwards.
   */
  private void onLoadFailed() {
    if (registeredReceivers != null) {
      for (int i = 0; i < registeredReceivers.size(); i++)
        try {
          super.unregisterReceiver((BroadcastReceiver) registeredReceivers
              .get(i));
        } catch (Exception e) {
        }
      registeredReceivers = null;
    }
  }

  /**
   * Reloads device info and the saved session into the global Variables; onCreate and onResume
   * call it when the user data there is missing.
   */
  private void initAppState() {
    Variables.initDeviceInfo(getApplicationContext());
    Methods.restoreSessionData(this);
  }

  /**
   * Removes the overlay from the decor root and forgets it, so the next onSearchStarted builds a
   * fresh one.
   */
  private void onNetworkError() {
    ViewGroup root = (ViewGroup) getWindow().getDecorView().getRootView();
    if (nightModeView == null || root == null)
      return;

    root.removeView(nightModeView);
    nightModeView = null;
  }

  // adds or recolors a full-screen overlay view used for night mode
  private void onSearchStarted() {
    // The decor root is cast to ViewGroup when the overlay is added, so it must be a container.
    View loadViewGroup = getWindow().getDecorView().getRootView();
    // With no tint (-1), an existing overlay is reused and only recolored transparent; otherwise a
    // new one is created and added.
    if (nightModeAlpha == -1) {
      if (nightModeView == null) {
        nightModeView = new View(this);
        nightModeView.setBackgroundColor(0);
        nightModeView.setOnTouchListener(new BaseActivity$5(this));
        nightModeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) loadViewGroup).addView(nightModeView);
      } else {
        nightModeView.setBackgroundColor(0);
      }
    } else {
      String str = "startAnimation  mNightModeView   " + nightModeView;
      if (nightModeView == null) {
        nightModeView = new View(this);
        nightModeView.setBackgroundColor(nightModeAlpha);
        nightModeView.setOnTouchListener(new BaseActivity$6(this));
        nightModeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) loadViewGroup).addView(nightModeView);
      } else {
        nightModeView.setBackgroundColor(nightModeAlpha);
      }
    }
    String logMsg = "setNightMode " + toString() + " rootViewInfo "
        + loadViewGroup.getClass().getSimpleName() + " "
        + loadViewGroup.toString() + " alpha " + nightModeAlpha + " "
        + ((ViewGroup) loadViewGroup).getChildCount();
  }

  public static void noOpPublic() {
  }

  private static void noOpPrivate() {
  }

  private void removeNightModeOverlay() {
    ViewGroup rootView = (ViewGroup) getWindow().getDecorView()
        .getRootView();
    if (nightModeView == null || rootView == null)
      return;

    rootView.removeView(nightModeView);
    nightModeView = null;
  }

  /**
   * With one fragment or none, the result goes to the caller and the activity finishes; with more,
   * the top fragment is popped and the result is handed to the fragment helper.
   */
  public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
    if (fragmentHelper == null || fragmentHelper.getStackSize() <= 1) {
      setResult(resultCode, data);
      finish();
    } else {
      fragmentHelper.popFragmentForResult(requestCode, resultCode, data);
    }
  }

  /**
   * Both branches report success: RESULT_OK for the activity, and -1 (RESULT_OK's value) for the
   * fragment pop.
   */
  public void finishWithResult(int resultCode, Intent data) {
    if (fragmentHelper == null || fragmentHelper.getStackSize() <= 1) {
      setResult(RESULT_OK, data);
      finish();
    } else {
      fragmentHelper.popFragmentWithResult(-1, data);
    }
  }

  /**
   * Binds the upload to a fragment, so results can reach it, then starts the portrait source
   * chooser with defaultSource.
   */
  public final void uploadFragmentPhoto(int type, BaseFragment captCallback,
      int defaultSource) {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, type, captCallback);
    } else {
      photoUploadLogic.setUploadFrom(type);
      photoUploadLogic.setFragment(captCallback);
    }
    photoUploadLogic.startPortraitSource(defaultSource);
  }

  // type: uploadFrom
  // content: poiData
  public final void uploadStringPhoto(int type, String content) {
    // Reusing the logic clears photo content, so text left by an earlier shareContent call is not
    // sent with this upload.
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, type, content);
    } else {
      photoUploadLogic.setUploadFrom(type);
      photoUploadLogic.setPoiData(content);
      photoUploadLogic.setPhotoContent("");
    }
    photoUploadLogic.startPick();
  }

  /**
   * Uses upload source 7 and passes the file path through the poiData slot; content is set on both
   * the new and the reused logic.
   */
  public final void shareContent(int eventType, String filepath, String content) {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 7, filepath);
      photoUploadLogic.setPhotoContent(content);
    } else {
      photoUploadLogic.setUploadFrom(7);
      photoUploadLogic.setPoiData(filepath);
      photoUploadLogic.setPhotoContent(content);
    }
    Methods.ignoreMessage("content:" + content);
    photoUploadLogic.startPick();
  }

  /**
   * Source 14 applies only when the logic is first created; a reused instance keeps its earlier
   * source and only gets the new fragment.
   */
  public final void setUploadTarget(BaseFragment fragment, long uid) {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 14, fragment);
    } else {
      photoUploadLogic.setFragment(fragment);
    }
    photoUploadLogic.pickForLbsGroup(uid);
  }

  /**
   * Shares without a request code or message; both go to the logic as null.
   */
  public final void shareToRoom(BaseFragment fragment, Room room) {
    shareToRoomWithMessage(fragment, room, null, null);
  }

  public final void shareToRoomWithMessage(BaseFragment fragment, Room room,
      Integer eventRequestCode, String message) {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 13, fragment);
    } else {
      photoUploadLogic.setFragment(fragment);
    }
    photoUploadLogic.pickForLbsAlbum(room, eventRequestCode, message);
  }

  /**
   * Both branches post their toast through runOnUiThread, so this is safe to call from a network
   * callback thread. A response that fails the code-99 check gets the fixed network message; any
   * other gets its error_msg text.
   */
  public final void handleResponse(JsonObject response) {
    if (!ServiceProvider.isNotErrorCode99(response)) {
      runOnUiThread(new BaseActivity$3(this));
      return;
    } else {
      String error = response.getString("error_msg");
      runOnUiThread(new BaseActivity$4(this, error));
      return;
    }
  }

  /**
   * With a fragment stack, the fragment is pushed in this activity; otherwise TerminalIAcitvity
   * hosts it in a new activity.
   */
  public void navigateTo(Class fragmentName, Bundle fragmentArgs,
      HashMap option) {
    if (fragmentHelper != null)
      fragmentHelper.startFragment(fragmentName, fragmentArgs, option);
    else
      TerminalIAcitvity.startFragmentWithParams(this, fragmentName,
          fragmentArgs, option);
  }

  /**
   * resultCode is used as the request code: the fragment helper gets it as a flag, and
   * TerminalIAcitvity gets it for startActivityForResult.
   */
  public void navigateForResult(Class fragmentName, Bundle fragmentArgs,
      HashMap option, int resultCode) {
    if (fragmentHelper != null)
      fragmentHelper.startFragmentWithFlag(fragmentName, fragmentArgs, option,
          resultCode);
    else
      TerminalIAcitvity.startFragmentForResultWithParams(this, fragmentName,
          fragmentArgs, resultCode, option);
  }

  /**
   * Like pushFragment2, this throws when the activity has no fragment stack.
   */
  public final void pushFragmentForResult(String s,
      AbstractFragment abstractfragment, Bundle bundle, int resultCode) {
    if (fragmentHelper == null) {
      throw new RuntimeException(
          "error function call, pushFragment(BaseContainer)");
    }
    fragmentHelper.attachFragment(abstractfragment, bundle, resultCode);
  }

  /**
   * Example: a 200 px wide anchor at x=100 on a 1080 px screen has its center at 200 < 540, so the
   * left-pointing background is used. A 300 px tooltip then gets xPadding (200-300)/2 = -50 to
   * center it under the anchor, and it is lifted 8 dp. Returns false for a null anchor or on any
   * exception.
   */
  public final boolean showTooltip(View positionOnScreen, int messageResId) {
    try {
      if (positionOnScreen != null) {
        View v = LayoutInflater.from(this).inflate(R.layout.common_guide_tips, null);
        // -2 is WRAP_CONTENT, so the popup takes the size of the inflated tip.
        final PopupWindow p = new PopupWindow(v, -2, -2);
        v.setOnTouchListener(new BaseActivity$2(this, p));
        // A background drawable is set, so PopupWindow handles outside touches and back presses
        // and dismisses itself.
        p.setBackgroundDrawable(new BitmapDrawable());
        p.setFocusable(true);
        p.setOutsideTouchable(true);
        p.setAnimationStyle(R.style.pop_animation_alpha);
        TextView t = (TextView) v.findViewById(R.id.text_tips);
        t.setText(messageResId);
        int location[] = new int[2];
        positionOnScreen.getLocationOnScreen(location);
        int width = positionOnScreen.getWidth();
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        if (location[0] + positionOnScreen.getWidth() / 2 < m.widthPixels / 2) {
          t.setBackgroundResource(R.drawable.guide_tips_left);
        } else {
          t.setBackgroundResource(R.drawable.guide_tips_middle);
        }
        // Mode 0 is UNSPECIFIED, so the tip measures to its natural size, which the offset
        // arithmetic below needs before the popup is shown.
        int measureSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
        v.measure(measureSpec, measureSpec);
        int xPadding = (positionOnScreen.getWidth() - v.getMeasuredWidth()) / 2;
        int yPadding = 0 - Methods.dpToPx(8);
        p.showAsDropDown(positionOnScreen, xPadding, yPadding);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns true only when the popup is actually shown; each call replaces the adapter's image ids
   * and reloads them before showing.
   */
  public final boolean showGuidePages(int ids[]) {
    boolean flag = false;
    try {
      View rootView = getWindow().getDecorView().getRootView();
      if (rootView != null) {
        if (guidePopup == null) {
          View v = LayoutInflater.from(this).inflate(R.layout.common_guide_image_layout, null);
          guidePager = (ViewPager) v.findViewById(R.id.pager_images);
          guideAdapter = new BaseActivity$GuidePageAdapter(this);
          guidePager.setAdapter(guideAdapter);
          // -1 is MATCH_PARENT, so the guide pages cover the whole window.
          guidePopup = new PopupWindow(v, -1, -1);
          guidePopup.setBackgroundDrawable(new BitmapDrawable());
          guidePopup.setFocusable(true);
          guidePopup.setOutsideTouchable(true);
          guidePopup.setAnimationStyle(R.style.pop_animation_alpha);
        }
        guideAdapter.setImageIds(ids);
        guideAdapter.loadImages();
        guidePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        flag = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      guidePopup = null;
    }
    return flag;
  }

  /**
   * Read once in onCreate, before super.onCreate; returning true there creates the fragment
   * manager from the saved state.
   */
  public boolean usesFragmentManager() {
    return false;
  }

  /**
   * Called by the fragment manager after every change of the shown fragment; hosts that show
   * something depending on the top fragment override it.
   */
  public void onFragmentChanged() {
  }

  /**
   * Same as uploadFragmentPhoto, but always uses upload source 12 and starts the source action
   * chooser.
   */
  public final void uploadFragmentPhotoAlt(int type, BaseFragment captCallback,
      int defaultSource) {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 12, captCallback);
    } else {
      photoUploadLogic.setUploadFrom(12);
      photoUploadLogic.setFragment(captCallback);
    }
    photoUploadLogic.startSourceAction(defaultSource);
  }

  /**
   * Every start and finish in this class goes through here, so setAnimationEnabled(false) silences
   * all of them.
   */
  public void transitionIfEnabled(boolean entering) {
    if (animationEnabled) {
      playTransition(entering);
    }
  }

  public final void setAnimationEnabled(boolean enabled) {
    animationEnabled = enabled;
  }

  public void playTransition(boolean entering) {
    AnimationManager
        .playActivityAnimation(this, entering,
            AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
  }

  /**
   * true runs this class's finish, with its transition and activity-stack removal; false calls
   * Activity.finish directly and skips both.
   */
  public final void finishActivity(boolean flag) {
    if (flag)
      finish();
    else
      super.finish();
  }

  public final boolean showGuidePage(int resId) {
    return showGuidePages(new int[] { resId });
  }

  /**
   * Pops a fragment while more than one is stacked; the last fragment, or no stack at all,
   * finishes the activity.
   */
  public void goBack() {
    if (fragmentHelper != null && fragmentHelper.getStackSize() > 1) {
      fragmentHelper.popFragment();
    } else {
      finish();
    }
  }

  /**
   * Clears backEnabled for the rest of this activity's life; nothing in this class sets it again.
   */
  public final void disableBackPress(boolean flag) {
    backEnabled = false;
  }

  public final void disableStartupCheck(boolean flag) {
    startupChecked = false;
  }

  /**
   * Null without a fragment stack; the top fragment is cast to BaseFragment, so the stack must
   * hold only BaseFragment instances.
   */
  public final BaseFragment getCurrentFragment() {
    if (fragmentManager != null) {
      return (BaseFragment) fragmentManager.getTopFragment();
    } else {
      return null;
    }
  }

  /**
   * Creates the logic with source 0 and empty data only if none exists, then opens the gallery
   * activity under request code 101.
   */
  public final void cancelPhotoUpload() {
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 0, "");
    }
    photoUploadLogic.startGalleryActivity(101);
  }

  public final void popFragmentStack() {
    if (fragmentHelper != null)
      fragmentHelper.clearStack();
  }

  /**
   * The transition runs after super.finish, as overridePendingTransition must follow finish, and
   * the activity then leaves the global stack.
   */
  public void finish() {
    super.finish();
    transitionIfEnabled(false);
    Variables.activityStack.remove(this);
  }

  /**
   * Records action 10910, then requests a gallery pick (101) with the option forced to true.
   */
  public final void uploadDefaultPhoto(boolean option) {
    Methods.recordAction(String.valueOf(10910));
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 10, "");
    } else {
      photoUploadLogic.setUploadFrom(10);
    }
    photoUploadLogic.pickPhotoWithOptions(101, "", true);
  }

  /**
   * Records action 10909, then requests a camera shot (102) with the option forced to true.
   */
  public final void uploadAlternatePhoto(boolean option) {
    Methods.recordAction(String.valueOf(10909));
    if (photoUploadLogic == null) {
      photoUploadLogic = new PhotoUploadLogic(this, 10, "");
    } else {
      photoUploadLogic.setUploadFrom(10);
    }
    photoUploadLogic.takePicture(102, "", true);
  }

  public final FragmentManager getFragments() {
    return fragmentManager;
  }

  public final Handler getHandler() {
    return handler;
  }

  public final int getState() {
    return state;
  }

  public final boolean isStartupChecked() {
    return startupChecked;
  }

  /**
   * Returns true when a user id or stored login session exists. Otherwise it copies this
   * activity's extras into a WelcomeActivity intent, starts it, finishes this activity and returns
   * false.
   */
  public final boolean checkLogin() {
    boolean needLogin = false;
    if (Variables.userId == 0 && !Methods.hasLoginSession(this)) {
      Intent intent = new Intent(this, WelcomeActivity.class);
      Intent activityIntent = getIntent();
      if (activityIntent != null) {
        intent.putExtras(activityIntent);
        if (messageType == 1) {
          intent.putExtra(MESSAGE_TYPE_KEY, true);
          intent.putExtra(MESSAGE_KEY_KEY, extraKey);
        }
      }
      intent.putExtra("showDesktopAfterLogin", false);
      intent.putExtra("from", getClass().getName());
      startActivity(intent);
      finish();
    } else {
      needLogin = true;
    }
    return needLogin;
  }

  /**
   * Drops the shared logic, so the next upload call builds a new one and no earlier settings carry
   * over.
   */
  public final void clearUploadLogic() {
    photoUploadLogic = null;
  }

  /**
   * Order: the upload logic gets the result first, then the merge handoff, then the fragments,
   * then the framework.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    String debugMsg = "onActivityResult in BaseActivity " + requestCode + " "
        + resultCode + " data " + data;
    if (photoUploadLogic != null)
      photoUploadLogic.onActivityResult(requestCode, resultCode, data);
    // The publisher menu's merge item picks the photos in the gallery under 101010; they go on to
    // the merge screen.
    if (requestCode == 101010 && resultCode == RESULT_OK && data != null && data.hasExtra("photo_list"))
      com.meltavex.concept.android.plugin.imagemerge.ImageMergeActivity.start(this, data.getStringArrayListExtra("photo_list"), 101010);
    if (fragmentManager != null)
      fragmentManager.dispatchActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Pops a fragment only when back handling is enabled and more than one fragment is stacked;
   * otherwise the default back behaviour runs.
   */
  public void onBackPressed() {
    if (backEnabled && fragmentHelper != null
        && fragmentHelper.getStackSize() > 1) {
      fragmentHelper.popFragment();
      return;
    } else {
      super.onBackPressed();
      return;
    }
  }

  /**
   * Sets up the fragment stack before super.onCreate, so it already exists when the framework
   * replays saved state.
   */
  protected void onCreate(Bundle savedInstanceState) {
    state = 1;
    if (usesFragmentManager()) {
      fragmentManager = new FragmentManager(savedInstanceState, this);
      fragmentHelper = new FragmentHelper(fragmentManager);
    }
    // 1 is Window.FEATURE_NO_TITLE; it has to be requested before any content view is set.
    requestWindowFeature(1);
    super.onCreate(savedInstanceState);
    getSystemService("clipboard");
    VarComponent.setSecondaryActivity(this);
    new BrightnessSetting(this);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    getWindow().setAttributes(lp);
    // A single shared toast built on the application context, so it does not hold on to this
    // activity.
    if (Variables.toast == null) {
      Variables.toast = Toast.makeText(getApplicationContext(), "", 1);
    }

    // The user agent is read from a throwaway WebView only once per process, while the global is
    // still empty.
    if (TextUtils.isEmpty(Variables.userAgent)) {
      WebView webView = new WebView(this);
      webView.layout(0, 0, 0, 0);
      Variables.userAgent = webView.getSettings().getUserAgentString();
    }

    getContentResolver();
    // Pushed here and removed in both finish and onDestroy; removing twice is harmless.
    Variables.activityStack.push(this);

    // Device info is reloaded whenever the cached bitmap is missing or recycled.
    if (Variables.cachedBitmap == null || Variables.cachedBitmap.isRecycled()) {
      Variables.initDeviceInfo(getApplicationContext());
    }
    Variables.initScreenMetrics(this, false);
    if (TextUtils.isEmpty(Variables.userName)) {
      initAppState();
    }
  }

  /**
   * Receivers still recorded are released here the same way onLoadFailed does it. Exceptions from
   * super.onDestroy or from pausing fragments are swallowed.
   */
  protected void onDestroy() {
    state = 6;
    Variables.activityStack.remove(this);
    if (registeredReceivers != null) {
      for (int j = 0; j < registeredReceivers.size(); j++)
        try {
          super.unregisterReceiver((BroadcastReceiver) registeredReceivers
              .get(j));
        } catch (Exception exception) {
        }
      registeredReceivers = null;
    }
    try {
      super.onDestroy();
      if (fragmentManager != null) {
        fragmentManager.pauseAllFragments();
      }
    } catch (Exception exception) {
    }
  }

  /**
   * Fragments see the key first; the framework's handling runs only if they do not consume it.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (fragmentManager != null && fragmentManager.dispatchKeyEvent(keyCode, event)) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    if (super.onMenuItemSelected(featureId, item)) {
      return true;
    }

    boolean flag = false;
    // 6 is Window.FEATURE_CONTEXT_MENU, so only context-menu selections reach the fragment stack.
    switch (featureId) {
    case 6:
      if (fragmentManager != null) {
        flag = fragmentManager.dispatchMenuItem(item);
      }
    default:
      break;
    }
    return flag;
  }

  /**
   * Only the top fragment is paused; Variables.paused tells other code that no activity is in the
   * foreground.
   */
  protected void onPause() {
    state = 4;
    super.onPause();
    if (fragmentManager != null && fragmentManager.getTopFragment() != null) {
      fragmentManager.getTopFragment().onPause();
    }
    Variables.paused = true;
  }

  protected void onRestart() {
    super.onRestart();
    VarComponent.setSecondaryActivity(this);
  }

  /**
   * The upload logic comes back only when "need2Read" was saved. It is then re-bound to this new
   * activity instance, because the parcel does not carry an activity.
   */
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      pendingRestore = savedInstanceState.getBoolean("need2Read", false);
      if (pendingRestore) {
        photoUploadLogic = (PhotoUploadLogic) savedInstanceState
            .getParcelable("pul");
        if (photoUploadLogic != null) {
          photoUploadLogic.setActivity(this);
        }
      }
      if (fragmentManager != null) {
        Parcelable parcelable = savedInstanceState
            .getParcelable("android:support:fragments");
        fragmentManager.restoreState(parcelable);
      }
    }
  }

  /**
   * The overlay is removed on every resume, so night mode has to be applied again after returning.
   */
  protected void onResume() {
    state = 3;

    ViewGroup root = (ViewGroup) getWindow().getDecorView().getRootView();
    if (nightModeView != null && root != null) {
      root.removeView(nightModeView);
      nightModeView = null;
    }

    TalkManager.INSTANCE.checkConnection();
    super.onResume();
    VarComponent.setSecondaryActivity(this);

    // Reloads app state if the application object is gone or the cached head URL or user name is
    // empty, for example after the process was restarted.
    if (RenrenApplication.getApplication() == null
        || TextUtils.isEmpty(Variables.headUrl)
        || TextUtils.isEmpty(Variables.userName)) {
      initAppState();
    }

    Variables.paused = false;
    // Every resume broadcasts a reconnect request and resumes the shared image loader.
    sendBroadcast(new Intent("manual_reconnect_server"));
    if (fragmentManager != null) {
      fragmentManager.resumeTopFragment();
    }

    RecyclingLoadImageEngine.resume();
  }

  /**
   * The need2Read flag is written only when upload logic exists, so a missing key reads back as
   * false on restore.
   */
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (photoUploadLogic != null) {
      pendingRestore = true;
      outState.putBoolean("need2Read", pendingRestore);
      outState.putParcelable("pul", photoUploadLogic);
    }
    if (fragmentManager != null) {
      Parcelable parcelable = fragmentManager.saveState();
      if (parcelable != null) {
        outState.putParcelable(FRAGMENTS_STATE_KEY, parcelable);
      }
    }
  }

  /**
   * The receivers go through the overridden registerReceiver, which records them. If a delayed
   * check found the app in the background, the active flag is cleared here and login info is
   * refreshed when the web ticket needs it.
   */
  protected void onStart() {
    state = 2;
    super.onStart();

    IntentFilter intentfilter1 = new IntentFilter();
    intentfilter1.addAction("android.intent.action.SCREEN_ON");
    intentfilter1.addAction("android.intent.action.SCREEN_OFF");
    registerReceiver(screenReceiver, intentfilter1);

    IntentFilter intentfilter = new IntentFilter();
    intentfilter.addAction("android.intent.action.PHONE_STATE");
    registerReceiver(phoneReceiver, intentfilter);

    if (fragmentManager != null) {
      fragmentManager.startTopFragment();
    }

    // Removes only this activity's own pending check from onStop, since each activity has its own
    // handler.
    handler.removeCallbacks(delayedCheck);

    if (RenrenApplication.isActive()) {
      RenrenApplication.setActive(false);
      if (Methods.needsWebTicketRefresh())
        ServiceProvider.getLoginInfo(this, null);
    }
  }

  protected void onStop() {
    state = 5;
    // The override only unregisters recorded receivers, so a second onStop without onStart does
    // nothing for them.
    try {
      unregisterReceiver(screenReceiver);
      unregisterReceiver(phoneReceiver);
    } catch (Exception exception) {
    }
    ActivityManager activitymanager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    // If the top running task's base activity belongs to another package, the ad cache is turned
    // off for the newsfeed.
    List tasks = activitymanager.getRunningTasks(5);
    if (tasks != null
        && tasks.size() > 0
        && !"com.meltavex.concept.android".equals(((ActivityManager.RunningTaskInfo) tasks
            .get(0)).baseActivity.getPackageName()))
      if (!NewsfeedContentFragment.adCacheDisabled) {
        NewsfeedContentFragment.adCacheDisabled = true;
      }

    super.onStop();

    if (fragmentManager != null) {
      fragmentManager.stopTopFragment();
    }

    // After 3 s, delayedCheck marks the app active for the next onStart if it is no longer in the
    // foreground.
    handler.postDelayed(delayedCheck, 3000L);
  }

  /**
   * The receiver is recorded before registering, so it is tracked even if registration fails; the
   * sticky intent, or null on IllegalArgumentException, is returned.
   */
  public Intent registerReceiver(BroadcastReceiver broadcastreceiver,
      IntentFilter intentfilter) {
    if (registeredReceivers == null) {
      registeredReceivers = new ArrayList();
    }
    registeredReceivers.add(broadcastreceiver);
    Intent intent = null;
    try {
      intent = super.registerReceiver(broadcastreceiver, intentfilter);
    } catch (IllegalArgumentException illegalargumentexception) {
      illegalargumentexception.printStackTrace();
    }
    return intent;
  }

  public Intent registerReceiver(BroadcastReceiver broadcastreceiver,
      IntentFilter intentfilter, int flags) {
    // Recorded as the two-argument form is, so unregisterReceiver and onDestroy release it too.
    if (registeredReceivers == null) {
      registeredReceivers = new ArrayList();
    }
    registeredReceivers.add(broadcastreceiver);
    Intent intent = null;
    try {
      intent = super.registerReceiver(broadcastreceiver, intentfilter, flags);
    } catch (IllegalArgumentException illegalargumentexception) {
      illegalargumentexception.printStackTrace();
    }
    return intent;
  }

  /**
   * Each start variant plays the entering transition after the start call, if animations are
   * enabled.
   */
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    transitionIfEnabled(true);
  }

  @SuppressLint("NewApi")
  public void startActivity(Intent intent, Bundle option) {
    super.startActivity(intent, option);
    transitionIfEnabled(true);
  }

  public void startActivityForResult(Intent intent, int request) {
    super.startActivityForResult(intent, request);
    transitionIfEnabled(true);
  }

  @SuppressLint("NewApi")
  public void startActivityForResult(Intent intent, int request, Bundle option) {
    super.startActivityForResult(intent, request, option);
    transitionIfEnabled(true);
  }

  /**
   * Only receivers recorded by this class are unregistered, each once; unknown or already-removed
   * receivers are ignored, so onDestroy never unregisters them twice.
   */
  public void unregisterReceiver(BroadcastReceiver broadcastreceiver) {
    if (registeredReceivers != null && registeredReceivers.remove(broadcastreceiver)) {
      try {
        super.unregisterReceiver(broadcastreceiver);
      } catch (IllegalArgumentException illegalargumentexception) {
        illegalargumentexception.printStackTrace();
      }
    }
  }
}
