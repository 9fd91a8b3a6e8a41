/*
 * Runs the app's login and request layer against the stub API server. The cases are a refused
 * login, a request with an expired session key, a login's stored account row, a single request and
 * two kinds of batch. Each is checked through the reply a Reply listener keeps and the calls the
 * server recorded. A last test saves account rows straight through AccountDAO to see which one
 * becomes the default.
 */
package com.meltavex.concept.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The app's requests, batches and login against the replacement API server, from the app's start. */
@RunWith(AppTestRunner.class)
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
        /**
         * Volatile, so a value written from whichever thread runs the listener is seen by the test
         * after pump.
         */
        volatile JsonValue value;

        @Override
        public void onResponse(INetRequest request, JsonValue response) {
            value = response;
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // login returns null when no desktop opens, and the refused account must leave no row
        // under its name in the account table.
        assertNull(run.login(run.loginScreen(), "alice@example.com", "wrong"));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(new AccountDAO().getUserInfo(run.app).getJsonValue("alice@example.com") == null);
    }

    @Test
    public void errorReplyFailsCheckResponse() throws Exception {
        run.login(run.loginScreen(), "alice@example.com", "alice-pass");
        // Replacing the session key after login makes the next request carry a key the server
        // answers with error_code 102.
        ServiceProvider.sessionKey = "expired";
        Reply reply = new Reply();
        // With false, the request goes out on its own; the batch tests pass true and hand the
        // returned request to a batch call instead.
        ServiceProvider.activeClient("c", 2, reply, false);
        run.pump(1500);

        // The error reply still reaches the listener, and Methods.checkResponse rejects it.
        assertEquals(102, ((JsonObject) reply.value).getNum("error_code"));
        assertFalse(Methods.checkResponse(null, (JsonObject) reply.value));
    }

    @Test
    public void seededLoginStoresTheSessionInTheAccountTable() throws Exception {
        Activity desktop = run.login(run.loginScreen(), "alice@example.com", "alice-pass");
        assertNotNull(desktop);

        JsonObject account = (JsonObject) new AccountDAO().getUserInfo(run.app).getJsonValue("alice@example.com");
        assertEquals(1001, account.getNum("uid"));
        assertEquals(ServiceProvider.sessionKey, account.getString("sessionkey"));
        // The last recorded call, made after login, must carry the session key that the login
        // stored.
        Map<String, String> last = run.api.calls().get(run.api.calls().size() - 1);
        assertEquals(ServiceProvider.sessionKey, last.get("session_key"));
    }

    @Test
    public void requestReachesTheServerAndItsListenerGetsTheReply() throws Exception {
        run.login(run.loginScreen(), "alice@example.com", "alice-pass");
        Reply reply = new Reply();
        ServiceProvider.activeClient("test-channel", 2, reply, false);
        run.pump(1500);

        assertTrue(Methods.checkResponse(null, (JsonObject) reply.value));
        assertEquals(1, ((JsonObject) reply.value).getNum("result"));
        Map<String, String> sent = run.api.calls().get(run.api.calls().size() - 1);
        assertEquals("test-channel", sent.get("channel_id"));
    }

    @Test
    public void batchFansOutToEachListener() throws Exception {
        run.login(run.loginScreen(), "alice@example.com", "alice-pass");
        Reply first = new Reply();
        Reply second = new Reply();
        ServiceProvider.runBatch(new INetRequest[]{
                ServiceProvider.activeClient("one", 2, first, true),
                ServiceProvider.sendStatisticLog("[]", second, true)});
        run.pump(1500);

        assertEquals(1, ((JsonObject) first.value).getNum("result"));
        assertNotNull(second.value);
        // The test expects batch.run third from the end, with exactly two calls recorded after it.
        assertEquals("batch.run", run.api.calls().get(run.api.calls().size() - 3).get("method"));
    }

    @Test
    public void batchKeepingTheRequestsFansOutToEachListener() throws Exception {
        run.login(run.loginScreen(), "alice@example.com", "alice-pass");
        Reply first = new Reply();
        Reply second = new Reply();
        // Sends the same requests as batchFansOutToEachListener, but through runBatchRequests with
        // its flag set to true.
        ServiceProvider.runBatchRequests(new INetRequest[]{
                ServiceProvider.activeClient("one", 2, first, true),
                ServiceProvider.sendStatisticLog("[]", second, true)}, true);
        run.pump(1500);

        assertEquals(1, ((JsonObject) first.value).getNum("result"));
        assertNotNull(second.value);
    }

    /** The account row a login stores, as ServiceProvider's login fills it. */
    private static JsonObject account(long uid, String account, String name) {
        JsonObject info = new JsonObject();
        info.put("uid", uid);
        info.put("account", account);
        info.put("pwd", "");
        info.put("name", name);
        // Keys are derived from the uid: 1001 gives sessionkey "s1001" and srt_key "k1001".
        info.put("sessionkey", "s" + uid);
        info.put("srt_key", "k" + uid);
        info.put("ticket", "");
        info.put("web_ticket", "");
        info.put("head_url", "");
        info.put("perfect_code", 0L);
        info.put("user_state", 0L);
        info.put("vip_url", "");
        info.put("vip_icon_url", "");
        return info;
    }

    @Test
    public void loggingInAgainWithAnEarlierAccountMakesItTheDefaultOne() throws Exception {
        AccountDAO dao = new AccountDAO();
        assertTrue(dao.saveUserInfo(account(1001, "alice@example.com", "Alice"), run.app));
        assertTrue(dao.saveUserInfo(account(1002, "bob@example.com", "Bob"), run.app));
        // Saving the first account again after a second one must make its name the one getName
        // returns; the next save of the second account switches it back.
        assertTrue(dao.saveUserInfo(account(1001, "alice@example.com", "Alice"), run.app));
        assertEquals("Alice", dao.getName(run.app));
        assertTrue(dao.saveUserInfo(account(1002, "bob@example.com", "Bob"), run.app));
        assertEquals("Bob", dao.getName(run.app));
    }
}
