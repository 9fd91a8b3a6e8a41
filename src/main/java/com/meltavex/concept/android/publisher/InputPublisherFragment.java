/*
 * Composes and sends a post made of text, photos, an optional voice clip and a place, through
 * ServiceProvider calls, a result handler or background upload threads. restoreFragmentState reads
 * the arguments or a saved bundle, and the tag it reads picks a PublisherTheme from themeMap.
 * onCreate, createContentView and onViewCreated run in that order, and each uses state the
 * previous one set. Selected photos live in parallel lists that share one index per photo, and
 * these are rebuilt into recentPhotoDisplayList after gallery and editor results. Place data flows
 * from locationImpl through requestPoiList and parsePoiData into gpsObject, and drafts persist in
 * SharedPreferences under keys prefixed with Variables.userId.
 */
package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.iflytek.ui.RecognizerDialogListener;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.at.AtFreqFriendsTools;
import com.meltavex.concept.android.friends.at.AtFriendsInfo;
import com.meltavex.concept.android.friends.at.AtLogic;
import com.meltavex.concept.android.gallery.GalleryActivity;
import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbs.LbsUtils;
import com.meltavex.concept.android.network.talk.utils.L;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.soundUGCPublisher.SoundBindService;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import android.view.WindowManager;

public class InputPublisherFragment extends BaseFragment implements PhotoShowList.OnItemSelectListener {
    private static int defaultMaxPhotos = 3;
    private static int defaultMaxPhotosAlt = 4;
    private static int photoUploadFromGallery = 5;
    private static int pendingDeleteCount;
    private static String uploadSucceedActionName = "com.meltavex.concept.android.UPLOAD_PHOTO_SUCCEED";
    private static int pendingPhotoCount;
    private static int defaultUploadMode = 1;
    private static int lastSoundIndex;
    private static final String LOG_TAG = "InputPublisherFragment";
    /**
     * Same value as the literal -100 that onAddSoundRequested passes to the gallery as its
     * request_code extra.
     */
    private static int NO_REQUEST_CODE = -100;
    private static String LOCATE_ON_KEY = "locateOn";
    private static int TYPE_ONE = 1;
    private static int TYPE_TWO = 2;
    private static int TYPE_FOUR = 4;
    private static int TYPE_FIVE = 5;
    /**
     * Same values as the literal request codes for the gallery (100, in onAddSoundRequested) and
     * the editor (101, in onPhotoSelected), which onActivityResult matches. Changing a literal on
     * only one side would send the result to the wrong branch.
     */
    private static int REQUEST_PHOTO_GALLERY = 100;
    private static int REQUEST_PHOTO_EDIT = 101;
    private static int LOCATION_STATE_ONE = 1;
    private static int LOCATION_STATE_TWO = 2;
    private static int LOCATION_STATE_THREE = 3;
    private static int pendingLocationMode;
    private static int VISIBILITY_PUBLIC = 1;
    private static int VISIBILITY_FRIENDS = 2;
    /**
     * Written as arg1 of the message that submitText sends when the anonymous box is checked; an
     * unchecked box sends 0.
     */
    private static int CHECKED_FLAG = 1;
    private static int UNCHECKED_FLAG = 0;
    /**
     * Static, so every instance shares one value. restoreFragmentState reads it from the
     * check_blank key (default true) and onSaveInstanceState writes it back. While it is true, the
     * submit paths reject a trimmed empty text with a toast, unless a place check-in or a pending
     * key applies.
     */
    private static boolean checkBlankEnabled = true;
    /**
     * Both flags are reset to false in setupViews each time a publisher view is built.
     * markPhotoOpened sets the photo flag and markGalleryOpened sets the location flag.
     * handleBackPressed also sets the photo flag when the user leaves with nothing to keep.
     */
    public static boolean sSkipPhotoFlag = false;
    public static boolean sSkipLocationFlag = false;
    /**
     * Tag-to-theme table, filled once in the static block. setPublisherTag and
     * restoreFragmentState look the tag up here. An unknown tag gives a null theme, so
     * onViewCreated skips theme setup and createRightView leaves the send button without a
     * listener.
     */
    private static HashMap themeMap;
    /**
     * Photo thumbnails keyed by the photo id boxed as a Long. Every access in this class locks on
     * the map itself. A key of another boxed type, such as Integer or String, would never match an
     * entry.
     */
    static LinkedHashMap bitmapCache;
    private NotificationManager notificationManager;
    Resources resources;
    /**
     * Compared with TYPE_FOUR (4). For that value setupViews neither adds the add-photo footer nor
     * moves the camera button, and createContentView hides the emotion component.
     */
    int uploadFromType;
    SharedPreferences exifPreferences;
    /**
     * Assigned in onCreate by casting getActivity(). Almost every later step uses it, so none of
     * them may run before onCreate.
     */
    InputPublisherActivity activity;
    InputPublisherViews views;
    private InputMethodManager inputMethodManager;
    String locationName;
    /**
     * When it is set at onResume, the record panel is hidden, the face icon is restored, the flag
     * is cleared and the keyboard is shown again.
     */
    boolean emotionPanelShown;
    private boolean locationRetrying;
    boolean keyboardShown;
    /** Set when the sound panel was asked for while the keyboard was up; shown once it hides. */
    boolean showPanelOnHide;
    private boolean editorSaveEnabled;
    BaseLocationImpl locationImpl;
    /**
     * Locate state copied from locationImpl, or forced to 1 by startPoiSearch. It is sent with
     * getPoiList and stored as both d and need2deflect in gpsObject. It must equal the cached
     * need2deflect before restoreLocationState reuses a saved place.
     */
    int deflectValue;
    /**
     * Picks the privacy request in setupViews: 4 hides the sound button, 2 and 3 call
     * setPhotoPrivacy with 0 and 1, and 1 calls setBlogPrivacy. Any other value sets fetchState to
     * 0 and sets whether the sound button can be clicked from the anonymous box.
     */
    int contentType;
    private String loadingMessage;
    private View submitButton;
    private View titleBarView;
    private int whisper;
    private String initialText;
    private Handler resultHandler;
    private long forwardId;
    private long forwardOwner;
    private int focusPosition;
    private int feedType;
    private String xiangText;
    private PublisherTheme publisherTheme;
    /**
     * Preferences file default_position. It holds the place that saveLocationPrefs caches when
     * locationSource is not 0, the locateOn flag, and the editor text for each theme.
     */
    SharedPreferences defaultPositionPrefs;
    private long userId;
    private long contentId;
    private String title;
    private String hint;
    private int initLength;
    private int uploadType;
    long groupId;
    int maxLength;
    /**
     * Registered in onCreate for media-eject broadcasts with the file scheme, and unregistered in
     * onDestroy.
     */
    private InputPublisherFragment$SDBroadcastReceiver sdCardReceiver;
    private String cachedText;
    MultiImageManager multiImageManager;
    AtLogic atLogic;
    Sound_Pic_Data soundData;
    RecentPhotoAdapter recentPhotoAdapter;
    private RecentPhotoAdapter photoShowAdapter;
    private View addPhotoFooter;
    RenrenConceptDialog removePhotoDialog;
    RenrenConceptDialog removeSoundDialog;
    private SharedPreferences statusPrefs;
    EmotionComponent emotionComponent;
    private int pickerCount;
    public int uploadFrom;
    private boolean restoredFromBundle;
    private RecognizerDialogListener recognizerListener;
    String whisperText;
    protected boolean needDeflect;
    public String publisherTag;
    InputPublisherFragment$ImgProcessThread imgProcessThread;
    boolean albumVisible = true;
    private String cancelUploadAction = "android.intent.action.UPLOAD_PHOTO_CANCEL";
    int htfFlag = 0;
    /**
     * 1 by default. restoreLocationState sets it to 0 when the caller passed coordinates without
     * place data. With 0, an upload caches the place in exifPreferences; with any other value it
     * caches it in defaultPositionPrefs.
     */
    int locationSource = 1;
    boolean viewActive = true;
    boolean hasLocation = false;
    boolean needLocate = true;
    private boolean submitting = false;
    int fetchState = -1;
    String poiData = "";
    /**
     * Coordinates the caller passes in for the photo tag. 255000000L is the default every reader
     * here uses, and the code compares against it to tell that no coordinate was given.
     */
    long lat = 255000000L;
    long lon = 255000000L;
    int lastCount = 0;
    String defaultAlbumName = "\u7fa4\u9ed8\u8ba4\u76f8\u518c";
    String poiName = "";
    String poiListJson = "";
    String poiExtra = "";
    private long poiLat = 255000000L;
    private long poiLon = 255000000L;
    String statisticTag = "";
    JsonObject poiRequestExtra = null;
    /**
     * Device coordinates sent with getPoiList. parsePoiData copies them into gps_latitude and
     * gps_longitude, so they must be set before parsePoiData runs.
     */
    long localLon = 255000000L;
    long localLat = 255000000L;
    /**
     * The place sent with posts and uploads. parsePoiData clears and refills it in place, and it
     * stays empty when the parsed place name is empty. onDestroy sets it to null.
     */
    JsonObject gpsObject = new JsonObject();
    boolean inputLocked = false;
    /**
     * Starts true. restoreStatusDraft clears it only when it restores a draft that has both
     * coordinates, and a status send from that restored draft sets it again. isSendingBlocked
     * reads it.
     */
    boolean sendingBlocked = true;
    boolean poiMatched = false;
    /** Set when the user taps the bar to locate, so a success shows even without saved place data. */
    boolean locationRequested = false;
    /** A place fixed by the caller; while set, the place list is not offered. */
    String presetPlace = null;
    /** Whether the queued photo group may be resent after a failure. */
    boolean canResend = true;
    /**
     * The place the user picked, or a place restored from a draft. When it is set, a status is
     * published with it instead of gpsObject. A new picker result clears it.
     */
    JsonObject selectedPoi = null;
    private boolean draftPoiRestored = false;
    boolean sendingLocked = false;
    private long draftLat = 255000000L;
    private long draftLon = 255000000L;
    String draftPoi = null;
    private String draftContent = null;
    String selectedPname = null;
    String selectedPid = null;
    private String poiInfo = null;
    /**
     * photoPathList, originalPhotoList, photoIdList, filterList, exifList, latList, lonList and
     * lonLatSourceList each hold one entry per photo at the same index. Every add, removal or
     * restore must touch all of them at that index, or later lookups pair a photo with another
     * photo's data. Ids are numeric strings that are parsed with Integer.valueOf.
     */
    ArrayList photoPathList = new ArrayList<>();
    ArrayList originalPhotoList = new ArrayList<>();
    /**
     * Set after gallery and editor results. The next buildThumbnailList then decodes the files
     * instead of asking MediaStore for thumbnails, and clears the flag.
     */
    private boolean photoThumbsDirty = false;
    ArrayList photoIdList = new ArrayList<>();
    ArrayList filterList = new ArrayList<>();
    ArrayList exifList = new ArrayList<>();
    ArrayList latList = new ArrayList<>();
    ArrayList lonList = new ArrayList<>();
    ArrayList lonLatSourceList = new ArrayList<>();
    List photoItemList = new ArrayList<>();
    /**
     * Album id sent with uploads. The status-with-photos paths use "0"; the photo paths use
     * Variables.albumId when it is not -1.
     */
    String albumIdText = "";
    String poiJsonText = "";
    private boolean photoLoadFailed = false;
    /**
     * A pending key counts as content for the send button and lets an empty status pass the blank
     * check. It is passed to publishStatus and cleared once a status is sent.
     */
    boolean hasPendingKey = false;
    String pendingKey = null;
    private boolean photoPickerOpen = false;
    boolean draftEmpty = false;
    boolean recentPhotosFound = false;
    /**
     * Opened by the recent-photo query in setupViews or countRecentPhotos. In status mode it is
     * closed at once when it has no rows; otherwise onDestroy closes it.
     */
    Cursor recentPhotoCursor = null;
    /**
     * Recent photos offered for one-tap adding. removeDeletedPhotos drops the ones already
     * selected and hides the strip when none remain.
     */
    List recentPhotoInfos = new ArrayList<>();
    /**
     * Display list rebuilt from the parallel lists. Its size drives refreshPhotoUi and
     * refreshSoundUi: 0 hides the list, 1 allows a voice clip, and 9 or more removes the add
     * button.
     */
    List recentPhotoDisplayList = new ArrayList<>();
    boolean sendSuccess = false;
    boolean sendFailed = false;
    AtomicReference cancelTokenRef = new AtomicReference<>(null);
    /**
     * Snapshot of photoIdList taken before the gallery or editor opens. rebuildRecentPhotoList
     * evicts the cached bitmaps of ids that are gone after the return, then empties the snapshot.
     */
    private ArrayList pendingIdList = new ArrayList<>();
    /**
     * First photo path when the photo tag arrives with UPLOAD_FROM_MERGED. deleteMergedFile
     * removes its MediaStore row in onDestroy.
     */
    private String mergedFilePath = null;
    /**
     * Set once a send has started. Each submit entry point checks it first, so repeated taps do
     * not send twice; nothing in this class clears it.
     */
    AtomicBoolean sendingFlag = new AtomicBoolean(false);
    private Thread locationThread;
    Handler uiHandler;
    private BroadcastReceiver uploadCancelReceiver;
    private Thread recentPhotoThread;

    static {
        // Eight tags map to one theme instance each. Because the map is static, every fragment
        // shares these instances.
        themeMap = null;
        (themeMap = new HashMap<>()).put(InputPublisherActivity.TAG_STATUS, new StatusPublisherTheme());
        themeMap.put(InputPublisherActivity.TAG_COMMENT, new CommentPublisherTheme());
        themeMap.put(InputPublisherActivity.TAG_PHOTO, new PhotoPublisherTheme());
        themeMap.put(InputPublisherActivity.TAG_SHARE_STATUS, new ShareStatusTheme());
        themeMap.put(InputPublisherActivity.TAG_SHARE, new SharePublisherTheme());
        themeMap.put(InputPublisherActivity.TAG_MESSAGE, new MessagePublisherTheme());
        themeMap.put(InputPublisherActivity.TAG_CHECK_IN, new CheckInPublisherTheme());
        themeMap.put(InputPublisherActivity.TAG_GROUP_STATUS, new GroupStatusPublisherTheme());
        // The constructor arguments are initial capacity 20, load factor 2.0 and access order, so
        // iteration runs from the least to the most recently used entry.
        bitmapCache = new InputPublisherFragment$44(20, 2.0F, true);
    }

    /**
     * Builds the helper objects each instance owns. locationThread starts in onCreate,
     * recentPhotoThread starts in setupViews when recent photos exist, and uploadCancelReceiver is
     * registered in onViewCreated for the photo tag. A Java Thread can be started only once, so
     * each instance needs its own.
     */
    public InputPublisherFragment() {
        new InputPublisherFragment$1(this);
        this.locationThread = new InputPublisherFragment$18(this);
        this.uiHandler = new InputPublisherFragment$19(this);
        this.uploadCancelReceiver = new InputPublisherFragment$24(this);
        this.recentPhotoThread = new InputPublisherFragment$43(this);
    }

    private boolean isEmotionPanelShown() {
        return this.emotionPanelShown;
    }

    /**
     * Runs from onCreate and deletes every file ending in _org.jpg in the MultiImageManager image
     * directory. listFiles returns null when the directory is missing or unreadable, and then
     * nothing is deleted.
     */
    private static void clearOrgPhotoCache() {
        File[] fileArr = new File(MultiImageManager.getImageDir()).listFiles();
        if (fileArr != null && fileArr.length > 0) {
            for (File file : fileArr) {
                if (file != null && file.exists() && file.getPath().endsWith("_org.jpg")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * This runs for the status theme or after a restore from a bundle. Draft keys carry the
     * Variables.userId prefix. The draft is read and then cleared, so it is restored at
     * most once. Empty content leaves sending blocked.
     */
    private void restoreStatusDraft() {
        if (this.publisherTheme instanceof StatusPublisherTheme || this.restoredFromBundle) {
            this.statusPrefs = this.activity.getSharedPreferences("status_edit", Context.MODE_PRIVATE);
            SharedPreferences sp = this.statusPrefs;
            this.draftLon = sp.getLong(Variables.userId + "gps_lon", 255000000L);
            this.draftLat = sp.getLong(Variables.userId + "gps_lat", 255000000L);
            this.draftPoi = sp.getString(Variables.userId + "status_poi", null);
            this.draftContent = sp.getString(Variables.userId + "status_content", null);
            this.selectedPname = sp.getString(Variables.userId + "selectedPname", null);
            this.selectedPid = sp.getString(Variables.userId + "selectedPid", null);
            this.poiInfo = sp.getString(Variables.userId + "poi_info", null);
            this.clearStatusDraft();

            // Setting draftPoiRestored lets submitStatusText clear the restored place and block
            // sending again once the status is sent.
            if (!TextUtils.isEmpty(this.draftContent)) {
                SpannableString content = AtFreqFriendsTools.buildSpannableText(this.activity, this.draftContent);
                this.draftPoiRestored = true;
                this.views.editText.setText(content);
                this.views.editText.setSelection(this.draftContent.length());
                // needLocate is read and cleared in one step, so the restored place is searched at
                // most once and later location code sees locating off. The search runs only when
                // both draft coordinates differ from the sentinel, and only then is sending
                // unblocked.
                boolean locate = this.needLocate;
                this.needLocate = false;
                if (locate && this.draftLon != 255000000L && this.draftLat != 255000000L) {
                    this.selectedPoi = parsePoiJson(this.poiInfo);
                    this.postLocationState(1);
                    this.startPoiSearch(this.draftLat, this.draftLon, 1, null, true);
                    this.sendingBlocked = false;
                }
            } else {
                this.sendingBlocked = true;
            }
        }
    }

    /**
     * Writes the current text and place under the same userId-prefixed keys that
     * restoreStatusDraft reads. After trimming, line breaks become spaces, so "a\nb" is stored as
     * "a b"; an empty text stores null. statusPrefs must already be open, as restoreStatusDraft or
     * clearStatusDraft opens it.
     */
    private void saveStatusDraft() {
        String text = this.views.editText.getText().toString().trim();
        SharedPreferences.Editor editor = this.statusPrefs.edit();
        text = text.replace('\r', ' ').replace('\n', ' ');
        if (TextUtils.isEmpty(text)) {
            editor.putString(Variables.userId + "status_content", null);
        } else {
            editor.putString(Variables.userId + "status_content", text);
        }

        // With no picked place, a located gpsObject whose two coordinates are both nonzero is
        // adopted as the place, so a detected location survives in the draft.
        if (this.selectedPoi == null && this.hasLocation && this.gpsObject != null
                && this.gpsObject.getNum("gps_latitude") != 0L
                && this.gpsObject.getNum("gps_longitude") != 0L) {
            this.selectedPoi = this.gpsObject;
        }

        // With no place or no location, the place keys are cleared and both coordinates go back to
        // the sentinel that restoreStatusDraft checks before it searches.
        if (this.selectedPoi == null || !this.hasLocation) {
            editor.putString(Variables.userId + "status_poi", null);
            editor.putLong(Variables.userId + "gps_lat", 255000000L);
            editor.putLong(Variables.userId + "gps_lon", 255000000L);
            editor.putString(Variables.userId + "selectedPid", null);
            editor.putString(Variables.userId + "selectedPname", null);
            editor.putString(Variables.userId + "poi_info", null);
        } else {
            editor.putString(Variables.userId + "status_poi", this.selectedPoi.getString("place_name"));
            editor.putLong(Variables.userId + "gps_lat", this.selectedPoi.getNum("gps_latitude"));
            editor.putLong(Variables.userId + "gps_lon", this.selectedPoi.getNum("gps_longitude"));
            editor.putString(Variables.userId + "selectedPid", this.selectedPoi.getString("place_id"));
            editor.putString(Variables.userId + "selectedPname", this.selectedPoi.getString("place_name"));
            editor.putString(Variables.userId + "poi_info", this.selectedPoi.toJsonString());
        }
        editor.commit();
    }

    /**
     * Opens status_edit lazily because restoreDraftFromPrefs and handleBackPressed can reach it
     * before restoreStatusDraft has run. Passing null to putString removes the key, and both longs
     * go back to the sentinel.
     */
    private void clearStatusDraft() {
        if (this.statusPrefs == null) {
            this.statusPrefs = this.activity.getSharedPreferences("status_edit", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = this.statusPrefs.edit();
        editor.putString(Variables.userId + "status_content", null);
        editor.putString(Variables.userId + "status_poi", null);
        editor.putLong(Variables.userId + "gps_lat", 255000000L);
        editor.putLong(Variables.userId + "gps_lon", 255000000L);
        editor.putString(Variables.userId + "selectedPid", null);
        editor.putString(Variables.userId + "selectedPname", null);
        editor.putString(Variables.userId + "poi_info", null);
        editor.commit();
    }

    /**
     * createContentView calls this after restoreFragmentState, so the title, hint, lengths,
     * whisper settings and contentType are already read. It queries recent photos, fills the
     * counter, wires the listeners, binds both photo adapters and applies the privacy and
     * anonymous settings.
     */
    private void setupViews() {
        sSkipPhotoFlag = false;
        sSkipLocationFlag = false;
        this.defaultPositionPrefs = this.activity.getSharedPreferences("default_position", Context.MODE_PRIVATE);
        this.exifPreferences = this.activity.getSharedPreferences("default_position_with_exif", Context.MODE_PRIVATE);
        this.setTitleText(this.title);
        this.views.editText.setHint(this.hint);
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!TextUtils.isEmpty(this.initialText)) {
            SpannableString content = AtFreqFriendsTools.buildSpannableText(this.activity, this.initialText);
            this.views.editText.setText(content);
        }
        // In status or photo mode, except upload type 4, the record hint shows and the camera
        // button is laid out to the right of the add-photo button (rule 1 is RIGHT_OF).
        // updateViewLayout throws IllegalArgumentException when the button is not a child of the
        // top bar, and that case is ignored.
        if (isStatusOrPhotoMode() && this.uploadFromType != TYPE_FOUR) {
            this.views.recordHint.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.views.cameraButton.getLayoutParams();
            layoutParams.addRule(1, R.id.add_photo_btn);
            try {
                this.views.topBar.updateViewLayout(this.views.cameraButton, layoutParams);
            } catch (IllegalArgumentException e) {
            }
        }
        // only photos added in the last five minutes, and not before the previous query, count as recent
        long timestamp = System.currentTimeMillis() / 1000L;
        long queryThreshold = timestamp - 300L;
        long lastQueryTime = SettingManager.getInstance().getLastRecentPhotoTime();
        // Example: now 1000 and last query 900 give a threshold of 700 and a start of 900; a last
        // query of 500 gives a start of 700. Storing now at once makes the next opening skip
        // photos already counted here.
        long startTime = lastQueryTime > queryThreshold ? lastQueryTime : queryThreshold;
        SettingManager.getInstance().setLastRecentPhotoTime(timestamp);
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_id", "_data"};
        // Both bounds are whole seconds, as date_added is, and the rows come newest first.
        StringBuffer where = new StringBuffer("date_added>=" + startTime + " AND date_added<=" + timestamp);
        this.recentPhotoCursor = this.activity.getContentResolver().query(imagesUri, projection, where.toString(), null, "date_added DESC");
        int photoCount;
        if (this.recentPhotoCursor != null) {
            photoCount = this.recentPhotoCursor.getCount();
        } else {
            photoCount = 0;
        }

        // Only the status tag shows the recent-photo strip. A nonzero count is logged and shows
        // the strip; a zero count hides it and closes the cursor, because nothing will read it.
        if (InputPublisherActivity.TAG_STATUS.equals(this.publisherTag)) {
            if (photoCount > 0) {
                this.recentPhotosFound = true;
                StatisticsManager.logRecommendPhoto(photoCount);
                this.views.atListContainer.setVisibility(View.VISIBLE);
            } else {
                this.recentPhotosFound = false;
                if (this.recentPhotoCursor != null && !this.recentPhotoCursor.isClosed()) {
                    this.recentPhotoCursor.close();
                }
                this.views.atListContainer.setVisibility(View.GONE);
            }
        }

        // The counter shows initLength next to "/maxLength". Example: 150 and 140 show 150 in
        // black and /140 in red; 0 and 140 show 0 in gray and /140 in gray.
        this.views.editText.setSelection(this.focusPosition);
        this.views.hintText.setText("" + this.initLength);
        this.views.countText.setText("/" + this.maxLength);
        if (this.maxLength < this.initLength) {
            this.views.countText.setTextColor(Color.RED);
        } else {
            this.views.countText.setTextColor(Color.GRAY);
        }
        if (this.initLength > 0) {
            this.views.hintText.setTextColor(Color.BLACK);
        } else {
            this.views.hintText.setTextColor(Color.GRAY);
        }

        this.views.contentContainer.setOnClickListener(new InputPublisherFragment$4(this));
        this.views.recordHint.setOnClickListener(new InputPublisherFragment$5(this));
        this.views.cameraButton.setOnClickListener(new InputPublisherFragment$6(this));

        // The recent-photo thread starts here only when rows were found. Starting the same Thread
        // object a second time throws IllegalThreadStateException.
        if (this.recentPhotosFound) {
            this.recentPhotoThread.start();
        }
        this.recentPhotoAdapter = new RecentPhotoAdapter(this.activity);

        LayoutInflater inflater = this.activity.getLayoutInflater();
        // The add-photo footer is skipped for upload type 4. refreshPhotoUi and refreshSoundUi
        // later add and remove this same view as the photo count changes.
        if (this.uploadFromType != TYPE_FOUR) {
            this.addPhotoFooter = inflater.inflate(R.layout.input_publisher_add_button_foot_view, null);
            this.addPhotoFooter.setTag("add photo button");
            if (this.addPhotoFooter != null) {
                this.views.mainList.addFooterView(this.addPhotoFooter);
            }
        }

        // The recent-photo adapter is bound to atFriendList with the item size from
        // computePhotoItemSize. A second adapter, over recentPhotoDisplayList, is bound to
        // mainList after the display list is rebuilt from the restored photo lists.
        this.views.atFriendList.setAdapter(this.recentPhotoAdapter);
        this.views.atFriendList.setFooterDividersEnabled(false);
        int itemSize = this.computePhotoItemSize();
        this.recentPhotoAdapter.setItemSize(itemSize);
        this.views.atFriendList.setOnItemClickListener(new InputPublisherFragment$16(this));

        this.photoShowAdapter = new RecentPhotoAdapter(this.activity);
        this.rebuildRecentPhotoList();
        this.photoShowAdapter.setItems(this.recentPhotoDisplayList);
        this.views.mainList.setAdapter(this.photoShowAdapter);
        this.views.mainList.setOnItemClickListener(new InputPublisherFragment$17(this));
        this.views.editText.setOnLongClickListener(new InputPublisherFragment$7(this));
        if (!TextUtils.isEmpty(this.whisperText)) {
            this.views.anonymousCheck.setText(this.whisperText);
        }
        this.views.editText.addTextChangedListener(new InputPublisherFragment$8(this));
        this.views.layout.setOnKeyboardChangeListener(new InputPublisherFragment$9(this));
        this.views.photoButton.setOnClickListener(new InputPublisherFragment$10(this));

        this.views.editText.setOnTouchListener(new InputPublisherFragment$11(this));
        this.views.photoShowList.setOnItemClickListener(this);
        InputPublisherFragment$12 soundClickListener = new InputPublisherFragment$12(this);
        this.views.soundPanel.setOnClickListener(new InputPublisherFragment$13(this, soundClickListener));
        InputPublisherFragment$14 privacyCallback = new InputPublisherFragment$14(this);
        if (this.contentType == TYPE_FOUR) {
            this.views.soundButton.setVisibility(View.GONE);
        } else if (this.contentType == TYPE_TWO) {
            ServiceProvider.setPhotoPrivacy(privacyCallback, 0, this.contentId, this.userId, false);
        } else if (this.contentType == 3) {
            ServiceProvider.setPhotoPrivacy(privacyCallback, 1, this.contentId, this.userId, false);
        } else if (this.contentType == TYPE_ONE) {
            ServiceProvider.setBlogPrivacy(privacyCallback, this.contentId, this.userId, false);
        } else {
            this.fetchState = 0;
            // The anonymous box is read here, before the whisper switch below sets it, so this
            // sees its initial state. For type 5 an unchecked box makes the sound button
            // unclickable; for the other types a checked box does.
            if (this.contentType == TYPE_FIVE) {
                if (!this.views.anonymousCheck.isChecked()) {
                    this.views.soundButton.setClickable(false);
                }
            } else if (this.views.anonymousCheck.isChecked()) {
                this.views.soundButton.setClickable(false);
            }
        }
        this.views.anonymousCheck.setOnCheckedChangeListener(new InputPublisherFragment$15(this));
        this.views.editText.setHint(this.hint);
        // whisper 1 or an unknown value hides the box, 2 shows it checked and locked, and 3 shows
        // it unchecked and editable. A nonempty whisperText then overrides all of these to
        // visible, checked and editable.
        switch (this.whisper) {
            case 1:
                this.views.anonymousCheck.setVisibility(View.GONE);
                break;
            case 2:
                this.views.anonymousCheck.setVisibility(View.VISIBLE);
                this.views.anonymousCheck.setChecked(true);
                this.views.anonymousCheck.setEnabled(false);
                break;
            case 3:
                this.views.anonymousCheck.setVisibility(View.VISIBLE);
                this.views.anonymousCheck.setChecked(false);
                this.views.anonymousCheck.setEnabled(true);
                break;
            default:
                this.views.anonymousCheck.setVisibility(View.GONE);
                break;
        }
        if (!TextUtils.isEmpty(this.whisperText)) {
            this.views.anonymousCheck.setVisibility(View.VISIBLE);
            this.views.anonymousCheck.setChecked(true);
            this.views.anonymousCheck.setText(this.whisperText);
            this.views.anonymousCheck.setEnabled(true);
        }
        // In landscape both panels get 207 dp, which is 414 px at density 2.0.
        // onConfigurationChanged applies the same height on later rotations.
        if (this.getResources2().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207.0F, this.activity.getResources().getDisplayMetrics());
            this.views.recordPanel.getLayoutParams().height = panelHeight;
            this.views.recordPanel.requestLayout();
            this.views.atPanel.getLayoutParams().height = panelHeight;
            this.views.atPanel.requestLayout();
        }
    }

    /**
     * Also sets the divider width of atFriendList. Example: 720 px wide at density 2.0 gives a
     * divider of 10, margins of 76 and four dividers of 40, so (720 - 76 - 40) / 5 = 120.8, which
     * truncates to 120.
     */
    private int computePhotoItemSize() {
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float f = 5.0F * density;
        int dividerWidth = (int) f;
        this.views.atFriendList.setDividerWidth(dividerWidth);
        float totalMargin = 38.0F * density;
        float totalDivider = 4.0F * f;
        // five items per row
        int itemSize = (int) ((screenWidth - totalMargin - totalDivider) / 5.0F);
        String sizeMsg = "item size is " + itemSize;
        return itemSize;
    }

    /**
     * Repeats the adapter and footer wiring that setupViews does after its recent-photo query. It
     * runs no query of its own and relies on recentPhotosFound from an earlier one.
     */
    private void setupRecentPhotoGrid() {
        if (this.recentPhotosFound) {
            this.recentPhotoThread.start();
        }

        this.recentPhotoAdapter = new RecentPhotoAdapter(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        if (this.uploadFromType != TYPE_FOUR) {
            this.addPhotoFooter = inflater.inflate(R.layout.input_publisher_add_button_foot_view, null);
            this.addPhotoFooter.setTag("add photo button");
            if (this.addPhotoFooter != null) {
                this.views.mainList.addFooterView(this.addPhotoFooter);
            }
        }

        this.views.atFriendList.setAdapter(this.recentPhotoAdapter);
        this.views.atFriendList.setFooterDividersEnabled(false);
        int itemSize = this.computePhotoItemSize();
        this.recentPhotoAdapter.setItemSize(itemSize);
        this.views.atFriendList.setOnItemClickListener(new InputPublisherFragment$16(this));

        this.photoShowAdapter = new RecentPhotoAdapter(this.activity);
        this.rebuildRecentPhotoList();
        this.photoShowAdapter.setItems(this.recentPhotoDisplayList);
        this.views.mainList.setAdapter(this.photoShowAdapter);
        this.views.mainList.setOnItemClickListener(new InputPublisherFragment$17(this));
    }

    /**
     * Only status, photo and group modes keep a display list. photoPathList must be at least as
     * long as photoIdList. The other lists are read only where they reach the index, so a shorter
     * list leaves those fields unset.
     */
    void rebuildRecentPhotoList() {
        if (this.isStatusOrPhotoMode() || this.isGroupMode()) {
            if (this.photoIdList.size() > 0) {
                if (this.views.mainList.getVisibility() == View.GONE) {
                    this.views.mainList.setVisibility(View.VISIBLE);
                }
            }
            // Ids in the snapshot that are no longer selected have their bitmaps evicted. The key
            // is boxed as Long to match putCachedBitmap.
            for (int i = 0; i < this.pendingIdList.size(); ++i) {
                String id = (String) this.pendingIdList.get(i);
                boolean isInList = this.photoIdList.contains(id);
                if (!isInList) {
                    // 没在已经选择列表的需要remove掉
                    synchronized (bitmapCache) {
                        bitmapCache.remove(Long.valueOf(id));
                    }
                }
            }
            this.pendingIdList.clear();

            this.recentPhotoDisplayList.clear();
            for (int i = 0; i < this.photoIdList.size(); i++) {
                InputPublisherFragment$RecentPhotoInfo info = new InputPublisherFragment$RecentPhotoInfo(this);
                info.id = Integer.valueOf((String) this.photoIdList.get(i)).intValue();
                info.path = (String) this.photoPathList.get(i);
                if (i < this.filterList.size()) {
                    info.filter = (String) this.filterList.get(i);
                }
                if (i < this.exifList.size()) {
                    info.exif = (String) this.exifList.get(i);
                }
                if (i < this.latList.size()) {
                    info.lat = (String) this.latList.get(i);
                }
                if (i < this.lonList.size()) {
                    info.lon = (String) this.lonList.get(i);
                }
                if (i < this.lonLatSourceList.size()) {
                    info.lonLatSource = (String) this.lonLatSourceList.get(i);
                }
                this.recentPhotoDisplayList.add(info);
            }
        }
    }

    /**
     * Runs after a gallery or editor result. The loop removes through the list and breaks at once,
     * so the iterator is never used after a change, which would throw
     * ConcurrentModificationException. Only the first candidate with a matching id is dropped.
     */
    private void removeDeletedPhotos() {
        // selected photos are no longer offered as recent photos
        for (int i = 0; i < this.photoIdList.size(); ++i) {
            String selectedId = (String) this.photoIdList.get(i);
            for (Iterator iterator = this.recentPhotoInfos.iterator(); iterator.hasNext(); ) {
                InputPublisherFragment$RecentPhotoInfo info = (InputPublisherFragment$RecentPhotoInfo) iterator.next();
                if (info.id == Integer.valueOf(selectedId).intValue()) {
                    this.recentPhotoInfos.remove(info);
                    break;
                }
            }
        }
        this.recentPhotoAdapter.notifyDataSetChanged();
        if (this.recentPhotoInfos.size() == 0) {
            this.hideRecentPhotoHint();
        }
    }

    final void hideRecentPhotoHint() {
        this.recentPhotosFound = false;
        this.views.atListContainer.setVisibility(View.GONE);
    }

    /**
     * resultHandler receives what 0 from submitText and what 1 from the forward branch of
     * submitStatusText. It is fetched in onViewCreated, and only when a theme exists.
     */
    private void initUiHandler() {
        this.resultHandler = InputPublisherActivity.getPublishHandler();
    }

    /**
     * Copies the pending-result flag and the locate state into the two fields that requestPoiList
     * sends.
     */
    private void refreshLocationFlags() {
        this.needDeflect = this.locationImpl.isPendingResult();
        this.deflectValue = this.locationImpl.getLocateState();
    }

    /**
     * Posts state 2 only when locationImpl asks for a retry and holds no pending result.
     */
    private void retryLocationIfNeeded() {
        if (this.locationImpl.isNeedsRetry() && !this.locationImpl.isPendingResult()) {
            this.postLocationState(2);
        }
    }

    /**
     * Resets the force-refresh, retry, pending-result and lookup flags before locating, so the
     * callback starts from a known state; the callback object handles the outcome.
     */
    final void startLocationCheck() {
        this.locationImpl.setForceRefresh(false);
        this.locationImpl.setNeedsRetry(true);
        this.locationImpl.clearPendingResult(false);
        this.locationImpl.setLookupDone(false);
        this.locationImpl.locate(true, new InputPublisherFragment$21(this));
    }

    /**
     * Touches views, so it must run on the UI thread, which postLocationState provides.
     * hasLocation becomes false, both panels hide, the position icon shows and the divider line
     * gets a new click listener.
     */
    final void showNoLocationState() {
        this.locationName = this.getActivity().getString(R.string.publisher_load_poi_failed);
        this.views.leftPanel.setVisibility(View.GONE);
        this.views.rightPanel.setVisibility(View.GONE);
        this.views.locationIcon.setImageResource(R.drawable.group_ic_position);
        this.views.locationIcon.setVisibility(View.VISIBLE);
        this.hasLocation = false;
        this.views.dividerLine.setOnClickListener(new InputPublisherFragment$23(this));
    }

    /**
     * showNoLocationState sets locationName to the load-failed text, so it is overwritten
     * afterwards with the cancel text. In the reverse order the failed text would remain.
     */
    private void resetLocationUi() {
        this.showNoLocationState();
        this.locationName = this.getResources2().getString(R.string.publisher_cancel_loading_poi);
    }

    /**
     * Static form of resetLocationUi for the given fragment.
     */
    static void resetLocationUiOf(InputPublisherFragment inputPublisherFragment) {
        inputPublisherFragment.showNoLocationState();
        inputPublisherFragment.locationName = inputPublisherFragment.getResources2().getString(R.string.publisher_cancel_loading_poi);
    }

    static NotificationManager notificationManagerOf(InputPublisherFragment inputPublisherFragment) {
        return null;
    }

    /**
     * Locks the shared cache. The long is boxed to Long to match the keys from putCachedBitmap,
     * and null means no bitmap is cached for that id.
     */
    public static Bitmap getCachedBitmap(long photoId) {
        Bitmap bitmap;
        synchronized (bitmapCache) {
            bitmap = (Bitmap) bitmapCache.get(photoId);
        }
        return bitmap;
    }

    /**
     * Clears soundData on the given fragment and returns null.
     */
    static Sound_Pic_Data clearSoundDataOf(InputPublisherFragment inputPublisherFragment, Sound_Pic_Data soundData) {
        inputPublisherFragment.soundData = null;
        return null;
    }

    /**
     * Stores the album as JSON in the default preferences under the user id as a string.
     * restoreAlbumPreference and the album branch of onActivityResult use the same four keys.
     */
    private void saveAlbumPreference(int visible, int hasPassword) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("album_id", Variables.albumId);
            obj.put("album_title", Variables.albumTitle);
            obj.put("visible", visible);
            obj.put("has_password", hasPassword);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
            editor.putString(String.valueOf(Variables.userId), obj.toString());
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void putCachedBitmap(long photoId, Bitmap bitmap) {
        synchronized (bitmapCache) {
            bitmapCache.put(photoId, bitmap);
        }
    }

    /**
     * The waiting dialog that request callbacks of other screens show on the current activity
     * and dismiss when the response comes. The user can cancel it.
     */
    private static ProgressDialog waitingDialog;

    /**
     * Uses the activity that VarComponent reports. Nothing happens when there is none, when it is
     * finishing or when a dialog already shows, so at most one dialog is up at a time.
     */
    public static void showWaitingDialog() {
        Activity activity = VarComponent.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            return;
        }
        waitingDialog = new ProgressDialog(activity);
        waitingDialog.setMessage(activity.getString(R.string.common_publisher_pending));
        waitingDialog.setIndeterminate(true);
        waitingDialog.show();
    }

    /**
     * Drops the reference even when the dialog was not showing, so the next showWaitingDialog
     * builds a new one on the current activity.
     */
    public static void dismissSendingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
    }

    /** Dismisses the waiting dialog and tells the user the request was sent. */
    public static void notifyRequestSent() {
        dismissSendingDialog();
        Methods.showToastRes(R.string.friend_request_sent, false);
    }

    /**
     * Clearing the cached editor text also turns saveEditorText off, so the save in onDestroyView
     * cannot write the sent text back as a draft.
     */
    private void finishWithResult(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        this.clearEditorText();
        activity.finish();
    }

    /**
     * Reads the same draft keys as restoreStatusDraft into the draft fields and then clears them,
     * without touching any view.
     */
    private void restoreDraftFromPrefs(SharedPreferences sp) {
        this.draftLon = sp.getLong(Variables.userId + "gps_lon", 255000000L);
        this.draftLat = sp.getLong(Variables.userId + "gps_lat", 255000000L);
        this.draftPoi = sp.getString(Variables.userId + "status_poi", null);
        this.draftContent = sp.getString(Variables.userId + "status_content", null);
        this.selectedPname = sp.getString(Variables.userId + "selectedPname", null);
        this.selectedPid = sp.getString(Variables.userId + "selectedPid", null);
        this.poiInfo = sp.getString(Variables.userId + "poi_info", null);
        this.clearStatusDraft();
    }

    /**
     * Appends one photo to every parallel list and to the display list at the same new index,
     * using its path as both the processed and the original path. It then refreshes the strip and
     * the send button, and hides the hint once no candidates remain.
     */
    void addRecentPhoto(InputPublisherFragment$RecentPhotoInfo info) {
        long id = info.id;

        for (InputPublisherFragment$RecentPhotoInfo existing : (List<InputPublisherFragment$RecentPhotoInfo>) this.recentPhotoInfos) {
            if (id == existing.id) {
                this.recentPhotoInfos.remove(info);
                this.recentPhotoAdapter.notifyDataSetChanged();
                break;
            }
        }

        if (this.views.mainList.getVisibility() == View.GONE) {
            this.views.mainList.setVisibility(View.VISIBLE);
        }

        this.recentPhotoDisplayList.add(info);
        this.photoIdList.add(Long.toString(info.id));
        this.photoPathList.add(info.path);
        this.filterList.add(info.filter);
        this.exifList.add(info.exif);
        this.latList.add(info.lat);
        this.lonList.add(info.lon);
        this.lonLatSourceList.add(info.lonLatSource);
        this.originalPhotoList.add(info.path);

        String logMsg = "addRecentPhotoToList:: --- mPhotoIdList: " + this.photoIdList.toString();
        logMsg = "addRecentPhotoToList:: --- mPhotoList: " + this.photoPathList.toString();
        logMsg = "addRecentPhotoToList:: --- mOriginalPhotoList: " + this.originalPhotoList.toString();

        this.refreshPhotoUi();
        this.updateSendButtonState();
        if (this.recentPhotoInfos.size() == 0) {
            this.hideRecentPhotoHint();
        }
    }

    /**
     * Static form of finishWithResult.
     */
    static void finishWithResultOf(InputPublisherFragment inputPublisherFragment, Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        inputPublisherFragment.clearEditorText();
        activity.finish();
    }

    /**
     * Static form of addRecentPhoto.
     */
    static void addRecentPhotoOf(InputPublisherFragment inputPublisherFragment, InputPublisherFragment$RecentPhotoInfo info) {
        long id = info.id;

        for (InputPublisherFragment$RecentPhotoInfo existing : (List<InputPublisherFragment$RecentPhotoInfo>) inputPublisherFragment.recentPhotoInfos) {
            if (id == existing.id) {
                inputPublisherFragment.recentPhotoInfos.remove(info);
                inputPublisherFragment.recentPhotoAdapter.notifyDataSetChanged();
                break;
            }
        }

        if (inputPublisherFragment.views.mainList.getVisibility() == View.GONE) {
            inputPublisherFragment.views.mainList.setVisibility(View.VISIBLE);
        }

        inputPublisherFragment.recentPhotoDisplayList.add(info);
        inputPublisherFragment.photoIdList.add(Long.toString(info.id));
        inputPublisherFragment.photoPathList.add(info.path);
        inputPublisherFragment.filterList.add(info.filter);
        inputPublisherFragment.exifList.add(info.exif);
        inputPublisherFragment.latList.add(info.lat);
        inputPublisherFragment.lonList.add(info.lon);
        inputPublisherFragment.lonLatSourceList.add(info.lonLatSource);
        inputPublisherFragment.originalPhotoList.add(info.path);

        String logMsg = "addRecentPhotoToList:: --- mPhotoIdList: " + inputPublisherFragment.photoIdList.toString();
        logMsg = "addRecentPhotoToList:: --- mPhotoList: " + inputPublisherFragment.photoPathList.toString();
        logMsg = "addRecentPhotoToList:: --- mOriginalPhotoList: " + inputPublisherFragment.originalPhotoList.toString();

        inputPublisherFragment.refreshPhotoUi();
        inputPublisherFragment.updateSendButtonState();
        if (inputPublisherFragment.recentPhotoInfos.size() == 0) {
            inputPublisherFragment.hideRecentPhotoHint();
        }
    }

    /**
     * Static form of parsePoiData.
     */
    static void parsePoiDataOf(InputPublisherFragment inputPublisherFragment, JsonObject jsonObject) {
        inputPublisherFragment.parsePoiData(jsonObject);
    }

    /**
     * A session error shows the network message and posts state 2. Code 20401 gets one retry:
     * under the locationImpl lock the retry flag is cleared, so a second 20401 takes the else
     * branch, and when the lookup is done and no refresh is forced the flags are copied and the
     * list is requested again. Any other code posts state 2, shows the server message and clears
     * the pending result.
     */
    void handleSubmitError(JsonObject jsonObject) {
        int errorCode = (int) jsonObject.getNum("error_code");
        String errorMsg = jsonObject.getString("error_msg");

        if (Methods.isSessionExpired(jsonObject)) {
            Methods.showDefaultNetError();
            this.postLocationState(2);
        } else if (errorCode == 20401) {
            if (this.locationImpl.isNeedsRetry() && !this.locationImpl.isForceRefresh()) {
                synchronized (this.locationImpl.getLock()) {
                    this.locationImpl.setNeedsRetry(false);
                    if (this.locationImpl.isLookupDone() && !this.locationImpl.isForceRefresh()) {
                        this.needDeflect = this.locationImpl.isPendingResult();
                        this.deflectValue = this.locationImpl.getLocateState();
                        this.requestPoiList(false);
                    }
                }
            } else {
                this.postLocationState(2);
                Methods.showToast(errorMsg, false);
            }
        } else {
            this.postLocationState(2);
            Methods.showToast(errorMsg, false);
            this.locationImpl.clearPendingResult(false);
        }
    }

    /**
     * True when LbsUtils reports a distance from 0 to 500 between the two points; getDistance
     * receives the longitude of each point first. Example: a distance of 300 passes, while 600 or
     * a negative result fails.
     */
    static boolean updateLbsLocation(long lat, long lon, long otherLat, long otherLon) {
        double distance = LbsUtils.getDistance(lon, lat, otherLon, otherLat);
        return distance >= 0L && distance <= 500L;
    }

    /**
     * Static form of updateLbsLocation.
     */
    static boolean updateLbsLocationOf(InputPublisherFragment inputPublisherFragment, long lat, long lon, long otherLat, long otherLon) {
        return updateLbsLocation(lat, lon, otherLat, otherLon);
    }

    /**
     * More than 20 emotions, or text longer than maxLength, shows a toast and sends uiHandler
     * message 1 after 3 seconds. With photos, the first call sets submitting, starts the upload
     * thread with album id "0", clears the cached text and finishes the activity; later calls only
     * hide the keyboard.
     */
    private void submitStatusWithPhotos() {
        if (!this.sendingLocked && !this.views.recorderView.isShown()) {
            String text = this.views.editText.getText().toString().replace('\r', ' ').replace('\n', ' ').trim();
            if (LinkAndEmotionParserUtil.countEmotions(text) > 20) {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_emotion_over_max), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (text.length() <= this.maxLength && !this.inputLocked) {
                if (this.photoPathList != null && this.photoPathList.size() > 0) {
                    if (!this.submitting) {
                        this.submitting = true;
                        this.albumIdText = "0";
                        if (!this.sendingFlag.get()) {
                            new Thread(new InputPublisherFragment$29(this, text)).start();
                            this.sendingFlag.set(true);
                        }
                        this.clearEditorText();
                        this.activity.finish();
                    }
                    this.hideKeyboard();
                } else {
                    Methods.showToast(this.resources.getString(R.string.publisher_wait_image_loading), true);
                }
            } else {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_text_length_over_max, Integer.valueOf(this.maxLength)), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    /**
     * Returns one bitmap per photo, or null after a failure. One photo is decoded at 200 by 200.
     * Several use MediaStore micro thumbnails (kind 3) unless photoThumbsDirty is set, fall back
     * to decoding, and are rotated by their EXIF data. Any failure clears the cached text and
     * finishes the activity, so callers must handle null.
     */
    final List buildThumbnailList() {
        List photoThumbList = new ArrayList<>();
        try {
            if (this.photoPathList != null && this.photoPathList.size() > 0) {
                if (this.photoPathList.size() == 1) {
                    photoThumbList.add(ImageUtil.decodeScaledBitmap((String) this.photoPathList.get(0), 200, 200));
                } else {
                    for (int i = 0; i < this.photoIdList.size(); ++i) {
                        String path = "\u663e\u793a\uff1a" + (String) this.photoPathList.get(i);
                        Bitmap thumb;
                        if (!this.photoThumbsDirty) {
                            thumb = MediaStore.Images.Thumbnails.getThumbnail(this.activity.getContentResolver(),
                                    Integer.valueOf((String) this.photoIdList.get(i)).intValue(), 3, null);
                        } else {
                            thumb = null;
                        }
                        Bitmap bitmap = thumb == null
                                ? ImageUtil.decodeScaledBitmap((String) this.photoPathList.get(i), 200, 200) : thumb;
                        photoThumbList.add(MultiImageManager.rotateBitmapByExif((String) this.photoPathList.get(i), bitmap));
                    }
                    this.photoThumbsDirty = false;
                }
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            // photoLoadFailed stops a later general failure from showing a second toast.
            this.photoLoadFailed = true;
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.publisher_preview_failed_for_interval), true);
            this.clearEditorText();
            this.activity.finish();
            photoThumbList = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (!this.photoLoadFailed) {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.UploadPhotoEdit_java_5), false);
            }
            this.clearEditorText();
            this.activity.finish();
            photoThumbList = null;
        }
        return photoThumbList;
    }

    /**
     * Asks whether to leave; the two button listeners decide what happens to the draft.
     */
    private void showDiscardDialog() {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(this.activity);
        builder.setTitle(R.string.publisher_back_dialog_title);
        builder.setMessage(R.string.publisher_back_dialog_message);
        builder.setPositiveButton(R.string.publisher_back_dialog_yes_btn, new InputPublisherFragment$30(this));
        builder.setNegativeButton(R.string.publisher_back_dialog_no_btn, new InputPublisherFragment$31(this));
        builder.create().show();
    }

    private static boolean isDraftPending() {
        return false;
    }

    /**
     * The key is userId + theme class name + "input_editor_text", so user 42 with a theme class
     * a.B gives 42a.Binput_editor_text. Returns null without a theme or preferences, and
     * restoreState accepts null.
     */
    private Bundle loadEditorBundle() {
        Bundle bundle;
        if (this.publisherTheme == null || this.defaultPositionPrefs == null) {
            bundle = null;
        } else {
            bundle = new Bundle();
            String themeClassName = this.publisherTheme.getClass().getName();
            String cacheKey = Variables.userId + themeClassName + "input_editor_text";
            bundle.putString("input_editor_text", this.defaultPositionPrefs.getString(cacheKey, null));
        }
        return bundle;
    }

    /**
     * Saves only while editorSaveEnabled is set; onCreate sets it and clearEditorText clears it,
     * so nothing is saved again after a send.
     */
    private void saveEditorText() {
        if (this.publisherTheme != null && this.defaultPositionPrefs != null && this.editorSaveEnabled) {
            SharedPreferences.Editor editor = this.defaultPositionPrefs.edit();
            String themeClassName = this.publisherTheme.getClass().getName();
            String cacheKey = Variables.userId + themeClassName + "input_editor_text";
            Methods.ignoreMessage(cacheKey);
            editor.putString(cacheKey, this.views.editText.getText().toString());
            editor.commit();
        }
    }

    /**
     * Turns saving off before removing the key, so the later saves in onSaveInstanceState and
     * onDestroyView write nothing.
     */
    final void clearEditorText() {
        if (this.publisherTheme != null && this.defaultPositionPrefs != null) {
            this.editorSaveEnabled = false;
            Methods.ignoreMessage("\u6e05\u9664\u7f13\u5b58");
            String themeClassName = this.publisherTheme.getClass().getName();
            SharedPreferences.Editor editor = this.defaultPositionPrefs.edit();
            String cacheKey = Variables.userId + themeClassName + "input_editor_text";
            Methods.ignoreMessage(cacheKey);
            editor.putString(cacheKey, null);
            editor.commit();
        }
    }

    /**
     * Reads the JSON that saveAlbumPreference wrote into Variables.albumId and albumTitle. visible
     * -1 or has_password 1 marks the album not visible, and nothing here sets it back to true. A
     * missing key throws JSONException, which stops the read at that key.
     */
    private void restoreAlbumPreference() {
        try {
            String albumJson = PreferenceManager.getDefaultSharedPreferences(this.activity)
                    .getString(String.valueOf(Variables.userId), null);
            if (!TextUtils.isEmpty(albumJson)) {
                JSONObject json = new JSONObject(albumJson);
                Variables.albumId = json.getLong("album_id");
                Variables.albumTitle = json.getString("album_title");
                int visible = json.getInt("visible");
                int hasPassword = json.getInt("has_password");
                if (visible == -1 || hasPassword == 1) {
                    this.albumVisible = false;
                }
                if (InputPublisherActivity.TAG_GROUP_STATUS.equals(this.publisherTag)) {
                    this.views.albumTitle.setText(this.defaultAlbumName);
                } else {
                    this.views.albumTitle.setText(Variables.albumTitle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside status, photo and group modes, a runnable is posted to the root layout 100 ms later.
     */
    private void postDelayedKeyboardShow() {
        if (!this.isStatusOrPhotoMode() && !this.isGroupMode()) {
            this.views.layout.postDelayed(new InputPublisherFragment$34(this), 100L);
        }
    }

    /**
     * With no photos it falls back to a plain status: the clip is dropped and the list hides.
     * Unless in group mode, the title and tag switch to status, and setPublisherTag switches the
     * theme with them. With photos it applies the nine-photo limit to the add button and drops the
     * clip when there is more than one photo.
     */
    final void refreshPhotoUi() {
        if (this.recentPhotoDisplayList.size() == 0) {
            this.emotionComponent.setComponentVisible(true);
            this.views.mainList.setVisibility(View.GONE);
            this.soundData = null;
            this.refreshSoundUi();
            this.views.soundPanel.setVisibility(View.GONE);
            this.views.recordHint.setVisibility(View.VISIBLE);
            if (!this.isGroupMode()) {
                this.setTitleRes(R.string.publisher_publish_status);
                this.setPublisherTag(InputPublisherActivity.TAG_STATUS);
            }
            this.views.layout.requestFocus();
            this.updateSendButtonState();
        } else {
            if (this.recentPhotoDisplayList.size() == 1 && !this.publisherTag.equals(InputPublisherActivity.TAG_GROUP_STATUS)) {
                // A clip belongs to one photo id; when the only photo left has another id, the
                // clip is dropped.
                if (this.soundData != null && !Long.toString(((InputPublisherFragment$RecentPhotoInfo) this.recentPhotoDisplayList.get(0)).id).equals(this.soundData.getPhotoId())) {
                    this.soundData = null;
                }
                if (!this.views.recorderView.isShown()) {
                    this.views.cameraButton.setVisibility(View.VISIBLE);
                }
                this.views.cameraButton.setOnClickListener(new InputPublisherFragment$36(this));
                this.views.playerView.setPlayerListenner(new InputPublisherFragment$37(this));
            }
            if (this.recentPhotoDisplayList.size() > 0) {
                if (this.views.soundPanel.getVisibility() == View.GONE) {
                    this.views.soundPanel.setVisibility(View.VISIBLE);
                }
                // at most nine photos, so the add button goes away once the list is full
                if (this.recentPhotoDisplayList.size() >= 9) {
                    if (this.views.mainList.getFooterViewsCount() > 0 && this.addPhotoFooter != null) {
                        String logMsg = "removeFooterView " + this.views.mainList.removeFooterView(this.addPhotoFooter);
                    }
                } else if (this.views.mainList.getFooterViewsCount() == 0 && this.addPhotoFooter != null) {
                    this.views.mainList.addFooterView(this.addPhotoFooter);
                }
                if (this.recentPhotoDisplayList.size() > 1) {
                    this.soundData = null;
                }
                this.emotionComponent.setComponentVisible(false);
            }
            this.refreshSoundUi();
            this.photoShowAdapter.notifyDataSetChanged();
            this.views.mainList.requestFocus();
        }
    }

    /**
     * A clip counts only with a nonempty path and a positive length. Then the player replaces the
     * camera button, and the album label comes from Variables when an album id is set. Without a
     * clip, the camera button shows only for a single photo outside group mode.
     */
    final void refreshSoundUi() {
        if (this.soundData != null && !"".equals(this.soundData.getSoundPath()) && this.soundData.voiceLength > 0) {
            String soundPath = "soundPath" + this.soundData.getSoundPath();
            if (this.isStatusOrPhotoMode()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.views.playerView.getLayoutParams();
                params.addRule(1, R.id.add_photo_btn);
                try {
                    this.views.topBar.updateViewLayout(this.views.playerView, params);
                } catch (IllegalArgumentException ignored) {
                }
            }
            this.views.playerView.setVisibility(View.VISIBLE);
            this.views.cameraButton.setVisibility(View.GONE);
            this.views.playerView.resetView();
            if (!TextUtils.isEmpty(Variables.albumTitle) && Variables.albumId != -1L) {
                this.views.albumTitle.setText(Variables.albumTitle);
            } else {
                this.views.albumTitle.setText("\u8bed\u97f3\u76f8\u518c");
            }
        } else {
            if (this.recentPhotoDisplayList != null && this.recentPhotoDisplayList.size() == 1 && !this.publisherTag.equals(InputPublisherActivity.TAG_GROUP_STATUS)) {
                this.views.cameraButton.setVisibility(View.VISIBLE);
            } else {
                this.views.cameraButton.setVisibility(View.GONE);
            }
            this.views.playerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(Variables.albumTitle) && Variables.albumId != -1L && !this.isGroupMode()) {
                this.views.albumTitle.setText(Variables.albumTitle);
            } else if (this.isGroupMode()) {
                this.views.albumTitle.setText(this.defaultAlbumName);
            } else {
                this.views.albumTitle.setText("\u624b\u673a\u76f8\u518c");
            }
        }
        // Footer rules: one photo with a clip removes the add button, so a clip photo cannot gain
        // more photos. Zero photos hide the list, nine or more remove the button, and otherwise
        // the button is put back if it is missing.
        if (this.recentPhotoDisplayList.size() == 1 && this.soundData != null) {
            if (this.views.mainList.getFooterViewsCount() > 0 && this.addPhotoFooter != null) {
                this.views.mainList.removeFooterView(this.addPhotoFooter);
            }
        } else if (this.recentPhotoDisplayList.size() == 0) {
            if (this.views.mainList.getVisibility() == View.VISIBLE) {
                this.views.mainList.setVisibility(View.GONE);
            }
        } else if (this.recentPhotoDisplayList.size() >= 9) {
            if (this.views.mainList.getFooterViewsCount() > 0 && this.addPhotoFooter != null) {
                this.views.mainList.removeFooterView(this.addPhotoFooter);
            }
        } else if (this.views.mainList.getFooterViewsCount() == 0 && this.addPhotoFooter != null) {
            this.views.mainList.addFooterView(this.addPhotoFooter);
        }
    }

    /**
     * Shows the camera button unless the recorder is up, and sets the camera and player listeners.
     */
    private void showCameraOrSoundUnused() {
        if (!this.views.recorderView.isShown()) {
            this.views.cameraButton.setVisibility(View.VISIBLE);
        }

        this.views.cameraButton.setOnClickListener(new InputPublisherFragment$36(this));
        this.views.playerView.setPlayerListenner(new InputPublisherFragment$37(this));
    }

    /**
     * Slides the recorder up over 350 ms from one view height below its place, then resets its
     * sound data and view.
     */
    private void showSoundEditor() {
        this.views.recorderView.setOnColseListener(new InputPublisherFragment$38(this));
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(350L);
        this.views.recorderView.startAnimation(animation);
        this.views.recorderView.setVisibility(View.VISIBLE);
        this.views.recorderView.initSoundData();
        this.views.recorderView.resetView();
    }

    /**
     * Builds the dialog once and reuses it; it is not shown while the activity is finishing.
     */
    void showRemoveSoundDialog() {
        if (this.removeSoundDialog == null) {
            this.removeSoundDialog = new RenrenConceptDialog.Builder(this.activity)
                    .setTitle((String) null)
                    .setMessage(R.string.publisher_big_emotion_will_be_cancel_if_multi_img)
                    .setPositiveButton(R.string.add_friend_dialog_ok, new InputPublisherFragment$40(this))
                    .setNegativeButton(R.string.add_friend_dialog_cancel, new InputPublisherFragment$39(this))
                    .create();
        }
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.removeSoundDialog != null) {
            this.removeSoundDialog.show();
        }
    }

    /**
     * Same lazy build and finishing check as showRemoveSoundDialog, with the microphone message
     * and its own listeners.
     */
    void showRemovePhotoDialog() {
        if (this.removePhotoDialog == null) {
            this.removePhotoDialog = new RenrenConceptDialog.Builder(this.activity)
                    .setTitle((String) null)
                    .setMessage(R.string.publisher_mic_will_be_cancel_if_multi_img)
                    .setPositiveButton(R.string.add_friend_dialog_ok, new InputPublisherFragment$42(this))
                    .setNegativeButton(R.string.add_friend_dialog_cancel, new InputPublisherFragment$41(this))
                    .create();
        }
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.removePhotoDialog != null) {
            this.removePhotoDialog.show();
        }
    }

    /**
     * Same five-minute window as setupViews, and it also advances the stored query time. The
     * cursor stays open in recentPhotoCursor for the caller to read and close.
     */
    private int countRecentPhotos() {
        long timestamp = System.currentTimeMillis() / 1000L;
        long queryThreshold = timestamp - 300L;
        long lastQueryTime = SettingManager.getInstance().getLastRecentPhotoTime();
        long startTime = lastQueryTime > queryThreshold ? lastQueryTime : queryThreshold;
        SettingManager.getInstance().setLastRecentPhotoTime(timestamp);
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_id", "_data"};
        StringBuffer where = new StringBuffer("date_added>=" + startTime + " AND date_added<=" + timestamp);
        this.recentPhotoCursor = this.activity.getContentResolver().query(imagesUri, projection, where.toString(), null, "date_added DESC");
        if (this.recentPhotoCursor != null) {
            return this.recentPhotoCursor.getCount();
        }
        return 0;
    }

    final boolean isStatusOrPhotoMode() {
        return InputPublisherActivity.TAG_STATUS.equals(this.publisherTag)
                || InputPublisherActivity.TAG_PHOTO.equals(this.publisherTag);
    }

    final boolean isGroupMode() {
        return InputPublisherActivity.TAG_GROUP_STATUS.equals(this.publisherTag);
    }

    /**
     * Recycles every cached bitmap under the lock and empties the map. A bitmap obtained earlier
     * from getCachedBitmap can no longer be drawn after this, in any instance.
     */
    private static void clearBitmapCache() {
        synchronized (bitmapCache) {
            for (Map.Entry entry : (Set<Map.Entry>) bitmapCache.entrySet()) {
                Bitmap bitmap = (Bitmap) entry.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
        }
    }

    /**
     * For a merged photo with a path and selected photos, removes the MediaStore row whose _data
     * equals that path. Otherwise, in status, photo or group mode, removes every row with the
     * fixed description string. Failures are printed and ignored.
     */
    private void deleteMergedFile() {
        if (this.mergedFilePath != null && InputPublisherActivity.TAG_PHOTO.equals(this.publisherTag)
                && this.uploadFrom == InputPublisherActivity.UPLOAD_FROM_MERGED) {
            if (this.photoIdList.size() > 0 && this.photoPathList.size() > 0) {
                try {
                    String msg = "merged file rowsNUm is " + this.activity.getContentResolver()
                            .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{this.mergedFilePath});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (this.isStatusOrPhotoMode() || this.isGroupMode()) {
            try {
                String msg = "merged file rowsNUm is " + this.activity.getContentResolver()
                        .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "description=?",
                                new String[]{"Image from renren_android"});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs in onViewCreated for the photo tag. Caller place data is parsed first; local_lat and
     * local_lon are read before parsePoiData because it copies them into gpsObject. Without place
     * data, caller coordinates become the local ones and locationSource becomes 0. Nothing more
     * happens when locating is off or uploadFrom is 1.
     */
    private void restoreLocationState() {
        if (!TextUtils.isEmpty(this.poiData)) {
            JsonObject poiResult = (JsonObject) JsonParser.parse(this.poiData);
            this.localLat = poiResult.getNum("local_lat");
            this.localLon = poiResult.getNum("local_lon");
            this.parsePoiData(poiResult);
            this.poiName = this.gpsObject.getString("place_name");
        } else if (this.lat != 255000000L && this.lon != 255000000L) {
            this.localLat = this.lat;
            this.localLon = this.lon;
            this.locationSource = 0;
        }

        if (!this.needLocate || this.uploadFrom == 1) {
            return;
        }

        if (this.uploadType != 1 && this.locationSource == 0) {
            // reuse the cached place when it was saved for the same coordinates
            if (this.exifPreferences.getBoolean("flag", false)
                    && this.exifPreferences.getInt("need2deflect", -1) == this.deflectValue
                    && updateLbsLocation(this.exifPreferences.getLong("gps_lat", 255000000L),
                            this.exifPreferences.getLong("gps_lon", 255000000L), this.lat, this.lon)) {
                // If the saved data does not parse, gpsObject keeps its earlier value. The finally
                // block then either takes the place name or requests a fresh list.
                try {
                    this.gpsObject = (JsonObject) JsonParser.parse(this.exifPreferences.getString("data", ""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (this.gpsObject != null && this.gpsObject.getString("place_name") != null) {
                        this.poiName = this.gpsObject.getString("place_name");
                    } else {
                        this.requestPoiList(this.locationImpl.isNeedsRetry());
                    }
                }
            } else {
                this.startPoiSearch(this.lat, this.lon, 1, null, true);
            }
        } else if (this.uploadType == 1) {
            this.startLocationCheck();
            Methods.ignoreMessage("checkLocation");
        } else if (this.uploadType == 2) {
            this.postLocationState(5);
            this.needLocate = false;
        } else if (this.lat == 255000000L && this.lon == 255000000L) {
            this.postLocationState(5);
            this.needLocate = false;
        }
    }

    private void showRemovePhotoDialogUnused() {
    }

    /**
     * Null or empty input gives null. Text that parses to something other than an object makes the
     * cast throw ClassCastException.
     */
    private static JsonObject parsePoiJson(String poiJson) {
        new JsonObject();
        return poiJson != null && !"".equals(poiJson) ? (JsonObject) JsonParser.parse(poiJson) : null;
    }

    /**
     * Posts to the fragment's view so the update runs on the UI thread; with no view the state is
     * dropped. Callers post 1 when a lookup starts, 2 after errors, 4 after a place is set and 5
     * when locating is off.
     */
    void postLocationState(int state) {
        if (this.view != null) {
            this.view.post(new InputPublisherFragment$22(this, state));
        }
    }

    /**
     * Writes the cache that restoreLocationState reads: flag true, the gps coordinates, the place
     * name, need2deflect taken from d, and the whole place JSON. gpsObject must not be null.
     */
    private void saveLocationPrefs(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("flag", true);
        editor.putLong("gps_lat", this.gpsObject.getNum("gps_latitude"));
        editor.putLong("gps_lon", this.gpsObject.getNum("gps_longitude"));
        editor.putString("place_name", this.poiName);
        editor.putInt("need2deflect", (int) this.gpsObject.getNum("d"));
        editor.putString("data", this.gpsObject.toJsonString());
        editor.commit();
    }

    /**
     * Static form of handleSubmitError.
     */
    static void handleSubmitErrorOf(InputPublisherFragment inputPublisherFragment, JsonObject jsonObject) {
        int errorCode = (int) jsonObject.getNum("error_code");
        String errorMsg = jsonObject.getString("error_msg");

        if (Methods.isSessionExpired(jsonObject)) {
            Methods.showDefaultNetError();
            inputPublisherFragment.postLocationState(2);
        } else if (errorCode == 20401) {
            if (inputPublisherFragment.locationImpl.isNeedsRetry() && !inputPublisherFragment.locationImpl.isForceRefresh()) {
                synchronized (inputPublisherFragment.locationImpl.getLock()) {
                    inputPublisherFragment.locationImpl.setNeedsRetry(false);
                    if (inputPublisherFragment.locationImpl.isLookupDone() && !inputPublisherFragment.locationImpl.isForceRefresh()) {
                        inputPublisherFragment.needDeflect = inputPublisherFragment.locationImpl.isPendingResult();
                        inputPublisherFragment.deflectValue = inputPublisherFragment.locationImpl.getLocateState();
                        inputPublisherFragment.requestPoiList(false);
                    }
                }
            } else {
                inputPublisherFragment.postLocationState(2);
                Methods.showToast(errorMsg, false);
            }
        } else {
            inputPublisherFragment.postLocationState(2);
            Methods.showToast(errorMsg, false);
            inputPublisherFragment.locationImpl.clearPendingResult(false);
        }
    }

    /**
     * Needs at least one photo. The first photo is compressed and attached together with the text,
     * privacy 1 for a visible album, the album id and the place JSON. The upload goes to
     * SoundBindService with the ServiceProvider session values; sendingFlag is set only after the
     * request, and then the activity finishes.
     */
    private void fillSoundData(Sound_Pic_Data soundData) {
        if (!this.sendingFlag.get()) {
            if (Variables.albumId != -1L) {
                this.albumIdText = String.valueOf(Variables.albumId);
            }
            String photoPath = (String) this.photoPathList.get(0);
            int photoId = Integer.valueOf((String) this.photoIdList.get(0));
            soundData.imagePath = MultiImageManager.compressAndSaveImage(photoId, photoPath, true, true);
            soundData.content = this.views.editText.getText().toString().trim();
            soundData.hasImage = true;
            soundData.setPrivacy(this.albumVisible ? 1 : 0);
            soundData.setAlbumId(this.albumIdText);
            this.poiJsonText = this.gpsObject.toJsonString();
            SoundBindService.requestUploadPicSound(this.activity, soundData, ServiceProvider.apiBaseUrl, ServiceProvider.apiKey,
                    ServiceProvider.secretKey, ServiceProvider.sessionKey, ServiceProvider.getDeviceInfo(), this.poiJsonText);
            this.sendingFlag.set(true);
            this.activity.finish();
            this.hideKeyboard();
        }
    }

    /**
     * Reads lat, lon, poi_name, street_name and pid, then rebuilds gpsObject in place. Fields are
     * written only for a nonempty name, so an unnamed place leaves gpsObject empty, and place_id
     * is added only when there is a pid. The gps coordinates come from localLat and localLon, not
     * from the place.
     */
    void parsePoiData(JsonObject jsonObject) {
        if (jsonObject != null) {
            String logMsg = "parsePoiData info = " + jsonObject.toJsonString();
            this.poiLat = jsonObject.getNum("lat");
            this.poiLon = jsonObject.getNum("lon");
            this.poiName = jsonObject.getString("poi_name");
            String streetName = jsonObject.getString("street_name");
            String pid = jsonObject.getString("pid");
            if (this.gpsObject != null) {
                this.gpsObject.clear();
            } else {
                this.gpsObject = new JsonObject();
            }
            if (!TextUtils.isEmpty(this.poiName)) {
                if (!TextUtils.isEmpty(pid)) {
                    this.gpsObject.putString("place_id", pid);
                }
                this.gpsObject.putLong("place_latitude", this.poiLat);
                this.gpsObject.putLong("place_longitude", this.poiLon);
                this.gpsObject.putLong("gps_latitude", this.localLat);
                this.gpsObject.putLong("gps_longitude", this.localLon);
                this.gpsObject.putLong("locate_type", 0L);
                this.gpsObject.putLong("d", this.deflectValue);
                this.gpsObject.putString("place_name", this.poiName);
                this.gpsObject.putString("place_location", streetName);
                this.gpsObject.putLong("privacy", 2L);
                this.gpsObject.putLong("source_type", 5L);
                this.gpsObject.putLong("need2deflect", this.deflectValue);
            }
        }
    }

    /**
     * Passes the flag to clearPendingResult first, then sends the local coordinates, deflect value
     * and extra to getPoiList with the callback object.
     */
    void requestPoiList(boolean requesting) {
        this.locationImpl.clearPendingResult(requesting);
        InputPublisherFragment$20 callback = new InputPublisherFragment$20(this);
        String debugMsg = "ServiceProvider.m_getPoiList mLatGps = " + this.localLat + " mLonGps = " + this.localLon + " mNeed2deflect = " + this.deflectValue;
        ServiceProvider.getPoiList(1L, this.localLat, this.localLon, this.deflectValue, this.poiRequestExtra,
                null, callback, this.activity, this.needDeflect, false, 383);
    }

    /**
     * Opens the editor at the chosen index with all the lists plus the selected id and original
     * path. The ids are copied into pendingIdList so that rebuildRecentPhotoList can evict bitmaps
     * of photos removed in the editor. The editor gets originals, not processed paths.
     */
    private Intent buildPhotoEditIntent(int position) {
        Intent intent = new Intent(this.activity, UploadPhotoEffect.class);
        ArrayList selectedPhotoIds = new ArrayList<>();
        selectedPhotoIds.add(this.photoIdList.get(position));
        ArrayList selectedPhotoPaths = new ArrayList<>();
        selectedPhotoPaths.add(this.originalPhotoList.get(position));
        this.pendingIdList.clear();
        this.pendingIdList.addAll(this.photoIdList);
        intent.putExtra("all_id", this.photoIdList);
        intent.putExtra("all_path", this.originalPhotoList);
        intent.putExtra("index", position);
        intent.putExtra("photo_id_list", selectedPhotoIds);
        intent.putExtra("photo_list", selectedPhotoPaths);
        intent.putExtra("exif_list", this.exifList);
        intent.putExtra("lat_list", this.latList);
        intent.putExtra("lon_list", this.lonList);
        intent.putExtra("lon_lat_source_list", this.lonLatSourceList);
        intent.putExtra("filter_list", this.filterList);
        intent.putExtra("upload_from", 16);
        return intent;
    }

    /**
     * Uses the chosen album when there is one. With locating on and a location, or with uploadFrom
     * 1, the place JSON is attached. The place is cached in exifPreferences for locationSource 0
     * and in defaultPositionPrefs otherwise, but not at all for uploadFrom 1.
     */
    private void submitWithPhotos(String text) {
        if (!this.sendingFlag.get()) {
            if (Variables.albumId != -1L) {
                this.albumIdText = String.valueOf(Variables.albumId);
            }
            if (this.needLocate && (this.hasLocation || this.uploadFrom == 1)) {
                if (this.uploadFrom != 1) {
                    if (this.locationSource == 0) {
                        this.saveLocationPrefs(this.exifPreferences);
                    } else {
                        this.saveLocationPrefs(this.defaultPositionPrefs);
                    }
                }
                this.poiJsonText = this.gpsObject.toJsonString();
            }
            new Thread(new InputPublisherFragment$28(this, text)).start();
            this.sendingFlag.set(true);
        }
    }

    /**
     * Stores the locateOn flag in default_position. Does nothing before setupViews has opened
     * those preferences.
     */
    private void saveLocateOnPref(boolean locateOn) {
        if (this.defaultPositionPrefs != null) {
            SharedPreferences.Editor editor = this.defaultPositionPrefs.edit();
            editor.putBoolean("locateOn", locateOn);
            editor.commit();
        }
    }

    static boolean access$7800(InputPublisherFragment inputPublisherFragment) {
        return false;
    }

    /**
     * Static form of postLocationState.
     */
    static void postLocationStateOf(InputPublisherFragment inputPublisherFragment, int state) {
        inputPublisherFragment.postLocationState(state);
    }

    /**
     * Starts the status-with-photos upload thread with album id "0" unless a send has already
     * started.
     */
    private void submitSilently(String text) {
        this.albumIdText = "0";
        if (!this.sendingFlag.get()) {
            new Thread(new InputPublisherFragment$29(this, text)).start();
            this.sendingFlag.set(true);
        }
    }

    static boolean access$8300(InputPublisherFragment inputPublisherFragment) {
        return false;
    }

    /**
     * Static form of buildPhotoEditIntent.
     */
    static Intent buildPhotoEditIntentOf(InputPublisherFragment inputPublisherFragment, int position) {
        return inputPublisherFragment.buildPhotoEditIntent(position);
    }

    /**
     * Clears selectedPoi on the given fragment and returns null.
     */
    static JsonObject clearSelectedPoiOf(InputPublisherFragment inputPublisherFragment, JsonObject jsonObject) {
        inputPublisherFragment.selectedPoi = null;
        return null;
    }

    /**
     * Static form of requestPoiList.
     */
    static void requestPoiListOf(InputPublisherFragment inputPublisherFragment, boolean requesting) {
        inputPublisherFragment.requestPoiList(requesting);
    }

    /**
     * Clears draftPoi on the given fragment and returns null.
     */
    static String clearDraftPoiOf(InputPublisherFragment inputPublisherFragment, String draftPoi) {
        inputPublisherFragment.draftPoi = null;
        return null;
    }

    /**
     * Fills the editor from the saved text only when the editor is empty, so initial text and a
     * restored status draft win; the cursor moves to the end.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String savedText = savedInstanceState.getString("input_editor_text");
            if (!TextUtils.isEmpty(savedText) && TextUtils.isEmpty(this.views.editText.getText())) {
                this.views.editText.setText(AtFreqFriendsTools.buildSpannableText(this.activity, savedText));
                this.views.editText.setSelection(savedText.length());
            }
        }
    }

    /**
     * Every key here must match onSaveInstanceState, including forwordOwner as spelled. The
     * photo-tag extras include the photo lists and the voice clip, and originalPhotoList falls
     * back to a copy of the paths. The group branch needs resources, which onCreate sets before
     * this runs.
     */
    private void restoreFragmentState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        this.publisherTag = bundle.getString("tag");
        this.publisherTheme = (PublisherTheme) themeMap.get(this.publisherTag);
        this.contentType = bundle.getInt("contentType", 0);
        this.contentId = bundle.getLong("contentId", 0L);
        this.userId = bundle.getLong("userId", 0L);
        this.title = bundle.getString("title");
        this.hint = bundle.getString("hint");
        this.initLength = bundle.getInt("initlength");
        this.maxLength = bundle.getInt("maxlength");
        this.loadingMessage = bundle.getString("loadingmess");
        this.whisper = bundle.getInt("whisper", 0);
        this.whisperText = bundle.getString("whisperText");
        this.htfFlag = bundle.getInt("htf");
        checkBlankEnabled = bundle.getBoolean("check_blank", true);
        this.initialText = bundle.getString("text");
        this.forwardId = bundle.getLong("forwardId");
        this.forwardOwner = bundle.getLong("forwordOwner");
        this.focusPosition = bundle.getInt("focusPosition");
        this.feedType = bundle.getInt("feedType");
        this.xiangText = bundle.getString("xiang");
        if (InputPublisherActivity.TAG_PHOTO.equals(this.publisherTag)) {
            String uploadFromMsg = "mUploadFrom" + this.uploadFrom;
            this.uploadFrom = bundle.getInt("upload_from");
            this.uploadType = bundle.getInt("upload_type");
            this.poiData = bundle.getString("poi_data");
            this.lat = bundle.getLong("lat", 255000000L);
            this.lon = bundle.getLong("lon", 255000000L);
            this.htfFlag = bundle.getInt("htf");
            this.uploadFromType = bundle.getInt("upload_from_type");
            this.photoIdList = bundle.getStringArrayList("photo_id_list");
            this.photoPathList = bundle.getStringArrayList("image_data_list");
            // The first path of a merged upload is kept so that deleteMergedFile can remove its
            // MediaStore row later.
            if (this.uploadFrom == InputPublisherActivity.UPLOAD_FROM_MERGED && this.photoPathList != null && this.photoPathList.size() > 0) {
                this.mergedFilePath = (String) this.photoPathList.get(0);
            }
            this.originalPhotoList = bundle.getStringArrayList("original_photo_list");
            if (this.originalPhotoList == null) {
                this.originalPhotoList = new ArrayList<>(this.photoPathList);
            }
            String logStr = "getExtras:: --- mPhotoIdList: " + this.photoIdList.toString();
            logStr = "getExtras:: --- mPhotoList: " + this.photoPathList.toString();
            logStr = "getExtras:: --- mOriginalPhotoList: " + this.originalPhotoList.toString();
            this.filterList = bundle.getStringArrayList("filter_list");
            this.exifList = bundle.getStringArrayList("exif_list");
            this.latList = bundle.getStringArrayList("lat_list");
            this.lonList = bundle.getStringArrayList("lon_list");
            this.lonLatSourceList = bundle.getStringArrayList("lon_lat_source_list");
            this.soundData = (Sound_Pic_Data) bundle.getParcelable("sound_pic_data");
        }
        if (InputPublisherActivity.TAG_GROUP_STATUS.equals(this.publisherTag)) {
            this.groupId = bundle.getLong("groupid");
            this.defaultAlbumName = this.resources.getString(R.string.v5_0_1_the_upload_photo_edited_layout_8);
        }
    }

    /**
     * Static form of showRemoveSoundDialog.
     */
    static void showRemoveSoundDialogOf(InputPublisherFragment inputPublisherFragment) {
        if (inputPublisherFragment.removeSoundDialog == null) {
            inputPublisherFragment.removeSoundDialog = new RenrenConceptDialog.Builder(inputPublisherFragment.activity)
                    .setTitle((String) null)
                    .setMessage(R.string.publisher_big_emotion_will_be_cancel_if_multi_img)
                    .setPositiveButton(R.string.add_friend_dialog_ok, new InputPublisherFragment$40(inputPublisherFragment))
                    .setNegativeButton(R.string.add_friend_dialog_cancel, new InputPublisherFragment$39(inputPublisherFragment))
                    .create();
        }
        if (!inputPublisherFragment.activity.isFinishing() && inputPublisherFragment.removeSoundDialog != null) {
            inputPublisherFragment.removeSoundDialog.show();
        }
    }

    /**
     * Sets sendingBlocked to true whatever the argument, and returns true.
     */
    static boolean blockSendingOf(InputPublisherFragment inputPublisherFragment, boolean blocked) {
        inputPublisherFragment.sendingBlocked = true;
        return true;
    }

    /**
     * Static form of showRemovePhotoDialog.
     */
    static void showRemovePhotoDialogOf(InputPublisherFragment inputPublisherFragment) {
        if (inputPublisherFragment.removePhotoDialog == null) {
            inputPublisherFragment.removePhotoDialog = new RenrenConceptDialog.Builder(inputPublisherFragment.activity)
                    .setTitle((String) null)
                    .setMessage(R.string.publisher_mic_will_be_cancel_if_multi_img)
                    .setPositiveButton(R.string.add_friend_dialog_ok, new InputPublisherFragment$42(inputPublisherFragment))
                    .setNegativeButton(R.string.add_friend_dialog_cancel, new InputPublisherFragment$41(inputPublisherFragment))
                    .create();
        }
        if (inputPublisherFragment.activity.isFinishing()) {
            return;
        }
        if (inputPublisherFragment.removePhotoDialog != null) {
            inputPublisherFragment.removePhotoDialog.show();
        }
    }

    static boolean access$10300(InputPublisherFragment inputPublisherFragment, boolean defaultFlag) {
        return true;
    }

    /**
     * Static form of saveLocateOnPref.
     */
    static void saveLocateOnPrefOf(InputPublisherFragment inputPublisherFragment, boolean locateOn) {
        if (inputPublisherFragment.defaultPositionPrefs != null) {
            SharedPreferences.Editor editor = inputPublisherFragment.defaultPositionPrefs.edit();
            editor.putBoolean("locateOn", locateOn);
            editor.commit();
        }
    }

    /**
     * Static form of postDelayedKeyboardShow.
     */
    static void postDelayedKeyboardShowOf(InputPublisherFragment inputPublisherFragment) {
        if (!inputPublisherFragment.isStatusOrPhotoMode() && !inputPublisherFragment.isGroupMode()) {
            inputPublisherFragment.views.layout.postDelayed(new InputPublisherFragment$34(inputPublisherFragment), 100L);
        }
    }

    /**
     * Sets the static location skip flag; setupViews resets it.
     */
    public static void markGalleryOpened() {
        sSkipLocationFlag = true;
    }

    /**
     * Sets the static photo skip flag; setupViews resets it.
     */
    public static void markPhotoOpened() {
        sSkipPhotoFlag = true;
    }

    /**
     * Static form of showSoundEditor.
     */
    static void showSoundEditorOf(InputPublisherFragment inputPublisherFragment) {
        inputPublisherFragment.views.recorderView.setOnColseListener(new InputPublisherFragment$38(inputPublisherFragment));
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(350L);
        inputPublisherFragment.views.recorderView.startAnimation(animation);
        inputPublisherFragment.views.recorderView.setVisibility(View.VISIBLE);
        inputPublisherFragment.views.recorderView.initSoundData();
        inputPublisherFragment.views.recorderView.resetView();
    }

    /**
     * Saves the friends @-mentioned in the editor text.
     */
    public final void showAtFriends() {
        AtFreqFriendsTools.saveAtFriendsFromText(this.activity, this.views.editText);
    }

    /**
     * Hides the keyboard, logs the tap, then opens GalleryActivity for request code 100 with every
     * photo list and the current text. If external storage is not mounted it only shows a toast.
     * The id snapshot lets rebuildRecentPhotoList evict bitmaps of photos deselected in the
     * gallery, and is_single_photo is true only for uploadFrom 1.
     */
    @Override
    public final void onAddSoundRequested() {
        String debugMsg = "onclickLastmPhotoList" + this.photoPathList + "mUploadFrom" + this.uploadFrom;
        StatisticsManager.logPublishAddClick(1, String.valueOf(2));
        this.hideKeyboard();

        if (!Environment.getExternalStorageState().equals("mounted")) {
            Methods.showResToast(R.string.gallery_no_sd);
        } else {
            this.pendingIdList.clear();
            this.pendingIdList.addAll(this.photoIdList);
            Intent intent = new Intent();
            intent.putExtra("photo_list", this.photoPathList);
            intent.putExtra("photo_id_list", this.photoIdList);
            intent.putExtra("filter_list", this.filterList);
            intent.putExtra("is_from_publisher", true);
            intent.putExtra("upload_from", this.uploadFrom);
            intent.putExtra("exif_list", this.exifList);
            intent.putExtra("lat_list", this.latList);
            intent.putExtra("lon_list", this.lonList);
            intent.putExtra("lon_lat_source_list", this.lonLatSourceList);

            if (this.uploadFrom == 1) {
                intent.putExtra("is_single_photo", true);
            } else {
                intent.putExtra("is_single_photo", false);
            }

            intent.putExtra("text", this.views.editText.getText().toString());
            intent.putExtra("request_code", -100);
            intent.setClass(this.activity, GalleryActivity.class);
            this.startActivityForResult2(intent, 100);
            AnimationManager.playActivityAnimation(this.activity, false,
                    AnimationManager.ActivityAnimationType.RENREN_DEFAULT_BACK);
        }
    }

    public final void updateSendButtonState() {
        if (!InputPublisherActivity.TAG_SHARE.equals(this.publisherTag)
                && !InputPublisherActivity.TAG_SHARE_STATUS.equals(this.publisherTag)) {
            // Check if any content is present
            boolean hasContent = !TextUtils.isEmpty(this.views.editText.getText())
                    || this.hasLocation
                    || this.photoPathList.size() > 0
                    || (this.hasPendingKey && this.pendingKey != null);
            // Share tags keep the button enabled. For other tags an empty editor with no location,
            // no photo and no pending key disables it.
            this.submitButton.setEnabled(hasContent);
        } else {
            this.submitButton.setEnabled(true);
        }
    }

    /**
     * The title bar's back view; its click listener handles leaving the screen.
     */
    @Override
    public final View createTitleView(Context context, ViewGroup parent) {
        this.titleBarView = TitleBarUtils.createBackView(context);
        this.titleBarView.setOnClickListener(new InputPublisherFragment$33(this));
        return this.titleBarView;
    }

    /**
     * Without arguments it logs the intent and caller, finishes, and returns the bare layout with
     * no setup. A saved bundle wins over the arguments and sets restoredFromBundle, which
     * restoreStatusDraft reads. setupViews runs before the emotion component binds, and any older
     * AtLogic is released before a new one is bound to the sound button.
     */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.views = new InputPublisherViews(inflater, container);

        if (this.arguments == null) {
            L.log("%s, %s, %s", this.activity.getIntent().getExtras(),
                    this.activity.getCallingActivity(), this.activity.getIntent().getComponent());
            this.getActivity().finish();
            return this.views.layout;
        }

        if (savedInstanceState != null) {
            this.restoreFragmentState(savedInstanceState);
            this.restoredFromBundle = true;
        } else {
            this.restoreFragmentState(this.arguments);
        }
        this.setupViews();
        this.emotionComponent = new EmotionComponent(this.activity, this.views.editText);
        this.emotionComponent.bindView(this.views.layout);
        if (this.isStatusOrPhotoMode() && this.uploadFromType != TYPE_FOUR) {
            this.emotionComponent.setComponentVisible(true);
            this.emotionComponent.setCoolEmotionSelectListener(new InputPublisherFragment$2(this));
            this.views.pictureView.setOnClickListener(new InputPublisherFragment$3(this));
        } else {
            this.emotionComponent.setComponentVisible(false);
        }
        this.emotionComponent.startInvalidateLoop();
        AtFriendsInfo atInfo = new AtFriendsInfo(this.userId, this.contentId, this.contentType);
        if (this.atLogic != null) {
            this.atLogic.release();
            this.atLogic = null;
        }
        this.atLogic = new AtLogic(this.views, this.activity);
        this.atLogic.setAtInfo(atInfo);
        this.atLogic.bindAtButton(this.views.soundButton, null);
        this.views.editText.setSelectionChangedListener(this.atLogic);
        return this.views.layout;
    }

    /**
     * Releases in order: marks the view inactive, recycles list bitmaps, drops place data,
     * unregisters both receivers, then releases the emotion component, recorder, dialogs, tool
     * panel and footer. Unregistering a receiver that was never registered throws
     * IllegalArgumentException, and the upload receiver is registered only for the photo tag, so
     * failures here are printed and ignored.
     */
    @Override
    public final void onDestroy() {
        try {
            this.viewActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.views.photoShowList != null) {
            this.views.photoShowList.recycleBitmaps();
        }
        this.poiData = null;
        this.gpsObject = null;
        try {
            if (this.sdCardReceiver != null) {
                this.activity.unregisterReceiver(this.sdCardReceiver);
            }
            this.activity.unregisterReceiver(this.uploadCancelReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.emotionComponent != null) {
            this.emotionComponent.release();
            this.emotionComponent.destroy();
            this.emotionComponent = null;
        }
        if (this.views.recorderView != null) {
            this.views.recorderView.stopRecordSound();
        }
        if (this.removePhotoDialog != null && this.removePhotoDialog.isShowing()) {
            this.removePhotoDialog.dismiss();
        }
        if (this.removeSoundDialog != null && this.removeSoundDialog.isShowing()) {
            this.removeSoundDialog.dismiss();
        }
        if (this.views.toolPanel != null) {
            this.views.toolPanel.dismiss();
        }
        if (this.views.mainList.getFooterViewsCount() > 0 && this.addPhotoFooter != null) {
            this.views.mainList.removeFooterView(this.addPhotoFooter);
        }
        // clearBitmapCache is static, so it also empties bitmaps that other instances put in the
        // cache.
        clearBitmapCache();
        this.deleteMergedFile();
        if (this.recentPhotoCursor != null && !this.recentPhotoCursor.isClosed()) {
            this.recentPhotoCursor.close();
        }
        if (this.recentPhotoAdapter != null) {
            this.recentPhotoAdapter.release();
            this.recentPhotoAdapter = null;
        }
        if (this.photoShowAdapter != null) {
            this.photoShowAdapter.release();
            this.photoShowAdapter = null;
        }
        PinyinUtils.clearCache();
        System.gc();
        super.onDestroy();
    }

    /**
     * Shows a modal progress dialog, then rebuilds photoPathList from MultiImageManager paths by
     * id. Photos whose _org file exists get that file as their original; the rest are processed
     * first, and the registered callback continues with the index and the dialog. When nothing is
     * missing, the editor opens at once with request 101.
     */
    @Override
    public final void onPhotoSelected(int position) {
        ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setMessage(this.getResources2().getString(R.string.multiupload_processing));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
        MultiImageManager manager = new MultiImageManager();
        manager.setOnAllProcessOverCallback(new InputPublisherFragment$32(this, position, dialog));
        ArrayList missingIds = new ArrayList<>();
        ArrayList missingPaths = new ArrayList<>();
        this.photoPathList.clear();
        for (int i = 0; i < this.photoIdList.size(); i++) {
            int photoId = Integer.parseInt((String) this.photoIdList.get(i));
            String path = MultiImageManager.getImagePath(photoId);
            this.photoPathList.add(path);
            String originalPath = MultiImageManager.getImagePath(photoId, "_org");
            if (!new File(originalPath).exists()) {
                missingIds.add(this.photoIdList.get(i));
                missingPaths.add(this.originalPhotoList.get(i));
            } else {
                this.originalPhotoList.set(i, originalPath);
            }
        }
        String logStr = "onClickItem:: --- mPhotoIdList: " + this.photoIdList.toString();
        logStr = "onClickItem:: --- mPhotoList: " + this.photoPathList.toString();
        logStr = "onClickItem:: --- mOriginalPhotoList: " + this.originalPhotoList.toString();
        // originals still missing are prepared first; the listener opens the editor afterwards
        if (missingIds.size() > 0) {
            manager.processImages(missingIds, missingPaths);
        } else {
            Intent intent = this.buildPhotoEditIntent(position);
            this.activity.startActivityForResult(intent, 101);
            dialog.cancel();
        }
    }

    /**
     * Handles four request codes: 128 from the place picker, 100 from the gallery, 1 from the
     * album choice and 101 from the editor. Other codes and non-OK results change nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 128) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        // A new place replaces any earlier choice, and the match against
                        // selectedPid is reset.
                        this.selectedPoi = null;
                        this.selectedPname = null;
                        this.selectedPid = null;
                        this.poiMatched = false;
                        String poiJson = data.getStringExtra("poiData");
                        this.statisticTag = data.getStringExtra("statistic");
                        Methods.ignoreMessage("poi json data:" + poiJson);
                        boolean isCreated = data.getBooleanExtra("created", false);
                        if (!TextUtils.isEmpty(poiJson)) {
                            JsonValue jsonValue = JsonParser.parse(poiJson);
                            if (jsonValue instanceof JsonObject) {
                                JsonObject poiObj = (JsonObject) jsonValue;
                                // A place created in the picker is inserted at the front of the
                                // cached place-list JSON, so the cached list starts with it.
                                if (isCreated && this.poiListJson != null) {
                                    JsonValue listValue = JsonParser.parse(this.poiListJson);
                                    if (listValue instanceof JsonObject) {
                                        JsonObject result = (JsonObject) listValue;
                                        JsonArray poiArray = result.getJsonArray("poi_list");
                                        if (poiArray != null && poiObj != null) {
                                            poiArray.insert(poiObj, 0);
                                        }
                                        this.poiListJson = result.toJsonString();
                                    }
                                }
                                this.parsePoiData(poiObj);
                                this.postLocationState(4);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 100) {
            // Gallery selection result
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        this.photoThumbsDirty = true;
                        ArrayList photoIds = data.getStringArrayListExtra("photo_id_list");
                        ArrayList photoPaths = data.getStringArrayListExtra("photo_list");
                        this.originalPhotoList = new ArrayList<>(photoPaths);
                        ArrayList filters = data.getStringArrayListExtra("filter_list");
                        // photos already chosen keep their processed path and filter
                        for (int i = 0; i < photoIds.size(); i++) {
                            for (int j = 0; j < this.photoIdList.size(); j++) {
                                if (((String) this.photoIdList.get(j)).equals(photoIds.get(i))) {
                                    // Example: selected id 7 has processed path p7x. The gallery
                                    // returns ids [7, 9] with paths [p7, p9], so the new paths
                                    // become [p7x, p9] and id 7 keeps its filter.
                                    PublisherUtil.setItem(photoPaths, i, this.photoPathList.get(j));
                                    PublisherUtil.setItem(filters, i, this.filterList.get(j));
                                }
                            }
                        }
                        this.photoPathList = new ArrayList<>(photoPaths);
                        this.photoIdList = new ArrayList<>(photoIds);
                        this.filterList = new ArrayList<>(filters);
                        this.exifList = data.getStringArrayListExtra("exif_list");
                        this.latList = data.getStringArrayListExtra("lat_list");
                        this.lonList = data.getStringArrayListExtra("lon_list");
                        this.lonLatSourceList = data.getStringArrayListExtra("lon_lat_source_list");

                        String logStr = "before UPLOAD_PHOTO_ADD:: --- mPhotoIdList: " + this.photoIdList.toString();
                        logStr = "before UPLOAD_PHOTO_ADD:: --- mPhotoList: " + this.photoPathList.toString();
                        logStr = "before UPLOAD_PHOTO_ADD:: --- mOriginalPhotoList: " + this.originalPhotoList.toString();

                        // The display list is rebuilt before the candidates are pruned and the UI
                        // refreshed. The processing thread is interrupted and replaced, so only
                        // one thread works on the new lists.
                        this.rebuildRecentPhotoList();
                        this.removeDeletedPhotos();

                        logStr = "after UPLOAD_PHOTO_ADD:: --- mPhotoIdList: " + this.photoIdList.toString();
                        logStr = "after UPLOAD_PHOTO_ADD:: --- mPhotoList: " + this.photoPathList.toString();
                        logStr = "after UPLOAD_PHOTO_ADD:: --- mOriginalPhotoList: " + this.originalPhotoList.toString();

                        this.refreshPhotoUi();
                        this.updateSendButtonState();

                        this.initialText = data.getStringExtra("text");
                        Methods.ignoreMessage("mText:" + this.initialText);

                        if (!TextUtils.isEmpty(this.initialText)) {
                            SpannableString content = AtFreqFriendsTools.buildSpannableText(this.activity, this.initialText);
                            this.views.editText.setText(content);
                            this.views.editText.setSelection(content.length());
                        }

                        if (this.imgProcessThread != null) {
                            this.imgProcessThread.interrupt();
                            this.imgProcessThread = null;
                        }
                        this.imgProcessThread = new InputPublisherFragment$ImgProcessThread(this);
                        this.imgProcessThread.start();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        int albumType = data.getIntExtra("type", -1);
                        Methods.ignoreMessage("album_type:" + albumType);
                        // Album type 3 is refused with a toast, and the current album stays.
                        if (3 == albumType) {
                            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.UploadPhotoEdit_java_7), false);
                            break;
                        }
                        Variables.albumId = data.getLongExtra("id", -1L);
                        Variables.albumTitle = data.getStringExtra("title");
                        int visible = data.getIntExtra("visible", 99);
                        int hasPassword = data.getIntExtra("has_password", 0);
                        // Example: visible 99 (the default) with no password makes the album
                        // visible; visible -1 or has_password 1 does not.
                        if (visible != -1 && hasPassword != 1) {
                            this.albumVisible = true;
                        } else {
                            this.albumVisible = false;
                        }
                        // In group mode the group album name is shown, and the choice is not saved
                        // to preferences.
                        if (InputPublisherActivity.TAG_GROUP_STATUS.equals(this.publisherTag)) {
                            this.views.albumTitle.setText(this.defaultAlbumName);
                            break;
                        }
                        this.views.albumTitle.setText(Variables.albumTitle);
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("album_id", Variables.albumId);
                            obj.put("album_title", Variables.albumTitle);
                            obj.put("visible", visible);
                            obj.put("has_password", hasPassword);
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
                            editor.putString(String.valueOf(Variables.userId), obj.toString());
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 101) {
            // Photo edit result
            String logStr = "UPLOAD_PHOTO_EDIT" + resultCode + data;
            if (resultCode == Activity.RESULT_OK && data != null && this.photoPathList != null) {
                this.photoThumbsDirty = true;
                ArrayList<String> photoIds = data.getStringArrayListExtra("photo_id_list");
                if (photoIds != null) {
                    // A merged upload with every photo removed returns result 1001 with the data,
                    // then closes.
                    if (this.uploadFrom == InputPublisherActivity.UPLOAD_FROM_MERGED && photoIds.size() == 0) {
                        this.activity.setResult(1001, data);
                        AnimationManager.playActivityAnimation(this.activity, true,
                                AnimationManager.ActivityAnimationType.RENREN_DEFAULT_BACK);
                        this.activity.finishActivity(false);
                    } else {
                        // drop the entries of every list whose photo was removed in the editor
                        Iterator originalIt = this.originalPhotoList.iterator();
                        Iterator pathIt = this.photoPathList.iterator();
                        Iterator idIt = this.photoIdList.iterator();
                        Iterator exifIt = this.exifList.iterator();
                        Iterator latIt = this.latList.iterator();
                        Iterator lonIt = this.lonList.iterator();
                        Iterator lonLatIt = this.lonLatSourceList.iterator();
                        // Walks every list in step with the id list and removes at the same step,
                        // which keeps the indices aligned; a shorter list stops being pruned where
                        // it ends. Example: ids [a, b, c] with [a, c] returned drop index 1 from
                        // every list. filterList is then taken whole from the result.
                        while (idIt.hasNext()) {
                            String id = (String) idIt.next();
                            if (!photoIds.contains(id)) {
                                idIt.remove();
                            }
                            if (pathIt.hasNext()) {
                                pathIt.next();
                                if (!photoIds.contains(id)) {
                                    pathIt.remove();
                                }
                            }
                            if (originalIt.hasNext()) {
                                originalIt.next();
                                if (!photoIds.contains(id)) {
                                    originalIt.remove();
                                }
                            }
                            if (exifIt.hasNext()) {
                                exifIt.next();
                                if (!photoIds.contains(id)) {
                                    exifIt.remove();
                                }
                            }
                            if (latIt.hasNext()) {
                                latIt.next();
                                if (!photoIds.contains(id)) {
                                    latIt.remove();
                                }
                            }
                            if (lonIt.hasNext()) {
                                lonIt.next();
                                if (!photoIds.contains(id)) {
                                    lonIt.remove();
                                }
                            }
                            if (lonLatIt.hasNext()) {
                                lonLatIt.next();
                                if (!photoIds.contains(id)) {
                                    lonLatIt.remove();
                                }
                            }
                        }
                        this.filterList = data.getStringArrayListExtra("filter_list");
                        logStr = "before UPLOAD_PHOTO_EDIT:: --- mPhotoIdList: " + this.photoIdList.toString();
                        logStr = "before UPLOAD_PHOTO_EDIT:: --- mPhotoList: " + this.photoPathList.toString();
                        logStr = "before UPLOAD_PHOTO_EDIT:: --- mOriginalPhotoList: " + this.originalPhotoList.toString();
                        this.rebuildRecentPhotoList();
                        this.removeDeletedPhotos();
                        logStr = "after UPLOAD_PHOTO_EDIT:: --- mPhotoIdList: " + this.photoIdList.toString();
                        logStr = "after UPLOAD_PHOTO_EDIT:: --- mPhotoList: " + this.photoPathList.toString();
                        logStr = "after UPLOAD_PHOTO_EDIT:: --- mOriginalPhotoList: " + this.originalPhotoList.toString();
                        this.refreshPhotoUi();
                        this.updateSendButtonState();
                        if (this.imgProcessThread != null) {
                            this.imgProcessThread.interrupt();
                        }
                        this.imgProcessThread = new InputPublisherFragment$ImgProcessThread(this);
                        this.imgProcessThread.start();
                    }
                }
            }
        }
    }

    /**
     * Only the coordinates are used. They become the local coordinates, the extra is cleared,
     * deflect is forced to 1 with needDeflect on, and the place list is requested.
     */
    public final void startPoiSearch(long latGps, long lonGps, int type, JsonObject poi, boolean showLoading) {
        this.localLat = latGps;
        this.localLon = lonGps;
        this.poiRequestExtra = null;
        this.deflectValue = 1;
        this.needDeflect = true;
        this.requestPoiList(false);
    }

    /**
     * Both orientations give 207 dp; any other orientation value gives a height of 0.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int panelHeight = 0;
        if (this.getResources2().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207.0F, this.activity.getResources().getDisplayMetrics());
        } else if (this.getResources2().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207.0F, this.activity.getResources().getDisplayMetrics());
        }
        this.views.recordPanel.getLayoutParams().height = panelHeight;
        this.views.recordPanel.requestLayout();
        this.views.atPanel.getLayoutParams().height = panelHeight;
        this.views.atPanel.requestLayout();
        this.views.layout.requestLayout();
    }

    /**
     * Deletes the _org.jpg files, registers the media-eject receiver, configures locationImpl and
     * starts locationThread. It also sets activity and resources, which createContentView needs
     * later, and turns editor saving on.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearOrgPhotoCache();
        this.activity = (InputPublisherActivity) this.getActivity();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        this.sdCardReceiver = new InputPublisherFragment$SDBroadcastReceiver(this, (byte) 0);
        this.activity.registerReceiver(this.sdCardReceiver, filter);
        this.resources = this.getResources2();
        this.locationImpl = new BaseLocationImpl(this.activity);
        this.locationImpl.loadPrefs();
        this.locationImpl.enableLocate(true);
        this.locationImpl.setCacheCheck(false);
        this.locationImpl.setLocateOptions(true, false);
        this.locationThread.start();
        this.editorSaveEnabled = true;
        this.multiImageManager = new MultiImageManager();
    }

    /**
     * Runs after createContentView and restores the status draft and the album choice. For the
     * photo tag it registers the cancel receiver, restores location and creates the processing
     * thread without starting it. Share, share-status and message tags force the keyboard visible.
     * The cached editor text is restored last, so it fills only an empty editor.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.restoreStatusDraft();
        this.restoreAlbumPreference();
        if (this.publisherTheme != null) {
            if (InputPublisherActivity.TAG_PHOTO.equals(this.publisherTag)) {
                IntentFilter uploadFilter = new IntentFilter(this.cancelUploadAction);
                this.activity.registerReceiver(this.uploadCancelReceiver, uploadFilter);
                this.restoreLocationState();
                this.imgProcessThread = new InputPublisherFragment$ImgProcessThread(this);
            }
            if (InputPublisherActivity.TAG_STATUS.equals(this.publisherTag)
                    || InputPublisherActivity.TAG_SHARE.equals(this.publisherTag)
                    || InputPublisherActivity.TAG_SHARE_STATUS.equals(this.publisherTag)
                    || InputPublisherActivity.TAG_MESSAGE.equals(this.publisherTag)) {
                if (!InputPublisherActivity.TAG_STATUS.equals(this.publisherTag)) {
                    this.setSoftInputVisible(true);
                }
            }
            this.initUiHandler();
            this.publisherTheme.applyTo(this);
        }
        Bundle draftBundle = this.loadEditorBundle();
        this.restoreState(draftBundle);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // For status with no recent photos, the editor takes focus and a runnable follows 30 ms
        // later.
        if (InputPublisherActivity.TAG_STATUS.equals(this.publisherTag) && !this.recentPhotosFound) {
            this.views.editText.requestFocus();
            this.views.layout.postDelayed(new InputPublisherFragment$35(this), 30L);
        }
        super.onAnimationStart(animation);
    }

    public final void setSoundData(Sound_Pic_Data soundData) {
        this.soundData = soundData;
    }

    /**
     * Sets poiMatched when any item's pid equals selectedPid. Nothing here clears it; only a new
     * place result does.
     */
    public final void checkSelectedPoi(JsonArray jsonArray) {
        if (jsonArray == null || this.selectedPid == null) {
            return;
        }
        JsonObject[] poiArray = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(poiArray);
        for (int i = 0; i < poiArray.length; ++i) {
            String id = poiArray[i].getString("pid");
            if (id != null && id.equals(this.selectedPid)) {
                this.poiMatched = true;
            }
        }
    }

    /**
     * Switches the theme together with the tag; an unknown tag leaves a null theme.
     */
    public final void setPublisherTag(String tag) {
        this.publisherTag = tag;
        this.publisherTheme = (PublisherTheme) themeMap.get(this.publisherTag);
    }

    /**
     * Adjust-resize stays on in both cases; only the state part changes, between always visible
     * and hidden.
     */
    public final void setSoftInputVisible(boolean visible) {
        if (visible) {
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public final void buildState() {
    }

    /**
     * The send button takes its click listener from the theme, so the theme decides which submit
     * method runs; with no theme it has no listener.
     */
    @Override
    public final View createRightView(Context context, ViewGroup parent) {
        this.submitButton = TitleBarUtils.createTextButton(context, "\u53d1\u9001");
        if (this.publisherTheme != null) {
            this.submitButton.setOnClickListener(this.publisherTheme.getClickListener());
        }
        return this.submitButton;
    }

    /**
     * Keys mirror restoreFragmentState, and for the photo tag every parallel list is saved so they
     * restore together. The editor text is also saved to preferences unless saving has been turned
     * off.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tag", this.publisherTag);
        outState.putInt("contentType", this.contentType);
        outState.putLong("contentId", this.contentId);
        outState.putLong("userId", this.userId);
        outState.putString("title", this.title);
        outState.putString("hint", this.hint);
        outState.putInt("initlength", this.initLength);
        outState.putInt("maxlength", this.maxLength);
        outState.putString("loadingmess", this.loadingMessage);
        outState.putInt("whisper", this.whisper);
        outState.putString("whisperText", this.whisperText);
        outState.putInt("htf", this.htfFlag);
        outState.putBoolean("check_blank", checkBlankEnabled);
        outState.putString("text", this.initialText);
        outState.putLong("forwardId", this.forwardId);
        outState.putLong("forwordOwner", this.forwardOwner);
        outState.putInt("focusPosition", this.focusPosition);
        outState.putInt("feedType", this.feedType);
        outState.putString("xiang", this.xiangText);
        if (InputPublisherActivity.TAG_PHOTO.equals(this.publisherTag)) {
            String logStr = "mUploadFrom" + this.uploadFrom;
            outState.putInt("upload_from", this.uploadFrom);
            outState.putInt("upload_type", this.uploadType);
            outState.putString("poi_data", this.poiData);
            outState.putLong("lat", this.lat);
            outState.putLong("lon", this.lon);
            outState.putInt("htf", this.htfFlag);
            outState.putInt("upload_from_type", this.uploadFromType);
            outState.putStringArrayList("photo_id_list", this.photoIdList);
            outState.putStringArrayList("image_data_list", this.photoPathList);
            outState.putStringArrayList("original_photo_list", this.originalPhotoList);
            outState.putStringArrayList("filter_list", this.filterList);
            outState.putStringArrayList("exif_list", this.exifList);
            outState.putStringArrayList("lat_list", this.latList);
            outState.putStringArrayList("lon_list", this.lonList);
            outState.putStringArrayList("lon_lat_source_list", this.lonLatSourceList);
            outState.putParcelable("sound_pic_data", this.soundData);
        }
        this.saveEditorText();
    }

    @Override
    public final void onResume() {
        // If the emotion panel was left open, it is closed and the keyboard shown before the base
        // resume runs.
        if (this.isEmotionPanelShown()) {
            this.views.recordPanel.setVisibility(View.GONE);
            this.views.photoButton.setImageResource(R.drawable.publisher_icon_face);
            this.emotionPanelShown = false;
            this.views.editText.requestFocus();
            this.showKeyboard();
        }
        super.onResume();
    }

    @Override
    public final void onStop() {
        // Locating is switched off while stopped and back on in onStart.
        if (this.locationImpl != null) {
            this.locationImpl.enableLocate(false);
        }
        super.onStop();
    }

    @Override
    public final void onStart() {
        this.locationImpl.enableLocate(true);
        super.onStart();
    }

    public final Sound_Pic_Data loadData() {
        return this.soundData;
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        if (this.views.playerView != null) {
            this.views.playerView.stopPlayback();
        }
        this.hideKeyboard();
    }

    public final InputPublisherViews getViews() {
        return this.views;
    }

    public final boolean isSendingBlocked() {
        return this.sendingBlocked;
    }

    public final void turnOffLocation() {
        // needLocate is cleared first, so the checks below see false: state 5 is posted and no
        // location check starts.
        this.needLocate = false;
        if (this.needLocate) {
            Methods.recordAction("424");
        }
        this.postLocationState(this.needLocate ? 1 : 5);
        if (this.needLocate) {
            this.startLocationCheck();
            Methods.ignoreMessage("checkLocation");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.saveEditorText();
    }

    /**
     * Drops the current location and turns locating off. Posts 4 when caller place data and local
     * coordinates exist, and 5 otherwise.
     */
    public final void useManualLocation() {
        this.hasLocation = false;
        this.needLocate = false;
        if (!TextUtils.isEmpty(this.poiData) && this.localLat != 255000000L && this.localLon != 255000000L) {
            this.postLocationState(4);
        } else if (!this.needLocate) {
            this.postLocationState(5);
        } else {
            this.startLocationCheck();
            Methods.ignoreMessage("checkLocation");
            this.postLocationState(1);
        }
    }

    @Override
    public final String getTitleText() {
        return this.title;
    }

    /**
     * With photos it hands off to submitPhotoOrText. Otherwise the text, with line breaks turned
     * to spaces and trimmed, is checked for blankness when checkBlankEnabled, for at most 20
     * emotions, and for length by countMentionChars. It then goes to resultHandler as what 0 with
     * the anonymous flag; sendingFlag stays unset on this path.
     */
    public final void submitText() {
        if (this.photoPathList != null && this.photoPathList.size() > 0) {
            this.submitPhotoOrText();
        } else if (!this.sendingFlag.get()) {
            String text = this.views.editText.getText().toString().replace('\r', ' ').replace('\n', ' ').trim();
            if (checkBlankEnabled && ("".equals(text) || text.length() == 0)) {
                Methods.showToast(this.resources.getString(R.string.publisher_input_empty), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (LinkAndEmotionParserUtil.countEmotions(text) > 20) {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_emotion_over_max), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (PublisherEditText.countMentionChars(text) <= this.maxLength && !this.inputLocked) {
                String strippedText = EmotionTools.stripNestedParens(text);
                this.hideKeyboard();
                if (this.resultHandler != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = this.views.anonymousCheck.isChecked() ? CHECKED_FLAG : 0;
                    msg.obj = strippedText;
                    this.resultHandler.sendMessage(msg);
                }
                if (this.uiHandler != null) {
                    this.uiHandler.removeMessages(0);
                    this.uiHandler.sendEmptyMessage(0);
                }
            } else {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_text_length_over_max, Integer.valueOf(this.maxLength)), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    /**
     * Returns at once if a send has started. With photos it follows the same flow as
     * submitStatusWithPhotos. Without photos it runs the submitText checks, then calls
     * createDoingByStatus with the group id and 1 when the forward box is checked.
     */
    public final void submitPhotoText() {
        if (this.sendingFlag.get()) {
            return;
        }
        if (this.photoPathList != null && this.photoPathList.size() > 0) {
            if (this.sendingLocked || this.views.recorderView.isShown()) {
                return;
            }
            String text = this.views.editText.getText().toString().replace('\r', ' ').replace('\n', ' ').trim();
            if (LinkAndEmotionParserUtil.countEmotions(text) > 20) {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_emotion_over_max), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (text.length() <= this.maxLength && !this.inputLocked) {
                if (this.photoPathList != null && this.photoPathList.size() > 0) {
                    if (!this.submitting) {
                        this.submitting = true;
                        this.albumIdText = "0";
                        if (!this.sendingFlag.get()) {
                            new Thread(new InputPublisherFragment$29(this, text)).start();
                            this.sendingFlag.set(true);
                        }
                        this.clearEditorText();
                        this.activity.finish();
                    }
                    this.hideKeyboard();
                } else {
                    Methods.showToast(this.resources.getString(R.string.publisher_wait_image_loading), true);
                }
            } else {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_text_length_over_max, Integer.valueOf(this.maxLength)), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        } else {
            String text = this.views.editText.getText().toString().replace('\r', ' ').replace('\n', ' ').trim();
            if (checkBlankEnabled && ("".equals(text) || text.length() == 0)) {
                Methods.showToast(this.resources.getString(R.string.publisher_input_empty), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (LinkAndEmotionParserUtil.countEmotions(text) > 20) {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_emotion_over_max), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (PublisherEditText.countMentionChars(text) <= this.maxLength && !this.inputLocked) {
                String strippedText = EmotionTools.stripNestedParens(text);
                this.hideKeyboard();
                InputPublisherFragment$25 callback = new InputPublisherFragment$25(this, strippedText);
                int syncFlag = this.views.forwardCheck.isChecked() ? 1 : 0;
                ServiceProvider.createDoingByStatus(strippedText, this.groupId, syncFlag, callback, false);
                this.sendingFlag.set(true);
                if (this.uiHandler != null) {
                    this.uiHandler.removeMessages(0);
                    this.uiHandler.sendEmptyMessage(0);
                }
            } else {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_text_length_over_max, Integer.valueOf(this.maxLength)), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    public final void submitStatusText() {
        // With photos it hands off to submitPhotoOrText. Otherwise the checks run in order:
        // emotions, an empty status sent as a check-in, empty text, then length measured by
        // text.length().
        if (this.photoPathList != null && this.photoPathList.size() > 0) {
            this.submitPhotoOrText();
        } else {
            String text = this.views.editText.getText().toString().replace('\r', ' ').replace('\n', ' ').trim();
            if (LinkAndEmotionParserUtil.countEmotions(text) > 20) {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_emotion_over_max), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (this.publisherTheme instanceof StatusPublisherTheme && checkBlankEnabled && ("".equals(text) || text.length() == 0)
                    && (!this.hasPendingKey || this.pendingKey == null)) {
                // an empty status is sent as a check-in at the chosen place
                this.hideKeyboard();
                this.views.editText.setEnabled(false);
                InputPublisherFragment$26 callback = new InputPublisherFragment$26(this);
                // The check-in needs the shown location name to equal the place name; otherwise it
                // shows a toast and re-enables the editor. Without a place id it checks in by
                // coordinates, and with one it checks in at that place.
                if (!this.locationName.equals(this.gpsObject.getString("place_name"))) {
                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.PoiFragment_java_12), true);
                    this.views.editText.setEnabled(true);
                } else {
                    if (this.gpsObject.getString("place_id") == null) {
                        ServiceProvider.checkinByLatLon(this.gpsObject.getString("place_name"),
                                this.gpsObject.getNum("gps_latitude"), this.gpsObject.getNum("gps_longitude"),
                                (int) this.gpsObject.getNum("d"), null, 1, callback, this.activity, false, false, this.htfFlag);
                    } else {
                        ServiceProvider.checkInPlace(this.gpsObject.getString("place_id"),
                                this.gpsObject.getNum("gps_latitude"), this.gpsObject.getNum("gps_longitude"),
                                (int) this.gpsObject.getNum("d"), null, 1, text, callback, this.activity,
                                false, false, this.htfFlag);
                    }
                    this.sendingFlag.set(true);
                }
            } else if (checkBlankEnabled && ("".equals(text) || text.length() == 0)
                    && (!this.hasPendingKey || this.pendingKey == null)) {
                Methods.showToast(this.resources.getString(R.string.publisher_input_empty), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            } else if (text.length() <= this.maxLength && !this.inputLocked) {
                this.hideKeyboard();
                InputPublisherFragment$27 callback = new InputPublisherFragment$27(this, text);
                // The status tag publishes with the picked place, or else with gpsObject, and then
                // caches gpsObject as the default place. A forward id and owner send what 1 to
                // resultHandler instead. Other tags publish without a place. Each branch ends by
                // finishing the activity.
                if (InputPublisherActivity.TAG_STATUS.equals(this.publisherTag)) {
                    if (this.selectedPoi != null) {
                        ServiceProvider.publishStatus(text, this.hasPendingKey ? this.pendingKey : null,
                                null, this.selectedPoi, this.statisticTag, this.htfFlag, callback);
                    } else {
                        ServiceProvider.publishStatus(text, this.hasPendingKey ? this.pendingKey : null,
                                null, this.gpsObject, this.statisticTag, this.htfFlag, callback);
                    }
                    this.sendingFlag.set(true);
                    this.pendingKey = null;
                    if (this.gpsObject != null) {
                        this.saveLocationPrefs(this.defaultPositionPrefs);
                    }
                } else if (this.forwardId != 0L && this.forwardOwner != 0L) {
                    boolean isChecked = this.views.anonymousCheck.getVisibility() == View.VISIBLE && this.views.anonymousCheck.isChecked();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = text;
                    msg.arg1 = isChecked ? 1 : 0;
                    this.resultHandler.sendMessage(msg);
                } else {
                    ServiceProvider.publishStatus(text, this.hasPendingKey ? this.pendingKey : null,
                            null, null, this.statisticTag, this.htfFlag, callback);
                    this.sendingFlag.set(true);
                    this.pendingKey = null;
                }
                if (this.draftPoiRestored) {
                    this.selectedPoi = null;
                    this.draftPoiRestored = false;
                    this.sendingBlocked = true;
                }
                this.activity.finish();
            } else {
                Methods.showToast(this.getResources2().getString(R.string.publisher_message_text_length_over_max, Integer.valueOf(this.maxLength)), true);
                this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    public final void submitPhotoOrText() {
        // Nothing happens while sending is locked, the recorder shows or a send has started. One
        // photo with a clip goes through fillSoundData, photos go through the upload thread as in
        // submitWithPhotos, and no photos fall back to submitStatusText.
        if (this.sendingLocked || this.views.recorderView.isShown() || this.sendingFlag.get()) {
            return;
        }
        String text = this.views.editText.getText().toString().replace('\r', ' ').replace('\n', ' ').trim();
        if (LinkAndEmotionParserUtil.countEmotions(text) > 20) {
            Methods.showToast(this.getResources2().getString(R.string.publisher_message_emotion_over_max), true);
            this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
        } else if (text.length() <= this.maxLength && !this.inputLocked) {
            if (this.soundData != null && this.photoPathList != null && this.photoPathList.size() == 1) {
                this.fillSoundData(this.soundData);
            } else if (this.photoPathList != null && this.photoPathList.size() > 0) {
                if (this.photoPathList != null && this.photoPathList.size() > 0) {
                    if (!this.submitting) {
                        this.submitting = true;
                        if (!this.sendingFlag.get()) {
                            if (Variables.albumId != -1L) {
                                this.albumIdText = String.valueOf(Variables.albumId);
                            }
                            if (this.needLocate && (this.hasLocation || this.uploadFrom == 1)) {
                                if (this.uploadFrom != 1) {
                                    if (this.locationSource == 0) {
                                        this.saveLocationPrefs(this.exifPreferences);
                                    } else {
                                        this.saveLocationPrefs(this.defaultPositionPrefs);
                                    }
                                }
                                this.poiJsonText = this.gpsObject.toJsonString();
                            }
                            new Thread(new InputPublisherFragment$28(this, text)).start();
                            this.sendingFlag.set(true);
                        }
                        this.clearEditorText();
                        this.activity.finish();
                    }
                    this.hideKeyboard();
                } else {
                    Methods.showToast(this.resources.getString(R.string.publisher_wait_image_loading), true);
                }
            } else {
                this.submitStatusText();
            }
        } else {
            Methods.showToast(this.getResources2().getString(R.string.publisher_message_text_length_over_max, Integer.valueOf(this.maxLength)), true);
            this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    public final boolean handleBackPressed() {
        // Status theme: photos or text ask before leaving, and text is also saved as a draft, as
        // saveStatusDraft does. Empty content clears the draft and sends uiHandler message 0.
        // Other themes leave the same way when nothing was entered, and ask otherwise. Always
        // returns false.
        if (this.publisherTheme instanceof StatusPublisherTheme) {
            if (this.photoPathList != null && this.photoPathList.size() > 0) {
                this.showDiscardDialog();
            } else if (!"".equals(this.views.editText.getText().toString().trim())) {
                this.showDiscardDialog();
                String text = this.views.editText.getText().toString().trim();
                SharedPreferences.Editor editor = this.statusPrefs.edit();
                text = text.replace('\r', ' ').replace('\n', ' ');
                if (TextUtils.isEmpty(text)) {
                    editor.putString(Variables.userId + "status_content", null);
                } else {
                    editor.putString(Variables.userId + "status_content", text);
                }

                if (this.selectedPoi == null && this.hasLocation && this.gpsObject != null
                        && this.gpsObject.getNum("gps_latitude") != 0L
                        && this.gpsObject.getNum("gps_longitude") != 0L) {
                    this.selectedPoi = this.gpsObject;
                }

                if (this.selectedPoi != null && this.hasLocation) {
                    editor.putString(Variables.userId + "status_poi", this.selectedPoi.getString("place_name"));
                    editor.putLong(Variables.userId + "gps_lat", this.selectedPoi.getNum("gps_latitude"));
                    editor.putLong(Variables.userId + "gps_lon", this.selectedPoi.getNum("gps_longitude"));
                    editor.putString(Variables.userId + "selectedPid", this.selectedPoi.getString("place_id"));
                    editor.putString(Variables.userId + "selectedPname", this.selectedPoi.getString("place_name"));
                    editor.putString(Variables.userId + "poi_info", this.selectedPoi.toJsonString());
                } else {
                    editor.putString(Variables.userId + "status_poi", null);
                    editor.putLong(Variables.userId + "gps_lat", 255000000L);
                    editor.putLong(Variables.userId + "gps_lon", 255000000L);
                    editor.putString(Variables.userId + "selectedPid", null);
                    editor.putString(Variables.userId + "selectedPname", null);
                    editor.putString(Variables.userId + "poi_info", null);
                }
                editor.commit();
            } else {
                this.clearStatusDraft();
                this.selectedPoi = null;
                sSkipPhotoFlag = true;
                this.uiHandler.removeMessages(0);
                this.uiHandler.sendEmptyMessage(0);
            }
        } else if (TextUtils.isEmpty(this.views.editText.getText().toString())
                && (this.photoPathList == null || this.photoPathList.size() <= 0)) {
            sSkipPhotoFlag = true;
            this.uiHandler.removeMessages(0);
            this.uiHandler.sendEmptyMessage(0);
        } else {
            this.showDiscardDialog();
        }
        return false;
    }

    /** The Back key reaches the publisher as the title bar's back does (the draft is kept there). */
    @Override
    public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode != android.view.KeyEvent.KEYCODE_BACK) {
            return false;
        }
        handleBackPressed();
        return true;
    }

    /**
     * Hides the keyboard for the editor's window; needs inputMethodManager, which setupViews sets.
     */
    public final void hideKeyboard() {
        this.inputMethodManager.hideSoftInputFromWindow(this.views.editText.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the keyboard rather than forcing it on; flag 2 is HIDE_NOT_ALWAYS.
     */
    public final void showKeyboard() {
        this.inputMethodManager.toggleSoftInput(0, 2);
    }
}
