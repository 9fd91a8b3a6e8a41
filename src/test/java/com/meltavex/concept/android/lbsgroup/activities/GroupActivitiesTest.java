package com.meltavex.concept.android.lbsgroup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.AllLBSGroupFragment;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group's activities: the list, starting one from it, and the reminder alarm it sets. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupActivitiesTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Group 900 and its activity 1, "Sunday long run". */
    static void seedActivity(AppRun run) {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("activity_id", 1L);
        a.put("group_id", 900L);
        a.put("subject", "Sunday long run");
        a.put("summary", "");
        a.put("location", "East gate");
        a.put("poi_id", "");
        a.put("begin_time", "2030-01-06 08:00");
        a.put("state", 0L);
        a.put("remind_time", 0L);
        a.put("owner_id", 1002L);
        run.api.lbs.activities.put(1L, a);
    }

    /** The group page's activities tab lists the group's activities. */
    @Test
    public void theGroupPagesActivitiesTabListsThem() throws Exception {
        seedActivity(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        Activity page = GroupListsTest.shown(run, desktop);
        run.tap(page, "Activities");
        run.pump(3000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("Sunday long run"));
    }

    @Test
    public void listsActivitiesAndStartsOneWithAReminder() throws Exception {
        seedActivity(run);
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        room.roomName = "Lake Runners";
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupActivitiesFragment.open(desktop, room, true);
        Activity list = GroupListsTest.shown(run, desktop);
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("Sunday long run"));

        AppRun.tap(AppRun.byText(list, "发起"));
        run.pump(1500);
        ((EditText) list.findViewById(R.id.act_subject)).setText("Evening swim");
        ((EditText) list.findViewById(R.id.act_location)).setText("Lake beach");
        // Remind at the start time (the default, an hour before the next full hour, is past).
        AppRun.tap(list.findViewById(R.id.remind_option));
        run.pump(500);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.tap(AppRun.byText(list, "创建"));
        run.pump(3000);
        Map<String, Object> made = run.api.lbs.activities.get(301L);
        assertEquals("Evening swim", made.get("subject"));
        assertEquals("Lake beach", made.get("location"));

        // The reminder: an alarm at the activity's time, whose broadcast the list screen's receiver
        // turns into a notification.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("com.meltavex.concept.android.AlARM", shadowOf(alarm.operation).getSavedIntent().getAction());
        alarm.operation.send();
        run.pump(1000);
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
    /** An activity's row opens its page, where a member who has not answered joins it. */
    @Test
    public void aMemberJoinsAnActivityFromItsPage() throws Exception {
        seedActivity(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // My groups stores the group's chat room, which the activity page is opened with.
        ((BaseActivity) desktop).navigateTo(AllLBSGroupFragment.class, new Bundle(), null);
        GroupListsTest.shown(run, desktop);
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        LbsGroupActivitiesFragment.open(desktop, room, true);
        Activity list = GroupListsTest.shown(run, desktop);
        run.tap(list, "Sunday long run");
        Activity detail = GroupListsTest.shown(run, list);
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("East gate"));
        AppRun.tap(detail.findViewById(R.id.enroll));
        run.pump(3000);
        assertEquals(Long.valueOf(0), run.api.lbs.activityAnswers.get("1/1001"));

        // alice owns the group: the button now cancels the activity for everyone, and it is gone.
        AppRun.png(detail, "activity-owner");
        assertEquals("取消活动", ((TextView) detail.findViewById(R.id.cancel)).getText().toString());
        AppRun.tap(detail.findViewById(R.id.cancel));
        run.pump(500);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        run.pump(3000);
        assertEquals("取消活动成功", ShadowToast.getTextOfLatestToast());
        assertFalse(run.api.lbs.activities.containsKey(1L));
        assertTrue(detail.isFinishing());
    }
}
