package com.meltavex.concept.android.ui.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.emotion.common.EmotionSettingFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/** The emotion settings, opened as the emotion panel's store button opens them: my packs and the store tab. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotionSettingAppTest {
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
    public void emotionSettingsShowMyPacksAndTheStoreTabs() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, EmotionSettingFragment.class, null);
        Activity settings = run.follow(desktop);
        run.pump(1000);
        List<String> texts = AppRun.texts(settings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("我的表情") && texts.contains("表情商城"));
    }

    @Test
    public void myPacksListTheBuiltInPacksAndKeepTheirOrder() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, EmotionSettingFragment.class, null);
        Activity settings = run.follow(desktop);
        run.pump(1000);
        run.tap(settings, "\u6211\u7684\u8868\u60c5"); // my emotions
        run.pump(1000);
        ListView packs = (ListView) settings.findViewById(R.id.emotionpackagelist);
        assertEquals(2, packs.getAdapter().getCount());
        // the order the emotion panel's type bar follows is stored when the page closes
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(settings);
        assertEquals("xiaoyaoji,xiangpujun", settings.getSharedPreferences("emotion", 0).getString("emotionList", ""));
    }
}
