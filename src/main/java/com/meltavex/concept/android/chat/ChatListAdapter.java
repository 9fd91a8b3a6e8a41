/*
 * Backs a chat ListView with ChatMessageModel rows and owns the chat's dialogs, scrolling, time
 * headers and voice download queue. Messages enter through addMessage, appendMessages,
 * prependMessages or replaceMessage; the first three skip messages whose localId is already
 * listed. After a change, time header flags are recomputed by resetTimeState and then
 * refreshTimeFlags, or updated for the one appended message, before notifyDataSetChanged. getView
 * picks the left or right half of a row by direction and lets the message's facade bind it. Show
 * methods store the target message in one shared event object before opening a dialog whose
 * listeners act on it.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.CObserver;
import com.meltavex.concept.android.chat.utils.ChatItemFacade;
import com.meltavex.concept.android.chat.utils.ChatUpdateTimeRunnable;
import com.meltavex.concept.android.chat.utils.ChatUpdateViewsRunnable;
import com.meltavex.concept.android.chat.utils.ChatVoiceDownLoadImpl;
import com.meltavex.concept.android.chat.utils.VoiceDownloadResponse;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.utils.T;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.resources.RRResources;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares it; this class only removes entries from it.
     */
    private static List sentMessages = new LinkedList();

    /**
     * Static queue of voice messages awaiting download, shared by all adapters. downloadVoice
     * starts a download only when it finds the queue empty, and downloadNextVoice starts the head
     * of the queue.
     */
    public static List voiceQueue = new LinkedList();

    /**
     * 时间显示的间隔数 (每分组显示间隔数)
     */
    private static int timeGroupSize = 10;

    /**
     * replaceMessage swaps in a new list, so a reference to this list taken earlier stops seeing
     * later changes.
     */
    public List messages = new ArrayList();

    public BaseActivity activity = null;

    /**
     * Used as the user id for single chats and as the room_id lookup key for groups when history
     * loads; it is also passed as orgin_userid when a message is forwarded.
     */
    public long chatId = 0L;

    public MessageSource source = MessageSource.SINGLE;

    /**
     * Timestamp of the previous message that updateTimeFlag saw. Zero means there is no previous
     * message, the state that resetTimeState restores.
     */
    private long lastMessageTime = 0L;

    public ListView listView = null;

    public EditText inputView = null;

    /**
     * 接下来要放声音的消息
     */
    public ChatMessageModel nextVoice = null;

    /**
     * The message whose menu is open, if any.
     */
    public ChatMessageModel selectedMessage = null;

    /**
     * 正在播放的语音消息
     */
    public ChatMessageModel playingVoice = null;

    private ChatUpdateTimeRunnable timeUpdater = new ChatUpdateTimeRunnable(
            RenrenApplication.getHandler());

    public ChatUpdateViewsRunnable viewsUpdater = new ChatUpdateViewsRunnable(
            RenrenApplication.getHandler());

    /**
     * Number of consecutive messages since the last shown time header within one run without a
     * time gap; see updateTimeFlag.
     */
    private int timeGroupCount = 0;

    /**
     * One event object shared by all dialogs; each show method sets its message first.
     */
    private ChatListAdapter$Event events;

    private RenrenConceptDialog.Builder mainMenuDialog;

    private RenrenConceptDialog.Builder deleteDialog;

    private RenrenConceptDialog.Builder resendDialog;

    private RenrenConceptDialog.Builder textMenuDialog;

    private RenrenConceptDialog.Builder imageMenuDialog;

    private RenrenConceptDialog.Builder audioMenuDialog;

    private RenrenConceptDialog.Builder fileMenuDialog;

    private RenrenConceptDialog.Builder cardMenuDialog;

    private RenrenConceptDialog.Builder voiceMenuDialog;

    private RenrenConceptDialog.Builder feedMenuDialog;

    private boolean dirty;

    private ImageLoader imageLoader;

    /**
     * 为 true 时新消息到来直接滚动到底部
     */
    public boolean autoScroll;

    /**
     * Needs a non-null activity and listView. The constructor colors the list background from the
     * theme and builds every dialog, so each dialog keeps its listener for the adapter's whole
     * life.
     */
    public ChatListAdapter(BaseActivity activity, long chatId,
            MessageSource source, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        this.chatId = chatId;
        this.source = source;

        RRResources res = ThemeManager.getInstance().getResources();
        listView.setBackgroundColor(res
                .getColor2(R.color.chat_list_background));

        this.events = new ChatListAdapter$Event(this);
        Resources r = activity.getResources();
        this.mainMenuDialog = new RenrenConceptDialog.Builder(this.activity);
        this.deleteDialog = new RenrenConceptDialog.Builder(this.activity);
        this.resendDialog = new RenrenConceptDialog.Builder(this.activity);
        this.textMenuDialog = new RenrenConceptDialog.Builder(this.activity);
        this.imageMenuDialog = new RenrenConceptDialog.Builder(this.activity);
        this.audioMenuDialog = new RenrenConceptDialog.Builder(this.activity);
        this.fileMenuDialog = new RenrenConceptDialog.Builder(this.activity);
        this.cardMenuDialog = new RenrenConceptDialog.Builder(this.activity);
        this.voiceMenuDialog = new RenrenConceptDialog.Builder(this.activity);
        this.feedMenuDialog = new RenrenConceptDialog.Builder(this.activity);

        // Dialog to listener wiring: main menu to Event$3, delete to Event$1 and Event$2, resend
        // menu to Event$5, text to Event$4 and image to Event$6. Audio, file, card and voice go to
        // Event$7 through Event$10, and feed goes to Event$11.
        mainMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_more),
                events.resendMenuListener);
        deleteDialog.setTitle(r.getString(R.string.ChatListAdapter_java_3)).setPositiveButton(
                R.string.dialog_button_confirm, events.confirmListener).setNegativeButton(
                R.string.dialog_button_cancel, events.cancelListener);
        resendDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_resend),
                events.textCopyListener);
        textMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_text),
                events.textForwardListener);
        imageMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_feed),
                events.imageMenuListener);
        audioMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_forward),
                events.audioMenuListener);
        fileMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_forward),
                events.fileMenuListener);
        cardMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_forward),
                events.cardMenuListener);
        voiceMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_forward),
                events.voiceMenuListener);
        feedMenuDialog.setTitle(r.getString(R.string.ChatListAdapter_java_2)).setItems(
                r.getStringArray(R.array.chat_message_menu_resend),
                events.feedCopyListener);

        ImageLoaderManager.getInstanceForContext(1, activity);
    }

    @Override
    public int getCount() {
        // Nothing in this class sets messages to null, but the guard keeps the count at 0 if a
        // caller assigns null to the public field.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever messages are inserted before it.
        return position;
    }

    /**
     * 取列表中的最后一个消息
     */
    public final ChatMessageModel getLastMessage() {
        return !messages.isEmpty() ? (ChatMessageModel) messages
                .get(messages.size() - 1) : null;
    }

    /**
     * 修改所有消息的布局基准时间，确保正确显示& 设置消息的显示状态
     */
    private void refreshTimeFlags() {
        // The walk must follow list order and come after resetTimeState, because updateTimeFlag
        // compares each message with the one before it.
        Iterator iter = messages.iterator();
        while (iter.hasNext()) {
            ChatMessageModel msg = (ChatMessageModel) iter.next();
            updateTimeFlag(msg);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageModel item = (ChatMessageModel) this.messages.get(position);
        ChatItemView choosedItem;
        View view = null;
        // New rows inflate chat_item without a parent and keep a holder in their tag; recycled
        // rows take their view back from that holder.
        if (convertView == null) {
            ChatListAdapter$ChatViewHolder holder = new ChatListAdapter$ChatViewHolder();
            holder.view = LayoutInflater.from(RenrenApplication.getApplication()).inflate(
                    R.layout.chat_item, null);
            holder.view.setTag(holder);
            view = holder.view;
        } else {
            view = ((ChatListAdapter$ChatViewHolder) convertView.getTag()).view;
        }

        // The row shows only the half that matches the message direction. The message registers
        // that half as its observer, which scrollToPlayingItem later reads back as a ChatItemView.
        choosedItem = selectItemView(view, item);
        item.registerObserver(choosedItem);

        ChatItemFacade facade = item.getFacade();
        MessageHistory hist = item.getHistory();
        boolean shouldDisplay = isDisplayable(item);
        // Rows that are not displayable keep their slot in the list but are set to GONE instead of
        // being bound.
        if (shouldDisplay) {
            choosedItem.setVisibility(View.VISIBLE);
            facade.bind(choosedItem, item, this);
        } else {
            choosedItem.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 重新加载指定的私密图片消息
     */
    public final void reloadSecretImage(String token) {

        // Every secret image whose data1 equals token is reloaded, and the list is notified once
        // per match.
        Methods.traceDetailed(null, "SecretImage", "on process rr secret");
        Iterator iter = messages.iterator();
        while (iter.hasNext()) {
            ChatMessageModel item = (ChatMessageModel) iter.next();
            MessageHistory hist = item.getHistory();
            if (hist.type == MessageType.SECRET_IMAGE
                    && hist.data1.equals(token)) {
                Methods.traceDetailed(null, "SecretImage", "reload message");
                hist.reload();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 空操作
     */
    private void noop() {
    }

    /**
     * 点击打开网页页面
     */
    private View.OnClickListener createWebClickListener() {
        return new ChatListAdapter$5(this);
    }

    public final View.OnClickListener createAvatarClickListener(
            final Contact contact) {
        return new ChatListAdapter$4(this, contact);
    }

    /**
     * 长按在输入框中插入 @提及
     * 
     * @param mention
     */
    public final View.OnLongClickListener createMentionListener(final String mention) {
        return new ChatListAdapter$6(this, mention);
    }

    /**
     * 初始化缓存
     */
    public final void loadRecentMessages() {
        // The merge of the loaded messages happens later, in ChatListAdapter$3, once the DB
        // request has run.
        DBEvent.sendDbRequest(new ChatListAdapter$3(this, null));
    }

    /**
     * Removes the item from the list and from both static lists and recomputes time headers. It
     * then marks the item SEND_ING with the current time and hands it back to ChatContentFragment
     * by type. A type outside the listed cases is removed without being resent.
     */
    protected final void resendMessage(ChatMessageModel removedItem) {
        voiceQueue.remove(removedItem);
        sentMessages.remove(removedItem);
        messages.remove(removedItem);
        resetTimeState();
        refreshTimeFlags();
        notifyDataSetChanged();

        // resend
        MessageHistory history = removedItem.getHistory();
        history.status = MessageStatus.SEND_ING;
        history.timeStamp = System.currentTimeMillis();
        switch (removedItem.getHistory().type) {
        case TEXT:
        case POI:
        case BUSINESS_CARD:
        case BIG_EMJ:
        case LBS_GROUP_INVITE:
        case LBS_GROUP_CREATE_ACTIVITY:
        case LBS_GROUP_CANCEL_ACTIVITY:
        case LBS_GROUP_UPLOAD_PHOTOS:
        case FEED_TO_TALK:
        case GROUP_FEED: // 群Feed
            ChatContentFragment.resendMessage(removedItem, this);
            break;
        case AUDIO:
            ChatContentFragment.resendVoice(removedItem, this);
            break;
        case IMAGE:
            ChatContentFragment.resendImage(removedItem, this);
            break;
        case SECRET_IMAGE:
            ChatContentFragment.resendSecretImage(removedItem, this);
            break;
        case APPMSG: // app消息
            ChatContentFragment.resendAppMessage(removedItem, this);
            break;
        default:
            break;
        }
    }

    /**
     * 添加消息
     * 
     * @param msg
     *            消息实体
     * @param resetToBottom
     *            重置到底部
     */
    public final void addMessage(ChatMessageModel msg, boolean resetToBottom) {
        // A null message is ignored.
        if (msg != null) {
            Iterator iter = messages.iterator();
            ChatMessageModel item;
            while (iter.hasNext()) {
                item = (ChatMessageModel) iter.next();
                // Skips the message when a listed item with a non-empty localId has the same
                // localId; when msg has no history, any such item causes a skip. Example: with ids
                // [a, b] listed, an incoming b returns before anything changes.
                if (item.getHistory() != null
                        && !TextUtils.isEmpty(item.getHistory().localId)
                        && (msg.getHistory() == null || item.getHistory().localId
                                .equals(msg.getHistory().localId))) {
                    return;
                }
            }

            messages.add(msg);
            // Only the new tail message is flagged, continuing from the lastMessageTime and
            // timeGroupCount that earlier calls left.
            updateTimeFlag(msg);
            notifyDataSetChanged();

            // resetToBottom jumps to the last row without animation. Otherwise autoScroll
            // smooth-scrolls to the end, and when neither is set the list moves just one row
            // beyond the visible ones.
            if (resetToBottom) {
                listView.setSelection(listView.getCount() - 1);
            } else if (this.autoScroll) {
                scrollToBottom();
            } else {
                scrollToLatest();
            }

            MessageHistory hist = msg.getHistory();
            // Audio whose data2 is empty is downloaded when external storage is mounted; otherwise
            // only an error toast is shown.
            if (hist.type == MessageType.AUDIO
                    && TextUtils.isEmpty(hist.data2)) {
                if (ChatUtil.isExternalStorageMounted()) {
                    downloadVoice(msg);
                } else {
                    // 下载失败toast提示
                    Methods.showToast(RenrenApplication.getApplication()
                            .getResources()
                            .getString(R.string.voice_download_error), true);
                }
            }
        }
    }

    /**
     * 下载语音
     * 
     * @param model
     */
    public final void downloadVoice(ChatMessageModel model) {
        // Without a network only a warning toast appears, and nothing is queued.
        boolean networkAvailable = ChatUtil.isNetworkAvailable(activity);
        if (!networkAvailable) {
            Methods.showToast(RenrenApplication.getApplication().getResources()
                    .getString(R.string.voice_warn_no_network), false);
        } else {
            // With a download already queued, the model is only appended, once, and left for
            // downloadNextVoice. With an empty queue the model is added and its download starts at
            // once, so it sits at the head.
            if (voiceQueue.size() > 0) {
                if (!voiceQueue.contains(model)) {
                    voiceQueue.add(model);
                }
            } else {
                voiceQueue.add(model);
                ChatVoiceDownLoadImpl voiceDownLoader = new ChatVoiceDownLoadImpl(
                        model, this);
                VoiceDownloadResponse response = new VoiceDownloadResponse(
                        model, voiceDownLoader);
                ServiceProvider.downloadVoice(model.audioUrl, response);
            }
        }
    }

    /**
     * Starts the download of the next queued voice message once the previous one finished and
     * left the queue.
     */
    public final void downloadNextVoice() {
        // Starts the download for the head of the queue without removing it; an empty queue does
        // nothing.
        if (voiceQueue.isEmpty()) {
            return;
        }
        ChatMessageModel model = (ChatMessageModel) voiceQueue.get(0);
        ChatVoiceDownLoadImpl voiceDownLoader = new ChatVoiceDownLoadImpl(model, this);
        ServiceProvider.downloadVoice(model.audioUrl, new VoiceDownloadResponse(model, voiceDownLoader));
    }

    /**
     * 添加消息
     * 
     * @param history
     *            消息组
     */
    public final void prependMessages(List history) {
        if (history != null && !history.isEmpty()) {
            String sizeBefore = "before remove duplicate size --" + history.size();
            // Drops incoming messages whose localId is already listed, reverses the rest and
            // inserts them at the top, so the last incoming element ends up at position 0. Time
            // headers are then recomputed over the whole list. Example: list [c] with incoming [b,
            // a, c] becomes [a, b, c].
            List realRepeat = new ArrayList();
            Iterator iters = history.iterator();
            for (; iters.hasNext();) {
                ChatMessageModel messageModel = (ChatMessageModel) iters.next();
                Iterator iterator = messages.iterator();
                for (; iterator.hasNext();) {
                    ChatMessageModel innerModel = (ChatMessageModel) iterator
                            .next();
                    if (messageModel.getHistory().localId
                            .equals(innerModel.getHistory().localId)) {
                        realRepeat.add(messageModel);
                        break;
                    }
                }
            }
            history.removeAll(realRepeat);
            String sizeAfter = "after remove duplicate size ---" + history.size();

            resetTimeState();
            Collections.reverse(history);
            messages.addAll(0, history);
            refreshTimeFlags();
            notifyDataSetChanged();
        }
    }

    /**
     * 滚动到底部
     */
    public final void scrollToBottom() {
        // The scroll runs directly only on the main thread; other threads post ChatListAdapter$1
        // to the application handler instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listView.smoothScrollToPosition(listView.getCount());
        } else {
            RenrenApplication.getHandler().post(new ChatListAdapter$1(this));
        }
    }

    /**
     * 追加消息
     * 
     * @param history
     *            消息组
     */
    public final void appendMessages(List history) {
        // Reverses the incoming list in place, adds it, takes out the incoming copies of listed
        // localIds, then keeps only the last 15 rows. Example: 10 listed plus 12 incoming with 2
        // duplicates gives 20 rows, so rows 5 to 19 are kept.
        if (history != null) {
            resetTimeState();
            Collections.reverse(history);

            List realRepeat = new ArrayList();
            Iterator iters = history.iterator();
            for (; iters.hasNext();) {
                ChatMessageModel messageModel = (ChatMessageModel) iters.next();
                Iterator iterator = messages.iterator();
                for (; iterator.hasNext();) {
                    ChatMessageModel innerModel = (ChatMessageModel) iterator
                            .next();
                    if (messageModel.getHistory().localId
                            .equals(innerModel.getHistory().localId)) {
                        realRepeat.add(messageModel);
                        break;
                    }
                }
            }

            // Duplicates are added with the rest and then taken out by removeAll, which removes
            // every element equal to any collected duplicate.
            messages.addAll(history);
            messages.removeAll(realRepeat);

            List lastlyMessages = new ArrayList();
            int messageCount = messages.size();
            final int CHAT_BLOCK_SIZE = 15;
            // The tail is copied into lastlyMessages first, because clear and addAll then refill
            // that same list.
            for (int i = Math.max(0, messageCount - CHAT_BLOCK_SIZE); i < messages
                    .size(); i++) {
                lastlyMessages.add(messages.get(i));
            }
            messages.clear();
            messages.addAll(lastlyMessages);
            Object[] logArgs = { messages.size() };
            T.log();

            // resetTimeState ran at the start, so the flags are computed afresh from the first
            // kept row.
            refreshTimeFlags();
            notifyDataSetChanged();
        }
    }

    /**
     * 替換
     * 
     * @param msg
     * @return 是否已替换
     */
    public final boolean replaceMessage(ChatMessageModel msg) {
        // Finds the first row with the same msgKey whose status is not SEND_SUCCESS and puts msg
        // there, dropping rows equal to msg. If a row equal to msg comes before any such slot, or
        // no slot exists, nothing changes and false is returned.
        final long key = msg.getHistory().msgKey;

        List newList = new ArrayList();
        int firstPos = -1;
        for (int i = 0; i < messages.size(); ++i) {
            ChatMessageModel item = (ChatMessageModel) messages.get(i);
            if (item.getHistory().msgKey == key
                    && item.getHistory().status != MessageStatus.SEND_SUCCESS
                    && firstPos == -1) {
                firstPos = i;
            }

            // Every row before firstPos is copied, so firstPos is still a valid index into
            // newList. Example: [A, B(key 5, SEND_ING), C] with a msg of key 5 equal to B gives
            // [A, msg, C]; if msg equals no row, the result is [A, msg, B, C].
            if (item.equals(msg)) {
                if (firstPos == -1) {
                    // 前面没有可替换的位置，直接退出
                    return false;
                }
            } else {
                newList.add(item);
            }
        }

        if (firstPos == -1) {
            return false;
        }
        newList.add(firstPos, msg);
        // The list object is replaced, and time header flags are not recomputed.
        messages = newList;
        notifyDataSetChanged();
        return true;
    }

    /**
     * 开始计时
     * 
     * @param message
     */
    public final void addTimeUpdate(ChatMessageModel message) {
        timeUpdater.start(message);
    }

    /**
     * 结束计时
     * 
     * @param message
     */
    public final void removeTimeUpdate(ChatMessageModel message) {
        // Stops the shared timer only if it is tracking this message.
        timeUpdater.stopIfCurrent(message);
    }

    /**
     * 停止所有计时更新工作
     */
    public final void stopUpdateTasks() {
        timeUpdater.stop();
        viewsUpdater.clear();
    }

    /**
     * 清空消息列表
     */
    public final void clearMessages() {
        messages.clear();
        resetTimeState();
        notifyDataSetChanged();
    }

    /**
     * 重置时间(相关数据)
     */
    public final void resetTimeState() {
        lastMessageTime = 0L;
        timeGroupCount = 0;
    }

    /**
     * 处理时间组
     * 
     * @param msg
     */
    private void updateTimeFlag(ChatMessageModel msg) {
        // Sets msg.enabled, the flag for a shown time header. The first message after a reset or
        // after a timeout gap opens a group, and inside a group every tenth message shows its time
        // again. Example with no gaps: messages 1, 11 and 21 are enabled, because the count rises
        // from 1 to 9 and resets at the next message.
        if (lastMessageTime == 0L) {
            lastMessageTime = msg.timestamp;
            msg.enabled = true;
        } else if (ChatMessageModel.isTimeout(lastMessageTime, msg.timestamp)) {
            lastMessageTime = msg.timestamp;
            timeGroupCount = 0;
            msg.enabled = true;
        } else {
            lastMessageTime = msg.timestamp;
            if (timeGroupCount >= timeGroupSize - 1) {
                timeGroupCount = 0;
                msg.enabled = true;
            } else {
                ++timeGroupCount;
                msg.enabled = false;
            }
        }
    }

    /**
     * Same cleanup as resendMessage, without resending.
     */
    private void removeMessage(ChatMessageModel msg) {
        sentMessages.remove(msg);
        voiceQueue.remove(msg);
        messages.remove(msg);
        resetTimeState();
        refreshTimeFlags();
        notifyDataSetChanged();
    }

    private void scrollToLatest() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Smooth-scrolls one row past the last visible row, revealing at most the next
            // message.
            listView.smoothScrollToPosition(listView.getLastVisiblePosition() + 1);
        } else {
            RenrenApplication.getHandler().post(new ChatListAdapter$2(this));
        }
    }

    /**
     * 查找下一条未播放的接收语音消息
     */
    public final void playNextVoice(ChatMessageModel curPlayingItem) {
        // Searches after the current item for the first received audio whose data1 is
        // voice_unplayed and stores it in nextVoice. A current item that is not listed gives index
        // -1, so the search starts at row 0. When nothing is found nextVoice keeps its earlier
        // value, and it becomes null if it equals the playing voice.
        int currentIndex = messages.indexOf(curPlayingItem);
        String currentLog = "playnext --currentIndex " + currentIndex;
        int nextIndex = currentIndex + 1;
        while (nextIndex < messages.size()) {
            ChatMessageModel nextItem = (ChatMessageModel) messages
                    .get(nextIndex);
            MessageHistory h = nextItem.getHistory();
            if (MessageType.AUDIO == h.type
                    && "voice_unplayed".equals(h.data1)
                    && MessageDirection.RECV_FROM_SERVER == h.direction) {
                nextVoice = (ChatMessageModel) messages.get(nextIndex);
                String nextLog = "playnext --nextIndex " + nextIndex;
                break;
            }
            nextIndex++;
        }
        if (nextVoice == playingVoice) {
            nextVoice = null;
        }

        ChatMessageModel nextVoice = this.nextVoice;
    }

    public final void forwardMessage(ChatMessageModel removedItem) {
        // Starts ChatContactContentFragment in TerminalIAcitvity with the history under
        // forward_message and chatId under orgin_userid, then finishes the current activity.
        MessageHistory history = removedItem.getHistory();

        Bundle param = new Bundle();
        param.putLong("userId", 0L);
        param.putInt("type", 7);
        param.putInt("action_type", 4);
        param.putLong("orgin_userid", chatId);
        param.putSerializable("forward_message", history);
        TerminalIAcitvity.startFragment(activity,
                ChatContactContentFragment.class, param);
        activity.finish();
    }

    /**
     * 显示复制、转发菜单
     * 
     * @param item
     *            element of list
     */
    public final void showResendDialog(ChatMessageModel item) {
        // Each show method keeps this order: it stores the message in the shared event, then
        // creates a fresh dialog from the prebuilt builder.
        events.message = item;
        resendDialog.create().show();
    }

    /**
     * 显示更多菜单
     * 
     * @param item
     *            element of list
     */
    private void showMainMenu(ChatMessageModel item) {
        events.message = item;
        mainMenuDialog.create().show();
    }

    /**
     * 显示 普通文本对话框
     * 
     * @param item
     *            element of list
     */
    public final void showTextMenu(ChatMessageModel item) {
        events.message = item;
        textMenuDialog.create().show();
    }

    /**
     * 显示图像菜单
     * 
     * @param item
     *            element of list
     */
    public final void showImageMenu(ChatMessageModel item) {
        events.message = item;
        imageMenuDialog.create().show();
    }

    /**
     * 显示音频菜单
     * 
     * @param item
     *            element of list
     */
    public final void showAudioMenu(ChatMessageModel item) {
        events.message = item;
        audioMenuDialog.create().show();
    }

    /**
     * 显示文件菜单
     * 
     * @param item
     *            element of list
     */
    public final void showFileMenu(ChatMessageModel item) {
        events.message = item;
        fileMenuDialog.create().show();
    }

    /**
     * 显示名片菜单
     * 
     * @param item
     *            element of list
     */
    public final void showCardMenu(ChatMessageModel item) {
        events.message = item;
        cardMenuDialog.create().show();
    }

    /**
     * 显示语音菜单
     * 
     * @param item
     *            element of list
     */
    public final void showVoiceMenu(ChatMessageModel item) {
        events.message = item;
        voiceMenuDialog.create().show();
    }

    /**
     * 显示Feed消息菜单
     * 
     * @param item
     *            element of list
     */
    public final void showFeedMenu(ChatMessageModel item) {
        events.message = item;
        feedMenuDialog.create().show();
    }

    /**
     * 滑动到下一条语音并点击播放
     */
    public final void scrollToPlayingItem() {
        // Selects the row of nextVoice and clicks its play button through the observer view.
        // Without nextVoice nothing happens; without an observer only the selection moves.
        if (nextVoice != null) {
            int index = messages.indexOf(nextVoice);
            listView.setSelection(index);
            CObserver box = nextVoice.observer;
            if (box != null) {
                View player = ((ChatItemView) box)
                        .findViewById(R.id.chat_item_voice_play);
                player.performClick();
            }
        }
    }

    /**
     * 显示重发确认对话框
     */
    public final void showDeleteDialog(ChatMessageModel item) {
        // The confirm button of this dialog passes the message to resendMessage.
        events.message = item;
        deleteDialog.create().show();
    }

    public final void setInputField(EditText field) {
        inputView = field;
    }

    /**
     * Redraws the rows after a message changed its state; callable from any thread.
     */
    public final void refresh() {
        // notifyDataSetChanged runs later through the application handler, not on the calling
        // thread.
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public final BaseActivity getActivity() {
        return activity;
    }

    /**
     * Applies the same binding steps as getView to a view that is already inflated.
     */
    private void bindItemView(View view, ChatMessageModel item) {
        ChatItemView choosedItem = selectItemView(view, item);
        item.registerObserver(choosedItem);

        ChatItemFacade facade = item.getFacade();
        if (isDisplayable(item)) {
            choosedItem.setVisibility(View.VISIBLE);
            facade.bind(choosedItem, item, this);
        } else {
            choosedItem.setVisibility(View.GONE);
        }
    }

    private static View inflateItemView() {
        return LayoutInflater.from(RenrenApplication.getApplication()).inflate(
                R.layout.chat_item, null);
    }

    /**
     * Received messages use the left half and all others the right one. The other half is hidden
     * because a recycled row may still show it.
     */
    private static ChatItemView selectItemView(View view,
            ChatMessageModel message) {
        View leftItem = view.findViewById(R.id.chat_item_view_left);
        View rightItem = view.findViewById(R.id.chat_item_view_right);
        View choosedItem;
        MessageHistory hist = message.getHistory();
        if (hist.direction == MessageDirection.RECV_FROM_SERVER) {
            rightItem.setVisibility(View.GONE);
            choosedItem = leftItem;
        } else {
            leftItem.setVisibility(View.GONE);
            choosedItem = rightItem;
        }
        choosedItem.setVisibility(View.VISIBLE);
        return (ChatItemView) choosedItem;
    }

    private static boolean isDisplayable(ChatMessageModel message) {
        boolean isDisplayable = true;
        ChatItemFacade facade = message.getFacade();
        MessageHistory hist = message.getHistory();
        // A message is hidden when it has no facade, or when it is an outgoing LBS group invite.
        if (facade == null
                || (hist.direction == MessageDirection.SEND_TO_SERVER && hist.type == MessageType.LBS_GROUP_INVITE)) {
            isDisplayable = false;
        }
        return isDisplayable;
    }

}
