/*
 * Handles alarm broadcasts for group-activity reminders and turns each one into a status-bar
 * notification that opens the group chat. onReceive accepts only the alarm action and reads the
 * CalendarData extra. It then looks in SharedPreferences for the entry under RenCalendar.buildKey
 * and stops silently if there is none. If an entry exists, it removes it and calls
 * showCalendarNotification. That method packs the group's session details into an intent for
 * CommonResizeActivity and passes it to a lazily created NotificationHelper.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.notificationManager.NotificationHelper;
import com.meltavex.concept.android.ui.base.CommonResizeActivity;
import com.meltavex.concept.android.utils.Logger;
import com.meltavex.concept.android.R;

/**
 * 此类用于闹钟的接收器
 *
 */
public class CalendarReciever extends BroadcastReceiver {

    private NotificationHelper notificationHelper;
    private Logger logger = new Logger(this);

    /**
     * Creates the helper on first use and reuses it for later calls on the same receiver instance.
     */
    private NotificationHelper getNotificationHelper(Context context) {
        if (notificationHelper == null)
            notificationHelper = new NotificationHelper(context);
        return notificationHelper;
    }

    /**
     * 显示闹钟提示信息
     */
    private void showCalendarNotification(Context context, CalendarData data) {
        Intent intent;
        intent = new Intent(context, CommonResizeActivity.class);
        // These arguments reach the chat fragment through the 'the_fragment_args' extra and pick
        // the group session by its id and name.
        Bundle b = new Bundle();
        b.putLong("sessionId", data.groupId);
        b.putString("sessionName", data.groupName);
        b.putString("sessionType", MessageSource.GROUP.name());
        b.putString("actionType", ChatAction.NORMAL_MESSAGE.name());

        String fragmentName = ChatContentFragment.class.toString();
        // Class.toString() gives "class " plus the qualified name, e.g. "class
        // com.meltavex...ChatContentFragment", so element 1 of the split is the bare qualified name.
        intent.putExtra("the_show_fragment", fragmentName.split(" ")[1]);
        b.putBoolean("is_finish_activity_with_ainm", true);
        intent.putExtra("the_fragment_args", b);

        intent.putExtra("the_selected_tab", -1);
        intent.putExtra("is_start_activity_with_ainm", true);// 是否需要动态效果
        intent.putExtra("is_start_activity_forresult", false);// 是否需要回调

        // The notification text is the title from the broadcast's CalendarData, not from the
        // stored string.
        String ticketString = data.title;
        // 发送状态栏通知
        getNotificationHelper(context).show(200,
                R.drawable.v5_0_1_notification_icon_small, R.drawable.v5_0_1_notification_icon,
                "群活动提醒啦，亲，赶紧去看一下啊", "群活动提醒啦，亲，赶紧去看一下啊", ticketString, true, true,
                intent, 257);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        logger.log("onReceive " + intent);
        logger.log("onReceive ----->>>>>  " + intent.getStringExtra("test"));
        if ("com.meltavex.concept.android.AlARM".equals(intent.getAction())) {
            CalendarData m_calendarData = (CalendarData) intent
                    .getParcelableExtra("calendarData");
            SharedPreferences sharepref = RenrenApplication.getApplication()
                    .getSharedPreferences("renrenCalendar", Context.MODE_PRIVATE);
            logger.log("onReceive " + m_calendarData.groupName);
            logger.log("onReceive groupid " + m_calendarData.groupId);
            String msg = "";
            /**
             * 查找是否已经保存
             */
            String key = RenCalendar.buildKey(m_calendarData);
            // A missing key means no reminder is stored for this group and activity, so no
            // notification is shown.
            if (sharepref.contains(key)) {
                msg = sharepref.getString(key, "");
            } else {
                return;
            }
            CalendarData data = new CalendarData();
            data.parse(msg);
            // commit writes the removal synchronously, so a repeated alarm for the same key finds
            // nothing and returns. Each stored entry therefore gives at most one notification.
            sharepref.edit().remove(key).commit();
            showCalendarNotification(context, m_calendarData);

        }
    }
}
