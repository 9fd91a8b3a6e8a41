/*
 * Drives the owner's member list end to end in Robolectric, against the stub server held by a
 * fresh AppRun that setUp builds for each test and tearDown stops. The test seeds a group, adds
 * two members straight into the stub's member set, logs in, and opens the member list. It then
 * calls pick twice, once per menu choice, and after each choice reads the stub's admin set or
 * member set. Each pick long-presses a row, waits for the menu dialog, and taps an entry in that
 * dialog's own list.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The owner's member list: a long press makes a member admin or removes one. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMembersAdminTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Long-presses the member row showing name, then picks the menu line reading choice. */
    private void pick(Activity list, String name, String choice) {
        View row = AppRun.byText(list, name);
        View child = row;
        // Climbs from the matched text view until its parent is the ListView, because
        // getPositionForView only knows the list's direct children.
        while (!(child.getParent() instanceof ListView)) {
            child = (View) child.getParent();
        }
        ListView members = (ListView) child.getParent();
        int pos = members.getPositionForView(child);
        // Fires the list's long-click listener directly instead of sending touch events, passing
        // the adapter's id for the row's position.
        members.getOnItemLongClickListener().onItemLongClick(members, child, pos, members.getItemIdAtPosition(pos));
        // Lets the menu dialog appear so getLatestDialog returns it and not an older one.
        run.pump(300);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<View>();
        menu.findViewsWithText(found, choice, View.FIND_VIEWS_WITH_TEXT);
        // If no menu line matches choice, get(0) throws and the test fails here.
        View line = found.get(0);
        while (!(line.getParent() instanceof ListView)) {
            line = (View) line.getParent();
        }
        ListView items = (ListView) line.getParent();
        int at = items.getPositionForView(line);
        AppRun.tapRow(items, at);
        // Gives the chosen action's server call time to land before the caller asserts on the
        // stub.
        run.pump(2000);
    }

    @Test
    public void ownerMakesAnAdminAndRemovesAMember() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        // Bob and Carol go in as 1002 and 1003, so the asserts below read them by those ids.
        run.api.lbs.members.get(900L).add(1002L);
        run.api.lbs.members.get(900L).add(1003L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupMembersFragment.open(desktop, 900L, 1);
        Activity list = GroupListsTest.shown(run, desktop);
        pick(list, "Bob", "Make admin");
        assertTrue(run.api.lbs.admins.get(900L).contains(1002L));

        pick(list, "Carol", "Remove from the group");
        // Removal asks for confirmation first, so the member only leaves after OK is tapped in the
        // newest dialog.
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        run.pump(2000);
        assertFalse(run.api.lbs.members.get(900L).contains(1003L));
    }
}
