/*
 * Wraps one group system message taken from an LBSGroupSystemMessageDao row. fromDao copies the
 * row into a new model, and the getters and setters expose each field. sortByMsgTime orders a list
 * so that the largest msgTime comes first, parsing each msgTime as a number.
 */
package com.meltavex.concept.android.lbsgroup.model;

import com.meltavex.concept.android.network.talk.db.module.LBSGroupSystemMessageDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LBSGroupSysMsgModel {

    /**
     * These defaults (0, null, -1) hold only until fromDao or the setters assign real values.
     */
    private long groupId = 0;
    private String headUrl = null;
    /**
     * Boxed as Long to match getUserId and setUserId; a null passed to setUserId is stored as is.
     */
    private Long userId = 0L;
    private String userName = null;
    private int groupMsgType = -1;
    private int isAccepted = -1;
    private String groupMsgDescription = null;
    private Long msgId = 0L;
    private String msgTime = null;

    /**
     * 实例化方法
     */
    public static LBSGroupSysMsgModel fromDao(LBSGroupSystemMessageDao daoModel) {
        // Each of the nine DAO fields is assigned to the matching model field, with no conversion
        // or checking.
        LBSGroupSysMsgModel model = new LBSGroupSysMsgModel();
        model.msgId = daoModel.msgID;
        model.msgTime = daoModel.msgTime;
        model.groupMsgDescription = daoModel.groupMsgDescription;
        model.groupMsgType = daoModel.groupMsgType;
        model.groupId = daoModel.groupId;
        model.headUrl = daoModel.headUrl;
        model.userId = daoModel.userId;
        model.userName = daoModel.userName;
        model.isAccepted = daoModel.isAccepted;

        return model;
    }


    /**
     * 将 LBSGroupSysMsgModel 按 msgTime的大小逆序排列
     */
    public static void sortByMsgTime(List<LBSGroupSysMsgModel> list) {
        // An empty list returns at once, before any comparator is built.
        if (list.size() == 0) {
            return;
        }
        // Sorts the given list in place. Every msgTime must be a decimal string that fits in a
        // long, because Long.parseLong throws NumberFormatException on null or other text, which
        // stops the sort.
        Collections.sort(list, new Comparator<LBSGroupSysMsgModel>() {
            private int compareMsgTime(LBSGroupSysMsgModel o1, LBSGroupSysMsgModel o2) {
                // Comparing o2 against o1 puts larger times first. For "200" and "100" the result is
                // negative, so "200" sorts ahead.
                return Long.compare(Long.parseLong(o2.getMsgTime()), Long.parseLong((o1.getMsgTime())));
            }

            // Delegates to compareMsgTime, which gives the descending order. Equal times compare
            // as 0, and because Collections.sort is stable those entries keep their input order.
            @Override
            public final int compare(LBSGroupSysMsgModel o1, LBSGroupSysMsgModel o2) {
                return compareMsgTime(o1, o2);
            }
        });
    }


    public final long getGroupId() {
        return groupId;
    }

    public final void setGroupMsgType(int groupMsgType) {
        this.groupMsgType = groupMsgType;
    }

    public final void setGroupId(final long groupId) {
        this.groupId = groupId;
    }

    public final void setUserId(final Long userId) {
        this.userId = userId;
    }

    public final void setHeadUrl(final String headUrl) {
        this.headUrl = headUrl;
    }

    public final String getHeadUrl() {
        return headUrl;
    }

    public final void setMsgId(final Long msgId) {
        this.msgId = msgId;
    }

    public final void setUserName(final String userName) {
        this.userName = userName;
    }

    public final void setIsAccepted(final int isAccepted) {
        this.isAccepted = isAccepted;
    }

    public final Long getUserId() {
        return userId;
    }

    public final void setGroupMsgDescription(final String groupMsgDescription) {
        this.groupMsgDescription = groupMsgDescription;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setMsgTime(final String msgTime) {
        this.msgTime = msgTime;
    }

    public final int getGroupMsgType() {
        return groupMsgType;
    }

    public final int getIsAccepted() {
        return isAccepted;
    }

    public final String getGroupMsgDescription() {
        return groupMsgDescription;
    }

    public final Long getMsgId() {
        return msgId;
    }

    public final String getMsgTime() {
        return msgTime;
    }
}
