/*
 * Activity that shows a floating name card: a frame with cover, avatar, name, subtitle and two
 * action buttons, a small button panel under it, and a transparent full-screen background. The
 * static entry points pack intent extras; onCreate builds the layout in code, reads the extras,
 * picks a CardContentView by type and calls its loadData. Results come back through the listener
 * callbacks, which post NameCardDialog$2 and $7 to a handler. $2 fills the views and calls
 * onLoadFailed, which inserts the card body and slides the frame up and the panel down. Back, the
 * back button or a background tap run onSearchStarted, which reverses the slides; its listeners
 * close the card.
 */
package com.meltavex.concept.android.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupContentView;
import com.meltavex.concept.android.profile.card.CardContentView;
import com.meltavex.concept.android.profile.card.CardContentView$OnGetDataBackListener;
import com.meltavex.concept.android.profile.card.UserContentView;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RoundedImageView;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class NameCardDialog extends BaseActivity implements View.OnClickListener, CardContentView$OnGetDataBackListener {

    /**
     * Opens a type 0 card; open then sends from as 0, because only type 2 keeps its from value.
     */
    public static void start(Context context, long uid, String name, int type) {
        open(context, uid, false, name, -1, 0, 1);
    }

    /**
     * Opens a type 2 card, which onCreate backs with LbsGroupContentView; from 2 is kept, because
     * the type is 2.
     */
    public static void startCard(Context context, long uid, String name, int type, int source) {
        open(context, uid, false, name, -1, 2, 2);
    }

    /**
     * Passes from 1 to open, which keeps it only when type is 2.
     */
    private static void launch(Context context, long uid, boolean isOwner, String name, int joinState, int type) {
        open(context, uid, false, name, -1, type, 1);
    }

    public static void open(Context context, long uid, boolean isOwner, String name, int joinState, int type, int from) {
        // When uid equals Variables.userId, UserFragment.show is used and no card is
        // opened.
        if (uid == com.meltavex.concept.android.utils.Variables.userId) {
            UserFragment.show(context, uid, name);
            return;
        }
        // Only type 2 cards carry the caller's from into INTENT_FROM; every other type sends 0.
        // For example, start's from 1 arrives as 0.
        if (type == 2) {
            startActivityWithAnimation(context, uid, isOwner, name, joinState, type, from);
        } else {
            startActivityWithAnimation(context, uid, isOwner, name, joinState, type, 0);
        }
    }

    private static int typeUnknown;
    private static int typeUser = 1;
    private static int typeGroup = 2;
    private static int typeNone;

    private static int joinStateOpen = 1;
    private static int joinStateClosed = 2;

    /**
     * Extra keys written by startActivityWithAnimation and read by onCreate and parseExtras; both
     * sides must use the same keys.
     */
    public static final String INTENT_USER_ID = "uid";
    public static final String INTENT_USER_NAME = "name";
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_IS_OWNER = "isowner";
    public static final String INTENT_JOIN_TYPE = "joinType";
    public static final String INTENT_FROM = "from";

    /**
     * Full-screen clickable root. Its children, in the order added, are the transparent
     * background, the content container, the card frame and the button panel, and later children
     * draw over earlier ones.
     */
    RelativeLayout rootLayout;
    FrameLayout cardFrame;
    RelativeLayout contentContainer;
    LinearLayout contentPanel;
    View backgroundView;

    private int cardWidth;//名片宽度
    private int headerHeight;
    /**
     * Stays -1 until onLoadFailed reads the body height; onSearchStarted and onNetworkError treat
     * any value <= 0 as "no body shown".
     */
    int cardHeight = -1;//名片的高度
    /**
     * Read from the panel in onLoadFailed. It is the panel's slide distance and is subtracted from
     * cardHeight to get the frame's slide distance.
     */
    int panelHeight = 0;//名片下方内容的高度

    RelativeLayout.LayoutParams frameParams;
    RelativeLayout.LayoutParams containerParams;
    RelativeLayout.LayoutParams contentParams;

    /**
     * Both margins are computed once in onCreate. The animation listeners build new margins from
     * these plus or minus their offset, so each target is measured from the starting position.
     */
    int frameTopMargin;
    int panelTopMargin;

    /**
     * Supplies the card body, the button listeners and the data. It is null for any type other
     * than 0, 1 or 2; then no body is ever added and cardHeight stays -1.
     */
    CardContentView contentView;

    ImageView backButton;
    CoverViewV2 coverView;
    RoundedImageView avatarView;
    TextView nameView;
    private TextView subtitleView;
    ImageButton leftButton;
    ImageButton rightButton;

    private long userId;
    private String userName;
    private boolean isOwner;
    private int joinType;

    private int contentType;
    private int fromSource;

    private int defaultAvatarRes;

    /**
     * Shared by the reveal and dismiss slides; once lowered to 180 for a short card, it stays 180
     * for dismissal too.
     */
    int animDuration = 300;
    /**
     * Body view created in onCreate but attached to contentContainer only by onLoadFailed.
     */
    View cardContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);

        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setClickable(true);
        setContentView(rootLayout);
        // Stretches the window to full screen, so the transparent background can take taps
        // anywhere outside the card.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 加一个矩形用于点击事件的响应
        backgroundView = new View(this);
        backgroundView.setId(R.id.dialog_id_root);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        // Reuses rootParams, the MATCH_PARENT params of the root, so the background covers the
        // whole root.
        backgroundView.setLayoutParams(rootParams);
        rootLayout.addView(backgroundView);

        //布局的一些参数
        cardWidth = Methods.dpToPx(282);
        headerHeight = Methods.dpToPx(40);

        contentContainer = new RelativeLayout(this);
        // Clickable, so taps on the revealed body are consumed and never reach the background
        // beneath, which would dismiss the card.
        contentContainer.setClickable(true);
        contentContainer.setId(R.id.dialog_id_content_container);

        // 添加内容区域
        containerParams = new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentContainer.setLayoutParams(containerParams);
        rootLayout.addView(contentContainer);
        
        // 添加卡片
        int cardFrameHeight = Methods.dpToPx(170);
        cardFrame = (FrameLayout) inflater.inflate(R.layout.name_card_frame, null);
        cardFrame.setClickable(true);
        cardFrame.setOnClickListener(new NameCardDialog$1(this));
        cardFrame.setId(R.id.dialog_id_card_frame);
        frameParams = new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Top margin
        frameTopMargin = (int) ((Variables.screenLongSide - cardFrameHeight - headerHeight) / 2f + 0.5);
        frameParams.setMargins(0, frameTopMargin, 0, 0);
        cardFrame.setLayoutParams(frameParams);
        rootLayout.addView(cardFrame);
        
        //添加主页按钮面板
        contentPanel = (LinearLayout) inflater.inflate(R.layout.name_card_panel, null);
        contentPanel.setId(R.id.dialog_name_card_panel);
        contentParams = new RelativeLayout.LayoutParams(cardWidth, headerHeight);
        // Puts the panel right under the frame; with the numbers above, 430 + 340 = 770.
        panelTopMargin = frameTopMargin + cardFrameHeight;
        contentParams.setMargins(0, panelTopMargin, 0, 0);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentPanel.setLayoutParams(contentParams);
        rootLayout.addView(contentPanel);

        // Extras written by startActivityWithAnimation. A missing type (-1) throws, because the
        // avatar and the content view below are chosen by it.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            userId = intent.getLong(INTENT_USER_ID);
            userName = intent.getString(INTENT_USER_NAME);
            contentType = intent.getInt(INTENT_TYPE, -1);
            isOwner = intent.getBoolean(INTENT_IS_OWNER);
            joinType = intent.getInt(INTENT_JOIN_TYPE, -1);
            fromSource = intent.getInt(INTENT_FROM, 0);

            if (contentType == -1) {
                throw new IllegalArgumentException("Set or create the type");
            }
        } else {
            finish();
        }
        // Type 2 gets the group default avatar; every other type gets the plain one.
        defaultAvatarRes = contentType == 2 ? R.drawable.common_photo_card_default_group : R.drawable.common_photo_card_default;

        // These lookups reach into the inflated frame and panel, which are already in the content
        // view through rootLayout.
        backButton = (ImageView) findViewById(R.id.dialog_iv_back);
        backButton.setOnClickListener(this);

        coverView = (CoverViewV2) findViewById(R.id.dialog_image_cover);
        coverView.setForCard();

        // A background tap goes to onClick, which starts dismissal.
        backgroundView.setOnClickListener(this);

        // 没有头像，设置默认值
        avatarView = (RoundedImageView) findViewById(R.id.dialog_rounded_image_avatar);
        avatarView.setImageDrawable(getResources().getDrawable(defaultAvatarRes));

        nameView = (TextView) findViewById(R.id.dialog_tv_name);
        subtitleView = (TextView) findViewById(R.id.dialog_tv_action_info);

        leftButton = (ImageButton) findViewById(R.id.dialog_ib_action_left);
        rightButton = (ImageButton) findViewById(R.id.dialog_ib_action_right);

        // Types 0 and 1 share the user view, and type 2 gets the group view with the join and
        // source extras.
        if (contentType == 0 || contentType == 1) {
            contentView = new UserContentView(this, userId, userName);
        } else if (contentType == 2) {
            contentView = new LbsGroupContentView(this, userId, userName, isOwner, joinType, fromSource);
        } else {
            contentView = null;
        }

        if (contentView != null) {
            // Only the group view is given the left button itself, before the general listener
            // setup below.
            if (contentView instanceof LbsGroupContentView) {
                ((LbsGroupContentView) contentView).setActionButton(leftButton);
            }
            // 初始化card body，但此时还不显示
            cardContent = contentView.createView();
            // Default listeners; addTextAction and addIconAction can replace them, and
            // NameCardDialog$2 sets them again when data arrives.
            rightButton.setOnClickListener(contentView.getProfileClickListener());
            leftButton.setOnClickListener(contentView.getPrimaryClickListener());
            contentView.setActionIcon(leftButton);

            contentView.onHide();
        }
        // Shows the name from the intent until onCardDataLoaded supplies a non-empty one.
        nameView.setText(userName);
        LoadOptions options = new LoadOptions();
        options.loadingResId = R.drawable.common_photo_card_default_cover;
        options.failResId = R.drawable.common_photo_card_default_cover;
        coverView.loadImage("", options, null);

        if (contentView != null) {
            // Starts the content view's load; results come back through onCardDataLoaded and
            // onCoverLoaded.
            contentView.loadData();
        }
        StatisticsManager.logNoopEvent("1");
    }

    /**
     * The same extras parsing as in onCreate: it throws on a missing type and finishes when there
     * are no extras.
     */
    private void parseExtras(Bundle bundle) {
        if (bundle != null) {
            userId = bundle.getLong(INTENT_USER_ID);
            userName = bundle.getString(INTENT_USER_NAME);
            contentType = bundle.getInt(INTENT_TYPE, -1);
            isOwner = bundle.getBoolean(INTENT_IS_OWNER);
            joinType = bundle.getInt(INTENT_JOIN_TYPE, -1);
            fromSource = bundle.getInt(INTENT_FROM, 0);

            if (contentType == -1) {
                throw new IllegalArgumentException("Set or create the type");
            }
        } else {
            finish();
        }
    }

    /**
     * Default cover load followed by the content view's data request, the same steps that end
     * onCreate.
     */
    private void loadDefaultCover() {
        LoadOptions options = new LoadOptions();
        options.loadingResId = R.drawable.common_photo_card_default_cover;
        options.failResId = R.drawable.common_photo_card_default_cover;
        coverView.loadImage("", options, null);

        if (contentView != null) {
            contentView.loadData();
        }
    }

    /**
     * Repeats onCreate's view lookups and content view setup. It needs backgroundView and
     * defaultAvatarRes already set, and the frame and panel already in the content view.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.dialog_iv_back);
        backButton.setOnClickListener(this);

        coverView = (CoverViewV2) findViewById(R.id.dialog_image_cover);
        coverView.setForCard();

        backgroundView.setOnClickListener(this);

        // 没有头像，设置默认值
        avatarView = (RoundedImageView) findViewById(R.id.dialog_rounded_image_avatar);
        avatarView.setImageDrawable(getResources().getDrawable(defaultAvatarRes));

        nameView = (TextView) findViewById(R.id.dialog_tv_name);
        subtitleView = (TextView) findViewById(R.id.dialog_tv_action_info);

        leftButton = (ImageButton) findViewById(R.id.dialog_ib_action_left);
        rightButton = (ImageButton) findViewById(R.id.dialog_ib_action_right);

        if (contentType == 0 || contentType == 1) {
            contentView = new UserContentView(this, userId, userName);
        } else if (contentType == 2) {
            contentView = new LbsGroupContentView(this, userId, userName, isOwner, joinType, fromSource);
        } else {
            contentView = null;
        }

        if (contentView != null) {
            if (contentView instanceof LbsGroupContentView) {
                ((LbsGroupContentView) contentView).setActionButton(leftButton);
            }
            // 初始化card body，但此时还不显示
            cardContent = contentView.createView();
            rightButton.setOnClickListener(contentView.getProfileClickListener());
            leftButton.setOnClickListener(contentView.getPrimaryClickListener());
            contentView.setActionIcon(leftButton);

            contentView.onHide();
        }
        nameView.setText(userName);
    }

    /**
     * The same type-to-view mapping as onCreate: 0 and 1 give a UserContentView, 2 an
     * LbsGroupContentView, anything else null.
     */
    private CardContentView createCardContentView() {
        if (contentType == 0 || contentType == 1) {
            return new UserContentView(this, userId, userName);
        } else if (contentType == 2) {
            return new LbsGroupContentView(this, userId, userName, isOwner, joinType, fromSource);
        } 
        return null;
    }

    /**
     * Back is ignored only while the reveal slide has started and not ended. Dismissal itself
     * guards against running twice in onSearchStarted.
     */
    @Override
    public void onBackPressed() {
        // 在动画结束之前,不接收back消息
        if (frameAnimation == null || !frameAnimation.hasStarted() || frameAnimation.hasEnded()) {
            onSearchStarted();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the background and the back button start dismissal; any other view routed here is
        // ignored.
        switch (v.getId()) {
            case R.id.dialog_id_root:
            case R.id.dialog_iv_back:
                onSearchStarted();
                break;
        }
    }

    /**
     * Together with addIconAction, lets the content view replace the image and listener of the
     * right or left button. Both do nothing while the buttons have not been looked up yet.
     */
    @Override
    public final void addTextAction(int textResId, View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setImageResource(textResId);
            rightButton.setOnClickListener(listener);
        }
    }

    @Override
    public final void addIconAction(int iconResId, View.OnClickListener listener) {
        if (leftButton != null) {
            leftButton.setImageResource(iconResId);
            leftButton.setOnClickListener(listener);
        }
    }

    /**
     * Posts NameCardDialog$7, so the cover is applied on the thread of RenrenApplication's
     * handler, not the caller's.
     */
    @Override
    public final void onCoverLoaded(CoverModel coverModel) {
        RenrenApplication.getHandler().post(new NameCardDialog$7(this, coverModel));
    }

    /**
     * Runs the base transition only on exit; on entry, startActivityWithAnimation has already
     * played PICTURE_SHOW on the calling activity.
     */
    @Override
    public final void transitionIfEnabled(boolean isExit) {
        if (isExit) {
            super.transitionIfEnabled(isExit);
        }
    }

    /**
     * Reveal slide of the card frame; onBackPressed checks its state.
     */
    TranslateAnimation frameAnimation;

    TranslateAnimation panelAnimation;//下方面板的动画

    /**
     * Attaches the card body and slides it into view. The container's top margin is the panel's
     * bottom minus cardHeight, so the body ends where the panel ends. The frame then moves up by
     * cardHeight - panelHeight and the panel moves down by panelHeight. For example, with
     * cardHeight 300 and panelHeight 80 the offset is 220: the frame's bottom rises from the
     * panel's top to 300 above the panel's bottom, which is the body's top, and the panel's top
     * drops to the body's bottom.
     */
    void onLoadFailed() {
        if (cardContent != null) {
            // The panel's laid-out height, which onCreate fixes at 40dp through contentParams.
            panelHeight = contentPanel.getHeight();
            // 默认card高度
            cardContent.measure(View.MeasureSpec.AT_MOST, 0);
            int origTop = contentPanel.getBottom();
            // The body height comes from the content view, not from the measure call above it.
            cardHeight = contentView.measureHeight();

            ViewGroup.LayoutParams cardLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // getBottom() holds a value only after the first layout pass; before it, the bottom
            // reads 0 and the margin would be negative.
            containerParams.setMargins(0, origTop - cardHeight, 0, 0);
            cardContent.setLayoutParams(cardLayout);
            contentContainer.setLayoutParams(containerParams);
            contentContainer.requestLayout();
            // The body is added after its params are set; the container's margin was set just
            // before.
            contentContainer.addView(cardContent);
            
            // A zero or negative height still adds the body but skips both slides, and cardHeight
            // <= 0 then makes dismissal finish at once.
            if (cardHeight >0) {
                //动画结束后的偏移量
                int offset = cardHeight - panelHeight;

                // 名片较矮时缩短动画时间
                if (cardHeight <= Methods.dpToPx(102)) {
                    animDuration = 180;
                }
                frameAnimation = new TranslateAnimation(0, 0, 0, -offset);//上移
                // Keeps the moved image after the slide ends, until NameCardDialog$3 moves the
                // real layout by the same offset. That way the drawn and the touchable positions
                // agree.
                frameAnimation.setFillAfter(true);
                frameAnimation.setDuration(animDuration);
                frameAnimation.setInterpolator(new DecelerateInterpolator());
                // This listener also removes the back and background click listeners while the
                // slide runs.
                frameAnimation.setAnimationListener(new NameCardDialog$3(this, offset));
                cardFrame.startAnimation(frameAnimation);

                // The panel slides by its own height, so its top lands where its bottom was.
                int panelOffset = panelHeight;
                panelAnimation = new TranslateAnimation(0, 0, 0, panelOffset);
                panelAnimation.setFillAfter(true);
                panelAnimation.setDuration(animDuration);
                panelAnimation.setInterpolator(new DecelerateInterpolator());
                panelAnimation.setAnimationListener(new NameCardDialog$4(this, panelOffset));
                contentPanel.startAnimation(panelAnimation);
            }
        }
    }

    /**
     * Replays the reveal slides with cardHeight and panelHeight from an earlier onLoadFailed. It
     * does not attach the body, and it does nothing while cardHeight is -1 or 0.
     */
    private void onNetworkError() {
        if (cardHeight > 0) {
            
            //动画结束后的偏移量
            int offset = cardHeight - panelHeight;
            
            // 名片较矮时缩短动画时间
            if (cardHeight <= Methods.dpToPx(102)) {
                animDuration = 180;
            }
            frameAnimation = new TranslateAnimation(0, 0, 0, -offset);//上移
            frameAnimation.setFillAfter(true);
            frameAnimation.setDuration(animDuration);
            frameAnimation.setInterpolator(new DecelerateInterpolator());
            frameAnimation.setAnimationListener(new NameCardDialog$3(this, offset));
            cardFrame.startAnimation(frameAnimation);

            int panelOffset = panelHeight;
            panelAnimation = new TranslateAnimation(0, 0, 0, panelOffset);
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(animDuration);
            panelAnimation.setInterpolator(new DecelerateInterpolator());
            panelAnimation.setAnimationListener(new NameCardDialog$4(this, panelOffset));
            contentPanel.startAnimation(panelAnimation);
        }
    }

    /**
     * Loads url into the given view at a square target size taken from the avatar dimension
     * resource; the type's default avatar shows when loading fails.
     */
    protected final void loadAvatar(RoundedImageView view, String url) {
        Resources r = RenrenApplication.getApplication().getResources();
        int avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r.getDimension(R.dimen.common_photo_card_avatar_size), r.getDisplayMetrics());
        LoadOptions options = new LoadOptions();
        options.failResId = defaultAvatarRes;
        options.setTargetSize(avatarSize, avatarSize);
        view.loadImage(url, options, null);
    }

    /**
     * Builds a one-span string whose placeholder text is drawn as the subtitle icon. The drawable
     * needs bounds, here its intrinsic size, because ImageSpan draws it within bounds that start
     * empty.
     */
    private static SpannableString createIconSpan(int resId) {
        SpannableString span = new SpannableString("[icon]");
        Drawable icon = VarComponent.getResources().getDrawable(R.drawable.common_photo_card_subtitle);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        span.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Null or empty keeps the current subtitle. For type 2 the text is rebuilt as icon, space,
     * name, and clearing it first stops append from adding to an earlier subtitle.
     */
    public final void setSubtitle(String subname) {
        if (!TextUtils.isEmpty(subname)) {
            if (contentType == 2) {
                subtitleView.setText("");
                subtitleView.append(createIconSpan(0));
                subtitleView.append(" ");
                subtitleView.append(subname);
            } else {
                subtitleView.setText(subname);
            }
        }
    }

    /**
     * Dismiss slides; panelDismissAnimation is checked, so a second back press or tap during
     * dismissal does nothing.
     */
    private TranslateAnimation frameDismissAnimation;//点击返回――>动画
    private TranslateAnimation panelDismissAnimation;//点击返回――>动画

    /**
     * Dismisses the card by reversing the reveal: the frame moves down by cardHeight - panelHeight
     * and the panel up by panelHeight. NameCardDialog$5 and $6 then settle the layout and close
     * the card. With the reveal example, 220 and 80 bring both back to their onCreate positions.
     */
    private void onSearchStarted() {
        // 名片高度未知或为0时.关闭名片
        if (cardHeight <= 0) {
            finishActivity(false);
        } else {
            // Starts nothing while the panel's dismiss slide is running.
            if (panelDismissAnimation == null || !panelDismissAnimation.hasStarted() || panelDismissAnimation.hasEnded()) {
                int offset = cardHeight - panelHeight;
                frameDismissAnimation = new TranslateAnimation(0, 0, 0, offset);
                frameDismissAnimation.setFillAfter(true);
                frameDismissAnimation.setDuration(animDuration);
                frameDismissAnimation.setInterpolator(new DecelerateInterpolator());
                frameDismissAnimation.setAnimationListener(new NameCardDialog$5(this, offset));
                cardFrame.startAnimation(frameDismissAnimation);

                int panelOffset = panelHeight;
                // Negative, so the panel slides up by its height, the reverse of its reveal slide.
                panelDismissAnimation = new TranslateAnimation(0, 0, 0, -panelHeight);
                panelDismissAnimation.setFillAfter(true);
                panelDismissAnimation.setDuration(animDuration);
                panelDismissAnimation.setInterpolator(new DecelerateInterpolator());
                panelDismissAnimation.setAnimationListener(new NameCardDialog$6(this, panelOffset));
                contentPanel.startAnimation(panelDismissAnimation);
            }
        }
    }

    /**
     * Packs every argument under the INTENT_* keys that onCreate reads and starts the card. The
     * PICTURE_SHOW transition is played only when the context is an Activity, because
     * AnimationManager applies it to one.
     */
    private static void startActivityWithAnimation(Context context, long uid, boolean isOwner, String userName,
                                                   int joinState, int type, int from) {
        Intent intent = new Intent(context, NameCardDialog.class);
        intent.putExtra(INTENT_USER_ID, uid);
        intent.putExtra(INTENT_USER_NAME, userName);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_IS_OWNER, isOwner);
        intent.putExtra(INTENT_JOIN_TYPE, joinState);
        intent.putExtra(INTENT_FROM, from);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimationManager.playActivityAnimation((Activity)context, true, AnimationManager.ActivityAnimationType.PICTURE_SHOW);
        }
    }

    /**
     * Posts NameCardDialog$2, which fills the views and starts the reveal through onLoadFailed.
     */
    @Override
    public final void onCardDataLoaded(final String name, final String subname, final String avatarUrl, final CoverModel coverModel) {
        RenrenApplication.getHandler().post(new NameCardDialog$2(this, name, subname, avatarUrl, coverModel));
    }
}
