/*
 * Checks who holds a group, driving the UI through the group page, its settings and a group name
 * card against the stub server of a fresh AppRun per test. The owner test walks from the page to
 * the settings, then to the transfer list. It picks the member by the id in the adapter item,
 * confirms, and reads owner_id from the stub's group map. The two join tests open the apply-reason
 * screen, one from the page's chat area and one from the card's left button. Each reason sent is
 * read back from joinReasons under the key "group/user".
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.profile.NameCardDialog;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Who holds a group: the owner hands it on; a stranger applies to join it with a reason or from its card. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupOwnershipTest {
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
    public void ownerTransfersTheGroupToAMember() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        // Bob (1002) must already be a member to appear in the transfer list.
        run.api.lbs.members.get(900L).add(1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        Activity page = GroupListsTest.shown(run, desktop);
        AppRun.tap(page.findViewById(R.id.menu));
        Activity settings = GroupListsTest.shown(run, page);
        AppRun.tap(settings.findViewById(R.id.group_fire_action));
        Activity transfer = GroupListsTest.shown(run, settings);
        View row = AppRun.byText(transfer, "Bob");
        // Unlike a row climb, this stops at the ListView itself so its adapter can be scanned.
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row;
        ListAdapter adapter = list.getAdapter();
        // Picks the row by the item's userId rather than by the text match, so header rows or
        // other item types in the adapter are skipped; every item with userId 1002 gets tapped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FreshmanMembersData && ((FreshmanMembersData) item).userId == 1002L) {
                AppRun.tapRow(list, i);
            }
        }
        AppRun.tap(AppRun.byText(transfer, "Transfer the group"));
        run.pump(500);
        // Transferring asks for confirmation; the owner only changes after OK in this dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRun.tap(AppRun.byText(confirm.getWindow().getDecorView(), "OK"));
        run.pump(3000);
        // After the confirmed transfer, the stub group's owner_id is Bob's id 1002.
        assertEquals(1002L, run.api.lbs.groups.get(900L).get("owner_id"));
    }

    @Test
    public void aStrangerAppliesToJoinWithAReason() throws Exception {
        // Group 901 belongs to Bob and Alice is not in it, so tapping the chat area below leads to
        // the apply-reason screen.
        Groups.seed(run, 901L, "Chess Club", 1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.openGroupFeed(desktop, 901L, null);
        Activity page = GroupListsTest.shown(run, desktop);
        AppRun.tap(page.findViewById(R.id.lbsgroup_chat_layout));
        Activity reason = GroupListsTest.shown(run, page);
        ((EditText) reason.findViewById(R.id.ll_apply_reason_input)).setText("I play chess");
        AppRun.tap(AppRun.byText(reason, "Send"));
        run.pump(3000);
        // Spaces are stripped from a reason.
        assertEquals("Iplaychess", run.api.lbs.joinReasons.get("901/1001"));
    }
    /** A group's name card (as the friends list's group rows open it) applies to join from its button. */
    @Test
    public void joinsAGroupFromItsNameCard() throws Exception {
        Groups.seed(run, 901L, "Chess Club", 1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        NameCardDialog.open(desktop, 901L, false, "Chess Club", -1, 2, 1);
        Activity card = GroupListsTest.shown(run, desktop);
        // Makes sure the card that opened is Chess Club's before its button is used.
        assertTrue(AppRun.texts(card.getWindow().getDecorView()).contains("Chess Club"));
        // A public group asks for a reason first.
        AppRun.tap(card.findViewById(R.id.dialog_ib_action_left));
        Activity reason = GroupListsTest.shown(run, card);
        ((EditText) reason.findViewById(R.id.ll_apply_reason_input)).setText("Chess");
        AppRun.tap(AppRun.byText(reason, "Send"));
        run.pump(3000);
        // "Chess" has no spaces, so it is stored exactly as typed.
        assertEquals("Chess", run.api.lbs.joinReasons.get("901/1001"));
    }
}
