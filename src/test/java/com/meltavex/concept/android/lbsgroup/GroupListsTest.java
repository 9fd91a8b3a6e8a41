package com.meltavex.concept.android.lbsgroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** My groups (from the chat's group entry) and a user's group list (from a profile). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupListsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The screen the page opened: a new activity, or the desktop that hosts it. */
    public static Activity shown(AppRun run, Activity desktop) throws Exception {
        run.pump(1500);
        Activity a = run.follow(desktop);
        run.pump(2500);
        return a == null ? desktop : a;
    }

    @Test
    public void myGroupsListsTheGroupsIJoined() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        run.api.lbs.members.get(900L).add(1002L);
        Groups.seed(run, 901L, "Chess Club", 1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ((BaseActivity) desktop).navigateTo(AllLBSGroupFragment.class, new Bundle(), null);
        Activity list = shown(run, desktop);
        List<String> texts = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(texts.contains("Lake Runners"));
        assertFalse(texts.contains("Chess Club"));
        // A group opens its chat; the chat's title button opens the group's page.
        run.tap(list, "Lake Runners");
        Activity chat = shown(run, list);
        // A typed text reaches the other member, Bob, through the chat server.
        ((EditText) chat.findViewById(R.id.message_edit)).setText("hello lake");
        AppRun.tap(chat.findViewById(R.id.send_button));
        for (int i = 0; i < 20 && run.chat.messagesOf("1002").isEmpty(); i++) {
            run.pump(500);
        }
        assertTrue(run.chat.messagesOf("1002").get(0).toXml().contains("hello lake"));
        AppRun.tap((View) chat.findViewById(R.id.chat_title_rightBtn).getParent());
        Activity page = shown(run, chat);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("100900"));
    }

    /** Once my groups have loaded, the title bar's refresh mark shows again, not the spinner. */
    @Test
    public void myGroupsEndTheSpinnerOnceLoaded() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ((BaseActivity) desktop).navigateTo(AllLBSGroupFragment.class, new Bundle(), null);
        Activity list = shown(run, desktop);
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("Lake Runners"));
        assertFalse(list.findViewById(R.id.progressLayout).isShown());
        assertTrue(list.findViewById(R.id.no_xml_tips_layout).isShown());
    }

    @Test
    public void aUsersGroupListShowsTheirGroups() throws Exception {
        Groups.seed(run, 901L, "Chess Club", 1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ProfileGroupListFragment.open(desktop, 1002L, "Bob");
        List<String> texts = AppRun.texts(shown(run, desktop).getWindow().getDecorView());
        assertTrue(texts.contains("Chess Club"));
    }
    /** Recommended groups (from groups near me) lists the groups I'm not in; a tap opens one's page. */
    @Test
    public void recommendedGroupsListsGroupsIAmNotIn() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Groups.seed(run, 901L, "Chess Club", 1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupRecommendationGroupFragment.open((BaseActivity) desktop);
        Activity list = shown(run, desktop);
        assertFalse(AppRun.texts(list.getWindow().getDecorView()).contains("Lake Runners"));
        run.tap(list, "Chess Club");
        List<String> texts = AppRun.texts(shown(run, list).getWindow().getDecorView());
        assertTrue(texts.contains("100901"));
    }
}
