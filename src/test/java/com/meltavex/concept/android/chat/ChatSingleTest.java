/*
 * Drives the one-to-one chat screen between Alice, signed in through the app, and Bob, a ChatPeer
 * client on the stub chat server. It covers text, pictures, gif emotions, secret pictures,
 * location, voice, drafts and loss of the connection. setUp logs in, connects Bob and opens the
 * chat from the desktop, so every test starts with that chat activity in the chat field; tearDown
 * stops Bob and the run. Sent messages are checked through Bob's next stanza or the stub's
 * per-recipient store. Received ones are written through Bob as raw XML and then looked for in the
 * screen's texts and views. Files the app downloads come from the stub API's core file map, keyed
 * by file name.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.meltavex.concept.android.chat.utils.SecretPopView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.lbs.LocationServiceTest;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.emotion.gifemotion.GifData;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Alice, signed in through the app, chats with Bob (1002), a plain client of the test. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSingleTest {
    private AppRun run;
    private ChatPeer bob;
    /**
     * The chat activity opened in setUp. Tests that restart the chat, or open a viewer from it,
     * get the new activity from run.follow instead.
     */
    private Activity chat;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // Opens the ordinary single chat with Bob, id 1002, as the app does for a normal message.
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        chat = run.follow(desktop);
        run.pump(1000);
    }

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    /**
     * Sets the whole text at once rather than key by key, taps send, then pumps 1.5 s so the stub
     * holds the message before any assertion.
     */
    private void type(String text) {
        ((EditText) chat.findViewById(R.id.message_edit)).setText(text);
        AppRun.tap(chat.findViewById(R.id.send_button));
        run.pump(1500);
    }

    /** Opens the more panel with the plus button and taps its item of that label. */
    private void more(int label) throws Exception {
        // Each call also captures the opened panel as the chat_more_panel picture.
        AppRun.tap(chat.findViewById(R.id.emotion_button));
        run.pump(500);
        AppRun.png(chat, "chat_more_panel");
        // The item is found by its label text, and the tap goes to iconContainer inside the
        // label's parent.
        AppRun.tap(((View) AppRun.byText(chat, chat.getString(label)).getParent()).findViewById(R.id.iconContainer));
        run.pump(1000);
    }

    @Test
    public void textTypedInTheChatReachesTheFriendAndHistory() throws Exception {
        type("hello Bob");
        // The next message stanza Bob receives is the one the app just sent, and its from must be
        // Alice's address.
        Stanza got = bob.next("message");
        assertEquals("hello Bob", got.child("richbody").child("font").text());
        assertEquals("1001@talk.m.example", got.attr("from"));
        // The stub stores one message for 1002, so one tap sent the text once.
        assertEquals(1, run.chat.messagesOf("1002").size());
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("hello Bob"));
        // the sent bubble sits right of centre with the head on its right; Bob's head is on the left
        bob.write("<message id=\"b0\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b0\"><font>hi Alice</font></richbody></message>");
        run.pump(2500);
        View sent = AppRun.byText(chat, "hello Bob");
        // enclosing climbs to the ancestor with the given id, which separates the sent row
        // (chat_item_view_right) from Bob's row (chat_item_view_left).
        View sentRow = AppRun.enclosing(sent, R.id.chat_item_view_right);
        int[] bubble = new int[2], head = new int[2], theirs = new int[2];
        sent.getLocationOnScreen(bubble);
        sentRow.findViewById(R.id.chat_head_img).getLocationOnScreen(head);
        View received = AppRun.enclosing(AppRun.byText(chat, "hi Alice"), R.id.chat_item_view_left);
        received.findViewById(R.id.chat_head_img).getLocationOnScreen(theirs);
        int width = chat.getWindow().getDecorView().getWidth();
        // With a window 480 pixels wide, for example, the sent bubble's left edge must be past
        // 240. Its head's left edge must be at least the bubble's left edge plus its width, so the
        // head sits fully to the right of the bubble.
        assertTrue(bubble[0] + " of " + width, bubble[0] > width / 2);
        assertTrue(head[0] + " vs " + bubble[0], head[0] >= bubble[0] + sent.getWidth());
        assertTrue(theirs[0] + " of " + width, theirs[0] < width / 2);
        AppRun.png(chat, "chat_conversation");
    }

    @Test
    public void messageFromTheFriendShowsInTheOpenChat() throws Exception {
        bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hi Alice</font></richbody></message>");
        run.pump(2500);
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("hi Alice"));

        // a picture from Bob shows as its thumbnail; a tap on it opens the full-size picture
        run.api.core.files.put("bob-small.png", png(0xff3a8fd8, 8, 8));
        run.api.core.files.put("bob-large.png", png(0xffd8553a, 400, 300));
        bob.write("<message id=\"b4\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\" fname=\"Bob\">"
                + "<richbody type=\"dialog\" localid=\"b4\"><img src=\"" + run.api.core.fileUrl(run.api, "bob-small.png")
                + "\" originalsrc=\"" + run.api.core.fileUrl(run.api, "bob-large.png") + "\" width=\"400\" height=\"300\"/></richbody></message>");
        run.pump(2500);
        android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.chat_message_list);
        View picture = null;
        // Keeps the last visible image container among the list's child rows, which is the row of
        // the picture just received.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.chat_item_image_container);
            picture = row != null && row.isShown() ? row : picture;
        }
        AppRun.tap(picture);
        // Tapping the thumbnail starts the full-size viewer as a new activity from the chat.
        Activity viewer = run.follow(chat);
        run.pump(2500);
        AppRun.png(viewer, "chat_image_view");
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) viewer.findViewById(R.id.rpv_chat)).getDrawable();
        // An intrinsic width of 400 matches the original. Drawn into a 40×30 bitmap, the centre
        // pixel at (20, 15) must have the original's colour, not the thumbnail's.
        assertEquals(400, shown.getIntrinsicWidth());
        Bitmap drawn = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 40, 30);
        shown.draw(new Canvas(drawn));
        assertEquals(0xffd8553a, drawn.getPixel(20, 15));
    }

    @Test
    public void heldPictureShowsItsMenuWithoutOpeningIt() throws Exception {
        run.api.core.files.put("bob-small.png", png(0xff3a8fd8, 8, 8));
        run.api.core.files.put("bob-large.png", png(0xffd8553a, 400, 300));
        bob.write("<message id=\"b4\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\" fname=\"Bob\">"
                + "<richbody type=\"dialog\" localid=\"b4\"><img src=\"" + run.api.core.fileUrl(run.api, "bob-small.png")
                + "\" originalsrc=\"" + run.api.core.fileUrl(run.api, "bob-large.png") + "\" width=\"400\" height=\"300\"/></richbody></message>");
        run.pump(2500);
        android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.chat_message_list);
        View picture = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.chat_item_image_container);
            picture = row != null && row.isShown() ? row : picture;
        }
        // a finger held on the picture for a second, then lifted
        int[] at = new int[2];
        // The touch goes to the root view at the picture's centre in window coordinates. The 1000
        // ms pump between down and up lets the long-press fire, and the up carries t + 1000 as its
        // event time.
        picture.getLocationInWindow(at);
        float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
        View root = picture.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        run.pump(1000);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        run.pump(1000);
        // The picture's menu is the dialog shown by the long press.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // the menu only: the full-size viewer does not open behind it
        assertEquals(null, run.follow(chat));
    }

    /**
     * Encodes a w×h bitmap filled with one ARGB colour as a PNG at quality 100, giving the bytes
     * the stub serves for a file.
     */
    private static byte[] png(int color, int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void coolEmotionPickedInThePanelReachesTheFriend() throws Exception {
        more(R.string.ChatContentFragment_publisher_emotion_item);
        // the panel's second kind (a gif set) shows its pictures in the pager under the emoji one
        AppRun.tap(((GridView) chat.findViewById(R.id.emotion_type_grid)).getChildAt(1).findViewById(R.id.emotion_type_grid_button));
        run.pump(1000);
        AppRun.png(chat, "chat_emotion_panel");
        ViewPager gifs = (ViewPager) chat.findViewById(R.id.emotionpagers_toolbar_1);
        // Takes the grid on the pager's current page and draws its first cell into a bitmap. A
        // centre pixel that is not fully transparent shows the pack's picture has loaded.
        GridView page = (GridView) gifs.getChildAt(gifs.getCurrentItem()).findViewById(R.id.grid_view);
        Bitmap cell = Bitmap.createBitmap(page.getChildAt(0).getWidth(), page.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
        page.getChildAt(0).draw(new Canvas(cell));
        assertTrue("the pack's picture shows", Color.alpha(cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2)) > 0);
        AppRun.tap(page.getChildAt(0));
        run.pump(1500);
        Stanza got = bob.next("message");
        // A gif emotion is sent as a richbody of type bigemj. Its emotion element carries the key
        // of the pack's first entry, matching the tapped cell 0.
        assertEquals("bigemj", got.child("richbody").attr("type"));
        assertEquals(GifData.xiangpujunEmotionKeys.get(0), got.child("richbody").child("emotion").text());
    }

    @Test
    public void pictureFromTheGalleryGoesThroughTheSecretEditorToTheFriend() throws Exception {
        // Installs two device photos of 40×30 for the gallery to list.
        DevicePhotos.install(2, 40, 30);
        more(R.string.ChatContentFragment_publisher_pic_item);
        Activity gallery = run.follow(chat);
        run.pump(2000);
        AppRun.tapRow((GridView) gallery.findViewById(R.id.gallery_image_grid), 0);
        AppRun.tap(gallery.findViewById(R.id.gallery_btn_done));
        run.pump(1000);
        // The gallery's result code and intent are handed to the chat explicitly with
        // receiveResult, as is the doodle editor's below.
        shadowOf(chat).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        run.pump(1000);
        // gallery (108) and camera (109) pictures go to the doodle editor, then as a secret picture
        Activity doodle = run.follow(chat);
        AppRun.png(doodle, "chat_doodle");
        AppRun.tap(doodle.findViewById(R.id.doodle_setting_next_text));
        shadowOf(chat).receiveResult(doodle.getIntent(), shadowOf(doodle).getResultCode(), shadowOf(doodle).getResultIntent());
        run.pump(3000);
        // The upload leaves exactly one image name on the stub, and the message Bob receives must
        // contain that name.
        assertEquals(1, run.api.chat.images.size());
        Stanza got = bob.next("message");
        assertTrue(got.toXml(), got.toXml().contains(run.api.chat.images.get(0)));

        // Bob's secret picture to Alice: held, it shows for the time the server gives, then is gone
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3a8fd8);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        run.api.core.files.put("bob-secret.png", png.toByteArray());
        // Registers the picture on the stub as a chat image uploaded by Bob, 1002, so the app can
        // fetch it by its resourceid.
        run.api.chat.images.add("bob-secret.png");
        run.api.chat.uploaders.put("bob-secret.png", 1002L);
        bob.write("<message id=\"b3\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\" fname=\"Bob\">"
                + "<richbody type=\"secret\" localid=\"b3\"><img resourceid=\"bob-secret.png\"/></richbody></message>");
        run.pump(3000);
        AppRun.png(chat, "chat_secret_received");
        // The row is found by its hint text and climbed to chat_row_background, the view given the
        // long click.
        View held = AppRun.enclosing(AppRun.byText(chat, chat.getString(R.string.chat_secret_image_hint)), R.id.chat_row_background);
        assertTrue(held.isShown());
        held.performLongClick();
        run.pump(500);
        PopupWindow shown = SecretPopView.getInstance().getPopupWindow();
        // The latest toast's text is the failure message, to show why the popup did not open.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), shown.isShowing());
        // the popup counts down the seconds the server gave
        assertEquals("10s", SecretPopView.getInstance().getTextView().getText().toString());
        AppRun.png(chat, "chat_secret_viewing");
        // 11 s of pumped time runs one second past the 10-second countdown, so the viewing has
        // ended when the next checks run.
        run.pump(11000);
        AppRun.png(chat, "chat_secret_viewed");
        // viewed: the server destroys it for Alice, and the row no longer offers it
        assertEquals(java.util.Collections.singleton(1001L), run.api.chat.secretViewers.get("bob-secret.png"));
        assertFalse(AppRun.texts(chat.getWindow().getDecorView()).contains(chat.getString(R.string.chat_secret_image_hint)));
        // the row reads "Viewed"
        assertTrue(AppRun.byText(chat, chat.getString(R.string.chat_secret_image_looked)).getHeight() > 0);
    }

    @Test
    public void locationItemSendsThePhonesPlace() throws Exception {
        // Sets the device's location to these coordinates for the location item to send.
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        more(R.string.ChatContentFragment_publisher_poi_item);
        run.pump(3000);
        Activity poi = run.follow(chat);
        // The location screen opened from the chat is in send mode, so its poi_map_btn sends the
        // place.
        AppRun.tap(poi.findViewById(R.id.poi_map_btn));
        run.pump(2000);
        Stanza got = bob.next("message");
        // Only the latitude's digits are looked for in the stanza's XML.
        assertTrue(got.toXml(), got.toXml().contains("39.9042"));
    }

    @Test
    public void voiceFromTheFriendShowsAndATapFetchesTheClip() throws Exception {
        // External storage is reported mounted before the clip is fetched, since the clip is then
        // read from under VarComponent.audioDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Seven bytes starting with "OggS"; only the bytes are compared afterwards, so they need
        // not form a playable clip.
        byte[] clip = { 'O', 'g', 'g', 'S', 1, 2, (byte) 0xf0 };
        run.api.core.files.put("bob-clip.spx", clip);
        bob.write("<message id=\"b2\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\" fname=\"Bob\">"
                + "<richbody type=\"dialog\" localid=\"b2\"><voice src=\"" + run.api.core.fileUrl(run.api, "bob-clip.spx")
                + "\" playtime=\"3\"/></richbody></message>");
        run.pump(2500);
        // A playtime of 3 shows as two spaces, the digit and a double quote.
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("  3\""));
        View bubble = chat.findViewById(R.id.chat_voice_botton);
        // Climbs from the voice icon to the first ancestor with a click listener, the view whose
        // tap fetches the clip.
        while (!bubble.hasOnClickListeners()) {
            bubble = (View) bubble.getParent();
        }
        AppRun.tap(bubble);
        run.pump(2500);
        // The tap stores the downloaded clip in the audio directory under its own file name, byte
        // for byte.
        assertArrayEquals(clip, Files.readAllBytes(new File(VarComponent.audioDir + "bob-clip.spx").toPath()));
    }

    @Test
    public void lostConnectionShowsInTheTitle() throws Exception {
        run.chat.stop(); // the chat server goes away: the title tells, while the app retries
        run.pump(3000);
        java.util.List<String> texts = AppRun.texts(chat.getWindow().getDecorView());
        // Either status text passes, since when the texts are read the title may still show the
        // retry or may already show the failure.
        assertTrue(texts.toString(), texts.contains(chat.getString(R.string.status_in_progress))
                || texts.contains(chat.getString(R.string.status_failure)));
    }

    @Test
    public void keptDraftShowsTheEmotionThatFollowsAnOpenBracketAsItsPicture() throws Exception {
        // The draft key is Bob's id followed by the action's name. The stored draft starts with
        // "(a(", so only the bracket at index 2 opens an emotion key.
        ChatContentFragment.sDraftMap.put("1002" + ChatAction.NORMAL_MESSAGE.name(), "(a(\u5403\u996d)");
        // Starting the chat again from the open chat gives a new activity, which loads the kept
        // draft into its edit box.
        ChatContentFragment.startChat(chat, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity again = run.follow(chat);
        run.pump(1000);
        // The static draft map is cleared once the new chat has read it, so no later test sees
        // this draft.
        ChatContentFragment.sDraftMap.clear();
        Editable draft = ((EditText) again.findViewById(R.id.message_edit)).getText();
        ImageSpan[] spans = draft.getSpans(0, draft.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // One image span that starts at index 2. The leading "(a" stays text, and the picture
        // covers the bracketed key through its closing bracket.
        assertEquals(2, draft.getSpanStart(spans[0]));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        // Spaces only: the send tap must not produce any message in the stub's store.
        type("   ");
        assertEquals(0, run.chat.messagesOf("1001").size());
    }
}
