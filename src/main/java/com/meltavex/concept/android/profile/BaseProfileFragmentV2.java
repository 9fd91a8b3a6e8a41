/*
 * Abstract profile screen. It inflates profile_main, builds a header with the cover pager, its
 * page indicator and a horizontal menu, and adds that header to a ListViewForCover. Each menu item
 * from getMenuItems gets a partner copy placed in a pinned strip inside the root layout, so both
 * strips show the same items. As the list scrolls, MenuBarScrollListener reads the header menu's
 * screen position, slides the top bar and posts messages to scrollHandler. The handler shows the
 * pinned strip once the header menu reaches the status bar height and hides it when the menu moves
 * back down, carrying the horizontal offset across each time. onCreate and createContentView2 call
 * the abstract hooks in a fixed order.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.profile.oct.CoverView;
import com.meltavex.concept.android.profile.view.IconPageIndicator;
import com.meltavex.concept.android.ui.RenrenConceptProgressDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

/**
 * Profile screen built around a ListViewForCover whose header holds the cover pager and a horizontal
 * menu. A second copy of that menu lives in contentView8 and is shown pinned once the header menu
 * scrolls up to the status bar.
 */
public abstract class BaseProfileFragmentV2 extends BaseSecondFragment implements ListViewForCover.CoverListRefreshListener {

    /**
     * Set in createContentView2 and used by initHeader to inflate the header and each menu item
     * and its copy.
     */
    protected LayoutInflater inflater5;
    public RelativeLayout bottomBar;
    public ListViewForCover coverListView;
    public CoverView coverView;
    public LinearLayout infoLayout;
    public BaseActivity activity;
    public IconPageIndicator pageIndicator;
    protected Button leftButton;
    protected HorizontalScrollView headerScroll;
    protected Button rightButton;
    protected RelativeLayout pinnedMenuLayout;
    protected ProgressBar progressBar;
    protected TextView tipView;
    protected FrameLayout contentView8;
    protected ViewGroup headerView;
    protected ViewPager coverPager;
    protected HorizontalScrollView menuScroll;
    protected LinearLayout menuBar;
    protected ProfileDataHelper dataHelper;
    private LinearLayout menuTopLayout;
    private LinearLayout menuHeaderLayout;
    /**
     * Header menu items from getMenuItems. menuItemCopies holds their pinned-strip partners at the
     * same indexes, and selectMenuItem relies on that pairing.
     */
    private ArrayList menuItems;
    private ArrayList menuItemCopies;
    protected Boolean showBottomBar;
    /**
     * Set in onCreate from Variables.screenShortSide, or from the display width when that is zero.
     * initHeader uses it to spread the menu items.
     */
    private int screenWidth;
    private int menuItemWidth;
    private int menuItemHeight;
    private int secondYOffset;
    private int stickyOffset;
    private int menuPadding;
    private int headerHeight;
    private int lastScrollY;
    private int lastScrollX;
    /**
     * Measured size of menuBar. layoutMenuBar captures it once it is non-zero and then reuses it
     * for every placement.
     */
    int cachedWidth;
    int cachedHeight;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * fragment. Scroll-driven view changes go through it.
     */
    Handler scrollHandler;
    /**
     * Screen coordinates of menuBar and headerScroll, overwritten by onScroll and
     * onAnimationStart. Only rightLocation[1], the header menu's y, drives the decisions.
     */
    int[] leftLocation;
    int[] rightLocation;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView avatarView;
    private ImageView coverImageView;

    private RenrenConceptProgressDialog progressDialog;
    /**
     * Changed only inside scrollHandler, so it reflects messages already handled, not ones still
     * queued.
     */
    boolean isMenuPinned;
    private ProfileEmptyView emptyView;

    public BaseProfileFragmentV2() {
        this.menuItems = new ArrayList();
        this.menuItemCopies = new ArrayList();
        this.showBottomBar = Boolean.valueOf(false);
        this.screenWidth = 0;
        this.menuItemWidth = 0;
        this.menuItemHeight = 0;
        // 0/1 show or hide the menu bar, 3/4 pin or unpin the floating menu
        this.scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        menuBar.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        menuBar.setVisibility(View.INVISIBLE);
                        break;
                    // Pinning: the pinned strip is scrolled to the header menu's x, passed in
                    // arg1, before it is shown, so the visible items stay at the same horizontal
                    // offset.
                    case 3:
                        int menuScrollX = message.arg1;
                        menuScroll.scrollTo(menuScrollX, 0);
                        isMenuPinned = true;
                        pinnedMenuLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // Unpinning: the header menu takes the pinned strip's x, so the same items
                        // stay in view when the pinned strip is hidden.
                        int headerScrollX = message.arg1;
                        headerScroll.scrollTo(headerScrollX, 0);
                        isMenuPinned = false;
                        pinnedMenuLayout.setVisibility(View.INVISIBLE);
                        break;
                }

            }
        };
        this.leftLocation = new int[2];
        this.rightLocation = new int[2];
        this.isMenuPinned = false;

    }

    private static void resetState() {
    }

    private void bindScrollListener() {
        this.coverListView.setOnScrollListener(new MenuBarScrollListener());
    }


    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }

    /**
     * Fills both location arrays when the fragment animation starts, before any scroll callback
     * has written them.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        this.menuBar.getLocationOnScreen(this.leftLocation);
        this.headerScroll.getLocationOnScreen(this.rightLocation);
    }

    private void createProgressDialog() {
        new RenrenConceptProgressDialog(this.activity);
    }

    private BaseProfileFragmentV2$HMenuItem copyItem(BaseProfileFragmentV2$HMenuItem item) {
        BaseProfileFragmentV2$HMenuItem copy = new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, item.iconRes,
                item.titleRes, item.clickListener, item.selected);
        copy.setPartner((BaseProfileFragmentV2$HMenuItem) null);
        return copy;
    }

    /**
     * Places menuBar by hand from the header menu's screen y. While top is at least
     * statusIconHeight plus the bar height, the bar sits at 0. Below that it moves up by the
     * difference, but no further than its own height. Example with statusIconHeight 50 and bar
     * height 100: top 200 gives 0, top 120 gives -30, and top 20 gives -130, clamped to -100,
     * which hides the bar.
     */
    private void layoutMenuBar(int top) {
        // While menuBar is not yet measured, its width reads 0, so this branch runs again on the
        // next call until a real size is cached.
        if (this.cachedWidth <= 0) {
            this.cachedWidth = this.menuBar.getMeasuredWidth();
            this.cachedHeight = this.menuBar.getMeasuredHeight();
        }

        int offset;
        if (top < Variables.statusIconHeight + this.menuBar.getHeight()) {
            offset = top - (Variables.statusIconHeight + this.menuBar.getHeight());
            if (offset < -this.menuBar.getHeight()) {
                offset = -this.menuBar.getHeight();
            }
        } else {
            offset = 0;
        }

        this.menuBar.layout(0, offset, this.cachedWidth, offset + this.cachedHeight);
    }

    private void addMenuItems() {
        this.menuItems = (ArrayList) this.getMenuItems();
        if (this.menuItems != null) {
            int size = this.menuItems.size();
            if (size != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.menuItemWidth, this.menuItemHeight);
                // spread the items over the screen when they don't fill it
                if (this.menuItemWidth > 0 && this.menuItemWidth * size - this.screenWidth < 0) {
                    params.width = Math.round(this.screenWidth / (size * 1.0F));
                }

                for (int position = 0; position < size; ++position) {
                    BaseProfileFragmentV2$HMenuItem item = (BaseProfileFragmentV2$HMenuItem) this.menuItems.get(position);
                    BaseProfileFragmentV2$HMenuItem copy = new BaseProfileFragmentV2$HMenuItem(this, this.inflater5,
                            item.iconRes, item.titleRes, item.clickListener, item.selected);
                    copy.setPartner((BaseProfileFragmentV2$HMenuItem) null);
                    this.menuItemCopies.add(copy);
                    item.setPartner(copy);
                    this.menuHeaderLayout.addView(item.getView());
                    this.menuTopLayout.addView(copy.getView());
                    item.setLayoutParams2(params);
                    copy.setLayoutParams2(params);
                }
            }
        }

    }

    private void findFooterViews() {
        this.bottomBar = (RelativeLayout) this.contentView8.findViewById(R.id.bottomlayout);
        this.infoLayout = (LinearLayout) this.contentView8.findViewById(R.id.mask);
        this.leftButton = (Button) this.contentView8.findViewById(R.id.covercancel);
        this.rightButton = (Button) this.contentView8.findViewById(R.id.coveruse);
        if (!this.showBottomBar.booleanValue()) {
            this.contentView8.removeView(this.bottomBar);
        }

    }

    private void setupCoverList() {
        this.coverListView = (ListViewForCover) this.contentView8.findViewById(R.id.listview);
        this.coverListView.setCoverListRefreshListener(this);
        this.coverListView.setItemsCanFocus(true);
        this.coverListView.setFocusable(false);
        this.coverListView.setAddStatesFromChildren(true);
        this.coverListView.setFocusableInTouchMode(false);
        this.coverListView.setVerticalFadingEdgeEnabled(false);
        this.coverListView.addHeaderView(this.headerView);
        this.coverListView.setHeaderView(this.headerView);
        this.coverListView.setHeaderDividersEnabled(false);
        this.coverListView.setDividerHeight(0);
        this.coverListView.setFooterDividersEnabled(false);
        this.setFooterVisible(false);
        this.coverListView.setScrollingCacheEnabled(false);
    }

    private void captureLocations() {
        this.menuBar.getLocationOnScreen(this.leftLocation);
        this.headerScroll.getLocationOnScreen(this.rightLocation);
    }

    public final ImageView getBackButton() {
        return this.backButton;
    }

    public final ImageView getForwardButton() {
        return this.forwardButton;
    }

    // keeps the floating menu bar in step with the header menu while the list scrolls
    class MenuBarScrollListener extends CoverListOnScrollListener {
        MenuBarScrollListener() {
            super();
        }

        /**
         * Calls the base class first so its load-more check still runs. The rest works from
         * rightLocation[1], the header menu's current screen y.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            menuBar.getLocationOnScreen(leftLocation);
            headerScroll.getLocationOnScreen(rightLocation);
            int menuScrollX = menuScroll.getScrollX();
            int headerScrollX = headerScroll.getScrollX();
            layoutMenuBar(rightLocation[1]);
            // At or above 120 dp from the top of the screen the top bar is shown, and below that
            // it is hidden. A message is sent on every scroll callback, even when nothing changes.
            if (rightLocation[1] <= Methods.dpToPx(120)) {
                scrollHandler.sendEmptyMessage(0);
            } else {
                scrollHandler.sendEmptyMessage(1);
            }

            // A y of exactly zero skips the pin logic and leaves the pinned state as it is.
            if (rightLocation[1] != 0) {
                Message message;
                // Pins once the header menu reaches the status bar height and unpins when it goes
                // below. The isMenuPinned checks limit sends to state changes. Callbacks that
                // arrive before the handler runs may queue the same message again, and handling it
                // again applies the same settings.
                if (rightLocation[1] <= Variables.statusIconHeight) {
                    if (!isMenuPinned) {
                        message = scrollHandler.obtainMessage();
                        message.what = 3;
                        // The header strip's current x, so the pinned strip opens at the same
                        // offset.
                        message.arg1 = headerScrollX;
                        scrollHandler.sendMessage(message);
                    }
                } else if (isMenuPinned) {
                    message = scrollHandler.obtainMessage();
                    message.what = 4;
                    // The pinned strip's x, copied back to the header menu on unpinning.
                    message.arg1 = menuScrollX;
                    scrollHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Returns null for a null adapter. Otherwise it wraps the adapter and binds the wrapper to
     * coverListView, so it needs createContentView2 to have set the list first.
     */
    public final SwingBottomInAnimationAdapter wrapWithSwingAnimation(BaseAdapter adapter) {
        if (adapter == null) {
            return null;
        } else {
            SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
            swingBottomInAnimationAdapter.setAbsListView(this.coverListView);
            return swingBottomInAnimationAdapter;
        }
    }


    /**
     * Runs before createContentView2. It fixes the screen width and item size that initHeader
     * later uses, and calls initData before any view exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = getActivity();
        this.screenWidth = Variables.screenShortSide == 0 ? this.activity.getResources().getDisplayMetrics().widthPixels : Variables.screenShortSide;
        // getDimension returns pixels as a float, and the int cast drops the fraction.
        this.menuItemWidth = (int) this.activity.getResources().getDimension(R.dimen.profile_menu_width);
        this.menuItemHeight = (int) this.activity.getResources().getDimension(R.dimen.profile_menu_height);
        dataHelper = ProfileDataHelper.getInstance();
        initData();
        new RenrenConceptProgressDialog(this.activity);
    }

    /**
     * Order matters here. contentView8 must be inflated before initHeader, which looks up the
     * pinned strip inside it. headerView must exist before it is added to the list.
     * initContentViews runs last, on a fully wired list.
     */
    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        inflater5 = inflater;
        contentView8 = (FrameLayout) inflater5.inflate(R.layout.profile_main, container, false);
        this.menuBar = (LinearLayout) this.contentView8.findViewById(R.id.pinnedtitlebar);
        this.menuScroll = (HorizontalScrollView) this.contentView8.findViewById(R.id.menu);
        this.backButton = (ImageView) this.contentView8.findViewById(R.id.pinnedback);
        this.forwardButton = (ImageView) this.contentView8.findViewById(R.id.pinnedright);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top bar's back button returns through the host activity's goBack.
                getActivity().goBack();
            }
        });
        initHeader();
        this.bottomBar = (RelativeLayout) this.contentView8.findViewById(R.id.bottomlayout);
        this.infoLayout = (LinearLayout) this.contentView8.findViewById(R.id.mask);
        this.leftButton = (Button) this.contentView8.findViewById(R.id.covercancel);
        this.rightButton = (Button) this.contentView8.findViewById(R.id.coveruse);
        // showBottomBar is false unless changed after the constructor; in that case the bottom bar
        // is taken out of the root layout.
        if (!this.showBottomBar.booleanValue()) {
            this.contentView8.removeView(this.bottomBar);
        }

        this.coverListView = (ListViewForCover) this.contentView8.findViewById(R.id.listview);
        this.coverListView.setCoverListRefreshListener(this);
        this.coverListView.setItemsCanFocus(true);
        this.coverListView.setFocusable(false);
        this.coverListView.setAddStatesFromChildren(true);
        this.coverListView.setFocusableInTouchMode(false);
        this.coverListView.setVerticalFadingEdgeEnabled(false);
        // addHeaderView puts the header into the list rows, and setHeaderView also hands the same
        // view to ListViewForCover.
        this.coverListView.addHeaderView(this.headerView);
        this.coverListView.setHeaderView(this.headerView);
        this.coverListView.setHeaderDividersEnabled(false);
        this.coverListView.setDividerHeight(0);
        this.coverListView.setFooterDividersEnabled(false);
        // The list starts with its footer hidden; setFooterVisible(true) shows it.
        this.setFooterVisible(false);
        this.coverListView.setScrollingCacheEnabled(false);
        // Attaches the listener that drives the top bar and the pinned menu strip.
        this.coverListView.setOnScrollListener(new MenuBarScrollListener());
        this.tipView = (TextView) this.contentView8.findViewById(R.id.pinnedtitle);
        // tapping the tip scrolls the list back to the top
        this.tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverListView != null) {
                    coverListView.setSelection(0);
                }
            }
        });
        initContentViews();
        return contentView8;
    }

    /**
     * Marks only the item at index as selected and clears the rest, in both strips. An index
     * outside 0 to size minus one changes nothing. menuItemCopies must hold one partner per item
     * in the same order. The copy's setSelected repeats what the item already mirrors to it.
     */
    public final void selectMenuItem(int index) {
        if (menuItems != null) {
            int size = menuItems.size();
            if (index >= 0 && index < size) {
                for (int position = 0; position < size; ++position) {
                    BaseProfileFragmentV2$HMenuItem item = (BaseProfileFragmentV2$HMenuItem) menuItems.get(position);
                    BaseProfileFragmentV2$HMenuItem copy = (BaseProfileFragmentV2$HMenuItem) menuItemCopies.get(position);
                    if (position == index) {
                        item.setSelected(true);
                        copy.setSelected(true);
                    } else {
                        item.setSelected(false);
                        copy.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Switches the list footer through runOnUiThread2 rather than directly. coverListView must be
     * bound by the time the task runs.
     */
    public final void setFooterVisible(final boolean visible) {
        Runnable footerTask = new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    coverListView.setShowFooter();
                } else {
                    coverListView.setHideFooter();
                }
            }
        };
        this.runOnUiThread2(footerTask);
    }

    public final void setLoadingVisible(boolean visible) {
        // the requested state is not used: the progress bar is always hidden
        final boolean show = false;
        Runnable loadingTask = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(show ? 0 : 8);
            }
        };
        RenrenApplication.getHandler().post(loadingTask);
    }

    /**
     * Hides the base title bar on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitlebarVisible(false);
    }

    /**
     * Called from onCreate, before any view exists.
     */
    protected abstract void initData();

    /**
     * Builds the header and both menu strips. It needs inflater5 and contentView8 to be set, which
     * holds only when createContentView2 calls it after inflating the root.
     */
    public void initHeader() {
        this.headerView = (ViewGroup) this.inflater5.inflate(R.layout.profile_header, null);
        this.avatarView = (ImageView) this.headerView.findViewById(R.id.back);
        this.coverImageView = (ImageView) this.headerView.findViewById(R.id.menu);
        this.coverView = (CoverView) this.headerView.findViewById(R.id.cover);
        this.coverPager = (ViewPager) this.headerView.findViewById(R.id.coverpager);
        this.pageIndicator = (IconPageIndicator) this.headerView.findViewById(R.id.pageindicator);
        // createCoverAdapter may return null. The pager still receives it, and the page indicator
        // is then left unbound.
        BaseProfileFragmentV2$CoverPagerAdapter adapter = this.createCoverAdapter();
        this.coverPager.setAdapter(adapter);
        if (adapter != null) {
            this.pageIndicator.setViewPager(coverPager);
        }

        this.headerScroll = (HorizontalScrollView) this.headerView.findViewById(R.id.header_menu);
        this.menuHeaderLayout = (LinearLayout) this.headerView.findViewById(R.id.optionslayout);
        this.pinnedMenuLayout = (RelativeLayout) this.contentView8.findViewById(R.id.pinnedmenulayout);
        this.menuScroll = (HorizontalScrollView) this.contentView8.findViewById(R.id.pinned_menu);
        this.menuTopLayout = (LinearLayout) this.contentView8.findViewById(R.id.pinnedoptionslayout);
        this.progressBar = (ProgressBar) this.headerView.findViewById(R.id.profile_loading);
        // Copies are rebuilt here. Each is created from its item's icon, title, listener and
        // selection, and linked as that item's partner.
        this.menuItemCopies.clear();
        // The cast needs getMenuItems to return an ArrayList. A null or empty list leaves both
        // strips empty.
        this.menuItems = (ArrayList) this.getMenuItems();
        if (this.menuItems != null) {
            int menuItemsCount = this.menuItems.size();
            if (menuItemsCount != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.menuItemWidth, this.menuItemHeight);
                // spread the items over the screen when they don't fill it
                if (this.menuItemWidth > 0 && this.menuItemWidth * menuItemsCount - this.screenWidth < 0) {
                    params.width = Math.round(this.screenWidth / (menuItemsCount * 1.0F));
                }

                for (int position = 0; position < menuItemsCount; ++position) {
                    BaseProfileFragmentV2$HMenuItem item = (BaseProfileFragmentV2$HMenuItem) this.menuItems.get(position);
                    BaseProfileFragmentV2$HMenuItem copy = new BaseProfileFragmentV2$HMenuItem(this, this.inflater5,
                            item.iconRes, item.titleRes, item.clickListener, item.selected);
                    copy.setPartner((BaseProfileFragmentV2$HMenuItem) null);
                    this.menuItemCopies.add(copy);
                    // Linking lets the item's layout params and selection background reach its
                    // copy as well.
                    item.setPartner(copy);
                    // Item views go to the header strip and copies to the pinned strip, and all of
                    // them share one params object.
                    this.menuHeaderLayout.addView(item.getView());
                    this.menuTopLayout.addView(copy.getView());
                    item.setLayoutParams2(params);
                    copy.setLayoutParams2(params);
                }
            }
        }

    }

    /**
     * Called at the end of createContentView2, after the list and header are set up.
     */
    protected abstract void initContentViews();

    /**
     * Called from initHeader. It must return an ArrayList of menu items, whose views go into the
     * header strip.
     */
    protected abstract List getMenuItems();

    /**
     * Called from initHeader. A null result is allowed and leaves the page indicator unbound.
     */
    protected abstract BaseProfileFragmentV2$CoverPagerAdapter createCoverAdapter();

    public final ProfileDataHelper getDataHelper() {
        return this.dataHelper;
    }

    public final ImageView getAvatarView() {
        return this.avatarView;
    }

    public final ImageView getCoverImageView() {
        return this.coverImageView;
    }

}
