/*
 * Exercises the upload queue after a failed status post. The stub server's setStatus is made to
 * always refuse, and in the offline case a local relay drops every connection, so one item stays
 * pending. The failure notification's intent opens the queue screen. There the item is either
 * deleted through a confirming dialog, or re-sent once the relay is switched up and a fresh
 * publish API is registered. Another test checks that a queue screen already destroyed keeps its
 * old row count when a second failed post joins the queue.
 */
package com.meltavex.concept.android.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.publisher.StatusPublishTest;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.stubserver.ApiServer;
import com.meltavex.concept.stubserver.PublishApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * The upload queue: a status the server refused stays queued and is deleted from the queue screen;
 * one that found no network is re-sent from there.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadQueueTest {
    private AppRun run;
    /**
     * Set only by the offline case of failedStatus; tearDown closes its socket when it is present.
     */
    private Network network;

    /** The phone's way to the server: while down it drops every connection, once up it relays them. */
    static class Network extends Thread {
        final ServerSocket socket;
        final String baseUrl;
        final int serverPort;
        /**
         * Written by the test thread and read by the accept loop, hence volatile. While false,
         * each connection is closed on arrival, so the app sees a network failure.
         */
        volatile boolean up;

        Network(String serverUrl) throws IOException {
            serverPort = new URL(serverUrl).getPort();
            // Port 0 lets the system pick a free port, bound to loopback with a backlog of 50.
            socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            baseUrl = serverUrl.replace(":" + serverPort, ":" + socket.getLocalPort());
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                // The loop ends only when tearDown closes the server socket and accept throws.
                while (true) {
                    Socket phone = socket.accept();
                    if (!up) {
                        phone.close();
                        continue;
                    }
                    // Each relayed connection opens its own socket to the stub server and copies
                    // both directions on two daemon threads.
                    Socket server = new Socket("127.0.0.1", serverPort);
                    pipe(phone.getInputStream(), server.getOutputStream());
                    pipe(server.getInputStream(), phone.getOutputStream());
                }
            } catch (IOException ignored) {
                // the test is over
            }
        }

        private static void pipe(final InputStream in, final OutputStream out) {
            Thread t = new Thread() {
                public void run() {
                    try {
                        byte[] buf = new byte[8192];
                        // read returns -1 at end of stream; closing out afterwards passes that end
                        // on to the other side.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            out.flush();
                        }
                        out.close();
                    } catch (IOException ignored) {
                        // one side closed
                    }
                }
            };
            t.setDaemon(true);
            t.start();
        }
    }

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() throws IOException {
        if (network != null) {
            network.socket.close();
        }
        run.stop();
    }

    /**
     * Posts a status the server refuses, or (offline) one that cannot reach the server; it stays
     * in the queue.
     */
    private Activity failedStatus(String text, boolean offline) throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        // Registered after login, this handler answers every setStatus call with error 10500.
        run.api.register("mobile.setStatus", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                throw new ApiServer.ApiError(10500, "server busy");
            }
        });
        DevicePhotos.install(3, 80, 60);
        Activity publisher = StatusPublishTest.openFromMenu(run, desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText(text);
        if (offline) {
            // The relay starts down, and pointing the API base URL at it makes the post fail
            // before it reaches the server.
            network = new Network(run.api.baseUrl());
            ServiceProvider.apiBaseUrl = network.baseUrl;
        }
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
        // Either way, the failed status must be left as exactly one pending queue item.
        assertEquals(1, QueueManager.getPendingCount());
        return desktop;
    }

    /** Taps the failure notification; the queue screen it opens. */
    private Activity queueFromNotification(Activity desktop) throws Exception {
        // Takes the first notification posted; the test expects the failure notification to be
        // that one.
        Notification shown = shadowOf((NotificationManager) desktop.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        shown.contentIntent.send();
        run.pump(500);
        Activity queue = run.follow(desktop);
        run.pump(1000);
        assertTrue(queue instanceof NewQueueActivity);
        return queue;
    }

    @Test
    public void failureNotificationOpensTheQueueWhereTheItemIsDeleted() throws Exception {
        Activity queue = queueFromNotification(failedStatus("lost words", false));
        assertTrue(AppRun.texts(queue.getWindow().getDecorView()).toString().contains("lost words"));

        AppRun.tap(queue.findViewById(R.id.queue_item_cancel));
        run.pump(300);
        // The dialog button's text comes from a string resource, and the walk up then finds the
        // view that holds the click listener.
        View yes = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), queue.getString(2131166743));
        while (!yes.hasOnClickListeners()) {
            yes = (View) yes.getParent();
        }
        AppRun.tap(yes);
        run.pump(1000);
        assertEquals(0, QueueManager.getPendingCount());
    }

    @Test
    public void queueScreenLeftIsNoLongerReloadedWhenTheQueueChanges() throws Exception {
        Activity desktop = failedStatus("first words", false);
        Activity queue = queueFromNotification(desktop);
        ListView list = (ListView) queue.findViewById(R.id.ds_list);
        int rows = list.getAdapter().getCount();
        // the user goes back from the queue screen, which is then destroyed
        ActivityController<? extends Activity> screen = run.started.get(run.started.size() - 1);
        queue.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        run.pump(300);

        Activity publisher = StatusPublishTest.openFromMenu(run, desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("second words");
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
        assertEquals(2, QueueManager.getPendingCount());
        // A second failed post makes the pending count 2, yet the destroyed screen's adapter must
        // keep the row count read before leaving.
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void statusThatFoundNoNetworkIsKeptShownAndResent() throws Exception {
        Activity queue = queueFromNotification(failedStatus("queued words", true));
        AppRun.png(queue, "upload-queue");
        assertTrue(AppRun.texts(queue.getWindow().getDecorView()).toString().contains("Status queued words"));

        // A fresh publish API is registered and assigned, so the posts read below come from it.
        // The relay is then switched up for the retry.
        run.api.publish = PublishApi.register(run.api);
        network.up = true;
        AppRun.tap(queue.findViewById(R.id.queue_item_retry));
        run.pump(3000);
        assertEquals("queued words", run.api.publish.posts("mobile.setStatus").get(0).get("status"));
        assertEquals(0, QueueManager.getPendingCount());
    }
}
