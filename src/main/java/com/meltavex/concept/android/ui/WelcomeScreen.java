/*
 * Splash activity that shows an optional ad, restores the stored default account into global
 * state, logs in silently if needed, and then opens either the welcome flow or the guide or
 * desktop. onCreate gets the ad length from WelcomeAD.show, reports a new app version, detects
 * speech support and runs noOpPrivate. noOpPrivate may clear needsLogin or jump to the name step.
 * onCreate then either logs in through SyncRenRenAccountModel or calls markLoadingDone directly.
 * Login callbacks, dialog cancel and the ad end all reach scheduleNextScreen, which uses
 * isScheduled to put at most one of the two TimerTasks on the Timer. finish is delayed by a second
 * unless isExiting is set, and onStart undoes that delay and reschedules the welcome task if
 * onPause cancelled it.
 */
package com.meltavex.concept.android.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.data.WelcomeAD;
import com.meltavex.concept.android.data.WelcomeADListener;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.loginfree.SyncRenRenAccountModel;
import com.meltavex.concept.android.loginfree.register.InputNameFragment;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.utils.SharedPrefHelper;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.meltavex.concept.android.R;

public class WelcomeScreen extends BaseActivity {
    private static final String TAG = "WelcomeScreen";

    /**
     * Application context, set in onCreate before the account model is built from it.
     */
    private Context context;

    /**
     * Default shared preferences; they hold the last reported version, which WelcomeScreen$7
     * writes.
     */
    SharedPreferences prefs;

    SettingManager settingManager;

    /**
     * Built only when a login is attempted; the success callback's UI runnable uses it afterwards.
     */
    SyncRenRenAccountModel accountModel;

    private ImageView adImageView;
    private ImageView adSideView;
    private ImageView adBottomView;
    private WelcomeADListener adListener;

    @SuppressWarnings("unused")
    private long startTime;
    private boolean pendingAd;
    /**
     * Gates both WelcomeAD.show here and the WelcomeAD.update calls in the two timer tasks.
     */
    boolean showAd = true;

    /**
     * One Timer thread runs whichever task gets scheduled; onDestroy cancels it.
     */
    private Timer timer = new Timer();
    /**
     * True once welcomeActivityTask was cancelled. The next scheduleNextScreen call then
     * schedules nothing and resets this flag.
     */
    private boolean timerCancelled = false;
    /**
     * -1 until WelcomeAD.show returns, and it stays -1 when ads are off. A value of 0 or less
     * means markLoadingDone schedules at once with a 500 ms delay. A positive value, e.g. 3000,
     * leaves scheduling to the ad end, which then schedules with no delay.
     */
    private long adDelay = -1;
    /**
     * Set only by markLoadingDone, meaning login finished or was skipped; scheduleNextScreen keeps
     * polling until it is true.
     */
    private boolean adFinished = false;
    /**
     * Makes scheduleNextScreen schedule a task at most once. A TimerTask scheduled twice
     * throws IllegalStateException.
     */
    private boolean isScheduled = false;

    /**
     * Starts true in onCreate. noOpPrivate clears it for a usable default account and the login
     * callbacks overwrite it; it selects the welcome task (true) or the desktop task (false).
     */
    boolean needsLogin;
    /**
     * Shown during login and dismissed by the login callbacks and by onDestroy.
     */
    ProgressDialog progressDialog;
    private boolean startupDone;
    /**
     * Read from the account DAO in noOpPrivate and passed to the desktop as the name extra.
     */
    String userName;

    // AccountModel回调
    private LoginStatusListener loginListener = new WelcomeScreen$1(this);

    /**
     * Replaced in onStart after a cancel, because java.util.Timer throws IllegalStateException
     * when a cancelled task is scheduled.
     */
    private TimerTask welcomeActivityTask = new WelcomeScreen$2(this);

    private TimerTask desktopTask = new WelcomeScreen$3(this);

    /**
     * Measures with UNSPECIFIED specs so the view takes its preferred size, lays it out at the
     * origin, and returns the view's own drawing cache bitmap.
     */
    private static Bitmap renderViewToBitmap(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Same render as renderViewToBitmap, wrapped in a BitmapDrawable built without Resources, so the
     * bitmap is not density-scaled.
     */
    private Drawable createDrawableFromLayout(int layoutId) {
        // With a null parent, layout params declared on the layout's root are not applied.
        View overlayView = getLayoutInflater().inflate(layoutId, null);
        overlayView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        overlayView.layout(0, 0, overlayView.getMeasuredWidth(),
                overlayView.getMeasuredHeight());
        overlayView.buildDrawingCache();
        Bitmap bitmap = overlayView.getDrawingCache();
        return new BitmapDrawable(bitmap);
    }

    /**
     * Same login start as in onCreate: with a stored default account it shows the dialog and logs
     * in, and the callbacks later call markLoadingDone; without one it calls markLoadingDone at
     * once, leaving needsLogin unchanged.
     */
    private void startLogin() {
        // 登录
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(RenrenApplication.getApplication()
                .getResources().getString(R.string.v5_0_1_guide_register_progress_login));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new WelcomeScreen$4(this));
        accountModel = new SyncRenRenAccountModel(context, loginListener);
        if (accountModel.loadDefaultAccount()) {
            if (progressDialog != null) {
                // Any exception from show is swallowed, so the login still starts without a
                // visible dialog.
                try {
                    progressDialog.show();
                } catch (final Exception e) {

                }
            }
            accountModel.loginWithStoredAccount();
        } else {
            markLoadingDone();
        }
    }

    /**
     * Builds the same login dialog as startLogin without showing it or starting a login.
     */
    private void prepareLoginDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(RenrenApplication.getApplication()
                .getResources().getString(R.string.v5_0_1_guide_register_progress_login));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new WelcomeScreen$4(this));
    }

    /**
     * Common end point for login success, failure, dialog cancel and the skipped-login path.
     */
    final void markLoadingDone() {

        adFinished = true;
        // A positive adDelay means the ad is still showing; the ad end's onShowEnd then calls
        // scheduleNextScreen.
        if (adDelay <= 0) {
            scheduleNextScreen();
        }
    }

    @SuppressWarnings("unused")
    private void createAdListener() {
        adListener = new WelcomeScreen$5(this);
    }

    private void initContentView() {
        setContentView(R.layout.v5_0_1_welcome_screen);

        adImageView = (ImageView) findViewById(R.id.image_welcome_bg);
        adSideView = (ImageView) findViewById(R.id.welcome_logo);
        adBottomView = (ImageView) findViewById(R.id.welcome_bottom_text);
        adSideView.setVisibility(View.GONE);
        adBottomView.setVisibility(View.GONE);
    }

    /**
     * Sets Variables.isTablet to true exactly when some installed activity handles the speech
     * recognition intent.
     */
    private void onSearchStarted() {
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> info = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (info.size() != 0) {
            Variables.isTablet = true;
        } else {
            Variables.isTablet = false;
        }
    }

    /**
     * Loads every stored account entry into Variables.userInfo. Non-default entries whose
     * last_login is 1 record their account in deviceInfo. The first entry with isdefault "1" fills
     * the session globals, starts TalkManager, and then either opens the name step (perfect_code
     * 1) or clears needsLogin. With no default entry, needsLogin stays true.
     */
    private void noOpPrivate() {
        Variables.deviceInfo = "";

        try {
            Variables.userInfo = ((AccountDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(this);
        } catch (final NotFoundDAOException e) {
            // On failure, the earlier Variables.userInfo is used below, which may be null.
            e.printStackTrace();
        }

        final String[] nameString = Variables.userInfo.getKeys();
        for (final String key : nameString) {
            JsonObject jsonObject = Variables.userInfo.getJsonObject(key);
            final String jsonStr = jsonObject.getString("isdefault");
            // "1".equals also copes with a missing isdefault value, so such entries count as
            // non-default.
            if (!"1".equals(jsonStr)) {
                final int lastLogin = (int) jsonObject.getNum("last_login");
                if (lastLogin == 1) {
                    // A later entry with last_login 1 overwrites an earlier one, up to the return
                    // below.
                    Variables.deviceInfo = jsonObject.getString("account");
                }
                continue;
            }

            Variables.userId = jsonObject.getNum("uid");
            Variables.vipUrl = jsonObject.getString("vip_url");
            Variables.vipIconUrl = jsonObject.getString("vip_icon_url");
            Variables.account = jsonObject.getString("account");
            Variables.password = jsonObject.getString("pwd");
            Variables.ticket = jsonObject.getString("ticket");
            Variables.webTicket = jsonObject.getString("web_ticket");
            Variables.userName = jsonObject.getString("name");
            ServiceProvider.sessionKey = jsonObject.getString("sessionkey");
            ServiceProvider.secretKey = jsonObject.getString("srt_key");
            Variables.headUrl = jsonObject.getString("head_url");
            Variables.selectedIndex = (int) jsonObject.getNum("perfect_code");
            Variables.lastActiveTime =  jsonObject.getNum("user_state");


            // 初始化TalkManager
            TalkManager.INSTANCE.init(
                    RenrenApplication.getApplication(),
                    ServiceProvider.sessionKey,
                    Variables.userId,
                    ServiceProvider.secretKey);

            // TalkManager.init above has already received the value before this null-to-empty
            // replacement.
            if (ServiceProvider.sessionKey == null) {
                ServiceProvider.sessionKey = "";
            }

            // perfect_code 1 opens InputNameFragment; the phone number comes from preferences and
            // falls back to its current value.
            if (Variables.selectedIndex == 1) {
                Variables.phoneNumber = SharedPrefHelper.readString(
                        "register_phone",
                        Variables.phoneNumber);
                TerminalIndependenceActivity.launchWithParams(this,
                        InputNameFragment.class, null, null, true, false, -1);
                // Cancelling the not-yet-scheduled task together with timerCancelled makes
                // onCreate skip login, and makes the later scheduleNextScreen schedule nothing.
                if (welcomeActivityTask != null) {
                    welcomeActivityTask.cancel();
                    timerCancelled = true;
                }
                finish();
            } else {
                try {
                    userName = ((AccountDAO) DAOFactory.getInstance().getDAO(
                            DAOFactory.DAOTYPE.ACCOUNT)).getName(this);
                } catch (final NotFoundDAOException e) {
                    e.printStackTrace();
                }
                // A default account without perfect_code 1 skips login, so markLoadingDone schedules
                // the desktop task.
                needsLogin = false;
            }
            // Stops at the first default entry: for keys a (non-default, last_login 1), b
            // (default) and c (last_login 1), deviceInfo ends as a's account and c is never read.
            return;
        }
    }

    /**
     * Only the first successful scheduling counts; the isScheduled flag keeps the same TimerTask
     * from being scheduled twice.
     */
    final void scheduleNextScreen() {
        if (!isScheduled) {
            if (!adFinished) {
                // Loading is not done yet, so it checks again every 500 ms on the UI thread.
                adImageView.postDelayed(new WelcomeScreen$6(this), 500);
            } else if (needsLogin) {
                if (!timerCancelled) {
                    // With no ad (adDelay 0 or less) it waits 500 ms; after a shown ad the call
                    // comes from the ad end, so it runs at once.
                    timer.schedule(welcomeActivityTask,
                            adDelay <= 0 ? 500 : 0);
                    isScheduled = true;
                } else {
                    // Consumes one cancellation: this call schedules nothing and leaves
                    // isScheduled false.
                    timerCancelled = false;
                }
            } else {
                timer.schedule(desktopTask, adDelay <= 0 ? 500 : 0);
                isScheduled = true;
            }
        }
    }

    /**
     * Same version report as in onCreate. The version comes from Variables or from PackageManager,
     * and it is sent when the stored reported version is empty or differs; WelcomeScreen$7 stores
     * it only when the result is 1.
     */
    private void reportAppVersion() {

        // 上次开机的版本号
        String lastVersion = null;

        String appVersion = null;
        appVersion = Variables.versionName;
        if (TextUtils.isEmpty(appVersion)) {
            try {
                final PackageInfo pi = getPackageManager().getPackageInfo(
                        getPackageName(), 0);
                if (pi != null) {
                    appVersion = pi.versionName;
                    Variables.versionName = appVersion;
                }
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        lastVersion = prefs.getString("welcome_screeen_activity_version", null);
        if (TextUtils.isEmpty(lastVersion)
                || !lastVersion.equals(appVersion)) {
            final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            final WelcomeScreen$7 iNetResponse = new WelcomeScreen$7(this, appVersion);
            String deviceID = tm.getDeviceId();
            // An empty device id falls back to the Wi-Fi MAC address.
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = getWifiMacAddress();
            }
            ServiceProvider.activeClient(deviceID, 1, iNetResponse, false);
        }
    }

    /**
     * Returns the fixed string "000000" when there is no Wi-Fi manager or no connection info.
     */
    private String getWifiMacAddress() {
        final WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            final WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            } else {
                return "000000";
            }
        } else {
            return "000000";
        }
    }

    private Runnable deferredFinish = new WelcomeScreen$8(this);

    /**
     * The first call posts deferredFinish after 1000 ms; that runnable sets isExiting and calls
     * finish again, which then really closes through finishActivity(false). onStart removes the
     * pending runnable if the screen returns within that second.
     */
    @Override
    public void finish() {
        if (!isExiting) {
            handler.postDelayed(deferredFinish, 1000);
        } else {
            super.finishActivity(false);
        }
    }

    boolean isExiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Other activities are closed before the base onCreate runs.
        Variables.finishOtherActivities(this);
        super.onCreate(savedInstanceState);
        setAnimationEnabled(false);

        // Reset so scheduleNextScreen polls until markLoadingDone runs.
        adFinished = false;
        setContentView(R.layout.v5_0_1_welcome_screen);

        adImageView = (ImageView) findViewById(R.id.image_welcome_bg);
        adSideView = (ImageView) findViewById(R.id.welcome_logo);
        adBottomView = (ImageView) findViewById(R.id.welcome_bottom_text);
        adSideView.setVisibility(View.GONE);
        adBottomView.setVisibility(View.GONE);

        adListener = new WelcomeScreen$5(this);

        // When showAd is false, adDelay stays -1 and the default background path below is taken.
        if (showAd) {
            adDelay = WelcomeAD.show(this, adImageView,
                    adListener);
        }

        // adDelay of 0 or more means an ad is shown, so the logo and bottom text stay hidden;
        // otherwise the default background with the logo and bottom text is shown.
        if (adDelay >= 0) {
            adSideView.setVisibility(View.GONE);
            adBottomView.setVisibility(View.GONE);
        } else {
            adImageView.setImageResource(R.drawable.welcome_bg);
            adSideView.setVisibility(View.VISIBLE);
            adBottomView.setVisibility(View.VISIBLE);
        }

        // Must be set before noOpPrivate, which may clear it.
        needsLogin = true;
        settingManager = SettingManager.getInstance();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lastVersion = null;
        String appVersion = null;
        appVersion = Variables.versionName;
        if (TextUtils.isEmpty(appVersion)) {
            try {
                final PackageInfo pi = getPackageManager().getPackageInfo(
                        getPackageName(), 0);
                if (pi != null) {
                    appVersion = pi.versionName;
                    Variables.versionName = appVersion;
                }
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        lastVersion = prefs.getString("welcome_screeen_activity_version", null);
        // A missing stored version, or one that differs, triggers the activation report; the
        // response handler stores the version on success.
        if (TextUtils.isEmpty(lastVersion)
                || !lastVersion.equals(appVersion)) {
            final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            final WelcomeScreen$7 iNetResponse = new WelcomeScreen$7(this, appVersion);

            String deviceID = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = getWifiMacAddress();
            }

            ServiceProvider.activeClient(deviceID, 1, iNetResponse, false);

        }

        PackageManager pm = getPackageManager();
        List<ResolveInfo> info = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // Same speech-intent check as onSearchStarted.
        if (info.size() != 0) {
            Variables.isTablet = true;
        } else {
            Variables.isTablet = false;
        }

        // Needed by the account model built below.
        context = getApplicationContext();

        // Must run before the login check, because it sets needsLogin and may set timerCancelled.
        noOpPrivate();

        // timerCancelled here means noOpPrivate already opened the name step (perfect_code 1) and
        // stopped the timer: no silent login, whose success would open the guide or desktop over it.
        if (needsLogin && !timerCancelled) {
            // 登录
            progressDialog = new ProgressDialog(this);
            progressDialog
            .setMessage(RenrenApplication
                    .getApplication()
                    .getResources()
                    .getString(
                            R.string.v5_0_1_guide_register_progress_login));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new WelcomeScreen$4(this));
            accountModel = new SyncRenRenAccountModel(context,
                    loginListener);
            if (accountModel.loadDefaultAccount()) {
                if (progressDialog != null) {
                    try {
                        progressDialog.show();
                    } catch (final Exception e) {

                    }
                }
                accountModel.loginWithStoredAccount();
            } else {
                // No stored default account: markLoadingDone runs with needsLogin true, which
                // leads to the welcome task.
                markLoadingDone();
            }
        } else {
            // Reached with a restored default account (desktop task) or after the name step was
            // opened (nothing scheduled).
            markLoadingDone();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (final Exception e) {

            }
        }
        // Pending tasks are discarded; a task that is already running still completes.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the splash cannot be left; other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Only checked once something is scheduled. cancel returns true if the welcome task had
        // not run yet, e.g. a pause 200 ms into its 500 ms delay; it returns false if the task
        // already ran or was never scheduled, such as when the desktop task was picked.
        if (welcomeActivityTask != null && isScheduled) {
            // A true result means a pending run was stopped, and onStart then schedules it again.
            timerCancelled = welcomeActivityTask.cancel();
        }
        // The close is delayed by one second, so a short pause followed by onStart keeps the
        // screen.
        finish();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A return within a second cancels the pending close started by onPause.
        handler.removeCallbacks(deferredFinish);
        isExiting = false;
        // A cancelled TimerTask cannot be scheduled again, so a fresh one is built and both flags
        // are reset before scheduling goes through the guard again.
        if (isScheduled && timerCancelled) {
            welcomeActivityTask = new WelcomeScreen$2(this);
            timerCancelled = false;
            isScheduled = false;
            scheduleNextScreen();
        }
    }
}
