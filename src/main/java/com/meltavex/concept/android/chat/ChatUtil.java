package com.meltavex.concept.android.chat;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

/**
 * Helpers of the chat screens: outgoing history rows built outside the chat screen (like
 * ChatContentFragment.buildMessageHistory), the soft keyboard, and whether a chat is open.
 */
public final class ChatUtil {

    private ChatUtil() {
    }

    /**
     * An unsent message to a user, spoken by the signed-in user; localPath is the local file of a
     * picture or voice (data2), playTime the seconds of a voice message.
     */
    public static MessageHistory createSingleMessage(long uid, String data0, String localPath, MessageType type,
            int playTime) {
        MessageHistory history = createMessage(String.valueOf(uid), data0, localPath, type, playTime);
        history.source = MessageSource.SINGLE;
        return history;
    }

    /**
     * Like createSingleMessage for a room; null without a room.
     */
    public static MessageHistory createGroupMessage(Room room, String data0, String localPath, MessageType type,
            int playTime) {
        if (room == null) {
            return null;
        }
        MessageHistory history = createMessage(room.roomId, data0, localPath, type, playTime);
        history.source = MessageSource.GROUP;
        history.room = room;
        return history;
    }

    private static MessageHistory createMessage(String sessionId, String data0, String localPath, MessageType type,
            int playTime) {
        MessageHistory history = new MessageHistory();
        history.type = type;
        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.sessionId = sessionId;
        history.data0 = data0;
        if (!TextUtils.isEmpty(localPath)) {
            history.data2 = localPath;
        }
        history.fname = Variables.userName;
        history.speaker = Contact.getContact(String.valueOf(Variables.cacheTimestamp), Variables.userName,
                Variables.headUrl);
        if (type == MessageType.AUDIO) {
            history.data1 = "voice_played";
            history.playTime = playTime;
        }
        return history;
    }

    public static void hideSoftInput(EditText editText, InputMethodManager inputMethodManager) {
        if (editText != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * True while the chat with this session id is open and in front.
     */
    public static boolean isChatting(long sessionId) {
        ChatContentFragment$ChatStateHolder state = Variables.chatState;
        return state != null && state.isEnabled && state.targetId == sessionId;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Methods.isNetworkAvailable(context, false);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The user's head image as far as the chat database knows it (the server sends one size).
     */
    public static String getResizedImageUrl(long uid, int width, int height) {
        return Utils.getHeadUrl(uid);
    }
}
