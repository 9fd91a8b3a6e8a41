/*
 * Drives the ad screens from a logged-in desktop against the stub API server. Each test opens an
 * ad page the way the app does and pumps the main looper so the asynchronous work completes. It
 * then checks the WebView shadow, the cookie store, the download manager, the latest toast or the
 * next started intent. setUp logs in and derives the page address from the API base URL, and
 * tearDown stops the run, so every test starts from a fresh desktop. The find helper walks the
 * view tree to reach the feed's ad banner, whose JavaScript bridge the last test calls directly.
 */
package com.meltavex.concept.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.ui.AdWebView;
import com.meltavex.concept.android.ui.JsObject;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The ad pages (with and without the login cookie) and the feed's ad banner, from the desktop. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdPagesTest {
    /**
     * Harness holding the app and the stub API; a new one is built in each setUp and stopped in
     * tearDown.
     */
    private AppRun run;
    private Activity home;
    private String page;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        home = run.loginToDesktop("alice@example.com", "alice-pass");
        // The pages are served by the same stub server as the API, so swapping the "/api" segment
        // gives the page address: a base ending in .../api becomes .../pages/ad.html.
        page = run.api.baseUrl().replace("/api", "/pages/ad.html");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, checking v
     * itself before its children, and null when none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // Because the instanceof test sits in the loop condition, a leaf view ends the loop at
        // once and only ViewGroups are descended into.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void adPageWithoutCookieSetsTheTicketCookieAndLoadsTheAd() throws Exception {
        Bundle args = new Bundle();
        args.putString("advertisement_url", page);
        TerminalIAcitvity.startFragmentWithParams(home, AdvertisementWebViewFragmentWithoutCookie.class, args, null);
        // follow returns the activity that home started, which here hosts the ad fragment.
        Activity web = run.follow(home);
        // Pumps 2500 ms so the fragment's asynchronous setup finishes before the WebView is read.
        run.pump(2500);
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The cookie must carry the current ticket as "mt=<ticket>" for that host, which shows the
        // fragment wrote it before loading the page.
        assertTrue(CookieManager.getInstance().getCookie("http://mt.social.example").contains("mt=" + Variables.ticket));
    }

    @Test
    public void apkLinkInsideAnApkFolderIsDownloadedUnderItsLastName() throws Exception {
        // Reports external storage as mounted before the download link is followed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle args = new Bundle();
        args.putString("advertisement_url", page);
        TerminalIAcitvity.startFragmentWithParams(home, AdvertisementWebViewFragmentWithoutCookie.class, args, null);
        Activity web = run.follow(home);
        run.pump(2500);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // In the path .../games/app.apk/1, app.apk is a folder and "1" is the last segment; the
        // assertion below expects the request title "Downloading:1", which uses that last name.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.replace("pages/ad.html", "games/app.apk/1"));
        // The fragment keeps the id of the request it enqueued in downloadId3, which is how the
        // test finds that request in the shadow DownloadManager.
        AdvertisementWebViewFragmentWithoutCookie ad = (AdvertisementWebViewFragmentWithoutCookie) ((BaseActivity) web).getCurrentFragment();
        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("Downloading:1", shadowOf(shadowOf(downloads).getRequest(ad.downloadId3)).getTitle().toString());
    }

    @Test
    public void adOpenedFromTheDesktopLogsInForItsCookieAndLoadsTheAd() throws Exception {
        ((NewDesktopActivity) home).openAdvertisement(page);
        // Opening from the desktop performs a web login for the cookie before loading the page, so
        // this test waits 6000 ms, longer than the fragment tests.
        run.pump(6000);
        WebView view = (WebView) home.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The stub server records each web login by account, so finding the account here proves
        // the login request was sent.
        assertTrue(run.api.settings.webLogins.contains("alice@example.com"));
    }

    @Test
    public void refusedWebLoginSendsTheUserBackToTheDesktopAsAnExpiredSession() throws Exception {
        // Overwrites the stored password before the ad is opened; the test expects the web login
        // made with it to be refused.
        Variables.password = "0123456789abcdef0123456789abcdef";
        ((NewDesktopActivity) home).openAdvertisement(page);
        run.pump(4000);
        // The refusal must show the session-expired toast and start an activity whose intent has
        // is_session_key_failure set to true.
        assertEquals(home.getString(R.string.session_pass_due), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("is_session_key_failure", false));
    }

    @Test
    public void bannerScriptOpensItsLinkInTheInnerViewerThroughTheTransferPage() throws Exception {
        // The banner has no id the test can use, so it is found by its type under the desktop's
        // decor view.
        AdWebView banner = find(home.getWindow().getDecorView(), AdWebView.class);
        // Fetches the object registered under "app_JsObject", the same one a banner script calls.
        JsObject bridge = (JsObject) shadowOf(banner).getJavascriptInterface("app_JsObject");
        bridge.jumpUrl(page, "inner");
        run.pump(1500);
        WebView view = (WebView) home.findViewById(R.id.webview);
        assertEquals(run.api.baseUrl() + "/transfer/?src=" + URLEncoder.encode(page, "UTF-8"), shadowOf(view).getLastLoadedUrl());
    }
}
