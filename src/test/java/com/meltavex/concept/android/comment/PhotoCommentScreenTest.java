/*
 * Drives the photo comment pages from the feed. Each test seeds the run's fake API with photos in
 * album 8001, one feed entry holding them and a comment, then goes through CommentPages from the
 * feed's first card. An entry with one photo must open the photo comment page, and one with two
 * the album comment page. The first test also posts through the comment bar and reads the entry's
 * comments back from the API.
 */
package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.photo.AlbumCommentFragment;
import com.meltavex.concept.android.photo.PhotoCommentFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A friend's uploaded photos show as a card in the feed, which opens the photo's or the album's comments. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCommentScreenTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Both tests put their photos in album 8001, which is added here before either test body
        // runs.
        run.api.media.addAlbum(8001, 1002, "Lake album", "");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void onePhotoCardOpensThePhotoCommentsAndAPostedCommentIsStored() throws Exception {
        long photo = run.api.media.addPhoto(8001, "http://127.0.0.1/ducks.jpg", "Ducks");
        long entry = run.api.feed.addPhotos(1002, Collections.singletonList(photo));
        run.api.feed.addComment(1003, entry, "So many");
        View card = CommentPages.firstCard(run);
        AppRun.png((android.app.Activity) card.getContext(), "feed-photo");
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Ducks"));
        View page = CommentPages.open(run, card, PhotoCommentFragment.class);
        AppRun.png((android.app.Activity) page.getContext(), "comment-photo");
        // shown also asserts that the comment list ends above the comment bar, so this fails on an
        // overlap as well as on a missing comment.
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("So many"));
        CommentPages.post(run, page, "Cute");
        // The seeded comment must come first and the posted one after it, with nothing else
        // stored.
        assertEquals(Arrays.asList("So many", "Cute"), run.api.feed.commentTexts(entry));
    }

    @Test
    public void severalPhotosCardOpensTheAlbumComments() throws Exception {
        long lake = run.api.media.addPhoto(8001, "http://127.0.0.1/lake.jpg", "The lake");
        long boat = run.api.media.addPhoto(8001, "http://127.0.0.1/boat.jpg", "The boat");
        long entry = run.api.feed.addPhotos(1002, Arrays.asList(lake, boat));
        run.api.feed.addComment(1003, entry, "Nice set");
        View page = CommentPages.fromFeed(run, AlbumCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Nice set"));
    }
}
