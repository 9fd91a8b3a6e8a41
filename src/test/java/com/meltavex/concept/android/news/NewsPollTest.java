package com.meltavex.concept.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.meltavex.concept.android.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** After login a network change starts the news service, which polls the three news lists. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsPollTest {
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
    public void networkChangeStartsTheNewsPoll() throws Exception {
        run.loginToDesktop("alice@example.com", "alice-pass");
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.pump(500);
        Intent started = shadowOf(run.app).getNextStartedService();
        while (started != null && !NewsPushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(run.app).getNextStartedService();
        }
        assertEquals(NewsPushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NewsPushService.class, started).create().startCommand(0, 1);
        run.pump(3000);
        List<String> types = new ArrayList<String>();
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.loadNewsList".equals(call.get("method"))) {
                types.add(call.get("news_types"));
            }
        }
        assertTrue(types.toString(), types.size() == 3 && types.contains("661, 663"));
    }
}
