/*
 * Shows a welcome screen with register and expand icons; expanding hides the welcome layout, shows
 * the login panel and opens the soft keyboard. A global layout listener on the root frame detects
 * the keyboard by comparing heights and starts slide animations whose end callbacks shift the
 * panel's top margin by panelOffset, while panelOpen, panelRaised, keyboardShown and pendingHide
 * keep these steps in order. The login button sends the trimmed account, an Md5 hash of the
 * password and an optional captcha token to ServiceProvider.loginUser. loginStatusListener handles
 * the reply by dismissing the progress dialog, broadcasting finishLoginAction on success, saving
 * the default account and optionally opening the desktop. Intent extras choose where the account
 * list comes from, whether the desktop opens and the account-manager input mode, and onDestroy
 * unregisters receivers, reports to the account manager and may kill the process.
 */
package com.meltavex.concept.android.loginfree;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.loginfree.register.InputPhoneFragment;
import com.meltavex.concept.android.service.ServiceCallback;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;
import com.meltavex.concept.android.ui.MyEditText;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.utils.Listener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.renren_account_manager.sdk.RenrenAccountManager;
import com.meltavex.concept.android.ui.PullUnloginNewsService;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;

/**
 * 启动界面。兼具登陆功能。
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
  
  
  /**
   * Values of the "key_am_mode_int" extra; when the extra is missing MODE_NORMAL is used, which
   * leaves the account field editable, while MODE_ALTERNATE locks it to the account name passed in
   * the intent.
   */
  private static final int MODE_NORMAL = 1;
  
  private static final int MODE_ALTERNATE = 2;
  
  private static final int REQUEST_NORMAL = 1003;
  
  private static final int REQUEST_ALTERNATE = 1004;
  
  /**
   * Broadcast action that finishWelcomeReceiver answers by finishing this activity.
   */
  public static String finishWelcomeAction = "com.meltavex.concept.android.FINISH_WELCOME";
  
  /**
   * Sent by onLoginSucceeded and answered by loginReceiver, which also finishes this activity.
   */
  public static String finishLoginAction = "com.meltavex.concept.android.FINISH_LOGIN";
  
  static final String[] EMAIL_DOMAINS = new String[] {
      "qq.com", "163.com", "126.com", "sina.com", 
      "gmail.com", "me.com", "icloud.com", "hotmail.com",  "yahoo.cn",
      "yahoo.com", "yahoo.com.cn",  "sohu.com", "yeah.net",  "tom.com", "live.cn",  "21cn.com", 
      "xnmsn.com", "139.com", "vip.qq.com", "msn.com", "sina.com.cn", "foxmail.com"
  };
  
  /**
   * Intent extra key; the value "from_welcome_screen" makes onCreate and onNewIntent reuse the
   * keys already in Variables.userInfo instead of reloading accounts, and a missing value lets
   * onPause finish the activity when another app's task is on top.
   */
  private static String FROM_KEY = "from";
  
  /**
   * Extra holding a phone number; when non-empty it fills the account field in place of
   * Variables.deviceInfo.
   */
  private static String PHONE_NUMBER_EXTRA_KEY = "phone_number_from_inputPhoneFragment";
  
  private static String EXIT_APP_KEY = "extra_key_exit_app";
  
  // 登陆时的控件
  MyEditText accountInput;

  LinearLayout captchaLayout, extraFieldsLayout;

  EditText passwordInput;
  EditText captchaInput;

  RelativeLayout accountPanel;

  Button loginButton;

  ScrollView loginScrollView;

  private TextView hintText;
  
  LinearLayout formContainer;
  
  /**
   * Shown on each login attempt and dismissed by onLoginResponse; onDestroy dismisses it and sets
   * it to null.
   */
  ProgressDialog progressDialog;
  
  /**
   * Holds the last custom dialog; each builder dismisses the previous one first, so at most one of
   * them stays on screen.
   */
  Dialog currentDialog;
  
  ImageView captchaImage;

  String sharedText2;
  
  SettingManager settingManager;


  /**
   * Defaults to true from the intent and is forced to false when the activity was started by the
   * account manager, so a success then only finishes this activity.
   */
  boolean showDesktopAfterLogin;
  
  Uri uri;
  

  
  SharedPreferences preferences;
  
  /**
   * Keys of Variables.userInfo, one per saved account.
   */
  String[] accountNames;
  
  private ProgressBar captchaProgress;
  
  /**
   * Passed to refreshCaptcha when the captcha image is tapped; loadCaptcha sends no request while
   * it is null.
   */
  private String captchaUrl;
  
  RenrenAccountManager accountManager;
  
  private int mode;
  
  Intent intent;
  
  private boolean pendingFlag4;
  
  private TextView forgotPasswordLink;
  /** 未启动程序时的启动窗口 */
  private RelativeLayout welcomeLayout;
  
  private ImageView registerIcon, expandIcon, backIcon;
  
  
  
  /** 软键盘弹出时登录面板移动的像素 */
  int panelOffset;
  
  /** 整个loginPanel */
  RelativeLayout loginPanel;
  
  private Animation fadeInAnimation, fadeOutAnimation;
  
  /**
   * Created in onCreate with panelOffset; their end callbacks turn the visual slide into a margin
   * change.
   */
  Animation slideUpAnimation, slideDownAnimation;
  
  /** 是否进入登陆面板 */
  boolean panelOpen = false;
  
  /** 键盘是否弹出 */
  boolean keyboardShown = false;
  
  /** 登陆面板是否拉起 */
  boolean panelRaised = false;

  /**
   * Both are registered in onFriendsLoaded and unregistered in onDestroy.
   */
  private BroadcastReceiver loginReceiver, finishWelcomeReceiver;

  /**
   * Read only from the creating intent in onFriendsLoaded; onNewIntent reuses the old value.
   */
  private String phoneNumberExtra;
  
  /** 键盘退出时是否淡出 */
  boolean pendingHide = false;
  
  /**
   * Its height changes are how the activity notices the soft keyboard opening and closing.
   */
  private FrameLayout rootFrame;
  
  private RelativeLayout splashLayout;
  
  
  /**
   * Bound to the main looper, so messages sent through listener are handled on the UI thread.
   */
  Handler handler6 = new Handler(Looper.getMainLooper()){
    @Override
    public void handleMessage(Message msg){
      super.handleMessage(msg);
    }
  };
  
  /**
   * Assigned in onFriendsLoaded; other methods fetch their own InputMethodManager instead.
   */
  InputMethodManager inputMethodManager = null;

  /**
   * While true, the back key hides loginScrollView and restores focus to the password field and
   * button instead of closing anything.
   */
  boolean scrollShown = false;

  
  /** 重置密码的url */
  String resetPasswordUrl = "http://3g.site.example/help/resetpassword.do?";

  /**
   * Captcha text sent with the login; it is set only when the captcha area is visible and filled,
   * keeps its value for later clicks, and is cleared by startAutoLogin.
   */
  String verifyToken = null;
  
  /**
   * 密码输入框的监听器
   */
  private TextWatcher inputWatcher = new TextWatcher(){
    @Override
    public void afterTextChanged(Editable text) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
        int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
        int count) {
    }
  
  };
  
  /**
   * 帐号输入框的事件监听器
   */
  private Listener listener = new Listener(){
    public void recall(int identifier, long value){
      // Every callback posts message 0, whatever identifier and value are.
      handler6.sendEmptyMessage(0);
    }
  };
  
  /**
   * 登陆状态监听器
   */
  final LoginStatusListener loginStatusListener = new LoginStatusListener() {
    
    @Override
    public void onLoginResponse() {
      // The dialog is dismissed for every reply, so a failed login never leaves the progress
      // spinner up.
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    }

    @Override
    public void onLoginSucceeded() {
      // The broadcast also reaches this activity's loginReceiver, so finish may be requested
      // twice.
      sendBroadcast(new Intent(WelcomeActivity.finishLoginAction));
      SettingManager.getInstance().setLoggedIn(true);
      // The system account of the app (read by the silent login; its result goes to the account
      // manager in onDestroy).
      accountManager.setDefaultAccount2(new RenrenAccountManager.AccountInfo(Variables.account, Variables.password));
      // When true the desktop activity is started with login extras before this activity finishes;
      // when false it only finishes.
      if (showDesktopAfterLogin) {
        Intent desktop = new Intent(WelcomeActivity.this, NewDesktopActivity.class);
        desktop.putExtra("autoLogin", true);
        desktop.putExtra("from_login", true);
        desktop.putExtra("from", "from_welcome_screen");
        // Variables.userName holds the user name once the login is saved.
        desktop.putExtra("name", Variables.userName);
        startActivity(desktop);
      }
      finish();
    }

    @Override
    public void onLoginFailed(long errorCode, String errorMessage, String clickUrl) {
      // A null or empty error message shows no toast.
      if (errorMessage != null && !errorMessage.equals("")) {
        Methods.showToast(errorMessage, true);
      }
    }
  };
  
  /**
   * 软键盘弹出时登录面板上移的动画
   * @param offset 偏移量
   */
  private void createSlideUpAnimation(int offset) {
    // A negative y delta moves the panel up by offset pixels.
    slideUpAnimation = new TranslateAnimation(0, 0, 0, -offset);
    slideUpAnimation.setInterpolator(new DecelerateInterpolator());
    slideUpAnimation.setFillAfter(true);
    slideUpAnimation.setDuration(300);
    slideUpAnimation.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {}
      @Override
      public void onAnimationRepeat(Animation animation) {}
      @Override
      public void onAnimationEnd(Animation animation) {
        // Makes the move permanent by lowering the layout margin once the slide ends.
        movePanelUp();
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Dispatches the clicks of the register icon, the expand icon and the back icon, the three
    // views given this listener in onCreate.
    switch (v.getId()){
    case R.id.icon_register:
      //进入手机号注册页面
      Methods.recordAction("10109");
      TerminalIndependenceActivity.start(WelcomeActivity.this, InputPhoneFragment.class, true, false, -1);
      break;
      
    // Same steps as showLoginPanel.
    case R.id.icon_expand:
      Methods.recordAction("10110");
      panelOpen = true;
      welcomeLayout.setVisibility(View.GONE);
      backIcon.setVisibility(View.VISIBLE);
      loginPanel.setVisibility(View.VISIBLE);
      
      // toggleKeyboard flips the keyboard state, so it is called only while the keyboard is down;
      // calling it with the keyboard up would close it.
      if (!keyboardShown){
        toggleKeyboard();
      }
      break;
      
    // Closes the keyboard first if it is up, otherwise returns to the welcome screen at once.
    case R.id.login_back:
      dismissPanelOrKeyboard();
      break;
    }
    
  }  
  
  /**
   * 软键盘收起时登录面板下移的动画
   * @param offset 偏移量
   */
  private void createSlideDownAnimation(int offset) {
    // A positive y delta moves the panel down by offset pixels, undoing the upward slide.
    slideDownAnimation = new TranslateAnimation(0, 0, 0, offset);
    slideDownAnimation.setInterpolator(new DecelerateInterpolator());
    slideDownAnimation.setFillAfter(true);
    slideDownAnimation.setDuration(300);
    slideDownAnimation.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {}
      @Override
      public void onAnimationRepeat(Animation animation) {}
      @Override
      public void onAnimationEnd(Animation animation) {
        restorePanelPosition();
      }
    });
  }
  
  /**
   * 创建淡入动画
   */
  private void createFadeInAnimation() {
    // Fades from fully transparent to opaque over 1000 ms.
    fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setDuration(1000);
  }
  
  /**
   * 创建淡出动画
   */
  private void createFadeOutAnimation() {
    fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    fadeOutAnimation.setDuration(1000);
  }
  
  /**
   * 登录面板在屏幕中垂直居中
   */
  private void adjustPanelMargin() {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)loginPanel.getLayoutParams();
    // Centres a block 190 dp tall on the long side of the screen: with a long side of 1920 px and
    // 190 dp equal to 380 px, the top margin is (1920 - 380) / 2 = 770.
    params.topMargin = (Variables.screenLongSide - Methods.dpToPx(190))/2;
    loginPanel.setLayoutParams(params);
  }
  
  /**
   * 移动到软键盘收起后的位置
   */
  private void restorePanelPosition(){
    // The new params fix width and height to the panel's current pixel size; only the four margins
    // are copied from the old params.
    int l = loginPanel.getWidth();
    int h = loginPanel.getHeight();
    LinearLayout.LayoutParams current = (LinearLayout.LayoutParams)loginPanel.getLayoutParams();
    int left = current.leftMargin;
    // Mirrors movePanelUp by adding panelOffset back to the current top margin, then clears
    // panelRaised.
    int top = current.topMargin + panelOffset;
    int right = current.rightMargin;
    int bottom = current.bottomMargin;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(l, h);
    params.setMargins(left, top, right, bottom);
    loginPanel.setLayoutParams(params);
    panelRaised = false;
    // A pending back request hides the panel only after it has slid back down, so the welcome
    // layout returns at the panel's resting position.
    if (pendingHide) noOpPrivate();
  }
  
  /**
   * 规格与位置布局到软键盘出现时的位置
   */
  private void movePanelUp() {
    // Runs from the slide-up end callback; panelOffset is the same amount restorePanelPosition
    // adds back, so a full up and down cycle leaves the margin unchanged.
    int l = loginPanel.getWidth();
    int h = loginPanel.getHeight();
    LinearLayout.LayoutParams current = (LinearLayout.LayoutParams)loginPanel.getLayoutParams();
    int left = current.leftMargin;
    // Shifts the current top margin up by panelOffset. For example, with a top margin of 500 and an
    // offset of 180, the new top margin is 320.
    int top = current.topMargin - panelOffset;
    int right = current.rightMargin;
    int bottom = current.bottomMargin;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(l, h);
    params.setMargins(left, top, right, bottom);
    loginPanel.setLayoutParams(params);
    // While true the layout listener starts no second slide-up, and it slides the panel down when
    // the keyboard closes.
    panelRaised = true;
  }
  
  /**
   * 显示登陆面板，并弹出软键盘
   */
  private void showLoginPanel() {
    // Opens the panel like the expand icon; the keyboard toggle runs only when the keyboard is not
    // already up.
    Methods.recordAction("10110");
    panelOpen = true;
    welcomeLayout.setVisibility(View.GONE);
    backIcon.setVisibility(View.VISIBLE);
    loginPanel.setVisibility(View.VISIBLE);
    
    if (!keyboardShown){
      toggleKeyboard();
    }
  }
  
  /**
   * 显示登陆面板，不弹出软键盘
   */
  private void openLoginPanel() {
    // Same visibility changes as showLoginPanel, without recording an action or touching the
    // keyboard.
    panelOpen = true;
    welcomeLayout.setVisibility(View.GONE);
    backIcon.setVisibility(View.VISIBLE);
    loginPanel.setVisibility(View.VISIBLE);
  }

  /**
   * 强制关闭软键盘
   */
  private void hideKeyboard() {
    // Asks the system to hide the keyboard; keyboardShown is cleared later by the layout listener
    // when the root frame grows back.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
  }
  
  /**
   * 切换键盘显示或隐藏
   */
  private void toggleKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // showFlags of 0 make the request implicit, and HIDE_NOT_ALWAYS is the flag used when the
    // toggle hides the keyboard.
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
  
  /**
   * 按键事件：返回键
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    // The back key is handled in order: close the scroll view if shown, otherwise hide the
    // keyboard and then close the panel or finish; returning true consumes the key.
    if (keyCode == KeyEvent.KEYCODE_BACK){
      if (scrollShown) {
        loginScrollView.setVisibility(View.INVISIBLE);
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        loginButton.setFocusable(true);
        scrollShown = false;
      } else {
        // 关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        // The hide requests above are asynchronous, so keyboardShown still holds its old value
        // here and dismissPanelOrKeyboard defers hiding the panel when the keyboard was up.
        if (panelOpen){
          dismissPanelOrKeyboard();
        } else {
          // With the panel closed, back leaves the welcome screen.
          finish();
        }
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Used by the back icon and the back key so both close the panel in the same order.
   */
  private void dismissPanelOrKeyboard(){
    // 键盘弹出时先收起键盘，收起后再隐藏登陆面板
    if (keyboardShown){
      // The layout listener or restorePanelPosition calls noOpPrivate once the keyboard is down.
      pendingHide = true;
      hideKeyboard();
    } else {
      // Keyboard already down: return to the welcome screen immediately.
      noOpPrivate();
    }
  }
  
  /**
   * 隐藏登陆面板，回到欢迎界面
   */
  final void noOpPrivate(){
    // Reached directly, from the layout listener, or from restorePanelPosition; pendingHide is not
    // reset here and is cleared only when the keyboard next opens.
    panelOpen = false;
    loginPanel.setVisibility(View.GONE);
    backIcon.setVisibility(View.GONE);
    welcomeLayout.setVisibility(View.VISIBLE);
    // Fades the splash back in each time the welcome screen returns.
    splashLayout.startAnimation(fadeInAnimation);
  }
  
  /**
   * 进入手机注册页面
   */
  private void openPhoneRegister(){
    Methods.recordAction("10109");
    TerminalIndependenceActivity.start(WelcomeActivity.this, InputPhoneFragment.class, true, false, -1);
  }
  
  /**
   * lifecycle event
   */
  @Override
  public void onCreate(Bundle savedState) {
    // setContentView must run before any findViewById below, or the lookups return null.
    super.onCreate(savedState);
    setContentView(R.layout.activity_welcome);
    // Logged out: the twice-daily news alarm for logged-out users (the service sets it only then).
    startService(new Intent(this, PullUnloginNewsService.class));
    
    rootFrame = (FrameLayout) findViewById(R.id.base_element);
    // lastHeight starts at 0, so the first layout only records the height; for example 1800 then
    // 1100 counts as the keyboard opening, 1100 then 1800 as it closing, and equal heights change
    // nothing.
    rootFrame.getViewTreeObserver().addOnGlobalLayoutListener(
        new OnGlobalLayoutListener(){
          private int lastHeight;
          
          @Override
          public void onGlobalLayout() {
            int height = rootFrame.getHeight();
            if (lastHeight != 0 && height < lastHeight) {
              // 软键盘弹出
              keyboardShown = true;
              // Reopening the keyboard cancels an earlier back request, so the panel is not hidden
              // later.
              pendingHide = false;
              // Slides up only while the panel is visible and not already raised, so repeated
              // shrinking layouts never stack offsets.
              if (panelOpen && !panelRaised) {
                loginPanel.startAnimation(slideUpAnimation);
              }
            } else if (lastHeight != 0 && height > lastHeight) {
              // 软键盘收起
              keyboardShown = false;
              if (panelRaised) {
                loginPanel.startAnimation(slideDownAnimation);
              } else if (pendingHide) {
                noOpPrivate();
              }
            }
            lastHeight = height;
          }
    });
    
    // 120 dp in pixels, used for both slides and both margin shifts so they cancel out: with 240
    // px, a top margin of 770 goes to 530 and back to 770.
    panelOffset = Methods.dpToPx(120);
    
    // 欢迎界面的canvas fade in/out
    fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setDuration(1000);
    fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    fadeOutAnimation.setDuration(1000);
    
    
    // 欢迎界面与密码输入面板拉起时的文本框的slide
    int offset = panelOffset;
    slideUpAnimation = new TranslateAnimation(0, 0, 0, -offset);
    slideUpAnimation.setInterpolator(new DecelerateInterpolator());
    // fillAfter is false so the translation is dropped when the slide ends; the margin change in
    // the end callback then holds the new position without adding the offset twice.
    slideUpAnimation.setFillAfter(false);
    slideUpAnimation.setDuration(300);
    slideUpAnimation.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {}
      @Override
      public void onAnimationRepeat(Animation animation) {}
      @Override
      public void onAnimationEnd(Animation animation) {
        movePanelUp();
      }
    });
    
    int offset2 = panelOffset;
    // Mirror of slideUpAnimation: same offset, duration and interpolator, but moving down.
    slideDownAnimation = new TranslateAnimation(0, 0, 0, offset2);
    slideDownAnimation.setInterpolator(new DecelerateInterpolator());
    slideDownAnimation.setFillAfter(false);
    slideDownAnimation.setDuration(300);
    slideDownAnimation.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {}
      @Override
      public void onAnimationRepeat(Animation animation) {}
      @Override
      public void onAnimationEnd(Animation animation) {
        restorePanelPosition();
      }
    });
    
    registerIcon = (ImageView)findViewById(R.id.icon_register);
    expandIcon = (ImageView)findViewById(R.id.icon_expand);
    welcomeLayout = (RelativeLayout)findViewById(R.id.welcome);
    loginPanel = (RelativeLayout)findViewById(R.id.account_panel);
    // The cast needs account_panel's parent to be a LinearLayout; any other parent makes it throw
    // ClassCastException.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)loginPanel.getLayoutParams();
    int TOP = (Variables.screenLongSide - Methods.dpToPx(190))/2;
    params.topMargin = TOP;
    loginPanel.setLayoutParams(params);
    // The panel starts hidden; only the welcome layout is visible until the expand icon is tapped.
    loginPanel.setVisibility(View.GONE);
    backIcon = (ImageView)findViewById(R.id.login_back);
    backIcon.setVisibility(View.GONE);
    splashLayout = (RelativeLayout)findViewById(R.id.splash);
    splashLayout.startAnimation(fadeInAnimation);
    backIcon.setOnClickListener(this);
    registerIcon.setOnClickListener(this);
    expandIcon.setOnClickListener(this);
    
    // 记录用户进入启动界面的行为
    Methods.recordAction(String.valueOf(10108));
    // Runs after the views above are looked up, since later steps use loginPanel, backIcon and
    // splashLayout.
    onFriendsLoaded();
  }
  
  /** 初始化登陆相关的控件与数据 */
  private void onFriendsLoaded(){
    // 监听登陆成功，关闭欢迎界面
    finishWelcomeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        finish();
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction(finishWelcomeAction);
    // Either broadcast simply finishes this activity.
    registerReceiver(finishWelcomeReceiver, filter);
    loginReceiver = new BroadcastReceiver(){
      @Override
      public void onReceive(Context context, Intent intent){
        finish();
      }
    };
    IntentFilter filter2 = new IntentFilter();
    filter2.addAction(finishLoginAction);
    registerReceiver(loginReceiver, filter2);
    preferences = PreferenceManager
        .getDefaultSharedPreferences(this);
    settingManager = SettingManager.getInstance();
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    
    // Uses the creating intent; later intents delivered to onNewIntent do not update
    // phoneNumberExtra.
    Intent getInfoIntent = getIntent(); // 获取phoneNnumberFragment传过来的手机号码
    if( getInfoIntent != null ){
      phoneNumberExtra =  getInfoIntent.getStringExtra(PHONE_NUMBER_EXTRA_KEY);
    }

    ((LinearLayout)findViewById(R.id.login_layout)).setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
      }
    });

    setTitle(R.string.title_login);

    // Same view as loginPanel, both looked up by R.id.account_panel.
    accountPanel = (RelativeLayout)findViewById(R.id.account_panel);
    accountInput = (MyEditText) findViewById(R.id.account_input);
    extraFieldsLayout = (LinearLayout) findViewById(R.id.extra_fields_layout);
    passwordInput = (EditText) findViewById(R.id.password_input);
    loginScrollView = (ScrollView) findViewById(R.id.login_as_scroll_view);
    forgotPasswordLink = (TextView)findViewById(R.id.forgot_password_link);
    forgotPasswordLink.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        uri = Uri.parse(resetPasswordUrl);
        // Opens the reset page with ACTION_VIEW; startActivity throws ActivityNotFoundException
        // when no app can show the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
      }
    });
    
    captchaLayout = (LinearLayout) findViewById(R.id.captcha_layout);
    captchaInput = (EditText) findViewById(R.id.captcha_input);
    captchaImage = (ImageView) findViewById(R.id.captcha_img);
    captchaProgress = (ProgressBar)findViewById(R.id.captcha_progress);
    
    passwordInput.addTextChangedListener(inputWatcher);

    // findViews creates a new dialog as well; only this one gets the message and cancel settings
    // below.
    progressDialog = new ProgressDialog(this);
    // Applies the current configuration through the same handler used for later configuration
    // changes.
    onConfigurationChanged(getResources().getConfiguration());
    // A tap outside does not cancel the dialog.
    progressDialog.setCanceledOnTouchOutside(false); 
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
      
      }
    });
    
    accountInput.setOnItemClickListener(new OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
            long rowId) {
        }
    });
    accountInput.addTextChangedListener(new TextWatcher(){
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
        
    });
        
    progressDialog.setMessage(RenrenApplication.getApplication().getResources().getString(
        R.string.progress_dialog_message));
    
    // Stored in a field because onPause and onDestroy read it; onNewIntent replaces it.
    intent = getIntent();
    intent.getBooleanExtra(EXIT_APP_KEY, false);

    accountManager = new RenrenAccountManager(this, intent);

    // "from_welcome_screen" reuses account keys already in memory; any other or missing value
    // reloads them through loadAccountList, which also picks Variables.deviceInfo.
    if (intent.getStringExtra(FROM_KEY) != null
        && intent.getStringExtra(FROM_KEY).equals(
            "from_welcome_screen")) {
      accountNames = Variables.userInfo.getKeys();
    } else {
      loadAccountList();
    }
    
    showDesktopAfterLogin = intent.getBooleanExtra("showDesktopAfterLogin",
        true);
    
    // Runs only when no default account was chosen.
    if (Variables.deviceInfo == null || Variables.deviceInfo.equals("")) {
      accountInput.updateInput();
    }
    
    sharedText2 = intent.getStringExtra(Intent.EXTRA_TEXT);
    
    // A phone number from registration takes priority; an empty or null extra falls back to
    // Variables.deviceInfo.
    if (!TextUtils.isEmpty(phoneNumberExtra)) {
      initInputFields(phoneNumberExtra);
    } else {
      initInputFields(Variables.deviceInfo);
    }
    
    if (showDesktopAfterLogin
        && intent.getBooleanExtra("key_from_am_boolean", false)) {
      // With a stack of three, one entry is popped without being finished and the loop pops and
      // finishes the other two, leaving the stack empty; a stack of one is left alone.
      int stackSize = Variables.activityStack.size();
      if (stackSize > 1) {
        Variables.activityStack.pop();
        for (int i = 0; i < stackSize - 1; i++) {
          ((BaseActivity) Variables.activityStack.pop()).finish();
        }
      }
      // From here a successful login only finishes this activity, and onDestroy then sends the
      // result to the account manager.
      showDesktopAfterLogin = false;
      
      // Mode values other than the two constants leave the account field unchanged.
      switch (getIntent().getIntExtra("key_am_mode_int", MODE_NORMAL)) {
      case MODE_NORMAL:
        accountInput.setEnabled(true);
        break;
      
      case MODE_ALTERNATE:
        accountInput.setEnabled(false);
        accountInput
            .setText(getIntent().getStringExtra("key_am_account_name_string"));
        Methods.showToast(RenrenApplication.getApplication().getResources().getString(
                R.string.not_your_account), true);
        accountInput.updateInput();
        break;
      }
    }
    backIcon.setOnClickListener(this);
  }
  
  /**
   * 查找登陆面板中的控件
   */
  private void findViews() {
    ((LinearLayout)findViewById(R.id.login_layout)).setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
      }
    });
    setTitle(R.string.title_login);
    // Repeats the lookups of onFriendsLoaded; a call replaces progressDialog with a new dialog
    // without its message and cancel settings and adds inputWatcher to the password field again.
    accountPanel = (RelativeLayout)findViewById(R.id.account_panel);
    accountInput = (MyEditText) findViewById(R.id.account_input);
    extraFieldsLayout = (LinearLayout) findViewById(R.id.extra_fields_layout);
    passwordInput = (EditText) findViewById(R.id.password_input);
    loginScrollView = (ScrollView) findViewById(R.id.login_as_scroll_view);
    forgotPasswordLink = (TextView)findViewById(R.id.forgot_password_link);
    forgotPasswordLink.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        uri = Uri.parse(resetPasswordUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
      }
    });
    captchaLayout = (LinearLayout) findViewById(R.id.captcha_layout);
    captchaInput = (EditText) findViewById(R.id.captcha_input);
    captchaImage = (ImageView) findViewById(R.id.captcha_img);
    captchaProgress = (ProgressBar)findViewById(R.id.captcha_progress);
    passwordInput.addTextChangedListener(inputWatcher);
    progressDialog = new ProgressDialog(this);
  }
  
  /**
   * 确认对话框
   */
  private void onLogoutButtonClicked(){
    // Dismisses any dialog still showing so only the new confirmation stays on screen.
    if (currentDialog != null){
      currentDialog.dismiss();
    }
    currentDialog = new RenrenConceptDialog.Builder(WelcomeActivity.this)
    .setTitle(getResources().getString(R.string.logout_confirm_title))
    .setMessage(getResources().getString(R.string.logout_confirm_message))
    .setPositiveButton(getResources().getString(R.string.logout_confirm_ok), new View.OnClickListener(){
      public void onClick(View v){
      }})
    .setNegativeButton(getResources().getString(R.string.logout_confirm_cancel), new View.OnClickListener(){
      public void onClick(View v){
      }}).create();
    currentDialog.show();
  }
  
  /**
   * Load account info from memory
   */
  private void loadAccountList() {
    // Reset so the loop can choose a fresh default account.
    Variables.deviceInfo = "";

    // If the lookup throws, Variables.userInfo keeps whatever it held before.
    try {
      Variables.userInfo = ((AccountDAO) DAOFactory.getInstance().getDAO(
          DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(this);
    } catch (NotFoundDAOException e) {
      String s = "errpr " + e;
      e.printStackTrace();
    }
    accountNames = Variables.userInfo.getKeys();
    for (int i = 0; i < accountNames.length; i++) {
      JsonObject jo = Variables.userInfo.getJsonObject(accountNames[i]);
      // An account whose last_login is 1 becomes the default; when several qualify, the last one
      // in key order wins.
      if ((int) jo.getNum("last_login") == 1) {
        Variables.deviceInfo = jo.getString("account");
      }
    }
    // With no last-login mark, the first account is used; with no accounts, deviceInfo stays
    // empty.
    if (Variables.deviceInfo.equals("") && accountNames.length != 0) {
      Variables.deviceInfo = Variables.userInfo.getJsonObject(accountNames[0])
          .getString("account");
    }
  }
  
  /**
   * 加载验证码
   */
  private void loadCaptcha(final ImageView captchaImage, String captchaUrl) {
    ServiceCallback sc = new ServiceCallback() {
      public void onStart(int act) {
      }

      public void onComplete(int act, int error, final Object data) {
        // The callback may run off the UI thread, so the image is set through runOnUiThread; data
        // that is not a Bitmap changes nothing and the progress bar stays shown.
        if (data instanceof Bitmap) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              captchaImage.setImageBitmap((Bitmap) data);
              setCaptchaProgress(false);
            }
          });
        }
      }
    };

    if (captchaUrl != null) {
      ServiceProvider.sendUrlRequest(captchaUrl, sc, 1);
    }
  }
  
  /**
   * 创建各种dialog
   * @param id 代表dialog。可以理解为dialog的名称
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    // Id 1 builds the unfreeze dialog, id 2 the captcha alert, and any other id returns null.
    Dialog dialog = null;
    switch (id) {
    case 1:
      // The new dialog is returned to the framework, which keeps it by id, instead of being stored
      // in currentDialog.
      if (this.currentDialog != null) {
        this.currentDialog.dismiss();
      }
      dialog = new RenrenConceptDialog.Builder(
          WelcomeActivity.this).setMessage(
          RenrenApplication.getApplication().getResources().getString(R.string.dialog_unfreezing))
          .setPositiveButton(
              getResources().getString(R.string.dialog_send_email),
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                  })
          .setNegativeButton(getResources().getString(
              R.string.dialog_network_error_unfreeze_back),
              new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                }
              }).create();
      break;
    case 2:
      // Inflated with no parent, then used as the alert's custom view.
      View captchaView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.scrip_captcha_dialog_content, null);
      dialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_alert).setTitle(RenrenApplication.getApplication().getResources().getString(R.string.login_failed)).setView(captchaView)
          .setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.logout_confirm_ok),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
          }).create();
      break;
    default:
      break;
    }
    return dialog;
  }
  
  /**
   * 验证码区域可见时，显示或隐藏验证码加载进度
   */
  final void setCaptchaProgress(boolean isShown) {
    // Acts only while the captcha area is visible; a hide request changes the bar only when it is
    // showing.
    if (captchaLayout.getVisibility() == View.VISIBLE) {
      if (isShown) {
        captchaProgress.setVisibility(View.VISIBLE);
      } else {
        if (captchaProgress.getVisibility() == View.VISIBLE) {
          captchaProgress.setVisibility(View.GONE);
        }
      }
    }
  }
  
  /**
   * 显示验证码区域并重新加载验证码
   */
  private void refreshCaptcha(String url) {
    // The first refresh just reveals the captcha area; later ones show a hint toast once a captcha
    // has been submitted.
    if (captchaLayout.getVisibility() == View.GONE) {
      captchaLayout.setVisibility(View.VISIBLE);
    } else if (verifyToken != null){
      Toast.makeText(this, 
          RenrenApplication.getApplication().getResources().getString(
              R.string.captcha_refresh_clue), 
          Toast.LENGTH_LONG).show();
    } 
    
    // The area is made visible first because setCaptchaProgress shows the bar only when the area
    // is visible.
    captchaInput.setText(null);
    captchaImage.setImageBitmap(null);
    setCaptchaProgress(true);
    loadCaptcha(captchaImage, url);
  }
  
  @Override
  protected void onDestroy() {
    // getIntent still returns the launch intent, since onNewIntent stores new intents only in the
    // intent field, so messageType is read from the first intent.
    Intent intent = getIntent();
    if (intent != null && intent.getBooleanExtra("messageType", false)) {
      ThirdAppShare.sendCancelBroadcast(this, intent.getStringExtra("messageKey"));
    }
    if (finishWelcomeReceiver != null){
      unregisterReceiver(finishWelcomeReceiver);
    }
    super.onDestroy();
    if (progressDialog != null){
      // Dismiss failures, for example when the window is already gone, are ignored.
      try{
        progressDialog.dismiss();
        progressDialog = null;
      } catch (Exception e){}
    }

    // set result for account manager
    if (this.intent.getBooleanExtra("key_from_am_boolean", false)) {
      accountManager.sendAuthResult();
    }
    
    if (loginReceiver != null){
      unregisterReceiver(loginReceiver);
    }

    // Default is to kill; for example another app's task on top, or no running activities, kills
    // the process, and an empty or null task list also kills it.
    boolean shouldKill = true;
    ActivityManager am = (ActivityManager) this
        .getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> appList = am.getRunningTasks(5);
    if (appList != null && appList.size() > 0) {
      ActivityManager.RunningTaskInfo taskInfo = appList.get(0);
      // Only the top task is checked: the process stays alive when that task's base activity is in
      // this package and at least one activity is running.
      if (!taskInfo.baseActivity.getPackageName().equals(getPackageName()) || taskInfo.numRunning <= 0) {
        shouldKill = true;
      } else {
        shouldKill = false;
      }
    }
    if (shouldKill) {
      android.os.Process.killProcess(android.os.Process.myPid()); 
    }
  }
  
  @Override
  protected void onNewIntent(Intent newIntent) {
    super.onNewIntent(newIntent);
    // Kept in the field only; getIntent is not updated.
    this.intent = newIntent;
    if (this.intent.getStringExtra(FROM_KEY) != null
        && this.intent.getStringExtra(FROM_KEY).equals(
            "from_welcome_screen")) {
      accountNames = Variables.userInfo.getKeys();
    } else {
      loadAccountList();
    }

    // getExtras() is null when the intent carries no extras. That throws here, and the fallback
    // then defaults to true. If extras exist but the key is missing, the result is also true.
    try {
      showDesktopAfterLogin = this.intent.getExtras().getBoolean(
          "showDesktopAfterLogin", true);
    } catch (Exception e) {
      showDesktopAfterLogin = this.intent.getBooleanExtra(
          "showDesktopAfterLogin", true);
    }

    // Same account-manager handling as onCreate, but the activity stack is not cleared and
    // updateInput is not called.
    if (showDesktopAfterLogin
        && this.intent.getBooleanExtra("key_from_am_boolean", false)) {
      showDesktopAfterLogin = false;

      switch (this.intent.getIntExtra("key_am_mode_int", MODE_NORMAL)) {
      case MODE_NORMAL:
        accountInput.setEnabled(true);
        break;

      case MODE_ALTERNATE:
        accountInput.setEnabled(false);
        accountInput
            .setText(this.intent.getStringExtra("key_am_account_name_string"));
        Methods.showToast(RenrenApplication.getApplication().getResources().getString(
                R.string.not_your_account1), true);
        break;
      }
    }
    sharedText2 = this.intent.getStringExtra(Intent.EXTRA_TEXT);
    // phoneNumberExtra still comes from the creating intent, so a number given at creation keeps
    // priority over a new default account.
    if (!TextUtils.isEmpty(phoneNumberExtra)) {
      initInputFields(phoneNumberExtra);
    } else {
      initInputFields(Variables.deviceInfo);
    }
    
  }
  
  @Override
  protected void onPause(){
    List<ActivityManager.RunningTaskInfo> appList;
    ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
    appList = am.getRunningTasks(5);
    // Only when FROM_KEY is absent: the activity finishes when the top task's base activity has
    // another package name than the fixed string compared here.
    if (intent.getStringExtra(FROM_KEY) == null
        && appList != null && appList.size() > 0) {
      ActivityManager.RunningTaskInfo taskInfo = appList.get(0);
      // 判断第一个应用是否是当前应用
      if (!taskInfo.baseActivity.getPackageName().equals("com.meltavex.concept.android")) {
        finish();
      }
    }
    super.onPause();
  }
  
  
  @Override
  protected void onResume() {
    super.onResume();
    Variables.finishOtherActivities(this);
    
    // The splash fades in again on resume only while the login panel is closed.
    if (!panelOpen){
      splashLayout.startAnimation(fadeInAnimation);
    }
  }
  
  @Override
  protected void onStop() {
    super.onStop();
  }
  
  // 初始化帐号、密码输入框与登陆按钮
  private void initInputFields(String accountId) {
    // Called from onFriendsLoaded and onNewIntent; each call replaces the click listeners set
    // before.
    accountInput.setListener(listener);
    
    if (accountId != null){
      accountInput.setText(accountId);
      // Puts the cursor after the text: for "abc" the selection is at 3.
      accountInput.setSelection(accountId.length());
    }
    
    // 点击帐号框的事件
    accountInput.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        // Showing the keyboard needs a window token. Before the view is attached, the click is ignored.
        if (accountInput.getWindowToken() != null) {
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(accountInput, 0);
        }
      }
    });
    // 点击验证码图片重新加载
    captchaImage.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        refreshCaptcha(captchaUrl);
      }
    });

    passwordInput.setNextFocusDownId(R.id.login_button);
    passwordInput.setNextFocusRightId(R.id.login_button);
    
    loginButton = (Button) findViewById(R.id.login_view);
    // 登陆操作
    loginButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Account and captcha are trimmed but the password is not, so its spaces count.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String captcha = captchaInput.getText().toString().trim();
        // An empty or hidden captcha leaves verifyToken unchanged from earlier attempts.
        if (captchaLayout.getVisibility() == View.VISIBLE && captcha.length() > 0) {
          verifyToken = captcha;
        }
        progressDialog.show();
        // The password is sent as its Md5 hash, and the reply arrives in loginStatusListener.
        ServiceProvider.loginUser(account, com.meltavex.concept.utils.Md5.toMd5(password), 1, verifyToken, WelcomeActivity.this, loginStatusListener);
      }
    });
  }
  
  /**
   * 自动登陆
   */
  private void startAutoLogin(){
    // Shown through runOnUiThread, so this method may be called from a background thread.
    runOnUiThread(new Runnable(){
      @Override
      public void run() {
        progressDialog.show();
      }
    });
    verifyToken = null;
    // Variables.password is passed unchanged, without the hashing done by the login button.
    ServiceProvider.loginUser(Variables.account, Variables.password, 1, verifyToken, this, loginStatusListener);
  }
  
  /**
   * 解冻账户逻辑
   * @param accountId 冻结的账号
   */
  private void showUnfreezeDialog(final String accountId) {
    if (this.currentDialog != null) {
      this.currentDialog.dismiss();
    }
    // Built with the application context instead of this activity, and kept in currentDialog so
    // the next dialog can dismiss it.
    this.currentDialog = new RenrenConceptDialog.Builder(
        RenrenApplication.getApplication())
        .setTitle(R.string.dialog_unfreezing_title)
        .setMessage(R.string.dialog_unfreezing_content)
        .setPositiveButton("\u89e3\u51bb",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              }
            })
        .setNegativeButton("\u53d6\u6d88",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                
              }
            }).create();
    this.currentDialog.show();
  }
  
}
