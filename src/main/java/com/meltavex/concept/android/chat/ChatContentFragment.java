/*
 * Runs one chat conversation, single or group, on screen. It inflates the message list, the text
 * bar, the emoji and "more" panels, the hold-to-talk mic and the title-bar views, and restores the
 * per-session draft and input mode kept in static maps. History comes from the local DAOs and from
 * pull-down paging of MESSAGE_PAGE_SIZE items; this fragment is passed as the IGetHistoryMessage
 * listener, and results are applied on the UI thread. Each outgoing message is built as a
 * MessageHistory marked SEND_ING, wrapped in a ChatMessageModel, added to the adapter at once and
 * then handed to a DBEvent task or a send callback; the static resend helpers rebuild a model per
 * message type the same way. Receivers registered in onCreate let other screens push images,
 * cards, POIs and notices into the open chat, and onDestroy unregisters them, saves state and
 * stops the thread in run, which polls while a bottom panel is open and otherwise waits on lock
 * until notifyWorker.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.concept.android.chat.utils.ChatPublisherComponent;
import com.meltavex.concept.android.chat.utils.CoolEmotionSendImpl;
import com.meltavex.concept.android.chat.utils.ImageSendImpl;
import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.chat.utils.PoiSendImpl;
import com.meltavex.concept.android.chat.utils.SecretImageSendImpl;
import com.meltavex.concept.android.chat.utils.SecretPopView;
import com.meltavex.concept.android.chat.utils.TextSendImpl;
import com.meltavex.concept.android.chat.utils.VoiceSendImpl;
import com.meltavex.concept.android.chat.utils.VoiceUploadResponse;
import com.meltavex.concept.android.friends.AddFriendAction;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.lbsgroup.activities.ActivityDataWapper;
import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupProfileUtil;
import com.meltavex.concept.android.network.talk.actions.IGetHistoryMessage;
import com.meltavex.concept.android.network.talk.actions.MessageUtils;
import com.meltavex.concept.android.network.talk.actions.SessionRecevier;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.SingleDao;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.utils.L;
import com.meltavex.concept.android.network.talk.xmpp.node.AppMsg;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.network.talk.xmpp.node.GroupFeed;
import com.meltavex.concept.android.sensor.SpeakerEarcapSwitcher;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.GifView;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent.CoolEmotionSelectListener;
import com.meltavex.concept.android.ui.emotion.common.EmotionService;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.mobile.android.voice.VoiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

@BackTop(value = "returnTop")
public class ChatContentFragment extends BaseFragment
        implements
        SensorEventListener,
        SendChatStatusReceiver$SetFlipperHeadModeListener,
        IGetHistoryMessage,
        EmotionComponent.CoolEmotionSelectListener,
        OnPullDownListener,
        Runnable {
    /**
     * onActivityResult handles only this request code; the returned intent carries "doodle_path"
     * and "doodle_livetime".
     */
    private static final int DOODLE_REQUEST_CODE = 1001;
    private static String LOG_TAG = "ChatContentFragment";
    /**
     * Page size for every history read: loadLocalHistory, onRefresh and loadMoreHistory each fetch
     * at most this many messages at a time.
     */
    private static int MESSAGE_PAGE_SIZE = 15;
    /**
     * Start and end of voice playback; both actions go into one IntentFilter registered for
     * playReceiver in onCreate.
     */
    private static String PLAY_START_ACTION = "play_start";
    private static String PLAY_END_ACTION = "play_end";
    /**
     * Received by finishReceiver, registered in onCreate.
     */
    private static String FINISH_SELF_ACTION = "chatcontentfragment_finish_self_action";
    /**
     * Received by softMessageReceiver.
     */
    private static String SOFT_MESSAGE_ACTION = "com.meltavex.concept.chat_soft_message_action";
    /**
     * These three actions share one IntentFilter with LBS_GROUP_ACTIVITY_ACTION, so
     * lbsActivityReceiver gets all four.
     */
    private static String GROUP_FILL_MEMBER_ACTION = "com.meltavex.concept.group_fill_notification_member";
    private static String GROUP_FILL_UPLOAD_PHOTO_ACTION = "com.meltavex.concept.group_fill_notification_uploadphoto";
    private static String GROUP_FILL_SHARE_ACTION = "com.meltavex.concept.group_fill_notification_share";
    /**
     * Received by imagePathReceiver.
     */
    private static String CHAT_IMAGE_PATH_ACTION = "com.meltavex.concept.chat_image_path_action";
    private static String LBS_GROUP_ACTIVITY_ACTION = "com.meltavex.concept.lbsgroup.activity";
    /**
     * Sent by sendBusinessCardBroadcast and received by businessCardReceiver, so any code can hand
     * a card to a chat screen that is alive at the time.
     */
    private static String BUSINESS_CARD_ACTION = "com.meltavex.concept.chat_business_card_action";
    private static String RECOMMEND_GROUP_CARD_ACTION = "com.meltavex.concept.recommend_group_card_action";
    private static final int LAYOUT_FLAG_PRIMARY = 17052433;
    private static final int LAYOUT_FLAG_SECONDARY = 17052416;

    private static final int ICON_ID_PRIMARY = 414744;
    private static final int ICON_ID_SECONDARY = 414720;
    private static final int ICON_ID_TERTIARY = 414721;
    private static final int ICON_ID_QUATERNARY = 414722;
    /**
     * Received by poiReceiver.
     */
    private static String POI_ACTION = "com.meltavex.concept.chat_poi_action";

    private static String sCurrentActionName;
    private static int sRequestCodeA = 11;
    private static int sRequestCodeB = 12;
    private static int sRequestCodeC = 13;
    private static int sRequestCodeD = 14;

    private static boolean sAudioPlaying;
    private static boolean sNeedRefresh;
    /**
     * Built once when the class is initialized, so it keeps whatever Variables.userId held at that
     * moment; a later change of user does not alter it.
     */
    public static String NEWEST_ACTIVITIES_KEY = "newestactivities"
            + Variables.userId;

    public static boolean sIsTyping = false;

    /**
     * Draft text per conversation, keyed by the session id followed by the ChatAction name;
     * session 42 in NORMAL_MESSAGE mode gives "42NORMAL_MESSAGE". onDestroy writes it and
     * createContentView puts it back into the edit field. Because it is static, it outlives the
     * fragment but not the process.
     */
    public static HashMap<String, String> sDraftMap = new HashMap<String, String>();

    /**
     * Input mode per conversation, under the same key as sDraftMap. false means the hold-to-talk
     * panel was showing when the fragment was destroyed, true means the text bar was, and a
     * missing key keeps the default text bar.
     */
    protected static HashMap<String, Boolean> sEmotionVisibilityMap = new HashMap<String, Boolean>();

    /**
     * Raw list of ActivityDataWapper entries shared by all instances; removeActivityData drops one
     * entry by activity id.
     */
    public static ArrayList sActivityDataList = new ArrayList();

    /**
     * Public so other screens can build the intent; registered for groupCardReceiver in onCreate.
     */
    public static String GROUP_CARD_SEND_ACTION = "com.meltavex.concept.ChatContentFragment.gourp_card_send_to_current_group";

    /**
     * 152 dp turned into pixels with the application's display metrics when the class loads; at a
     * density of 2.0 this is 304 px. Width and height are passed to AudioChatMic for the recording
     * popup.
     */
    private static int sMicWidth = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 152, RenrenApplication.getApplication()
                    .getResources().getDisplayMetrics());
    private static int sMicHeight = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 152, RenrenApplication.getApplication()
                    .getResources().getDisplayMetrics());
    /**
     * The group room for group chats. buildMessageHistory and the prepare methods attach it to
     * GROUP messages, loadLocalHistory reads group history by it, and checkFreshManGroup retries
     * while it is still null.
     */
    Room room;
    /**
     * 聊天的对方
     */
    Contact contact;
    /**
     * 聊天自己
     */
    Contact selfContact;
    /**
     * Message passed in the "toSendMessage" argument, read in onCreate and setIntent.
     */
    MessageHistory toSendMessage;

    /**
     * Set when a voice recording is released to be sent; the encoder's end reads it.
     */
    boolean sendingInProgress;
    long lastMessageTime;
    private Thread workerThread;
    /**
     * Bottom-bar overlay, made visible in createContentView and recoloured with chat_overlay on
     * each onResume; the null check there covers a resume before the view exists.
     */
    private View rootOverlay;
    /**
     * Bottom "more" publisher. createContentView sets it up for the plain session source, and
     * checkFreshManGroup sets it up again for FRESH_MAN_GROUP once it finds such a room.
     */
    private ChatPublisherComponent publisher;
    /**
     * Hold-to-talk panel; when visible it replaces the text bar. Its visibility is what
     * isInputPanelShown reports and what onDestroy saves into sEmotionVisibilityMap.
     */
    LinearLayout hiddenPanel;

    private View touchArea; // 按下说话区域
    /**
     * "speaker_phone_state" preferences, opened in onCreate; createContentView reads from them, so
     * onCreate must run first.
     */
    private SharedPreferences speakerPrefs;
    /**
     * Built lazily by bindTitleBar; onConnectionStateChanged does nothing until it exists.
     */
    private SendChatStatusReceiver$FlipperHeadModeStrategy flipperHeadStrategy;
    /**
     * Created in onCreate with this fragment as its listener, and passed to unregisterReceiver in
     * onDestroy.
     */
    private SendChatStatusReceiver statusReceiver;
    EmotionComponent emotionComponent;
    private LinearLayout titleBarLayout;
    /**
     * Created in createTitleView when null and handed to the strategy in bindTitleBar. The
     * strategy is built only once, so the views it gets are the ones these fields hold at that
     * first call.
     */
    TextView sessionTitleView;

    View titleRightView;
    private View rightBarView;
    /**
     * statusIcon and notificationIcon are created in createRightView. updateTitleIcons
     * dereferences both, and createRightView calls it only after they are set.
     */
    private ImageView statusIcon;
    private ImageView notificationIcon;
    private LinearLayout rightBarLayout;
    ImageView secondaryIcon;
    SpeakerEarcapSwitcher earcapSwitcher;
    /**
     * Built in onCreate rather than at field initialization, unlike the receivers declared further
     * down.
     */
    private BroadcastReceiver playReceiver;
    private View micView;
    private int[] micPosition;
    int touchStartX;
    int touchStartY;
    int touchMoveCount;
    /**
     * Set from getActivity() in onCreate; receivers, preferences, views and orientation changes
     * all go through it.
     */
    protected BaseActivity activity;
    boolean isRecording;
    ChatListView chatListView; // 消息列表
    LinearLayout inputBarLayout; // 输入菜单
    ViewGroup parentGroup;
    RelativeLayout emotionPanel; // 表情菜单
    /**
     * Defaults to SINGLE and is replaced by MessageSource.valueOf of the "sessionType" argument
     * when present. The adapter, the publisher and the DAO choice all read it, so it must be set
     * before createContentView runs.
     */
    MessageSource sessionSource = MessageSource.SINGLE; // 消息源类型
    /**
     * Emptied in onDestroy.
     */
    List messages = new ArrayList();
    int maxMessageCount = 10000;
    /**
     * Passed to the title strategy in bindTitleBar.
     */
    Handler uiHandler = new ChatContentFragment$1(this);
    AudioChatChangeByPadLayout rootLayout = null;
    EditText inputEditText = null; // 输入框
    Button sendButton = null;
    ImageButton emotionButton = null; // 表情开关
    ImageButton keyboardButton = null; // 键盘开关
    InputMethodManager inputMethodManager = null;
    boolean isHidden = false;
    int scrollPosition = 0;
    /**
     * 0 when the "sessionId" argument is missing. It keys the adapter, the Variables.sessionMap
     * entry and the draft maps.
     */
    long sessionId = 0;
    /**
     * Falls back to the conversation_default_name string when the argument is empty or absent.
     */
    String sessionName = "";
    /**
     * Monitor shared by run, waitWorker and notifyWorker; the zero-length array serves only as an
     * object to synchronize on.
     */
    private byte[] lock = new byte[0];
    /**
     * Set by onDestroy and by stopWorker before notifyWorker is called, so the worker thread
     * leaves its loop after waking.
     */
    private boolean stopped = false;
    /**
     * The "more" panel (chat_publisher_layout). Together with emotionPanel, its visibility drives
     * loadData, the back key and hideBottomPanels.
     */
    public View bottomPanel = null;
    public ChatListAdapter chatAdapter = null;
    /**
     * Supplies the click, text-watch and focus listeners attached to the input bar in
     * createContentView and initEvents.
     */
    ChatContentFragment$ChatEvent chatEvent = new ChatContentFragment$ChatEvent(this);
    private ChatContentFragment$InputEvent inputEvent = new ChatContentFragment$InputEvent(this);

    // 按住说话
    AudioChatMic audioMic = null;

    long lastTouchTime = 0;

    /**
     * While true, the back key is consumed without action, and onPause ends the touch sequence by
     * replaying lastMotionEvent as ACTION_UP.
     */
    boolean isRecording2 = false;

    /**
     * Latest touch on the talk area. onPause reuses it as a synthetic ACTION_UP, so it has to be
     * set whenever isRecording2 is true.
     */
    MotionEvent lastMotionEvent = null;
    private View.OnTouchListener touchListener = null;

    boolean isPaused = false;
    /**
     * The orientation the activity had requested before onResume forced portrait; onStop puts it
     * back.
     */
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Part of every draft and input-mode key, and the mode forwardMessage requires
     * (FORWARD_MESSAGE). It is replaced by the "actionType" argument when present.
     */
    protected ChatAction chatAction = ChatAction.NORMAL_MESSAGE;

    Handler sendHandler = new TipHandler(this);
    /**
     * When true, onDestroy leaves Variables.sessionMap and Variables.chatState untouched.
     */
    protected boolean keepVariables = false;

    /**
     * The receivers declared here are created with the fragment but registered against the
     * activity only in onCreate.
     */
    private BroadcastReceiver finishReceiver = new FinishSelfReceiver(this);
    public long lastSendTime = 0;
    private BroadcastReceiver unreadReceiver = new SessionNoticeReceiver(this);
    private BroadcastReceiver lbsActivityReceiver = new ChatContentFragment$7(this);
    private BroadcastReceiver imagePathReceiver = new ChatContentFragment$8(this);
    private BroadcastReceiver businessCardReceiver = new ChatContentFragment$9(this);
    private BroadcastReceiver groupCardReceiver = new ChatContentFragment$10(this);
    private BroadcastReceiver poiReceiver = new ChatContentFragment$11(this);
    private BroadcastReceiver softMessageReceiver = new ChatContentFragment$12(this);
    Handler workHandler = new ChatContentFragment$17(this);
    /**
     * Returned by getDefaultClickListener and attached to the right title view in createRightView;
     * a subclass can override the getter to supply another listener.
     */
    protected View.OnClickListener defaultClickListener = new ChatSettingsClickListener(this);

    /**
     * 判断主视图是否是聊天面板
     */
    boolean isInputPanelShown() {
        return hiddenPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Switches from the "more" panel to the emotion panel and opens the default emoji tab.
     */
    void showEmotionPanel() {
        bottomPanel.setVisibility(View.GONE);
        emotionPanel.setVisibility(View.VISIBLE);
        EmotionComponent component = this.emotionComponent;
        ImageButton button = this.emotionButton;
        component.showDefaultTab();
        // The worker thread waits while no panel is open. Waking it here lets run see loadData()
        // return true and start polling.
        notifyWorker();
    }

    /**
     * Attaches the chatEvent listeners to the keyboard and emotion toggles and to the send button.
     * The edit field gets a text watcher, a focus listener and a click listener.
     */
    protected void initEvents() {
        keyboardButton.setOnClickListener(chatEvent.keyboardToggleListener);
        emotionButton.setOnClickListener(chatEvent.emotionToggleListener);
        sendButton.setOnClickListener(chatEvent.sendClickListener);
        inputEditText.addTextChangedListener(chatEvent.textWatcher);
        inputEditText.setOnFocusChangeListener(chatEvent.focusChangeListener);
        inputEditText.setOnClickListener(chatEvent.moreClickListener);
    }

    /**
     * Loads the page older than what is shown. With 30 messages listed, the history of the first
     * (oldest) one is the anchor and 30 is the offset. With an empty list, a ChatHistoryObtainer
     * stands in and the offset is 0. Results come back through this fragment's IGetHistoryMessage
     * methods.
     */
    private void loadMoreHistory() {
        if (!chatAdapter.messages.isEmpty()) {
            MessageUtils.INSTANCE.loadHistoryMessages(
                    ((ChatMessageModel) chatAdapter.messages.get(0)).getHistory(), MESSAGE_PAGE_SIZE, this,
                    chatAdapter.messages.size());
        } else {
            MessageUtils.INSTANCE.loadHistoryMessages(new ChatHistoryObtainer(this), MESSAGE_PAGE_SIZE, this, 0);
        }
    }

    private void readPhoneState() {
        speakerPrefs.getBoolean("phone_state", true);
    }

    /**
     * Blocks the calling thread on lock until notifyWorker is called; an interrupt ends the wait
     * early, with only a printed stack trace.
     */
    private void waitWorker() {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is set before the wake-up so the worker sees it as soon as it leaves wait().
     */
    private void stopWorker() {
        stopped = true;
        notifyWorker();
    }

    /**
     * 唤醒等待中的后台线程
     */
    final void notifyWorker() {
        // notify, unlike notifyAll, wakes a single thread waiting on lock; a call made while no
        // thread is waiting has no later effect.
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Posts TitleResetRunnable to the application's main handler, so it runs on that handler's
     * thread whatever thread calls this method.
     */
    final void postHistoryUpdate() {
        RenrenApplication.getHandler().post(new TitleResetRunnable(this));
    }

    /**
     * Requests the room's members with $34 as the callback; room must be non-null, and its groupId
     * is converted to a long first.
     */
    private void requestGroupMembers() {
        ChatContentFragment$34 callback = new ChatContentFragment$34(this);
        ServiceProvider.getGroupMembers(callback, Long.valueOf(room.groupId).longValue(), false);
    }

    /**
     * 取出第一个成员的 is_group_admin 值,没有成员时为 0
     */
    static long parseGroupAdmin(JsonArray array) {
        // Trace: for [{"count":3,"member_list":[{"is_group_admin":1},…]}] the first object has a
        // non-zero count, so the first member's is_group_admin, 1, is returned; with "count" 0 the
        // member list is never read. The array must hold at least one object, and when count is
        // non-zero member_list must hold at least one member, or indexing the first element
        // throws.
        long isAdmin = 0L;
        JsonObject[] objects = new JsonObject[array.size()];
        array.copyInto(objects);
        JsonObject object = objects[0];
        if (object.getNum("count") != 0L) {
            JsonArray memberArray = object.getJsonArray("member_list");
            JsonObject[] members = new JsonObject[memberArray.size()];
            memberArray.copyInto(members);
            isAdmin = members[0].getNum("is_group_admin");
        }
        return isAdmin;
    }

    /**
     * Slot layout of a POI message: longitude as data0, latitude in data1, name in data2 and
     * address in data3, so anything that reads a POI record has to use this order. The model goes
     * into the adapter first, so the message shows at once in SEND_ING state; then PoiSendRequest
     * is posted to DBEvent.
     */
    void sendPoiMessage(double latitude, double longitude, String poiName, String poiAddress) {
        MessageHistory history = buildMessageHistory(sessionId, String.valueOf(longitude), MessageType.POI, 0,
                sessionSource);
        history.data1 = String.valueOf(latitude);
        history.data2 = poiName;
        history.data3 = poiAddress;
        ChatMessageModel model = new ChatMessageModel(history);
        chatAdapter.addMessage(model, true);
        DBEvent.post(new PoiSendRequest(this, null, history, model));
    }

    private void uploadSecretPhotoToChat(int liveTime, String path) {
        String message = "uploadSecretPhotoToChat " + liveTime + " path " + path;
        // A null or empty path is ignored; otherwise a SecretImageTask carrying the live time is
        // posted to DBEvent.
        if (!TextUtils.isEmpty(path)) {
            DBEvent.post(new SecretImageTask(this, null, liveTime, path));
        }
    }

    /**
     * Packs a card into a BUSINESS_CARD_ACTION broadcast with the extras card_uid, card_name,
     * card_headurl, card_desc, card_type and card_subtype; each registered businessCardReceiver
     * gets it. sendBusinessCard takes desc before headUrl, the reverse of this parameter order.
     */
    public static void sendBusinessCardBroadcast(long uid, String name, String headUrl, String desc, int type,
            int subType) {
        Intent intent = new Intent(BUSINESS_CARD_ACTION);
        intent.putExtra("card_uid", uid);
        intent.putExtra("card_name", name);
        intent.putExtra("card_headurl", headUrl);
        intent.putExtra("card_desc", desc);
        intent.putExtra("card_type", type);
        intent.putExtra("card_subtype", subType);
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * 名片消息
     */
    void sendBusinessCard(long uid, String name, String desc, String headUrl, String type, String subType) {
        // Slots: name in data0, head URL in data1, uid as a string in data2, description in data3,
        // type in data4 and subtype in data5. As with POIs, the model is shown before
        // BusinessCardSendRequest is posted.
        MessageHistory history = buildMessageHistory(sessionId, name, MessageType.BUSINESS_CARD, 0, sessionSource);
        history.data1 = headUrl;
        history.data2 = String.valueOf(uid);
        history.data3 = desc;
        history.data4 = type;
        history.data5 = subType;
        ChatMessageModel model = new ChatMessageModel(history);
        chatAdapter.addMessage(model, true);
        DBEvent.post(new BusinessCardSendRequest(this, null, history, model));
    }

    /**
     * Opens the chat screen through ChatContentActivity with the session id, name, source and
     * action.
     */
    public static void startChat(Context context, long sessionId, String sessionName, MessageSource source,
            ChatAction action) {
        ChatContentActivity.startChat(context, sessionId, sessionName, source, action);
    }

    /**
     * Same as the overload above, but also hands a history to
     * ChatContentActivity.startChatWithHistory.
     */
    public static void startChat(Context context, long sessionId, String sessionName, MessageSource source,
            ChatAction action, MessageHistory history) {
        ChatContentActivity.startChatWithHistory(context, sessionId, sessionName, source, action, history);
    }

    private static void startChat(Context context, long sessionId, String sessionName, MessageSource source,
            ChatAction action, boolean flag) {
        ChatContentActivity.startChatWithFlag(context, sessionId, sessionName, source, action, flag);
    }

    /**
     * Inflates c_chat_activity and wires the list, the input bar, the emotion component and the
     * publisher, the same sequence createContentView runs inline. It needs activity, sessionId and
     * sessionSource already set, because the adapter and publisher are built from them.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        rootLayout = (AudioChatChangeByPadLayout) inflater.inflate(R.layout.c_chat_activity, container, false);
        chatListView = (ChatListView) rootLayout.findViewById(R.id.chat_message_list);
        chatListView.setVerticalFadingEdgeEnabled(false);
        chatListView.setItemsCanFocus(true);
        inputBarLayout = (LinearLayout) rootLayout.findViewById(R.id.chatbar_text_input_layout);
        sendButton = (Button) rootLayout.findViewById(R.id.send_button);
        inputEditText = (EditText) rootLayout.findViewById(R.id.message_edit);
        inputEditText.requestFocus();
        inputEditText.setSelection(0);
        emotionButton = (ImageButton) rootLayout.findViewById(R.id.emotion_button);
        keyboardButton = (ImageButton) rootLayout.findViewById(R.id.talk_button);
        hiddenPanel = (LinearLayout) rootLayout.findViewById(R.id.chat_talk_panel);
        chatAdapter = new ChatListAdapter(activity, sessionId, sessionSource, chatListView);
        chatAdapter.setInputField(inputEditText);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnPullDownListener(this);
        chatListView.setVerticalFadingEdgeEnabled(false);
        chatListView.setFooterDividersEnabled(false);
        chatListView.setOnScrollListener(new ListViewScrollListener(chatAdapter));
        chatListView.setHideFooter();
        emotionPanel = (RelativeLayout) rootLayout.findViewById(R.id.emontion_layout);
        emotionComponent = new EmotionComponent(activity, inputEditText);
        emotionComponent.bindView(rootLayout);
        emotionComponent.setComponentVisible(true);
        emotionComponent.showDefaultTab();
        emotionComponent.setCoolEmotionSelectListener(this);
        bottomPanel = rootLayout.findViewById(R.id.chat_publisher_layout);
        publisher = new ChatPublisherComponent(activity, inputEvent);
        publisher.setup(rootLayout, sessionSource, null);
        rootOverlay = rootLayout.findViewById(R.id.chat_bottom_bar_enable);
        rootOverlay.setVisibility(View.VISIBLE);
        chatListView.setVisibility(View.VISIBLE);
        // Starts in text mode: the hold-to-talk panel is hidden and the list is shown.
        hiddenPanel.setVisibility(View.GONE);
        // Replaces the ListViewScrollListener set just above, because a ListView holds one
        // OnScrollListener.
        ChatListViewScrollListener scrollListener = new ChatListViewScrollListener(chatAdapter, this);
        chatListView.setOnScrollListener(scrollListener);
        chatListView.setOnTouchListener(scrollListener);
        if (sessionSource == MessageSource.GROUP) {
            checkFreshManGroup(5);
        }
        new EmotionService(activity).bindEditText(inputEditText);
        emotionComponent.getEmojiPager().setAdapter(emotionComponent.getEmotionAdapter());
    }

    /**
     * The path depends on whether data0 equals the ChatContentFragment_java_7 string. On a match,
     * the voice file at data2 is read again and uploaded through ServiceProvider.uploadVoice,
     * whose VoiceUploadResponse reports to the VoiceSendImpl. Otherwise the copy is resent with
     * send2 and no new upload. In both cases the copy is added to the adapter before the network
     * answers.
     */
    public static void resendVoice(ChatMessageModel model, ChatListAdapter adapter) {
        UploadVoiceModel uploadModel = new UploadVoiceModel();
        MessageHistory history = model.getHistory();
        uploadModel.localPath = history.data2;
        ChatMessageModel newModel = new ChatMessageModel(history);
        if (RenrenApplication.getApplication().getString(R.string.ChatContentFragment_java_7).equals(history.data0)) {
            uploadModel.data = Methods.readFileBytes(uploadModel.localPath);
            uploadModel.duration = (int) Variables.userId;
            uploadModel.type = (int) model.toUid;
            uploadModel.autoSend = true;
            uploadModel.filePath = "0";
            uploadModel.progress = model.getHistory().playTime;
            uploadModel.fileSize = 1;
            uploadModel.fileName = "end";
            uploadModel.messageModel = newModel;
            adapter.addMessage(newModel, true);
            VoiceSendImpl sendImpl = new VoiceSendImpl(newModel, adapter);
            newModel.setSendCallBack(sendImpl);
            ServiceProvider.uploadVoice(uploadModel, new VoiceUploadResponse(sendImpl, newModel));
        } else {
            adapter.addMessage(newModel, true);
            newModel.setSendCallBack(new VoiceSendImpl(newModel, adapter));
            newModel.send2();
        }
    }

    /**
     * Linear scan that removes the first entry with a matching activityId and returns true at
     * once, so the index shift after remove() never matters. An empty list or no match returns
     * false.
     */
    public static boolean removeActivityData(long activityId) {
        boolean removed = false;
        if (sActivityDataList.size() != 0) {
            for (int i = 0; i < sActivityDataList.size(); i++) {
                if (((ActivityDataWapper) sActivityDataList.get(i)).activityId == activityId) {
                    sActivityDataList.remove(i);
                    return true;
                }
            }
            return removed;
        }
        return removed;
    }

    /**
     * find() looks for the pattern anywhere in text: "abc123" with "\\d+" gives true, "abc" gives
     * false. The regex is compiled on every call, and an invalid one throws
     * PatternSyntaxException.
     */
    public static boolean containsPattern(String text, String regex) {
        boolean find = Pattern.compile(regex).matcher(text).find();
        String.valueOf(find);
        return find;
    }

    /**
     * 群信息未就绪时每秒重试,最多 retryCount 次
     */
    void checkFreshManGroup(int retryCount) {
        // While room is null, $20 is scheduled one second later with the count lowered by one; at
        // 0 nothing more is scheduled. Once room exists, only a FRESH_MAN_GROUP room has its group
        // info fetched, its members requested through $34 and the publisher rebuilt for that room
        // type; other rooms get nothing here.
        if (room == null) {
            if (retryCount > 0) {
                RenrenApplication.getHandler().postDelayed(new ChatContentFragment$20(this, retryCount - 1), 1000L);
            }
        } else if (room.roomType == RoomType.FRESH_MAN_GROUP) {
            LbsGroupProfileUtil.fetchGroupInfo(room);
            ChatContentFragment$34 callback = new ChatContentFragment$34(this);
            ServiceProvider.getGroupMembers(callback, Long.valueOf(room.groupId).longValue(), false);
            publisher.setup(rootLayout, sessionSource, RoomType.FRESH_MAN_GROUP);
        }
    }

    /**
     * Sends a message again as a new ChatMessageModel over the same history, shown in the list
     * before sending. Text-like types (text, feed-to-talk and the LBS group notices) use
     * TextSendImpl, big emoji use CoolEmotionSendImpl, cards use BusinessCardSendImpl and POIs use
     * PoiSendImpl. Any other type is added to the list, but send2 is never called for it.
     */
    public static void resendMessage(ChatMessageModel model, ChatListAdapter adapter) {
        MessageHistory history = model.getHistory();
        ChatMessageModel newModel = new ChatMessageModel(history);
        adapter.addMessage(newModel, true);
        MessageSendCallBack callBack = null;
        switch (history.type) {
            case TEXT:
            case FEED_TO_TALK:
            case LBS_GROUP_INVITE:
            case LBS_GROUP_CREATE_ACTIVITY:
            case LBS_GROUP_CANCEL_ACTIVITY:
            case LBS_GROUP_UPLOAD_PHOTOS:
                callBack = new TextSendImpl(newModel, adapter);
                break;
            case BIG_EMJ:
                callBack = new CoolEmotionSendImpl(newModel, adapter);
                break;
            case BUSINESS_CARD:
                callBack = new BusinessCardSendImpl(newModel, adapter);
                break;
            case POI:
                callBack = new PoiSendImpl(newModel, adapter);
                break;
            default:
                break;
        }
        if (callBack != null) {
            newModel.setSendCallBack(callBack);
            newModel.send2();
        }
    }

    /**
     * The request text is the message_friend_request string filled in with the current user's
     * name; ChatResponseHandler receives the answer.
     */
    private void sendFriendRequest(String extra) {
        String content = getResources2().getString(R.string.message_friend_request, Variables.userName);
        ChatResponseHandler callback = new ChatResponseHandler(this);
        ServiceProvider.requestFriend(sessionId, content, callback, false, 601, -1, extra);
    }

    /**
     * Chooses by which slots are filled. If data0 and data1 are both set, the copy is sent with
     * send2 and no upload. Otherwise, if data2 holds a local path, that file is read and uploaded
     * first with data3 passed along, and data4 parsed as a boolean ("true" in any case) decides
     * whether data5 goes as the extra. When neither case applies, nothing happens and the copy is
     * not added to the list.
     */
    public static void resendImage(ChatMessageModel model, ChatListAdapter adapter) {
        MessageHistory history = model.getHistory();
        ChatMessageModel newModel = new ChatMessageModel(history);
        if (!TextUtils.isEmpty(history.data0) && !TextUtils.isEmpty(history.data1)) {
            newModel.setSendCallBack(new ImageSendImpl(newModel, adapter));
            newModel.send2();
            adapter.addMessage(newModel, true);
        } else if (!TextUtils.isEmpty(history.data2)) {
            byte[] imageData = Methods.readFileBytes(history.data2);
            ImageSendImpl sendImpl = new ImageSendImpl(newModel, adapter);
            newModel.setSendCallBack(sendImpl);
            ImageUploadResponse response = new ImageUploadResponse(sendImpl, newModel);
            boolean hasExtra = Boolean.parseBoolean(history.data4);
            String extra = hasExtra ? history.data5 : null;
            ServiceProvider.uploadPhotoOnly(response, imageData, history.data3, hasExtra, extra);
            adapter.addMessage(newModel, true);
        }
    }

    /**
     * Same request as sendFriendRequest, but with caller-supplied text.
     */
    private void requestFriend(String content, String extra) {
        ChatResponseHandler callback = new ChatResponseHandler(this);
        ServiceProvider.requestFriend(sessionId, content, callback, false, 601, -1, extra);
    }

    /**
     * Only app messages whose type has a non-empty value are resent; Integer.parseInt throws on a
     * non-numeric value, and the parsed number selects the CommonShareDialogType branch.
     */
    public static void resendAppMessage(ChatMessageModel model, ChatListAdapter adapter) {
        MessageHistory history = model.getHistory();
        if (history.appMsg != null && history.appMsg.type != null
                && !TextUtils.isEmpty(history.appMsg.type.getValue())) {
            ChatMessageModel newModel = new ChatMessageModel(history);
            CommonShareDialogType type = CommonShareDialogType.fromValue(
                    Integer.parseInt(history.appMsg.type.getValue()));
            switch (type) {
                case ONLY_TEXT:
                    newModel.setSendCallBack(new TextSendImpl(newModel, adapter));
                    newModel.send2();
                    adapter.addMessage(newModel, true);
                    break;
                case ONLY_PHOTO: {
                    // The two remote URLs decide the path. With both present there is nothing to
                    // upload and send2 goes straight out. Otherwise each missing size is uploaded
                    // from local data: the high one decoded from data2 with 2048 by 2048 limits
                    // and compressed, the low one read from data1.
                    boolean hasLowUrl = !TextUtils.isEmpty(history.appMsg.resLowUrl.getValue());
                    boolean hasHighUrl = !TextUtils.isEmpty(history.appMsg.resHighUrl.getValue());
                    if (hasLowUrl && hasHighUrl) {
                        newModel.setSendCallBack(new ImageSendImpl(newModel, null));
                        newModel.send2();
                        adapter.addMessage(newModel, true);
                        break;
                    }
                    if (hasLowUrl) {
                        ImageSendImpl sendImpl = new ImageSendImpl(newModel, null);
                        newModel.setSendCallBack(sendImpl);
                        // MultiImageUploadResponse keeps its success and fail counts in static
                        // fields shared by every instance, so they are zeroed before each upload
                        // batch starts.
                        MultiImageUploadResponse.successCount = 0;
                        MultiImageUploadResponse.failCount = 0;
                        byte[] highData = ImageUtil.compressToBytes(ImageUtil.decodeScaledBitmap(history.data2, 2048, 2048));
                        ServiceProvider.uploadPhotoOnly(new MultiImageUploadResponse(sendImpl, newModel, 1, 2, null),
                                highData, null, false, null);
                        adapter.addMessage(newModel, true);
                        break;
                    }
                    if (hasHighUrl) {
                        ImageSendImpl sendImpl = new ImageSendImpl(newModel, null);
                        newModel.setSendCallBack(sendImpl);
                        MultiImageUploadResponse.successCount = 0;
                        MultiImageUploadResponse.failCount = 0;
                        byte[] lowData = Methods.readFileBytes(history.data1);
                        ServiceProvider.uploadPhotoOnly(new MultiImageUploadResponse(sendImpl, newModel, 1, 1, null),
                                lowData, null, false, null);
                        adapter.addMessage(newModel, true);
                        break;
                    }
                    byte[] lowData = Methods.readFileBytes(history.data1);
                    byte[] highData = ImageUtil.compressToBytes(ImageUtil.decodeScaledBitmap(history.data2, 2048, 2048));
                    ImageSendImpl sendImpl = new ImageSendImpl(newModel, null);
                    newModel.setSendCallBack(sendImpl);
                    MultiImageUploadResponse.successCount = 0;
                    MultiImageUploadResponse.failCount = 0;
                    // With neither URL, both images go up, and each response is created with 2 as
                    // its first number, where the single-upload paths above pass 1.
                    ServiceProvider.uploadPhotoOnly(new MultiImageUploadResponse(sendImpl, newModel, 2, 2, null),
                            highData, null, false, null);
                    ServiceProvider.uploadPhotoOnly(new MultiImageUploadResponse(sendImpl, newModel, 2, 1, null),
                            lowData, null, false, null);
                    adapter.addMessage(newModel, true);
                    break;
                }
                // PHOTO_TEXT sends straight away when a low-resolution URL exists or when data1
                // holds no local image; only a local image without a URL is uploaded first.
                case PHOTO_TEXT: {
                    if (history.appMsg.resLowUrl != null
                            && !TextUtils.isEmpty(history.appMsg.resLowUrl.getValue())) {
                        newModel.setSendCallBack(new ImageSendImpl(newModel, adapter));
                        newModel.send2();
                        adapter.addMessage(newModel, true);
                        break;
                    }
                    if (TextUtils.isEmpty(history.data1)) {
                        newModel.setSendCallBack(new ImageSendImpl(newModel, adapter));
                        newModel.send2();
                        adapter.addMessage(newModel, true);
                        break;
                    }
                    MultiImageUploadResponse.successCount = 0;
                    MultiImageUploadResponse.failCount = 0;
                    ImageSendImpl sendImpl = new ImageSendImpl(newModel, null);
                    newModel.setSendCallBack(sendImpl);
                    ServiceProvider.uploadPhotoOnly(new MultiImageUploadResponse(sendImpl, newModel, 1, 1, null),
                            Methods.readFileBytes(history.data1), null, false, null);
                    adapter.addMessage(newModel, true);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends a friend request through AddFriendAction, with AddFriendListener receiving the answer.
     */
    private void addFriend(String content, String extra) {
        AddFriendListener callback = new AddFriendListener(this);
        new AddFriendAction(callback, activity).sendRequest(sessionId, content, 601, null, -1, extra);
    }

    /**
     * The copy is shown first, and then the first filled slot decides. data1 means send2 directly;
     * data0 goes through uploadSecretImage with playTime as the live time and the user's head URL;
     * data2 is read as a local file and uploaded with uploadPhotoOnly. Both upload paths report to
     * an ImageSecretUploadResponse carrying the same live time. With all three slots empty, the
     * copy stays in the list unsent.
     */
    public static void resendSecretImage(ChatMessageModel model, ChatListAdapter adapter) {
        MessageHistory history = model.getHistory();
        ChatMessageModel newModel = new ChatMessageModel(history);
        adapter.addMessage(newModel, true);
        if (!TextUtils.isEmpty(history.data1)) {
            newModel.setSendCallBack(new SecretImageSendImpl(newModel, adapter));
            newModel.send2();
        } else if (!TextUtils.isEmpty(history.data0)) {
            SecretImageSendImpl sendImpl = new SecretImageSendImpl(newModel, adapter);
            newModel.setSendCallBack(sendImpl);
            ServiceProvider.uploadSecretImage(
                    new ImageSecretUploadResponse(history.playTime.intValue(), sendImpl, newModel),
                    history.playTime.intValue(), Variables.headUrl, history.data0);
        } else if (!TextUtils.isEmpty(history.data2)) {
            SecretImageSendImpl sendImpl = new SecretImageSendImpl(newModel, adapter);
            newModel.setSendCallBack(sendImpl);
            ServiceProvider.uploadPhotoOnly(
                    new ImageSecretUploadResponse(history.playTime.intValue(), sendImpl, newModel),
                    Methods.readFileBytes(history.data2), null, false, null);
        }
    }

    /**
     * Same parsing as onCreate, but from any bundle. A missing sessionId gives 0 and an empty name
     * gives conversation_default_name. The sessionType and actionType strings go through valueOf,
     * which throws IllegalArgumentException for a name the enum does not have.
     */
    private void setIntent(Bundle presetIntent) {
        sessionId = presetIntent.getLong("sessionId", 0);
        sessionName = presetIntent.getString("sessionName");
        toSendMessage = (MessageHistory) presetIntent.getSerializable("toSendMessage");
        if (!TextUtils.isEmpty(presetIntent.getString("sessionType"))) {
            sessionSource = MessageSource.valueOf(presetIntent.getString("sessionType"));
        }
        if (!TextUtils.isEmpty(presetIntent.getString("actionType"))) {
            chatAction = ChatAction.valueOf(presetIntent.getString("actionType"));
        }
        if (TextUtils.isEmpty(sessionName)) {
            sessionName = RenrenApplication.getApplication().getResources()
                    .getString(R.string.conversation_default_name);
        }
    }

    /**
     * Publishes this chat globally: the adapter goes into Variables.sessionMap under the session
     * id, and Variables.chatState is pointed at this session and enabled, or created if absent.
     * onPause disables it, onResume calls this method again, and onDestroy clears both unless
     * keepVariables is set.
     */
    private void initVariablesTable() {
        if (Variables.sessionMap != null) {
            Variables.sessionMap.put(sessionId, chatAdapter);
        }
        if (Variables.chatState != null) {
            Methods.traceDetailed(null, "screen", "initVariablesTable ChatContent-----" + sessionId);
            Variables.chatState.targetId = sessionId;
            Variables.chatState.messageSource = sessionSource;
            Variables.chatState.isEnabled = true;
        } else {
            Methods.traceDetailed(null, "screen", "initVariablesTable ChatContent---NULL--" + sessionId);
            Variables.chatState = new ChatContentFragment$ChatStateHolder(sessionId, sessionSource, true);
        }
    }

    /**
     * The popup is inflated without a parent. AudioChatMic receives chat_root as the view it is
     * shown in, along with the pixel sizes in sMicWidth and sMicHeight.
     */
    private void initMic() {
        touchArea = rootLayout.findViewById(R.id.chat_talk_play_button);
        ViewGroup micParent = (ViewGroup) rootLayout.findViewById(R.id.chat_root);
        micView = LayoutInflater.from(activity).inflate(R.layout.chat_audio_pop, null);
        audioMic = new AudioChatMic(micView, sMicHeight, sMicWidth, micParent);
        audioMic.init(activity);
    }

    /**
     * The click listener is cleared so only the $18 touch listener reacts on the hold-to-talk
     * area.
     */
    private void initTouchListener() {
        touchArea.setOnClickListener(null);
        touchListener = new ChatContentFragment$18(this);
        touchArea.setOnTouchListener(touchListener);
    }

    /**
     * Posts the same $19 task that onCreate posts.
     */
    private void loadHistoryAsync() {
        DBEvent.post(new ChatContentFragment$19(this));
    }

    /**
     * For groups, starts the fresh-man room check with five retries, then binds emoji handling to
     * the edit field.
     */
    private void initGroupAndEmotion() {
        if (sessionSource == MessageSource.GROUP) {
            checkFreshManGroup(5);
        }
        new EmotionService(activity).bindEditText(inputEditText);
        emotionComponent.getEmojiPager().setAdapter(emotionComponent.getEmotionAdapter());
    }

    /**
     * Picks the title icon by source and shows the mute icon when notifications are off. For
     * SINGLE the contact decides, for GROUP the room; a null contact or room counts as
     * notifications on, and other sources never show the mute icon. A FRESH_MAN_GROUP room
     * overrides the icon with common_btn_home whatever the source.
     */
    final void updateTitleIcons() {
        boolean sendNotification = true;
        if (sessionSource == MessageSource.SINGLE) {
            if (contact != null && !contact.isSendNotification) {
                sendNotification = false;
            }
            statusIcon.setImageResource(R.drawable.common_btn_talking);
        } else if (sessionSource == MessageSource.GROUP) {
            if (room != null && !room.isSendNotification) {
                sendNotification = false;
            }
            statusIcon.setImageResource(R.drawable.common_btn_group);
        } else {
            statusIcon.setImageResource(R.drawable.common_btn_talking);
        }
        if (room != null && room.roomType == RoomType.FRESH_MAN_GROUP) {
            statusIcon.setImageResource(R.drawable.common_btn_home);
        }
        if (!sendNotification) {
            notificationIcon.setVisibility(View.VISIBLE);
            notificationIcon.setImageResource(R.drawable.chat_pushonicon);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a confirm dialog with $22 on the positive button and $21 on the negative one.
     */
    void showConfirmDialog() {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(activity);
        builder.setMessage(R.string.chatcontact_forward_message_dialog_info);
        builder.setPositiveButton(R.string.chatcontact_forward_message_dialog_ok, new ChatContentFragment$22(this))
                .setNegativeButton(R.string.chatcontact_forward_message_dialog_no, new ChatContentFragment$21(this)).create().show();
    }

    /**
     * Closes both bottom panels and resets the emotion button to its plus icon.
     */
    final void hideBottomPanels() {
        bottomPanel.setVisibility(View.GONE);
        emotionPanel.setVisibility(View.GONE);
        emotionButton.setImageResource(R.drawable.v5_0_1_chat_plus_button);
    }

    /**
     * Builds the whole chat view. It needs onCreate to have set activity, the session fields and
     * speakerPrefs, because the adapter, the publisher and the preference read all use them.
     */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (AudioChatChangeByPadLayout) inflater.inflate(R.layout.c_chat_activity, container, false);
        chatListView = (ChatListView) rootLayout.findViewById(R.id.chat_message_list);
        chatListView.setVerticalFadingEdgeEnabled(false);
        chatListView.setItemsCanFocus(true);
        inputBarLayout = (LinearLayout) rootLayout.findViewById(R.id.chatbar_text_input_layout);
        sendButton = (Button) rootLayout.findViewById(R.id.send_button);
        inputEditText = (EditText) rootLayout.findViewById(R.id.message_edit);
        inputEditText.requestFocus();
        inputEditText.setSelection(0);
        emotionButton = (ImageButton) rootLayout.findViewById(R.id.emotion_button);
        keyboardButton = (ImageButton) rootLayout.findViewById(R.id.talk_button);
        hiddenPanel = (LinearLayout) rootLayout.findViewById(R.id.chat_talk_panel);
        // The adapter is keyed to the session id and source parsed in onCreate.
        chatAdapter = new ChatListAdapter(activity, sessionId, sessionSource, chatListView);
        chatAdapter.setInputField(inputEditText);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnPullDownListener(this);
        chatListView.setVerticalFadingEdgeEnabled(false);
        chatListView.setFooterDividersEnabled(false);
        chatListView.setOnScrollListener(new ListViewScrollListener(chatAdapter));
        chatListView.setHideFooter();
        emotionPanel = (RelativeLayout) rootLayout.findViewById(R.id.emontion_layout);
        emotionComponent = new EmotionComponent(activity, inputEditText);
        emotionComponent.bindView(rootLayout);
        emotionComponent.setComponentVisible(true);
        emotionComponent.showDefaultTab();
        emotionComponent.setCoolEmotionSelectListener(this);
        bottomPanel = rootLayout.findViewById(R.id.chat_publisher_layout);
        publisher = new ChatPublisherComponent(activity, inputEvent);
        publisher.setup(rootLayout, sessionSource, null);
        rootOverlay = rootLayout.findViewById(R.id.chat_bottom_bar_enable);
        rootOverlay.setVisibility(View.VISIBLE);
        chatListView.setVisibility(View.VISIBLE);
        hiddenPanel.setVisibility(View.GONE);
        // Replaces the ListViewScrollListener set above, since a ListView keeps only one
        // OnScrollListener; the same object also gets the list's touch events.
        ChatListViewScrollListener scrollListener = new ChatListViewScrollListener(chatAdapter, this);
        chatListView.setOnScrollListener(scrollListener);
        chatListView.setOnTouchListener(scrollListener);
        // A group chat may still lack room here, so checkFreshManGroup is given five one-second
        // retries.
        if (sessionSource == MessageSource.GROUP) {
            checkFreshManGroup(5);
        }
        new EmotionService(activity).bindEditText(inputEditText);
        emotionComponent.getEmojiPager().setAdapter(emotionComponent.getEmotionAdapter());
        touchArea = rootLayout.findViewById(R.id.chat_talk_play_button);
        ViewGroup micParent = (ViewGroup) rootLayout.findViewById(R.id.chat_root);
        micView = LayoutInflater.from(activity).inflate(R.layout.chat_audio_pop, null);
        audioMic = new AudioChatMic(micView, sMicHeight, sMicWidth, micParent);
        audioMic.init(activity);
        // Registers this adapter and enables chatState for the session.
        initVariablesTable();
        // the talk button swaps text for hold-to-talk ($2 sets its talk/text icon), the plus button opens
        // the more panel ($3 and hideBottomPanels set its text/plus icon)
        keyboardButton.setOnClickListener(chatEvent.emotionToggleListener);
        emotionButton.setOnClickListener(chatEvent.keyboardToggleListener);
        sendButton.setOnClickListener(chatEvent.sendClickListener);
        inputEditText.addTextChangedListener(chatEvent.textWatcher);
        inputEditText.setOnFocusChangeListener(chatEvent.focusChangeListener);
        inputEditText.setOnClickListener(chatEvent.moreClickListener);
        touchArea.setOnClickListener(null);
        touchListener = new ChatContentFragment$18(this);
        touchArea.setOnTouchListener(touchListener);
        rootLayout.setSizeChangeCallBack(new ChatContentFragment$15(this));
        // 恢复草稿
        String draft = sDraftMap.get(sessionId + chatAction.name());
        // The key matches the one onDestroy writes. A long joined to a String becomes text, so
        // sessionId + chatAction.name() and sessionId + "" + chatAction.name() both give
        // "42NORMAL_MESSAGE" for session 42. The draft is turned into a spannable so emoji codes
        // display, and it is inserted at the cursor, which was set to 0 above.
        if (draft != null) {
            int selectionStart = inputEditText.getSelectionStart();
            SpannableString content = EmotionTools.toSpannableString(draft);
            inputEditText.getText().insert(selectionStart, content);
        }
        // Only an explicit false, saved while the hold-to-talk panel was open, restores that mode
        // and its text-button icon; null or true leaves the text bar.
        if (sEmotionVisibilityMap.get(sessionId + chatAction.name()) != null
                && !sEmotionVisibilityMap.get(sessionId + chatAction.name())) {
            inputBarLayout.setVisibility(View.GONE);
            hiddenPanel.setVisibility(View.VISIBLE);
            keyboardButton.setImageResource(R.drawable.v5_0_1_chat_text_button);
        }
        speakerPrefs.getBoolean("phone_state", true);
        // The volume keys adjust the music stream while this screen is up.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        // the panel-watching worker reads the panels: started once they exist
        new Thread(this).start();
        return rootLayout;
    }

    /**
     * Every outgoing record starts as SEND_ING and SEND_TO_SERVER, with the session id as a string
     * and data0 as the main payload. The speaker is selfContact when it is loaded; otherwise a
     * contact is built from the current user's id, name and head URL. Only GROUP records carry
     * room, and a source other than SINGLE or GROUP leaves source at MessageHistory's default.
     * AUDIO records also get data1 "voice_played" and the play time.
     */
    public final MessageHistory buildMessageHistory(long sessionId, String data0, MessageType type, int playTime,
            MessageSource source) {
        MessageHistory history = new MessageHistory();
        history.type = type;
        if (source == MessageSource.SINGLE) {
            history.source = MessageSource.SINGLE;
        } else if (source == MessageSource.GROUP) {
            history.source = MessageSource.GROUP;
            history.room = room;
        }
        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.sessionId = String.valueOf(sessionId);
        history.data0 = data0;
        history.fname = Variables.userName;
        if (selfContact != null) {
            history.speaker = selfContact;
        } else {
            history.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName,
                    Variables.headUrl);
        }
        if (type == MessageType.AUDIO) {
            history.data1 = "voice_played";
            history.playTime = playTime;
        }
        return history;
    }

    /**
     * Applies only to FEED_TO_TALK records; others come back unchanged. A record that already has
     * a sessionId is replaced by a fresh record holding only the type and the same feedTalk
     * object, so the incoming record's fields are not rewritten. The result is then stamped the
     * way buildMessageHistory stamps new records.
     */
    public final MessageHistory prepareFeedMessage(MessageHistory history, long sessionId, MessageSource source) {
        if (history.type == MessageType.FEED_TO_TALK) {
            if (history.sessionId != null) {
                MessageHistory copy = new MessageHistory();
                copy.type = MessageType.FEED_TO_TALK;
                copy.feedTalk = new FeedTalk();
                copy.feedTalk = history.feedTalk;
                history = copy;
            }
            if (source == MessageSource.SINGLE) {
                history.source = MessageSource.SINGLE;
            } else if (source == MessageSource.GROUP) {
                history.source = MessageSource.GROUP;
                history.room = room;
            }
            history.status = MessageStatus.SEND_ING;
            history.direction = MessageDirection.SEND_TO_SERVER;
            history.sessionId = String.valueOf(sessionId);
            history.fname = Variables.userName;
            if (selfContact != null) {
                history.speaker = selfContact;
            } else {
                history.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName,
                        Variables.headUrl);
            }
        }
        return history;
    }

    /**
     * Tear-down runs in this order: receivers, voice playback, draft and input mode, global state,
     * adapter tasks, the worker thread, and finally the mic and emotion component.
     */
    @Override
    public final void onDestroy() {
        // Any exception from unregisterReceiver, such as IllegalArgumentException for a receiver
        // that is not registered, is swallowed, and the calls after it in this block are skipped.
        try {
            activity.unregisterReceiver(softMessageReceiver);
            activity.unregisterReceiver(imagePathReceiver);
            activity.unregisterReceiver(playReceiver);
            activity.unregisterReceiver(finishReceiver);
            activity.unregisterReceiver(unreadReceiver);
            activity.unregisterReceiver(lbsActivityReceiver);
            activity.unregisterReceiver(poiReceiver);
            activity.unregisterReceiver(businessCardReceiver);
            activity.unregisterReceiver(groupCardReceiver);
            activity.unregisterReceiver(statusReceiver);
        } catch (Exception e) {
        }
        chatAdapter.nextVoice = null;
        VoiceManager.getInstance().stop();

        // The newest message is flagged canResend.
        ChatMessageModel model = chatAdapter.getLastMessage();
        if (model != null) {
            model.canResend = true;
        }

        // 保存草稿和面板状态
        String draft = inputEditText.getText().toString();
        // Saved under the same key createContentView reads, such as "42NORMAL_MESSAGE".
        sDraftMap.put(sessionId + "" + chatAction.name(), draft);
        // false records that the hold-to-talk panel was open, true that the text bar was.
        if (hiddenPanel.getVisibility() == View.VISIBLE) {
            sEmotionVisibilityMap.put(sessionId + "" + chatAction.name(),
                    false);
        } else {
            sEmotionVisibilityMap.put(sessionId + "" + chatAction.name(), true);
        }
        new ChatContentFragment$HandleRRThread(this, false).start();

        // Global entries are removed unless keepVariables asks to keep them. chatState is cleared
        // only if it still names this session and source, so state set by another chat screen in
        // the meantime survives.
        if (!keepVariables) {
            Methods.traceDetailed(null, "screen", "chatContent onDestory notToDestroyVariables");
            Variables.sessionMap.remove(sessionId);
            if (Variables.chatState != null
                    && Variables.chatState.targetId == sessionId
                    && Variables.chatState.messageSource == sessionSource) {
                Variables.chatState = null;
            }
        }

        if (chatAdapter != null) {
            chatAdapter.resetTimeState();
            chatAdapter.stopUpdateTasks();
        }

        // Same steps as stopWorker: set the flag, then wake the thread so it can leave its loop.
        stopped = true;
        notifyWorker();
        messages.clear();

        // The mic popup is dismissed before its resources are released; the shared SecretPopView
        // instance is released too.
        audioMic.dismiss();
        AudioChatMic mic = audioMic;
        emotionComponent.destroy();
        audioMic.release();
        SecretPopView.getInstance().release();

        super.onDestroy();
    }

    /**
     * Passes the new connection mode to the title strategy; the change is ignored before
     * bindTitleBar builds the strategy or when there is no activity.
     */
    @Override
    public final void onConnectionStateChanged(int mode) {
        String message = "onConnectionStateChanged()....." + mode;
        if (flipperHeadStrategy != null && activity != null) {
            flipperHeadStrategy.applyState(activity, mode, null, null);
        }
    }

    /**
     * Back online: the read receipt of this chat, which could not go out while offline, is sent.
     */
    @Override
    public final void onConnected() {
        new ChatContentFragment$HandleRRThread(this, true).start();
    }

    /**
     * Only DOODLE_REQUEST_CODE is handled, and resultCode is not checked; whether data is present
     * decides the branch. With data, the doodle becomes a secret image whose live time defaults to
     * 10 when the extra is missing, posted as a SecretImageTask unless the path is empty. Without
     * data, the activity is hidden, $13 is scheduled 1.5 s later, and a photo upload flow is
     * started through the activity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DOODLE_REQUEST_CODE) {
            if (data != null) {
                String message = "onActivityResult " + requestCode + "  " + resultCode
                        + data.getStringExtra("doodle_path");
                int liveTime = data.getIntExtra("doodle_livetime", 10);
                String path = data.getStringExtra("doodle_path");
                String uploadMessage = "uploadSecretPhotoToChat " + liveTime + " path " + path;
                if (!TextUtils.isEmpty(path)) {
                    DBEvent.post(new SecretImageTask(this, null, liveTime, path));
                }
            } else if (activity != null) {
                activity.setVisible(false);
                RenrenApplication.getHandler().postDelayed(new ChatContentFragment$13(this), 1500L);
                activity.uploadFragmentPhotoAlt(12, this, 14);
            }
        }
    }

    /**
     * Setup runs in a fixed order. The activity comes first, since every receiver, the preferences
     * and the input-method manager come from it; the arguments follow, and the history task is
     * posted last, once the session fields are known.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GifView.animationEnabled = true;
        activity = getActivity();

        enableFlipPage(true);

        earcapSwitcher = new SpeakerEarcapSwitcher(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PLAY_START_ACTION);
        intentFilter.addAction(PLAY_END_ACTION);
        playReceiver = new ChatContentFragment$14(this);
        activity.registerReceiver(playReceiver, intentFilter);
        // the title's connection state (this fragment is the receiver's listener)
        statusReceiver = new SendChatStatusReceiver(activity, this);

        IntentFilter imageIntentFilter = new IntentFilter(CHAT_IMAGE_PATH_ACTION);
        activity.registerReceiver(imagePathReceiver, imageIntentFilter);

        IntentFilter filter = new IntentFilter(SOFT_MESSAGE_ACTION);
        activity.registerReceiver(softMessageReceiver, filter);

        IntentFilter finishFilter = new IntentFilter(FINISH_SELF_ACTION);
        activity.registerReceiver(finishReceiver, finishFilter);

        // Notice of too many unread messages, handled by unreadReceiver.
        IntentFilter unreadFilter = new IntentFilter("com.meltavex.concept.android.toomanyunread");
        activity.registerReceiver(unreadReceiver, unreadFilter);

        IntentFilter noticeFilter = new IntentFilter(LBS_GROUP_ACTIVITY_ACTION);
        noticeFilter.addAction(GROUP_FILL_UPLOAD_PHOTO_ACTION);
        noticeFilter.addAction(GROUP_FILL_MEMBER_ACTION);
        noticeFilter.addAction(GROUP_FILL_SHARE_ACTION);
        activity.registerReceiver(lbsActivityReceiver, noticeFilter);

        IntentFilter businessCardFilter = new IntentFilter(BUSINESS_CARD_ACTION);
        activity.registerReceiver(businessCardReceiver, businessCardFilter);

        IntentFilter groupCardFilter = new IntentFilter(GROUP_CARD_SEND_ACTION);
        activity.registerReceiver(groupCardReceiver, groupCardFilter);

        IntentFilter receiver = new IntentFilter(POI_ACTION);
        activity.registerReceiver(poiReceiver, receiver);

        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        speakerPrefs = activity.getSharedPreferences("speaker_phone_state",
                Context.MODE_PRIVATE);

        /*
         * 拿到启动该聊天列表的参数
         */
        Bundle data = arguments;
        // The arguments must be present. A missing sessionId gives 0, and sessionType or
        // actionType names unknown to their enum make valueOf throw IllegalArgumentException.
        sessionId = data.getLong("sessionId", 0);
        sessionName = data.getString("sessionName");
        toSendMessage = (MessageHistory) data.getSerializable("toSendMessage");

        if (!TextUtils.isEmpty(data.getString("sessionType"))) {
            sessionSource = MessageSource.valueOf(data.getString("sessionType"));
        }
        if (!TextUtils.isEmpty(data.getString("actionType"))) {
            chatAction = ChatAction.valueOf(data.getString("actionType"));
        }

        if (TextUtils.isEmpty(sessionName)) {
            sessionName = RenrenApplication.getApplication()
                    .getResources().getString(R.string.conversation_default_name);
        }

        // The history load is posted last, after the session id, source and action are parsed.
        DBEvent.post(new ChatContentFragment$19(this));
    }

    /**
     * Runs its body once: the strategy is built from the title views and put into CUSTOM_MODE with
     * the session name and uiHandler. Later calls keep the existing strategy.
     */
    @Override
    public final void bindTitleBar(ViewGroup titleBar) {
        if (flipperHeadStrategy == null) {
            flipperHeadStrategy = new SendChatStatusReceiver$FlipperHeadModeStrategy(sessionTitleView, titleRightView);
            flipperHeadStrategy.applyState(activity, SendChatStatusReceiver$FlipperHeadModeStrategy.CUSTOM_MODE,
                    sessionName, uiHandler);
        }
    }

    /**
     * Ignored unless the screen was opened in FORWARD_MESSAGE mode; otherwise the history is sent
     * as it is through a MessageSendTask on DBEvent.
     */
    public final void forwardMessage(MessageHistory history) {
        if (chatAction == ChatAction.FORWARD_MESSAGE && history != null) {
            DBEvent.post(new MessageSendTask(this, null, history));
        }
    }

    /**
     * A cool emotion picked in the emotion component is sent at once through chatEvent.
     */
    @Override
    public final void onEmotionSelected(String code) {
        chatEvent.sendCoolEmotion(code);
    }

    /**
     * Wraps each history in a ChatMessageModel. A null or empty list still yields an empty list,
     * so the refresh runnable runs either way. Nothing is posted once the activity, adapter or
     * list view is null, and RefreshMessagesRunnable applies the models on the UI thread.
     */
    @Override
    public final void onHistoryLoaded(List list) {
        List models = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (MessageHistory history : (List<MessageHistory>) list) {
                models.add(new ChatMessageModel(history));
            }
        }
        if (activity != null && chatAdapter != null && chatListView != null) {
            activity.runOnUiThread(new RefreshMessagesRunnable(this, models));
        }
    }

    /**
     * Only a back-key ACTION_DOWN is handled here, and it is always reported as handled. During
     * recording it does nothing, with a bottom panel open it closes the panels, and otherwise it
     * finishes the activity. Every other key event, including the back key's ACTION_UP, goes to
     * the base class.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isRecording2) {
                if (emotionPanel.getVisibility() != View.VISIBLE && bottomPanel.getVisibility() != View.VISIBLE) {
                    activity.finish();
                } else {
                    hideBottomPanels();
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The title layout is built once and reused. It holds the session title and a right-hand text
     * view, each created only if not already set.
     */
    @Override
    public final View createTitleView(Context context, ViewGroup container) {
        if (titleBarLayout == null) {
            if (sessionTitleView == null) {
                sessionTitleView = TitleBarUtils.createTitleTextView(context);
            }
            if (titleRightView == null) {
                titleRightView = TitleBarUtils.createTextView(context);
            }
            titleBarLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleBarLayout.setLayoutParams(params);
            titleBarLayout.setGravity(Gravity.CENTER_VERTICAL);
            titleBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleBarLayout.addView(sessionTitleView);
            titleBarLayout.addView(titleRightView);
        }
        return titleBarLayout;
    }

    /**
     * Same handling as prepareFeedMessage, but for APPMSG records. The fresh copy also keeps data1
     * and data2, the local image paths resendAppMessage reads back.
     */
    public final MessageHistory prepareAppMessage(MessageHistory history, long sessionId, MessageSource source) {
        if (history.type == MessageType.APPMSG) {
            if (history.sessionId != null) {
                MessageHistory copy = new MessageHistory();
                copy.type = MessageType.APPMSG;
                copy.appMsg = new AppMsg();
                copy.appMsg = history.appMsg;
                copy.data1 = history.data1;
                copy.data2 = history.data2;
                history = copy;
            }
            if (source == MessageSource.SINGLE) {
                history.source = MessageSource.SINGLE;
            } else if (source == MessageSource.GROUP) {
                history.source = MessageSource.GROUP;
                history.room = room;
            }
            history.status = MessageStatus.SEND_ING;
            history.direction = MessageDirection.SEND_TO_SERVER;
            history.sessionId = String.valueOf(sessionId);
            history.fname = Variables.userName;
            if (selfContact != null) {
                history.speaker = selfContact;
            } else {
                history.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName,
                        Variables.headUrl);
            }
        }
        return history;
    }

    @Override
    public final void onTitleClick() {
    }

    /**
     * A null or empty path is ignored; otherwise an ImageMessageTask goes to DBEvent with the
     * optional extra.
     */
    public final void sendImage(String path, String extra) {
        if (!TextUtils.isEmpty(path)) {
            DBEvent.post(new ImageMessageTask(this, null, path, extra));
        }
    }

    /**
     * Built once. The notification icon stays hidden and unclickable until updateTitleIcons shows
     * it, and it sits next to the inflated right view that carries the default click listener.
     * updateTitleIcons runs last, when both icons exist.
     */
    @Override
    public final View createRightView(Context context, ViewGroup container) {
        if (rightBarLayout == null) {
            rightBarView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.chat_titlebar_right_view, null);
            statusIcon = (ImageView) rightBarView.findViewById(R.id.chat_title_rightBtn);
            secondaryIcon = (ImageView) rightBarView.findViewById(R.id.chat_title_feed_notify_count);
            notificationIcon = TitleBarUtils.createRightImageView(context);
            notificationIcon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.titlebar_chat_imagebtn_width);
            rightBarLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightBarLayout.setLayoutParams(params);
            rightBarLayout.setGravity(Gravity.CENTER_VERTICAL);
            rightBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            rightBarLayout.addView(notificationIcon);
            rightBarLayout.addView(rightBarView);
            rightBarView.setOnClickListener(getDefaultClickListener());
            notificationIcon.setVisibility(View.GONE);
            notificationIcon.setClickable(false);
            updateTitleIcons();
        }
        return rightBarLayout;
    }

    /**
     * Same handling as prepareFeedMessage, but for GROUP_FEED records; the fresh copy shares the
     * groupFeed object.
     */
    public final MessageHistory prepareGroupFeed(MessageHistory history, long sessionId, MessageSource source) {
        if (history.type == MessageType.GROUP_FEED) {
            if (history.sessionId != null) {
                MessageHistory copy = new MessageHistory();
                copy.type = MessageType.GROUP_FEED;
                copy.groupFeed = new GroupFeed();
                copy.groupFeed = history.groupFeed;
                history = copy;
            }
            if (source == MessageSource.SINGLE) {
                history.source = MessageSource.SINGLE;
            } else if (source == MessageSource.GROUP) {
                history.source = MessageSource.GROUP;
                history.room = room;
            }
            history.status = MessageStatus.SEND_ING;
            history.direction = MessageDirection.SEND_TO_SERVER;
            history.sessionId = String.valueOf(sessionId);
            history.fname = Variables.userName;
            if (selfContact != null) {
                history.speaker = selfContact;
            } else {
                history.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName,
                        Variables.headUrl);
            }
        }
        return history;
    }

    /**
     * Pull-down refresh loads the page older than the first message shown, exactly as
     * loadMoreHistory does.
     */
    @Override
    public final void onRefresh() {
        if (!chatAdapter.messages.isEmpty()) {
            MessageUtils.INSTANCE.loadHistoryMessages(
                    ((ChatMessageModel) chatAdapter.messages.get(0)).getHistory(), MESSAGE_PAGE_SIZE, this,
                    chatAdapter.messages.size());
        } else {
            MessageUtils.INSTANCE.loadHistoryMessages(new ChatHistoryObtainer(this), MESSAGE_PAGE_SIZE, this, 0);
        }
    }

    @Override
    public final void onLoadMore() {
    }

    /**
     * Marks this session active in SessionRecevier and saves the current orientation for onStop
     * before forcing portrait. It then posts $16 to DBEvent and re-enables chatState, which
     * onPause disabled.
     */
    @Override
    public void onResume() {
        Methods.traceDetailed(null, "screen", "chatcontent onResume");
        super.onResume();
        L.log("ChatContentFragment: onResume, to_id:%d, type:%s, room:%s, contact:%s", sessionId, sessionSource,
                room, contact);
        SessionRecevier.setSessionActive(String.valueOf(sessionId), sessionSource, true);
        if (inputEditText != null) {
            Methods.setupEditText(inputEditText);
        }
        if (rootOverlay != null) {
            rootOverlay.setBackgroundColor(getResources2().getColor(R.color.chat_overlay));
        }
        originalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        DBEvent.post(new ChatContentFragment$16(this, null));
        initVariablesTable();
    }

    /**
     * Undoes onStart and onResume: clears the showing flag and restores the saved orientation. The
     * emotion component is released.
     */
    @Override
    public final void onStop() {
        Variables.chatContentShowing = false;
        activity.setRequestedOrientation(originalOrientation);
        emotionComponent.release();
        super.onStop();
    }

    /**
     * Same result as hideBottomPanels, but it tolerates a missing emotion button.
     */
    public final void hideInputPanels() {
        if (emotionButton != null) {
            emotionButton.setImageResource(R.drawable.v5_0_1_chat_plus_button);
        }
        bottomPanel.setVisibility(View.GONE);
        emotionPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        Variables.chatContentShowing = true;
        super.onStart();
    }

    /**
     * Tells the worker thread whether to keep polling: true while the "more" panel or the emotion
     * panel is visible. run calls it on the worker thread, not on the UI thread.
     */
    protected final boolean loadData() {
        return bottomPanel.getVisibility() == View.VISIBLE || emotionPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * If a recording touch is in progress, the last touch event is replayed as ACTION_UP through
     * the talk area's listener with a null view; otherwise any queued and playing voices are
     * stopped. The session is then marked inactive, chatState is disabled or created disabled, and
     * the panels are closed.
     */
    @Override
    public final void onPause() {
        Methods.traceDetailed(null, "screen", " chatcontent onPause");
        super.onPause();
        SessionRecevier.setSessionActive(String.valueOf(sessionId), sessionSource, false);
        ChatUtil.hideSoftInput(inputEditText, inputMethodManager);
        if (isRecording2) {
            // 录音中离开时模拟一次抬起,结束录音
            lastMotionEvent.setAction(MotionEvent.ACTION_UP);
            touchListener.onTouch(null, lastMotionEvent);
        } else {
            chatAdapter.nextVoice = null;
            VoiceManager.getInstance();
            VoiceManager.stopAll();
        }
        audioMic.dismiss();
        AudioChatMic mic = audioMic;
        if (Variables.chatState != null) {
            Variables.chatState.isEnabled = false;
        } else {
            Variables.chatState = new ChatContentFragment$ChatStateHolder(sessionId, sessionSource, false);
        }
        hideInputPanels();
    }

    /**
     * Reads the newest page from the DAO matching the source: by session id for SINGLE, by room
     * for GROUP; other sources give an empty list. Messages whose localId is still in
     * ActionEvent's unsent list are set to SEND_FAILED and saved, so the stored row matches what
     * the list shows.
     */
    public final List loadLocalHistory() {
        List list = null;
        List models = new ArrayList();
        switch (sessionSource) {
            case SINGLE:
                list = SingleDao.getLastMessageByUid(sessionId, MESSAGE_PAGE_SIZE);
                break;
            case GROUP:
                list = GroupDao.getLastMessageByUid(room, MESSAGE_PAGE_SIZE);
                break;
            default:
                break;
        }
        List unsentLocalIds = ActionEvent.getUnsentLocalIds();
        if (list != null && !list.isEmpty()) {
            for (MessageHistory history : (List<MessageHistory>) list) {
                if (unsentLocalIds.contains(history.localId)) {
                    history.status = MessageStatus.SEND_FAILED;
                    history.save();
                }
                models.add(new ChatMessageModel(history));
            }
        }
        return models;
    }

    /**
     * The leading "" makes every + join text instead of adding the ids as numbers. User 1001 in
     * session 42 at time 5000 gives "1001425000.spx".
     */
    public final String createVoiceFileName() {
        return "" + Variables.userId + sessionId + System.currentTimeMillis() + ".spx";
    }

    protected void clearInput() {
        inputEditText.setText("");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Overridable hook for the right title view's click handler.
     */
    protected View.OnClickListener getDefaultClickListener() {
        return defaultClickListener;
    }

    /**
     * Each completed history load ends in postHistoryUpdate.
     */
    @Override
    public final void onLoadFinished() {
        postHistoryUpdate();
    }

    /**
     * On a failed load, the pull-down indicator is stopped if the list exists.
     */
    @Override
    public final void onLoadError() {
        if (chatListView != null) {
            chatListView.refreshComplete();
        }
    }

    /**
     * Does nothing when the list is already at the top, meaning item 0 is first and its top is at
     * 0. Otherwise it smooth-scrolls to nine items above the first visible one, or to 0 when that
     * one is nine or less (25 gives 16). It then runs ScrollToTopRunnable after 200 ms and jumps
     * to item 0 after 250 ms, so even a long list ends at the top without animating the whole
     * distance.
     */
    @ProguardKeep
    public void returnTop() {
        int position = 0;
        if (chatListView != null) {
            int firstVisiblePosition = chatListView.getFirstVisiblePosition();
            View firstChild = chatListView.getChildAt(0);
            if (firstVisiblePosition != 0 || (firstChild != null && firstChild.getTop() != 0)) {
                int target = firstVisiblePosition > 9 ? firstVisiblePosition - 9 : position;
                chatListView.smoothScrollToPosition(target);
                chatListView.postDelayed(new ScrollToTopRunnable(this), 200L);
                chatListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatListView.setSelection(0);
                    }
                }, 250L);
            }
        }
    }

    /**
     * 面板打开时轮询,否则等待 notifyWorker() 唤醒,直到 stopped
     */
    @Override
    public void run() {
        // While loadData() is true, the loop sleeps 150 ms and checks again; once both panels are
        // closed, it waits on lock until notifyWorker. stopped is checked inside the lock before
        // waiting, so a stop that was already set is never waited through. An interrupt during the
        // sleep reaches the outer catch and ends the thread; one during the wait is printed and
        // the loop goes on.
        try {
            while (!stopped) {
                if (loadData()) {
                    Thread.sleep(150L);
                    continue;
                }
                synchronized (lock) {
                    try {
                        if (!stopped) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
