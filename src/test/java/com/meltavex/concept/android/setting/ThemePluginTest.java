/*
 * Covers the theme, emotion and plugin pages, and each test starts from the settings hub opened
 * after logging in to the desktop. External storage is marked mounted before the run is created.
 * The skin store is a WebView found by searching the view tree. Its client is called directly with
 * an APK link on the fake server, and the test waits for the install intent that follows. Other
 * tests check the built-in skin's frame, the plugin switch, the emotion page's skin list, and that
 * a skin change after pause and resume leaves no dialog showing.
 */
package com.meltavex.concept.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The theme (skins and skin store), emotion and plugin pages the settings hub leads to. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePluginTest {
    private AppRun run;
    private Activity desktop;
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        // This is set before AppRun is created, so the app sees mounted storage from its start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        hub = SettingScreensTest.openHub(run, desktop);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void tap(int id) {
        AppRun.tap(hub.findViewById(id));
        run.pump(1500);
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The loop condition tests for ViewGroup, so a leaf view ends the loop at once without a
        // failing cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void themeRowChoosesASkinAndOpensTheStoreFromTheLocalServer() throws Exception {
        tap(R.id.themechange_layout);
        AppRun.png(hub, "setting-theme");
        // Opening the theme page marks its guide as shown in the settings.
        assertTrue(SettingManager.getInstance().isSkinSettingGuideShown());
        ListView skins = (ListView) hub.findViewById(R.id.theme_selection_ListView);
        AppRun.tap(skins.getChildAt(0));
        run.pump(500);
        // Choosing the first row stores the app's own package name as the theme name.
        assertEquals(hub.getPackageName(), hub.getSharedPreferences("CorrectThemeSetting",
                Context.MODE_PRIVATE).getString("ThemeName", "default"));
        tap(R.id.common_top_tab_texts_item_two_tab);
        // The store WebView is searched for across the whole window's view tree.
        WebView store = webView(hub.getWindow().getDecorView());
        // The store page loads when the tab's slide animation starts.
        for (int i = 0; i < 20 && shadowOf(store).getLastLoadedUrl() == null; i++) {
            // Polls for at most 20 × 250 ms = 5 s until a URL has been loaded.
            run.pump(250);
        }
        // The store page must come from the fake server's base URL.
        assertTrue(shadowOf(store).getLastLoadedUrl().startsWith(run.api.baseUrl()));

        // A skin's APK link in the store: downloaded, listed, and handed to the installer.
        run.api.core.files.put("blue.apk", new byte[] {'P', 'K', 3, 4});
        // The link is built on the fake server's file URL, with the skin's details in its query.
        String apk = run.api.core.fileUrl(run.api, "blue.apk") + "?pkname=com.example.skin.blue&id=17&name=Blue&x=1"
                + "&vernum=2.0&intrudct=" + run.api.baseUrl();
        // Calling the WebView client directly acts as if the page had navigated to the link.
        shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, apk);
        Intent install = null;
        for (int i = 0; i < 20 && install == null; i++) {
            run.pump(250);
            // Each round drains every started activity and keeps the last one whose MIME type is
            // the package-archive type.
            for (Intent next = shadowOf(run.app).getNextStartedActivity(); next != null; next = shadowOf(run.app).getNextStartedActivity()) {
                install = "application/vnd.android.package-archive".equals(next.getType()) ? next : install;
            }
        }
        assertTrue("the installer is started", install != null);
        // The installer intent's data path must point at a file that exists on disk.
        assertTrue(new File(install.getData().getPath()).exists());
    }

    @Test
    public void theBuiltInSkinIsMarkedChosenBeforeAnySkinWasPicked() throws Exception {
        tap(R.id.themechange_layout);
        ListView skins = (ListView) hub.findViewById(R.id.theme_selection_ListView);
        View frame = skins.getChildAt(0).findViewById(R.id.theme_list_item_FrameLayout);
        // The check compares the resource id that the frame's background was created from.
        assertEquals(R.drawable.theme_frame_chooser_normal, shadowOf(frame.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pluginSwitchIsStoredForTheUser() throws Exception {
        // Plugins start enabled, and one tap on the state row disables them.
        assertTrue(SettingManager.getInstance().isPluginEnabled());
        tap(R.id.pluginlayout);
        tap(R.id.state_section);
        assertFalse(SettingManager.getInstance().isPluginEnabled());
    }

    @Test
    public void emotionSettingsPageOpensTheSkinList() throws Exception {
        // The fragment is started directly rather than from the hub, so its page is followed from
        // the desktop.
        TerminalIAcitvity.startFragmentWithParams(desktop, ThemeEmotionSettingFragment.class, null, null);
        Activity page = run.follow(desktop);
        AppRun.tap(page.findViewById(R.id.emotion_setting_button));
        // The emotion button only raises a toast, and its text is compared as it stands.
        assertEquals("表情设置", ShadowToast.getTextOfLatestToast());
        AppRun.tap(page.findViewById(R.id.theme_setting_button));
        run.pump(1500);
        ListView skins = (ListView) page.findViewById(R.id.theme_selection_ListView);
        // Exactly one skin is listed on the page reached from the emotion settings.
        assertEquals(1, skins.getAdapter().getCount());
    }

    @Test
    public void aSkinChangeAfterAPauseLeavesNoDialogOpen() throws Exception {
        tap(R.id.themechange_layout);
        // Only the hub's own controller is paused and resumed before a skin is chosen.
        for (ActivityController<? extends Activity> c : run.started) {
            if (c.get() == hub) {
                c.pause().resume();
            }
        }
        // Counting dialogs first lets the check below look only at those opened by the skin tap.
        int before = ShadowDialog.getShownDialogs().size();
        ListView skins = (ListView) hub.findViewById(R.id.theme_selection_ListView);
        AppRun.tap(skins.getChildAt(0));
        run.pump(500);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue("the theme change dialog is shown", shown.size() > before);
        // Every dialog opened by the change must be closed after the pump.
        for (Dialog d : shown.subList(before, shown.size())) {
            assertFalse("the theme change dialog is closed", d.isShowing());
        }
    }
}
