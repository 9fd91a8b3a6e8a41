/*
 * Drives the comment pages that open from feed entries, each test on a fresh AppRun that tearDown
 * stops. A test seeds a check-in or an evaluation on run.api.feed with one earlier comment. It
 * opens that entry's comment page and checks the page text. It then posts through
 * CommentPages.post and compares the stored comment texts with what the page shows. The check-in
 * page opens from the first feed card's position area. The evaluation page opens through the place
 * page from PoiDetailFragment.startPoiDetailWithName and a tap on the review text. The last test
 * makes both add-comment methods fail and checks that nothing is stored and the flipper is hidden.
 */
package com.meltavex.concept.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.CommentPages;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.ApiServer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A friend's check-in or place-review card in the feed opens its comment page, where alice comments. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInCommentTest {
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
     * Returns a new map on every call, so each seed gets its own copy. Its pid "501" is the same
     * key the tests use in run.api.lbs.places, which lets the place page find this place.
     */
    private static Map<String, Object> cafe() {
        Map<String, Object> place = new LinkedHashMap<String, Object>();
        place.put("pid", "501");
        place.put("pname", "Cafe Alpha");
        place.put("address", "1 Main St");
        return place;
    }

    @Test
    public void checkInCardOpensItsCommentsAndAPostedCommentIsListed() throws Exception {
        // The returned id is what addComment attaches to and what commentTexts reads back. User
        // 1002 writes the entry and user 1003 the earlier comment.
        long checkin = run.api.feed.addCheckin(1002, "Good coffee", cafe());
        run.api.feed.addComment(1003, checkin, "Saved a seat?");
        View card = CommentPages.firstCard(run);
        // CommentPages.open taps the card's position_layout_main view and expects a
        // CheckInCommentFragment to come up.
        View page = CommentPages.open(run, card.findViewById(R.id.position_layout_main), CheckInCommentFragment.class);
        AppRun.png((android.app.Activity) page.getContext(), "comment-checkin");
        String shown = CommentPages.shown(run, page);
        assertTrue(AppRun.tree(page), shown.contains("Cafe Alpha") && shown.contains("Saved a seat?"));
        // The comparison is exact, so the leading space in " checked in" is part of what the page
        // must show.
        assertEquals(" checked in", ((TextView) page.findViewById(R.id.checkin_textviewsubtitle)).getText().toString());
        // The count is read before posting, so it reflects only the one seeded comment.
        assertEquals("Comments (1)", ((TextView) page.findViewById(R.id.comment_checkin_text)).getText().toString());

        CommentPages.post(run, page, "On my way");
        // List equality checks order as well: the seeded comment comes first and the posted one is
        // appended after it.
        assertEquals(Arrays.asList("Saved a seat?", "On my way"), run.api.feed.commentTexts(checkin));
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("On my way"));
    }

    @Test
    public void reviewOnThePlacePageOpensItsCommentsAndAPostedCommentIsStored() throws Exception {
        long review = run.api.feed.addEvaluation(1002, "Best espresso in town", cafe());
        run.api.feed.addComment(1003, review, "Agreed");
        // Without this entry under "501", the place page opened below would have no place to load.
        run.api.lbs.places.put("501", cafe());
        // the place page, opened as the feed's check-in card opens it from its place name
        BaseActivity feed = (BaseActivity) CommentPages.firstCard(run).getContext();
        PoiDetailFragment.startPoiDetailWithName(feed, "501", "Cafe Alpha", 0, 0, 0, 0, 393);
        // The place page loads before its review text can be tapped; a 3000 ms pump gives it that
        // time.
        run.pump(3000);
        run.tap(feed, "Best espresso in town");
        run.pump(2000);
        // The failure message is the current fragment itself, so a failed assertion shows which
        // page did open.
        assertTrue(String.valueOf(feed.getCurrentFragment()), feed.getCurrentFragment() instanceof EvaluationCommentFragment);
        View page = feed.getCurrentFragment().getView();
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Agreed"));

        CommentPages.post(run, page, "Trying it tomorrow");
        assertEquals(Arrays.asList("Agreed", "Trying it tomorrow"), run.api.feed.commentTexts(review));
    }

    /** The server refuses the comments: each page drops its loading cover and stays usable. */
    @Test
    public void aRefusedCommentLeavesNoLoadingCover() throws Exception {
        long checkin = run.api.feed.addCheckin(1002, "Good coffee", cafe());
        // One handler serves both comment methods and throws ApiError 10500 on every call.
        ApiServer.Method busy = new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                throw new ApiServer.ApiError(10500, "server busy");
            }
        };
        // Registering this handler under both method names makes every add-comment call fail, from
        // either kind of page.
        run.api.register("mobile.addCheckinComment", busy);
        run.api.register("mobile.addEvaluationComment", busy);
        View card = CommentPages.firstCard(run);
        View page = CommentPages.open(run, card.findViewById(R.id.position_layout_main), CheckInCommentFragment.class);
        BaseActivity feed = (BaseActivity) page.getContext();
        CommentPages.post(run, page, "On my way");
        // An empty list shows that the refused comment was not stored.
        assertTrue(run.api.feed.commentTexts(checkin).isEmpty());
        // When isFlipperShowing is false, the loading cover has been taken down after the error.
        assertFalse(feed.getCurrentFragment().isFlipperShowing());

        // The second half reuses the same feed activity and opens the review's page through the
        // place page, as the first evaluation test does.
        long review = run.api.feed.addEvaluation(1002, "Best espresso in town", cafe());
        run.api.lbs.places.put("501", cafe());
        PoiDetailFragment.startPoiDetailWithName(feed, "501", "Cafe Alpha", 0, 0, 0, 0, 393);
        run.pump(3000);
        run.tap(feed, "Best espresso in town");
        run.pump(2000);
        assertTrue(String.valueOf(feed.getCurrentFragment()), feed.getCurrentFragment() instanceof EvaluationCommentFragment);
        CommentPages.post(run, feed.getCurrentFragment().getView(), "Trying it tomorrow");
        assertTrue(run.api.feed.commentTexts(review).isEmpty());
        assertFalse(feed.getCurrentFragment().isFlipperShowing());
    }
}
