package com.meltavex.concept.android.lbsgroup.activities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.concept.android.utils.Logger;

/**
 * 群活动的seri类
 *
 */
public class CalendarData implements Parcelable {

    /**
     * Unmarshalling is handed to CalendarDataCreator, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new CalendarDataCreator();
    public long groupId;// 群ID
    public long activityId;// 活动ID
    public long remindTime;// 提醒时间
    public String title;// 提醒标题内容
    public String content;// 提醒标题具体内容
    public String groupName;
    private Logger logger = new Logger(this);

    /**
     * 将字符转换为CalendarData对象
     * 格式为 time#title#content#gid#aid
     *
     * @return 是正常字符串则返回true 不正常字符串则返回false
     */
    public final boolean parse(String param) {
        // A null param throws NullPointerException here. A string without '#' returns false and
        // leaves every field unchanged.
        if (param.contains("#")) {

            int k = param.indexOf("#");
            String st = param.substring(0, k);
            logger.log(" st " + st);
            if (TextUtils.isDigitsOnly(st)) {

                remindTime = Long.parseLong(st);
                String laststring1 = param.substring(k + 1);
                logger.log(" laststring1  " + laststring1);
                int k1 = laststring1.indexOf("#");
                title = laststring1.substring(0, k1);
                logger.log(" title  " + title);

                String laststring2 = laststring1.substring(k1 + 1);
                logger.log(" laststring2  " + laststring2);
                int k2 = laststring2.indexOf("#");
                content = laststring2.substring(0, k2);
                logger.log(" content  " + content);

                String laststring3 = laststring2.substring(k2 + 1);
                int k3 = laststring3.indexOf("#");
                String gid = laststring3.substring(0, k3);
                logger.log(" gid  " + gid);

                String aid = laststring3.substring(k3 + 1);
                int k4 = aid.indexOf("#");
                if (k4 >= 0) {
                    aid = aid.substring(0, k4);
                }
                logger.log(" aid  " + gid);

                if (TextUtils.isDigitsOnly(gid)
                        && TextUtils.isDigitsOnly(aid)) {
                    groupId = Long.parseLong(gid);
                    activityId = Long.parseLong(aid);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 转换为可解析的字符串类型
     * 标准格式为 alarmtime#title#content#groupid#activityId#groupName
     */
    @Override
    public String toString() {
        // Null fields appear as the text "null". A '#' inside title, content or groupName adds an
        // extra separator, so field positions shift for any reader splitting on '#'.
        String st = remindTime + "#" + title + "#" + content + "#" + groupId
                + "#" + activityId + "#" + groupName;
        logger.log(st);
        return st;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is groupId, activityId, remindTime, title, content, groupName, and
        // readFromParcel must mirror it exactly.
        dest.writeLong(groupId);
        dest.writeLong(activityId);
        dest.writeLong(remindTime);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(groupName);
    }

}
