/*
 * Checks that each kind of share card in the feed opens its own comment page. Each test seeds
 * shares and comments through the run's fake API and reaches the card through CommentPages. Most
 * tests then use opensComments to check the page's type, that its head has no blank text row, that
 * the seeded comment shows above the comment bar and that a posted comment is stored after it. The
 * blog test touches two spots on one card, one leading to the share's comments and the other to
 * the blog itself. The group test reaches its card through the feed's friends tab.
 */
package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.concept.android.shareContent.ShareBlogContentFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a friend's share card (a link, a blog, a photo, an album, a group) in the feed opens the share's comment page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCommentScreenTest {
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
     * The card opens a page of type page showing the share's comment; one posted there (unless
     * posted is null) is stored after it.
     */
    private void opensComments(View card, Class<?> page, long share, String comment, String posted) throws Exception {
        // open asserts the page type first, so a card that routes to the wrong page fails here,
        // with that fragment named in the message.
        View shown = CommentPages.open(run, card, page);
        // The screenshot name comes from the page class, e.g. "comment-SharePhotoCommentFragment"
        // for the photo share.
        AppRun.png((Activity) shown.getContext(), "comment-" + page.getSimpleName());
        // The head check scrolls the list to the top itself, so it runs before shown, which leaves
        // the list scrolled to its end.
        CommentPages.assertNoBlankRows(run, shown);
        assertTrue(AppRun.tree(shown), CommentPages.shown(run, shown).contains(comment));
        if (posted != null) {
            CommentPages.post(run, shown, posted);
            // The stored list must be exactly the seeded comment followed by the posted one.
            assertEquals(Arrays.asList(comment, posted), run.api.feed.commentTexts(share));
        }
    }

    @Test
    public void linkCardOpensItsCommentsAndAPostedCommentIsStored() throws Exception {
        long share = run.api.feed.addShareLink(1002, "http://127.0.0.1/lake", "Lake guide", "Worth a read");
        run.api.feed.addComment(1003, share, "Thanks Bob");
        View page = CommentPages.open(run, CommentPages.firstCard(run), ShareLinkCommentFragment.class);
        // the header shows the link's title and the sharer's comment
        assertTrue(AppRun.tree(page), AppRun.texts(page).contains("Lake guide"));
        assertTrue(AppRun.tree(page), AppRun.texts(page).contains("Worth a read"));
        AppRun.png((Activity) page.getContext(), "comment-share-link");
        CommentPages.assertNoBlankRows(run, page);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Thanks Bob"));
        CommentPages.post(run, page, "On my list");
        assertEquals(Arrays.asList("Thanks Bob", "On my list"), run.api.feed.commentTexts(share));
    }

    @Test
    public void linkPageSharersHeadOpensTheSharersNameCard() throws Exception {
        run.api.feed.addShareLink(1002, "http://127.0.0.1/lake", "Lake guide", "Worth a read");
        View page = CommentPages.open(run, CommentPages.firstCard(run), ShareLinkCommentFragment.class);
        // The sharer's head image starts a new activity, which follow returns.
        AppRun.tap(page.findViewById(R.id.link_comment_fragment_head_image));
        Activity card = run.follow((Activity) page.getContext());
        // The opened activity must carry the sharer's id as its "uid" extra; with -1 as the
        // default, a missing extra also fails the check.
        assertEquals(1002L, card.getIntent().getLongExtra("uid", -1));
    }

    @Test
    public void sharedBlogShowsInTheFeedAndOpensTheShareComments() throws Exception {
        long blog = run.api.feed.addBlog(1003, "Lake trip round the old mill pond", "We walked round the lake.");
        long share = run.api.feed.addShare(1002, blog, "Carol's walk");
        run.api.feed.addComment(1003, share, "Thanks for sharing");
        View card = CommentPages.firstCard(run);
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Lake trip round the old mill pond"));
        // a finger on Bob's words (no link) is the card's tap: the share's comments
        BaseActivity host = (BaseActivity) card.getContext();
        AppRun.touch(AppRun.byText(card, "Carol's walk"));
        run.pump(3000);
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof ShareBlogCommentFragment);
        // Back returns to the feed so that the same card view can be touched again, and the pump
        // lets the return finish first.
        host.onBackPressed();
        run.pump(1000);
        // a finger on the blog's title (a link) opens the shared blog
        AppRun.touch(AppRun.byText(card, "Lake trip round the old mill pond"));
        run.pump(3000);
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof ShareBlogContentFragment);
        AppRun.png(host, "share-blog-content");
        List<String> shown = AppRun.texts(host.getCurrentFragment().getView());
        // Besides the blog's title, the content page must show the credit line for the blog's
        // author.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Lake trip round the old mill pond", "Shared from Carol")));
        host.onBackPressed();
        run.pump(1000);
        // After two trips out and back, the same card runs the full comment round trip.
        opensComments(card, ShareBlogCommentFragment.class, share, "Thanks for sharing", "Going there too");
    }

    @Test
    public void sharedPhotoShowsInTheFeedAndOpensTheShareComments() throws Exception {
        run.api.media.addAlbum(8001, 1003, "Lake album", "");
        long photo = run.api.media.addPhoto(8001, "http://127.0.0.1/lake.jpg", "The lake");
        long share = run.api.feed.addPhotoShare(1002, photo, "Carol's photo");
        run.api.feed.addComment(1003, share, "Cold water");
        opensComments(CommentPages.firstCard(run), SharePhotoCommentFragment.class, share, "Cold water", "Lovely");
    }

    @Test
    public void sharedAlbumShowsInTheFeedAndOpensTheShareComments() throws Exception {
        run.api.media.addAlbum(8001, 1003, "Lake album", "");
        run.api.media.addPhoto(8001, "http://127.0.0.1/lake.jpg", "The lake");
        long share = run.api.feed.addAlbumShare(1002, 8001, "Carol's album");
        run.api.feed.addComment(1003, share, "More soon");
        // Passing null as the posted text makes this test check only the page and its seeded
        // comment, without posting.
        opensComments(CommentPages.firstCard(run), ShareAlbumCommentFragment.class, share, "More soon", null);
    }

    @Test
    public void sharedGroupShowsInTheFeedAndOpensTheShareComments() throws Exception {
        Groups.seed(run, 900, "Lake runners", 1003);
        long share = run.api.feed.addGroupShare(1002, 900, "Join us");
        run.api.feed.addComment(1003, share, "See you Sunday");
        // group shares are of the friends tab's types
        View card = CommentPages.firstFriendsCard(run);
        // The card must name the shared group, not show only the sharer's words.
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Lake runners"));
        opensComments(card, ShareGroupCommentFragment.class, share, "See you Sunday", "Count me in");
    }
}
