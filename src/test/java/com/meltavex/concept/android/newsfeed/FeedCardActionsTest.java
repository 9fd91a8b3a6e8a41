package com.meltavex.concept.android.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** What the buttons of a feed card do: like / unlike, and delete from the card's menu. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCardActionsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The feed, opened as the desktop opens it; returns its first card. */
    private View firstCard() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void likeButtonLikesAndUnlikesTheStatus() throws Exception {
        long status = run.api.feed.addStatus(1002, "Bob at the lake");
        View card = firstCard();
        card.findViewById(R.id.feed_like).performClick();
        run.pump(1500);
        assertEquals(Collections.singleton(1001L), run.api.feed.likersOf(status));
        card.findViewById(R.id.feed_like).performClick();
        run.pump(1500);
        assertTrue(run.api.feed.likersOf(status).isEmpty());
    }

    @Test
    public void deleteFromTheCardMenuRemovesOwnStatus() throws Exception {
        long status = run.api.feed.addStatus(1001, "Alice at home");
        View card = firstCard();
        card.findViewById(R.id.image_button_action).performClick();
        run.pump(500);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = find((ViewGroup) menu.getWindow().getDecorView());
        String delete = card.getResources().getString(R.string.vc_0_0_1_newsfeed_delete);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (delete.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
            }
        }
        run.pump(2000);
        assertFalse(run.api.feed.hasStatus(status));
    }

    private static ListView find(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }
}
