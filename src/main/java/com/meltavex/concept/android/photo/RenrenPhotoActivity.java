/*
 * Shows a swipeable, full-screen viewer for an album's photos or for a single shared photo,
 * fetched page by page from the photo service. The static launchers put the album, photo and owner
 * ids and the thumbnail's screen rectangle into the intent extras, and park any shared-photo model
 * in a static field that readData takes and clears. onCreate builds a PicsDataHolder, binds the
 * views and either zooms in from the thumbnail or calls initAfterEnterAnimation at once. That
 * method shows the photos already in the holder or calls fetchPhotoList. handlePhotoListResponse
 * parses each result into parallel per-photo lists, shifts the firstPage/lastPage window and
 * merges the page into the holder; canLoadHead, canLoadTail and loadMore extend the window.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.SharePhotoCommentModel;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.friends.at.AtFriendsInfo;
import com.meltavex.concept.android.like.BroadcastLikeClickListener;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.like.LikeDataImpl;
import com.meltavex.concept.android.like.LikeManager;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherView;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangSharePhotoModel;
import com.meltavex.concept.android.photo.model.PicsDataHolder;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.AudioComponentView;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.effect.CropImageActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The full-screen photo viewer. Pages through the photos of an album (or of one shared photo) in a
 * RenrenPhotoViewPager, 33 photos a page: the page around the first photo is fetched first, then
 * the page before or after as the user nears either end. A tap or a vertical swipe shows or hides
 * the info panel (number, caption, place, views, comments, voice note, mini publisher); a long tap
 * opens the options (share, save, album grid, forward to chat).
 */
public class RenrenPhotoActivity extends BaseActivity implements View.OnLongClickListener,
        PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnDoubleTapListener,
        RenrenPhotoView.IShowOrHideInfoListener {

    /**
     * Static, so every instance shares these values; each onCreate overwrites them with the
     * current display metrics.
     */
    static float screenWidth;
    static float screenHeight;
    /**
     * Filled in onCreate with 40dp converted to pixels, so it holds 0 until the first viewer is
     * created.
     */
    static int dp40InPixels;
    /**
     * Computed once when the class loads; createPhotoFile creates the directory when it saves a
     * photo.
     */
    static String SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Renren/SavedImage/";
    /** Options menu label -> message code of refreshHandler (RenrenPhotoActivity$31). */
    static HashMap<String, Integer> menuItemIds = new HashMap<String, Integer>();

    /**
     * Used as the request size for every page and to turn page numbers into photo positions: with
     * firstPage 3 and local index 5, globalIndex is 5 + 1 + 2 * 33 = 72.
     */
    private static final int PAGE_SIZE = 33;
    /** How near (in photos) either end a page must be to fetch the next page. */
    private static final int LOAD_MARGIN = 3;
    /**
     * Key of the thumbnail's on-screen Rect; when it is absent, onCreate skips the enter zoom.
     */
    private static final String EXTRA_THUMB_RECT = "thumb_rect";
    /**
     * Written only by launchPhotoWithTitle; readData does not read it back.
     */
    private static final String EXTRA_PAGE_TOKEN = "page_token";
    /** The shared-photo model of the viewer being launched (models are not parcelable). */
    private static SharePhotoCommentModel pendingShareModel;

    /**
     * The one store of ids, URLs and per-photo data; onActivityResult may replace it, and
     * onSaveInstanceState saves it.
     */
    PicsDataHolder picsData;
    /**
     * Non-null only when a launcher passed a model; it makes isSharedItem true while the holder
     * has at most one photo id.
     */
    SharePhotoCommentModel sharePhotoCommentModel;

    View progressBar;
    View infoPanel;
    View bottomPanel;
    View bottomContainer;
    View commentBar;
    View expandedCaptionContainer;
    /**
     * The loading_bg view; it shows the application's cached bitmap while the pager is not yet
     * filled.
     */
    RenrenPhotoImageView transitionImage;
    TextView placeNameView;
    TextView addressView;
    TextView viewCountView;
    TextView commentCountView;
    TextView captionView;
    TextView captionTextView;
    AudioComponentView audioView;
    ProgressBar loadingProgress;
    MiniPublisherView miniPublisher;
    /**
     * The mode most recently built by buildMiniPublisher, which replaces it for each photo.
     */
    MiniPublisherMode publisherMode;
    RenrenPhotoViewPager viewPager;
    /**
     * Holds the dialog from the latest showMoreMenu call; each call replaces it.
     */
    Dialog optionsDialog;

    /**
     * Created with the activity, so it posts to the main thread; onDestroy removes all its pending
     * runnables.
     */
    Handler uiHandler = new Handler();
    /**
     * Created in findViews with the place layout; showCurrentPhotoPage sends it message 1 with the
     * selected index in arg1.
     */
    Handler autoHideHandler;
    /**
     * Each of these handlers and the callback is built by a field initializer, before onCreate
     * runs, and keeps a reference to this activity.
     */
    Handler loadRequestHandler = new RenrenPhotoActivity$20(this);
    Handler refreshHandler = new RenrenPhotoActivity$31(this);
    Handler saveHandler = new RenrenPhotoActivity$46(this);
    INetResponse detailCallback = new RenrenPhotoActivity$8(this);

    /**
     * While set, showMoreMenu does nothing and closeViewer finishes directly instead of starting
     * the exit zoom.
     */
    boolean isAnimating;
    /**
     * Set once by closeViewer; after that, repeated closes are ignored and showInfoPanel no longer
     * shows the panel.
     */
    boolean isExiting;
    /**
     * Blocks showInfoPanel, and picks "big" or "small" as the "other" value in the statistics
     * parameters.
     */
    boolean isInfoHidden;
    /** Set to cancel a running save download. */
    boolean infoHiddenByKey;
    /** Whether the photo list has loaded, so actions on the current photo may run. */
    boolean isLastPage;
    /**
     * Set true whenever a photo list is shown; setLoadingState is the only other place that writes
     * it.
     */
    boolean canLoadNext;
    /**
     * Starts at the selected index; appendPhotos adds the size of each page put in front, so it
     * keeps naming the same photo.
     */
    int localIndex;
    /**
     * One-based position of the selected photo in the whole album, derived from the first loaded
     * page number.
     */
    int globalIndex;
    /**
     * -1 means no index; appendPhotos shifts it only when it is 0 or more.
     */
    int commentIndex = -1;
    int position;

    private RenrenPhotoAdapter adapter;
    /**
     * Replaced whenever buildMiniPublisher finds like data; each replacement is registered with
     * LikeManager.
     */
    private RenrenPhotoActivity$PhotoLikeUpdater likeUpdater;
    /**
     * Non-null only when onCreate started the enter zoom; closeViewer uses it to play the exit
     * zoom.
     */
    private RenrenPhotoAnimation photoAnimation;
    private android.content.BroadcastReceiver feedToTalkReceiver;
    private android.content.BroadcastReceiver screenReceiver;
    /**
     * The two loading flags stop canLoadHead and canLoadTail from starting a second request for
     * the same end while one is running.
     */
    private boolean prevPageLoading;
    private boolean nextPageLoading;
    /**
     * Kept in step with the caption views by updateCaptionLayout, which clears it when the caption
     * is short.
     */
    private boolean captionExpanded;
    /**
     * Set by setAvatarFromPhoto so the next successful save goes on to the square crop.
     */
    private boolean avatarAfterDownload;
    /**
     * The file most recently made by createPhotoFile; onDownloadSuccess hands it to the crop
     * screen.
     */
    private File lastSavedFile;
    /**
     * Created lazily by buildMiniPublisher or saveDraft, whichever runs first.
     */
    private MiniPublisherDraftDAO draftDao;

    // ---------------------------------------------------------------- launchers

    public static void launchPhoto(Activity activity, long uid, String name, long albumId, String albumTitle,
            long photoId, int from, View view) {
        // Starts the viewer without a shared model, so readData clears any model left by an
        // earlier launch.
        launch(activity, newBundle(uid, name, albumId, albumTitle, photoId, from), null, view);
    }

    /** A photo of a page's album; pageToken names the page's album list. */
    public static void launchPhotoWithTitle(Activity activity, long uid, String name, long albumId, String albumTitle,
            long photoId, int from, String pageToken, View view) {
        Bundle bundle = newBundle(uid, name, albumId, albumTitle, photoId, from);
        // The token is stored in the extras, but readData does not read it, so it does not affect
        // what is loaded.
        bundle.putString(EXTRA_PAGE_TOKEN, pageToken);
        launch(activity, bundle, null, view);
    }

    public static void launchPhotoWithModel(Activity activity, long uid, String name, long ownerId, String pageName,
            long photoId, int from, String pageToken, View view) {
        // The owner id takes the album id slot and the page name takes the album title slot.
        launchPhotoWithTitle(activity, uid, name, ownerId, pageName, photoId, from, pageToken, view);
    }

    /**
     * This launcher, and the three after it, pass the same arguments to launch in the same order,
     * so they behave identically.
     */
    public static void launchPhotoWithModel(Activity activity, long uid, String name, long albumId, String albumTitle,
            long photoId, int from, View view, SharePhotoCommentModel model) {
        launch(activity, newBundle(uid, name, albumId, albumTitle, photoId, from), model, view);
    }

    public static void launchPhotoWithComment(Activity activity, long uid, String name, long albumId,
            String albumTitle, long photoId, int from, View view, SharePhotoCommentModel model) {
        launch(activity, newBundle(uid, name, albumId, albumTitle, photoId, from), model, view);
    }

    public static void launchPhotoWithSharedModel(Activity activity, long uid, String name, long albumId,
            String albumTitle, long photoId, int from, View view, SharePhotoCommentModel model) {
        launch(activity, newBundle(uid, name, albumId, albumTitle, photoId, from), model, view);
    }

    public static void show(Activity activity, long uid, String name, long albumId, String albumTitle,
            long photoId, int from, View view, SharePhotoCommentModel model) {
        launch(activity, newBundle(uid, name, albumId, albumTitle, photoId, from), model, view);
    }

    /**
     * Opens the photos the album grid already holds. selectMode 1 returns the (possibly extended)
     * holder as "pics_data_holder" with request code 1 when the viewer closes.
     */
    public static void launchPhotoHolder(Activity activity, PicsDataHolder holder, int selectMode, View view) {
        // Writes selectMode into the caller's holder before it is parcelled, so the caller's
        // object changes too.
        holder.selectMode = selectMode;
        Bundle bundle = new Bundle();
        bundle.putParcelable("pics_data_holder", holder);
        putThumbRect(bundle, view);
        Intent intent = new Intent(activity, RenrenPhotoActivity.class);
        intent.putExtras(bundle);
        // Clears any model left by an earlier launch, so readData treats this holder as an album
        // rather than a shared photo.
        pendingShareModel = null;
        // Started for a result with request code 1; finishWithResult sends back the holder under
        // the same key.
        activity.startActivityForResult(intent, 1);
        // Turns off the system transition, so the only visible change is the viewer's own zoom
        // from the thumbnail.
        activity.overridePendingTransition(0, 0);
    }

    private static Bundle newBundle(long uid, String name, long albumId, String albumTitle, long photoId, int from) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        // A null name is stored as an empty string; getPhotoAuthor then gives "" with no trailing
        // colon.
        bundle.putString("userName", name == null ? "" : name);
        bundle.putLong("aid", albumId);
        bundle.putString("albumName", albumTitle);
        bundle.putLong("picId", photoId);
        bundle.putInt("from", from);
        return bundle;
    }

    /**
     * The model goes through a static field because the extras hold only Bundle values; readData
     * takes it in the next onCreate, so a second launch before then overwrites it.
     */
    private static void launch(Activity activity, Bundle bundle, SharePhotoCommentModel model, View view) {
        putThumbRect(bundle, view);
        pendingShareModel = model;
        Intent intent = new Intent(activity, RenrenPhotoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * With a null view, no rect is stored and the viewer opens without the enter zoom.
     */
    private static void putThumbRect(Bundle bundle, View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // A view at (100, 200) that is 50 by 80 pixels gives Rect(100, 200, 150, 280), in
            // screen coordinates.
            bundle.putParcelable(EXTRA_THUMB_RECT, new Rect(location[0], location[1],
                    location[0] + view.getWidth(), location[1] + view.getHeight()));
        }
    }

    // ---------------------------------------------------------------- life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.renren_photo_layout);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Converts 40dp to pixels for this display; at a density of 2.0 this gives 80.
        dp40InPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        // Saved state is preferred, and it holds only the parcelled holder, so a recreated viewer
        // takes the holder branch of readData and finds no thumbnail rect.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras == null) {
            // An empty bundle lets readData fill the holder with zero ids and null strings instead
            // of failing.
            extras = new Bundle();
        }
        readData(extras);
        // Must run before the animation and before initAfterEnterAnimation, which both use
        // viewPager and transitionImage.
        findViews();

        feedToTalkReceiver = new RenrenPhotoActivity$1(this);
        // Both receivers registered here are unregistered in onDestroy; without that, they would
        // leak the activity.
        registerReceiver(feedToTalkReceiver, new IntentFilter("com.meltavex.concept.android.PHOTO_FEED_TO_TALK_ACTION"));
        screenReceiver = new RenrenPhotoActivity$SrceenBroadcastReceiver(this, (byte) 0);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

        Bitmap cached = ((RenrenApplication) getApplication()).getCachedBitmap();
        Rect thumbRect = (Rect) extras.getParcelable(EXTRA_THUMB_RECT);
        // The zoom runs only on a fresh start with a usable cached bitmap and a thumbnail rect; a
        // recycled bitmap cannot be drawn.
        if (savedInstanceState == null && cached != null && !cached.isRecycled() && thumbRect != null) {
            photoAnimation = new RenrenPhotoActivity$10(this, this, findViewById(R.id.content), viewPager,
                    transitionImage, cached, 300, 300, extras);
            photoAnimation.startEnterAnimation(thumbRect);
        } else {
            // With no zoom, any usable cached bitmap is shown in place, so the screen is not empty
            // while the list loads.
            if (cached != null && !cached.isRecycled()) {
                transitionImage.setImageBitmap(cached);
                transitionImage.setVisibility(View.VISIBLE);
            }
            initAfterEnterAnimation(this, extras);
        }
    }

    private void readData(Bundle extras) {
        // A parcelled holder, from the album grid or from saved state, is used as it is and wins
        // over the separate id extras.
        PicsDataHolder holder = (PicsDataHolder) extras.getParcelable("pics_data_holder");
        if (holder != null) {
            picsData = holder;
        } else {
            picsData = new PicsDataHolder();
            picsData.userId = extras.getLong("uid");
            picsData.userName = extras.getString("userName");
            picsData.albumId = extras.getLong("aid");
            picsData.albumName = extras.getString("albumName");
            picsData.photoId = extras.getLong("picId");
            picsData.from = extras.getInt("from");
            // None of the launchers in this class put a "password" extra, so it stays null unless
            // the intent came from elsewhere.
            picsData.password = extras.getString("password");
        }
        sharePhotoCommentModel = pendingShareModel;
        // Clearing the static field stops a later viewer from picking up this model by mistake.
        pendingShareModel = null;
        // The source id is copied only when the holder has no photo list of its own.
        if (sharePhotoCommentModel != null && picsData.photoIds == null) {
            // a shared photo is shown alone, from the data of its feed
            picsData.sourceId = sharePhotoCommentModel.getSourceId();
        }
    }

    private void findViews() {
        viewPager = (RenrenPhotoViewPager) findViewById(R.id.renren_photo_view_pager);
        transitionImage = (RenrenPhotoImageView) findViewById(R.id.loading_bg);
        progressBar = findViewById(R.id.renren_photo_loading_layout);
        infoPanel = findViewById(R.id.layout_photo_info);
        addressView = (TextView) findViewById(R.id.textview_photo_number);
        bottomContainer = findViewById(R.id.layout_photo_desc);
        captionView = (TextView) findViewById(R.id.textview_photo_description_one_line);
        expandedCaptionContainer = findViewById(R.id.photo_description_all_layout);
        captionTextView = (TextView) findViewById(R.id.textview_photo_description_all);
        LinearLayout placeLayout = (LinearLayout) findViewById(R.id.layout_lbs);
        placeNameView = (TextView) findViewById(R.id.textview_photo_lbs);
        commentBar = findViewById(R.id.layout_play);
        commentCountView = (TextView) findViewById(R.id.textview_photo_play_count);
        viewCountView = (TextView) findViewById(R.id.textview_photo_view_count);
        audioView = (AudioComponentView) findViewById(R.id.layout_photo_voice);
        miniPublisher = (MiniPublisherView) findViewById(R.id.layout_photo_minipubliser);
        bottomPanel = findViewById(R.id.progress_save);
        loadingProgress = (ProgressBar) findViewById(R.id.progressbar_loading_photo);
        // This handler gets the place layout directly; the layout is not kept in a field.
        autoHideHandler = new RenrenPhotoActivity$5(this, placeLayout);

        findViewById(R.id.button_photo_back).setOnClickListener(new RenrenPhotoActivity$16(this));
        // The menu button and onLongClick are the two ways to open the options dialog.
        findViewById(R.id.button_photo_menu).setOnClickListener(new RenrenPhotoActivity$17(this));
        // the panels take their taps, so a tap on them does not reach the photo below
        findViewById(R.id.layout_photo_title).setOnClickListener(new RenrenPhotoActivity$9(this));
        // These listeners are set on every panel and caption view; the existing comment explains
        // why the panels take taps.
        bottomContainer.setOnClickListener(new RenrenPhotoActivity$11(this));
        placeLayout.setOnClickListener(new RenrenPhotoActivity$12(this));
        bottomPanel.setOnClickListener(new RenrenPhotoActivity$18(this));
        infoPanel.setOnClickListener(new RenrenPhotoActivity$13(this));
        captionView.setOnClickListener(new RenrenPhotoActivity$14(this));
        expandedCaptionContainer.setOnClickListener(new RenrenPhotoActivity$15(this));
        commentCountView.setOnClickListener(new RenrenPhotoActivity$34(this));
        // Page changes reach the instance created here; the paging helpers below are static so
        // that listener can call them.
        viewPager.setOnPageChangeListener(new RenrenPhotoActivity$19(this));
        // All three panels start hidden; showInfoPanel and setUploadState make them visible later.
        miniPublisher.setVisibility(View.GONE);
        infoPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
    }

    /** Runs once the enter zoom has ended (or at once without one): shows or fetches the photos. */
    static void initAfterEnterAnimation(RenrenPhotoActivity activity, Bundle extras) {
        // The adapter is created only here, so it stays null until this runs; onDestroy checks it
        // for null.
        activity.adapter = new RenrenPhotoAdapter(activity);
        // A holder that already has ids, such as one from the album grid or from saved state, is
        // shown at once without a request.
        if (activity.picsData.photoIds != null && activity.picsData.photoIds.size() > 0) {
            activity.isLastPage = true;
            activity.canLoadNext = true;
            activity.showCurrentPhotoPage();
            // Two runnables are queued on the main thread: one after 500 ms and one as soon as
            // possible.
            activity.uiHandler.postDelayed(new RenrenPhotoActivity$44(activity), 500);
            activity.uiHandler.post(new RenrenPhotoActivity$24(activity));
        } else {
            // Queues a runnable on the main thread before the request starts; the list itself
            // arrives later through detailCallback.
            activity.uiHandler.post(new RenrenPhotoActivity$2(activity));
            activity.fetchPhotoList();
        }
    }

    /** Screen back on: the viewer may show again what was paused. */
    static void initAppState() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the holder is saved; the shared model is not, so after recreation
        // sharePhotoCommentModel is null and isSharedItem is false.
        outState.putParcelable("pics_data_holder", picsData);
    }

    @Override
    protected void onDestroy() {
        // Sets the same flag that the back key sets while a save is running, before anything else
        // is torn down.
        infoHiddenByKey = true;
        if (feedToTalkReceiver != null) {
            unregisterReceiver(feedToTalkReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (adapter != null) {
            // The adapter is released only if it was created; without a finished enter zoom it may
            // still be null.
            adapter.clearListeners();
            adapter.clearCache();
        }
        // Drops queued runnables and messages so none of them touches this activity's views after
        // it is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        autoHideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the save panel is showing, the back key sets the flag and is consumed, so the
            // viewer stays open.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                // the back key cancels a running save
                infoHiddenByKey = true;
                return true;
            }
            // Otherwise it runs the back button's click listener with a null view and consumes the
            // key.
            new RenrenPhotoActivity$16(this).onClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the album grid opened from the viewer gives back the holder it extended
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            PicsDataHolder holder = (PicsDataHolder) data.getParcelableExtra("pics_data_holder");
            // An empty or id-less holder is ignored, so the current list stays on screen.
            if (holder != null && holder.photoIds != null && holder.photoIds.size() > 0) {
                picsData = holder;
                // Rebuilds the pager around the holder's photoId, which prepareLaunch set before
                // the grid opened.
                showCurrentPhotoPage();
            }
        }
    }

    // ---------------------------------------------------------------- loading

    /** Fetches the page of photos around picsData.photoId (or the album's first page). */
    void fetchPhotoList() {
        // Albums are fetched by album id; without one, the request goes by photo id. Both paths
        // answer through detailCallback with page type -1.
        if (picsData.albumId > 0) {
            ServiceProvider.getAlbumDetail(picsData.userId, picsData.albumId, picsData.password, PAGE_SIZE, false,
                    detailCallback, false);
        } else {
            ServiceProvider.requestPhotos(picsData.userId, picsData.photoId, picsData.password, PAGE_SIZE, false,
                    detailCallback, false);
        }
    }

    /** type -1: the first page, 0: the page before, 1: the page after. */
    void handlePhotoListResponse(INetRequest request, JsonValue response, int type) {
        // Anything that is not a JSON object counts as a failed load for this page type.
        if (!(response instanceof JsonObject)) {
            onLoadFailed(type);
            return;
        }
        JsonObject json = (JsonObject) response;
        if (!Methods.checkResponse(request, json)) {
            int errorCode = (int) json.getNum("error_code");
            // These two codes queue runnable $22 and return without a toast or a call to
            // onLoadFailed.
            if (errorCode == 20105 || errorCode == 20003) {
                // password-protected album
                uiHandler.post(new RenrenPhotoActivity$22(this));
            } else if (errorCode == 20001) {
                // For this code, runnable $23 is queued 1000 ms later and the error is shown, but
                // onLoadFailed is not called.
                uiHandler.postDelayed(new RenrenPhotoActivity$23(this), 1000);
                handleErrorResponse(this, json);
            } else {
                // Any other error is shown, then onLoadFailed resets the loading state for this
                // page type.
                handleErrorResponse(this, json);
                onLoadFailed(type);
            }
            return;
        }
        // The album id and name from the response replace the launch values, so a photo opened by
        // id alone learns its album.
        if (json.containsKey("album_id")) {
            picsData.albumId = json.getNum("album_id");
        }
        if (json.containsKey("album_name")) {
            picsData.albumName = json.getString("album_name");
        }
        // photosCount is the album total that canLoadTail compares against; a missing "visible"
        // defaults to 99.
        picsData.photosCount = (int) json.getNum("count");
        picsData.visible = (int) json.getNumOrDefault("visible", 99L);
        JsonArray array = json.getJsonArray("photo_list");
        // A missing photo_list is treated like an empty one.
        int length = array == null ? 0 : array.size();
        if (length == 0) {
            // An empty first page shows a toast and queues $23; an empty later page only clears
            // that end's loading flag.
            if (type == -1) {
                Methods.showToast(getResources().getString(R.string.PhotoNew_java_2), true);
                uiHandler.post(new RenrenPhotoActivity$23(this));
            } else {
                onLoadFailed(type);
            }
            return;
        }
        JsonObject[] photos = new JsonObject[length];
        // Copies the array so each element can be used as a JsonObject.
        array.copyInto(photos);
        // One list per photo field; every photo adds exactly one entry to each list, in response
        // order, so index i of every list describes the same photo.
        List ids = new ArrayList();
        List voiceIds = new ArrayList();
        List voiceCounts = new ArrayList();
        List voiceUrls = new ArrayList();
        List voiceLengths = new ArrayList();
        List voiceSizes = new ArrayList();
        List voiceRates = new ArrayList();
        List likeDatas = new ArrayList();
        List thumbUrls = new ArrayList();
        List largeUrls = new ArrayList();
        List viewCounts = new ArrayList();
        List captions = new ArrayList();
        List commentCounts = new ArrayList();
        List shareCounts = new ArrayList();
        List placeNames = new ArrayList();
        List placeIds = new ArrayList();
        List lbsIds = new ArrayList();
        List addresses = new ArrayList();
        List longitudes = new ArrayList();
        List latitudes = new ArrayList();
        List largeWidths = new ArrayList();
        List largeHeights = new ArrayList();
        List privacyLevels = new ArrayList();
        for (JsonObject photo : photos) {
            // Only the first head URL found is kept, trimmed; this requires userHeadUrl to be
            // non-null, since equals is called on it.
            if (picsData.userHeadUrl.equals("") && photo.containsKey("user_head_url")) {
                picsData.userHeadUrl = photo.getString("user_head_url").trim();
            }
            ids.add(Long.valueOf(photo.getNum("id")));
            thumbUrls.add(photo.getString("img_main"));
            largeUrls.add(photo.getString("img_large"));
            largeWidths.add(Integer.valueOf((int) photo.getNum("img_large_width")));
            largeHeights.add(Integer.valueOf((int) photo.getNum("img_large_height")));
            // A photo with no caption gets "", so the caption list stays as long as the id list.
            captions.add(photo.containsKey("caption") ? photo.getString("caption") : "");
            commentCounts.add(Integer.valueOf((int) photo.getNum("comment_count")));
            shareCounts.add(Integer.valueOf((int) photo.getNum("share_count")));
            viewCounts.add(Integer.valueOf((int) photo.getNum("view_count")));
            LikeData likeData = new LikeDataImpl();
            PhotosNew.parseLikeData(photo, likeData);
            likeDatas.add(likeData);
            JsonObject privacy = photo.getJsonObject("privacy");
            // A missing privacy object gives level 0.
            privacyLevels.add(Integer.valueOf(privacy == null ? 0 : (int) privacy.getNum("privacy_level")));
            JsonObject lbs = photo.getJsonObject("lbs_data");
            // A missing or empty lbs_data gives "" and 0 placeholders, so every place list still
            // gets one entry for this photo.
            boolean hasLbs = lbs != null && lbs.size() > 0;
            placeNames.add(hasLbs ? lbs.getString("pname") : "");
            placeIds.add(hasLbs ? lbs.getString("pid") : "");
            lbsIds.add(Long.valueOf(hasLbs ? lbs.getNum("id") : 0L));
            addresses.add(hasLbs ? lbs.getString("location") : "");
            longitudes.add(Long.valueOf(hasLbs ? lbs.getNum("longitude") : 0L));
            latitudes.add(Long.valueOf(hasLbs ? lbs.getNum("latitude") : 0L));
            JsonObject voice = photo.getJsonObject("voice");
            // Voice data follows the same rule: a missing or empty object fills each voice list
            // with "" or 0.
            boolean hasVoice = voice != null && voice.size() > 0;
            voiceIds.add(Long.valueOf(hasVoice ? voice.getNum("voice_id") : 0L));
            voiceCounts.add(Integer.valueOf(hasVoice ? (int) voice.getNum("voice_count") : 0));
            voiceUrls.add(hasVoice ? voice.getString("voice_url") : "");
            voiceLengths.add(Integer.valueOf(hasVoice ? (int) voice.getNum("voice_length") : 0));
            voiceSizes.add(Integer.valueOf(hasVoice ? (int) voice.getNum("voice_size") : 0));
            voiceRates.add(Integer.valueOf(hasVoice ? (int) voice.getNum("voice_rate") : 0));
        }
        // the page window moves only with a successful page
        if (type == -1) {
            // Starting from firstPage 2 and lastPage 3: type 0 makes firstPage 1 and type 1 makes
            // lastPage 4. A first load resets both to 1.
            picsData.firstPage = 1;
            picsData.lastPage = 1;
        } else if (type == 0) {
            picsData.firstPage--;
        } else {
            picsData.lastPage++;
        }
        // On the first load, a "page" value places the window, so page 4 gives firstPage =
        // lastPage = 4.
        if (type == -1 && json.containsKey("page")) {
            picsData.firstPage = (int) json.getNum("page");
            picsData.lastPage = picsData.firstPage;
        }
        // type tells mergePageData whether to replace the lists, put the page in front or add it
        // at the end.
        picsData.mergePageData(ids, voiceIds, voiceCounts, voiceUrls, voiceLengths, voiceSizes, voiceRates,
                likeDatas, thumbUrls, largeUrls, viewCounts, captions, commentCounts, shareCounts, placeNames,
                placeIds, lbsIds, addresses, longitudes, latitudes, largeWidths, largeHeights, privacyLevels, type);
        isLastPage = true;
        canLoadNext = true;
        // The view update runs on the main thread and gets only this page's URL lists, not the
        // merged ones.
        runOnUiThread(new RenrenPhotoActivity$4(this, type, thumbUrls, largeUrls, 0));
    }

    /**
     * Clearing the flag for the failed end lets the next swipe near that end try again; a failed
     * first page instead queues $25.
     */
    private void onLoadFailed(final int type) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (type == 0) {
                    setPrevPageLoading(false);
                } else if (type == 1) {
                    setNextPageLoading(false);
                } else {
                    uiHandler.post(new RenrenPhotoActivity$25(RenrenPhotoActivity.this));
                }
            }
        });
    }

    /** A page view was made: nothing waits for the global loading bar any more. */
    void onLoadFailed() {
        // Only when isLastPage is set does this queue $3 on the main thread.
        if (isLastPage) {
            uiHandler.post(new RenrenPhotoActivity$3(this));
        }
    }

    /** Shows the loaded photos with picsData.photoId selected. */
    void showCurrentPhotoPage() {
        // When photoId is not in the list, or the list is null, the first photo is selected.
        int index = 0;
        if (picsData.photoIds != null) {
            for (int i = 0; i < picsData.photoIds.size(); i++) {
                if (picsData.photoIds.get(i).longValue() == picsData.photoId) {
                    index = i;
                    break;
                }
            }
        }
        position = index;
        localIndex = index;
        // With firstPage 1 there is no offset, so index 4 gives globalIndex 5; with firstPage 2 it
        // gives 4 + 1 + 33 = 38.
        globalIndex = index + 1 + (picsData.firstPage > 1 ? (picsData.firstPage - 1) * PAGE_SIZE : 0);
        Bitmap cached = ((RenrenApplication) getApplication()).getCachedBitmap();
        // The cached bitmap is passed as the placeholder for the selected photo while its large
        // image loads.
        adapter.setPhotosWithPrimary(picsData.thumbUrls, picsData.largeUrls, -1, null, cached, index);
        viewPager.setAdapter(adapter);
        // false jumps to the page without a scroll animation; the pager's own index is set to
        // match.
        viewPager.setCurrentItem(index, false);
        viewPager.setCurrentIndex(index);
        Message message = autoHideHandler.obtainMessage(1);
        message.arg1 = index;
        autoHideHandler.sendMessage(message);
    }

    /** Puts a page of photos before (type 0) or after (1) the shown ones, keeping the shown photo. */
    void appendPhotos(int start, List thumbUrls, List largeUrls, int type) {
        // The index is read before the adapter changes, because a page added in front moves every
        // shown photo.
        int current = viewPager.getCurrentIndex();
        adapter.setPhotos(thumbUrls, largeUrls, type);
        // Putting a page in front shifts the shown photo right by the page size, so the pager
        // jumps to the same photo: index 2 with 33 new photos becomes 35. Adding at the end needs
        // no shift.
        if (type == 0) {
            int shift = thumbUrls.size();
            localIndex += shift;
            commentIndex = commentIndex < 0 ? commentIndex : commentIndex + shift;
            viewPager.setCurrentItem(current + shift, false);
            viewPager.setCurrentIndex(current + shift);
        }
    }

    static boolean isNearHead(RenrenPhotoActivity activity, int index) {
        // With a margin of 3, indexes 0, 1 and 2 count as near the start.
        return index < LOAD_MARGIN;
    }

    static boolean isNearTail(RenrenPhotoActivity activity, int index) {
        // With 33 photos loaded, indexes 30 to 32 count as near the end; a null list is never near
        // the end.
        return activity.picsData.photoIds != null && index >= activity.picsData.photoIds.size() - LOAD_MARGIN;
    }

    /** A page before the first loaded one exists and isn't being fetched. */
    static boolean canLoadHead(RenrenPhotoActivity activity, int firstPage) {
        // Page 1 has no page before it, so only a window starting at page 2 or later can grow
        // backwards.
        return firstPage > 1 && !activity.prevPageLoading;
    }

    /** A page after the last loaded one exists and isn't being fetched. */
    static boolean canLoadTail(RenrenPhotoActivity activity, int lastPage) {
        // With lastPage 2 and 70 photos, 66 < 70 allows another page; with exactly 66 it does not.
        // Lists without an album id never grow forwards.
        return lastPage * PAGE_SIZE < activity.picsData.photosCount && !activity.nextPageLoading
                && activity.picsData.albumId > 0;
    }

    /** direction 0: the page before, 1: the page after. */
    static void loadMore(RenrenPhotoActivity activity, int direction) {
        PicsDataHolder data = activity.picsData;
        if (direction == 0) {
            // The flag is set before the request, so canLoadHead blocks a second fetch until the
            // response or onLoadFailed clears it.
            activity.setPrevPageLoading(true);
            // Asks for the page just before the window; firstPage changes only when
            // handlePhotoListResponse merges a successful page.
            ServiceProvider.getPhotosWithDefaults(data.albumId, 0L, data.userId, data.firstPage - 1, PAGE_SIZE, 0,
                    data.password, new RenrenPhotoActivity$6(activity), false, false);
        } else {
            activity.setNextPageLoading(true);
            // Asks for the page just after the window; lastPage grows only once that page is
            // merged.
            ServiceProvider.getPhotosWithDefaults(data.albumId, 0L, data.userId, data.lastPage + 1, PAGE_SIZE, 0,
                    data.password, new RenrenPhotoActivity$7(activity), false, false);
        }
    }

    void setPrevPageLoading(boolean loading) {
        prevPageLoading = loading;
    }

    void setNextPageLoading(boolean loading) {
        nextPageLoading = loading;
    }

    /** While more pages may come the caption layout update waits; false lets it run at once. */
    void setLoadingState(boolean loading) {
        // Only writes canLoadNext; whatever reads it decides the effect.
        canLoadNext = loading;
    }

    /** Saving hides the info panel; done shows it again. */
    void setUploadState(boolean shown) {
        // Hides or shows the whole info panel without the animation that showInfoPanel plays.
        infoPanel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The comment count and voice of a new photo are shown afresh. */
    void resetScrollCounter() {
        // Only hides the voice player; the comment count is not touched here.
        audioView.setVisibility(View.GONE);
    }

    /**
     * Static bridge, so the response callbacks can reach the instance method.
     */
    static void handleErrorResponse(RenrenPhotoActivity activity, JsonObject json) {
        activity.handleErrorResponse(json);
    }

    void handleErrorResponse(JsonObject json) {
        // Common errors go to the shared handler; otherwise the server's error_msg is shown, or
        // the generic network failure text when it is missing or empty.
        if (Methods.hasCommonError(json)) {
            Methods.handleCommonError();
        } else {
            String message = json.getString("error_msg");
            Methods.showToast(message == null || message.length() == 0
                    ? getResources().getString(R.string.net_connect_fails) : message, false);
        }
    }

    // ---------------------------------------------------------------- info panel

    void showInfoPanel() {
        // Never shows the panel once the user hid it or while the viewer is closing.
        if (isInfoHidden || isExiting) {
            return;
        }
        // The fade-in runs only when the panel really changes from hidden to visible.
        if (infoPanel.getVisibility() != View.VISIBLE) {
            infoPanel.setVisibility(View.VISIBLE);
            infoPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_show));
        }
    }

    private void hideInfoPanel() {
        if (infoPanel.getVisibility() == View.VISIBLE) {
            // The fade-out starts before the view is set to GONE, so the animation still plays.
            infoPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_disappear));
            infoPanel.setVisibility(View.GONE);
        }
    }

    /** A tap on the photo or on the panel shows or hides the info panel. */
    static void handleActionClick(RenrenPhotoActivity activity) {
        if (activity.infoPanel.getVisibility() == View.VISIBLE) {
            activity.hideInfoPanel();
        } else {
            activity.showInfoPanel();
        }
    }

    /** A tap on the caption shows it whole or on one line. */
    static void handleToggleClick(RenrenPhotoActivity activity) {
        activity.captionExpanded = !activity.captionExpanded;
        activity.updateCaptionLayout();
    }

    void updateCaptionLayout() {
        // A caption counts as long when its last line is ellipsized; before the first layout pass
        // getLayout() is null, so it counts as short.
        boolean longCaption = captionView.getLayout() != null
                && captionView.getLayout().getEllipsisCount(captionView.getLineCount() - 1) > 0;
        // Expanding takes effect only for a long caption or one already expanded; otherwise the
        // flag is cleared so a short caption stays on one line.
        if (captionExpanded && (longCaption || expandedCaptionContainer.getVisibility() == View.VISIBLE)) {
            captionView.setVisibility(View.GONE);
            expandedCaptionContainer.setVisibility(View.VISIBLE);
        } else {
            captionExpanded = false;
            captionView.setVisibility(View.VISIBLE);
            expandedCaptionContainer.setVisibility(View.GONE);
        }
    }

    /** "Name:" before the place of a photo. */
    CharSequence getPhotoAuthor() {
        // A null or empty name gives ""; "Lee" gives "Lee:".
        String name = picsData.userName == null ? "" : picsData.userName;
        return name.length() == 0 ? "" : name + ":";
    }

    @Override
    public void onViewTap() {
        handleActionClick(this);
    }

    @Override
    public void onDoubleTap(boolean zoomedIn) {
        // A double tap that zooms in hides the panel; zooming back out leaves it as it is.
        if (zoomedIn) {
            hideInfoPanel();
        }
    }

    @Override
    public void onHideInfo() {
        hideInfoPanel();
    }

    @Override
    public void onShowInfo() {
        showInfoPanel();
    }

    @Override
    public boolean onLongClick(View view) {
        showMoreMenu();
        return true;
    }

    void hideTransitionImage(int index) {
        // -1 means any photo; otherwise the transition image is dropped only when the loaded photo
        // is the one on screen.
        if (index == -1 || index == viewPager.getCurrentIndex()) {
            uiHandler.post(new RenrenPhotoActivity$45(this, (RenrenApplication) getApplication()));
        }
    }

    // ---------------------------------------------------------------- current photo

    int getCurrentIndex() {
        return viewPager.getCurrentIndex();
    }

    /** A shared photo shown from its feed item (not from an album list). */
    boolean isSharedItem(int index) {
        // index is not used: the answer is the same for every photo, true when a model exists and
        // the holder has at most one id.
        return sharePhotoCommentModel != null && (picsData.photoIds == null || picsData.photoIds.size() <= 1);
    }

    boolean isSharePhotoAt(int index) {
        return isSharedItem(index);
    }

    static boolean isCommentModelIndex(RenrenPhotoActivity activity, int index) {
        return activity.isSharedItem(index);
    }

    RenrenPhotoActivity$PhotoLikeUpdater getLikeUpdater() {
        return likeUpdater;
    }

    /** The Xiang (feed card) of the current photo, sent along with a share. */
    static XiangModel getXiangModel(RenrenPhotoActivity activity) {
        PicsDataHolder data = activity.picsData;
        int index = activity.getCurrentIndex();
        // Returns null when there is no large URL for the shown index; photoIds must be at least
        // as long as largeUrls.
        if (data.largeUrls == null || index >= data.largeUrls.size()) {
            return null;
        }
        String caption = data.captions != null && index < data.captions.size() ? data.captions.get(index) : "";
        XiangPhotoInfo info = new XiangPhotoInfo(new String[] {data.largeUrls.get(index)},
                new long[] {data.photoIds.get(index).longValue()}, data.albumName, data.albumId, caption,
                new int[] {data.largeWidths == null ? 0 : data.largeWidths.get(index).intValue()},
                new int[] {data.largeHeights == null ? 0 : data.largeHeights.get(index).intValue()});
        // The card is stamped with the current time and the holder's owner.
        return new XiangSharePhotoModel(System.currentTimeMillis(), data.userName, data.userId, info, null, null);
    }

    /** The mini publisher of the photo at index: comment, voice, cool emotion, like and share. */
    MiniPublisherMode buildMiniPublisher(int index) {
        // Shared photos take their owner and photo ids from the model; album photos take them from
        // the holder's lists at index.
        boolean shared = isSharedItem(index);
        long ownerId = shared ? sharePhotoCommentModel.getUserId() : picsData.userId;
        long photoId = shared ? sharePhotoCommentModel.getPhotoId() : picsData.photoIds.get(index).longValue();
        MiniPublisherMode mode;
        // The publisher gets friend-mention info only when isLegacyUserId is false; otherwise the
        // mode is built without it.
        if (!Methods.isLegacyUserId(ownerId)) {
            mode = new MiniPublisherMode(true, 701, true, false, null, false, -1, -1,
                    new AtFriendsInfo(ownerId, photoId, 2));
        } else {
            mode = new MiniPublisherMode(true, 701, false, false, null, false, -1, -1, (AtFriendsInfo) null);
        }
        if (draftDao == null) {
            draftDao = new MiniPublisherDraftDAO();
        }
        // Restores any draft saved under this photo's key, so text typed earlier comes back.
        mode.setText(draftDao.getDraftByKey(RenrenApplication.getApplication(), draftKey(index)));
        mode.setCancelReplyListener(new RenrenPhotoActivity$36(this));
        mode.setSaveModeListener(new RenrenPhotoActivity$37(this, index));
        mode.setSendTextListener(new RenrenPhotoActivity$38(this, index));
        mode.setSendVoiceListener(new RenrenPhotoActivity$39(this, index));
        mode.setSendCoolEmotionListener(new RenrenPhotoActivity$40(this, index));
        mode.setGotoCommentListener(new RenrenPhotoActivity$41(this));
        mode.setInputStateListener(new RenrenPhotoActivity$42(this));
        // A shared photo's share count comes from the model's flags field; an album photo's comes
        // from shareCounts, or 0 when that list is null.
        int shareCount = shared ? sharePhotoCommentModel.flags
                : (picsData.shareCounts == null ? 0 : picsData.shareCounts.get(index).intValue());
        mode.setShareCount(shareCount);
        LikeData likeData = shared ? sharePhotoCommentModel.getLikeData()
                : (picsData.likeDataList == null ? null : picsData.likeDataList.get(index));
        // Likes are wired up only when like data exists; each build registers a new updater with
        // LikeManager and passes the album password to the click listener.
        if (likeData != null) {
            likeUpdater = new RenrenPhotoActivity$PhotoLikeUpdater(this, index, likeData, this);
            LikeManager.getInstance().register(likeUpdater);
            BroadcastLikeClickListener likeListener = new BroadcastLikeClickListener(likeUpdater, this, picsData.password);
            likeListener.setSource("end");
            mode.setLikeData(likeData);
            mode.setFirstClickListener(likeListener);
        }
        // Copied into finals so the share button's listener keeps the ids of the photo this mode
        // was built for.
        final long shareOwner = ownerId;
        final long sharePhoto = photoId;
        final int shareIndex = index;
        mode.setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPublisher(shareOwner, sharePhoto, shareIndex);
            }
        });
        publisherMode = mode;
        return mode;
    }

    private String draftKey(int index) {
        long photoId = isSharedItem(index) ? sharePhotoCommentModel.getPhotoId()
                : picsData.photoIds.get(index).longValue();
        // The key is the photo id followed directly by the user id: photo 12 and user 34 give
        // "1234".
        return String.valueOf(photoId) + String.valueOf(picsData.userId);
    }

    void saveDraft(String text, int index) {
        if (draftDao == null) {
            draftDao = new MiniPublisherDraftDAO();
        }
        // Drafts are stored under the same key that buildMiniPublisher reads.
        draftDao.insertDraft(this, draftKey(index), text);
    }

    JsonObject buildShareParams(int shareType) {
        JsonObject json = new JsonObject();
        // Share type 0 is logged as "share-end"; any other value is logged as "collection-end".
        json.put("source", shareType == 0 ? "share-end" : "collection-end");
        json.put("action", "click");
        json.put("other", isInfoHidden ? "big" : "small");
        return json;
    }

    JsonObject buildCommentParams(String text) {
        // The part after the colon decides whether the comment counts as an emoticon; null text is
        // logged as a plain comment.
        boolean emoticon = text != null && Methods.isBracketEmoticon(text.substring(Methods.indexAfterColon(text)));
        JsonObject json = new JsonObject();
        json.put("source", emoticon ? "ecomment-end" : "comment-end");
        json.put("action", "click");
        json.put("other", isInfoHidden ? "big" : "small");
        return json;
    }

    /** Shares the photo: the publisher asks for a text, then RenrenPhotoActivity$26 sends it. */
    void openPublisher(long ownerId, long photoId, int index) {
        // The $26 callback gets the index and ids so the share goes to the photo that was on
        // screen when the publisher opened.
        InputPublisherActivity.startSharePublisherWithContent(this, getResources().getString(R.string.publisher_share),
                getResources().getString(R.string.publisher_say_why_share), "",
                new RenrenPhotoActivity$26(this, index, photoId, ownerId), 1,
                getResources().getString(R.string.publisher_sharing), 0L, 0L, 0, 0);
    }

    /** Comments on the photo: the publisher asks for a text, then RenrenPhotoActivity$28 sends it. */
    void openCommentSender(long ownerId, long photoId, int index) {
        InputPublisherActivity.startCommentPublisher(this, getResources().getString(R.string.comment),
                "", 0, 140, new RenrenPhotoActivity$28(this, ownerId, photoId, index), 1,
                getResources().getString(R.string.publisher_sharing), photoId, ownerId, 701);
    }

    void openComment() {
        // Reuses the comment count's click listener, so both open the comments the same way.
        new RenrenPhotoActivity$34(this).onClick(commentCountView);
    }

    /** Sends the mini publisher's text (or cool emotion) as a comment on the photo at index. */
    void sendPhotoComment(MiniPublisherMode mode, int index) {
        boolean shared = isSharedItem(index);
        long ownerId = shared ? sharePhotoCommentModel.getUserId() : picsData.userId;
        long photoId = shared ? sharePhotoCommentModel.getPhotoId() : picsData.photoIds.get(index).longValue();
        String replyTarget = mode.getReplyTarget();
        // A reply target, when present, goes in front of the typed text.
        String text = replyTarget != null && replyTarget.length() > 0 ? replyTarget + mode.getText() : mode.getText();
        Message message = Message.obtain();
        message.what = 0;
        message.obj = text;
        // arg1 carries whether the mode is enabled as 1 or 0; the $28 handler gets what 0 with the
        // text.
        message.arg1 = mode.isEnabled() ? 1 : 0;
        new RenrenPhotoActivity$28(this, ownerId, photoId, index).sendMessage(message);
        // The draft is cleared right after sending, so the next build of this photo's publisher
        // starts empty.
        saveDraft("", index);
    }

    void uploadVoiceComment(MiniPublisherMode mode, int index) {
        boolean shared = isSharedItem(index);
        long ownerId = shared ? sharePhotoCommentModel.getUserId() : picsData.userId;
        long photoId = shared ? sharePhotoCommentModel.getPhotoId() : picsData.photoIds.get(index).longValue();
        // The owner id is passed in two argument positions, and the mode's enabled state is passed
        // as well.
        UploadSoundDataTools.uploadVoiceReply(RenrenApplication.getApplication(), mode.getSoundPicData(), ownerId,
                0L, photoId, null, ownerId, mode.isEnabled(), false);
    }

    // ---------------------------------------------------------------- options

    void showMoreMenu() {
        // The menu is not shown during an animation.
        if (isAnimating) {
            return;
        }
        String[] items = getResources().getStringArray(R.array.photo_viewer_menu);
        // Labels map to the refresh handler's message codes by position; the loop stops at the
        // shorter array, so a sixth label would get no code.
        int[] codes = {0, 1, 4, 5, 6};
        // The map is static and shared, so it is cleared before this menu's labels are added.
        menuItemIds.clear();
        for (int i = 0; i < items.length && i < codes.length; i++) {
            menuItemIds.put(items[i], Integer.valueOf(codes[i]));
        }
        RenrenConceptDialog dialog = new RenrenConceptDialog.Builder(this)
                .setItems(items, new RenrenPhotoActivity$47(this, items)).create();
        optionsDialog = dialog;
        // Showing a dialog on a finishing activity is avoided.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    void startDownload() {
        // The flag is reset first, so a cancel left over from an earlier save does not stop this
        // one.
        infoHiddenByKey = false;
        // Message 0 goes to saveHandler before the thread starts, so the save state is shown
        // before any download work.
        saveHandler.sendEmptyMessage(0);
        new Thread(new RenrenPhotoActivity$29(this), "PhotoSave").start();
    }

    /** A new file to save a photo into; type 1 is a JPEG. */
    File createPhotoFile(int type) {
        File dir = new File(SAVE_DIR);
        dir.mkdirs();
        String suffix = type == 1 ? ".jpg" : ".png";
        // The name uses the current time in milliseconds, with .jpg for type 1 and .png for any
        // other type.
        lastSavedFile = new File(dir, "renren_" + System.currentTimeMillis() + suffix);
        return lastSavedFile;
    }

    void onDownloadSuccess() {
        // The crop runs only for a save started by setAvatarFromPhoto; clearing the flag keeps
        // later plain saves from cropping. 105 is the request code.
        if (avatarAfterDownload && lastSavedFile != null) {
            avatarAfterDownload = false;
            CropImageActivity.startSquareCrop(this, Uri.fromFile(lastSavedFile), false, 105);
        }
    }

    void onDownloadFailed() {
        // A failure clears the crop request and sends saveHandler message 3.
        avatarAfterDownload = false;
        saveHandler.sendEmptyMessage(3);
    }

    /** Sets the user's head photo from the shown photo: it is saved, then cropped and uploaded. */
    void setAvatarFromPhoto() {
        // The flag must be set before the download starts, so onDownloadSuccess sees it.
        avatarAfterDownload = true;
        startDownload();
    }

    /** Before the album grid opens, the holder points at the shown photo. */
    void prepareLaunch() {
        // Uses the pager's position, which may differ from getCurrentIndex.
        int index = viewPager.getCurrentPosition();
        if (picsData.photoIds != null && index < picsData.photoIds.size()) {
            picsData.photoId = picsData.photoIds.get(index).longValue();
        }
    }

    /**
     * After the shown photo was removed: -1 to stay, 0 when no photo is left (the viewer closes).
     */
    long getNextAlbumId(int removed) {
        // Removes the shown photo from the id and both URL lists only; other per-photo lists keep
        // their entries. The count drops by removed but not below 0, so 5 with 1 removed gives 4.
        int index = getCurrentIndex();
        if (picsData.photoIds != null && index < picsData.photoIds.size()) {
            picsData.photoIds.remove(index);
            picsData.thumbUrls.remove(index);
            picsData.largeUrls.remove(index);
            picsData.photosCount = Math.max(0, picsData.photosCount - removed);
        }
        // An empty or null list returns 0; otherwise the adapter is reloaded with the shortened
        // lists and -1 is returned.
        if (picsData.photoIds == null || picsData.photoIds.isEmpty()) {
            return 0L;
        }
        adapter.setPhotos(picsData.thumbUrls, picsData.largeUrls, -1);
        return -1L;
    }

    void finishWithResult() {
        Intent intent = new Intent();
        // The holder goes back under the same key that launchPhotoHolder used, so the caller can
        // read the extended list.
        intent.putExtra("pics_data_holder", picsData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Closes the viewer, zooming back to the thumbnail when it came from one. */
    void closeViewer() {
        // Repeated calls do nothing after the first.
        if (isExiting) {
            return;
        }
        isExiting = true;
        // The exit zoom runs only when an enter zoom was set up and no animation is running;
        // otherwise the activity finishes at once.
        if (photoAnimation != null && !isAnimating) {
            photoAnimation.startExitAnimation();
        } else {
            finish();
        }
    }

    /** The screen went off: a running save stops. */
    void onNetworkError() {
        // Sets the same flag that the back key sets during a save.
        infoHiddenByKey = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, from any path, turns off the system exit transition.
        overridePendingTransition(0, 0);
    }
}
