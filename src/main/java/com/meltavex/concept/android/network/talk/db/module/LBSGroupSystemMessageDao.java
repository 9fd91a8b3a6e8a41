/*
 * Stores LBS group system messages as rows keyed by msg_id. The upsert reloads the row of that id
 * and rewrites its content but leaves is_accepted untouched, so a re-delivered message keeps the
 * answer that setSysMsgHandled recorded. The list read copies query results into a new ArrayList,
 * and clearAll empties the table.
 */
package com.meltavex.concept.android.network.talk.db.module;

import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;
import com.meltavex.concept.android.network.talk.db.orm.query.Delete;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;

import java.util.ArrayList;
import java.util.List;

/**
 * A system message of an LBS group (join request, invitation, ...) and whether it was handled.
 */
@Table("lbs_group_sys_msg")
public class LBSGroupSystemMessageDao extends Model {

	@Column(value = "msg_id", notNull = true)
	public Long msgID;

	@Column("group_id")
	public long groupId;

	@Column("head_url")
	public String headUrl;

	@Column("user_id")
	public Long userId;

	@Column("user_name")
	public String userName;

	@Column("group_msg_type")
	public int groupMsgType;

	@Column("group_msg_description")
	public String groupMsgDescription;

	@Column("msg_time")
	public String msgTime;

	/**
	 * -1 while not handled.
	 */
	@Column("is_accepted")
	public int isAccepted = -1;

	/**
	 * All messages, newest first.
	 */
	public static List<LBSGroupSystemMessageDao> getAllLBSGroupSysMsgFromDB() {
		// msg_time is compared as stored text, so newest-first holds only while all times share
		// one sortable format; Id breaks ties.
		return new ArrayList<LBSGroupSystemMessageDao>(
				new Select().from(LBSGroupSystemMessageDao.class).orderBy("msg_time DESC, Id DESC").execute());
	}

	public static void insertOrUpdateLBSGroupSysMsg(Long msgId, long groupId, String headUrl, Long userId,
			String userName, int groupMsgType, String groupMsgDescription, String msgTime) {
		LBSGroupSystemMessageDao row = load(LBSGroupSystemMessageDao.class, "msg_id = ?", msgId);
		if (row == null) {
			row = new LBSGroupSystemMessageDao();
			row.msgID = msgId;
		}
		row.groupId = groupId;
		row.headUrl = headUrl;
		row.userId = userId;
		row.userName = userName;
		row.groupMsgType = groupMsgType;
		row.groupMsgDescription = groupMsgDescription;
		row.msgTime = msgTime;
		row.save();
	}

	public static void setSysMsgHandled(Long msgId, int state) {
		// Updates in place without loading the row; an unknown msgId changes no row.
		new Update(LBSGroupSystemMessageDao.class).set("is_accepted = ?", state).where("msg_id = ?", msgId).execute();
	}

	public static void clearAll() {
		// Deletes every row, handled or not.
		new Delete().from(LBSGroupSystemMessageDao.class).execute();
	}
}
