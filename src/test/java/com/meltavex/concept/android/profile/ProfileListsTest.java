/*
 * Logs into the app through AppRun against a fake server seeded per test, opens profile lists and
 * name cards, and checks the names they show. It covers the visitor list, the mutual-friends grid
 * a stranger's profile opens, the name card for a user and for a page, and following a page from
 * its card. A new AppRun is built before each test and stopped after it.
 */
package com.meltavex.concept.android.profile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/** The lists a profile opens (visitors, mutual friends) and the name card, from the app's start. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileListsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * All texts under the activity's decor view, which the assertions search and also print as the
     * failure message.
     */
    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void visitorsListShowsWhoViewedTheProfile() throws Exception {
        // Records user 1003 as a visitor of user 1002 before login, so the list has one entry to
        // show.
        run.api.people.visitors.put(1002L, Collections.synchronizedSet(new LinkedHashSet<Long>(Collections.singleton(1003L))));
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        run.tap(desktop, "Me");
        // Opens the visitors list from the Me tab; the pump gives the list time to fetch and draw.
        AppRun.tap(desktop.findViewById(com.meltavex.concept.android.R.id.menuvisitorlayout));
        run.pump(3000);
        assertTrue(texts(desktop).toString(), texts(desktop).contains("Carol"));
    }

    @Test
    public void mutualFriendsSectionOfAStrangersProfileOpensTheGridOfFriendsBothHave() throws Exception {
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("carol@example.com", "carol-pass");
        // Opens user 1002's profile from the logged-in desktop; follow then returns the screen it
        // started.
        UserFragment.show(desktop, 1002L, "Bob");
        Activity profile = run.follow(desktop);
        run.pump(3000);
        android.view.ViewGroup strip = (android.view.ViewGroup) profile.findViewById(com.meltavex.concept.android.R.id.strangersharedfg);
        // The strip's last tile opens every mutual friend.
        AppRun.tap(strip.getChildAt(strip.getChildCount() - 1));
        Activity grid = run.follow(profile);
        run.pump(3000);
        assertTrue(texts(grid).toString(), texts(grid).contains("Alice"));
    }

    @Test
    public void nameCardShowsTheUsersName() throws Exception {
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        // Starts the name card for user 1003 from the desktop; follow then finds the card's
        // activity.
        NameCardDialog.start(desktop, 1003L, "Carol", 0);
        Activity card = run.follow(desktop);
        run.pump(3000);
        assertTrue(texts(card).toString(), texts(card).contains("Carol"));
    }

    @Test
    public void followingAPageFromItsNameCardMakesTheUserAFan() throws Exception {
        // Registers the id as a page with this title on the fake server, so the card shows the
        // page's name.
        run.api.people.pages.put(600000001L, "Jazz Daily");
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        NameCardDialog.start(desktop, 600000001L, "Jazz Daily", 0);
        Activity card = run.follow(desktop);
        run.pump(3000);
        assertTrue(texts(card).toString(), texts(card).contains("Jazz Daily"));
        // The card's left action button does the following; the check then reads the page's fan
        // set on the server for user 1002.
        AppRun.tap(card.findViewById(com.meltavex.concept.android.R.id.dialog_ib_action_left));
        run.pump(2000);
        assertTrue(run.api.people.fans.get(600000001L).contains(1002L));
    }
}
