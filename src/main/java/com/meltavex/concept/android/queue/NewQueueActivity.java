/*
 * Screen that lists pending uploads from two sources and lets the user retry, cancel or clear
 * them: entries read through the QUEUE_SOUND_PHOTO DAO, and request models held by QueueCommend.
 * onRefresh rebuilds everything. It reloads both sources, sets the counts, converts each source
 * entry into a NewQueueActivity$QueueItem keyed by id or creation time, and publishes the keys
 * that the adapter reads in reverse order. Reloads start from onStart, from the content observer
 * through handler9, and from the adapter's status callback. Row buttons and menus share the single
 * dialog field.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.QueueSoundPhotoDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;
import com.meltavex.concept.android.model.QueueSoundPhotoModel;
import com.meltavex.concept.android.soundUGCPublisher.Http_RequestData;
import com.meltavex.concept.android.soundUGCPublisher.SoundQueueContentObserver;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class NewQueueActivity extends BaseActivity implements ITitleBar, ScrollOverListView.OnPullDownListener {
    private static final String LOG_TAG = "NewQueueActivityLog";

    private RelativeLayout emptyLayout;

    private TextView titleView;
    private View leftButton;
    private View rightButton;

    /**
     * Raw entries from the last reload: Http_RequestData from the DAO here, and request models
     * from QueueCommend below. Each refresh clears both and then replaces the references.
     */
    private Vector photoItems;
    private Vector commandItems;

    /**
     * Each instance holds its own. onCreate sets it, and onDestroy unregisters it.
     */
    private SoundQueueContentObserver contentObserver;

    private ScrollOverListView listView;
    /**
     * Created in onCreate; its constructor registers the status callback that onDestroy later
     * removes.
     */
    NewQueueActivity$UploadTaskAdapter uploadAdapter;

    /**
     * The one dialog the activity tracks. Every path that opens a confirmation dismisses the held
     * dialog first and then stores the new one here.
     */
    Dialog dialog;

    /**
     * totalCount starts as photoCount plus commandCount, and addItem waits for it. onFriendsLoaded
     * then overwrites it with the number of published keys, which the adapter returns as its row
     * count. Example: 2 photo entries and 3 requests give 5, but if one request is skipped it
     * becomes 4.
     */
    int totalCount = 0;
    int photoCount = 0;
    int commandCount = 0;
    /**
     * Set by the scroll listener during touch and fling. While it is true, the photo loaders build
     * items without text, image or status, and the request loaders skip requests entirely.
     */
    boolean scrolling = false;
    /**
     * Synchronized, insertion-ordered map from entry key to QueueItem. addItem ignores keys
     * already present, so two entries with the same key yield one row.
     */
    Map itemMap;
    /**
     * Keys of itemMap in insertion order, published only by addItem and onFriendsLoaded; the
     * adapter indexes the list from its end. After onCreate the list object is only cleared and
     * refilled.
     */
    ArrayList itemKeys;
    /**
     * Priority of the request being converted. addRequestItem and addCommandItems write it before
     * their second switch reads it.
     */
    private int sourceType;

    /**
     * Bound to the main looper; the content observer created in onCreate is given this handler.
     */
    private Handler handler9 = new NewQueueActivity$2(this, Looper.getMainLooper());

    /**
     * Gives the label for an untitled share from its priority. Codes come in pairs: 1 and 20 both
     * give queue_share_type_message_blog, and 8 and 136 give queue_share_type_message_alumb. Any
     * other code returns an empty string.
     */
    private String getTypeText(int type) {
        String typeText = "";
        switch (type) {
            case 1:
            case 20:
                typeText = getResources().getString(R.string.queue_share_type_message_blog);
                break;
            case 2:
            case 22:
                typeText = getResources().getString(R.string.queue_share_type_message_photo);
                break;
            case 6:
            case 21:
                typeText = getResources().getString(R.string.queue_share_type_message_link);
                break;
            case 8:
            case 136:
                typeText = getResources().getString(R.string.queue_share_type_message_alumb);
                break;
            case 10:
            case 23:
                typeText = getResources().getString(R.string.queue_share_type_message_video);
                break;
            default:
                break;
        }
        return typeText;
    }

    /**
     * Stores an item under its key when the item is non-null and the key is new. Example with
     * totalCount 3: the first two calls only store. The third makes the size 3, so the map is
     * copied in order, its keys are copied into itemKeys, and the list is redrawn. A rejected
     * duplicate leaves the size short, and onFriendsLoaded then publishes instead.
     */
    private void addItem(long itemId, NewQueueActivity$QueueItem item) {
        if (item != null && !itemMap.containsKey(itemId)) {
            itemMap.put(itemId, item);
            // the key list is rebuilt only once every expected item has been added
            if (itemMap.size() == totalCount) {
                // The copy keeps insertion order and replaces itemMap with a fresh synchronized
                // map.
                Map orderedMap = Collections.synchronizedMap(new LinkedHashMap());
                Iterator iterator = itemMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Long key = (Long) iterator.next();
                    if (!orderedMap.containsKey(key)) {
                        orderedMap.put(key, itemMap.get(key));
                    }
                }

                itemMap = orderedMap;
                ArrayList keyList = new ArrayList(itemMap.keySet());
                // itemKeys is refilled in place rather than replaced; if it is null, no keys are
                // published.
                if (itemKeys != null) {
                    itemKeys.clear();
                    itemKeys.addAll(keyList);
                }
                uploadAdapter.notifyDataSetChanged();
                listView.refreshComplete();
            }
        }
    }

    /**
     * Converts one request model into a row and passes it to addItem under the model's creation
     * time. The first switch picks the title and status from the request status, and the second
     * picks text and images from the priority. Nothing is added while scrolling or for a null
     * model.
     */
    private void addRequestItem(BaseRequestModel requestModel) {
        int status = R.id.tag_resend_btn;
        if ((requestModel != null) && !scrolling) {
            long time = requestModel.getCreateTime();
            String imageUrls = "";
            int totalCount;
            int currentCount;
            // Only priorities 24 and 28 are read as GroupRequestModel to get progress. Example: a
            // total of 5 with 3 requests left gives currentCount 5 - 3 + 1 = 3. Other priorities
            // leave both counts at 0.
            if (requestModel.getPriority() != 24 && requestModel.getPriority() != 28) {
                currentCount = 0;
                totalCount = 0;
            } else {
                totalCount = ((GroupRequestModel) requestModel).getTotalCount();
                currentCount = totalCount - requestModel.getRequests().size() + 1;
            }
            // The second switch below reads the priority from this field.
            sourceType = requestModel.getPriority();
            String title;
            // Status 0 keeps the initial tag_resend_btn, so the row shows retry. Status 1 shows
            // the sending count with tag_upload_btn, and status 2 depends on isResendEnabled. Any
            // other status leaves a null title and status 0.
            switch (requestModel.getStatus()) {

                case 0: {
                    title = getString(R.string.queue_message_wait);
                }
                break;

                case 1: {
                    status = R.id.tag_upload_btn;
                    title = String.format(getString(R.string.queue_message_sending), currentCount, totalCount);
                }
                break;

                case 2: {

                    // A request that cannot be resent is shown as dropped, with the cancel button.
                    // A resendable one keeps the retry status.
                    if (!requestModel.isResendEnabled()) {
                        title = String.format(getString(R.string.queue_message_droped), requestModel.getRequests().size());
                        status = R.id.tag_delete_btn;
                    } else {
                        // currentCount is 1 only when as many requests remain as the total, for
                        // example a total of 4 with 4 left; the remaining count is then shown as
                        // failed.
                        if (currentCount == 1) {
                            title = String.format(getString(R.string.queue_message_failed), requestModel.getRequests().size());
                        } else {
                            if (currentCount == 1) {
                                title = String.format(getString(R.string.queue_message_failed), requestModel.getRequests().size());
                            } else {
                                // Example: a total of 5 with 2 requests left gives failedNum 5 - 2
                                // + 1 = 4, shown against the total of 5.
                                int failedNum = totalCount - requestModel.getRequests().size() + 1;
                                title = String.format(getString(R.string.queue_message_interupt), failedNum, totalCount);
                            }
                        }
                    }
                }
                break;

                default:
                    status = 0;
                    title = null;
                    break;
            }
            String content;
            String imageUrl;
            // Share priorities take the title and path from ShareRequestModel. Priorities 24 and
            // 28 take the first group request's path as a local image, and 25 and 26 put the
            // status prefix before their text. The title from the status switch survives only for
            // priorities that do not set one here.
            switch (sourceType) {
                case 1:
                case 2:
                case 6:
                case 8:
                case 10:
                case 20:
                case 21:
                case 22:
                case 23:
                case 136: {
                    ShareRequestModel model = (ShareRequestModel) requestModel;
                    String shareResult = model.getTitle();
                    String queueDetail = model.getPath();
                    if (!TextUtils.isEmpty(queueDetail)) {
                        // The path is parsed as JSON and images are taken from photo_info.urls; if
                        // any level is missing, imageUrls stays empty.
                        JsonObject photo_info = JsonObject.parse(queueDetail);
                        if (photo_info != null) {
                            if (photo_info.containsKey("photo_info")) {
                                JsonObject infos = photo_info.getJsonObject("photo_info");
                                if (infos != null) {
                                    if (infos.containsKey("urls")) {
                                        JsonArray imageSmallUrls = infos.getJsonArray("urls");
                                        if (imageSmallUrls != null && imageSmallUrls.size() > 0) {
                                            // Joins the URLs with commas and no trailing comma:
                                            // ["a","b","c"] gives "a,b,c", and a single URL gives
                                            // just "a".
                                            for (int i = 0; i < imageSmallUrls.size() - 1; i++) {
                                                imageUrls += imageSmallUrls.get(i).toString() + ",";
                                            }
                                            imageUrls += imageSmallUrls.get(imageSmallUrls.size() - 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An empty title falls back to the type label from getTypeText.
                    if (TextUtils.isEmpty(shareResult)) {
                        shareResult = getTypeText(sourceType);
                    }
                    // Share rows carry imageUrls only; content and imageUrl stay null.
                    title = getResources().getString(R.string.queue_message_prefix_share) + shareResult;
                    content = null;
                    imageUrl = null;
                }
                break;
                case 24:
                case 28:
                    if (requestModel.getRequests().size() > 0) {
                        imageUrl = ((GroupRequest) requestModel.getRequests().get(0)).getPath();
                        imageUrls = "";
                        content = null;
                        break;
                    }
                    // a group without requests falls through to the default
                default:
                    imageUrls = "";
                    content = null;
                    imageUrl = null;
                    break;
                case 25: {
                    // For 25, the name goes into the title and the content is kept for the
                    // emoticon check in bindItemView.
                    StatusSetRequestModel model = (StatusSetRequestModel) requestModel;
                    String requestCount = model.getName();
                    content = model.getContent();
                    title = getResources().getString(R.string.queue_message_prefix_status) + requestCount;
                    imageUrls = "";
                    imageUrl = null;
                }
                break;
                case 26: {
                    String requestCount = ((StatusForwardRequestModel) requestModel).getContent();
                    title = getResources().getString(R.string.queue_message_prefix_status) + requestCount;
                    imageUrls = "";
                    content = null;
                    imageUrl = null;
                }
                break;
            }
            // The key is the creation time, but the shown time is the update time, formatted as
            // yy-MM-dd HH:mm in the default time zone.
            long timeTemp = requestModel.getUpdateTime();
            String timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(timeTemp);
            NewQueueActivity$QueueItem item = new NewQueueActivity$QueueItem(this, title, timeStr, imageUrl, status, R.id.type_other_request, imageUrls, content);
            addItem(time, item);
        }
    }

    /**
     * Builds a row for one Sound_Pic_Data from an upload type code and keys it by the given time.
     * Codes 1, 2 and 4 pick the wait, sending, and failed or dropped title. Code 4 with isSuccess
     * false is marked dropped with the cancel button. Any other code leaves the title null and the
     * status 0.
     */
    private void addSoundItem(Sound_Pic_Data queueItem, int type, boolean isSuccess, long time) {
        int status = R.id.tag_resend_btn;
        if (queueItem != null) {
            String imagePath;
            String title;
            if (!this.scrolling) {
                Application application = RenrenApplication.instance;
                imagePath = queueItem.imagePath;
                switch (type) {
                    case 1:
                        title = this.getString(R.string.queue_sound_status_wait);
                        break;
                    case 2:
                        status = R.id.tag_upload_btn;
                        title = this.getString(R.string.queue_sound_status_sending);
                        break;
                    case 4:
                        if (!isSuccess) {
                            status = R.id.tag_delete_btn;
                            title = this.getString(R.string.queue_sound_status_droped);
                            break;
                        }
                        title = this.getString(R.string.queue_sound_status_failed);
                        break;
                    default:
                        status = 0;
                        title = null;
                        break;
                }
            } else {
                // While scrolling, the row keeps its key and time but gets no title, image or
                // status.
                imagePath = null;
                status = 0;
                title = null;
            }
            String timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(time);
            NewQueueActivity$QueueItem queueItemLoadImage = new NewQueueActivity$QueueItem(this, title, timeStr, imagePath, status, R.id.type_sound_request, null, null);
            addItem(time, queueItemLoadImage);
        }
    }

    private void setTitleText(String title) {
        this.titleView.setText(title);
    }

    /**
     * Same conversion as addSoundItem over a vector of Http_RequestData, keyed by each entry's
     * item id. Entries without Sound_Pic_Data are skipped, which leaves itemMap short of
     * totalCount. Here the status text is passed as the item's title, and isUploading chooses
     * between failed and dropped for code 4.
     */
    private void addPhotoItems(Vector items) {
        if (items != null) {
            Iterator itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                Http_RequestData item = (Http_RequestData) itemIterator.next();
                Sound_Pic_Data soundPicData = item.getSoundPicData();
                int type = item.getType();
                boolean isUploading = item.isUploading();
                long itemId = item.getItemId();
                if (soundPicData != null) {
                    int status = 0;
                    String imagePath;
                    String content;
                    if (!this.scrolling) {
                        Application application = RenrenApplication.instance;
                        imagePath = soundPicData.imagePath;

                        switch (type) {
                            case 1:
                                content = this.getString(R.string.queue_sound_status_wait);
                                status = R.id.tag_resend_btn;
                                break;
                            case 2:
                                status = R.id.tag_upload_btn;
                                content = this.getString(R.string.queue_sound_status_sending);
                                break;
                            case 4:
                                if (!isUploading) {
                                    status = R.id.tag_delete_btn;
                                    content = this.getString(R.string.queue_sound_status_droped);
                                    break;
                                }
                                content = this.getString(R.string.queue_sound_status_failed);
                                status = R.id.tag_resend_btn;
                                break;
                            default:
                                content = null;
                                break;
                        }
                    } else {
                        imagePath = null;
                        content = null;
                    }
                    // The item id is formatted as epoch milliseconds for the time column.
                    String timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(itemId);
                    NewQueueActivity$QueueItem queueItemLoadImage = new NewQueueActivity$QueueItem(this, content, timeStr, imagePath, status, R.id.type_sound_request, null, null);
                    addItem(itemId, queueItemLoadImage);
                }
            }
        }
    }

    /**
     * Registers contentObserver for the QueueSoundPhotoModel URI and its descendants, the same
     * registration that onCreate performs. The observer must already be created.
     */
    private void registerQueueObserver() {
        Uri uri = QueueSoundPhotoModel.getInstance().getUri();
        getContentResolver().registerContentObserver(uri, true, contentObserver);
    }

    /**
     * Loop form of addRequestItem over QueueCommend's models, used by onRefresh. Unlike
     * addRequestItem, it sets the status inside each case starting from 0, so an unknown status
     * gives status 0. Each row is added under its creation time.
     */
    private void addCommandItems(Vector items) {
        if (items != null) {
            Iterator itemModelIterator = items.iterator();
            // Declared outside the loop, but set from each model before it is used.
            long time = 0;
            while (itemModelIterator.hasNext()) {
                BaseRequestModel requestModel = (BaseRequestModel) itemModelIterator.next();
                // While scrolling every request is skipped, so itemMap stays below totalCount and
                // onFriendsLoaded shrinks totalCount to what was added.
                if ((requestModel != null) && !scrolling) {
                    int totalCount = 0;
                    int currentCount = 0;
                    String content = null;
                    int status = 0;
                    time = requestModel.getCreateTime();
                    String imageUrls = "";
                    if (requestModel.getPriority() == 24 || requestModel.getPriority() == 28) {
                        totalCount = ((GroupRequestModel) requestModel).getTotalCount();
                        currentCount = totalCount - requestModel.getRequests().size() + 1;
                    }
                    sourceType = requestModel.getPriority();
                    String title;
                    switch (requestModel.getStatus()) {

                        case 0: {
                            status = R.id.tag_resend_btn;
                            title = getString(R.string.queue_message_wait);
                        }
                        break;

                        case 1: {
                            status = R.id.tag_upload_btn;
                            title = String.format(getString(R.string.queue_message_sending), currentCount, totalCount);
                        }
                        break;

                        case 2: {

                            if (!requestModel.isResendEnabled()) {
                                title = String.format(getString(R.string.queue_message_droped), requestModel.getRequests().size());
                                status = R.id.tag_delete_btn;
                            } else {
                                status = R.id.tag_resend_btn;
                                if (currentCount == 1) {
                                    title = String.format(getString(R.string.queue_message_failed), requestModel.getRequests().size());
                                } else {
                                    if (currentCount == 1) {
                                        title = String.format(getString(R.string.queue_message_failed), requestModel.getRequests().size());
                                    } else {
                                        int failedNum = totalCount - requestModel.getRequests().size() + 1;
                                        title = String.format(getString(R.string.queue_message_interupt), failedNum, totalCount);
                                    }
                                }
                            }
                        }
                        break;

                        default:
                            title = null;
                            break;
                    }
                    String imageUrl;
                    // Same priority mapping as in addRequestItem; content is set only for priority
                    // 25.
                    switch (sourceType) {
                        case 1:
                        case 2:
                        case 6:
                        case 8:
                        case 10:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 136: {
                            ShareRequestModel model = (ShareRequestModel) requestModel;
                            String shareResult = model.getTitle();
                            String queueDetail = model.getPath();
                            if (!TextUtils.isEmpty(queueDetail)) {
                                JsonObject photo_info = JsonObject.parse(queueDetail);
                                if (photo_info != null) {
                                    if (photo_info.containsKey("photo_info")) {
                                        JsonObject infos = photo_info.getJsonObject("photo_info");
                                        if (infos != null) {
                                            if (infos.containsKey("urls")) {
                                                JsonArray imageSmallUrls = infos.getJsonArray("urls");
                                                if (imageSmallUrls != null && imageSmallUrls.size() > 0) {
                                                    for (int i = 0; i < imageSmallUrls.size() - 1; i++) {
                                                        imageUrls += imageSmallUrls.get(i).toString() + ",";
                                                    }
                                                    imageUrls += imageSmallUrls.get(imageSmallUrls.size() - 1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(shareResult)) {
                                shareResult = getTypeText(sourceType);
                            }
                            title = getResources().getString(R.string.queue_message_prefix_share) + shareResult;
                            imageUrl = null;
                        }
                        break;
                        case 24:
                        case 28:
                            if (requestModel.getRequests().size() > 0) {
                                imageUrl = ((GroupRequest) requestModel.getRequests().get(0)).getPath();
                                imageUrls = "";
                                break;
                            }
                            // a group without requests falls through to the default
                        default:
                            imageUrls = "";
                            imageUrl = null;
                            break;
                        case 25: {
                            StatusSetRequestModel model = (StatusSetRequestModel) requestModel;
                            String requestCount = model.getName();
                            content = model.getContent();
                            title = getResources().getString(R.string.queue_message_prefix_status) + requestCount;
                            imageUrls = "";
                            imageUrl = null;
                        }
                        break;
                        case 26: {
                            String requestCount = ((StatusForwardRequestModel) requestModel).getContent();
                            title = getResources().getString(R.string.queue_message_prefix_status) + requestCount;
                            imageUrls = "";
                            imageUrl = null;
                        }
                        break;
                    }
                    long timeTemp = requestModel.getUpdateTime();
                    String timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(timeTemp);
                    NewQueueActivity$QueueItem item = new NewQueueActivity$QueueItem(this, title, timeStr, imageUrl, status, R.id.type_other_request, imageUrls, content);
                    // Of two entries with the same key, only the first added is kept. This covers
                    // two requests created at the same time, and a request whose time equals a
                    // photo item id added earlier.
                    addItem(time, item);
                }
            }
        }
    }

    /**
     * Republishes itemMap's keys to itemKeys and refreshes the list without waiting for the count
     * to match. totalCount becomes the number of keys, since the adapter reads one key per row.
     */
    private void onFriendsLoaded() {
        // Order follows insertion: the photo loop first, then the request loop. Because getView
        // reads keys from the end, the last request added becomes the top row and the first photo
        // entry the bottom one.
        Map orderedMap = Collections.synchronizedMap(new LinkedHashMap());
        Iterator iterator = itemMap.keySet().iterator();
        while (iterator.hasNext()) {
            Long key = (Long) iterator.next();
            if (!orderedMap.containsKey(key))
                orderedMap.put(key, itemMap.get(key));
        }
        itemMap = orderedMap;
        ArrayList keyList = new ArrayList(itemMap.keySet());
        if (this.itemKeys != null) {
            this.itemKeys.clear();
            this.itemKeys.addAll(keyList);
        }
        // Example: totalCount 5 with one duplicate key rejected leaves 4 keys, so totalCount
        // becomes 4 and the adapter asks for 4 rows.
        this.totalCount = keyList.size();
        this.uploadAdapter.notifyDataSetChanged();
        this.listView.refreshComplete();
    }

    /**
     * Shows the empty layout and completes the pull-down refresh when there is no map or the map
     * has no entries. With entries present, it only hides the empty layout.
     */
    private void onLoadFailed() {
        if (this.itemMap == null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.uploadAdapter.notifyDataSetChanged();
            this.listView.refreshComplete();
        } else if (this.itemMap.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.uploadAdapter.notifyDataSetChanged();
            this.listView.refreshComplete();
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the empty layout again from the content view and hides it.
     */
    private void onNetworkError() {
        this.emptyLayout = ((RelativeLayout) findViewById(R.id.ds_emtpy_layout));
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Repeats onCreate's title setup: it registers this activity as the title bar listener and
     * sets the queue title.
     */
    private final void onSearchStarted() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.ds_title_group);
        titleBar.setTitleBarListener(this);
        setTitleText(getString(R.string.queue_title));
    }

    /**
     * Performs the same steps as onRefresh.
     */
    private void refreshItems() {
        if (this.photoItems != null) {
            this.photoItems.clear();
        }
        if (this.commandItems != null) {
            this.commandItems.clear();
        }
        if (itemMap != null) {
            itemMap.clear();
        }
        if (itemKeys != null) {
            itemKeys.clear();
        }

        this.photoItems = this.loadQueueSoundPhotoItems();
        this.commandItems = QueueCommend.getInstance().getModels();

        totalCount = 0;
        photoCount = 0;
        commandCount = 0;
        if (this.photoItems != null) {
            photoCount = this.photoItems.size();
        }
        if (this.commandItems != null) {
            commandCount = this.commandItems.size();
        }
        totalCount = photoCount + commandCount;

        Vector items = this.photoItems;
        if (items != null) {
            Iterator itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                Http_RequestData item = (Http_RequestData) itemIterator.next();
                Sound_Pic_Data soundPicData = item.getSoundPicData();
                int type = item.getType();
                boolean isUploading = item.isUploading();
                long itemId = item.getItemId();
                if (soundPicData != null) {
                    String imagePath;
                    int status;
                    String content;
                    if (!this.scrolling) {
                        Application application = RenrenApplication.instance;
                        imagePath = soundPicData.imagePath;

                        switch (type) {
                            case 1:
                                content = this.getString(R.string.queue_sound_status_wait);
                                status = R.id.tag_resend_btn;
                                break;
                            case 2:
                                status = R.id.tag_upload_btn;
                                content = this.getString(R.string.queue_sound_status_sending);
                                break;
                            case 4:
                                if (!isUploading) {
                                    status = R.id.tag_delete_btn;
                                    content = this.getString(R.string.queue_sound_status_droped);
                                    break;
                                }
                                content = this.getString(R.string.queue_sound_status_failed);
                                status = R.id.tag_resend_btn;
                                break;
                            default:
                                status = 0;
                                content = null;
                                break;
                        }
                    } else {
                        imagePath = null;
                        status = 0;
                        content = null;
                    }
                    String timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(itemId);
                    NewQueueActivity$QueueItem queueItemLoadImage = new NewQueueActivity$QueueItem(this, content, timeStr, imagePath, status, R.id.type_sound_request, null, null);
                    addItem(itemId, queueItemLoadImage);
                }
            }
        }
        addCommandItems(this.commandItems);
        onFriendsLoaded();
        if (this.itemMap == null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.uploadAdapter.notifyDataSetChanged();
            this.listView.refreshComplete();
        } else if (this.itemMap.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.uploadAdapter.notifyDataSetChanged();
            this.listView.refreshComplete();
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string resource and writes it to titleView, which only createLeftView assigns.
     */
    @Override
    public void setTitle(int titleId) {
        String str = getResources().getString(titleId);
        setTitleText(str);
    }

    /**
     * Returns the DAO's entries. If the factory throws NotFoundDAOException, the trace is printed
     * and the empty vector is returned, so onRefresh sees zero photo entries. A null from the DAO
     * is passed on, and onRefresh also counts it as zero.
     */
    private Vector loadQueueSoundPhotoItems() {
        Vector vector = new Vector();
        try {
            QueueSoundPhotoDAO dao = (QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.QUEUE_SOUND_PHOTO);
            vector = dao.getQueueSoundPhotoItems(this);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        return vector;
    }

    /**
     * Creates the back view once and reuses it on later calls; its click finishes the activity
     * through NewQueueActivity$3.
     */
    @Override
    public final View createTitleView(Context context, ViewGroup viewGroup) {
        if (this.leftButton == null) {
            this.leftButton = TitleBarUtils.createBackView(context);
            this.leftButton.setOnClickListener(new NewQueueActivity$3(this));
        }

        return this.leftButton;
    }

    @Override
    public final void bindTitleBar(ViewGroup viewGroup) {
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_7_queue_activity);
        // Collections start empty and nothing is loaded here; onStart calls onRefresh each time
        // the screen starts.
        this.photoItems = new Vector();
        this.commandItems = new Vector();
        this.itemMap = Collections.synchronizedMap(new LinkedHashMap());
        this.itemKeys = new ArrayList();
        this.emptyLayout = ((RelativeLayout) findViewById(R.id.ds_emtpy_layout));
        this.emptyLayout.setVisibility(View.GONE);
        TitleBar titleBar = (TitleBar) findViewById(R.id.ds_title_group);
        titleBar.setTitleBarListener(this);
        setTitleText(getString(R.string.queue_title));
        this.listView = ((ScrollOverListView) findViewById(R.id.ds_list));
        this.listView.setOnPullDownListener(this);
        this.listView.setHideHeader();
        // Items can take focus so that the buttons inside each row can receive input; the header
        // is hidden and dividers and fading edges are removed.
        this.listView.setItemsCanFocus(true);
        this.listView.setFadingEdgeLength(0);
        this.listView.setDividerHeight(0);
        this.uploadAdapter = new NewQueueActivity$UploadTaskAdapter(this);
        this.listView.setAdapter(this.uploadAdapter);
        // The scroll listener toggles the scrolling flag through the adapter.
        this.listView.setOnScrollListener(new NewQueueActivity$1(this));

        // Each onCreate creates this instance's observer feeding handler9, which
        // reloads on message 16.
        contentObserver = new SoundQueueContentObserver(this.handler9);
        Uri uri = QueueSoundPhotoModel.getInstance().getUri();
        this.getContentResolver().registerContentObserver(uri, true, contentObserver);
    }

    /**
     * Removes the content observer and asks QueueCommend to drop the adapter's status callback,
     * before the base class is destroyed.
     */
    @Override
    protected void onDestroy() {
        this.getContentResolver().unregisterContentObserver(contentObserver);
        QueueCommend.getInstance().removeSendingStatusChangedCallback(this.uploadAdapter.statusCallback);
        super.onDestroy();
    }

    /**
     * Back finishes the activity and returns false; every other key goes to the base class.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Lazily creates the title text view that setTitleText writes to.
     */
    @Override
    public final View createLeftView(Context context, ViewGroup viewGroup) {
        if (this.titleView == null) {
            this.titleView = TitleBarUtils.createTitleTextView(context);
        }
        return this.titleView;
    }

    /**
     * Lazily creates the text button whose click opens the delete-all flow in NewQueueActivity$4.
     */
    @Override
    public final View createRightView(Context context, ViewGroup viewGroup) {
        if (this.rightButton == null) {
            this.rightButton = TitleBarUtils.createTextButton(context, this.getString(R.string.queue_title_action));
            this.rightButton.setOnClickListener(new NewQueueActivity$4(this));
        }
        return this.rightButton;
    }

    /**
     * Reloads on every start, so returning to the screen shows the current queue.
     */
    @Override
    protected void onStart() {
        super.onStart();
        onRefresh();
    }

    /**
     * Full reload, run on start, on handler message 16 and from the adapter's status callback. It
     * clears the old lists, map and keys, and reloads both sources. It then sets the counts, adds
     * every photo entry and then every request through addItem, and finally publishes whatever was
     * added through onFriendsLoaded.
     */
    @Override
    public final void onRefresh() {
        if (this.photoItems != null) {
            this.photoItems.clear();
        }
        if (this.commandItems != null) {
            this.commandItems.clear();
        }

        if (itemMap != null) {
            itemMap.clear();
        }
        if (itemKeys != null) {
            itemKeys.clear();
        }

        // Either source may come back null; the counts below treat null as zero.
        this.photoItems = this.loadQueueSoundPhotoItems();
        this.commandItems = QueueCommend.getInstance().getModels();

        totalCount = 0;
        photoCount = 0;
        commandCount = 0;
        if (this.photoItems != null) {
            photoCount = this.photoItems.size();
        }
        if (this.commandItems != null) {
            commandCount = this.commandItems.size();
        }
        // Example: 2 photo entries and 3 requests give totalCount 5, which addItem uses as its
        // publish threshold.
        totalCount = photoCount + commandCount;

        Vector items = this.photoItems;
        if (items != null) {
            Iterator itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                Http_RequestData item = (Http_RequestData) itemIterator.next();
                Sound_Pic_Data soundPicData = item.getSoundPicData();
                int type = item.getType();
                boolean isUploading = item.isUploading();
                long itemId = item.getItemId();
                if (soundPicData != null) {
                    String imagePath;
                    int status;
                    String content;
                    if (!this.scrolling) {
                        Application application = RenrenApplication.instance;
                        imagePath = soundPicData.imagePath;

                        switch (type) {
                            case 1:
                                content = this.getString(R.string.queue_sound_status_wait);
                                status = R.id.tag_resend_btn;
                                break;
                            case 2:
                                status = R.id.tag_upload_btn;
                                content = this.getString(R.string.queue_sound_status_sending);
                                break;
                            case 4:
                                if (!isUploading) {
                                    status = R.id.tag_delete_btn;
                                    content = this.getString(R.string.queue_sound_status_droped);
                                    break;
                                }
                                content = this.getString(R.string.queue_sound_status_failed);
                                status = R.id.tag_resend_btn;
                                break;
                            default:
                                status = 0;
                                content = null;
                                break;
                        }
                    } else {
                        imagePath = null;
                        status = 0;
                        content = null;
                    }
                    String timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(itemId);
                    NewQueueActivity$QueueItem queueItemLoadImage = new NewQueueActivity$QueueItem(this, content, timeStr, imagePath, status, R.id.type_sound_request, null, null);
                    addItem(itemId, queueItemLoadImage);
                }
            }
        }
        addCommandItems(this.commandItems);
        // Publishes even when some entries were skipped or rejected, so the list does not wait for
        // a count that addItem cannot reach.
        onFriendsLoaded();
        // An empty map shows the empty layout and refreshes here. A non-empty map is published
        // by onFriendsLoaded above.
        if (this.itemMap == null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.uploadAdapter.notifyDataSetChanged();
            this.listView.refreshComplete();
        } else if (this.itemMap.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.uploadAdapter.notifyDataSetChanged();
            this.listView.refreshComplete();
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills one recycled row from its QueueItem; getView calls it with the list position, the
     * item's key and the row count. The long-click and button listeners are set again on each bind
     * because rows are reused for other items.
     */
    public final void bindItemView(int position, View itemView, NewQueueActivity$QueueItem item, long itemId, int count) {
        if (item != null) {
            NewQueueActivity$QueueItemViewHolder viewHolder = (NewQueueActivity$QueueItemViewHolder) itemView.getTag();
            String[] name = {getResources().getString(R.string.queue_menu_text)};
            // Rows with tag_upload_btn get no long-press menu; setting null clears a menu left
            // from the row's previous item.
            if (item.statusType != R.id.tag_upload_btn) {
                itemView.setOnLongClickListener(new NewQueueActivity$5(this, name, viewHolder, item, itemId));
            } else {
                itemView.setOnLongClickListener(null);
            }
            SpannableStringBuilder spannableText = LinkAndEmotionParserUtil.getInstance().parseText(this, item.title);
            viewHolder.titleText.setText(spannableText, TextView.BufferType.SPANNABLE);
            viewHolder.timeText.setText(item.time);
            // The image and emoticon views are hidden first and shown again below only when the
            // item has data for them.
            viewHolder.imageView.setVisibility(View.GONE);

            viewHolder.emotionLayout.setVisibility(View.GONE);
            // The last position gets the bottom background. With a count of 4, positions 0 to 2
            // use the top-or-middle background and position 3 the bottom one.
            if (position != count - 1) {
                viewHolder.container.setBackgroundResource(R.drawable.vc_0_0_1_common_cell_top_or_middle_bg);
            } else {
                viewHolder.container.setBackgroundResource(R.drawable.vc_0_0_1_common_cell_single_or_bottom_bg);
            }
            // Each status shows one of the three buttons: tag_resend_btn shows retry,
            // tag_delete_btn shows cancel, and tag_upload_btn shows delete. Status 0 matches no
            // case and leaves the buttons as they were.
            switch (item.statusType) {

                case R.id.tag_resend_btn:
                    viewHolder.deleteButton.setVisibility(View.INVISIBLE);
                    viewHolder.cancelButton.setVisibility(View.INVISIBLE);
                    viewHolder.retryButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.tag_delete_btn:
                    viewHolder.cancelButton.setVisibility(View.VISIBLE);
                    viewHolder.retryButton.setVisibility(View.INVISIBLE);
                    viewHolder.deleteButton.setVisibility(View.INVISIBLE);
                    break;
                case R.id.tag_upload_btn:
                    viewHolder.retryButton.setVisibility(View.INVISIBLE);
                    viewHolder.cancelButton.setVisibility(View.INVISIBLE);
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // Only the first URL of the comma-joined list is loaded; "a,b" loads "a".
            if (!TextUtils.isEmpty(item.imageUrls)) {
                ArrayList<String> list = new ArrayList<String>();
                String[] imageSmallUrls = item.imageUrls.split(",");
                for (int i = 0; i < imageSmallUrls.length; i++) {
                    list.add(imageSmallUrls[i]);
                }
                if (list.size() > 0) {
                    String url = list.get(0);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.imageView.loadImageUrl(url);
                }
            }
            // A local path is loaded after any URL, wrapped with the FILE scheme, so it replaces
            // the URL image when both exist.
            if (item.imageUrl != null) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                String fileUrl = RecyclingUtils$Scheme.FILE.wrap(item.imageUrl);
                viewHolder.imageView.loadImageUrl(fileUrl);
            }
            // Null content becomes empty so that the substring calls below have a string to work
            // on. The text after the index found by indexAfterColon goes to the emotion layout
            // only when isBracketEmoticon accepts it.
            String content = item.content;
            if (content == null) {
                content = "";
            }
            int indexEmotion = Methods.indexAfterColon(content);
            if (Methods.isBracketEmoticon(content.substring(indexEmotion))) {
                viewHolder.emotionLayout.setVisibility(View.VISIBLE);
                viewHolder.emotionLayout.setEmotionText(content.substring(indexEmotion));
            } else {
                viewHolder.emotionLayout.setVisibility(View.GONE);
            }
            // For retry-action entries, cancel leads to a confirmed requestRemoveOne and retry
            // calls requestSendOne. For delete-action entries, cancel leads to a confirmed
            // deleteGroup and retry calls resendGroup.
            switch (item.actionType) {
                case R.id.type_sound_request:
                    viewHolder.cancelButton.setOnClickListener(new NewQueueActivity$6(this, itemId));
                    viewHolder.retryButton.setOnClickListener(new NewQueueActivity$7(this, itemId));
                    break;
                case R.id.type_other_request:
                    viewHolder.cancelButton.setOnClickListener(new NewQueueActivity$8(this, itemId));
                    viewHolder.retryButton.setOnClickListener(new NewQueueActivity$9(this, itemId));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reached from the long-press menu. Opens a delete confirmation that matches the item's action
     * type, replacing any held dialog. Sound entries are removed through SoundBindService and
     * request entries through QueueManager.deleteGroup, each from its positive-button listener.
     * Other action types do nothing.
     */
    void handleItemAction(NewQueueActivity$QueueItem item, long itemId) {
        switch (item.actionType) {
            case R.id.type_sound_request:
                if (this.dialog != null) {
                    dialog.dismiss();
                }
                this.dialog = new RenrenConceptDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.queue_dialog_del_one_message))
                        .setPositiveButton(R.string.queue_dialog_del_one_positive, new NewQueueActivity$11(this, itemId))
                        .setNegativeButton(R.string.queue_dialog_del_one_negative, new NewQueueActivity$10(this))
                        .create();
                dialog.show();
                break;
            case R.id.type_other_request:

                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                this.dialog = new RenrenConceptDialog.Builder(this)
                        .setMessage(R.string.queue_dialog_del_one_message)
                        .setPositiveButton(R.string.queue_dialog_del_one_positive, new NewQueueActivity$13(this, itemId))
                        .setNegativeButton(R.string.queue_dialog_del_one_negative, new NewQueueActivity$12(this))
                        .create();
                this.dialog.show();
                break;
            default:
                break;
        }
    }

}
