/*
 * Drives the signed-in app through public accounts against the stub chat and API servers of an
 * AppRun. It covers following and unfollowing an account from its page, the account's QR card,
 * recommending the account into a recent chat, and the menu command its chat sends on entry. setUp
 * registers account 600002 with the command "menu" before each test, and tearDown stops the run
 * afterwards. Navigation taps views, calls run.pump with a millisecond count to let work proceed,
 * and takes the newly started activity with run.follow. The helpers accountList, tapCityNews and
 * openFollowedAccountsChat share these steps. Assertions read what the stubs recorded: fans per
 * user, messages per recipient and API calls.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.news.NewsPushService;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.chat.Stanza;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Public accounts: the list of the friends hub, an account's page and follow, its chat's menu command. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPublicAccountTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The put on the record addAccount returns sets the account's command to "menu". That text
        // is later expected inside the command element of the richbody sent to 600002.
        run.api.chat.addAccount(600002L, "City News", "daily news").put("commande", "menu");
    }

    @After
    public void tearDown() throws Exception {
        // Null is passed for the peer because this class connects no ChatPeer client; only the run
        // is stopped.
        ChatPeer.stop(null, run);
    }

    @Test
    public void accountPickedInTheListIsFollowed() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity hub = accountList(desktop);
        tapCityNews(hub);
        AppRun.tap(hub.findViewById(R.id.public_follow));
        run.pump(3000);
        // User 1001 is Alice, the recipient of the stanzas below. After the follow tap, the stub's
        // fans map must hold exactly this account for her.
        assertEquals(Collections.singleton(600002L), run.api.chat.fans.get(1001L));
        // isShown rather than a visibility check: the unfollow button must actually be on screen
        // in the page's view tree.
        assertTrue(hub.findViewById(R.id.public_unfollow).isShown());
        AppRun.png(hub, "chat_public_account");
        // the QR icon opens the account's card: its name and the code of its link
        AppRun.tap(hub.findViewById(R.id.qy_pa_focus_qr_code));
        run.pump(1000);
        // follow yields the card activity the hub started, and the longer pump lets the QR bitmap
        // be produced before its pixels are read.
        Activity card = run.follow(hub);
        run.pump(3000);
        AppRun.png(card, "public_account_barcode");
        assertEquals("City News", ((TextView) card.findViewById(R.id.nameView)).getText().toString());
        // The drawable is cast to BitmapDrawable, and its ARGB pixels are copied out and fed to
        // ZXing's QR reader. The assertion therefore checks the encoded link text, not the look of
        // the picture.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.barcodeView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("http://m.social.example/qr/account/600002", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        card.onBackPressed();
        // recommended to a recent chat (Bob wrote to Alice before), the account's card reaches Bob
        Stanza hi = new Stanza("message").attr("from", "1002@talk.m.example").attr("to", "1001@talk.m.example")
                .attr("type", "chat").attr("fname", "Bob").attr("msgkey", 1).attr("lastmsgkey", 0).attr("time", System.currentTimeMillis());
        // A chat message whose richbody of type dialog holds a font text, pushed for 1001, gives
        // Alice a recent conversation with Bob (1002) for the recommend picker to list.
        hi.add("richbody").attr("type", "dialog").attr("localid", "b1").add("font").text("hi Alice");
        run.chat.push("1001", hi);
        run.pump(1500);
        AppRun.tap(hub.findViewById(R.id.btn_public_account_recommend));
        run.pump(1000);
        // The recommend button opens the recent-chats picker as a new activity started from the
        // hub.
        Activity recent = run.follow(hub);
        run.pump(1500);
        AppRun.png(recent, "chat_public_account_recommend");
        // Looks through every activity controller the run started and keeps the hub's, so the hub
        // can be paused and resumed the way a device would while the picker covers it.
        ActivityController<? extends Activity> shown = null;
        for (ActivityController<? extends Activity> c : run.started) {
            shown = c.get() == hub ? c : shown;
        }
        shown.pause(); // under the recent chats, as on a device, till they close
        // Picks Bob's row in the picker by its text.
        run.tap(recent, "Bob");
        shown.resume();
        run.pump(500);
        // button1 is the positive button of the latest dialog, and tapping it confirms sending the
        // account's card to Bob.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.button1));
        run.pump(2500);
        List<Stanza> toBob = run.chat.messagesOf("1002");
        // Exactly one stanza reached Bob. Its XML doubles as the failure message, and it must name
        // the account.
        assertEquals(1, toBob.size());
        assertTrue(toBob.get(0).toXml(), toBob.get(0).toXml().contains("City News"));
        // entered from the profile, the chat sends the account's menu command
        AppRun.tap(hub.findViewById(R.id.title_header_action_right_text_info));
        run.pump(1000);
        // The chat activity opened from the page is not kept; only its send is checked, as the
        // stub records it under the account's id 600002.
        run.follow(hub);
        run.pump(2500);
        List<Stanza> sent = run.chat.messagesOf("600002");
        assertEquals(1, sent.size());
        assertEquals("menu", sent.get(0).child("richbody").child("command").text());
    }

    @Test
    public void followedAccountsPageUnfollowsIt() throws Exception {
        // A mutable HashSet rather than the immutable Collections.singleton, so the stub can
        // remove the account on unfollow and the set can then be read as empty.
        run.api.chat.fans.put(1001L, new HashSet<Long>(Collections.singleton(600002L)));
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        // the desktop shows the page in its own fragment stack
        PublicAccountFocusFragment.startById(desktop, 600002L);
        // The page is a fragment inside the desktop, so its views are looked up on the desktop
        // activity itself.
        Activity page = desktop;
        run.pump(3000);
        AppRun.tap(page.findViewById(R.id.public_unfollow));
        run.pump(3000);
        assertTrue(run.api.chat.fans.get(1001L).isEmpty());
        // After unfollowing, Alice's set is empty and the follow button is visible again in place
        // of unfollow.
        assertEquals(View.VISIBLE, page.findViewById(R.id.public_follow).getVisibility());
    }

    @Test
    public void accountPageOpenedAgainRecommendsOnce() throws Exception {
        // Alice already follows the account, so opening its page twice adds nothing to the follow
        // state between the two visits.
        run.api.chat.fans.put(1001L, new HashSet<Long>(Collections.singleton(600002L)));
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Stanza hi = new Stanza("message").attr("from", "1002@talk.m.example").attr("to", "1001@talk.m.example")
                .attr("type", "chat").attr("fname", "Bob").attr("msgkey", 1).attr("lastmsgkey", 0).attr("time", System.currentTimeMillis());
        hi.add("richbody").attr("type", "dialog").attr("localid", "b1").add("font").text("hi Alice");
        run.chat.push("1001", hi);
        Activity hub = accountList(desktop);
        // the account's page, back to the list, and the page again
        for (int i = 0; i < 2; i++) {
            tapCityNews(hub);
            // The test goes back only after the first opening, so the recommend tap below acts on
            // the page opened the second time.
            if (i == 0) {
                hub.onBackPressed();
                run.pump(1000);
            }
        }
        AppRun.tap(hub.findViewById(R.id.btn_public_account_recommend));
        run.pump(1000);
        Activity recent = run.follow(hub);
        run.pump(1500);
        ActivityController<? extends Activity> shown = null;
        for (ActivityController<? extends Activity> c : run.started) {
            shown = c.get() == hub ? c : shown;
        }
        shown.pause();
        // The dialogs shown before the pick are counted, so that only the ones this pick raised
        // are confirmed below.
        int before = ShadowDialog.getShownDialogs().size();
        run.tap(recent, "Bob");
        shown.resume();
        run.pump(500);
        // one confirmation; confirming every one shown sends the card once
        List<android.app.Dialog> all = ShadowDialog.getShownDialogs();
        // The copy fixes which dialogs get confirmed before any button is tapped. If there are
        // two, both get confirmed, and a second card to Bob would show in the count.
        List<android.app.Dialog> asked = new java.util.ArrayList<android.app.Dialog>(all.subList(before, all.size()));
        for (android.app.Dialog dialog : asked) {
            AppRun.tap(dialog.getWindow().getDecorView().findViewById(android.R.id.button1));
        }
        run.pump(2500);
        // Opening the page twice must neither ask twice nor send twice: one new dialog and one
        // message to Bob.
        assertEquals(1, run.chat.messagesOf("1002").size());
        assertEquals(1, asked.size());
    }

    /** The desktop's Friends tab, then its public-account entry: the list of accounts. */
    private Activity accountList(Activity desktop) throws Exception {
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        AppRun.tap(desktop.findViewById(R.id.friends_frames_public_account));
        run.pump(3000);
        // The list may open as its own activity or inside the desktop. When follow yields null,
        // the desktop itself holds the list.
        Activity hub = run.follow(desktop);
        return hub == null ? desktop : hub;
    }

    /** Opens City News's page from the account list. */
    private void tapCityNews(Activity hub) {
        // withText finds the view showing the name. If it is missing, the assertion prints every
        // text on screen.
        View row = ChatForwardTest.withText(hub.getWindow().getDecorView(), "City News");
        assertTrue(AppRun.texts(hub.getWindow().getDecorView()).toString(), row != null);
        // Climbs the parents until one has a click listener, since the text view itself may not be
        // what takes the tap on the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppRun.tap(row);
        run.pump(3000);
    }

    /**
     * Reports whether the stub API logged any call whose "method" field equals the given name. It
     * is used to wait for a background fetch.
     */
    private boolean called(String method) {
        for (Map<String, String> call : run.api.calls()) {
            if (method.equals(call.get("method"))) {
                return true;
            }
        }
        return false;
    }

    /** The chat with a followed account, opened as the conversation list opens it. */
    private Activity openFollowedAccountsChat(long id, String name) throws Exception {
        // Marks the account as followed by Alice on the stub before login, so the followed-account
        // list fetched later includes it.
        run.api.chat.fans.put(1001L, new HashSet<Long>(Collections.singleton(id)));
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // the push service (started at boot by OnBootReceiver, or by AutoStarter when the network
        // connects) fetches the followed accounts
        Robolectric.buildService(NewsPushService.class).create();
        // Polls at most 30 times at 500 ms each (15 s of pumped time) until getPublicAccounts has
        // been called. The extra 1500 ms then lets its result be handled before the chat opens.
        for (int i = 0; i < 30 && !called("mobile.getPublicAccounts"); i++) {
            run.pump(500);
        }
        run.pump(1500);
        // The chat is started from the desktop, as the conversation list starts it, and follow
        // returns the chat activity.
        PublicAccountChatFragment.startChat2(desktop, id, name, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(2500);
        return chat;
    }

    @Test
    public void chatWithAFollowedAccountSendsItsMenuCommand() throws Exception {
        openFollowedAccountsChat(600002L, "City News");
        List<Stanza> sent = run.chat.messagesOf("600002");
        assertEquals(1, sent.size());
        // The entry message is the only one sent on opening, and both its subtype attribute and
        // its command text are fixed.
        assertEquals("1000", sent.get(0).attr("subtype"));
        assertEquals("menu", sent.get(0).child("richbody").child("command").text());
    }

    @Test
    public void serviceAccountsChatOpensItsSettingsPage() throws Exception {
        // A second account with no command set; its description is the text its settings page must
        // show.
        run.api.chat.addAccount(630000001L, "Help Desk", "answers your questions");
        Activity chat = openFollowedAccountsChat(630000001L, "Help Desk");
        // The tap goes to the parent of chat_title_rightBtn, the container that holds the button.
        AppRun.tap((View) chat.findViewById(R.id.chat_title_rightBtn).getParent());
        run.pump(2000);
        List<String> texts = AppRun.texts(chat.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("answers your questions"));
    }

    @Test
    public void serviceAccountNotFollowedStillOpensItsSettingsPage() throws Exception {
        // never followed, so the phone stores no row for it
        run.api.chat.addAccount(630000002L, "Help Desk", "answers your questions");
        // No fans entry is put and the push service is not started, so the chat opens with no
        // stored row for this account.
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        PublicAccountChatFragment.startChat2(desktop, 630000002L, "Help Desk", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(2500);
        AppRun.tap((View) chat.findViewById(R.id.chat_title_rightBtn).getParent());
        run.pump(2000);
        // The settings page's name view must be on screen even without that row.
        assertTrue(chat.findViewById(R.id.pubilc_service_setting_name).isShown());
    }
}
