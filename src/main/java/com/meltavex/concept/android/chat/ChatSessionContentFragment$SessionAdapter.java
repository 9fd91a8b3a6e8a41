/*
 * Builds the conversation list in two steps. loadSessions runs on the database thread and returns
 * the sessions with unread and mute maps keyed by those same Session objects. setSessions then
 * swaps all three in and refreshes the list. getView picks one of two view types and inflates the
 * same layout for both, hiding the group-only views in the short row. deleteSession removes a row
 * at once and then queues the database changes.
 */
package com.meltavex.concept.android.chat;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.query.Delete;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the conversation list, newest first. Group chats, public accounts and the group system
 * messages use the full row (group head, badge, mute icon; {@link ChatSessionContentFragment$SessionAdapter$3}
 * opens them, {@link ChatSessionContentFragment$SessionAdapter$4} is their menu); plain single
 * chats the short one ($5 opens, $6 is the menu). Unread counts and mute flags are read with the
 * sessions on the database thread.
 */
class ChatSessionContentFragment$SessionAdapter extends BaseAdapter {

    /**
     * The view types must lie in 0 to getViewTypeCount() - 1, which is why the values are 0 and 1.
     */
    private static final int TYPE_FULL = 0;
    private static final int TYPE_SINGLE = 1;

    final ChatSessionContentFragment fragment;
    final RenrenConceptDialog.Builder menuBuilder;
    /**
     * The list is empty until the first setSessions call, so getCount is 0 before loading.
     */
    private List<Session> sessions = new ArrayList<Session>();
    /**
     * getView reads these maps with the Session objects from the same loaded array as the list.
     */
    private Map<Session, Integer> unread = new HashMap<Session, Integer>();
    private Map<Session, Boolean> muted = new HashMap<Session, Boolean>();

    ChatSessionContentFragment$SessionAdapter(ChatSessionContentFragment fragment) {
        this.fragment = fragment;
        this.menuBuilder = new RenrenConceptDialog.Builder(fragment.activity);
    }

    /**
     * Called on the database thread: the sessions with their unread counts and mute flags.
     */
    static Object[] loadSessions() {
        List<Session> list = Session.getSessionList();
        Map<Session, Integer> counts = new HashMap<Session, Integer>();
        Map<Session, Boolean> mutes = new HashMap<Session, Boolean>();
        for (Session session : list) {
            // Group sessions look up their Room by room_id. Every other source looks up a Contact
            // by userid, using the same sid.
            if (session.source == MessageSource.GROUP) {
                Room room = Model.load(Room.class, "room_id = ?", session.sid);
                // A session whose room or contact is not stored gets no map entries, so its row
                // shows no count and no mute icon.
                if (room != null) {
                    // A null stored unread count is recorded as 0.
                    counts.put(session, room.unreadCount == null ? 0 : room.unreadCount);
                    // Muted is the inverse of isSendNotification.
                    mutes.put(session, !room.isSendNotification);
                }
            } else {
                Contact contact = Model.load(Contact.class, "userid = ?", session.sid);
                if (contact != null) {
                    counts.put(session, contact.unreadCount == null ? 0 : contact.unreadCount);
                    mutes.put(session, !contact.isSendNotification);
                }
            }
        }
        // setSessions casts the entries by their position, so this order (list, counts, mutes)
        // must match it.
        return new Object[] { list, counts, mutes };
    }

    @SuppressWarnings("unchecked")
    void setSessions(Object[] loaded) {
        // All three fields are replaced together before notifyDataSetChanged, so the rows never
        // mix an old list with new maps.
        sessions = (List<Session>) loaded[0];
        unread = (Map<Session, Integer>) loaded[1];
        muted = (Map<Session, Boolean>) loaded[2];
        notifyDataSetChanged();
    }

    /**
     * Removes the conversation from the list and the database; its messages are marked deleted.
     */
    static void deleteSession(final ChatSessionContentFragment$SessionAdapter adapter, final Session session) {
        // The list changes before the database does, so the row disappears at once. Its map
        // entries remain but are no longer read.
        adapter.sessions.remove(session);
        adapter.notifyDataSetChanged();
        DBEvent.sendDbRequest(new NoArgDBRequest() {
            @Override
            public void dbOperation() {
                // Messages are only flagged deleted = 1, and the session row is then removed. Both
                // statements match on sid and source, so a single chat and a group that share an
                // id stay separate.
                new Update(MessageHistory.class).set("deleted = ?", 1)
                        .where("to_id = ? and msg_source = ?", session.sid, session.source).execute();
                new Delete().from(Session.class).where("sid = ? and source = ?", session.sid, session.source)
                        .execute();
            }
        });
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it is not stable across reloads or deletions.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the ListView recycle a row only into a row of the same type, so the
        // holder cast from getTag in getView always matches.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Session session = sessions.get(position);
        // A row is short only for a single chat that is not a public account and whose last
        // message is not a group system message. A single chat whose last message is a GROUPSYSMSG
        // therefore gets the full row.
        boolean plain = session.source == MessageSource.SINGLE && session.contactType != ContactType.PUBLIC_ACCOUNT
                && session.lastMsgType != MessageType.GROUPSYSMSG;
        return plain ? TYPE_SINGLE : TYPE_FULL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Session session = sessions.get(position);
        // An empty or null name falls back to the session id.
        String name = TextUtils.isEmpty(session.name) ? session.sid : session.name;
        Integer count = unread.get(session);
        int unreadCount = count == null ? 0 : count;
        if (getItemViewType(position) == TYPE_SINGLE) {
            ChatSessionContentFragment$SessionAdapter$ViewHolder1 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_session_screen_list_item,
                        parent, false);
                holder = new ChatSessionContentFragment$SessionAdapter$ViewHolder1(this, (byte) 0);
                holder.avatar = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.head_img);
                holder.name = (TextView) convertView.findViewById(R.id.chat_session_username);
                holder.icon = (ImageView) convertView.findViewById(R.id.chat_notification_icon);
                holder.messageText = (TextView) convertView.findViewById(R.id.chat_session_lastcontent);
                holder.timeText = (TextView) convertView.findViewById(R.id.chat_session_lasttime);
                holder.countText = (TextView) convertView.findViewById(R.id.chat_notification_count);
                // The group head, mute icon and send status are hidden once, at inflation.
                // Recycled short rows keep them hidden because they only receive short-row data.
                convertView.findViewById(R.id.group_head_img).setVisibility(View.GONE);
                convertView.findViewById(R.id.forbide_icon).setVisibility(View.GONE);
                convertView.findViewById(R.id.send).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ChatSessionContentFragment$SessionAdapter$ViewHolder1) convertView.getTag();
            }
            holder.avatar.setVisibility(View.VISIBLE);
            // The first head URL is loaded, or null when the session has none.
            holder.avatar.loadImageUrl(session.headUrls.isEmpty() ? null : session.headUrls.get(0));
            holder.name.setText(name);
            holder.icon.setVisibility(View.GONE);
            holder.messageText.setText(lastMessage(session));
            holder.timeText.setText(time(session));
            bindCount(holder.countText, unreadCount);
            // New listeners are set on each bind, so a recycled row acts on the session it now
            // shows.
            convertView.setOnClickListener(new ChatSessionContentFragment$SessionAdapter$5(this, session));
            convertView.setOnLongClickListener(new ChatSessionContentFragment$SessionAdapter$6(this, session));
            return convertView;
        }
        ChatSessionContentFragment$SessionAdapter$ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_session_screen_list_item, parent,
                    false);
            holder = new ChatSessionContentFragment$SessionAdapter$ViewHolder(this, (byte) 0);
            holder.container = (LinearLayout) convertView.findViewById(R.id.head_img_area);
            holder.portrait = (GroupChatPortraitView) convertView.findViewById(R.id.group_head_img);
            holder.avatar = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.head_img);
            holder.badge = (ImageView) convertView.findViewById(R.id.chat_notification_icon);
            holder.title = (TextView) convertView.findViewById(R.id.chat_session_username);
            holder.status = (ImageView) convertView.findViewById(R.id.send);
            holder.subtitle = (TextView) convertView.findViewById(R.id.chat_session_lastcontent);
            holder.timeText = (TextView) convertView.findViewById(R.id.chat_session_lasttime);
            holder.countText = (TextView) convertView.findViewById(R.id.chat_notification_count);
            holder.mute = (ImageView) convertView.findViewById(R.id.forbide_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChatSessionContentFragment$SessionAdapter$ViewHolder) convertView.getTag();
        }
        // A group with more than one head URL shows the combined portrait; otherwise a single
        // avatar is shown. Each branch sets both visibilities because a recycled row may have
        // shown the other one.
        if (session.source == MessageSource.GROUP && session.headUrls.size() > 1) {
            holder.avatar.setVisibility(View.GONE);
            holder.portrait.setVisibility(View.VISIBLE);
            holder.portrait.setUrls(session.headUrls);
        } else {
            holder.portrait.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.loadImageUrl(session.headUrls.isEmpty() ? null : session.headUrls.get(0));
        }
        // The badge appears only for public accounts.
        holder.badge.setVisibility(session.contactType == ContactType.PUBLIC_ACCOUNT ? View.VISIBLE : View.GONE);
        holder.title.setText(name);
        holder.status.setVisibility(View.GONE);
        holder.subtitle.setText(lastMessage(session));
        holder.timeText.setText(time(session));
        bindCount(holder.countText, unreadCount);
        Boolean mute = muted.get(session);
        // A missing mute flag counts as not muted.
        holder.mute.setVisibility(mute != null && mute ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new ChatSessionContentFragment$SessionAdapter$3(this, session, name));
        convertView.setOnLongClickListener(new ChatSessionContentFragment$SessionAdapter$4(this, name, session));
        return convertView;
    }

    /**
     * A count of 0 or less hides the view. Counts above 99 are capped, so 150 shows "99+" and 7
     * shows "7".
     */
    private static void bindCount(TextView countText, int unreadCount) {
        if (unreadCount > 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    /**
     * Stored last-message text wins. Without it, the type picks a placeholder: a null type gives
     * an empty string, SECRET_IMAGE shares the image text, and unlisted types get the generic
     * text.
     */
    private String lastMessage(Session session) {
        if (!TextUtils.isEmpty(session.lastMsgText)) {
            return session.lastMsgText;
        }
        if (session.lastMsgType == null) {
            return "";
        }
        switch (session.lastMsgType) {
            case AUDIO:
                return fragment.getResources2().getString(R.string.chat_session_last_voice);
            case IMAGE:
            case SECRET_IMAGE:
                return fragment.getResources2().getString(R.string.chat_session_last_image);
            case BIG_EMJ:
                return fragment.getResources2().getString(R.string.chat_session_last_emotion);
            case POI:
                return fragment.getResources2().getString(R.string.chat_session_last_location);
            default:
                return fragment.getResources2().getString(R.string.chat_session_last_other);
        }
    }

    /**
     * A time of 0 or less shows nothing. Any other time is shown relative to now in whole minutes,
     * for example "3 minutes ago".
     */
    private static CharSequence time(Session session) {
        if (session.lastMsgTime <= 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(session.lastMsgTime, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }
}
