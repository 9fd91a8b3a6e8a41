/*
 * Seeds the API stub with statuses, comments and notices, opens the messages centre through
 * MessageScreenTest.openMessages, and follows its notify row into the notify list. The first test
 * checks that the 1031 notice stays a row of the centre while the notify list shows its row. It
 * then opens that row's group comment page, posts a comment, and deletes it again through the
 * dialog that a tap on it opens. The second test pauses and resumes the notify list and expects
 * its row to remain.
 */
package com.meltavex.concept.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.CommentPages;
import com.meltavex.concept.android.comment.GroupFeedCommentFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The notify-only list shows the group news the messages centre loaded. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyMessageScreenTest {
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
    public void groupNewsShowsInTheNotifyListAndOpensItsComments() throws Exception {
        long status = run.api.feed.addStatus(1002, "Lake group meets Sunday");
        run.api.feed.addComment(1003, status, "Count me in");
        // 1032: group news, a notify-only type
        run.api.feed.addNotice(1001, 1032, 1002, status, "Lake group meets Sunday");
        long other = run.api.feed.addStatus(1003, "Boats for hire");
        run.api.feed.addNotice(1001, 1031, 1003, other, "Boats for hire");
        Activity messages = MessageScreenTest.openMessages(run);
        // the centre's notify row opens the notify list
        run.tap(messages, "通知");
        Activity notify = run.follow(messages);
        run.pump(2000);
        AppRun.png(messages, "messages");
        AppRun.png(notify, "notify");
        // 1031 (a group entry shared) is a row of the messages centre, with its text
        String centre = AppRun.texts(messages.getWindow().getDecorView()).toString();
        assertTrue(centre, centre.contains("Carol : Boats for hire"));
        String shown = AppRun.texts(notify.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Bob liked How are you?"));
        ListView rows = (ListView) notify.findViewById(R.id.list);
        // getChildAt counts header views too, so the first data row is at index
        // getHeaderViewsCount().
        View page = CommentPages.open(run, rows.getChildAt(rows.getHeaderViewsCount()), GroupFeedCommentFragment.class);
        AppRun.png(notify, "comment-notify");
        CommentPages.assertNoBlankRows(run, page);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Count me in"));
        CommentPages.post(run, page, "Me too");
        // The stub keeps comments in order, so the new comment follows the one seeded above.
        assertEquals(Arrays.asList("Count me in", "Me too"), run.api.feed.commentTexts(status));
        // pulled down, the page lists the own comment; a tap on it offers delete, which removes it
        AppRun.pullDown(page.findViewById(R.id.base_comment_list_view));
        run.pump(2000);
        CommentPages.shown(run, page);
        // Climbs from the text to its comment_item_container, so the tap lands on the comment's
        // row.
        View mine = AppRun.enclosing(AppRun.byText(page, "Me too"), R.id.comment_item_container);
        AppRun.tap(mine);
        run.pump(500);
        // The dialog's options sit in a ListView that find locates; row 0 is the option this test
        // expects to delete the comment.
        AppRun.tapRow(find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()), 0);
        run.pump(2000);
        // Only the seeded comment remains after the delete.
        assertEquals(Arrays.asList("Count me in"), run.api.feed.commentTexts(status));
    }

    /**
     * A depth-first search that returns the first ListView in child order, or null if there is
     * none; the ternary searches each child's subtree once and passes its result straight up.
     */
    private static ListView find(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            ListView found = child instanceof ListView ? (ListView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void notifyRowsStillShownWhenTheScreenComesBack() throws Exception {
        long status = run.api.feed.addStatus(1002, "Lake group meets Sunday");
        run.api.feed.addNotice(1001, 1032, 1002, status, "Lake group meets Sunday");
        Activity messages = MessageScreenTest.openMessages(run);
        run.tap(messages, "通知");
        Activity notify = run.follow(messages);
        run.pump(2000);
        // another app comes to the front, then the notify list again
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
            // Only the notify activity's controller is paused and resumed, which runs its onPause
            // and onResume.
            if (c.get() == notify) {
                c.pause().resume();
            }
        }
        run.pump(1000);
        // Reads the texts of the list alone, not the whole window, so the row must be in the list
        // itself.
        String shown = AppRun.texts(notify.findViewById(R.id.list)).toString();
        assertTrue(shown, shown.contains("Bob liked How are you?"));
    }
}
