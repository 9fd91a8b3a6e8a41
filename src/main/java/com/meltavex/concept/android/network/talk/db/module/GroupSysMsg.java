package com.meltavex.concept.android.network.talk.db.module;

import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;

/**
 * An LBS group system message as shown in the message center, with its read flag.
 */
@Table("group_sys_msg")
public class GroupSysMsg extends Model {

	@Column("user_id")
	public String userId;

	@Column("group_id")
	public String groupId;

	@Column("source")
	public String source;

	@Column("msg_id")
	public String msgId;

	@Column("title")
	public String title;

	@Column("content")
	public String content;

	@Column("msg_time")
	public String msgTime;

	@Column("has_read")
	public boolean hasRead;

	public static GroupSysMsg getModelFromNewsCenter(String userId, String groupId, String source, String msgId,
			String title, String content, String msgTime) {
		GroupSysMsg msg = load(GroupSysMsg.class, "msg_id = ?", msgId);
		if (msg == null) {
			msg = new GroupSysMsg();
			msg.msgId = msgId;
		}
		msg.userId = userId;
		msg.groupId = groupId;
		msg.source = source;
		msg.title = title;
		msg.content = content;
		msg.msgTime = msgTime;
		return msg;
	}

	/**
	 * A saved notice becomes the last message of the chat list's group system message row.
	 */
	@Override
	public void onAfterSave(boolean isInsert) {
		super.onAfterSave(isInsert);
		Session.updateSession(this);
	}

	public static void setAllGroupSysMsgHasRead() {
		new Update(GroupSysMsg.class).set("has_read = ?", true).execute();
	}
}
