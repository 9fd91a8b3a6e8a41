/*
 * Bottom navigation bar with four tabs and a publisher button in the middle, laid out as five
 * equal-width slots. The constructor runs initTabs, which reads a saved order of tab types from
 * SettingManager (written by setTabSequence) and builds one TabItem or ProfileItem per slot.
 * setupTabItem then gives each item its id, label, icons and click handler. A tab click goes
 * through setSelected, which resets every item to the unselected theme, themes the chosen one and
 * reports it to the listener. While the view is attached, two broadcast receivers keep the profile
 * tab's avatar or state icon in step with avatar and theme changes.
 */
package com.meltavex.concept.android.ui.newui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.RoundedImageView;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class NewDesktopTabHost extends ViewGroup {

    /**
     * Tab type codes: setTabSequence saves them per position, initTabs reads them back, and
     * setupTabItem and findTabItem choose an item by them.
     */
    public interface TabType {
        int TYPE_FIRST = 0;
        int TYPE_SECOND = 1;
        int TYPE_THIRD = 2;
        int TYPE_PROFILE = 3; /** 用户头像 */
    }

    private static final String LOG_TAG = "TABHOST";
    private static final int TAB_SLOT_COUNT = 2;
    /**
     * Number of tabs. A sequence string must be exactly this long, and onLayout splits the width
     * into this many slots plus one for the publisher button.
     */
    private static final int TAB_COUNT = 4;
    /**
     * One-letter codes for sequence strings such as "fcdm"; setTabSequence maps f, c, d and m to
     * TYPE_FIRST, TYPE_SECOND, TYPE_THIRD and TYPE_PROFILE.
     */
    private static final String SEQ_CODE_FEED = "f";
    private static final String SEQ_CODE_CHAT = "c";
    private static final String SEQ_CODE_DISCOVER = "d";
    private static final String SEQ_CODE_ME = "m";
    /**
     * Replaced in initTabs by the main_tab_height dimension in pixels; onMeasure uses it as the
     * exact height of the bar and of every child.
     */
    public int tabHeight = 135;
    private Rect touchRect;
    /**
     * Items in on-screen order from left to right, indexed by position rather than by type.
     */
    NewDesktopTabHost.TabItem[] tabItems;
    /**
     * Receives tab selections and publisher open and close events; setSelected calls it only when
     * it is non-null.
     */
    BaseLayout.TabItemClickListener tabItemClickListener;
    /**
     * Toggled by the publisher click handler and cleared by deselectPublisher; it tracks which
     * drawable the publisher button currently shows.
     */
    boolean publisherSelected = false;
    private ImageView publisherButton;

    public NewDesktopTabHost(Context context) {
        this(context, null);
    }

    public NewDesktopTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDesktopTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTabs(context);
    }

    private static String ACTION_CHANGE_THEME = "action_change_theme";
    private static String CURR_THEME_NAME_KEY = "curr_theme_name";
    /**
     * When a non-empty new_head_url arrives, updates the profile tab, but only under the default
     * theme. A missing isDefaultHead extra reads as 0, which means the URL is loaded; any other
     * value shows the bundled default profile picture.
     */
    private BroadcastReceiver headChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String newHeadUrl = intent.getStringExtra("new_head_url");
                int isDefaultHead = intent.getIntExtra("isDefaultHead", 0);
                if (!TextUtils.isEmpty(newHeadUrl)) {
                    NewDesktopTabHost.ProfileItem profileItem = null;
                    if (tabItems != null && tabItems.length > 0) {
                        for (TabItem item : tabItems) {
                            if (item.type == TabType.TYPE_PROFILE) {
                                profileItem = (ProfileItem) item;
                                break;
                            }
                        }
                    }

                    // Under other themes the avatar view is hidden behind the state icon, so the
                    // new URL is not applied here.
                    if (ThemeManager.getInstance().isDefaultTheme()) {
                        if (profileItem != null) {
                            if (isDefaultHead == 0) {
                                ((RoundedImageView) profileItem.icon).loadImage("", null, null);
                                loadAvatar((RoundedImageView) profileItem.icon,
                                        newHeadUrl);
                            } else {
                                profileItem.icon
                                        .setImageDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.tab_network_personal_default_profile_normal));
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Swaps between avatar and state icon when the theme changes. Under the default theme the
     * avatar is reloaded from Variables.headUrl.
     */
    private BroadcastReceiver themeChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Picks the first item whose type is TYPE_PROFILE; if the saved order has none, the
            // theme change has no effect on the bar.
            NewDesktopTabHost.ProfileItem profileItem = null;
            if (tabItems != null && tabItems.length > 0) {
                for (TabItem item : tabItems) {
                    if (item.type == TabType.TYPE_PROFILE) {
                        profileItem = (ProfileItem) item;
                        break;
                    }
                }
            }

            if (profileItem != null) {
                // The default theme shows the avatar, reloaded from Variables.headUrl. Other
                // themes show the state icon instead, and postInvalidate asks for a redraw because
                // the visibility changed.
                if (ThemeManager.getInstance().isDefaultTheme()) {
                    profileItem.profileStateIcon.setVisibility(View.GONE);
                    profileItem.icon.setVisibility(View.VISIBLE);
                    loadAvatar((RoundedImageView) profileItem.icon,
                            Variables.headUrl);
                } else {
                    profileItem.profileStateIcon.setVisibility(View.VISIBLE);
                    profileItem.icon.setVisibility(View.GONE);
                    postInvalidate();
                }
            }
        }
    };

    private void initTabs(Context context) {

        // getDimension returns pixels for the current density, so the default of 135 is only used
        // if this line is never reached.
        tabHeight = (int) getResources().getDimension(R.dimen.main_tab_height);
        String tabHeightString = "tabheight " + tabHeight;

        tabItems = new TabItem[TAB_COUNT];

        setBackgroundColor(0);
        // The background goes through ThemeManager so the active theme can supply its own version
        // of the drawable.
        ThemeManager.getInstance().applyToView(this, "setBackgroundDrawable",
                R.drawable.new_main_desktop_nav_bg, Drawable.class);

        // The publisher button is the first child added; the tab views follow in slot order.
        publisherButton = new ImageView(context);
        publisherButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ThemeManager.getInstance().applyToView(publisherButton,
                "setImageDrawable", R.drawable.tab_new_normal_publisher_default,
                Drawable.class);
        publisherButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opening swaps the icon before notifying the listener, and closing notifies
                // before swapping it back; the flag flips only after either branch.
                if (!publisherSelected) {
                    setPublisherSelected();
                    tabItemClickListener.onPublisherOpened();
                } else {
                    tabItemClickListener.onPublisherClosed();
                    setPublisherUnselected();
                }
                publisherSelected = !publisherSelected;
            }
        });
        publisherButton.setId(R.id.desktop_tab_bar_publisher);
        addView(publisherButton);

        // Each slot i gets the type stored at position i. A TYPE_PROFILE slot needs a ProfileItem
        // because that layout has an extra state icon and a rounded avatar.
        for (int i = 0; i < TAB_COUNT; i++) {
            final int v = SettingManager.getInstance().getIntArrayItem(i);
            if (v == TabType.TYPE_PROFILE) {
                tabItems[i] = new ProfileItem(context);
            } else {
                tabItems[i] = new TabItem(context);
            }
            tabItems[i].setType(v);
            // The index drives the background choice in refreshTheme: 0 gets the left-edge
            // drawable and 3 the right-edge one.
            tabItems[i].setIndex(i);
            Methods.trace("TABList", "tabs[" + i + "] = " + v);
            final TabItem tabItem = tabItems[i];
            setupTabItem(tabItem);

            // getView returns the root that was inflated and cached when the item was constructed.
            addView(tabItems[i].getView());

        }
    }

    private void setupTabItem(final TabItem tabItem) {
        // Each known type gets its own view id, label and a pair of selected and unselected icons.
        // An unknown type gets none of these, but its view still receives a click handler.
        switch (tabItem.getType()) {
        case TabType.TYPE_FIRST:
            tabItem.getView().setId(R.id.desktop_tab_bar_first);
            tabItem.setLabel(getResources().getString(R.string.desktop_tab_label_first));
            tabItem.setIconIds(R.drawable.tab_new_selected_contact,
                    R.drawable.tab_new_normal_contact);
            break;
        case TabType.TYPE_SECOND:
            tabItem.getView().setId(R.id.desktop_tab_bar_second);
            tabItem.setLabel(getResources().getString(R.string.desktop_tab_label_second));
            tabItem.setIconIds(R.drawable.tab_new_selected_discover,
                    R.drawable.tab_new_normal_discover);
            break;
        case TabType.TYPE_THIRD:
            tabItem.getView().setId(R.id.desktop_tab_bar_third);
            tabItem.setLabel(getResources().getString(R.string.desktop_tab_label_third));

            tabItem.setIconIds(R.drawable.tab_new_selected_feed,
                    R.drawable.tab_new_normal_feed);

            break;
        case TabType.TYPE_PROFILE:
            final NewDesktopTabHost.ProfileItem profileItem = (NewDesktopTabHost.ProfileItem) tabItem;
            // Which of the two profile views is visible depends on the theme at build time; the
            // theme receiver and refreshTheme switch it later.
            if (ThemeManager.getInstance().isDefaultTheme()) {
                profileItem.profileStateIcon.setVisibility(View.GONE);
                profileItem.icon.setVisibility(View.VISIBLE);

                loadAvatar((RoundedImageView) profileItem.icon,
                        Variables.headUrl);
            } else {
                profileItem.profileStateIcon.setVisibility(View.VISIBLE);
                profileItem.icon.setVisibility(View.GONE);
            }
            profileItem
                    .setProfileIconIds(R.drawable.tab_new_selected_profile_state,
                            R.drawable.tab_new_normal_profile_state);

            tabItem.getView().setId(R.id.desktop_tab_bar_profile);
            tabItem.setLabel(getResources().getString(R.string.desktop_tab_label_profile));
            loadAvatar((RoundedImageView) tabItem.icon, Variables.headUrl);

            ThemeManager.getInstance().applyToView(profileItem.getProfileIcon(),
                    "setImageDrawable",
                    R.drawable.tab_new_selected_profile_state, Drawable.class);
            profileItem.getAvatar()
                    .setBorderColor(getResources().getColor(R.color.white));
            break;
        default:
            break;
        }

        // A click selects by type rather than by position, so it still works after the order is
        // changed.
        tabItem.getView().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                setSelected(tabItem.getType());
            }
        });
    }

    /**
     * 验证所给出的tab选项栏是否为有效的序列。
     * 有效的序列要包含新鲜事、通讯录、发现新内容和个人， 并且各ID只能出现一次。
     * 
     * @param tabSeq
     *            tab序列。例如 "fcdm"
     * @return 所给出的序列是否有效
     */
    private static boolean isValidTabSequence(String tabSeq) {
        // A length of exactly 4 that contains all four distinct codes means each code appears
        // exactly once. For example, "fcdm" and "mdcf" pass; "fcdd" fails because it has no m;
        // "fcdmx" fails on length; null and "" fail.
        boolean isValid = true;
        if (TextUtils.isEmpty(tabSeq) || tabSeq.length() != TAB_COUNT
                || !tabSeq.contains(SEQ_CODE_FEED)
                || !tabSeq.contains(SEQ_CODE_CHAT)
                || !tabSeq.contains(SEQ_CODE_DISCOVER)
                || !tabSeq.contains(SEQ_CODE_ME)) {
            isValid = false;
            String msg = "TabSequence is invalid, tabSeq:" + tabSeq;
        }

        return isValid;
    }

    private NewDesktopTabHost.TabItem findTabItem(final int type) {
        // Linear search that returns the first item of the given type, or null when no item has
        // that type; every caller treats null as nothing to do.
        for (TabItem item : tabItems) {
            if (item.getType() == type)
                return item;
        }
        return null;
    }

    private void resetAllTabs() {
        for (int i = 0; i < tabItems.length; i++) {
            // Same reset that setSelected performs before theming the chosen tab.
            tabItems[i].applyUnselectedTheme();
        }
    }

    /**
     * 重新设定tab项目的排列顺序. 该方法应在显示desktop之前调用，否则是没有效果的.<br>
     * 参照 private {@link NewDesktopTabHost#initTabs}
     * 
     * @param tabSeq
     *            tab序列。例如 "fcdm"表示顺序为 新鲜事、通讯录、发现新内容和个人
     */
    public static void setTabSequence(String tabSeq) {
        // Invalid input returns without saving anything, so the previously stored order stays in
        // effect.
        if (!isValidTabSequence(tabSeq)) {
            return;
        }

        int[] seqs = new int[TAB_COUNT];
        String code = null;
        // Worked example: "fcdm" becomes [0,1,2,3], and "mdcf" becomes [3,2,1,0].
        for (int i = 0; i < tabSeq.length(); i++) {
            code = tabSeq.substring(i, i + 1);
            if (code.equals(SEQ_CODE_FEED))
                seqs[i] = TabType.TYPE_FIRST;
            else if (code.equals(SEQ_CODE_CHAT))
                seqs[i] = TabType.TYPE_SECOND;
            else if (code.equals(SEQ_CODE_DISCOVER))
                seqs[i] = TabType.TYPE_THIRD;
            else if (code.equals(SEQ_CODE_ME))
                seqs[i] = TabType.TYPE_PROFILE;
            String msg = "tab index = " + i + code;
            Methods.trace("TABList", msg);
        }
        // The stored array is read only in initTabs, so a bar that already exists keeps its order
        // until a new one is built.
        SettingManager.getInstance().saveIntArray(seqs);

    }

    /**
     * Shows the icon badge and hides the number badge on the tab of the given type; an unknown
     * type does nothing.
     */
    public final void showTabBadge(final int type) {
        final NewDesktopTabHost.TabItem item = findTabItem(type);
        if (item != null) {
            item.showBadge();
        }
    }

    /**
     * Despite its name, this sets the badge text, not the tab label; isHighlight chooses the
     * selected or unselected badge background.
     */
    public final void setTabLabel(final int type, final String text,
            final boolean isHighlight) {
        final NewDesktopTabHost.TabItem item = findTabItem(type);
        if (item != null) {
            item.showBadgeText(text, isHighlight);
        }
    }

    public final void hideTabBadge(final int type) {
        final NewDesktopTabHost.TabItem item = findTabItem(type);
        if (item != null) {
            item.hideBadge();
        }
    }

    /**
     * The receivers are registered only when the context is an Activity; onDetachedFromWindow
     * unregisters them under the same check, so each registration has a matching removal.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context ctx = this.getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).registerReceiver(headChangeReceiver,
                    new IntentFilter("com.meltavex.moible.android.ui.head.change"));
            ((Activity) ctx).registerReceiver(themeChangeReceiver,
                    new IntentFilter(ACTION_CHANGE_THEME));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context ctx = this.getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).unregisterReceiver(headChangeReceiver);
            ((Activity) ctx).unregisterReceiver(themeChangeReceiver);
        }
    }

    /**
     * Requests a square image of 36dp converted to pixels; at density 3.0 that is 108 by 108. The
     * same brand_loading drawable is used while loading and on failure.
     */
    public final void loadAvatar(RoundedImageView headImgView, String url) {
        LoadOptions options = new LoadOptions();
        int length = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 36, getResources()
                        .getDisplayMetrics());
        options.setTargetSize(length, length);
        options.loadingResId = R.drawable.brand_loading;
        options.failResId = R.drawable.brand_loading;
        headImgView.loadImage(url, options, null);
    }

    public final boolean isPublisherSelected() {
        return publisherSelected;
    }

    /**
     * Compares screen coordinates on both sides, using getLocationOnScreen and the raw event
     * position, so the event can come from any view. For example, a button at (432,1800) sized 216
     * by 135 matches raw points with x from 432 to 647 and y from 1800 to 1934.
     */
    public final boolean hitTestPublisher(MotionEvent ev) {
        boolean hitTest = false;
        if (publisherButton != null) {
            Rect publisherRect = new Rect();
            int[] loc = new int[2];
            publisherButton.getLocationOnScreen(loc);
            publisherRect.left = loc[0];
            publisherRect.top = loc[1];
            publisherRect.right = publisherRect.left
                    + publisherButton.getWidth();
            publisherRect.bottom = publisherRect.top
                    + publisherButton.getHeight();

            hitTest = publisherRect.contains((int) ev.getRawX(),
                    (int) ev.getRawY());
        }
        return hitTest;
    }

    /**
     * Does the same as the close branch of the publisher click handler, but only when the
     * publisher is open.
     */
    public final void deselectPublisher() {
        if (publisherSelected) {
            tabItemClickListener.onPublisherClosed();
            setPublisherUnselected();
            publisherSelected = false;
        }
    }

    /**
     * Never intercepts, so touches always reach the tab views and the publisher button, whose
     * click listeners handle them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    /**
     * Returns false, so the bar itself consumes no touch that its children leave unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float tx = e.getX();
        float ty = e.getY();
        int ii = e.getAction();
        return false;
    }

    /**
     * With four tabs the width is split into five equal slots: positions 0 and 1 fill slots 0 and
     * 1, positions 2 and 3 shift into slots 3 and 4, and slot 2 goes to the publisher. For a width
     * of 1080 each slot is 216, so the tabs sit at 0-216, 216-432, 648-864 and 864-1080, and the
     * publisher at 432-648. The tabs start at the top margin, while the publisher starts at 0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredHeight = b - t;
        int top = (int) getResources().getDimension(R.dimen.tab_top_margin);

        int measuredWidth = (r - l) / (tabItems.length + 1);
        for (int i = 0; i < tabItems.length; i++) {
            if (i < tabItems.length / 2) {
                tabItems[i].getView().layout(measuredWidth * i, top,
                        measuredWidth * (i + 1), measuredHeight);
            } else {
                tabItems[i].getView().layout(measuredWidth * (i + 1), top,
                        measuredWidth * (i + 2), measuredHeight);
            }
        }

        // The publisher button sits in the middle slot between the tabs
        int index = tabItems.length / 2;
        int left = measuredWidth * index, pLeft = measuredWidth * (index + 1);

        publisherButton.layout(measuredWidth * index, 0,
                measuredWidth * (index + 1), measuredHeight);

        String positionLog = "Position" + left + " 0 " + pLeft + " " + measuredHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int usedWidth = width;

        // Integer division happens before Math.round, so for example 1082/5 gives 216, and the
        // same slot width as in onLayout is used.
        int itemWidth = Math.round(usedWidth / (tabItems.length + 1));
        int itemWidthMeasure = MeasureSpec.makeMeasureSpec(itemWidth,
                MeasureSpec.EXACTLY);
        int itemHeightMeasure = MeasureSpec.makeMeasureSpec(tabHeight,
                MeasureSpec.EXACTLY);

        for (int i = 0; i < tabItems.length; i++) {
            tabItems[i].getView().measure(itemWidthMeasure, itemHeightMeasure);
        }

        int publisherHeight = MeasureSpec.makeMeasureSpec(tabHeight,
                MeasureSpec.EXACTLY);
        // The publisher is measured one pixel wider than a tab, although onLayout gives it exactly
        // one slot width.
        int publisherWidth = MeasureSpec.makeMeasureSpec(itemWidth + 1,
                MeasureSpec.EXACTLY);
        measureChild(publisherButton, publisherWidth, publisherHeight);

        String wstr = "W=" + itemWidth + publisherWidth + " H= " + tabHeight
                + publisherHeight;
        // The bar always reports tabHeight as its height, whatever heightMeasureSpec asks for.
        setMeasuredDimension(width, tabHeight);
    }

    public void setPublisherSelected() {
        ThemeManager.getInstance().applyToView(publisherButton,
                "setImageDrawable", R.drawable.tab_new_selected_publisher,
                Drawable.class);
    }

    public void setPublisherUnselected() {
        ThemeManager.getInstance().applyToView(publisherButton,
                "setImageDrawable", R.drawable.tab_new_normal_publisher_default,
                Drawable.class);
    }

    public void setSelected(final int type) {
        setSelected(type, null);
    }

    /**
     * Resets every item, then themes the item of the given type and reports that type and data to
     * the listener. For an unknown type all items stay unselected and no callback is made. Tab
     * clicks arrive here with null data.
     */
    public void setSelected(final int type, final Bundle data) {
        for (int i = 0; i < tabItems.length; i++) {
            tabItems[i].applyUnselectedTheme();
        }
        final NewDesktopTabHost.TabItem item = findTabItem(type);
        if (item != null) {
            item.refreshTheme();
            if (tabItemClickListener != null) {
                tabItemClickListener.onTabSelected(item.getType(), data);
            }
        }
    }

    /** 设置回调接口 */
    public void setTabItemClickListenre(BaseLayout.TabItemClickListener listener) {
        this.tabItemClickListener = listener;
    }

    /**
     * Holds the views of one tab. The constructor calls getView, so the icon, label and badge
     * fields are set before any other method runs. In ProfileItem that call reaches the overriding
     * getView during super construction, which works only because ProfileItem's fields have no
     * initializers that would reset them afterwards.
     */
    class TabItem {
        protected int type;/** Tab类别，@code TabType */
        protected int index; // Tab位置，从左到右
        protected Context context;
        protected ViewGroup rootView;
        protected ImageView icon;
        protected TextView label;
        protected TextView badgeText;
        protected ImageView badgeIcon;
        /**
         * Set through setIconIds; refreshTheme uses the selected id and applyUnselectedTheme the
         * unselected one.
         */
        private int selectedIconRes;
        private int unselectedIconRes;

        public TabItem(Context context) {

            this.context = context;
            getView();

        }

        private void setLabel(final String text) {
            label.setText(text);
        }

        /**
         * Inflates the layout and looks up the child views only on the first call; later calls
         * return the cached root.
         */
        public ViewGroup getView() {
            if (rootView == null) {
                LayoutInflater li = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rootView = (ViewGroup) li.inflate(
                        R.layout.desktop_tab_item_layout, null);

                icon = (ImageView) rootView
                        .findViewById(R.id.desktop_tab_item_icon);
                label = (TextView) rootView
                        .findViewById(R.id.desktop_tab_item_label);
                badgeText = (TextView) rootView
                        .findViewById(R.id.desktop_tab_item_badge_number);
                badgeIcon = (ImageView) rootView
                        .findViewById(R.id.desktop_tab_item_badge_icon);

            }
            return rootView;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final void showBadgeText(String text, boolean isHighlight) {
            // Only one badge shows at a time; the text badge drops any compound drawables and
            // takes the highlighted or plain background.
            badgeIcon.setVisibility(View.INVISIBLE);
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(text);
            badgeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (isHighlight) {
                badgeText.setBackgroundResource(R.drawable.desktop_tab_item_selected_label_bg);
            } else {
                badgeText.setBackgroundResource(R.drawable.desktop_tab_item_unselected_label_bg);
            }
        }

        /**
         * Applies the selected icon, a background chosen by position (0 left edge, 3 right edge,
         * anything else center, so positions 1 and 2 get center), and the selected text color.
         */
        public void refreshTheme() {
            ThemeManager.getInstance().applyToView(icon, "setImageDrawable",
                    selectedIconRes, Drawable.class);

            int resId = -1;

            switch (index) {
            case 0: {
                resId = R.drawable.tab_selected_item_bg_left;
                break;
            }
            case 3: {
                resId = R.drawable.tab_selected_item_bg_right;
                break;
            }
            default:
                resId = R.drawable.tab_selected_item_bg_center;
            }

            ThemeManager.getInstance().applyToView(rootView,
                    "setBackgroundDrawable", resId, Drawable.class);
            ThemeManager.getInstance().applyToView(label, "setTextColor",
                    R.color.main_bottom_tab_text_selected, int.class);

        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final void setIconIds(int selected, int unselected) {
            this.selectedIconRes = selected;
            this.unselectedIconRes = unselected;
        }

        /**
         * Restores the unselected icon, the shared unselected background and the normal text
         * color; setSelected calls this on every item before theming one.
         */
        public void applyUnselectedTheme() {
            ThemeManager.getInstance().applyToView(icon, "setImageDrawable",
                    unselectedIconRes, Drawable.class);
            ThemeManager.getInstance().applyToView(rootView,
                    "setBackgroundDrawable",
                    R.drawable.tab_unselected_item_bg, Drawable.class);
            ThemeManager.getInstance().applyToView(label, "setTextColor",
                    R.color.main_bottom_tab_text_normal, int.class);
        }

        public final int getType() {
            return this.type;
        }

        public final void showBadge() {
            // INVISIBLE rather than GONE keeps the badge's space in the item's layout, so the icon
            // and label do not shift.
            badgeText.setVisibility(View.INVISIBLE);
            badgeIcon.setVisibility(View.VISIBLE);
        }

        public final void hideBadge() {
            badgeText.setVisibility(View.INVISIBLE);
            badgeIcon.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Profile tab that shows either a rounded avatar under the default theme or a state icon under
     * other themes.
     */
    class ProfileItem extends TabItem {
        ImageView profileStateIcon;
        private int selectedIconResId;
        private int unselectedIconResId;

        public ProfileItem(Context context) {
            super(context);
        }

        /**
         * Inflates the profile layout, which must provide a RoundedImageView as the icon because
         * callers cast it to that type. It finds the same child ids as the base class plus the
         * state icon.
         */
        @Override
        public final ViewGroup getView() {
            if (rootView == null) {
                LayoutInflater li = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rootView = (ViewGroup) li.inflate(
                        R.layout.desktop_tab_profile_item_layout, null);

                icon = (RoundedImageView) rootView
                        .findViewById(R.id.desktop_tab_item_icon);
                label = (TextView) rootView
                        .findViewById(R.id.desktop_tab_item_label);
                badgeText = (TextView) rootView
                        .findViewById(R.id.desktop_tab_item_badge_number);
                badgeIcon = (ImageView) rootView
                        .findViewById(R.id.desktop_tab_item_badge_icon);
                profileStateIcon = (ImageView) rootView
                        .findViewById(R.id.desktop_tab_item_profile_state_icon);
            }
            return rootView;
        }

        /**
         * Stores the state-icon drawables that refreshTheme and applyUnselectedTheme use under
         * non-default themes.
         */
        public final void setProfileIconIds(int selectedRes, int unselectedRes) {
            this.selectedIconResId = R.drawable.tab_new_selected_profile_state;
            this.unselectedIconResId = R.drawable.tab_new_normal_profile_state;
        }

        /**
         * Under the default theme it shows the avatar with a white border; otherwise it shows the
         * state icon with the selected drawable. The background and text color then follow the
         * same position rule as the base class.
         */
        @Override
        public final void refreshTheme() {
            if (ThemeManager.getInstance().isDefaultTheme()) {
                icon.setVisibility(View.VISIBLE);
                profileStateIcon.setVisibility(View.GONE);
                ((RoundedImageView) icon).setBorderColor(getResources()
                        .getColor(R.color.white));
            } else {
                profileStateIcon.setVisibility(View.VISIBLE);
                ThemeManager.getInstance().applyToView(profileStateIcon,
                        "setImageDrawable", selectedIconResId, Drawable.class);
                icon.setVisibility(View.GONE);
            }
            int resId = -1;
            switch (index) {
            case 0: {
                resId = R.drawable.tab_selected_item_bg_left;
                break;
            }
            case 3: {
                resId = R.drawable.tab_selected_item_bg_right;
                break;
            }
            default:
                resId = R.drawable.tab_selected_item_bg_center;
            }
            ThemeManager.getInstance().applyToView(rootView,
                    "setBackgroundDrawable", resId, Drawable.class);
            ThemeManager.getInstance().applyToView(label, "setTextColor",
                    R.color.main_bottom_tab_text_selected, int.class);
        }

        /**
         * Switches between avatar and state icon by theme just as refreshTheme does, but with the
         * unselected state drawable and the shared unselected background and text color.
         */
        @Override
        public final void applyUnselectedTheme() {
            if (ThemeManager.getInstance().isDefaultTheme()) {
                icon.setVisibility(View.VISIBLE);
                profileStateIcon.setVisibility(View.GONE);
                ((RoundedImageView) icon).setBorderColor(Color.WHITE);
            } else {
                icon.setVisibility(View.GONE);
                profileStateIcon.setVisibility(View.VISIBLE);
                ThemeManager.getInstance().applyToView(profileStateIcon,
                        "setImageDrawable", unselectedIconResId, Drawable.class);
            }
            ThemeManager.getInstance().applyToView(rootView,
                    "setBackgroundDrawable",
                    R.drawable.tab_unselected_item_bg, Drawable.class);
            ThemeManager.getInstance().applyToView(label, "setTextColor",
                    R.color.main_bottom_tab_text_normal, int.class);
        }

        public final ImageView getProfileIcon() {
            return profileStateIcon;
        }

        public final RoundedImageView getAvatar() {
            return (RoundedImageView) icon;
        }
    }
}
