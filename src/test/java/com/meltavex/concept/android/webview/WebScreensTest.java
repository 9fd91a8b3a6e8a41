package com.meltavex.concept.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The in-app browser and the inner link viewer, opened from the running app as its links open them. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebScreensTest {
    private AppRun run;
    private Activity home;
    private String page;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        home = run.loginToDesktop("alice@example.com", "alice-pass");
        page = run.api.baseUrl().replace("/api", "/pages/plain.html");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void browserLoadsThePageAndDialsTelLinks() throws Exception {
        Bundle args = new Bundle();
        args.putString("titleMiddle", "Page");
        args.putString("url", page);
        TerminalIAcitvity.startFragmentWithParams(home, BaseWebViewFragment.class, args, null);
        Activity web = run.follow(home);
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // Hands a tel: link to the client as if the page had followed it; the screen must start
        // ACTION_DIAL with the same URI.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:12345");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
    }

    @Test
    public void innerViewerCopiesTheOriginalLink() throws Exception {
        // show is given the application context rather than the activity, and the activity it
        // starts is the next one followed from home.
        InnerWebViewFragment.show(home.getApplicationContext(), page);
        Activity web = run.follow(home);
        InnerWebViewFragment inner = (InnerWebViewFragment) ((BaseActivity) web).getCurrentFragment();
        // createRightView builds the title bar's right-hand button; tapping it opens the menu
        // dialog.
        AppRun.tap(inner.createRightView(web, null));
        run.pump(300);
        // The copy row is found by its label in the latest dialog; its parent is the menu
        // ListView, and the row's position there is what gets tapped.
        View copy = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), web.getString(R.string.copy_url));
        ListView menu = (ListView) copy.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(copy));
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the page URL the viewer was opened with.
        assertEquals(page, clip.getText().toString());
    }

    @Test
    public void skinApkLinkIsQueuedInTheDownloadList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle args = new Bundle();
        args.putString("url", page);
        TerminalIAcitvity.startFragmentWithParams(home, BaseWebViewFragment.class, args, null);
        Activity web = run.follow(home);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The skin link carries its details in the query (pkname, id, name, x, vernum, intrudct),
        // and the name "Blue" must appear in the row of the download list.
        String apk = page.replace("pages/plain.html", "skins/blue.apk") + "?pkname=com.example.skin.blue"
                + "&id=17&name=Blue&x=1&vernum=2.0&intrudct=" + page;
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, apk);
        run.pump(1500);
        ListView list = (ListView) web.findViewById(R.id.notice_panel_list);
        // Exactly one entry must be queued for the single link.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppRun.texts(list).contains("Blue"));
    }

    @Test
    public void pushOpensItsPageWithTheSession() throws Exception {
        // A push of model type 60003 that carries the page URL.
        Intent push = new Intent("com.meltavex.android.COMMON_NEWS_PUSH");
        push.putExtra("model_type", 60003);
        push.putExtra("url", page);
        run.app.sendBroadcast(push);
        run.pump(1000);
        Activity shown = home;
        // Follows each started activity until follow returns null, keeping the last one, which is
        // where the WebView is read.
        for (Activity next = run.follow(home); next != null; next = run.follow(next)) {
            shown = next;
        }
        WebView view = (WebView) shown.findViewById(R.id.webview);
        // The session key is appended as a sid query, giving page?sid=<key>.
        assertEquals(page + "?sid=" + ServiceProvider.sessionKey, shadowOf(view).getLastLoadedUrl());
    }

    /** Opens the app page screen on the test page, starting at start. */
    private Activity openAppPage(String start) throws Exception {
        // The bundle passes both the page url and the start_url at which the screen begins.
        Bundle args = new Bundle();
        args.putString("url", page);
        args.putString("start_url", start);
        TerminalIAcitvity.startFragmentWithParams(home, AppWebViewFragment.class, args, null);
        return run.follow(home);
    }

    @Test
    public void appPageWhoseStartUrlHoldsAnEncodedCharacterLoadsAfterLogin() throws Exception {
        String start = page + "?q=a%2Fb";
        Activity web = openAppPage(start);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Once the client has handled the page URL, the screen must load start_url with
        // client_info appended after "&", because start already has a query; the encoded %2F must
        // arrive unchanged, as in ...?q=a%2Fb&client_info=...
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(start + "&client_info="));
    }

    @Test
    public void appCentreBridgeAnswersOnlyThePageAndClosesTheScreen() throws Exception {
        Activity web = openAppPage(page);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The app-centre bridge is the object registered under "android".
        AppWebViewFragment$JSObject bridge = (AppWebViewFragment$JSObject) shadowOf(view).getJavascriptInterface("android");
        // a page of another site gets no answer
        shadowOf(view).getWebViewClient().onPageStarted(view, page.replace("127.0.0.1", "localhost"), null);
        // While another host's page is the one started, both calls return false and the screen
        // stays open.
        assertFalse(bridge.isAppInstalled(web.getPackageName()));
        assertFalse(bridge.closeActivity());
        // Reporting the app's own page again makes the bridge answer, and closeActivity then
        // finishes the screen.
        shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
        assertTrue(bridge.isAppInstalled(web.getPackageName()));
        assertTrue(bridge.closeActivity());
        assertTrue(web.isFinishing());
    }

    @Test
    public void browserBridgeOpensLoginForTheAppsPageOnlyNotAnotherSite() throws Exception {
        Bundle args = new Bundle();
        args.putString("url", page);
        TerminalIAcitvity.startFragmentWithParams(home, BaseWebViewFragment.class, args, null);
        Activity web = run.follow(home);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The browser's bridge, registered under "android".
        BaseWebViewFragment$5 bridge = (BaseWebViewFragment$5) shadowOf(view).getJavascriptInterface("android");
        bridge.showWelcomer();
        // On the app's own page, showWelcomer starts WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        shadowOf(view).getWebViewClient().onPageStarted(view, page.replace("127.0.0.1", "localhost"), null);
        bridge.showWelcomer();
        // After another host's page has started, the same call starts nothing.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void appPageLogsInAnAccountHoldingAPlus() throws Exception {
        // Renames stub user 1001's account to one that holds a plus, then logs in again from a
        // fresh WelcomeActivity so the session belongs to that account.
        run.api.users.get(1001L).put("account", "alice+web@example.com");
        home = run.login(run.open(new Intent(run.app, WelcomeActivity.class)), "alice+web@example.com", "alice-pass");
        Activity web = openAppPage(page);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // getQueryParameter decodes a "+" as a space, so the value only reads back intact if the
        // screen sent the plus percent-encoded.
        assertEquals("alice+web@example.com", Uri.parse(shadowOf(view).getLastLoadedUrl()).getQueryParameter("email"));
    }
}
