/*
 * Checks how the video screen resolves a shared page to a playable file. Each test first records
 * in the stub server's videos map which mp4 the page maps to. It then opens VideoWebViewActivity
 * the way a feed card does and expects the screen to hand that mp4 to an ACTION_VIEW player. The
 * second test starts with no active network, so the screen first shows the bundled offline page;
 * it then restores Wi-Fi and taps reload to check that the same lookup still runs.
 */
package com.meltavex.concept.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A shared video opened as a feed's video card opens it: the server names the playable file. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPageTest {
    private AppRun run;
    private Activity home;
    private String page;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        home = run.loginToDesktop("alice@example.com", "alice-pass");
        page = run.api.baseUrl().replace("/api", "/pages/video.html");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void videoPageAsksTheServerAndPlaysTheMp4Natively() throws Exception {
        // The mp4 lives on the same stub server, so its address is derived from the base URL in
        // the same way as the page's.
        String mp4 = run.api.baseUrl().replace("/api", "/media/clip.mp4");
        // From here on, the server answers a lookup for this page with this mp4.
        run.api.settings.videos.put(page, mp4);
        VideoWebViewActivity.startVideoActivityWithShare(home, "Back", "Clip", page, "", "", false);
        Activity video = run.follow(home);
        run.pump(1500);
        Intent player = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(mp4, player.getDataString());
        // After handing the file to the player, the screen finishes itself.
        assertTrue(video.isFinishing());
    }

    @Test
    public void videoOpenedOfflinePlaysWhenReloadIsTappedBackOnline() throws Exception {
        String mp4 = run.api.baseUrl().replace("/api", "/media/clip.mp4");
        run.api.settings.videos.put(page, mp4);
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline when the screen opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoWebViewActivity.startVideoActivityWithShare(home, "Back", "Clip", page, "", "", false);
        Activity video = run.follow(home);
        WebView view = (WebView) video.findViewById(R.id.dialog_image);
        String offline = shadowOf(view).getLastLoadedUrl();
        // While offline, the screen loads the bundled network.html asset instead of the video
        // page.
        assertEquals("file:///android_asset/web/network.html", offline);
        // Reports the offline page as started to the screen's client, as a real WebView would, so
        // the screen reaches the state it has once that page begins loading.
        shadowOf(view).getWebViewClient().onPageStarted(view, offline, null);
        // A connected Wi-Fi network is restored before the reload tap, so the retried lookup can
        // reach the server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRun.tap(video.findViewById(R.id.reload_button));
        run.pump(1500);
        Intent player = shadowOf(video).getNextStartedActivity();
        assertEquals(mp4, player.getDataString());
    }
}
