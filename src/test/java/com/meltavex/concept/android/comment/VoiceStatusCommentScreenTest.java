/*
 * Checks that a voice status card in the feed opens the voice status comment page. That page's
 * head must name the author and show the status text, and a comment posted there must be stored
 * after the seeded one.
 */
package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.ui.VoiceStatusCommentFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A friend's voice status card in the feed opens its comment page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceStatusCommentScreenTest {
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
    public void voiceCardOpensItsCommentsAndAPostedCommentIsStored() throws Exception {
        long voice = run.api.feed.addVoiceStatus(1002, "Listen to the lake");
        run.api.feed.addComment(1003, voice, "Nice sound");
        // fromFeed taps the feed's first card, so the voice status has to be the card at the top
        // of the list.
        View page = CommentPages.fromFeed(run, VoiceStatusCommentFragment.class);
        // the header names the author and shows the status
        assertTrue(AppRun.tree(page), AppRun.texts(page).containsAll(Arrays.asList("Bob", "Listen to the lake")));
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Nice sound"));

        CommentPages.post(run, page, "Loud ducks");
        // Exactly two comments are expected, in this order.
        assertEquals(Arrays.asList("Nice sound", "Loud ducks"), run.api.feed.commentTexts(voice));
    }
}
