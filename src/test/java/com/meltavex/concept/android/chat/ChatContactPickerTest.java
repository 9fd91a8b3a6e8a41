package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.stubserver.chat.ChatServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;

/** The chat tab's contact picker: a group chat with the friends picked. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatContactPickerTest {
    private AppRun run;

    @After
    public void tearDown() {
        TalkManager.INSTANCE.reset();
        run.stop();
    }

    @Test
    public void pickingTwoFriendsCreatesAGroupChat() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
        run.pump(2000);
        desktop.getWindow().getDecorView().findViewById(1).performClick(); // the title's contact icon
        run.pump(3000);
        ListView friends = (ListView) desktop.findViewById(R.id.common_friend_list_view);
        pick(friends, "Bob");
        pick(friends, "Carol");
        desktop.findViewById(R.id.selected_contact_send).performClick();
        run.pump(3000);
        assertEquals(1, run.chat.rooms.size());
        ChatServer.Room room = run.chat.rooms.values().iterator().next();
        assertEquals("1001", room.owner);
        assertEquals(new HashSet<String>(Arrays.asList("1001", "1002", "1003")), room.members);
        Activity chat = run.follow(desktop);
        assertTrue(chat instanceof ChatContentActivity);
    }

    private void pick(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(name)) {
                row.performClick();
                run.pump(500);
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }
}
