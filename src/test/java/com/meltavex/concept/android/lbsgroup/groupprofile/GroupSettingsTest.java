package com.meltavex.concept.android.lbsgroup.groupprofile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
        View refusal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.png(edit, "group-name-empty");
        AppRun.byText(refusal, "A group name has 4 to 20 characters");
        AppRun.tap(AppRun.byText(refusal, "OK"));
        run.pump(300);
        ((EditText) edit.findViewById(R.id.group_profile_name_content_edit)).setText("Lake Walkers");
        AppRun.tap(AppRun.byText(edit, "Save"));
        run.pump(3000);
        // Spaces are stripped from a group name.
        assertEquals("LakeWalkers", run.api.lbs.groups.get(900L).get("group_name"));

        View notice = settings.findViewById(R.id.group_notify_switch);
        long t = SystemClock.uptimeMillis();
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        run.pump(3000);
        assertEquals(Long.valueOf(2), run.api.lbs.notifyTypes.get("900/1001"));
    }
}
