/*
 * Holds one group-activity reminder and converts it to and from two forms: a '#'-separated string
 * written by toString and read by parse, and a Parcel written by writeToParcel and read by
 * CalendarDataCreator. The string order is remindTime, title, content, groupId, activityId,
 * groupName. parse reads only the first five of these.
 */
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
     * Android finds this static CREATOR field by name when rebuilding instances from a Parcel.
     * Because the Creator type is raw, callers must cast the Object it returns.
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
        // With no '#' at all, false is returned and no field is touched.
        if (param.contains("#")) {

            int timeEnd = param.indexOf("#");
            String timeText = param.substring(0, timeEnd);
            logger.log(" st " + timeText);
            // A time prefix that is not all digits makes parse return false before any field is
            // set.
            if (TextUtils.isDigitsOnly(timeText)) {

                remindTime = Long.parseLong(timeText);
                String afterTime = param.substring(timeEnd + 1);
                logger.log(" laststring1  " + afterTime);
                int titleEnd = afterTime.indexOf("#");
                title = afterTime.substring(0, titleEnd);
                logger.log(" title  " + title);

                String afterTitle = afterTime.substring(titleEnd + 1);
                logger.log(" laststring2  " + afterTitle);
                int contentEnd = afterTitle.indexOf("#");
                content = afterTitle.substring(0, contentEnd);
                logger.log(" content  " + content);

                String afterContent = afterTitle.substring(contentEnd + 1);
                int gidEnd = afterContent.indexOf("#");
                String gid = afterContent.substring(0, gidEnd);
                logger.log(" gid  " + gid);

                String aid = afterContent.substring(gidEnd + 1);
                // Example: '5000#Hike#Bring water#12#34#Club' yields remindTime 5000, title
                // 'Hike', content 'Bring water' and gid '12'. Here aid starts as '34#Club' and is
                // cut to '34', so the groupName that toString appends is dropped.
                int aidEnd = aid.indexOf("#");
                if (aidEnd >= 0) {
                    aid = aid.substring(0, aidEnd);
                }
                logger.log(" aid  " + gid);

                // remindTime, title and content are already assigned, so a false result here
                // leaves the object partly filled.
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
        String st = remindTime + "#" + title + "#" + content + "#" + groupId
                + "#" + activityId + "#" + groupName;
        logger.log(st);
        return st;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CalendarDataCreator reads these six values back in exactly this order, so reordering
        // either side shifts every field.
        dest.writeLong(groupId);
        dest.writeLong(activityId);
        dest.writeLong(remindTime);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(groupName);
    }

}
