/*
 * Turns a server news payload into group system-message models and saves them through a database
 * request. processNewsData walks the "news_list" array from last to first and skips any entry
 * whose numeric id is already in the shared LocalMessageHelper.newsIdSet. For new entries it
 * stores the index-0 id as the last news id in SettingManager and builds one LBSGroupSysMsgModel
 * each. The collected list goes to DBEvent.sendDbRequest, whose dbOperation writes every model
 * both as a GroupSysMsg notice and through LBSGroupSystemMessageDao.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.network.talk.db.module.GroupSysMsg;
import com.meltavex.concept.android.network.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;

public class ProcessLbsGroupNewsDataHelper {
    /**
     * Created lazily by getInstance, which hands back this same object on every later call.
     */
    private static ProcessLbsGroupNewsDataHelper instance = null;

    public static ProcessLbsGroupNewsDataHelper getInstance() {
        if (instance == null) {
            instance = new ProcessLbsGroupNewsDataHelper();
        }
        return instance;
    }

    /**
     * Parsing assumes each entry carries one-element arrays "id", "user_id", "user_name" and
     * "head_url", numbers "source_id", "time" and "sub_type", and a string "title". Long.parseLong
     * throws NumberFormatException for a non-numeric id, and that ends the call before any
     * database request is sent.
     */
    public final void processNewsData(final JsonObject jsonObject) {
        // Locking on the helper instance lets only one payload at a time read the shared id set
        // and update the last news id.
        synchronized (ProcessLbsGroupNewsDataHelper.this) {
            if (jsonObject.size() > 0) {
                final JsonArray feed_ids = jsonObject.getJsonArray("news_list");
                if (feed_ids != null && feed_ids.size() > 0) {
                    final int length = feed_ids.size();
                    final ArrayList<LBSGroupSysMsgModel> list = new ArrayList<LBSGroupSysMsgModel>();
                    list.clear();
                    // Iterates from the end, so models are collected in reverse array order. For
                    // three entries the list holds entries 2, 1, 0, and index 0 is handled last.
                    for (int i = length - 1; i >= 0; i--) {
                        final String feedId = String.valueOf(((JsonObject) feed_ids
                                .get(i)).getJsonArray("id").get(0));
                        final long feedIdNumeric = Long.parseLong(feedId);
                        // The shared set is created on demand so the membership test never meets
                        // null. This method only reads the set and does not add the ids it saves.
                        if (LocalMessageHelper.newsIdSet == null) {
                            LocalMessageHelper.newsIdSet = new HashSet<Long>();
                        }
                        // An entry whose id is already known is skipped entirely, including the
                        // last-news-id update when that entry sits at index 0.
                        if (!LocalMessageHelper.newsIdSet.contains(feedIdNumeric)) {
                            JsonObject jobj = (JsonObject) feed_ids.get(i);
                            // remember the id of the entry at index 0
                            if (i == 0) {
                                // Only a new entry at index 0 reaches this point. Its first id is
                                // stored through setLastNewsId.
                                JsonArray nameArr = jobj.getJsonArray("id");
                                if (nameArr != null && nameArr.size() > 0) {
                                    JsonNum name = (JsonNum) nameArr.get(0);
                                    SettingManager.getInstance().setLastNewsId(
                                            Long.parseLong(name.toString()));
                                }
                            }
                            String newstmp = "收到的消息提醒：" + jobj.toJsonString();
                            LBSGroupSysMsgModel model = new LBSGroupSysMsgModel();
                            model.setUserId(Long.valueOf(Long.parseLong(String
                                    .valueOf(jobj.getJsonArray("user_id").get(0)))));
                            model.setUserName(String.valueOf(jobj.getJsonArray("user_name")
                                    .get(0)));
                            // source_id is read as a plain number, not an array, and its string
                            // form is parsed into the group id.
                            model.setGroupId(Long.parseLong(String.valueOf(jobj.getNum("source_id"))));
                            model.setMsgId(Long.valueOf(Long.parseLong(String
                                    .valueOf(jobj.getJsonArray("id").get(0)))));
                            // The time is kept as the string form of the number, which is the form
                            // both save calls receive.
                            model.setMsgTime(String.valueOf(jobj
                                    .getNum("time")));
                            model.setGroupMsgDescription(jobj.getString("title"));
                            model.setHeadUrl(String.valueOf(jobj.getJsonArray("head_url")
                                    .get(0)));
                            // sub_type is narrowed to int and becomes the stored message type.
                            model.setGroupMsgType((int) jobj.getNum("sub_type"));
                            String logStr = "=== userId = " + model.getUserId() + ", groupId = " + model.getGroupId() + ", msgId = " + model.getMsgId() + ", time = " + model.getMsgTime() + ", text = " + model.getGroupMsgDescription();
                            list.add(model);
                        }
                    }
                    // When every id was already known, the list is empty and no database request
                    // is sent.
                    if (!list.isEmpty()) {
                        DBEvent.sendDbRequest(new SampleDBUIRequest() {

                            @Override
                            public void dbOperation() {
                                // Each model is written twice, in this order: first as a notice
                                // built with the fixed "chat" and "消息中心" fields, then through the
                                // DAO's insert-or-update call with the same ids, text and time.
                                for (LBSGroupSysMsgModel model : list) {
                                    // 保存到消息中心
                                    GroupSysMsg noticeMsg = GroupSysMsg
                                            .getModelFromNewsCenter(String
                                                    .valueOf(model.getUserId()),
                                                    String.valueOf(model
                                                            .getGroupId()),
                                                    "chat", String
                                                            .valueOf(model
                                                                    .getMsgId()),
                                                    "消息中心", model
                                                            .getGroupMsgDescription(),
                                                    model.getMsgTime());
                                    noticeMsg.save();
                                    // 保存到数据库
                                    LBSGroupSystemMessageDao
                                            .insertOrUpdateLBSGroupSysMsg(
                                                    model.getMsgId(),
                                                    model.getGroupId(),
                                                    model.getHeadUrl(),
                                                    model.getUserId(),
                                                    model.getUserName(),
                                                    model.getGroupMsgType(),
                                                    model.getGroupMsgDescription(),
                                                    model.getMsgTime());
                                }
                            }

                            // The UI callback does nothing, so callers get no signal when saving
                            // finishes.
                            @Override
                            public void onDbOperationFinishInUI() {
                            }
                        });
                    }
                }
            }
        }
    }
}
