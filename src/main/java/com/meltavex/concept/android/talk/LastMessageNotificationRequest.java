/*
 * Builds and posts a status-bar notification for the newest message of one chat session.
 * dbOperation looks up the last valid message for the stored source and uid, and
 * onDbOperationFinishInUI casts its result argument back to MessageHistory, turns the message type
 * into a short preview text, picks a title from the room or the speaker, and hands both with a
 * ChatNewsCancel Intent to StatusNotificationAction.showNotification. Fields are set once in the
 * constructor and only read afterwards.
 */
package com.meltavex.concept.android.talk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatNewsCancel;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.BaseTalkDao;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.utils.Variables;

class LastMessageNotificationRequest extends DBInUiRequest {

    private MessageSource source;
    private Context context;
    private String uid;
    private String username;
    private boolean alert;
    private int unreadCount;


    /**
     * unreadCount and alert are not used here except to be passed unchanged to showNotification;
     * uid, username and source also go into the Intent extras.
     */
    LastMessageNotificationRequest(Object application, MessageSource source, Context context, String uid, String username, int unreadCount, boolean alert) {
        super(application);
        this.source = source;
        this.context = context;
        this.uid = uid;
        this.username = username;
        this.unreadCount = unreadCount;
        this.alert = alert;
    }

    @Override
    public Object dbOperation(Object input) {
        // The returned message may be null, which the UI step checks before building anything.
        return BaseTalkDao.getLastValidMessage(this.source, this.uid);
    }

    @Override
    public void onDbOperationFinishInUI(Object input, Object result) {
        MessageHistory lastMessage = (MessageHistory) result;
        // Nothing is shown when there is no last message or when Variables.userId is 0.
        if ((lastMessage != null) && (Variables.userId != 0)) {
            //生成消息内容
            String abbrev = "";
            switch (lastMessage.type) {
                case IMAGE:
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_content_image);
                    break;
                case SECRET_IMAGE:
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_content_secret_image);
                    break;
                case BIG_EMJ:
                    // Uses the text carried in data0 when there is any, otherwise the generic
                    // emoji label.
                    abbrev = TextUtils.isEmpty(lastMessage.data0) ? RenrenApplication.getApplication().getString(R.string.notification_content_emoji) : lastMessage.data0;
                    break;
                case INFO:
                    abbrev = lastMessage.data0;
                    // Emotion codes are rendered into a spannable and then flattened back to a
                    // plain string, since the notification text is a String.
                    abbrev = EmotionTools.toEmotionSpannable(abbrev).toString();
                    // A non-empty data1 on an INFO message triggers link stripping of the preview
                    // text.
                    if (!TextUtils.isEmpty(lastMessage.data1)) {
                        abbrev = StatusNotificationAction.toLinklessText(abbrev).toString();
                    }
                    break;
                case GROUP_FEED:
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_content_network_news);
                    break;
                case READ_SECRET:
                    abbrev = RenrenApplication.getApplication().getString(R.string.chat_secret_rec_destory);
                    break;
                case CAPTURE_SREEN_SECRET:
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_capture_screen);
                    break;
                case AUDIO:
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_content_voice);
                    break;
                case APPMSG:
                case FEED_TO_TALK:
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_content_link);
                    break;
                case POI:
                    // POI and BUSINESS_CARD previews format the speaker's name into the string, so
                    // speaker is dereferenced here without a null check.
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_content_poi, lastMessage.speaker.userName);
                    break;
                case BUSINESS_CARD:
                    abbrev = RenrenApplication.getApplication().getString(R.string.notification_content_business_card, lastMessage.speaker.userName, lastMessage.data0);
                    break;
                case LBS_GROUP_INVITE:
                    abbrev = TextUtils.isEmpty(lastMessage.data5) ? RenrenApplication.getApplication().getString(R.string.chat_lbs_invite_info) : lastMessage.data5;
                    break;
                case LBS_GROUP_CREATE_ACTIVITY:
                    abbrev = TalkManager.getString(R.string.notification_content_activity_create, new Object[0]);
                    break;
                case LBS_GROUP_CANCEL_ACTIVITY:
                    abbrev = TalkManager.getString(R.string.notification_content_activity_cancel, new Object[0]);
                    break;
                case LBS_GROUP_UPLOAD_PHOTOS:
                    // A null group name is treated as empty so the length check below cannot
                    // throw.
                    String groupName = lastMessage.data1 == null ? "" : lastMessage.data1;
                    String reviseName = groupName;
                    // Names longer than six characters are cut to their first five, e.g. a
                    // 14-character name becomes its first 5 characters, while a 6-character name
                    // is kept whole.
                    if (groupName.length() > 6) {
                        reviseName = TextUtils.substring(groupName, 0, 5);
                    }
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = reviseName;
                    formatArgs[1] = lastMessage.data2;
                    abbrev = TalkManager.getString(R.string.notification_content_group_upload_photos, formatArgs);
                    break;
                default:
                    abbrev = lastMessage.data0;
                    abbrev = EmotionTools.toEmotionSpannable(abbrev).toString();
                    break;
            }
            //生成通知名称
            String sessionName = "";
            // For group chats the title is the room name, or a generic group label when the
            // message has no room.
            if (source == MessageSource.GROUP) {
                sessionName = lastMessage.room == null ? context.getString(R.string.chat_ui_wrap_group) : lastMessage.room.roomName;
                // The speaker's name is prefixed to the preview only when a room is known, giving
                // "name：preview".
                abbrev = lastMessage.room != null ? lastMessage.speaker.userName + "：" + abbrev : abbrev;
            } else {
                // One-to-one chats use the speaker's name as the title, or a stranger label when
                // there is no speaker.
                sessionName = lastMessage.speaker == null ? context.getString(R.string.chat_ui_wrap_stranger) : lastMessage.speaker.userName;
            }
            // sessionId must be a decimal integer that fits in an int; otherwise parseInt throws
            // and no notification is shown.
            int id = Integer.parseInt(lastMessage.sessionId);
            Intent tempIntent = new Intent(context, ChatNewsCancel.class);
            // Extras are only added when a uid was given, so a null uid yields an Intent with no
            // chat target.
            if (null != uid) {
                tempIntent.putExtra("uid", uid);
                tempIntent.putExtra("username", username);
                tempIntent.putExtra("chat_type", source);
            }
            // A timestamp action makes this Intent differ from earlier ones under
            // Intent.filterEquals.
            tempIntent.setAction(String.valueOf(System.currentTimeMillis()));
            //展示通知
            StatusNotificationAction.showNotification(id, sessionName, abbrev, unreadCount, alert, tempIntent);
        }
    }
}
