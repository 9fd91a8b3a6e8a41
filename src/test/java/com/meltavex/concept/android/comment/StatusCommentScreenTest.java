/*
 * Covers the status comment page reached two ways: from the feed's first card and from a user's
 * profile. The feed test checks the head, the absence of blank rows, the seeded comment, that a
 * posted comment is stored in order, and that the title bar's love button records a like. The
 * profile test opens the profile's status list and checks that its first row leads to the same
 * kind of page, with the status shown.
 */
package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.StatusCommentFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a friend's status card in the feed opens its comment page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusCommentScreenTest {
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
    public void cardOpensTheCommentsAndAPostedCommentIsStored() throws Exception {
        long status = run.api.feed.addStatus(1002, "Bob at the lake");
        run.api.feed.addComment(1003, status, "Looks cold");
        View page = CommentPages.fromFeed(run, StatusCommentFragment.class);
        AppRun.png((Activity) page.getContext(), "comment-status");
        // the header shows the status the card passed
        assertTrue(AppRun.tree(page), AppRun.texts(page).contains("Bob at the lake"));
        // and no blank placeholder rows between it and the comments
        CommentPages.assertNoBlankRows(run, page);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Looks cold"));

        CommentPages.post(run, page, "Nice one");
        // The seeded comment comes first and the posted one after it.
        assertEquals(Arrays.asList("Looks cold", "Nice one"), run.api.feed.commentTexts(status));
        // the title bar's love button likes the status
        AppRun.tap(((Activity) page.getContext()).findViewById(R.id.header_feed_title_love));
        run.pump(1500);
        // Exactly one liker is expected, id 1001; no like or a second one fails the equality.
        assertEquals(Collections.singleton(1001L), run.api.feed.likersOf(status));
    }

    @Test
    public void profileStatusOpensItsCommentsUnderTheStatus() throws Exception {
        run.api.feed.addStatus(1002, "Bob at the lake");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        UserFragment.show(desktop, 1002, "Bob");
        Activity profile = run.follow(desktop);
        run.pump(3000);
        // Tapping the profile's status entry shows a fragment whose view holds profile_sub_list,
        // read through the activity's current fragment.
        AppRun.tap(profile.findViewById(R.id.status));
        run.pump(3000);
        View list = ((BaseActivity) profile).getCurrentFragment().getView().findViewById(R.id.profile_sub_list);
        // The first row after the list's headers is taken as the status, the same index rule
        // CommentPages uses for feed cards.
        View page = CommentPages.open(run, ((ListView) list).getChildAt(((ListView) list).getHeaderViewsCount()),
                StatusCommentFragment.class);
        assertTrue(AppRun.tree(page), AppRun.texts(page).contains("Bob at the lake"));
    }
}
