/*
 * Shows a first-run guide screen of image pages inside a DirectorView, with a hint image that
 * bounces sideways, and sends the user on when the start button is pressed. onCreate reads the
 * intent flag, sizes the pages from screen density, builds the page views and creates the bounce
 * animation. Only then does it register this activity as page listener, so scroll callbacks always
 * find the animation. Scroll, pause and resume callbacks hide or restart the hint. The start click
 * either just closes the screen, or loads saved accounts into the static Variables and
 * ServiceProvider fields and opens the desktop for a default account or the welcome screen
 * otherwise.
 */
package com.meltavex.concept.android.loginfree;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * 新的引导界面
 * 
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, DirectorView.OnPageChangeListener {

    /**
     * Boolean intent extra key; when true the start button only finishes this activity instead of
     * choosing the next screen.
     */
    private static String VERSION_INTRO_EXTRA = "is_from_version_intro";

    private LinearLayout   container;
    private DirectorView   director;
    private Button         startButton;
    private ImageView      animatedImage;

    /**
     * Shared by every right-side page view built in onFriendsLoaded, so it must be created before
     * that call.
     */
    private LayoutParams   pageParams;
    private int            pageHeight   = 0;
    private boolean        fromVersionIntro = false;

    /**
     * Built once in onCreate and reused each time the hint restarts; onLoadFailed reapplies its
     * duration, interpolator and repeat settings on every call.
     */
    private TranslateAnimation bounceAnimation;
    /**
     * Pixel x-offsets for bounceAnimation, derived from a 10dp unit in onCreate; at density 2.0
     * they are -40 and 60.
     */
    private int                translateFrom,
                               translateTo, // 滑动动画参数
            baseOffset;

    @Override
    public final void onScrolled(int diff) {

        // Hides the hint once the reported scroll difference is -80 or less and brings it back for
        // any larger value; for example -100 cancels it while -50 restarts it if hidden. isShown
        // also turns false when an ancestor is hidden, so each branch only acts on a change of
        // state.
        if (diff <= -80) {
            if (animatedImage.isShown()) {
                cancelImageAnimation();
            }
        } else {
            if (!animatedImage.isShown()) {
                onLoadFailed();
            }
        }
    }

    @Override
    public final void onPageChanged() {

    }

    @Override
    public void onClick(View v) {

        // Only the start button is handled; clicks from any other view fall through without
        // effect.
        switch (v.getId()) {
            case R.id.start :
                if (fromVersionIntro) {
                    finish();
                } else {
                    /**
                     * 处理新版引导界面第一次安装时的逻辑判断。判断完逻辑后直接进入程序主界面
                     * 
                     **/
                    Variables.deviceInfo = "";
                    // deviceInfo was cleared just above so it only keeps an account flagged in
                    // this load. If the DAO lookup throws, the exception is only printed and the
                    // loop below reads whatever Variables.userInfo already held.
                    try {
                        Variables.userInfo = ((AccountDAO) DAOFactory
                                .getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                                .getUserInfo(getApplicationContext());
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }

                    String[] keys = Variables.userInfo.getKeys();
                    String tmpName = null;
                    // Keys are visited in getKeys order and the first account whose isdefault is
                    // the string "1" wins and ends the method; non-default accounts seen before it
                    // with last_login 1 overwrite deviceInfo in turn, so the last such one counts.
                    for (int i = 0; i < keys.length; i++) {
                        JsonObject jo = Variables.userInfo.getJsonObject(keys[i]);
                        if (jo.getString("isdefault").equals("1")) {
                            Variables.userId = jo.getNum("uid");
                            Variables.account = jo.getString("account");
                            Variables.password = jo.getString("pwd");
                            Variables.ticket = jo.getString("ticket");
                            Variables.webTicket = jo.getString("web_ticket");
                            Variables.userName = jo.getString("name");
                            ServiceProvider.sessionKey = jo.getString("sessionkey");
                            ServiceProvider.secretKey = jo.getString("srt_key");
                            // A missing session key is turned into an empty string so later
                            // readers get a non-null value.
                            if (ServiceProvider.sessionKey == null) {
                                ServiceProvider.sessionKey = "";
                            }
                            try {
                                tmpName = ((AccountDAO) DAOFactory
                                        .getInstance().getDAO(
                                                DAOFactory.DAOTYPE.ACCOUNT))
                                        .getName(getApplicationContext());
                            } catch (NotFoundDAOException e) {
                                e.printStackTrace();
                            }
                            // The extras mark this start as an automatic login; the name is added
                            // only when the account DAO returned one.
                            Intent intent = new Intent(this,
                                    NewDesktopActivity.class);
                            intent.putExtra("autoLogin", true);
                            intent.putExtra("from_login", true);
                            intent.putExtra("from", "from_welcome_screen");
                            if (tmpName != null) {
                                intent.putExtra("name", tmpName);
                            }
                            startActivity(intent);
                            finish();
                            return;
                        } else {
                            if ((int) jo.getNum("last_login") == 1) { // 找到上次登陆账户，设置给deviceInfo
                                Variables.deviceInfo = jo.getString("account");
                            }
                        }
                    }
                    // Reached only when no account is default; deviceInfo then holds the account
                    // of the last entry with last_login 1, or stays empty.
                    Intent intent = new Intent(this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This local shadows the field of the same name, so the field is written through this; a
        // missing extra leaves it false.
        Intent fromVersionIntro = getIntent();
        if (fromVersionIntro != null) {
            this.fromVersionIntro = fromVersionIntro.getBooleanExtra(
                    VERSION_INTRO_EXTRA, false);
        }

        setContentView(R.layout.new_guid_activity);

        container = (LinearLayout) findViewById(R.id.container);
        container.setBackgroundResource(R.drawable.new_user_guide_bg);


        animatedImage = (ImageView) findViewById(R.id.animation);

        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // applyDimension multiplies by the density, so 10dp is 20px at density 2.0, 15px at 1.5
        // and 10px at 1.0.
        int px10 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        translateFrom = -2 * px10;
        translateTo = 3 * px10;
        float d = metrics.density;
        int uriy = 24 * px10;

        // Page height in 10dp units depends on density: 22 units at exactly 1.5 (330px), 20 below
        // it (200px at 1.0), 24 above it (480px at 2.0). scaleHeight uses the same mapping.
        if (d == 1.5f) {
            uriy = 22 * px10;
        } else if (d < 1.5f) {
            uriy = 20 * px10;
        }

        pageHeight = uriy;
        pageParams = new LayoutParams(LayoutParams.FILL_PARENT, pageHeight);

        // Needs container and pageParams set above, since it adds the built view to the container
        // and gives the right-side views pageParams.
        onFriendsLoaded();

        bounceAnimation = new TranslateAnimation(translateFrom, translateTo, 0,
                0);

        // Registered last so onScrolled cannot run before bounceAnimation exists.
        director.setOnPageChangeListener(this);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Stops the hint while the screen is not in front; onResume restarts it.
        cancelImageAnimation();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // director is null until onCreate builds it; the hint is restarted only on the first page.
        if (null != director && director.getCurrentPage() == 0) {
            onLoadFailed();
        }
    }

    /**
     * Same read as onCreate: the flag stays false when there is no intent or no extra.
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        if (intent != null) {
            fromVersionIntro = intent.getBooleanExtra(VERSION_INTRO_EXTRA, false);
        }
    }

    /**
     * Builds the page view with five left images stretched to fit and five right images anchored
     * at the top with the density-based height, then appends it to the container.
     */
    private void onFriendsLoaded() {

        director = new DirectorView(this);

        final int leftImageCount = 5;
        final int rightImageCount = 5;

        ImageView iv;
        for (int i = 0; i < leftImageCount; i++) {
            iv = new AutoAttachRecyclingImageView(this);
            iv.setScaleType(ScaleType.FIT_XY);

            director.addLeftView(iv);
        }

        for (int i = 0; i < rightImageCount; i++) {
            iv = new AutoAttachRecyclingImageView(this);
            iv.setScaleType(ScaleType.FIT_START);
            iv.setLayoutParams(pageParams);

            director.addRightView(iv);
        }

        container.addView(director);
    }

    private void onLoadFailed() {

        // Each call resets the image, makes it visible and reattaches the shared animation: 420ms
        // per sweep from translateFrom to translateTo, reversing forever, easing at both ends.
        animatedImage.setImageResource(R.drawable.new_user_guide_slip);
        animatedImage.setVisibility(View.VISIBLE);

        bounceAnimation.setDuration(420);
        bounceAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        bounceAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        bounceAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        animatedImage.setAnimation(bounceAnimation);
        bounceAnimation.start();
    }

    private void cancelImageAnimation() {

        Animation animation;
        // Only acts when an animation is attached; it then clears the image and removes the view
        // from layout, which makes isShown false so onScrolled can restart it.
        if ((animation = animatedImage.getAnimation()) != null) {
            animation.cancel();
            animatedImage.setImageDrawable(null);
            animatedImage.setVisibility(View.GONE);
        }
    }

    /**
     * 根据保存的账户信息跳转：
     * 有默认账户时直接进入NewDesktopActivity;
     * 否则转到WelcomeActivity;
     * 来自版本介绍时直接关闭。
     * */
    private void onNetworkError() {

        // Runs the same account selection and static field updates as the start click, so a change
        // to one must be mirrored in the other.
        if (!fromVersionIntro) {

            /**
             * 处理新版引导界面第一次安装时的逻辑判断。判断完逻辑后直接进入程序主界面
             * 
             **/
            Variables.deviceInfo = "";
            try {
                Variables.userInfo = ((AccountDAO) DAOFactory.getInstance()
                        .getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                        .getUserInfo(getApplicationContext());
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }

            String[] keys = Variables.userInfo.getKeys();
            String tmpName = null;
            for (int i = 0; i < keys.length; i++) {
                JsonObject jo = Variables.userInfo.getJsonObject(keys[i]);
                if (jo.getString("isdefault").equals("1")) {
                    Variables.userId = jo.getNum("uid");
                    Variables.account = jo.getString("account");
                    Variables.password = jo.getString("pwd");
                    Variables.ticket = jo.getString("ticket");
                    Variables.webTicket = jo.getString("web_ticket");
                    Variables.userName = jo.getString("name");
                    ServiceProvider.sessionKey = jo.getString("sessionkey");
                    ServiceProvider.secretKey = jo.getString("srt_key");
                    if (ServiceProvider.sessionKey == null) {
                        ServiceProvider.sessionKey = "";
                    }
                    try {
                        tmpName = ((AccountDAO) DAOFactory.getInstance()
                                .getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                                .getName(getApplicationContext());
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(this, NewDesktopActivity.class);
                    intent.putExtra("autoLogin", true);
                    intent.putExtra("from_login", true);
                    intent.putExtra("from", "from_welcome_screen");
                    if (tmpName != null) {
                        intent.putExtra("name", tmpName);
                    }
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    if ((int) jo.getNum("last_login") == 1) { // 找到上次登陆账户，设置给deviceInfo
                        Variables.deviceInfo = jo.getString("account");
                    }
                }
            }
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Returns the page height for a density and a pixel unit with the same thresholds as onCreate;
     * density 3.0 with a 30px unit gives 24 * 30 = 720.
     */
    private static int scaleHeight(final float density, final int unit) {

        return density == 1.5f ? 22 * unit : (density < 1.5f ? 20 * unit : 24 * unit);
    }
}
