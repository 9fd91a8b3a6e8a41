/*
 * Shows a group album as a swipeable full-screen photo viewer, opened with the album and,
 * optionally, the photo to start on. onCreate reads those ids from the intent, may show a cached
 * preview of the tapped photo, and then requests a first page. Each network result is parsed by
 * handleAlbumPage, which moves the window counters offset, endIndex and totalCount, and then
 * handed to the UI thread, where showAlbumPage replaces, prepends to or appends to albumInfos and
 * keeps the pager on the same photo. loadAlbumPage sends further page requests only while no
 * previous or next page is pending. The current pager position drives the caption area, the
 * comment publisher with its per-photo drafts and like button, and an options dialog that can save
 * the shown image to external storage.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.PhotoCommentModel;
import com.meltavex.concept.android.comment.PhotoGroupFeedCommentFragment;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.img.ImageLoaderUtils$CropType;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;
import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.like.BroadcastLikeClickListener;
import com.meltavex.concept.android.like.LikButtonUpdater;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.like.LikeManager;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherView;
import com.meltavex.concept.android.photo.RenrenPhotoImageView;
import com.meltavex.concept.android.photo.TranslateStateListener;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Among the methods here, only showAlbumPage changes albumInfos; every other method reads the list
 * by index and expects that index to be in range, unless it checks albumInfos.size() itself.
 */
public class LbsGroupPhotoNew extends BaseActivity {
   
   
    /**
     * Photos requested per page. The constructor also uses it to start endIndex at 29.
     */
    private static final int PAGE_SIZE = 30;
    private static final String GIF_EXTENSION = ".gif";
    /**
     * These pixel areas are 153,600 and 384,000. getSampleSize writes the same products inline.
     */
    private static int lowResPixelThreshold = 400 * 384;
    private static int midResPixelThreshold = 800 * 480;
    private static int selectedIndex = 0;
    private static int displayMode = 1;
    private static int NO_INDEX = -1;
    /**
     * Direction codes shared by loadAlbumPage, canLoadPage, handleAlbumPage and showAlbumPage: 0
     * replaces the list with a page fetched by photoId, 1 prepends the page before offset, and 2
     * appends the page after endIndex.
     */
    private static final int LOAD_REFRESH = 0;
    private static final int LOAD_PREVIOUS = 1;
    private static final int LOAD_NEXT = 2;

    /**
     * Evaluated once, when the class loads, from the external storage root. createSaveFile creates
     * the directory on demand, and saveCurrentImage writes timestamp-named files into it.
     */
    public static final String imageSaveDir = Environment.getExternalStorageDirectory() + "/Renren/Image/";
    /**
     * Filled from the launch parcel, with albumId taking the parcel's groupId and groupId taking
     * its albumId. photoId is set only for a plain AlbumInfo, so for classic and time albums it
     * stays 0 and onSearchStarted loads from the start of the album instead of around a photo.
     */
    long albumId;
    int groupId;
    int photoId;
    String albumName;
    /**
     * The loaded window of the album: element i sits at album position offset + i.
     */
    List albumInfos;
    /**
     * Read by getCurrentImageUrl and getCachedImageFile. Among the methods here, only
     * saveCurrentImage copies the pager's current item into it.
     */
    int currentIndex;
    ViewPager photoPager;
    LbsGroupPhotoNew$MyAdapter pagerAdapter;
    TextView countText;
    LinearLayout indicatorLayout;
    /**
     * totalCount is the album size. offset and endIndex are the inclusive album positions of the
     * first and last loaded photo; for example, 30 photos loaded from position 40 give offset 40
     * and endIndex 69.
     */
    int totalCount;
    int offset;
    int endIndex;
    /**
     * Set when a previous or next page request is sent. While either is set, loadAlbumPage and
     * canLoadPage refuse every direction, refresh included.
     */
    boolean isLoadingPrev;
    boolean isLoadingNext;
    /**
     * Stays true until the first showAlbumPage. Until then, a LOAD_PREVIOUS is always allowed,
     * resets offset to 0 instead of subtracting, and the page jumps to photoId.
     */
    boolean isFirstLoad;
    /**
     * mainUrl of the photo that was opened. With optionsSize and cropType, it looks up the cached
     * preview drawable.
     */
    String imageUrl;
    /**
     * Pixel sizes; the height has an icon height taken off. They are set in
     * onConfigurationChanged, which onResume calls again if either is still 0.
     */
    float screenWidth;
    float screenHeight;
    GestureDetector gestureDetector;
    TranslateStateListener translateListener;
    private INetResponse refreshResponse;
    private View.OnTouchListener touchListener;
    private INetResponse prevPageResponse;
    private INetResponse nextPageResponse;
    private INetResponse detailResponse;
    private OnPageChangeListener pageChangeListener;
    private RenrenPhotoImageView singlePhotoView;
    /**
     * Both come only from showPhoto's extras. optionsSize becomes the cache key, and cropType must
     * name an ImageLoaderUtils$CropType constant.
     */
    private String optionsSize;
    private String cropType;
    /**
     * Maps each option label to an action code: 0 save, 1 delete, 2 go to album. It is static, so
     * it is built at most once while the class stays loaded and is then shared by every viewer.
     */
    static HashMap optionMap;
    MiniPublisherView publisherView;
    /**
     * Default publisher mode, used when createPublisherMode gets an index past the loaded photos.
     */
    private MiniPublisherMode publisherMode;
    /**
     * Created lazily by getDraftText or saveDraft, whichever runs first.
     */
    private MiniPublisherDraftDAO draftDao;
    /**
     * When true, the delete option is offered even for photos whose owner is not the current user.
     */
    boolean allowRemove;
    /**
     * Set by a double tap or a pinch that enlarged the photo; the next double tap zooms back out.
     */
    boolean zoomedIn;
    /**
     * When set, onDestroy asks the group feed and the group photos fragment to refresh.
     */
    boolean needsRefresh;
    Handler uiHandler;
    ViewGroup shortDescLayout;
    TextView descTextView;
    ImageView shortDescArrow;
    ViewGroup fullDescLayout;
    TextView fullDescTextView;
    private ImageView fullDescArrow;
    FrameLayout descContainer;
    Dialog optionsDialog;
    List optionLabels;
    RelativeLayout overlayLayout;
    ProgressBar loadingBar;
    public boolean isBusy;
    boolean pendingFlag3;
    /**
     * When set, onKeyDown consumes every key and hides the overlay layout instead of passing the
     * key to the base activity.
     */
    boolean consumeBack;
    boolean wasHidden;
    /**
     * saveCurrentImage calls handleMessage on it directly, so that message is processed on the
     * caller's thread rather than queued.
     */
    Handler resetHandler;
    Activity activity;
    private static String sourceTag = "yj"; 

    /**
     * Runs before onCreate, so no view exists yet; only counters, handlers, the default publisher
     * mode and the empty photo list are prepared here.
     */
    public LbsGroupPhotoNew() {
        totalCount = 0;
        offset = 0;
        // 29 until the first page result sets the real end; a refresh, or a first LOAD_PREVIOUS,
        // overwrites it.
        endIndex = PAGE_SIZE - 1;
        isLoadingPrev = false;
        isLoadingNext = false;
        isFirstLoad = true;
        translateListener = new TranslateStateListener();
        // Same flags as the not-own-photo branch of createPublisherMode, with a comment count of
        // 0.
        publisherMode = new MiniPublisherMode(false, 103, true, false, "", false, 0,
                0, null);
        allowRemove = false;
        needsRefresh = false;
        uiHandler = new LbsGroupPhotoNew$1(this);
        shortDescLayout = null;
        descTextView = null;
        shortDescArrow = null;
        fullDescLayout = null;
        fullDescTextView = null;
        fullDescArrow = null;
        descContainer = null;
        overlayLayout = null;
        loadingBar = null;
        isBusy = false;
        pendingFlag3 = false;
        consumeBack = false;
        wasHidden = false;
        resetHandler = new LbsGroupPhotoNew$25(this);
        // Must be non-null before any page result arrives, because showAlbumPage and every index
        // lookup use it without a null check.
        albumInfos = new ArrayList();
    }
    
    /**
     * Looks the network-exception text up in the resources on every call.
     */
    final String getErrorMessage() {
    	return getResources().getString(R.string.network_exception);
    }
    
    /**
     * The work is posted with runOnUiThread, so callers on network threads need not switch threads
     * themselves.
     */
    final void updateView() {
        // 更新ui
        runOnUiThread(new LbsGroupPhotoNew$19(this));
    }

    /**
     * onCreate creates the same four response objects inline.
     */
    private void initResponses() {
        refreshResponse = new LbsGroupPhotoNew$20(this);
        prevPageResponse = new LbsGroupPhotoNew$21(this);
        nextPageResponse = new LbsGroupPhotoNew$22(this);
        detailResponse = new LbsGroupPhotoNew$23(this);
    }

    /**
     * Picks a size code from Variables.screenArea: below 153,600 gives 5, below 384,000 gives 6,
     * and anything else gives 7. A 480x800 screen is exactly 384,000, which is not below the
     * bound, so it gets 7.
     */
    static int getSampleSize() {
        return Variables.screenArea < 400 * 384 ? 5 : (Variables.screenArea < 800 * 480 ? 6
                : 7);
    }

    /**
     * Picks the URL by the extension of largeUrl. A ".gif" photo uses the sized tinyUrl, any other
     * extension uses the sized largeUrl, and a URL with no dot gives "". The photo is the one at
     * currentIndex, not necessarily the one the pager shows.
     */
    private String getCurrentImageUrl() {
        String overrideImageUrl = "";
        switch (getImageType(((AlbumInfo) albumInfos.get(currentIndex)).largeUrl)) {
        case -1:
            overrideImageUrl = "";
            break;
        case 1:
            overrideImageUrl = ServiceProvider.getSizedImageUrl(((AlbumInfo) albumInfos
                    .get(currentIndex)).tinyUrl, getSampleSize());
            break;
        case 0:
            overrideImageUrl = ServiceProvider.getSizedImageUrl(((AlbumInfo) albumInfos
                    .get(currentIndex)).largeUrl, getSampleSize());
            break;
        default:
            overrideImageUrl = ServiceProvider.getSizedImageUrl(((AlbumInfo) albumInfos
                    .get(currentIndex)).tinyUrl, getSampleSize());
        }
        return overrideImageUrl;
    }

    /**
     * Saves the shown photo. A GIF is handed to a background thread; any other image is written
     * synchronously into imageSaveDir and added to the gallery, with a toast either way.
     */
    final void saveCurrentImage() {
        try {
            // No adapter means no photo has been shown yet, so the user only gets a toast.
            if (pagerAdapter == null) {

                Methods.showToast(RenrenApplication.getApplication()
                        .getResources().getString(R.string.PhotoNew_java_5), false);
            } else {
                // Syncs currentIndex with the pager first, so the URL helpers pick the photo that
                // is on screen.
                currentIndex = photoPager.getCurrentItem();
                int imageType = getImageType(((AlbumInfo) albumInfos.get(currentIndex)).largeUrl);
                // Makes sure imageSaveDir exists before either save path writes into it.
                createSaveFile(imageType);
                switch (imageType) {
                case -1:
                    Methods.showToast(RenrenApplication.getApplication()
                            .getResources().getString(R.string.PhotoNew_url_wrong_save_failed), false);
                    break;
                case 1:
                    // For a GIF, resetHandler handles message 0 right here, and then a new thread
                    // does the rest of the save.
                    Message message = new Message();
                    message.what = 0;
                    resetHandler.handleMessage(message);

                    new Thread(new LbsGroupPhotoNew$26(this)).start();
                    break;

                case 0:

                    try {
                        // This name is a timestamp with no extension, unlike the names
                        // createSaveFile builds.
                        String filename = imageSaveDir + "renren_"
                                + String.valueOf(System.currentTimeMillis());

                        String imageUrl = "";

                        // The same selection as getCurrentImageUrl. Only case 0 of the outer
                        // switch reaches this point, and the extension is read again from the same
                        // largeUrl, so largeUrl is chosen.
                        switch (getImageType(((AlbumInfo) albumInfos
                                .get(currentIndex)).largeUrl)) {
                        case -1:
                            imageUrl = "";
                            break;
                        case 1:
                            imageUrl = ServiceProvider.getSizedImageUrl(
                                    ((AlbumInfo) albumInfos
                                            .get(currentIndex)).tinyUrl,
                                    getSampleSize());
                            break;
                        case 0:
                            imageUrl = ServiceProvider.getSizedImageUrl(
                                    ((AlbumInfo) albumInfos
                                            .get(currentIndex)).largeUrl,
                                    getSampleSize());
                            break;
                        default:
                            imageUrl = ServiceProvider.getSizedImageUrl(
                                    ((AlbumInfo) albumInfos
                                            .get(currentIndex)).tinyUrl,
                                    getSampleSize());
                        }

                        // A null result becomes an exception, so the catch below shows the same
                        // failure toast as for other errors.
                        File saveFile = RecyclingUtils.saveImageToCache(
                                imageUrl, filename, true);
                        if (saveFile != null) {
                            // The gallery is told about the new file before the toast, and the
                            // toast ends with the saved path.
                            ImageUtil
                                    .addToGallery(
                                            this,
                                            saveFile.getAbsolutePath());
                            Methods.showToast(RenrenApplication
                                    .getApplication()
                                    .getResources()
                                    .getString(
                                            R.string.PhotoNew_java_6)
                                    + saveFile.getAbsolutePath(),
                                    true);
                        } else {
                            throw new RuntimeException(
                                    "saveCurrentImageTo return false");
                        }

                    } catch (Exception e) {
                        Methods.showToast(RenrenApplication
                                .getApplication()
                                .getResources()
                                .getString(
                                        R.string.PhotoNew_java_7),
                                false);
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Methods.showToast(RenrenApplication.getApplication()
                    .getResources().getString(R.string.PhotoNew_java_7), false);
            e.printStackTrace();
        }
    }

    private static int getImageType(String path) {
        int retValue = -1;
        int suffixIndex = path.lastIndexOf(".");
        if (suffixIndex >= 0 && suffixIndex < path.length()) {
            String suffix = path.substring(suffixIndex, path.length())
                    .toLowerCase();
            if (new String(suffix).equals(".gif")) {
                retValue = 1;
            } else {
                retValue = 0;
            }
        }
        return retValue;
    }

    /**
     * Linear scan for the element whose photoId matches photoId. It returns 0 when nothing
     * matches, including for an empty list, so a miss looks the same as a match at the first
     * element.
     */
    private int indexOfPhoto(List photoList) {
        int i = 0;
        while (true) {
            if (i >= photoList.size()) {
                i = 0;
                break;
            } else if (((AlbumInfo) photoList.get(i)).photoId == photoId) {
                break;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Starts the viewer only when the context is a BaseActivity; for any other context the request
     * is dropped with no error. The PICTURE_SHOW animation is played after startActivity.
     */
    private static void launchViewer(Context context, Bundle options) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            Intent intent = new Intent(context, LbsGroupPhotoNew.class);
            intent.putExtras(options);
            baseActivity.startActivity(intent);
            AnimationManager.playActivityAnimation(
                    (BaseActivity) context, true, ActivityAnimationType.PICTURE_SHOW);
        }
    }

    /**
     * The keys "info", "optionsSizeString" and "cropType" must match the ones onCreate reads. Only
     * this entry point passes the size and crop values that make the cached preview possible.
     */
    public static void showPhoto(Context context, AlbumInfo albumInfo,
            String optionString, String cropString) {
        Bundle options = new Bundle();
        options.putParcelable("info", albumInfo);
        options.putString("optionsSizeString", optionString);
        options.putString("cropType", cropString);
        launchViewer(context, options);

        albumInfo.toString();
    }

    /**
     * Only "info" is passed, so the viewer opens without a preview and without a start photo.
     */
    private static void showClassicAlbum(Context context, ClassicAlbumInfo albumInfo) {
        Bundle options = new Bundle();
        options.putParcelable("info", albumInfo);
        launchViewer(context, options);
    }


    private static void showTimeAlbum(Context context, TimeAlbumInfo albumInfo) {
        Bundle options = new Bundle();
        options.putParcelable("info", albumInfo);
        launchViewer(context, options);
    }

    /**
     * The draft key is photoId followed by ownerId as decimal text; for example, 12 and 345 give
     * "12345". saveDraft builds the same key. An index past the loaded photos returns "" without
     * touching the DAO.
     */
    private String getDraftText(int photoIndex) {
        String draft = "";
        if (photoIndex < albumInfos.size()) {
            if (draftDao == null) {
                draftDao = new MiniPublisherDraftDAO();
            }
            String key = String.valueOf(((AlbumInfo) albumInfos
                    .get(photoIndex)).photoId)
                    + String.valueOf(((AlbumInfo) albumInfos
                            .get(photoIndex)).ownerId);
            draft = draftDao.getDraftByKey(this, key);
        }
        return draft;
    }

    /**
     * Turns one page of the album response into AlbumInfo objects and moves the window bookkeeping
     * before the UI thread sees the list. offset is the album position of albumInfos[0], endIndex
     * marks the far end, and totalCount is the album size. For a refresh with offset 40 and 30
     * photos, endIndex becomes 69. When "group_photo_list" is absent, nothing changes and nothing
     * is posted.
     */
    final void handleAlbumPage(JsonObject result, int direction) {
        // albumName is replaced only when the result carries it, so a page without the field keeps
        // the previous name.
        if (result.containsKey("album_name")) {
            albumName = result.getString("album_name");
        }
        JsonArray photoList = result.getJsonArray("group_photo_list");
        if (photoList != null) {
            List photos = new ArrayList(photoList.size());
            JsonObject[] photoObjects = new JsonObject[photoList.size()];
            photoList.copyInto(photoObjects);
            // Each element is parsed with albumId, so every AlbumInfo in the page is tied to this
            // viewer's album field.
            for (int i = 0; i < photoList.size(); i++) {
                AlbumInfo photoInfo = new AlbumInfo();
                photoInfo.parseWithGroupId(photoObjects[i],albumId);
                photos.add(photoInfo);
            }
            switch (direction) {
            case LOAD_REFRESH:
                // A refresh takes size and position from the server's "size" and "offset", rather
                // than from where the viewer was.
                totalCount = (int) result.getNum("size");
                offset = (int) result.getNum("offset");
                endIndex = offset + photoList.size() - 1;
                break;
            case LOAD_PREVIOUS:
                // Previous pages read the album size from "album_count" instead of "size".
                totalCount = (int) result.getNum("album_count");
                if (isFirstLoad) {
                    offset = 0;
                    endIndex = photoList.size() - 1;
                } else {
                    // After the first page, a previous page moves the start back by its length;
                    // for example, offset 45 with 30 photos becomes 15.
                    offset -= photoList.size();
                }
                break;
            case LOAD_NEXT:
                // Next pages keep offset and totalCount; for example, endIndex 29 plus 30 photos
                // becomes 59.
                endIndex += photoList.size();
            }
            // The counters above have already changed when this is posted, so a load check that
            // runs before the list is merged sees the new window.
            runOnUiThread(new LbsGroupPhotoNew$24(this, photos, direction));
        }
    }

    /**
     * Merges a parsed page into albumInfos and keeps the pager on the photo the user was looking
     * at.
     */
    final void showAlbumPage(List photoList, int direction) {
        int currentIndex = photoPager.getCurrentItem();
        int addedCount;
        // Captured before isFirstLoad is cleared, so a first page delivered as LOAD_PREVIOUS does
        // not shift the index it just chose.
        boolean firstPage = isFirstLoad;
        if (isFirstLoad) {
            // on the first page, jump to the photo that was opened, or to the start
            currentIndex = 0;
            for (addedCount = 0; addedCount < photoList.size(); addedCount++) {
                if (((AlbumInfo) photoList.get(addedCount)).photoId == photoId) {
                    currentIndex = addedCount;
                    break;
                }
            }
            isFirstLoad = false;
        }
        // onCreate normally creates the adapter already; this covers a null adapter, for example
        // after a failed setup.
        if (pagerAdapter == null) {
            pagerAdapter = new LbsGroupPhotoNew$MyAdapter(this, activity);
            photoPager.setAdapter(pagerAdapter);
        }
        switch (direction) {
        case LOAD_REFRESH:
            albumInfos.clear();
            albumInfos.addAll(photoList);
            break;
        case LOAD_PREVIOUS:
            addedCount = photoList.size();
            if (!firstPage) {
                // Prepending shifts every existing item, so the current item moves by the page
                // length; for example, item 5 becomes item 35 after 30 photos are added.
                currentIndex += addedCount;
            }
            albumInfos.addAll(0, photoList);
            break;
        case LOAD_NEXT:
            albumInfos.addAll(photoList);
        }
        // The adapter is handed the same list object that was just changed, and then the pager
        // jumps there without animation.
        pagerAdapter.setAlbumInfos(albumInfos);
        photoPager.setCurrentItem(currentIndex, false);
        // The counter is set here only at item 0, showing offset + 1 of totalCount; for example,
        // offset 40 with 120 photos formats 41 and 120.
        if (currentIndex == 0) {
            countText.setText(activity.getString(R.string.lbs_group_album_photo_index, new Object[] { Integer.valueOf(offset + 1),
                            Integer.valueOf(totalCount) }));
        }
    }

    /**
     * Builds the same URL as getCurrentImageUrl and passes key to saveImageToCache as the target
     * name. The result is whatever that call returns, and saveCurrentImage treats null there as a
     * failure.
     */
    private File getCachedImageFile(String key) {
        String imageUrl = "";
        int calCurrentIndex = currentIndex;
        switch (getImageType(((AlbumInfo) albumInfos
                .get(calCurrentIndex)).largeUrl)) {
        case -1:
            imageUrl = "";
            break;
        case 1:
            imageUrl = ServiceProvider.getSizedImageUrl(
                    ((AlbumInfo) albumInfos.get(calCurrentIndex)).tinyUrl,
                    getSampleSize());
            break;
        case 0:
            imageUrl = ServiceProvider.getSizedImageUrl(
                    ((AlbumInfo) albumInfos.get(calCurrentIndex)).largeUrl,
                    getSampleSize());
            break;
        default:
            imageUrl = ServiceProvider.getSizedImageUrl(
                    ((AlbumInfo) albumInfos.get(calCurrentIndex)).tinyUrl,
                    getSampleSize());
        }
        return RecyclingUtils.saveImageToCache(imageUrl, key, true);
    }

    /**
     * Hides the caption area when the index is past the loaded photos or the caption is null or
     * empty. Otherwise it parses links and emotions once and gives the same spannable to both text
     * views. Only the short view gets LinkMovementMethod, and the area is left in its expanded
     * state.
     */
    private void updateDescription(int descIndex) {
        if (descIndex >= albumInfos.size()) {
            descContainer.setVisibility(View.GONE);
        } else {
            String caption = ((AlbumInfo) albumInfos
                    .get(descIndex)).caption;
            if (caption == null || caption.equals("")) {
                descContainer.setVisibility(View.GONE);
            } else {
                descContainer.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannable = LinkAndEmotionParserUtil.getInstance()
                        .parseText(this, caption);
                fullDescTextView.setText(spannable, TextView.BufferType.SPANNABLE);
                descTextView.setText(spannable, TextView.BufferType.SPANNABLE);
                descTextView.setMovementMethod(LinkMovementMethod.getInstance());
                expandDescription();
            }
        }
    }

    /**
     * Creates imageSaveDir if needed and names the file with a timestamp plus an extension from
     * the type: ".gif" for 1, ".png" for 0 whatever the source format, and none for -1. For
     * example, type 0 at millisecond 1000 gives "renren_1000.png".
     */
    static File createSaveFile(int imageType) {
        String fileName = "";
        File savePath = new File(imageSaveDir);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        fileName = "renren_" + String.valueOf(System.currentTimeMillis());

        switch (imageType) {
        case 1: {
            fileName += GIF_EXTENSION;
            break;
        }
        case 0: {
            fileName += ".png";
            break;
        }
        case -1:
        default: {
            break;
        }
        }
        return new File(savePath, fileName);
    }

    /**
     * onCreate performs the same lookups and listener wiring inline.
     */
    private void findViews() {
        descContainer = (FrameLayout) findViewById(R.id.photo_descriptions_container);
        shortDescLayout = (ViewGroup) findViewById(R.id.photo_descriptions_short_layout);
        descTextView = (TextView) findViewById(R.id.photo_descriptions_text);
        shortDescArrow = (ImageView) findViewById(R.id.photo_descriptions_arrow);
        fullDescLayout = (ViewGroup) findViewById(R.id.photo_descriptions_long_layout);
        fullDescTextView = (TextView) findViewById(R.id.photo_descriptions_long_text);
        fullDescArrow = (ImageView) findViewById(R.id.photo_descriptions_long_arrow);
        fullDescLayout.setOnClickListener(new LbsGroupPhotoNew$2(this));
        shortDescLayout.setOnClickListener(new LbsGroupPhotoNew$3(this));
        descTextView.setOnClickListener(new LbsGroupPhotoNew$4(this));
    }

    /**
     * Collapses the caption to the short layout. The arrow shows only when the text takes more
     * than one line, and getLineCount is 0 before the first layout, so the arrow stays hidden
     * until then.
     */
    final void updateDescriptionVisibility() {
        int currentLineCount = descTextView.getLineCount();

        fullDescLayout.setVisibility(View.GONE);
        shortDescLayout.setVisibility(View.VISIBLE);
        if (currentLineCount > 1) {
            shortDescArrow.setVisibility(View.VISIBLE);
        } else {
            shortDescArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the caption of the photo now under the pager.
     */
    final void notifyPositionChanged(final int photoIndex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDescription(photoIndex);
            }
        });
    }

    /**
     * A failed page request: network errors (-99, -97) are toasted on the UI thread.
     */
    final void handleError(int errorCode) {
        runOnUiThread(new LbsGroupPhotoNew$18(this, errorCode));
    }

    /**
     * Expands the caption. The line count comes from the short text view even though the arrow
     * belongs to the full layout.
     */
    final void expandDescription() {
        int currentLineCount = descTextView.getLineCount();

        fullDescLayout.setVisibility(View.VISIBLE);
        shortDescLayout.setVisibility(View.GONE);
        if (currentLineCount > 1) {
            fullDescArrow.setVisibility(View.VISIBLE);
        } else {
            fullDescArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the same conditions as canLoadPage and then sends the request for the chosen
     * direction. LOAD_NEXT is refused once endIndex reaches totalCount - 1; for example, endIndex
     * 59 with 60 photos sends nothing.
     */
    final void loadAlbumPage(int direction) {
        boolean canLoad = false;
        if (!isLoadingPrev && !isLoadingNext) {
            switch (direction) {
            case LOAD_REFRESH:
                canLoad = true;
                break;
            case LOAD_PREVIOUS:
                // On the first load, a previous page is allowed even at offset 0, because it
                // fetches the opening page.
                if (!isFirstLoad && offset <= 0) {
                    canLoad = false;
                } else {
                    canLoad = true;
                }
                break;
            case LOAD_NEXT:
                if (this.endIndex >= this.totalCount - 1) {
                    canLoad = false;
                } else {
                    canLoad = true;
                }
                break;
            default:
                canLoad = true;
            }

        }
        if (canLoad) {
            switch (direction) {
            case LOAD_REFRESH:
                // A refresh asks for PAGE_SIZE photos with photoId and sets neither loading flag;
                // the returned offset and size define the window.
                ServiceProvider.getGroupPhotosAround(refreshResponse, false, albumId, groupId,PAGE_SIZE,
                        photoId);
                break;
            case LOAD_PREVIOUS:
                isLoadingPrev = true;
                // A full previous page starts PAGE_SIZE before offset, so offset 45 requests 30
                // photos from 15. Otherwise it requests from 0 with a length of offset, or a full
                // page on a first load.
                if (offset >= PAGE_SIZE) {
                    ServiceProvider.getGroupPhotos(prevPageResponse, false,
                            offset - PAGE_SIZE, albumId,
                            groupId, PAGE_SIZE,
                            -1);
                } else {
                    ServiceProvider.getGroupPhotos(prevPageResponse, false, 0,
                    		albumId, groupId, isFirstLoad ? PAGE_SIZE : offset, -1);
                }
                break;
            case LOAD_NEXT:
                isLoadingNext = true;
                // The next page starts right after the loaded window; for example, endIndex 59
                // requests from position 60.
                ServiceProvider.getGroupPhotos(nextPageResponse, false, endIndex + 1,
                		albumId, groupId, PAGE_SIZE, -1);
            }
        }
    }

    /**
     * Chooses the first page: a refresh when a photo id was given, otherwise a first previous page
     * from position 0. The group details are requested alongside the page.
     */
    private void onSearchStarted() {
        if (photoId > 0) {
            loadAlbumPage(LOAD_REFRESH);
        } else {
            loadAlbumPage(LOAD_PREVIOUS);
        }
        ServiceProvider.getGroupInfo(detailResponse, albumId,
                255000000L, 255000000L, null, false);
    }



    /**
     * Returns false while any page load is pending. When idle it applies the LOAD_PREVIOUS and
     * LOAD_NEXT bounds and returns true for a refresh or any other code.
     */
    private boolean canLoadPage(int direction) {
        boolean canLoad=true;

        if (!isLoadingPrev && !isLoadingNext) {
            switch (direction) {
            case LOAD_PREVIOUS:
                if (!isFirstLoad && offset <= 0) {
                    canLoad= false;
                } else {
                    canLoad= true;
                }
                break;
            case LOAD_NEXT:
                if (endIndex >= totalCount - 1) {
                    canLoad = false;
                } else {
                    canLoad = true;
                }
                
                break;
            default:
                break;
            }
        } else {
            canLoad =  false;
        }
        return canLoad;
    }

    /**
     * Returns null unless all three launch extras exist, which only happens through showPhoto. A
     * cropType that names no CropType constant makes valueOf throw IllegalArgumentException.
     */
    final RecyclingBitmapDrawable getPreviewDrawable() {
        if (imageUrl != null && cropType != null&& optionsSize != null) {
             LoadOptions opt = new LoadOptions();
             opt.cropType=ImageLoaderUtils$CropType.valueOf(cropType);
             opt.cacheKey=optionsSize;
             return RecyclingImageLoader.getValidCachedDrawable(imageUrl, opt);
        } else {
            return null;
        }
    }

    /**
     * The preview is only a placeholder: loading starts whether or not a cached drawable exists,
     * and the view is sized to the screen and to the drawable's own size.
     */
    private void showSinglePhotoPreview() {
        RecyclingBitmapDrawable drawable = getPreviewDrawable();
        if (drawable == null) {
            onSearchStarted();
        } else {
            singlePhotoView = (RenrenPhotoImageView) findViewById(R.id.lbs_initial_photo);
            singlePhotoView.setMinimumWidth((int) screenWidth);
            singlePhotoView.setMinimumHeight((int) screenHeight);
            singlePhotoView.setImageHeight(drawable.getIntrinsicHeight());
            singlePhotoView.setImageWidth(drawable.getIntrinsicWidth());

            StringBuilder sbw = new StringBuilder();
            sbw.append("H=").append(drawable.getIntrinsicHeight());
           
            StringBuilder sbh = new StringBuilder();
            sbh.append("W=").append(drawable.getIntrinsicWidth());

            singlePhotoView.setImageDrawable(drawable);
            singlePhotoView.setVisibility(View.VISIBLE);
            singlePhotoView.setOnClickListener(new LbsGroupPhotoNew$5(this));

            onSearchStarted();

        }

    }

    /**
     * The height is the display height minus the intrinsic height of the platform
     * stat_sys_phone_call drawable; for example, 1920 minus 75 gives 1845. Both values are pushed
     * to the photo view class through its static setWHParams.
     */
    private void updateScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Drawable statusBarDrawable = getResources().getDrawable(
                android.R.drawable.stat_sys_phone_call);
        float statusBarHeight = statusBarDrawable.getIntrinsicHeight();
        screenHeight = dm.heightPixels - statusBarHeight;
        RenrenPhotoImageView.setWHParams(screenWidth, screenHeight);


        StringBuilder str = new StringBuilder();
        str.append("screenWidth=").append(screenWidth).append(",")
                .append("screenHeight=  ").append(screenHeight);
    }

    /**
     * The gesture detector and the touch listener share translateListener with the photo views,
     * and onCreate performs the same wiring inline.
     */
    private void initGestureAndListeners() {
        gestureDetector = new GestureDetector(activity,
                new LbsGroupPhotoNew$MySimpleGesture(this, this, translateListener));
        touchListener = new LbsGroupPhotoNew$6(this);
        pageChangeListener = new LbsGroupPhotoNew$7(this);
        findViewById(R.id.photo_viewer_download).setOnClickListener(
                new LbsGroupPhotoNew$8(this));
        overlayLayout = (RelativeLayout) findViewById(R.id.seek_photo_layout);
        loadingBar = (ProgressBar) findViewById(R.id.lbs_group_photo_loading_tip);
        overlayLayout.setOnClickListener(new LbsGroupPhotoNew$9(this));
    }

    /**
     * Shows nothing when no photo is loaded, and shows no dialog once the activity is finishing.
     */
    final void showOptionsDialog() {
        if (albumInfos.size() > 0) {
            if (optionMap == null) {
                optionMap = new HashMap();
                optionMap.put(getResources().getString(
                        R.string.photo_user_action_save), Integer.valueOf(0));
                optionMap.put(getResources().getString(
                        R.string.photo_delete_pic), Integer.valueOf(1));
                optionMap.put(getResources().getString(R.string.photo_user_action_go_to_albume),Integer.valueOf(2));
            }

            optionLabels = new ArrayList();
            // The order is save, go to album, delete. The dialog listener receives the final
            // array, so which action a tapped position means depends on whether delete was
            // dropped.
            optionLabels.add(getResources().getString(R.string.photo_user_action_save));
            optionLabels.add(getResources().getString(R.string.photo_user_action_go_to_albume));
            optionLabels.add(getResources().getString(R.string.photo_delete_pic));

            // The third option is dropped unless the current photo's ownerId equals
            // Variables.userId or allowRemove is set.
            if (((AlbumInfo) albumInfos.get(photoPager.getCurrentItem())).ownerId != Variables.userId
                    && !allowRemove) {
                // The label is removed by string equality, so only the first matching label goes.
                optionLabels.remove(getResources().getString(
                        R.string.photo_delete_pic));
            }
            String[] optionLabelArray = (String[]) optionLabels
                    .toArray(new String[optionLabels.size()]);
            optionsDialog = new RenrenConceptDialog.Builder(this)
                    .setItems(optionLabelArray,
                            new LbsGroupPhotoNew$10(this, optionLabelArray))
                    .create();
            if (!isFinishing()) {
                optionsDialog.show();
            }
        }

    }

    /**
     * Builds the same static map that showOptionsDialog builds, and only when it is still null.
     */
    private void initOptionMap() {
        if (optionMap == null) {
            optionMap = new HashMap();
            optionMap.put(getResources().getString(
                    R.string.photo_user_action_save), Integer.valueOf(0));
            optionMap.put(getResources().getString(
                    R.string.photo_delete_pic), Integer.valueOf(1));
            optionMap.put(getResources().getString(R.string.photo_user_action_go_to_albume),Integer.valueOf(2));
        }

    }

    /**
     * Expects at least one loaded photo, because it looks up the pager's current item in
     * albumInfos.
     */
    private String[] buildOptionLabels() {
        optionLabels = new ArrayList();
        optionLabels.add(getResources().getString(
                R.string.photo_user_action_save));
        optionLabels.add(getResources().getString(R.string.photo_user_action_go_to_albume));
        optionLabels.add(getResources().getString(R.string.photo_delete_pic));

        if (((AlbumInfo) albumInfos.get(photoPager.getCurrentItem())).ownerId != Variables.userId
                && !allowRemove) {
            optionLabels.remove(getResources().getString(
                    R.string.photo_delete_pic));
        }
        String[] optionLabelArray = (String[]) optionLabels
                .toArray(new String[optionLabels.size()]);
        return optionLabelArray;
    }

    /**
     * Same parsing as in onCreate, including the swapped albumId and groupId.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("info")) {
            Parcelable infoParcel = extras.getParcelable("info");
            if (infoParcel instanceof ClassicAlbumInfo) {
                albumId = ((ClassicAlbumInfo) infoParcel).groupId;
                groupId = ((ClassicAlbumInfo) infoParcel).albumId;
            } else if (infoParcel instanceof TimeAlbumInfo) {
                albumId = ((TimeAlbumInfo) infoParcel).groupId;
                groupId = ((TimeAlbumInfo) infoParcel).albumId;
            } else if (infoParcel instanceof AlbumInfo) {
                albumId = ((AlbumInfo) infoParcel).groupId;
                groupId = ((AlbumInfo) infoParcel).albumId;
                photoId = ((AlbumInfo) infoParcel).photoId;
                imageUrl = ((AlbumInfo) infoParcel).mainUrl;
                optionsSize = extras.getString("optionsSizeString");
                cropType = extras.getString("cropType");
            }
        }
        
    }


    /**
     * Builds the publisher mode for one photo. Own photos, as judged by Methods.isSelf, get the
     * first flag true and the third false; other photos get the reverse. The comment count comes
     * from the photo. Draft text and listeners are bound to photoIndex so that sends and saves go
     * to the right photo.
     */
    protected final MiniPublisherMode createPublisherMode(int photoIndex) {
        MiniPublisherMode mod;
        if (photoIndex >= albumInfos.size()) {
            mod = publisherMode;
        } else {
            LikeData likeData = ((AlbumInfo) albumInfos
                    .get(photoIndex)).getLikeData();
            int commentCount = ((AlbumInfo) albumInfos
                    .get(photoIndex)).commentCount;
            if (Methods
                    .isSelf(((AlbumInfo) albumInfos
                            .get(photoIndex)).ownerId)) {
                mod = new MiniPublisherMode(true, 103, false, false, "", false,
                        commentCount, 0, null);
            } else {
                mod = new MiniPublisherMode(false, 103, true, false, "", false,
                        commentCount, 0, null);
            }
            if (likeData != null) {
                StringBuilder sbillder = new StringBuilder();
                sbillder.append("groupPhotoNew: likeCount")
                        .append(likeData.getCount()).toString();

                StringBuilder sbreg = new StringBuilder();
                sbreg.append("likeData not null\t")
                        .append("gid:").append(likeData.getLikeId()).toString();
                // Each call with like data registers a new PhotoLikeUpdater with the LikeManager
                // singleton. The like listener gets albumId as its owner id.
                mod.setLikeData(likeData);

                CompoundButton button = (CompoundButton) publisherView
                        .findViewById(R.id.main_publisher_like_button);
                LikButtonUpdater likeButtonUpdater = new LikButtonUpdater(
                		likeData, button, this);

                LbsGroupPhotoNew$PhotoLikeUpdater photoLikeUpdata = new LbsGroupPhotoNew$PhotoLikeUpdater(
                        this, photoIndex, likeButtonUpdater, this);
                LikeManager.getInstance().register(photoLikeUpdata);
                BroadcastLikeClickListener lIkListener = new BroadcastLikeClickListener(
                        photoLikeUpdata, this);
                lIkListener.setOwnerId(albumId);
                lIkListener.setSource("end");
                mod.setLikeClickListener(lIkListener);
            }
            mod.setText(getDraftText(photoIndex));

            mod.setCancelReplyListener(new LbsGroupPhotoNew$11(this));
            mod.setSaveModeListener(new LbsGroupPhotoNew$12(this, photoIndex));

            mod.setSendTextListener(new LbsGroupPhotoNew$13(this, photoIndex));
            mod.setSendCoolEmotionListener(new LbsGroupPhotoNew$14(this, photoIndex));
            mod.setGotoCommentListener(new LbsGroupPhotoNew$15(this, photoIndex));
            mod.setInputStateListener(new LbsGroupPhotoNew$16(this));
            mod.setEmotionEnabled(false);
            mod.setAtEnabled(false);
        }
        return mod;
    }

    /**
     * Posts the mode's text as a comment, using the group, album, photo and owner ids stored on
     * the photo at modIndex. The response keeps modIndex for its own handling.
     */
    protected final void publishWithMode(MiniPublisherMode mod, int modIndex) {
        INetResponse postResponse = new LbsGroupPhotoNew$17(this, modIndex);
        AlbumInfo photoInfo = ((AlbumInfo) albumInfos.get(modIndex));

        ServiceProvider.requestGroupPhotoComment(photoInfo.groupId, photoInfo.albumId, photoInfo.photoId,1, photoInfo.ownerId, mod.getText(), -1L, postResponse, false);
    }

    /**
     * Null or empty text is ignored, so an existing draft under the same key is left as it was.
     */
    protected final void saveDraft(String text, int photoIndex) {
        if (photoIndex < albumInfos.size()) {
            if (!TextUtils.isEmpty(text)) {
                if (draftDao == null) {
                    draftDao = new MiniPublisherDraftDAO();
                }
                String key = String.valueOf(((AlbumInfo) albumInfos
                        .get(photoIndex)).photoId)
                        + String.valueOf(((AlbumInfo) albumInfos
                                .get(photoIndex)).ownerId);

                draftDao.insertDraft(this, key, text);
            }

        }
    }

    /**
     * Hides the launch preview once the pager has taken over; nothing happens when there is no
     * preview.
     */
    public final void onHideInfo() {
        if (singlePhotoView != null
                && singlePhotoView.getVisibility() == View.VISIBLE) {
            singlePhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the comment fragment for the photo at photoIndex, passing its group and photo ids.
     */
    protected final void openComments(int photoIndex) {
        AlbumInfo target = (AlbumInfo) albumInfos.get(photoIndex);
        PhotoCommentModel model = new PhotoCommentModel(target,
    			1621);
        PhotoGroupFeedCommentFragment.show(activity, model,
    			target.groupId, target.photoId);
    }

    /**
     * Without animation, the enter animation is suppressed and center_scale_out is used for the
     * exit.
     */
    @Override
    public final void playTransition(boolean animation) {
        if (animation) {
            super.playTransition(animation);
        } else {
            overridePendingTransition(0, R.anim.center_scale_out);
        }
    }

    /**
     * Recomputes the screen size and rebuilds the adapter, so the pages are created again with the
     * new size while the pager stays on the same item. onCreate calls this before photoPager is
     * assigned, which works only because pagerAdapter is still null at that point.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Drawable statusBarDrawable = getResources().getDrawable(
                android.R.drawable.stat_sys_phone_call);
        float statusBarHeight = statusBarDrawable.getIntrinsicHeight();
        screenHeight = dm.heightPixels - statusBarHeight;
        RenrenPhotoImageView.setWHParams(screenWidth, screenHeight);


        if (pagerAdapter != null) {
            int currentViewIndex = photoPager.getCurrentItem();
            pagerAdapter = new LbsGroupPhotoNew$MyAdapter(this, activity);
            photoPager.setAdapter(pagerAdapter);
            pagerAdapter.setAlbumInfos(albumInfos);
            photoPager.setCurrentItem(currentViewIndex,
                    false);

        }
        // The preview is resized only while it is still visible.
        RecyclingBitmapDrawable drawable = getPreviewDrawable();
        if (drawable != null && singlePhotoView != null
                && singlePhotoView.getVisibility() == View.VISIBLE) {
            singlePhotoView.setMinimumWidth((int) screenWidth);
            singlePhotoView.setMinimumHeight((int) screenHeight);
            singlePhotoView.setImageHeight(drawable.getIntrinsicHeight());
            singlePhotoView.setImageWidth(drawable.getIntrinsicWidth());


            StringBuilder sbw = new StringBuilder();
            sbw.append("H=").append(drawable.getIntrinsicHeight());
            
            StringBuilder sbh = new StringBuilder();
            sbh.append("W=").append(drawable.getIntrinsicWidth());

            singlePhotoView.setImageDrawable(drawable);
        }
    }

    /**
     * The order matters: activity must be set before onConfigurationChanged uses its window
     * manager, and the window feature must be requested before setContentView, as the platform
     * requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        this.requestWindowFeature(1);
        setContentView(R.layout.vc_0_0_1_lbs_group_album_photo_layout);

        onConfigurationChanged(getResources().getConfiguration());
        this.photoPager = (ViewPager) findViewById(R.id.photos);
        this.countText = (TextView) findViewById(R.id.count);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.page_indicator);
        this.publisherView = (MiniPublisherView) this
                .findViewById(R.id.mini_main_publisher_view);
        descContainer = (FrameLayout) findViewById(R.id.photo_descriptions_container);
        shortDescLayout = (ViewGroup) findViewById(R.id.photo_descriptions_short_layout);
        descTextView = (TextView) findViewById(R.id.photo_descriptions_text);
        shortDescArrow = (ImageView) findViewById(R.id.photo_descriptions_arrow);
        fullDescLayout = (ViewGroup) findViewById(R.id.photo_descriptions_long_layout);
        fullDescTextView = (TextView) findViewById(R.id.photo_descriptions_long_text);
        fullDescArrow = (ImageView) findViewById(R.id.photo_descriptions_long_arrow);

        fullDescLayout.setOnClickListener(new LbsGroupPhotoNew$2(this));
        shortDescLayout.setOnClickListener(new LbsGroupPhotoNew$3(this));
        descTextView.setOnClickListener(new LbsGroupPhotoNew$4(this));
     
        publisherMode.setEmotionEnabled(false);
        publisherMode.setAtEnabled(false);
        publisherMode.setPhotoEnabled(false);
        publisherView.setMiniPublisherMode(publisherMode);
        publisherView.setMiniPublisherEnabled(true);
        refreshResponse = new LbsGroupPhotoNew$20(this);
        prevPageResponse = new LbsGroupPhotoNew$21(this);
        nextPageResponse = new LbsGroupPhotoNew$22(this);
        detailResponse = new LbsGroupPhotoNew$23(this);
        gestureDetector = new GestureDetector(activity, new LbsGroupPhotoNew$MySimpleGesture(this, this, translateListener));
        touchListener = new LbsGroupPhotoNew$6(this);
        pageChangeListener = new LbsGroupPhotoNew$7(this);
        findViewById(R.id.photo_viewer_download).setOnClickListener(new LbsGroupPhotoNew$8(this));
        overlayLayout = (RelativeLayout) findViewById(R.id.seek_photo_layout);
        loadingBar = (ProgressBar) findViewById(R.id.lbs_group_photo_loading_tip);
        overlayLayout.setOnClickListener(new LbsGroupPhotoNew$9(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("info")) {
            Parcelable infoParcel = extras.getParcelable("info");
            if (infoParcel instanceof ClassicAlbumInfo) {
                albumId = ((ClassicAlbumInfo) infoParcel).groupId;
                groupId = ((ClassicAlbumInfo) infoParcel).albumId;
            } else if (infoParcel instanceof TimeAlbumInfo) {
                albumId = ((TimeAlbumInfo) infoParcel).groupId;
                groupId = ((TimeAlbumInfo) infoParcel).albumId;
            } else if (infoParcel instanceof AlbumInfo) {
                albumId = ((AlbumInfo) infoParcel).groupId;
                groupId = ((AlbumInfo) infoParcel).albumId;
                photoId = ((AlbumInfo) infoParcel).photoId;
                imageUrl = ((AlbumInfo) infoParcel).mainUrl;
                optionsSize = extras.getString("optionsSizeString");
                cropType = extras.getString("cropType");
            }
        }
        // The adapter exists before any page arrives, so showAlbumPage normally reuses it instead
        // of creating one.
        pagerAdapter = new LbsGroupPhotoNew$MyAdapter(this, activity);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(pageChangeListener);
        photoPager.setOnTouchListener(touchListener);
        
        // The cached preview is shown first when available, and page loading starts on both
        // branches.
        RecyclingBitmapDrawable drawable = getPreviewDrawable();
        if (drawable == null) {
            onSearchStarted();
        } else {
            singlePhotoView = (RenrenPhotoImageView) findViewById(R.id.lbs_initial_photo);
            singlePhotoView.setMinimumWidth((int) screenWidth);
            singlePhotoView.setMinimumHeight((int) screenHeight);
            singlePhotoView.setImageHeight(drawable.getIntrinsicHeight());
            singlePhotoView.setImageWidth(drawable.getIntrinsicWidth());


            StringBuilder sbw = new StringBuilder();
            sbw.append("H=").append(drawable.getIntrinsicHeight());
            
            StringBuilder sbh = new StringBuilder();
            sbh.append("W=").append(drawable.getIntrinsicWidth());

            singlePhotoView.setImageDrawable(drawable);
            singlePhotoView.setVisibility(View.VISIBLE);
            singlePhotoView.setOnClickListener(new LbsGroupPhotoNew$5(this));

            onSearchStarted();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh is sent only after a change flagged needsRefresh; a plain viewing session
        // notifies nobody.
        if (needsRefresh) {
            LbsGroupFeedFragment.sendRefreshBroadcast(activity);
            LbsGroupPhotosNewFragment.notifyRefresh();
        }
    }



    /**
     * With consumeBack set, every key, back included, returns true without closing the activity.
     * The first press hides a visible overlay and records that in wasHidden.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (consumeBack) {
            if (overlayLayout.getVisibility() == View.VISIBLE) {
                overlayLayout.setVisibility(View.GONE);
                wasHidden = true;
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a resume before any size was measured; in that case the full configuration path
        // runs again.
        if (screenHeight == 0.0F || screenWidth == 0.0F) {
            onConfigurationChanged(getResources().getConfiguration());
        }
    }
}
