package com.meltavex.concept.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.plugin.natives.simi.FloatService;
import com.meltavex.concept.android.plugin.natives.simi.SimsimiAdapter;
import com.meltavex.concept.android.setting.PluginCenterSimsimiFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** The voice assistant, switched on from its settings page: its float window answers aloud. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimiAssistantTest {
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
    public void switchStartsTheAssistantWhichSpeaksTheAnswerToAQuestion() throws Exception {
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        // as the settings open their pages
        TerminalIAcitvity.startFragment(desktop, PluginCenterSimsimiFragment.class, null);
        Activity page = run.follow(desktop);
        run.pump(1000);
        AppRun.png(page, "assistant_switch");
        while (shadowOf(run.app).getNextStartedService() != null) {
            // the services the login started
        }
        run.tap(page, "\u5f00\u542f");
        Intent started = shadowOf(run.app).getNextStartedService();
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
        ServiceController<FloatService> service = Robolectric.buildService(FloatService.class, started).create();
        run.pump(500);
        // the question the assistant heard goes to the chat service; its answer is spoken
        SimsimiAdapter.broadcastQuestion("hello");
        run.pump(3000);
        boolean spoken = false;
        for (Map<String, String> request : run.speech.requests()) {
            spoken |= String.valueOf(request.get("message")).contains("hello");
        }
        assertTrue(String.valueOf(run.speech.requests()), spoken);
        // switched off, the service stops
        run.tap(page, "\u505c\u7528");
        assertEquals(FloatService.class.getName(), shadowOf(run.app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }
}
