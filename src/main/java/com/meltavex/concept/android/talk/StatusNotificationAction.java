package com.meltavex.concept.android.talk;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatSessionContentFragment;
import com.meltavex.concept.android.network.talk.actions.action.BaseStatusNotification;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;
import com.meltavex.concept.android.notificationManager.NotificationHelper;
import com.meltavex.concept.android.utils.Variables;

import java.util.regex.Pattern;

public class StatusNotificationAction extends BaseStatusNotification {

    /**
     * Accepts double-quoted, single-quoted or unquoted href values, and group 5 holds the link
     * text. Without DOTALL, an anchor whose text spans a line break does not match.
     */
    private static final String HREF_REGEX = "<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>";
    static Pattern LINK_PATTERN = Pattern.compile(HREF_REGEX, Pattern.CASE_INSENSITIVE);

    // Renders text containing HTML anchors and drops the link spans
    static SpannableStringBuilder toLinklessText(String text) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(text)) {
            builder = new SpannableStringBuilder();
        } else {
            builder = new SpannableStringBuilder(text);
            // Html.fromHtml runs only when an anchor matches, so plain text never goes through
            // HTML unescaping.
            if (LINK_PATTERN.matcher(text).find()) {
                Spannable spannable = (Spannable) Html.fromHtml(text);
                builder = new SpannableStringBuilder(spannable);
                URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                if ((spans != null) && (spans.length != 0)) {
                    builder.clearSpans();
                }
            }
        }
        return builder;
    }

    /**
     * The notification id is sessionId, so later messages for the same session replace the earlier
     * notification.
     */
    static void showNotification(int sessionId, String sessionName, String abbrev, int unreadCount, boolean alert, Intent intent) {
        // A count of zero or less removes the notification instead of showing one.
        if (unreadCount <= 0) {
            StatusNotificationAction.clearChatNotification(sessionId);
        } else {
            // With unreadCount 3 and abbrev "hi", the ticker text becomes "[3] hi".
            new NotificationHelper(RenrenApplication.getApplication()).show(sessionId, R.drawable.notification,
                    R.drawable.notify_d_chat, sessionName, abbrev, String.format("[%s] ", unreadCount) + abbrev, alert, alert,
                    intent, 257);
        }
    }

    public StatusNotificationAction() {
        super(Presence.class);
    }

    private static void queueNotification(MessageSource source, String uid, String username, int unreadCount, boolean notRePublish) {
        Context context = RenrenApplication.getApplication();
        DBInUiRequest request = new LastMessageNotificationRequest(context, source, context, uid, username, unreadCount, notRePublish);
        DBEvent.sendRequest(request);
    }

    /**
     * A null id skips the cancel, but the clear broadcast is still sent.
     */
    public static void clearChatNotification(Integer entityId) {
        NotificationHelper helper = new NotificationHelper(RenrenApplication.getApplication());
        if (entityId != null) {
            helper.cancel2(entityId.intValue());
        }
        Intent intent = new Intent();
        intent.putExtra("clear_chat_notification", true);
        intent.setAction("com.meltavex.concept.android.concept.desktop.chat");
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    @Override
    public final void queueStatusNotification(MessageSource source, String uid, String username, int unreadCount, boolean notRePublish) {
        Context context = RenrenApplication.getApplication();
        DBInUiRequest request = new LastMessageNotificationRequest(context, source, context, uid, username, unreadCount, true);
        DBEvent.sendRequest(request);
    }

    @Override
    public final void handleNode(XMPPNode node) {
        handlePresence((Presence) node);
    }

    @Override
    public final void handlePresence(Presence node) {
        // This runs before the unreadCount check below, and that field is inherited rather than
        // set in this class.
        super.handlePresence(node);
        Log.d("RR", "收到SN: " + node.toXMLString());
        Context context = RenrenApplication.getApplication();
        // Integer.parseInt throws if node.count is missing or not numeric. The desktop broadcast
        // goes out only when both counts are positive.
        if ((Integer.parseInt(node.count) > 0) && (unreadCount > 0)) {
            context.sendBroadcast(new Intent("com.meltavex.concept.android.concept.desktop.chat"));
        }
        // The refresh is broadcast on every presence, whatever the counts.
        context.sendBroadcast(new Intent(ChatSessionContentFragment.ACTION_REFRESH));
    }

    @Override
    public final void clearNotification(Integer entityId) {
        // Passes null, so only the clear broadcast is sent and no notification id is cancelled
        // here.
        StatusNotificationAction.clearChatNotification(null);
    }

    @Override
    protected final boolean isChatActive(long uid) {
        // A null chatState, another user or a chat in the background all give false.
        return (Variables.chatState != null) && (Variables.chatState.targetId == uid) && Variables.chatState.isEnabled;
    }

}
