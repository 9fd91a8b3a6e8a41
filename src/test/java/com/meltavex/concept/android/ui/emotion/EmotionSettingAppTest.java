package com.meltavex.concept.android.ui.emotion;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.ui.emotion.common.EmotionSettingFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
}
