/*
 * Opens three web screens and checks what each one loads and exposes to page scripts. The open
 * helper starts a fragment through TerminalIAcitvity, follows to the activity that was started,
 * pumps 2500 ms and returns the view with id webview. The start-app test instead opens its
 * activity directly, with an intent whose "args" extra holds the bundle. That test also reflects
 * over each registered bridge to check that every public instance method carries
 * @JavascriptInterface.
 */
package com.meltavex.concept.android.webview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** The LBS, web search and start-app pages, each opened as the app's code opens it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {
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

    private WebView open(Class<?> fragment, Bundle args) throws Exception {
        TerminalIAcitvity.startFragmentWithParams(home, fragment, args, null);
        Activity web = run.follow(home);
        run.pump(2500);
        return (WebView) web.findViewById(R.id.webview);
    }

    @Test
    public void lbsPageShowsTheBrowserButLoadsNoUrlItself() throws Exception {
        Bundle args = new Bundle();
        args.putString("url", page);
        WebView view = open(LBSWebViewFragment.class, args);
        // Even when given a url, the LBS fragment loads nothing itself, so the last loaded URL is
        // null; it still registers a DatePickExtension under "dp".
        assertNull(shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface("dp") instanceof DatePickExtension);
    }

    @Test
    public void searchPageComesFromTheLocalServerWithTheSession() throws Exception {
        WebView view = open(SearchFriendsWebViewFragment.class, new Bundle());
        String url = shadowOf(view).getLastLoadedUrl();
        // The URL is passed as the assertion message so a failure shows it; the prefix includes
        // the session key as the sid parameter.
        assertTrue(url, url.startsWith(run.api.baseUrl() + "/client/search?sid=" + ServiceProvider.sessionKey));
    }

    @Test
    public void startAppHostShowsTheAppPageWhoseBridgeAPageCanReach() throws Exception {
        Bundle args = new Bundle();
        args.putString("start_url", page);
        Activity host = run.open(new Intent(home, StartAppWebViewActivity.class).putExtra("args", args));
        run.pump(1500);
        WebView view = (WebView) host.findViewById(R.id.webview);
        // The host first loads the server's login endpoint with a query, not start_url itself.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(run.api.baseUrl() + "/mlogin/auth/login?"));
        // With targetSdkVersion 19 a page's script reaches only public methods marked @JavascriptInterface.
        for (String name : new String[] {"android", "dp"}) {
            Object bridge = shadowOf(view).getJavascriptInterface(name);
            // getDeclaredMethods lists only methods the class itself declares, not inherited ones;
            // a public instance method without the annotation fails with its name as the message.
            for (Method m : bridge.getClass().getDeclaredMethods()) {
                if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers())) {
                    assertTrue(m.getName(), m.isAnnotationPresent(JavascriptInterface.class));
                }
            }
        }
    }
}
