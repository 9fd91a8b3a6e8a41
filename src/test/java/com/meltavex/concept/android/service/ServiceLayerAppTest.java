package com.meltavex.concept.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The app's requests, batches and login against the replacement API server, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceLayerAppTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Keeps the last reply a request's listener got. */
    static class Reply implements INetResponse {
        volatile JsonValue value;

        @Override
        public void onResponse(INetRequest request, JsonValue response) {
            value = response;
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        assertNull(run.login(FreshStart.loginScreen(run), "alice@example.com", "wrong"));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(new AccountDAO().getUserInfo(run.app).getJsonValue("alice@example.com") == null);
    }

    @Test
    public void errorReplyFailsCheckResponse() throws Exception {
        run.login(FreshStart.loginScreen(run), "alice@example.com", "alice-pass");
        ServiceProvider.sessionKey = "expired";
        Reply reply = new Reply();
        ServiceProvider.activeClient("c", 2, reply, false);
        run.pump(1500);

        assertEquals(102, ((JsonObject) reply.value).getNum("error_code"));
        assertFalse(Methods.checkResponse(null, (JsonObject) reply.value));
    }
}
