/*
 * Shows a profile screen with a header of cover, avatar, counters and action buttons above a paged
 * news feed, using a separate header layout when isPage is set. initData reads uid and name from
 * the arguments. initProfileState decides isSelf and isPage and registers broadcast receivers.
 * initTitleViews and initListeners bind the header widgets, and refreshData fills them from the
 * ProfileModel in model. Loading begins in onAnimationStart, which reuses a cached header for the
 * own profile, while pull-to-refresh and load-more request feed pages of 20 from pageIndex.
 * Receivers are unregistered in onPause and registered again in onResume, and onEnter and onLeave
 * attach and detach the image-mode listener.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.newsfeed.NewsFeedImageController$ModeAutoChangeListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupJoinReasonFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedEventWrapper;
import com.meltavex.concept.android.newsfeed.NewsfeedFactory;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.profile.info.NewSchoolInfo;
import com.meltavex.concept.android.profile.info.WorkInfo;
import com.meltavex.concept.android.profile.innerlist.GroupsAdapter;
import com.meltavex.concept.android.profile.innerlist.LatePhotoAdapter;
import com.meltavex.concept.android.profile.innerlist.SharedFriendsAdaper;
import com.meltavex.concept.android.profile.innerlist.VisitorAdapter;
import com.meltavex.concept.android.profile.model.HeadGridView;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RoundedImageView;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import com.meltavex.concept.android.R;

/**
 * Gets image-mode changes through onModeChanged and picked covers through onGetCover.
 * profileUpload is given this fragment as its cover listener in initProfileState.
 */
public class UserFragment extends BaseProfileFragment implements NewsFeedImageController$ModeAutoChangeListener,
        ProfileUpload.OnGetCoverListener {
    /**
     * Value of the "from" argument that marks an opening from the desktop. initTitleViews and
     * onResume compare from with it to hide the back button, swap in settings icons and offer the
     * one-time guide.
     */
    private static String desktopFrom = "desktop";
    protected MenuHelper menuHelper;
    protected LinearLayout followLayout;
    protected LinearLayout chatLayout;
    protected ImageView followIcon;
    protected TextView followLabel;
    /**
     * Screen y of the title bar, copied from titleBarLocation[1] whenever positions are captured
     * in onAnimationStart or refreshHeadLocations.
     */
    int locationY;
    LinearLayout headLayout;
    AutoAttachRecyclingImageView headImage;
    TextView headName;
    TextView headSubtitle;
    Button headButton;
    private MoreTextView signatureView;
    private TextView nameView;
    private LinearLayout shareEntry;
    private LinearLayout visitorEntry;
    private LinearLayout collectionEntry;
    private LinearLayout guestbookEntry;
    private LinearLayout pageEntry;
    private ImageView pageArrow;
    private ImageView photoArrow;
    private EqualSpaceLayout visitorGrid;
    private EqualSpaceLayout sharedFriendsGrid;
    private EqualSpaceLayout latePhotoGrid;
    EqualSpaceLayout groupGrid;
    RelativeLayout friendsSectionHeader;
    RelativeLayout sharedFriendsSection;
    private RelativeLayout latePhotoSection;
    RelativeLayout groupSection;
    TextView sharedFriendsTitle;
    TextView groupTitle;
    VisitorAdapter visitorAdapter;
    private LatePhotoAdapter latePhotoAdapter;
    GroupsAdapter groupsAdapter;
    Button groupsButton;
    SharedFriendsAdaper sharedFriendsAdapter;
    private View.OnClickListener albumClick;
    private View.OnClickListener logClick;
    private View.OnClickListener friendsClick;
    private View.OnClickListener statusClick;
    private TextView blacklistLabel;
    private TextView infoLine;
    private TextView ageText;
    private TextView regionText;
    private TextView constellationText;
    private LinearLayout ageRow;
    private LinearLayout signatureLayout;
    private ImageView rightIcon;
    private LinearLayout extraEntry;
    private LinearLayout albumEntry;
    private LinearLayout photoEntry;
    private LinearLayout logEntry;
    private LinearLayout friendsEntry;
    private LinearLayout statusEntry;
    private int coverHeight;
    private int headerHeight;
    private int titleBarHeight;
    private int tabTop;
    private int headTop;
    private int scrollDistance;
    private int titleAlpha;
    private JsonObject profileJson;
    private JsonObject pageJson;
    SignatureInfo signatureInfo;
    private ImageView chatIcon;
    private TextView chatLabel;
    /**
     * Created on first use by compressCover or onGetCover and then reused for later covers.
     */
    private CoverTool coverTool;
    /**
     * Path of the compressed cover copy returned by CoverTool. onGetCover sets it just before
     * posting message 8 to uiHandler.
     */
    String coverPath;
    private Handler delayHandler;
    private int lastScrollY;
    private HorizontalScrollView tabScroll;
    private View.OnClickListener shareClick;
    private View.OnClickListener visitorClick;
    private View.OnClickListener collectionClick;
    private View.OnClickListener photoClick;
    private View.OnClickListener pageClick;
    private View.OnClickListener guestbookClick;
    private View.OnClickListener headClick;
    private ImageView extraIcon;
    private TextView logCount;
    private TextView statusCount;
    private TextView albumCount;
    private TextView collectionCount;
    private TextView shareCount;
    private TextView friendCount;
    private TextView guestbookCount;
    private TextView extraLabel;
    private String pageSource;
    private PopupWindow popupWindow;
    private BroadcastReceiver updateFeedReceiver;
    private BroadcastReceiver deleteFeedReceiver;
    private BroadcastReceiver headChangeReceiver;
    private BroadcastReceiver uploadEffectReceiver;
    private BroadcastReceiver miniFeedReceiver;
    private AtomicBoolean atomicFlag;
    boolean coverUpdated;
    private boolean headerReady;
    /**
     * True between onEnter and onLeave, and onModeChanged ignores mode changes while it is false.
     */
    private boolean resumed;
    /**
     * Set by onPause once it has unregistered the receivers and cleared by onResume after
     * registering them again. It starts false because initProfileState has already registered the
     * first set, so the first onResume does not register a second one.
     */
    private boolean receiversPaused;
    protected CoverViewV2 coverView;
    protected CoverModel coverModel;
    protected RoundedImageView avatarView;
    protected ImageView leftIcon;
    protected View.OnClickListener coverClick;
    protected TextView titleText;
    protected TextView lastVisitView;
    protected ProfileUpload profileUpload;
    // cover edit: confirm (use) and cancel buttons, and the change-cover mark
    View editConfirmView;
    View editCancelView;
    View coverMenuButton;
    int[] coverLocation = new int[2];
    // false once the server refuses this user's content (no permission)
    boolean hasAccess = true;
    /**
     * Opening source taken from the arguments. initData turns a missing value into "default", and
     * the empty start value remains when there are no arguments, so the equals calls on it never
     * meet null.
     */
    String from = "";
    /**
     * Feed events for the list. buildState clears them on pause, and clearIfRefreshing clears them
     * on the first reply after a pull-to-refresh.
     */
    List<NewsfeedEvent> feedEvents = new ArrayList<>();
    /**
     * One-based feed page to request next. onRefreshStart and the cached own-page path reset it to
     * 1, while onLoadMore and requestPageFeed send it unchanged.
     */
    int pageIndex = 1;
    /**
     * Current profile data. loadProfile and onAnimationStart may replace the whole object with one
     * parsed from cache, so a reference kept to an older model can go stale.
     */
    protected ProfileModel model = new ProfileModel();
    protected boolean isSelf = false;
    /**
     * onRefreshStart and onLoadMore set isRefreshing and isLoadingMore as a pair, so after either
     * one starts, exactly one of the two is true.
     */
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    protected boolean isPage = false;
    boolean firstLoad = true;
    /**
     * Receives numbered messages. Message 3 is posted after a cached own header with cover info is
     * applied, and message 8 after a cover has been compressed. onLeave removes any pending 8.
     */
    Handler uiHandler = new UserFragment$1(this);
    /**
     * Each response callback is built once per fragment and passed to every request of its kind,
     * so replies to older and newer requests reach the same object.
     */
    INetResponse feedResponse = new UserFragment$27(this);
    INetResponse coverResponse = new UserFragment$28(this);
    private INetResponse photosResponse = new UserFragment$29(this);
    private INetResponse headerResponse = new UserFragment$30(this);
    /**
     * Mutual friends read by updateSharedFriends, which shows the section only while this list is
     * non-empty.
     */
    ArrayList sharedFriends = new ArrayList<>();
    private INetResponse mutualResponse = new UserFragment$33(this);
    /**
     * saveProfileIfLoaded writes the own profile to cache only when infoLoaded and feedLoaded are
     * both true. With just one of them set, nothing is saved.
     */
    boolean infoLoaded = false;
    boolean feedLoaded = false;
    private INetResponse visitorResponse = new UserFragment$34(this);
    private INetResponse feedPageResponse = new UserFragment$35(this);
    /**
     * getLocationOnScreen fills these arrays as {x, y}. Only index 1 of the title bar array is
     * copied into locationY.
     */
    int[] titleBarLocation = new int[2];
    int[] headLocation = new int[2];
    private int[] scrollLocation = new int[2];
    /**
     * Assigned in the constructor rather than at its declaration, then passed to every profile
     * request.
     */
    private INetResponse profileResponse;

    public UserFragment() {
        new AtomicBoolean(false);
        profileResponse = new UserFragment$46(this);
    }

    /**
     * Builds fresh receiver objects and registers them with the activity. onResume calls this only
     * after onPause has unregistered the previous set. The upload-effect receiver exists only on
     * the own profile and stays null otherwise, which is why onPause checks each receiver for
     * null.
     */
    private void registerReceivers() {
        deleteFeedReceiver = new UserFragment$2(this);
        updateFeedReceiver = new UserFragment$3(this);
        headChangeReceiver = new UserFragment$4(this);
        miniFeedReceiver = new UserFragment$5(this);
        if (isSelf) {
            uploadEffectReceiver = new UserFragment$6(this);
            activity.registerReceiver(uploadEffectReceiver, new IntentFilter("com.meltavex.moible.android.ui.uploadphotoeffect"));
        }
        activity.registerReceiver(deleteFeedReceiver, new IntentFilter("com.meltavex.concept.android.DELETE_FEED_ACTION"));
        activity.registerReceiver(updateFeedReceiver, new IntentFilter("com.meltavex.concept.android.UPDATE_FEED_ACTION"));
        activity.registerReceiver(headChangeReceiver, signatureFilter);
        activity.registerReceiver(miniFeedReceiver, new IntentFilter("com.meltavex.concept.android.MINI_FEED_TO_TALK_ACTION"));
    }

    /**
     * Binds the header's entry rows and count labels and sets their starting visibility. The entry
     * fields are paired with ids whose names differ, such as albumEntry with info, logEntry with
     * album and shareEntry with blog. That pairing, not the names, decides which row each listener
     * in refreshHeader lands on.
     */
    private void bindOptionViews() {
        albumEntry = (LinearLayout) headerView.findViewById(R.id.info);
        logEntry = (LinearLayout) headerView.findViewById(R.id.album);
        friendsEntry = (LinearLayout) headerView.findViewById(R.id.friend);
        statusEntry = (LinearLayout) headerView.findViewById(R.id.status);
        shareEntry = (LinearLayout) headerView.findViewById(R.id.blog);
        visitorEntry = (LinearLayout) headerView.findViewById(R.id.collection);
        collectionEntry = (LinearLayout) headerView.findViewById(R.id.share);
        photoEntry = (LinearLayout) headerView.findViewById(R.id.gossip);
        photoArrow = (ImageView) headerView.findViewById(R.id.gossipdivider);
        guestbookEntry = (LinearLayout) headerView.findViewById(R.id.pagefriend);
        pageEntry = (LinearLayout) headerView.findViewById(R.id.menuvisitorlayout);
        pageArrow = (ImageView) headerView.findViewById(R.id.menuvisitordivider);
        logCount = (TextView) headerView.findViewById(R.id.profile_blog_count);
        albumCount = (TextView) headerView.findViewById(R.id.profile_album_count);
        statusCount = (TextView) headerView.findViewById(R.id.profile_status_count);
        collectionCount = (TextView) headerView.findViewById(R.id.profile_collection_count);
        friendCount = (TextView) headerView.findViewById(R.id.profile_friend_count);
        shareCount = (TextView) headerView.findViewById(R.id.profile_share_count);
        guestbookCount = (TextView) headerView.findViewById(R.id.profile_gossip_count);
        lastVisitView = (TextView) headerView.findViewById(R.id.profile_menuvisitor_count);
        // With isPage set, the friends row is hidden and the photo row shown. Otherwise the page
        // row appears only on someone else's profile, and the guestbook row only while the plugin
        // is enabled. onResume later resets the guestbook row from the plugin and isPage.
        if (isPage) {
            photoEntry.setVisibility(View.VISIBLE);
            photoArrow.setVisibility(View.VISIBLE);
            friendsEntry.setVisibility(View.GONE);
        } else {
            if (!isSelf) {
                pageArrow.setVisibility(View.VISIBLE);
                pageEntry.setVisibility(View.VISIBLE);
            }
            if (isPluginEnabled()) {
                guestbookEntry.setVisibility(View.VISIBLE);
            }
        }
        // visitorEntry remains visible only on the own profile.
        if (!isSelf) {
            visitorEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one feed page of 20 at the current pageIndex and sends the reply to
     * feedPageResponse. pageIndex is not advanced here.
     */
    private void requestPageFeed() {
        ProfileDataHelper.requestFriendFeed(model.uid, pageIndex, 20, feedPageResponse, false);
    }

    /**
     * For the own profile the cached header is parsed first and replaces the model. If the cached
     * model has a non-empty coverInfo, message 3 is posted and only the feed (pages) or the
     * own-profile parts are fetched. Without a cache, without a coverInfo, or for anyone else's
     * profile, every part is requested.
     */
    private void loadProfile() {
        if (isSelf) {
            JsonObject entity = dataHelper.loadHeadByType(isPage, activity, model.uid);
            if (entity != null) {
                // parseProfileWithFlag replaces model outright, so the uid, name and relation set
                // by initData survive only if the parsed model carries them.
                model = dataHelper.parseProfileWithFlag(isPage, entity, true);
                if (!TextUtils.isEmpty(model.coverInfo)) {
                    uiHandler.sendEmptyMessage(3);
                    if (isPage) {
                        // Resetting pageIndex makes the cached page path start the feed from its
                        // first page.
                        pageIndex = 1;
                        ProfileDataHelper.requestFriendFeed(model.uid, pageIndex, 20, feedPageResponse, false);
                    } else {
                        dataHelper.requestOwnProfile(model.uid, visitorResponse, feedPageResponse, profileResponse);
                    }
                } else {
                    dataHelper.requestAllProfileParts(model.uid, isPage, headerResponse, visitorResponse, feedPageResponse, coverResponse, photosResponse, profileResponse);
                }
            } else {
                dataHelper.requestAllProfileParts(model.uid, isPage, headerResponse, visitorResponse, feedPageResponse, coverResponse, photosResponse, profileResponse);
            }
        } else {
            dataHelper.requestAllProfileParts(model.uid, isPage, headerResponse, visitorResponse, feedPageResponse, coverResponse, photosResponse, profileResponse);
        }
    }

    /**
     * Shared friends appear only on another user's profile with relation 3 and a non-empty list.
     * The title count comes from model.shareFriendCount, not the list size, so a request limited
     * to 10 can still show a title count of 25.
     */
    private void updateSharedFriends() {
        if (!isSelf) {
            if (model.relation == 3) {
                if (sharedFriends.size() > 0) {
                    sharedFriendsSection.setVisibility(View.VISIBLE);
                    sharedFriendsTitle.setText("\u5171\u540c\u597d\u53cb(" + model.shareFriendCount + ")");
                    sharedFriendsAdapter.setItems(sharedFriends);
                } else {
                    sharedFriendsSection.setVisibility(View.GONE);
                }
            } else {
                sharedFriendsSection.setVisibility(View.GONE);
            }
        } else {
            sharedFriendsSection.setVisibility(View.GONE);
        }
    }

    /**
     * The request is made for every relation except 2, which is wider than the display rule. With
     * relation 1, friends are fetched but updateSharedFriends still hides the section.
     */
    private void requestSharedFriends() {
        if (!isSelf && model.relation != 2) {
            ServiceProvider.getMutualFriends(model.uid, 10, mutualResponse, false);
        } else {
            sharedFriendsSection.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called after each partial load. The cache is written only for the own profile and
     * only once both flags are set, and every later call with both flags still set writes it
     * again.
     */
    private void saveProfileIfLoaded() {
        if (infoLoaded && feedLoaded && isSelf) {
            dataHelper.saveProfileAsync(activity, model);
        }
    }

    /**
     * Drops the old feed on the first reply after a pull-to-refresh by clearing both the list and
     * the adapter, then clears isRefreshing so later pages are not cleared again. If the list or
     * the adapter is still null, nothing happens and isRefreshing stays set.
     */
    private void clearIfRefreshing() {
        if (isRefreshing && feedEvents != null && newsfeedAdapter != null) {
            feedEvents.clear();
            newsfeedAdapter.clearEvents();
            isRefreshing = false;
        }
    }

    /**
     * Loads the avatar at the HEAD_SIZE_80 dimension and shows the default head while loading and
     * on failure. On the own profile with isDefaultHead 1, an empty url is passed to loadImage and
     * then the upload placeholder drawable is set directly.
     */
    private void updateHeadImage() {
        if (model != null) {
            LoadOptions options = new LoadOptions();
            int size = getResources2().getDimensionPixelSize(R.dimen.vc_0_0_1_HEAD_SIZE_80);
            options.setTargetSize(size, size);
            options.loadingResId = R.drawable.common_default_head;
            options.failResId = R.drawable.common_default_head;
            if (isSelf) {
                if (model.isDefaultHead == 1) {
                    avatarView.loadImage("", options, null);
                    avatarView.setImageDrawable(getResources2().getDrawable(R.drawable.common_default_head_upload));
                } else {
                    avatarView.loadImage(model.headUrl, options, null);
                }
            } else {
                avatarView.loadImage(model.headUrl, options, null);
            }
            // Own profile only. If the shared Variables.headUrl is empty, a change is broadcast
            // without storing anything. Otherwise model.headUrl is stored and broadcast whenever
            // model.headTinyUrl differs from the stored value, and equals is called on
            // model.headTinyUrl, so it must be non-null on this path.
            if (isSelf) {
                if (TextUtils.isEmpty(Variables.headUrl)) {
                    broadcastHeadChange();
                } else if (!model.headTinyUrl.equals(Variables.headUrl)) {
                    Variables.headUrl = model.headUrl;
                    broadcastHeadChange();
                }
            }
        }
    }

    /**
     * Broadcasts the current head url and default-head flag; receivers read them from the extras
     * new_head_url and isDefaultHead.
     */
    private void broadcastHeadChange() {
        Intent intent = new Intent();
        intent.putExtra("new_head_url", model.headUrl);
        intent.putExtra("isDefaultHead", model.isDefaultHead);
        intent.setAction("com.meltavex.moible.android.ui.head.change");
        activity.sendBroadcast(intent);
    }

    /**
     * Fills the title, avatar, signature and counters from model, with the avatar steps matching
     * updateHeadImage. refreshData repeats all of these steps inline.
     */
    private void refreshHeaderViews() {
        updateTitleText();
        if (model != null) {
            LoadOptions options = new LoadOptions();
            int size = getResources2().getDimensionPixelSize(R.dimen.vc_0_0_1_HEAD_SIZE_80);
            options.setTargetSize(size, size);
            options.loadingResId = R.drawable.common_default_head;
            options.failResId = R.drawable.common_default_head;
            if (isSelf) {
                if (model.isDefaultHead == 1) {
                    avatarView.loadImage("", options, null);
                    avatarView.setImageDrawable(getResources2().getDrawable(R.drawable.common_default_head_upload));
                } else {
                    avatarView.loadImage(model.headUrl, options, null);
                }
            } else {
                avatarView.loadImage(model.headUrl, options, null);
            }
            if (isSelf) {
                if (TextUtils.isEmpty(Variables.headUrl)) {
                    broadcastHeadChange();
                } else if (!model.headTinyUrl.equals(Variables.headUrl)) {
                    Variables.headUrl = model.headUrl;
                    broadcastHeadChange();
                }
            }
        }
        // An empty userSign skips the signature step entirely and leaves signatureInfo and the
        // signature row as they were.
        if (!TextUtils.isEmpty(model.userSign)) {
            signatureInfo = new SignatureInfo();
            signatureInfo.parseFromJson(model.userSign);
            showSignature();
        }
        // Each counter is a fixed label, a space and the raw number. For example, an albumCount of
        // 12 shows the album label followed by " 12".
        albumCount.setText("\u76f8\u518c " + model.albumCount);
        logCount.setText("\u65e5\u5fd7 " + model.blogCount);
        statusCount.setText("\u72b6\u6001 " + model.statusCount);
        shareCount.setText("\u5206\u4eab " + model.shareCount);
        collectionCount.setText("\u6536\u85cf " + model.collectionCount);
        friendCount.setText("\u597d\u53cb " + model.friendCount);
        // The recent-visit counter is written only for another person's profile and the guestbook
        // counter only when isPage is set; both go through formatCount.
        if (!isSelf && !isPage) {
            lastVisitView.setText("\u6700\u8fd1\u6765\u8bbf" + formatCount(model.visitorCount));
        }
        if (isPage) {
            guestbookCount.setText("\u7559\u8a00" + formatCount(model.gossipCount));
        }
    }

    /**
     * signatureInfo must already be set. Empty content hides the row. Non-empty content is shown
     * with its HTML markup stripped and at most two lines, but only when isPage is false, so with
     * isPage set the row keeps its previous visibility.
     */
    final void showSignature() {
        if (!TextUtils.isEmpty(signatureInfo.content)) {
            if (!isPage) {
                signatureLayout.setVisibility(View.VISIBLE);
                signatureView.setText(Html.fromHtml(signatureInfo.content).toString());
                signatureView.setMaxLines(2);
            }
        } else {
            signatureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With isPage set, the title is the bare userName. Otherwise the name, or a fixed word on the
     * own profile, is ellipsized to the title view's measured width minus five text sizes, and a
     * fixed suffix is added. With a width of 600px and a text size of 40px, the name gets 400px.
     * The width is read from getMeasuredWidth, so it is only as intended once the title view has
     * been measured.
     */
    final void updateTitleText() {
        String title;
        if (isPage) {
            title = model.userName;
        } else {
            String name = isSelf ? "\u6211" : model.userName;
            TextView titleView = this.titleView;
            TextPaint paint = titleView.getPaint();
            title = TextUtils.ellipsize(name, paint, titleView.getMeasuredWidth() - paint.getTextSize() * 5.0F,
                    TextUtils.TruncateAt.END) + "\u7684\u4e2a\u4eba\u4e3b\u9875";
        }
        this.titleView.setText(title);
    }

    /**
     * Uses the same width budget and suffix as updateTitleText, for any TextView.
     */
    private static String ellipsizeTitle(TextView view, String name) {
        TextPaint paint = view.getPaint();
        return TextUtils.ellipsize(name, paint, view.getMeasuredWidth() - paint.getTextSize() * 5.0F,
                TextUtils.TruncateAt.END) + "\u7684\u4e2a\u4eba\u4e3b\u9875";
    }

    /**
     * Opens the join-reason screen with the group id and type in the bundle.
     */
    private void openJoinReason(long groupId, int groupType) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putInt("group_type", groupType);
        LbsGroupJoinReasonFragment.launch(this.activity, bundle);
    }

    /**
     * Requests the group profile, and the callback object is built with groupId and source. Both
     * long arguments after the id are passed as 0.
     */
    private void openGroupProfile(long groupId, String source) {
        ServiceProvider.getGroupProfile(new UserFragment$32(this, groupId, source), groupId, 0L, 0L,
                StatisticsEnum.ClickTypeToGroupProfile.tab, false);
    }

    /**
     * Delegates to show with the same arguments.
     */
    public static void openProfile(Context context, long uid, String name) {
        show(context, uid, name);
    }

    /**
     * Reads a string resource through the application object, so it needs no fragment instance.
     */
    static String getResString(int resId) {
        return RenrenApplication.getApplication().getResources().getString(resId);
    }

    /**
     * The tab bar stays hidden while the cover is being edited.
     */
    final boolean isTabBarLocked() {
        return coverView != null && coverView.isEditable();
    }

    /**
     * Entry point. Puts the uid and a never-null name into the arguments that initData reads, then
     * starts this fragment in TerminalIAcitvity.
     */
    public static void show(Context context, long uid, String name) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("name", name == null ? "" : name);
        TerminalIAcitvity.startFragment(context, UserFragment.class, bundle);
    }

    /**
     * Static form of openJoinReason for the given fragment, where only groupId and groupType go
     * into the bundle.
     */
    static void openJoinReasonFor(UserFragment fragment, long groupId, String source, int groupType) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putInt("group_type", groupType);
        LbsGroupJoinReasonFragment.launch(fragment.activity, bundle);
    }

    /**
     * Static form of openSubFragment. It passes the model object as a Serializable together with
     * type, name and uid, and navigates within the fragment's activity.
     */
    static void openSubFragmentFor(UserFragment fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", fragment.model);
        bundle.putString("type", type);
        bundle.putString("name", fragment.model.userName);
        bundle.putLong("uid", fragment.model.uid);
        fragment.activity.navigateTo(ProfileSubFragment.class, bundle, null);
    }

    /**
     * Static form of refreshAfterChange for the given fragment.
     */
    static void refreshAfterChangeFor(UserFragment fragment, boolean isFriend) {
        fragment.runOnUiThread2(new UserFragment$31(fragment, isFriend));
    }

    /**
     * Sets the grid to width by height and creates layout params when none exist. Existing params
     * are cast to LinearLayout.LayoutParams, so the view must sit inside a LinearLayout. A null
     * view is ignored.
     */
    private static void resizeGrid(HeadGridView view, int width, int height) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
    }

    /**
     * Static form of isTypeOne in which the fragment argument is never read. Only 1 gives true; 0,
     * 2 or -1 give false.
     */
    static boolean isTypeOneFor(UserFragment fragment, int type) {
        boolean result = false;
        switch (type) {
            case 1:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * relation 2 hides the follow button and gives the chat button a bottom margin scaled to the
     * display width. relation 3 shows a white add-friend button. Any other value leaves the follow
     * button as it was.
     */
    void setupUserButtons() {
        if (!isSelf) {
            chatLayout.setVisibility(View.VISIBLE);
            chatIcon.setImageResource(R.drawable.group_ic_chat);
            chatLabel.setText("\u804a\u5929");
            // A new chat listener replaces the previous one on each call, so repeated refreshes
            // still leave a single listener.
            chatLayout.setOnClickListener(new UserFragment$36(this));
            // The follow button is enabled before the relation check, even when relation 2 then
            // hides it.
            followLayout.setEnabled(true);
            if (model.relation == 2) {
                followLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) chatLayout.getLayoutParams()).setMargins(0, 0, 0, Methods.dpToPx(10));
            } else if (model.relation == 3) {
                followLayout.setVisibility(View.VISIBLE);
                followLabel.setText("\u52a0\u4e3a\u597d\u53cb");
                followLabel.setTextColor(-1);
                followIcon.setImageResource(R.drawable.group_ic_addgroup);
                followLayout.setOnClickListener(new UserFragment$37(this));
            }
        }
    }

    /**
     * Buttons for the isPage layout, set only on someone else's profile; on the own profile
     * nothing is touched. The chat button gets the page icon and label. The follow button depends
     * only on model.isFriend: when true it is hidden and chat gets a 10dp bottom margin, and when
     * false it is shown in white with a follow listener.
     */
    private void setupPageButtons() {
        // When isFriend is false, both this block and the else branch below set up the follow
        // button, and the listener assigned last, UserFragment$40, is the one kept.
        if (!isSelf && !model.isFriend) {
            followLayout.setVisibility(View.VISIBLE);
            followLabel.setText("\u5173\u6ce8");
            followIcon.setImageResource(R.drawable.common_btn_addfreind);
            followLayout.setEnabled(true);
            followLayout.setOnClickListener(new UserFragment$38(this));
        }
        if (!isSelf) {
            chatLayout.setVisibility(View.VISIBLE);
            chatLabel.setText("\u7559\u8a00");
            chatIcon.setImageResource(R.drawable.profile_ic_xiaoliuyan);
            chatLayout.setOnClickListener(new UserFragment$39(this));
            if (model.isFriend) {
                followLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) chatLayout.getLayoutParams()).setMargins(0, 0, 0, Methods.dpToPx(10));
            } else {
                followLayout.setVisibility(View.VISIBLE);
                followLabel.setTextColor(-1);
                followLabel.setText("\u5173\u6ce8");
                followIcon.setImageResource(R.drawable.common_btn_addfreind);
                followLayout.setOnClickListener(new UserFragment$40(this));
            }
        }
    }

    /**
     * model.coverInfo holds cover JSON. If it is malformed, the stack trace is printed and the
     * current cover is left in place.
     */
    private void applyCover() {
        if (!TextUtils.isEmpty(model.coverInfo)) {
            try {
                coverModel = new CoverModel(new JSONObject(model.coverInfo));
                coverView.setCoverInfo(coverModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records action "2" through Methods.recordAction, then starts a one-to-one chat with the
     * profile's uid and name.
     */
    private void openChat() {
        Methods.recordAction("2");
        ChatContentFragment.startChat(activity, model.uid, model.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }

    /**
     * getLocationOnScreen reports where each view is drawn at the moment of the call, so the
     * stored positions are only meaningful after the header has been laid out.
     */
    private void refreshHeadLocations() {
        titleBarLayout.getLocationOnScreen(titleBarLocation);
        avatarView.getLocationOnScreen(headLocation);
        tabScroll.getLocationOnScreen(scrollLocation);
        locationY = titleBarLocation[1];
        int[] location = titleBarLocation;
    }

    /**
     * Yes/no dialog with UserFragment$43 on the positive button and UserFragment$42 on the
     * negative one. onKeyDown builds the same dialog inline.
     */
    private void showCancelEditDialog() {
        new RenrenConceptDialog.Builder(getActivity()).setMessage("\u662f\u5426\u53d6\u6d88\u7f16\u8f91")
                .setPositiveButton("\u662f", new UserFragment$43(this))
                .setNegativeButton("\u5426", new UserFragment$42(this)).create().show();
    }

    /**
     * Single-item list dialog whose selection goes to UserFragment$44.
     */
    private void showCoverDialog() {
        String[] items = {"\u9009\u62e9\u5c01\u9762"};
        new RenrenConceptDialog.Builder(getActivity()).setItems(items, new UserFragment$44(this)).create().show();
    }

    /**
     * Fills the person layout with the name and relation label, one info line, the region, the
     * buttons and the recent photos, then starts the mutual-friends request. refreshData runs the
     * same steps inline.
     */
    private void bindUserInfo() {
        String userName = model.userName;
        nameView.setText(userName);
        updateRelationLabel();
        String description = "";
        // A workplace, when present, wins over schools and is shown without an icon. An empty
        // works list leaves description empty, so the school branch is tried next.
        if (!TextUtils.isEmpty(model.workplaceInfo)) {
            WorkInfo workInfo = new WorkInfo();
            workInfo.loadFromJson(model.workplaceInfo);
            if (workInfo.works.size() > 0) {
                description = workInfo.getFirstWorkplace();
            }
        }
        if (TextUtils.isEmpty(description)) {
            // A school name is shown with the school icon. A missing school list, an empty list or
            // a blank first name clears the line's drawables and hides it.
            if (!TextUtils.isEmpty(model.schoolList)) {
                NewSchoolInfo schoolInfo = new NewSchoolInfo();
                schoolInfo.parseJson(model.schoolList);
                if (schoolInfo.schools.size() > 0) {
                    String schoolText = schoolInfo.getFirstSchoolName();
                    if (!TextUtils.isEmpty(schoolText)) {
                        infoLine.setVisibility(View.VISIBLE);
                        infoLine.setText(schoolText);
                        setDrawableWithTheme(infoLine, R.drawable.profile_xuexiao);
                    } else {
                        infoLine.setCompoundDrawables(null, null, null, null);
                        infoLine.setVisibility(View.GONE);
                    }
                } else {
                    infoLine.setVisibility(View.GONE);
                    infoLine.setCompoundDrawables(null, null, null, null);
                }
            } else {
                infoLine.setVisibility(View.GONE);
                infoLine.setCompoundDrawables(null, null, null, null);
            }
        } else {
            infoLine.setVisibility(View.VISIBLE);
            infoLine.setCompoundDrawables(null, null, null, null);
            infoLine.setText(description);
        }
        // The region comes from the parsed regionInfo field. If that gives nothing, it is homeProvince and
        // homeCity joined by a space, with nulls treated as empty. Trimming removes the stray
        // space when one part is missing: null and "X" give " X", which shows as "X". If both are
        // missing the result is blank and the row is hidden.
        String region = "";
        if (!TextUtils.isEmpty(model.regionInfo)) {
            RegionInfo regionInfo = new RegionInfo();
            regionInfo.parseString(model.regionInfo);
            region = (regionInfo.provinceName + " " + regionInfo.cityName).trim();
        }
        if (TextUtils.isEmpty(region)) {
            region = (model.homeProvince == null ? "" : model.homeProvince) + " " + (model.homeCity == null ? "" : model.homeCity);
        }
        if (!TextUtils.isEmpty(region.trim())) {
            regionText.setVisibility(View.VISIBLE);
            regionText.setText(region.trim());
            setDrawableWithTheme(regionText, R.drawable.profile_weizhi);
        } else {
            regionText.setVisibility(View.GONE);
        }
        // Same button setup as setupUserButtons.
        if (!isSelf) {
            chatLayout.setVisibility(View.VISIBLE);
            chatIcon.setImageResource(R.drawable.group_ic_chat);
            chatLabel.setText("\u804a\u5929");
            chatLayout.setOnClickListener(new UserFragment$36(this));
            followLayout.setEnabled(true);
            if (model.relation == 2) {
                followLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) chatLayout.getLayoutParams()).setMargins(0, 0, 0, Methods.dpToPx(10));
            } else if (model.relation == 3) {
                followLayout.setVisibility(View.VISIBLE);
                followLabel.setText("\u52a0\u4e3a\u597d\u53cb");
                followLabel.setTextColor(-1);
                followIcon.setImageResource(R.drawable.group_ic_addgroup);
                followLayout.setOnClickListener(new UserFragment$37(this));
            }
        }
        // Recent photos show only for another user with relation 2 and at least one photo. With
        // relation 2 and no photos the section keeps its previous visibility; any other relation
        // hides it.
        if (model.photoInfo != null && !isSelf) {
            if (model.relation == 2) {
                if (model.photoInfo.photos.size() > 0) {
                    latePhotoSection.setVisibility(View.VISIBLE);
                    latePhotoAdapter.setItems(model.photoInfo.photos);
                }
            } else {
                latePhotoSection.setVisibility(View.GONE);
            }
        } else {
            latePhotoSection.setVisibility(View.GONE);
        }
        // Same rule as requestSharedFriends.
        if (!isSelf && model.relation != 2) {
            ServiceProvider.getMutualFriends(model.uid, 10, mutualResponse, false);
        } else {
            sharedFriendsSection.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as in bindUserInfo: no photo info or the own profile hides the section, and
     * relation 2 shows it only when photos exist.
     */
    private void updateLatePhotos() {
        if (model.photoInfo == null) {
            latePhotoSection.setVisibility(View.GONE);
        } else if (!isSelf) {
            if (model.relation == 2) {
                if (model.photoInfo.photos.size() > 0) {
                    latePhotoSection.setVisibility(View.VISIBLE);
                    latePhotoAdapter.setItems(model.photoInfo.photos);
                }
            } else {
                latePhotoSection.setVisibility(View.GONE);
            }
        } else {
            latePhotoSection.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the isPage layout. model.age goes through formatCount into ageText, constellationText
     * gets the fans icon, and the classification line gets its type icon or is hidden when empty.
     * The buttons follow setupPageButtons. No relation label or region is set here.
     */
    private void bindPageInfo() {
        String userName = model.userName;
        nameView.setText(userName);
        ageRow.setVisibility(View.VISIBLE);
        ageText.setText(formatCount(model.age));
        setDrawableWithTheme(constellationText, R.drawable.profile_ic_fans);
        String statusText = model.classification;
        if (!TextUtils.isEmpty(statusText)) {
            infoLine.setText(statusText);
            setDrawableWithTheme(infoLine, R.drawable.profile_ic_leixing);
            infoLine.setVisibility(View.VISIBLE);
        } else {
            infoLine.setVisibility(View.GONE);
        }
        if (!isSelf && !model.isFriend) {
            followLayout.setVisibility(View.VISIBLE);
            followLabel.setText("\u5173\u6ce8");
            followIcon.setImageResource(R.drawable.common_btn_addfreind);
            followLayout.setEnabled(true);
            followLayout.setOnClickListener(new UserFragment$38(this));
        }
        if (!isSelf) {
            chatLayout.setVisibility(View.VISIBLE);
            chatLabel.setText("\u7559\u8a00");
            chatIcon.setImageResource(R.drawable.profile_ic_xiaoliuyan);
            chatLayout.setOnClickListener(new UserFragment$39(this));
            if (model.isFriend) {
                followLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) chatLayout.getLayoutParams()).setMargins(0, 0, 0, Methods.dpToPx(10));
            } else {
                followLayout.setVisibility(View.VISIBLE);
                followLabel.setTextColor(-1);
                followLabel.setText("\u5173\u6ce8");
                followIcon.setImageResource(R.drawable.common_btn_addfreind);
                followLayout.setOnClickListener(new UserFragment$40(this));
            }
        }
    }

    /**
     * Runs UserFragment$31 with isFriend through runOnUiThread2.
     */
    private void refreshAfterChange(boolean isFriend) {
        runOnUiThread2(new UserFragment$31(this, isFriend));
    }

    /**
     * Returns the same string resource whatever titleType is.
     */
    protected static String getDefaultTitle(int titleType) {
        return RenrenApplication.getApplication().getResources().getString(R.string.ProfileContentFragment_java_20);
    }

    /**
     * Opens ProfileSubFragment for one section. The receiver gets the model object itself under
     * "model", plus type, name and uid.
     */
    private void openSubFragment(String type) {
        Bundle arg = new Bundle();
        arg.putSerializable("model", model);
        arg.putString("type", type);
        arg.putString("name", model.userName);
        arg.putLong("uid", model.uid);
        activity.navigateTo(ProfileSubFragment.class, arg, null);
    }

    /**
     * Creates the CoverTool on first use and keeps the compressed cache path in coverPath.
     * onGetCover runs the same steps and then posts message 8.
     */
    private void compressCover(String path) {
        if (this.coverTool == null) {
            this.coverTool = new CoverTool();
        }
        coverPath = this.coverTool.compressImageToCache(path, true);
    }

    /**
     * True only when type is 1.
     */
    private static boolean isTypeOne(int type) {
        boolean result = false;
        switch (type) {
            case 1:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Static form of saveProfileIfLoaded for the given fragment, with the same three conditions.
     */
    static void saveProfileIfLoadedFor(UserFragment fragment) {
        if (fragment.infoLoaded && fragment.feedLoaded && fragment.isSelf) {
            fragment.dataHelper.saveProfileAsync(fragment.activity, fragment.model);
        }
    }

    /**
     * Static form of showCoverDialog for the given fragment.
     */
    static void showCoverDialogFor(UserFragment fragment) {
        String[] items = {"\u9009\u62e9\u5c01\u9762"};
        new RenrenConceptDialog.Builder(fragment.getActivity()).setItems(items, new UserFragment$44(fragment)).create().show();
    }

    /**
     * Static form of updateSharedFriends for the given fragment, with the same visibility rules.
     */
    static void updateSharedFriendsFor(UserFragment fragment) {
        if (!fragment.isSelf) {
            if (fragment.model.relation == 3) {
                if (fragment.sharedFriends.size() > 0) {
                    fragment.sharedFriendsSection.setVisibility(View.VISIBLE);
                    fragment.sharedFriendsTitle.setText("\u5171\u540c\u597d\u53cb(" + fragment.model.shareFriendCount + ")");
                    fragment.sharedFriendsAdapter.setItems(fragment.sharedFriends);
                } else {
                    fragment.sharedFriendsSection.setVisibility(View.GONE);
                }
            } else {
                fragment.sharedFriendsSection.setVisibility(View.GONE);
            }
        } else {
            fragment.sharedFriendsSection.setVisibility(View.GONE);
        }
    }

    /**
     * Static form of clearIfRefreshing for the given fragment, with the same null checks and the
     * same reset of isRefreshing.
     */
    static void clearIfRefreshingFor(UserFragment fragment) {
        if (fragment.isRefreshing && fragment.feedEvents != null && fragment.newsfeedAdapter != null) {
            fragment.feedEvents.clear();
            fragment.newsfeedAdapter.clearEvents();
            fragment.isRefreshing = false;
        }
    }

    /**
     * Static form of openChat for the given fragment.
     */
    static void openChatFor(UserFragment fragment) {
        Methods.recordAction("2");
        ChatContentFragment.startChat(fragment.activity, fragment.model.uid, fragment.model.userName, MessageSource.SINGLE,
                ChatAction.NORMAL_MESSAGE);
    }

    /**
     * Reads from the current model, so once loadProfile has swapped in a cached model it reports
     * that model's uid.
     */
    public final long getUid() {
        return model.uid;
    }

    /**
     * inBlockList 1 takes precedence over isFocusFriend. With neither set the label becomes empty,
     * which also clears any earlier label. For example, inBlockList 1 with isFocusFriend true
     * shows only the first label.
     */
    protected final void updateRelationLabel() {
        String label = "";
        if (model.inBlockList == 1) {
            label = "(\u9ed1\u540d\u5355)";
        } else if (model.isFocusFriend) {
            label = "(\u7279\u522b\u5173\u6ce8)";
        }
        blacklistLabel.setText(label);
    }

    /**
     * Hash of whichever model object is current, which can change when a cached model replaces it.
     */
    public final int getModelHash() {
        return model.hashCode();
    }

    /**
     * Null or empty input gives an empty list, never null, and each element is cast to JsonObject.
     * Items hide their header and allow comments only on the own profile. They carry relation as
     * badge count and the uid as bucket id, and are wrapped as events bound to this fragment.
     */
    protected final ArrayList buildNewsfeedList(JsonArray jsonArray) {
        ArrayList list = new ArrayList<>();
        if (jsonArray != null && jsonArray.size() != 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Items keep the array's order, and a failed cast on any element throws before the
                // list is returned.
                NewsfeedItem newsfeedItem = NewsfeedFactory.parseFeed((JsonObject) jsonArray.get(i));
                newsfeedItem.hideHeader(true);
                newsfeedItem.setDeleted(false);
                newsfeedItem.setEnabled(isSelf);
                newsfeedItem.setBadgeCount(model.relation);
                newsfeedItem.setBucketId(model.uid);
                newsfeedItem.markLoaded(1);
                list.add(NewsfeedEventWrapper.getInstance().createEvent(newsfeedItem, this));
            }
        }
        return list;
    }

    @Override
    public final void onPause() {
        if (activity != null) {
            if (deleteFeedReceiver != null) {
                activity.unregisterReceiver(deleteFeedReceiver);
            }
            if (updateFeedReceiver != null) {
                activity.unregisterReceiver(updateFeedReceiver);
            }
            if (headChangeReceiver != null) {
                activity.unregisterReceiver(headChangeReceiver);
            }
            if (uploadEffectReceiver != null) {
                activity.unregisterReceiver(uploadEffectReceiver);
            }
            if (miniFeedReceiver != null) {
                activity.unregisterReceiver(miniFeedReceiver);
            }
            receiversPaused = true;
        }
        buildState();
        super.onPause();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (profileUpload != null) {
            profileUpload.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        if (isSelf) {
            JsonObject entity = dataHelper.loadHeadByType(isPage, activity, model.uid);
            if (entity != null) {
                model = dataHelper.parseProfileWithFlag(isPage, entity, true);
                if (!TextUtils.isEmpty(model.coverInfo)) {
                    uiHandler.sendEmptyMessage(3);
                    if (isPage) {
                        pageIndex = 1;
                        ProfileDataHelper.requestFriendFeed(model.uid, pageIndex, 20, feedPageResponse, false);
                    } else {
                        dataHelper.requestOwnProfile(model.uid, visitorResponse, feedPageResponse, profileResponse);
                    }
                } else {
                    dataHelper.requestAllProfileParts(model.uid, isPage, headerResponse, visitorResponse, feedPageResponse, coverResponse, photosResponse, profileResponse);
                }
            } else {
                dataHelper.requestAllProfileParts(model.uid, isPage, headerResponse, visitorResponse, feedPageResponse, coverResponse, photosResponse, profileResponse);
            }
        } else {
            dataHelper.requestAllProfileParts(model.uid, isPage, headerResponse, visitorResponse, feedPageResponse, coverResponse, photosResponse, profileResponse);
        }
        titleBarLayout.getLocationOnScreen(titleBarLocation);
        avatarView.getLocationOnScreen(headLocation);
        tabScroll.getLocationOnScreen(scrollLocation);
        locationY = titleBarLocation[1];
        int[] location = titleBarLocation;
    }

    @Override
    public final void onGetCover(String path) {
        if (this.coverTool == null) {
            this.coverTool = new CoverTool();
        }
        coverPath = this.coverTool.compressImageToCache(path, true);
        uiHandler.sendEmptyMessage(8);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomLayout.getVisibility() == View.VISIBLE) {
            new RenrenConceptDialog.Builder(getActivity()).setMessage("\u662f\u5426\u53d6\u6d88\u7f16\u8f91")
                    .setPositiveButton("\u662f", new UserFragment$43(this))
                    .setNegativeButton("\u5426", new UserFragment$42(this)).create().show();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public final void buildState() {
        if (feedEvents != null) {
            feedEvents.clear();
        }
        if (menuHelper != null) {
            menuHelper = null;
        }
        if (model != null && model.photoInfo != null) {
            model.photoInfo.photos.clear();
        }
    }

    @Override
    public final void onModeChanged() {
        if (resumed) {
            runOnUiThread2(new UserFragment$45(this));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
    }

    @Override
    public final void onLoadMore() {
        isRefreshing = false;
        isLoadingMore = true;
        String message = "on more pageSize " + pageIndex;
        ProfileDataHelper.requestFriendFeed(model.uid, pageIndex, 20, feedPageResponse, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Receivers are registered again only after a pause has unregistered them; then the base
        // title bar is hidden.
        if (receiversPaused && activity != null) {
            registerReceivers();
            receiversPaused = false;
        }
        setTitlebarVisible(false);
        // Inside the desktop activity the tab bar should show unless bottomLayout is visible. It
        // is changed only when that value differs from onHideInfo() and no cover edit is active.
        // For example, a visible bottomLayout gives false, and if onHideInfo() returns true with
        // no edit active, the tab bar is hidden.
        if (getActivity() instanceof NewDesktopActivity) {
            boolean tabBarVisible;
            if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
                tabBarVisible = false;
            } else {
                tabBarVisible = true;
            }
            if (tabBarVisible != ((NewDesktopActivity) getActivity()).onHideInfo() && !isTabBarLocked()) {
                ((NewDesktopActivity) getActivity()).setTabBarVisible(tabBarVisible);
            }
        }
        if (newsfeedAdapter != null) {
            newsfeedAdapter.notifyDataSetChanged();
        }
        // Overrides the guestbook row set in initTitleViews, showing it only with the plugin
        // enabled and isPage false.
        if (isPluginEnabled() && !isPage) {
            guestbookEntry.setVisibility(View.VISIBLE);
        } else {
            guestbookEntry.setVisibility(View.GONE);
        }
        // The desktop guide needs the own profile, a desktop opening and an unset shown flag. The
        // flag is stored only when showGuidePage returns true, so a guide that was not shown is
        // tried again on the next resume.
        if (isSelf && from != null && from.equals(desktopFrom) && !SettingManager.getInstance().isDesktopGuideShown()
                && getActivity().showGuidePage(R.drawable.guide_skin_setting)) {
            SettingManager.getInstance().setDesktopGuideShown(true);
        }
    }

    @Override
    public final void onLeave() {
        super.onLeave();
        // Cancels any pending message 8, hides the keyboard, stops mode callbacks and saves the
        // current image mode so onEnter can restore it.
        uiHandler.removeMessages(8);
        Methods.hideInputMethod();
        resumed = false;
        NewsFeedImageController.getInstance().removeModeListener(this);
        SettingManager.getInstance().setNewsfeedImageMode(NewsFeedImageController.getInstance().getCurrentImageMode());
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // Registers for mode callbacks, then restores the saved image mode unless it is -1 or
        // already current.
        resumed = true;
        NewsFeedImageController.getInstance().setModeListener(this);
        int imageMode = SettingManager.getInstance().getNewsfeedImageMode();
        if (imageMode != -1 && NewsFeedImageController.getInstance().getCurrentImageMode() != imageMode) {
            NewsFeedImageController.getInstance().setImageMode(imageMode);
        }
    }

    public final void scrollToTop() {
        // Does nothing before listView exists. Otherwise it jumps to the first row and starts a
        // refresh.
        if (listView != null) {
            listView.setSelection(0);
            listView.startRefresh();
        }
    }

    /**
     * relation is always set to 2 here. A missing "from" argument becomes "default", so later
     * equals checks never see null.
     */
    @Override
    protected final void initData() {
        Bundle arguments = this.arguments;
        if (arguments != null) {
            // getLong returns 0 when uid is missing. show always sets both keys and gives a
            // non-null name.
            model.uid = arguments.getLong("uid");
            model.userName = arguments.getString("name");
            model.relation = 2;
            String flag = arguments.getString("from");
            from = flag == null ? "default" : flag;
        }
    }

    /**
     * isSelf compares the uid against Variables.userId, and isPage comes from
     * Methods.isLegacyUserId. View setup and loading branch on both, and both stay false until
     * this runs. The upload-effect receiver is registered only for the own profile.
     */
    @Override
    protected final void initProfileState() {
        isSelf = Variables.userId == model.uid;
        isPage = Methods.isLegacyUserId(model.uid);
        profileUpload = new ProfileUpload(activity);
        profileUpload.setOnGetCoverListener(this);
        // Same receivers as registerReceivers. receiversPaused is still false, so the first
        // onResume does not register them a second time.
        deleteFeedReceiver = new UserFragment$2(this);
        updateFeedReceiver = new UserFragment$3(this);
        headChangeReceiver = new UserFragment$4(this);
        miniFeedReceiver = new UserFragment$5(this);
        if (isSelf) {
            uploadEffectReceiver = new UserFragment$6(this);
            activity.registerReceiver(uploadEffectReceiver, new IntentFilter("com.meltavex.moible.android.ui.uploadphotoeffect"));
        }
        activity.registerReceiver(deleteFeedReceiver, new IntentFilter("com.meltavex.concept.android.DELETE_FEED_ACTION"));
        activity.registerReceiver(updateFeedReceiver, new IntentFilter("com.meltavex.concept.android.UPDATE_FEED_ACTION"));
        activity.registerReceiver(headChangeReceiver, signatureFilter);
        activity.registerReceiver(miniFeedReceiver, new IntentFilter("com.meltavex.concept.android.MINI_FEED_TO_TALK_ACTION"));
    }

    @Override
    protected final void initScrollListener() {
        listView.setOnScrollListener(new UserFragment$41(this));
    }

    @Override
    protected final void initTitleViews() {
        // When opened from the desktop, the back button is hidden.
        if (from.equals(desktopFrom)) {
            backImage.setVisibility(View.GONE);
        }
        // Inflates the header and themes its background. Every later findViewById in this method
        // reads from this header.
        headerView = (ViewGroup) View.inflate(activity, R.layout.vc_0_0_1_profile_newcover_header, null);
        ThemeManager.getInstance().applyToView(headerView, "setBackgroundColor", R.color.header_background, Integer.TYPE);
        coverView = (CoverViewV2) headerView.findViewById(R.id.cover);
        editCancelView = headerView.findViewById(R.id.covercancel);
        editConfirmView = headerView.findViewById(R.id.coveruse);
        coverMenuButton = headerView.findViewById(R.id.header_menu);
        tabScroll = (HorizontalScrollView) headerView.findViewById(R.id.hmenu);
        avatarView = (RoundedImageView) headerView.findViewById(R.id.head);
        avatarView.setImageResource(R.drawable.common_default_head);
        nameView = (TextView) headerView.findViewById(R.id.name);
        blacklistLabel = (TextView) headerView.findViewById(R.id.relation);
        infoLine = (TextView) headerView.findViewById(R.id.network);
        regionText = (TextView) headerView.findViewById(R.id.region);
        constellationText = (TextView) headerView.findViewById(R.id.deadvisit);
        ageText = (TextView) headerView.findViewById(R.id.fanscount);
        ageRow = (LinearLayout) headerView.findViewById(R.id.fanslayout);
        signatureLayout = (LinearLayout) headerView.findViewById(R.id.siglayout);
        followLayout = (LinearLayout) headerView.findViewById(R.id.leftActionLayout);
        chatLayout = (LinearLayout) headerView.findViewById(R.id.rightActionLayout);
        followIcon = (ImageView) headerView.findViewById(R.id.leftActionIcon);
        chatIcon = (ImageView) headerView.findViewById(R.id.rightActionIcon);
        followLabel = (TextView) headerView.findViewById(R.id.leftActionText);
        chatLabel = (TextView) headerView.findViewById(R.id.rightActionText);
        rightIcon = (ImageView) headerView.findViewById(R.id.back);
        leftIcon = (ImageView) headerView.findViewById(R.id.menu);
        signatureView = (MoreTextView) headerView.findViewById(R.id.signature);
        ImageView layoutImg = (ImageView) headerView.findViewById(R.id.signature_icon);
        ThemeManager.getInstance().applyToView(layoutImg, "setImageDrawable", R.drawable.profile_qianming, Drawable.class);
        progressBar = (ProgressBar) headerView.findViewById(R.id.profile_loading);
        sharedFriendsSection = (RelativeLayout) headerView.findViewById(R.id.strangesharedf);
        sharedFriendsGrid = (EqualSpaceLayout) headerView.findViewById(R.id.strangersharedfg);
        sharedFriendsTitle = (TextView) headerView.findViewById(R.id.stangersharedt);
        sharedFriendsAdapter = new SharedFriendsAdaper(sharedFriendsGrid, activity, model.uid);
        friendsSectionHeader = (RelativeLayout) headerView.findViewById(R.id.visitedlayout);
        titleText = (TextView) headerView.findViewById(R.id.visitorcount);
        latePhotoSection = (RelativeLayout) headerView.findViewById(R.id.photolayout);
        // latePhotoAdapter, visitorAdapter and groupsAdapter stay null when isPage is true, so
        // code that uses them must stay on the non-page side, as the person branch in refreshData
        // does.
        if (isPage) {
            headLayout = (LinearLayout) headerView.findViewById(R.id.page_chat_group_info);
            headImage = (AutoAttachRecyclingImageView) headerView.findViewById(R.id.chat_group_head_img);
            headName = (TextView) headerView.findViewById(R.id.group_name);
            headSubtitle = (TextView) headerView.findViewById(R.id.group_intro);
            headButton = (Button) headerView.findViewById(R.id.apply_in);
        } else {
            visitorGrid = (EqualSpaceLayout) headerView.findViewById(R.id.visitors);
            visitorAdapter = new VisitorAdapter(visitorGrid, activity, model.uid);
            latePhotoGrid = (EqualSpaceLayout) headerView.findViewById(R.id.photos);
            latePhotoAdapter = new LatePhotoAdapter(latePhotoGrid, activity, model.uid, model.userName);
            groupSection = (RelativeLayout) headerView.findViewById(R.id.mygroupslayout);
            groupGrid = (EqualSpaceLayout) headerView.findViewById(R.id.mygroup);
            groupsAdapter = new GroupsAdapter(groupGrid, activity, model.uid, model.userName);
            groupTitle = (TextView) headerView.findViewById(R.id.mygrouptext);
            groupsButton = (Button) headerView.findViewById(R.id.groupbtn);
            groupsButton.setOnClickListener(new UserFragment$7(this));
        }
        // The own profile opened from the desktop swaps in settings icons with UserFragment$8 and
        // $9. The own profile opened elsewhere shows only back. Other profiles show both header
        // icons, whose listeners refreshHeader sets later.
        if (isSelf) {
            if (from.equals(desktopFrom)) {
                rightIcon.setVisibility(View.GONE);
                leftIcon.setImageResource(R.drawable.common_btn_setting);
                moreImage.setImageResource(R.drawable.common_btn_setting);
                leftIcon.setOnClickListener(new UserFragment$8(this));
                moreImage.setOnClickListener(new UserFragment$9(this));
            } else {
                leftIcon.setVisibility(View.GONE);
                moreImage.setVisibility(View.GONE);
                rightIcon.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.VISIBLE);
            }
        } else {
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
        }
        // Default cover until a coverInfo is parsed.
        coverView.setImageResource(R.drawable.profile_cover_default);
        // Same bindings and visibility rules as bindOptionViews.
        albumEntry = (LinearLayout) headerView.findViewById(R.id.info);
        logEntry = (LinearLayout) headerView.findViewById(R.id.album);
        friendsEntry = (LinearLayout) headerView.findViewById(R.id.friend);
        statusEntry = (LinearLayout) headerView.findViewById(R.id.status);
        shareEntry = (LinearLayout) headerView.findViewById(R.id.blog);
        visitorEntry = (LinearLayout) headerView.findViewById(R.id.collection);
        collectionEntry = (LinearLayout) headerView.findViewById(R.id.share);
        photoEntry = (LinearLayout) headerView.findViewById(R.id.gossip);
        photoArrow = (ImageView) headerView.findViewById(R.id.gossipdivider);
        guestbookEntry = (LinearLayout) headerView.findViewById(R.id.pagefriend);
        pageEntry = (LinearLayout) headerView.findViewById(R.id.menuvisitorlayout);
        pageArrow = (ImageView) headerView.findViewById(R.id.menuvisitordivider);
        logCount = (TextView) headerView.findViewById(R.id.profile_blog_count);
        albumCount = (TextView) headerView.findViewById(R.id.profile_album_count);
        statusCount = (TextView) headerView.findViewById(R.id.profile_status_count);
        collectionCount = (TextView) headerView.findViewById(R.id.profile_collection_count);
        friendCount = (TextView) headerView.findViewById(R.id.profile_friend_count);
        shareCount = (TextView) headerView.findViewById(R.id.profile_share_count);
        guestbookCount = (TextView) headerView.findViewById(R.id.profile_gossip_count);
        lastVisitView = (TextView) headerView.findViewById(R.id.profile_menuvisitor_count);
        if (isPage) {
            photoEntry.setVisibility(View.VISIBLE);
            photoArrow.setVisibility(View.VISIBLE);
            friendsEntry.setVisibility(View.GONE);
        } else {
            if (!isSelf) {
                pageArrow.setVisibility(View.VISIBLE);
                pageEntry.setVisibility(View.VISIBLE);
            }
            if (isPluginEnabled()) {
                guestbookEntry.setVisibility(View.VISIBLE);
            }
        }
        if (!isSelf) {
            visitorEntry.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initListeners() {
        rightIcon.setOnClickListener(new UserFragment$10(this));
        albumClick = new UserFragment$11(this);
        logClick = new UserFragment$12(this);
        guestbookClick = new UserFragment$13(this);
        friendsClick = new UserFragment$14(this);
        statusClick = new UserFragment$15(this);
        shareClick = new UserFragment$16(this);
        visitorClick = new UserFragment$17(this);
        collectionClick = new UserFragment$18(this);
        headClick = new UserFragment$19(this);
        coverClick = new UserFragment$20(this);
        photoClick = new UserFragment$21(this);
        pageClick = new UserFragment$22(this);
    }

    @Override
    protected final void refreshHeader() {
        albumEntry.setOnClickListener(albumClick);
        logEntry.setOnClickListener(logClick);
        friendsEntry.setOnClickListener(friendsClick);
        statusEntry.setOnClickListener(statusClick);
        shareEntry.setOnClickListener(shareClick);
        collectionEntry.setOnClickListener(collectionClick);
        photoEntry.setOnClickListener(photoClick);
        visitorEntry.setOnClickListener(visitorClick);
        pageEntry.setOnClickListener(pageClick);
        guestbookEntry.setOnClickListener(guestbookClick);
        coverView.setOnClickListener(coverClick);
        avatarView.setOnClickListener(headClick);
        editConfirmView.setOnClickListener(new UserFragment$23(this));
        editCancelView.setOnClickListener(new UserFragment$24(this));
        if (!isSelf) {
            leftIcon.setOnClickListener(new UserFragment$25(this));
            moreImage.setOnClickListener(new UserFragment$26(this));
        }
    }

    @Override
    protected final void refreshData() {
        // Keeps one MenuHelper at a time. It is built when missing, on the first call or after
        // buildState, and otherwise refreshed with the current model.
        if (menuHelper == null) {
            menuHelper = new MenuHelper(activity, model, isPage, this);
        } else {
            menuHelper.refreshMenu(model);
        }
        // The block below matches refreshHeaderViews.
        updateTitleText();
        if (model != null) {
            LoadOptions options = new LoadOptions();
            int size = getResources2().getDimensionPixelSize(R.dimen.vc_0_0_1_HEAD_SIZE_80);
            options.setTargetSize(size, size);
            options.loadingResId = R.drawable.common_default_head;
            options.failResId = R.drawable.common_default_head;
            if (isSelf) {
                if (model.isDefaultHead == 1) {
                    avatarView.loadImage("", options, null);
                    avatarView.setImageDrawable(getResources2().getDrawable(R.drawable.common_default_head_upload));
                } else {
                    avatarView.loadImage(model.headUrl, options, null);
                }
            } else {
                avatarView.loadImage(model.headUrl, options, null);
            }
            if (isSelf) {
                if (TextUtils.isEmpty(Variables.headUrl)) {
                    broadcastHeadChange();
                } else if (!model.headTinyUrl.equals(Variables.headUrl)) {
                    Variables.headUrl = model.headUrl;
                    broadcastHeadChange();
                }
            }
        }
        if (!TextUtils.isEmpty(model.userSign)) {
            signatureInfo = new SignatureInfo();
            signatureInfo.parseFromJson(model.userSign);
            showSignature();
        }
        albumCount.setText("\u76f8\u518c " + model.albumCount);
        logCount.setText("\u65e5\u5fd7 " + model.blogCount);
        statusCount.setText("\u72b6\u6001 " + model.statusCount);
        shareCount.setText("\u5206\u4eab " + model.shareCount);
        collectionCount.setText("\u6536\u85cf " + model.collectionCount);
        friendCount.setText("\u597d\u53cb " + model.friendCount);
        if (!isSelf && !isPage) {
            lastVisitView.setText("\u6700\u8fd1\u6765\u8bbf" + formatCount(model.visitorCount));
        }
        if (isPage) {
            guestbookCount.setText("\u7559\u8a00" + formatCount(model.gossipCount));
        }
        // Layout-specific part: with isPage set the bindPageInfo steps run, otherwise the
        // bindUserInfo steps run.
        if (isPage) {
            String userName = model.userName;
            nameView.setText(userName);
            ageRow.setVisibility(View.VISIBLE);
            ageText.setText(formatCount(model.age));
            setDrawableWithTheme(constellationText, R.drawable.profile_ic_fans);
            String statusText = model.classification;
            if (!TextUtils.isEmpty(statusText)) {
                infoLine.setText(statusText);
                setDrawableWithTheme(infoLine, R.drawable.profile_ic_leixing);
                infoLine.setVisibility(View.VISIBLE);
            } else {
                infoLine.setVisibility(View.GONE);
            }
            if (!isSelf && !model.isFriend) {
                followLayout.setVisibility(View.VISIBLE);
                followLabel.setText("\u5173\u6ce8");
                followIcon.setImageResource(R.drawable.common_btn_addfreind);
                followLayout.setEnabled(true);
                followLayout.setOnClickListener(new UserFragment$38(this));
            }
            if (!isSelf) {
                chatLayout.setVisibility(View.VISIBLE);
                chatLabel.setText("\u7559\u8a00");
                chatIcon.setImageResource(R.drawable.profile_ic_xiaoliuyan);
                chatLayout.setOnClickListener(new UserFragment$39(this));
                if (model.isFriend) {
                    followLayout.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) chatLayout.getLayoutParams()).setMargins(0, 0, 0, Methods.dpToPx(10));
                } else {
                    followLayout.setVisibility(View.VISIBLE);
                    followLabel.setTextColor(-1);
                    followLabel.setText("\u5173\u6ce8");
                    followIcon.setImageResource(R.drawable.common_btn_addfreind);
                    followLayout.setOnClickListener(new UserFragment$40(this));
                }
            }
        } else {
            String userName = model.userName;
            nameView.setText(userName);
            updateRelationLabel();
            String description = "";
            if (!TextUtils.isEmpty(model.workplaceInfo)) {
                WorkInfo workInfo = new WorkInfo();
                workInfo.loadFromJson(model.workplaceInfo);
                if (workInfo.works.size() > 0) {
                    description = workInfo.getFirstWorkplace();
                }
            }
            if (TextUtils.isEmpty(description)) {
                if (!TextUtils.isEmpty(model.schoolList)) {
                    NewSchoolInfo schoolInfo = new NewSchoolInfo();
                    schoolInfo.parseJson(model.schoolList);
                    if (schoolInfo.schools.size() > 0) {
                        String schoolText = schoolInfo.getFirstSchoolName();
                        if (!TextUtils.isEmpty(schoolText)) {
                            infoLine.setVisibility(View.VISIBLE);
                            infoLine.setText(schoolText);
                            setDrawableWithTheme(infoLine, R.drawable.profile_xuexiao);
                        } else {
                            infoLine.setCompoundDrawables(null, null, null, null);
                            infoLine.setVisibility(View.GONE);
                        }
                    } else {
                        infoLine.setVisibility(View.GONE);
                        infoLine.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    infoLine.setVisibility(View.GONE);
                    infoLine.setCompoundDrawables(null, null, null, null);
                }
            } else {
                infoLine.setVisibility(View.VISIBLE);
                infoLine.setCompoundDrawables(null, null, null, null);
                infoLine.setText(description);
            }
            String region = "";
            if (!TextUtils.isEmpty(model.regionInfo)) {
                RegionInfo regionInfo = new RegionInfo();
                regionInfo.parseString(model.regionInfo);
                region = (regionInfo.provinceName + " " + regionInfo.cityName).trim();
            }
            if (TextUtils.isEmpty(region)) {
                region = (model.homeProvince == null ? "" : model.homeProvince) + " " + (model.homeCity == null ? "" : model.homeCity);
            }
            if (!TextUtils.isEmpty(region.trim())) {
                regionText.setVisibility(View.VISIBLE);
                regionText.setText(region.trim());
                setDrawableWithTheme(regionText, R.drawable.profile_weizhi);
            } else {
                regionText.setVisibility(View.GONE);
            }
            if (!isSelf) {
                chatLayout.setVisibility(View.VISIBLE);
                chatIcon.setImageResource(R.drawable.group_ic_chat);
                chatLabel.setText("\u804a\u5929");
                chatLayout.setOnClickListener(new UserFragment$36(this));
                followLayout.setEnabled(true);
                if (model.relation == 2) {
                    followLayout.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) chatLayout.getLayoutParams()).setMargins(0, 0, 0, Methods.dpToPx(10));
                } else if (model.relation == 3) {
                    followLayout.setVisibility(View.VISIBLE);
                    followLabel.setText("\u52a0\u4e3a\u597d\u53cb");
                    followLabel.setTextColor(-1);
                    followIcon.setImageResource(R.drawable.group_ic_addgroup);
                    followLayout.setOnClickListener(new UserFragment$37(this));
                }
            }
            if (model.photoInfo != null && !isSelf) {
                if (model.relation == 2) {
                    if (model.photoInfo.photos.size() > 0) {
                        latePhotoSection.setVisibility(View.VISIBLE);
                        latePhotoAdapter.setItems(model.photoInfo.photos);
                    }
                } else {
                    latePhotoSection.setVisibility(View.GONE);
                }
            } else {
                latePhotoSection.setVisibility(View.GONE);
            }
            if (!isSelf && model.relation != 2) {
                ServiceProvider.getMutualFriends(model.uid, 10, mutualResponse, false);
            } else {
                sharedFriendsSection.setVisibility(View.GONE);
            }
        }
        // Same cover parsing as applyCover: an empty coverInfo or malformed JSON leaves the existing
        // cover.
        if (!TextUtils.isEmpty(model.coverInfo)) {
            try {
                this.coverModel = new CoverModel(new JSONObject(model.coverInfo));
                coverView.setCoverInfo(this.coverModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Ends by attaching the listeners as refreshHeader does.
        albumEntry.setOnClickListener(albumClick);
        logEntry.setOnClickListener(logClick);
        friendsEntry.setOnClickListener(friendsClick);
        statusEntry.setOnClickListener(statusClick);
        shareEntry.setOnClickListener(shareClick);
        collectionEntry.setOnClickListener(collectionClick);
        photoEntry.setOnClickListener(photoClick);
        visitorEntry.setOnClickListener(visitorClick);
        pageEntry.setOnClickListener(pageClick);
        guestbookEntry.setOnClickListener(guestbookClick);
        coverView.setOnClickListener(coverClick);
        avatarView.setOnClickListener(headClick);
        editConfirmView.setOnClickListener(new UserFragment$23(this));
        editCancelView.setOnClickListener(new UserFragment$24(this));
        if (!isSelf) {
            leftIcon.setOnClickListener(new UserFragment$25(this));
            moreImage.setOnClickListener(new UserFragment$26(this));
        }
    }

    @Override
    public final void onRefreshStart() {
        // Marks a refresh so the first reply clears the old feed, restarts at page 1 and requests
        // every profile part again, even on the own profile where loadProfile could have used the
        // cache.
        isRefreshing = true;
        isLoadingMore = false;
        pageIndex = 1;
        dataHelper.requestAllProfileParts(model.uid, isPage, headerResponse, visitorResponse, feedPageResponse, coverResponse, photosResponse, profileResponse);
    }
}
