package com.meltavex.concept.android.lbsgroup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.network.talk.db.module.Room;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * The group page's activities tab, reached from the desktop, shows each activity with the
     * user's own answer: Alice's own activity as joined, Bob's (not yet answered) with a join
     * button, which joins it.
     */
    @Test
    public void theGroupPagesActivitiesTabShowsMyOwnAnswers() throws Exception {
        seedActivity(run);
        Map<String, Object> mine = new LinkedHashMap<String, Object>(run.api.lbs.activities.get(1L));
        mine.put("activity_id", 2L);
        mine.put("subject", "Evening swim");
        mine.put("owner_id", 1001L);
        run.api.lbs.activities.put(2L, mine);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Lake Runners");
        run.tap(page, "Activities");
        run.pump(3000);
        AppRun.png(page, "group-activities-tab");
        assertEquals("已报名", joinButtonOf(page, "Evening swim").getText().toString());
        TextView join = joinButtonOf(page, "Sunday long run");
        assertEquals("参加", join.getText().toString());
        AppRun.tap(join);
        run.pump(3000);
        assertEquals(Long.valueOf(0), run.api.lbs.activityAnswers.get("1/1001"));
        assertEquals("已报名", joinButtonOf(page, "Sunday long run").getText().toString());
    }

    /** The join button of the activity row that shows subject. */
    private static TextView joinButtonOf(Activity page, String subject) {
        View row = AppRun.byText(page, subject);
        while (row.findViewById(R.id.activity_join) == null) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(R.id.activity_join);
    }

    /**
     * From the group chat's more panel (second page), Activities lists the group's three; its
     * "我的活动" (mine) tab the one Alice started and the one she joined, not the unanswered one.
     * Then she starts one with a reminder.
     */
    @Test
    public void listsActivitiesAndStartsOneWithAReminder() throws Exception {
        seedActivity(run);
        run.api.lbs.activityAnswers.put("1/1001", 0L);
        for (Object[] a : new Object[][] { { 2L, "Morning yoga", 1001L }, { 3L, "Kite flying", 1002L } }) {
            Map<String, Object> more = new LinkedHashMap<String, Object>(run.api.lbs.activities.get(1L));
            more.put("activity_id", a[0]);
            more.put("subject", a[1]);
            more.put("owner_id", a[2]);
            run.api.lbs.activities.put((Long) a[0], more);
        }
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity chat = Groups.openChat(run, desktop, "Lake Runners");
        AppRun.tap(chat.findViewById(R.id.emotion_button));
        run.pump(500);
        ((ViewPager) chat.findViewById(R.id.chat_publisher_viewpagger)).setCurrentItem(1, false); // a swipe
        run.pump(500);
        AppRun.tap(((View) AppRun.byText(chat, "Activities").getParent()).findViewById(R.id.iconContainer));
        Activity list = GroupListsTest.shown(run, chat);
        AppRun.png(list, "group-activities-all");
        List<String> shown = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sunday long run", "Morning yoga", "Kite flying")));
        AppRun.tap(AppRun.byText(list, "我的活动"));
        run.pump(3000);
        AppRun.png(list, "group-activities-mine");
        shown = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sunday long run", "Morning yoga")));
        assertFalse(shown.toString(), shown.contains("Kite flying"));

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
        // turns into a notification (the group chat may post its own).
        ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("com.meltavex.concept.android.AlARM", shadowOf(alarm.operation).getSavedIntent().getAction());
        alarm.operation.send();
        run.pump(1000);
        assertEquals(1, reminders(run, "Evening swim"));
    }
    /**
     * From the group chat's group page, an activity's row opens its page, where a member who has
     * not answered joins it and shows under the joined heading; the owner cancels it, and the
     * group chat shows the cancel notice.
     */
    @Test
    public void aMemberJoinsAnActivityFromItsPage() throws Exception {
        seedActivity(run);
        run.api.lbs.members.get(900L).addAll(Arrays.asList(1002L, 1003L));
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity chat = Groups.openChat(run, desktop, "Lake Runners");
        AppRun.tap((View) chat.findViewById(R.id.chat_title_rightBtn).getParent());
        Activity page = GroupListsTest.shown(run, chat);
        run.tap(page, "Activities");
        run.pump(3000);
        run.tap(page, "Sunday long run");
        Activity detail = GroupListsTest.shown(run, page);
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("East gate"));
        AppRun.tap(detail.findViewById(R.id.enroll));
        run.pump(3000);
        assertEquals(Long.valueOf(0), run.api.lbs.activityAnswers.get("1/1001"));

        // Each heading sits above its own grid: Alice's and Bob's (its creator) heads under
        // "joined", Carol's under "not answered".
        AppRun.png(detail, "activity-owner");
        assertEquals("已参加 (2)", ((TextView) detail.findViewById(R.id.joined_count)).getText().toString());
        assertEquals("未回复 (1)", ((TextView) detail.findViewById(R.id.ignored_count)).getText().toString());
        assertBetween(((ViewGroup) detail.findViewById(R.id.join_grid)).getChildAt(0),
                detail.findViewById(R.id.joined_count), detail.findViewById(R.id.rejected_count));
        assertBetween(((ViewGroup) detail.findViewById(R.id.ignore_grid)).getChildAt(0),
                detail.findViewById(R.id.ignored_count), null);

        // alice owns the group: the button now cancels the activity for everyone, and it is gone.
        assertEquals("取消活动", ((TextView) detail.findViewById(R.id.cancel)).getText().toString());
        AppRun.tap(detail.findViewById(R.id.cancel));
        run.pump(500);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        run.pump(3000);
        assertEquals("取消活动成功", ShadowToast.getTextOfLatestToast());
        assertFalse(run.api.lbs.activities.containsKey(1L));
        assertTrue(detail.isFinishing());

        // The group chat shows the cancel notice with the activity's subject, time and place.
        run.pump(2000);
        AppRun.png(chat, "group-chat-activity-cancelled");
        View notice = AppRun.enclosing(AppRun.byText(chat, "Activity cancelled"), R.id.message_lbsgroup_cancel);
        List<String> texts = AppRun.texts(notice);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sunday long run", "2030-01-06 08:00", "East gate")));
    }

    /**
     * Alice starts an activity from her group page's activities tab ("New event"): the group chat
     * it lands in shows the activity's card, whose tap opens the activity's page.
     */
    @Test
    public void aNewEventShowsItsCardInTheGroupChat() throws Exception {
        seedActivity(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Lake Runners");
        run.tap(page, "Activities");
        run.pump(3000);
        run.tap(page, "New event");
        Activity form = GroupListsTest.shown(run, page);
        ((EditText) form.findViewById(R.id.act_subject)).setText("Evening swim");
        ((EditText) form.findViewById(R.id.act_location)).setText("Lake beach");
        AppRun.tap(form.findViewById(R.id.remind_option));
        run.pump(500);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.tap(AppRun.byText(form, "创建"));
        Activity chat = GroupListsTest.shown(run, form);
        AppRun.png(chat, "group-chat-activity-created");
        View card = AppRun.enclosing(AppRun.byText(chat, "Evening swim"), R.id.chat_item_view);
        assertTrue(AppRun.texts(card).contains("Lake beach"));
        AppRun.tap(card);
        Activity detail = GroupListsTest.shown(run, chat);
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("Lake beach"));
    }

    /** The view lies on screen below the heading and above the next one (if any). */
    private static void assertBetween(View view, View heading, View next) {
        assertTrue("no view under " + ((TextView) heading).getText(), view != null && view.isShown());
        int y = top(view);
        assertTrue(((TextView) heading).getText() + " at " + top(heading) + ", view at " + y,
                y >= top(heading) + heading.getHeight());
        assertTrue(next == null || y + view.getHeight() <= top(next));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The notifications shown for the activity with this title. */
    static int reminders(AppRun run, String title) {
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        int reminders = 0;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            reminders += title.equals(n.extras.getString(Notification.EXTRA_INFO_TEXT)) ? 1 : 0;
        }
        return reminders;
    }

    /**
     * The activities list survives being left and resumed twice, and still reloads on a refresh and
     * shows a reminder that comes due.
     */
    @Test
    public void theActivitiesListStillRefreshesAfterTwoPauses() throws Exception {
        seedActivity(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        room.roomName = "Lake Runners";
        LbsGroupActivitiesFragment.open(desktop, room, true);
        Activity list = GroupListsTest.shown(run, desktop);
        for (ActivityController<? extends Activity> c : run.started) {
            if (c.get() == list) {
                c.pause().resume().pause().resume();
            }
        }
        Map<String, Object> swim = new LinkedHashMap<String, Object>(run.api.lbs.activities.get(1L));
        swim.put("activity_id", 2L);
        swim.put("subject", "Evening swim");
        run.api.lbs.activities.put(2L, swim);
        list.sendBroadcast(new Intent("com.meltavex.activity.refresh"));
        run.pump(3000);
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("Evening swim"));

        // A reminder that comes due while the list is back on screen still shows.
        CalendarData swimReminder = new CalendarData();
        swimReminder.groupId = 900L;
        swimReminder.activityId = 2L;
        swimReminder.groupName = "Lake Runners";
        swimReminder.title = "Evening swim";
        swimReminder.remindTime = System.currentTimeMillis() + 60000L;
        RenCalendar.scheduleAlarm(swimReminder);
        shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        run.pump(1000);
        assertEquals(1, reminders(run, "Evening swim"));
    }

    /** Joining two activities from their pages, each with a reminder: both reminders stay set. */
    @Test
    public void remindersOfTwoJoinedActivitiesBothStay() throws Exception {
        seedActivity(run);
        Map<String, Object> swim = new LinkedHashMap<String, Object>(run.api.lbs.activities.get(1L));
        swim.put("activity_id", 2L);
        swim.put("subject", "Evening swim");
        run.api.lbs.activities.put(2L, swim);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Lake Runners");
        run.tap(page, "Activities");
        run.pump(3000);
        for (String subject : new String[] { "Sunday long run", "Evening swim" }) {
            run.tap(page, subject);
            Activity detail = GroupListsTest.shown(run, page);
            AppRun.tap(detail.findViewById(R.id.enroll));
            run.pump(3000);
            AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            detail.onBackPressed(); // back to the group page
            run.pump(1500);
        }
        int reminders = 0;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            reminders += "com.meltavex.concept.android.AlARM".equals(shadowOf(alarm.operation).getSavedIntent().getAction()) ? 1 : 0;
        }
        assertEquals(2, reminders);
    }
}
