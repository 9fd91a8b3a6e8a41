package com.meltavex.concept.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The theme (skins and skin store), emotion and plugin pages the settings hub leads to. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePluginTest {
    private AppRun run;
    private Activity desktop;
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragmentWithParams(desktop, SettingFragment.class, null, null);
        hub = run.follow(desktop);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void tap(int id) {
        hub.findViewById(id).performClick();
        run.pump(1500);
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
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
        assertTrue(SettingManager.getInstance().isSkinSettingGuideShown());
        ListView skins = (ListView) hub.findViewById(R.id.theme_selection_ListView);
        skins.getAdapter().getView(0, null, skins).performClick();
        run.pump(500);
        assertEquals(hub.getPackageName(), hub.getSharedPreferences("CorrectThemeSetting",
                Context.MODE_PRIVATE).getString("ThemeName", "default"));
        tap(R.id.common_top_tab_texts_item_two_tab);
        WebView store = webView(hub.getWindow().getDecorView());
        // The store page loads when the tab's slide animation starts.
        for (int i = 0; i < 20 && shadowOf(store).getLastLoadedUrl() == null; i++) {
            run.pump(250);
        }
        assertTrue(shadowOf(store).getLastLoadedUrl().startsWith(run.api.baseUrl()));
    }

    @Test
    public void pluginSwitchIsStoredForTheUser() throws Exception {
        assertTrue(SettingManager.getInstance().isPluginEnabled());
        tap(R.id.pluginlayout);
        tap(R.id.state_section);
        assertFalse(SettingManager.getInstance().isPluginEnabled());
    }

    @Test
    public void emotionSettingsPageOpensTheSkinList() throws Exception {
        TerminalIAcitvity.startFragmentWithParams(desktop, ThemeEmotionSettingFragment.class, null, null);
        Activity page = run.follow(desktop);
        page.findViewById(R.id.emotion_setting_button).performClick();
        assertEquals("表情设置", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.theme_setting_button).performClick();
        run.pump(1500);
        ListView skins = (ListView) page.findViewById(R.id.theme_selection_ListView);
        assertEquals(1, skins.getAdapter().getCount());
    }
}
