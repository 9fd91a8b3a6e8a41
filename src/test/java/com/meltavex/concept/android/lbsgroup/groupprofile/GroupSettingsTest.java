/*
 * Exercises the group settings screen and the group page's QR card against the stub server of a
 * fresh AppRun per test. The first test renames a group and toggles its notice switch. The second
 * test follows Alice through sharing the QR card, reporting a group and leaving it, then
 * dissolving her own group. Every step taps a view or dialog, then pumps the main looper for a
 * fixed time before reading the stub's maps, chat stanzas or the latest toast. Later steps reuse
 * activities opened earlier, so the order of steps matters: settings must still be alive when the
 * notice switch is touched, and the page must survive the card's back press.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.stubserver.chat.ChatServer;
import com.meltavex.concept.stubserver.chat.Stanza;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group settings as the owner opens them from the group page: the name, the notice switch. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSettingsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void ownerRenamesTheGroupAndMutesItsNotices() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // The group page's settings button.
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        Activity page = GroupListsTest.shown(run, desktop);
        AppRun.tap(page.findViewById(R.id.menu));
        Activity settings = GroupListsTest.shown(run, page);
        AppRun.png(settings, "group-settings");
        AppRun.tap(settings.findViewById(R.id.group_name_row));
        Activity edit = GroupListsTest.shown(run, settings);
        // An empty name is refused with the rule it breaks.
        ((EditText) edit.findViewById(R.id.group_profile_name_content_edit)).setText("");
        AppRun.tap(AppRun.byText(edit, "Save"));
        run.pump(500);
        // Taken before the screenshot so the check below reads the dialog shown for the empty
        // name.
        View refusal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.png(edit, "group-name-empty");
        // Looked up only to check that the dialog states the length rule; the found view is not
        // kept.
        AppRun.byText(refusal, "A group name has 4 to 20 characters");
        AppRun.tap(AppRun.byText(refusal, "OK"));
        run.pump(300);
        ((EditText) edit.findViewById(R.id.group_profile_name_content_edit)).setText("Lake Walkers");
        AppRun.tap(AppRun.byText(edit, "Save"));
        run.pump(3000);
        // Spaces are stripped from a group name.
        assertEquals("LakeWalkers", run.api.lbs.groups.get(900L).get("group_name"));

        // Read from the settings activity, still alive under the finished edit screen.
        View notice = settings.findViewById(R.id.group_notify_switch);
        // A down then up touch 50 ms later at point (1,1) inside the switch, so it toggles through
        // its touch handling rather than performClick.
        long t = SystemClock.uptimeMillis();
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        run.pump(3000);
        // Stored per group and user, "900/1001"; the toggle leaves type 2 there.
        assertEquals(Long.valueOf(2), run.api.lbs.notifyTypes.get("900/1001"));
    }

    /**
     * Alice, a member of Bob's group, shares its QR card into the group, reports the group and
     * leaves it; then, alone in her own group, she dissolves it.
     */
    @Test
    public void aMemberSharesTheCardReportsAndLeavesAndTheOwnerDissolves() throws Exception {
        // Alice (1001) and Carol (1003) join Bob's Chess Club; Lake Runners holds only Alice, so
        // she can dissolve it later.
        Groups.seed(run, 901L, "Chess Club", 1002L);
        run.api.lbs.members.get(901L).addAll(java.util.Arrays.asList(1001L, 1003L));
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Chess Club");

        // The QR card's share: the card reaches the group's members as Alice's image message.
        AppRun.tap(page.findViewById(R.id.lbsgroup_qrcode_img));
        Activity card = GroupListsTest.shown(run, page);
        AppRun.tap(card.findViewById(R.id.barcode_share));
        Activity publisher = GroupListsTest.shown(run, card);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("Join us");
        // The publisher's send button is found by its label as written.
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
        assertEquals("QR code sent", ShadowToast.getTextOfLatestToast());
        // Carol (1003) gets exactly one stanza, sent from the room address 901@MUC_DOMAIN with
        // Alice's 1001 as resource, so it came in the group as Alice.
        List<Stanza> got = run.chat.messagesOf("1003");
        assertEquals(1, got.size());
        assertEquals("901@" + ChatServer.MUC_DOMAIN + "/1001", got.get(0).attr("from"));
        assertTrue(got.get(0).child("richbody").child("img").attr("src").endsWith("/files/group_qr_901.png"));
        // Back from the card to the group page, whose menu button is used next.
        card.onBackPressed();
        run.pump(1500);

        // Settings: report the group (the first reason), then leave it.
        AppRun.tap(page.findViewById(R.id.menu));
        Activity settings = GroupListsTest.shown(run, page);
        AppRun.tap(settings.findViewById(R.id.group_report_row));
        run.pump(500);
        View reason = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pornography");
        // Climbs to the row that is a direct child of the reason list so its position can be
        // tapped.
        while (!(reason.getParent() instanceof ListView)) {
            reason = (View) reason.getParent();
        }
        ListView reasons = (ListView) reason.getParent();
        AppRun.tapRow(reasons, reasons.getPositionForView(reason));
        run.pump(2000);
        assertEquals(1, run.api.lbs.reports.size());
        assertEquals(901L, run.api.lbs.reports.get(0).get("group_id"));
        // The first reason in the list, Pornography, is sent as reason 1.
        assertEquals(1L, run.api.lbs.reports.get(0).get("reason"));
        assertEquals("Thanks, your report was sent", ShadowToast.getTextOfLatestToast());

        AppRun.tap(AppRun.byText(settings, "Leave group"));
        run.pump(500);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        run.pump(3000);
        // After Yes, Alice's 1001 is gone from the stub's member set of group 901, and a further
        // dialog then waits for OK.
        assertFalse(run.api.lbs.members.get(901L).contains(1001L));
        AppRun.png(settings, "group-settings-left");
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        run.pump(2000);

        // Her own group, where she is alone: dissolve it.
        Activity own = Groups.openPage(run, desktop, "Lake Runners");
        AppRun.tap(own.findViewById(R.id.menu));
        Activity ownSettings = GroupListsTest.shown(run, own);
        // For the owner, the same fire action used for transfer in another test dissolves the
        // group here, behind a Yes dialog.
        AppRun.tap(ownSettings.findViewById(R.id.group_fire_action));
        run.pump(500);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        run.pump(3000);
        // The stub's group map no longer holds group 900 once the dissolve goes through.
        assertFalse(run.api.lbs.groups.containsKey(900L));
        assertEquals("解散成功", ShadowToast.getTextOfLatestToast());
    }
}
