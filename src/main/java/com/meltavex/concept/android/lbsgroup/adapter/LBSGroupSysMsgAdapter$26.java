/*
 * Database request that records how group system messages were handled. dbOperation finds the
 * stored messages that match the group, user and message type. It writes handlerState to the
 * matching in-memory models and to the stored rows. It then reloads every stored message as models
 * and sends that list to the adapter's handler in a Message with what set to 0.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.os.Message;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.network.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

import java.util.ArrayList;
import java.util.List;

class LBSGroupSysMsgAdapter$26 extends SampleDBUIRequest{
	private LBSGroupSysMsgAdapter adapter;
	private Long groupId;
	private Long userId;
	private int msgType;
	private int handlerState;

	LBSGroupSysMsgAdapter$26(LBSGroupSysMsgAdapter adapter, Long groupId, Long userId, int msgType, int handlerState)
	{
		super();
		this.adapter = adapter;
		this.groupId = groupId;
		this.userId = userId;
		this.msgType = msgType;
		this.handlerState = handlerState;
	}

	@Override
	public void dbOperation() {
		List<LBSGroupSystemMessageDao> daoList = new Select().from(LBSGroupSystemMessageDao.class).where("group_id = ? and " + "user_id" + " = ? and " + "group_msg_type" + " = ?", 
				new Object[] { this.groupId, this.userId, Integer.valueOf(this.msgType) }).execute();
		// With no matching row, nothing is updated and no Message is sent, so the adapter's list
		// stays as it is.
		if (daoList != null && daoList.size() != 0) {
			for(LBSGroupSystemMessageDao tempDao : daoList)
			{
				// Each row is checked against every model in the adapter's list, and a model is
				// updated when its message id equals the row's.
				for(LBSGroupSysMsgModel tempModel : (List<LBSGroupSysMsgModel>) adapter.msgList)
				{
					if(tempModel.getMsgId().equals(tempDao.msgID))
					{
						tempModel.setIsAccepted(this.handlerState);
					}
				}
				LBSGroupSystemMessageDao.setSysMsgHandled(tempDao.msgID, this.handlerState);
			}
			// The payload is the full reload of all stored messages, not just the rows changed
			// above.
			ArrayList<LBSGroupSystemMessageDao> lbsSysMsgList = (ArrayList<LBSGroupSystemMessageDao>)LBSGroupSystemMessageDao.getAllLBSGroupSysMsgFromDB();
			ArrayList<LBSGroupSysMsgModel> modelList = new ArrayList<LBSGroupSysMsgModel>(lbsSysMsgList.size());
			for(LBSGroupSystemMessageDao tempDao: lbsSysMsgList)
			{
				modelList.add(LBSGroupSysMsgModel.fromDao(tempDao));
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = modelList;
			adapter.handler.sendMessage(msg);
		}
	}

	@Override
	public void onDbOperationFinishInUI() {
	}


}
