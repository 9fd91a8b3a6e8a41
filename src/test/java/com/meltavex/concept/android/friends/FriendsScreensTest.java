package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The friends hub (the desktop's friends tab fragment) and the screens its entries open. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsScreensTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Logs in and opens the friends hub as the desktop's tab shows it. */
    private Activity hub(String account) throws Exception {
        Activity desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        // The desktop's Friends tab.
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        return desktop;
    }


    @Test
    public void newFriendsListShowsARequestAndAcceptingMakesBothFriends() throws Exception {
        run.api.people.addRequest(1003, 1002, "hi");
        Activity hub = hub("bob@example.com");
        AppRun.tap(hub.findViewById(R.id.friends_frames_new_friends));
        run.pump(3000);
        List<String> texts = AppRun.texts(hub.getWindow().getDecorView());
        AppRun.png(hub, "new_friends");
        // The row shows the reason sent with the request and one action button.
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("hi") && !texts.contains("Done"));
        AppRun.tap(hub.findViewById(R.id.new_friend_btn));
        run.pump(2000);
        assertTrue(run.api.friends.get(1002L).contains(1003L));
        assertTrue(run.api.friends.get(1003L).contains(1002L));
        assertFalse(run.api.people.requests.get(1002L).contains(1003L));
    }

    @Test
    public void denyingARequestRemovesItOnTheServer() throws Exception {
        run.api.people.addRequest(1003, 1002, "hi");
        Activity hub = hub("bob@example.com");
        AppRun.tap(hub.findViewById(R.id.friends_frames_new_friends));
        run.pump(3000);
        AppRun.tap(AppRun.byText(hub, "Ignore all"));
        run.pump(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRun.tap(AppRun.byText(confirm.getWindow().getDecorView(), hub.getString(2131166008)));
        run.pump(2000);
        assertFalse(run.api.people.requests.get(1002L).contains(1003L));
        assertFalse(run.api.friends.get(1002L).contains(1003L));
    }

    @Test
    public void addFriendsPageListsPeopleYouMayKnow() throws Exception {
        Activity hub = hub("carol@example.com");
        AppRun.tap(hub.findViewById(R.id.friends_frames_add_friends));
        run.pump(3000);
        List<String> texts = AppRun.texts(hub.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob") && !texts.toString().contains("(null)"));
    }
}
