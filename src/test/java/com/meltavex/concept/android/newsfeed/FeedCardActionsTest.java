package com.meltavex.concept.android.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.CommentPages;
import com.meltavex.concept.android.photo.PhotoCommentFragment;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.android.setting.SettingScreensTest;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.stubserver.chat.Stanza;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the buttons of a feed card do: like / unlike, share, delete and hide from the card's menu. */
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
        com.meltavex.concept.android.network.talk.TalkManager.INSTANCE.reset();
        run.stop();
    }

    /** The feed, opened as the desktop opens it; returns its list. */
    private ListView feed() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        return (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
    }

    @Test
    public void likeButtonLikesAndUnlikesTheStatus() throws Exception {
        long status = run.api.feed.addStatus(1002, "Bob at the lake");
        ListView list = feed();
        View card = list.getChildAt(list.getHeaderViewsCount());
        AppRun.tap(card.findViewById(R.id.feed_like));
        run.pump(1500);
        assertEquals(Collections.singleton(1001L), run.api.feed.likersOf(status));
        assertEquals("1", ((TextView) card.findViewById(R.id.feed_like).findViewById(R.id.like_count)).getText().toString());
        AppRun.tap(card.findViewById(R.id.feed_like));
        run.pump(1500);
        assertTrue(run.api.feed.likersOf(status).isEmpty());
    }

    @Test
    public void shareButtonOfAGroupCardSendsAShare() throws Exception {
        Groups.seed(run, 900, "Lake runners", 1003);
        long share = run.api.feed.addGroupShare(1002, 900, "Join us");
        // group shares are of the friends tab's types
        View card = CommentPages.firstFriendsCard(run);
        StartedServices.boot(run.app);
        AppRun.png((Activity) card.getContext(), "feed-group-share-card");
        // not shared yet: the Share control shows no count but its label
        TextView label = (TextView) card.findViewById(R.id.feed_share_text);
        assertEquals("", label.getText().toString());
        assertEquals("Share", String.valueOf(label.getHint()));
        AppRun.tap(card.findViewById(R.id.feed_share));
        run.pump(1000);
        Activity editor = run.follow((Activity) card.getContext());
        ((EditText) editor.findViewById(R.id.input_publisher_edit)).setText("Run with us");
        AppRun.png(editor, "feed-group-share-editor");
        assertTrue(AppRun.texts(editor.getWindow().getDecorView()).contains("Share"));
        assertFalse(AppRun.texts(editor.getWindow().getDecorView()).contains("Share pictures"));
        // no Voice control in the share editor
        assertFalse(editor.findViewById(R.id.publisher_icon3).isShown());
        AppRun.tap(AppRun.byText(editor, "\u53d1\u9001"));
        run.pump(3000);
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.publishShare");
        assertEquals(1, posts.size());
        // a share (source type 0) of Bob's group share, not a collect
        assertEquals(String.valueOf(share), posts.get(0).get("source_id"));
        assertEquals("154", posts.get(0).get("share_type"));
        assertEquals("0", posts.get(0).get("source_type"));
        assertEquals("Run with us", posts.get(0).get("title"));
    }

    @Test
    public void deleteIsOfferedOnOwnCardsOnlyAndRemovesTheCard() throws Exception {
        run.api.feed.addStatus(1002, "Bob at the lake");
        long status = run.api.feed.addStatus(1001, "Alice at home");
        ListView list = feed();
        String delete = list.getResources().getString(R.string.vc_0_0_1_newsfeed_delete);
        // a friend's card: its menu offers no delete
        ListView items = menu(card(list, "Bob at the lake"));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            assertFalse(delete.equals(String.valueOf(items.getAdapter().getItem(i))));
        }
        ShadowDialog.getLatestDialog().dismiss();
        // the own card's delete removes the status and the card
        items = menu(card(list, "Alice at home"));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (delete.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                AppRun.tapRow(items, i);
            }
        }
        run.pump(2000);
        assertFalse(run.api.feed.hasStatus(status));
        assertFalse(AppRun.texts(list).toString(), AppRun.texts(list).contains("Alice at home"));
    }

    @Test
    public void hideOnAFriendsCardKeepsTheirPostsOutUntilUnshieldedInThePrivacySettings() throws Exception {
        run.api.feed.addStatus(1003, "Carol at work");
        run.api.feed.addStatus(1002, "Bob at the lake");
        // the feed the desktop shows after login
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ListView list = (ListView) desktop.findViewById(R.id.fragment_newsfeed_list);
        ListView items = menu(card(list, "Bob at the lake"));
        String hide = list.getResources().getString(R.string.vc_0_0_1_newsfeed_ban);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (hide.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                AppRun.tapRow(items, i);
            }
        }
        run.pump(500);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), desktop.getString(R.string.dialog_positive)));
        run.pump(2000);
        assertEquals(desktop.getString(R.string.newsfeed_ban_success), ShadowToast.getTextOfLatestToast());
        assertTrue(run.api.people.banned.get(1001L).contains(1002L));
        // a refresh of the feed leaves Bob's post out
        list.setSelection(0);
        run.pump(300);
        AppRun.pullDown(list);
        run.pump(3000);
        AppRun.png(desktop, "feed-friend-hidden");
        assertFalse(AppRun.texts(list).toString(), AppRun.texts(list).contains("Bob at the lake"));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Carol at work"));

        // Me -> settings -> privacy -> shielded friends: Bob's row, whose Unshield ends the hiding
        Activity hub = SettingScreensTest.openHub(run, desktop);
        AppRun.tap(hub.findViewById(R.id.privatesetting_layout));
        run.pump(1500);
        AppRun.tap(hub.findViewById(R.id.shiled_frend));
        run.pump(3000);
        AppRun.png(hub, "shielded-friends");
        assertTrue(AppRun.describe(hub), AppRun.texts(hub.getWindow().getDecorView()).contains("Bob"));
        AppRun.tap(hub.findViewById(R.id.operation_ly));
        run.pump(2000);
        assertFalse(run.api.people.banned.get(1001L).contains(1002L));
        assertFalse(AppRun.texts(hub.getWindow().getDecorView()).contains("Bob"));
    }

    /**
     * A card's "Send to chat" opens the recent chats; the chat picked opens the share preview of the
     * card, whose Send delivers the card and the typed words to the friend through the chat server.
     */
    @Test
    public void sendToChatSharesTheCardIntoARecentChat() throws Exception {
        run.api.feed.addStatus(1002, "Bob at the lake");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        // Bob wrote to Alice before: her recent chats hold him
        Stanza hi = new Stanza("message").attr("from", "1002@talk.m.example").attr("to", "1001@talk.m.example")
                .attr("type", "chat").attr("fname", "Bob").attr("msgkey", 1).attr("lastmsgkey", 0).attr("time", System.currentTimeMillis());
        hi.add("richbody").attr("type", "dialog").attr("localid", "b1").add("font").text("hi Alice");
        run.chat.push("1001", hi);
        run.pump(1500);
        ListView items = menu(card((ListView) desktop.findViewById(R.id.fragment_newsfeed_list), "Bob at the lake"));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (desktop.getString(R.string.vc_0_0_1_newsfeed_feed_to_talk).equals(String.valueOf(items.getAdapter().getItem(i)))) {
                AppRun.tapRow(items, i);
            }
        }
        run.pump(1000);
        Activity recent = run.follow(desktop);
        run.pump(1500);
        AppRun.png(recent, "feed-send-to-chat-recent");
        run.tap(recent, "Bob");
        Dialog preview = ShadowDialog.getLatestDialog();
        png(preview, "feed-send-to-chat-preview");
        List<String> shown = AppRun.texts(preview.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Bob at the lake") && shown.contains("From Bob"));
        ((EditText) preview.findViewById(R.id.edt_add_title)).setText("look at this");
        AppRun.tap(preview.findViewById(R.id.share_send));
        run.pump(2500);
        List<Stanza> sent = run.chat.messagesOf("1002");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).toXml(), sent.get(0).toXml().contains("Bob at the lake"));
        assertEquals("look at this", sent.get(1).child("richbody").child("font").text());
    }

    /** Draws the dialog's window into target/screens/NAME.png. */
    private static void png(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File("target/screens", name + ".png"));
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * A card's comment control opens the feed's comment box: Send stores the comment on a share
     * (shown then on its comment page) and on a check-in; on a blog or photo card the box asks the
     * entry's privacy for its @ as it opens.
     */
    @Test
    public void commentControlCommentsOnSharesAndCheckIns() throws Exception {
        run.api.media.addAlbum(8001, 1002, "Lake album", "");
        long photo = run.api.media.addPhoto(8001, "http://127.0.0.1/ducks.jpg", "Ducks");
        run.api.feed.addPhotos(1002, Collections.singletonList(photo));
        run.api.feed.addBlog(1002, "Lake trip", "We walked round the lake.");
        Map<String, Object> cafe = new java.util.LinkedHashMap<String, Object>();
        cafe.put("pid", "501");
        cafe.put("pname", "Cafe Alpha");
        cafe.put("address", "1 Main St");
        long checkin = run.api.feed.addCheckin(1002, "Good coffee", cafe);
        long share = run.api.feed.addShareLink(1002, "http://127.0.0.1/lake", "Lake guide", "Worth a read");
        ListView list = feed();
        Activity feed = (Activity) list.getContext();

        comment(cardAtTop(list, "Worth a read"), "Nice one");
        AppRun.png(feed, "feed-comment-sent");
        assertEquals(feed.getString(R.string.newsfeed_comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Nice one"), run.api.feed.commentTexts(share));
        comment(cardAtTop(list, "Cafe Alpha"), "See you there");
        assertEquals(Collections.singletonList("See you there"), run.api.feed.commentTexts(checkin));

        // on a blog or photo card the box asks the entry's privacy (for its @) as it opens: no toast
        for (String entry : new String[] {"Lake trip", "Ducks"}) {
            ShadowToast.reset();
            AppRun.tap(cardAtTop(list, entry).findViewById(R.id.feed_comment));
            run.pump(1500);
            AppRun.png(feed, "feed-comment-box-" + entry);
            assertEquals(entry + ": " + ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount());
        }

        // the share's comment page shows the comment sent from the card
        View page = CommentPages.open(run, cardAtTop(list, "Worth a read"), ShareLinkCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Nice one"));
    }

    /**
     * A one-photo card's comment control and the photo viewer it opens comment on the photo (its
     * comment page shows both); a card of several photos comments on their album.
     */
    @Test
    public void photoCardAndItsViewerCommentOnThePhotoAndASeveralPhotosCardOnTheAlbum() throws Exception {
        run.api.media.addAlbum(8001, 1002, "Lake album", "");
        long lake = run.api.media.addPhoto(8001, "http://127.0.0.1/lake.jpg", "The lake");
        long boat = run.api.media.addPhoto(8001, "http://127.0.0.1/boat.jpg", "The boat");
        run.api.feed.addPhotos(1002, java.util.Arrays.asList(lake, boat));
        long gull = run.api.media.addPhoto(8001, "http://127.0.0.1/gull.jpg", "Gull");
        long entry = run.api.feed.addPhotos(1002, Collections.singletonList(gull));
        ListView list = feed();
        Activity feed = (Activity) list.getContext();

        comment(cardAtTop(list, "Gull"), "Nice gull");
        assertEquals(feed.getString(R.string.newsfeed_comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals("[Nice gull]", String.valueOf(run.api.media.comments.get(gull)));
        comment(cardAtTop(list, "The lake"), "Nice set");
        assertEquals("[Nice set]", String.valueOf(run.api.media.comments.get(8001L)));

        // the card's photo opens the viewer, whose comment bar comments on the same photo
        AppRun.tap(clickableImage(cardAtTop(list, "Gull")));
        run.pump(1000);
        Activity viewer = run.follow(feed);
        run.pump(2000);
        assertTrue(String.valueOf(viewer), viewer instanceof RenrenPhotoActivity);
        AppRun.png(viewer, "photo-card-viewer");
        ((EditText) viewer.findViewById(R.id.mini_publisher_edittext_view)).setText("Lovely light");
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_send_button));
        run.pump(1500);
        assertEquals("[Nice gull, Lovely light]", String.valueOf(run.api.media.comments.get(gull)));
        // back to the feed (it comes to the front again), whose card opens the photo's comment page
        viewer.onBackPressed();
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
            if (c.get() == feed) {
                c.pause().resume();
            }
        }
        run.pump(500);

        View page = CommentPages.open(run, cardAtTop(list, "Gull"), PhotoCommentFragment.class);
        String shown = CommentPages.shown(run, page);
        AppRun.png(feed, "photo-card-comment-page");
        assertTrue(shown, shown.contains("Nice gull") && shown.contains("Lovely light"));
        assertEquals(java.util.Arrays.asList("Nice gull", "Lovely light"), run.api.feed.commentTexts(entry));
    }

    /** The card's first photo that takes a tap. */
    private static View clickableImage(View view) {
        if (view instanceof com.meltavex.concept.android.view.IconImageView && view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the card's comment control, types text in the box it opens and sends it. */
    private void comment(View card, String text) {
        Activity feed = (Activity) card.getContext();
        AppRun.tap(card.findViewById(R.id.feed_comment));
        run.pump(500);
        ((EditText) feed.findViewById(R.id.mini_publisher_edittext_view)).setText(text);
        AppRun.tap(feed.findViewById(R.id.mini_publisher_send_button));
        run.pump(2500);
    }

    /** The card of the list that shows text, scrolled into view. */
    private View card(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            run.pump(300);
            for (int shown = 0; shown < list.getChildCount(); shown++) {
                if (AppRun.texts(list.getChildAt(shown)).contains(text)) {
                    return list.getChildAt(shown);
                }
            }
        }
        throw new AssertionError(text + " not in " + AppRun.texts(list));
    }

    /** The card of the list that shows text, scrolled to the list's top (so its action row shows). */
    private View cardAtTop(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            run.pump(300);
            View card = list.getChildAt(i - list.getFirstVisiblePosition());
            if (card != null && AppRun.texts(card).contains(text)) {
                return card;
            }
        }
        throw new AssertionError(text + " not in " + AppRun.texts(list));
    }

    /** Taps the card's menu button; the list of the menu it opens. */
    private ListView menu(View card) {
        AppRun.tap(card.findViewById(R.id.image_button_action));
        run.pump(500);
        return find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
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
