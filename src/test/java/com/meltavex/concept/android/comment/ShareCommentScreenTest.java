package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;

import java.util.Arrays;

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

    @Test
    public void linkCardOpensItsCommentsAndAPostedCommentIsStored() throws Exception {
        long share = run.api.feed.addShareLink(1002, "http://127.0.0.1/lake", "Lake guide", "Worth a read");
        run.api.feed.addComment(1003, share, "Thanks Bob");
        View page = CommentPages.fromFeed(run, ShareLinkCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Thanks Bob"));

        CommentPages.post(run, page, "On my list");
        assertEquals(Arrays.asList("Thanks Bob", "On my list"), run.api.feed.commentTexts(share));
    }

    @Test
    public void sharedBlogShowsInTheFeedAndOpensTheShareComments() throws Exception {
        long blog = run.api.feed.addBlog(1003, "Lake trip", "We walked round the lake.");
        long share = run.api.feed.addShare(1002, blog, "Carol's walk");
        run.api.feed.addComment(1003, share, "Thanks for sharing");
        View card = CommentPages.firstCard(run);
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Lake trip"));
        View page = CommentPages.open(run, card, ShareBlogCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Thanks for sharing"));

        CommentPages.post(run, page, "Going there too");
        assertEquals(Arrays.asList("Thanks for sharing", "Going there too"), run.api.feed.commentTexts(share));
    }

    @Test
    public void sharedPhotoShowsInTheFeedAndOpensTheShareComments() throws Exception {
        run.api.media.addAlbum(8001, 1003, "Lake album", "");
        long photo = run.api.media.addPhoto(8001, "http://127.0.0.1/lake.jpg", "The lake");
        long share = run.api.feed.addPhotoShare(1002, photo, "Carol's photo");
        run.api.feed.addComment(1003, share, "Cold water");
        View page = CommentPages.fromFeed(run, SharePhotoCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Cold water"));

        CommentPages.post(run, page, "Lovely");
        assertEquals(Arrays.asList("Cold water", "Lovely"), run.api.feed.commentTexts(share));
    }

    @Test
    public void sharedAlbumShowsInTheFeedAndOpensTheShareComments() throws Exception {
        run.api.media.addAlbum(8001, 1003, "Lake album", "");
        run.api.media.addPhoto(8001, "http://127.0.0.1/lake.jpg", "The lake");
        long share = run.api.feed.addAlbumShare(1002, 8001, "Carol's album");
        run.api.feed.addComment(1003, share, "More soon");
        View page = CommentPages.fromFeed(run, ShareAlbumCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("More soon"));
    }

    @Test
    public void sharedGroupShowsInTheFeedAndOpensTheShareComments() throws Exception {
        Groups.seed(run, 900, "Lake runners", 1003);
        long share = run.api.feed.addGroupShare(1002, 900, "Join us");
        run.api.feed.addComment(1003, share, "See you Sunday");
        View card = CommentPages.firstCard(run);
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Lake runners"));
        View page = CommentPages.open(run, card, ShareGroupCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("See you Sunday"));

        CommentPages.post(run, page, "Count me in");
        assertEquals(Arrays.asList("See you Sunday", "Count me in"), run.api.feed.commentTexts(share));
    }
}
