package com.meltavex.concept.android.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.ApiServer;
import com.meltavex.concept.stubserver.PublishApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The upload queue: a status the server refused stays queued, shows on the queue screen and is re-sent from there. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadQueueTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Posts a status the server refuses; it stays in the queue. */
    private Activity failedStatus(String text) throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        run.api.register("mobile.setStatus", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                throw new ApiServer.ApiError(10500, "server busy");
            }
        });
        InputPublisherActivity.startStatusPublisher((BaseActivity) desktop, 0);
        Activity publisher = run.follow(desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText(text);
        AppRun.byText(publisher, "\u53d1\u9001").performClick();
        run.pump(3000);
        assertEquals(1, QueueManager.getPendingCount());
        return desktop;
    }

    @Test
    public void failureNotificationOpensTheQueueWhereTheItemIsDeleted() throws Exception {
        Activity desktop = failedStatus("lost words");
        Notification shown = shadowOf((NotificationManager) desktop.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        shown.contentIntent.send();
        run.pump(500);
        Activity queue = run.follow(desktop);
        run.pump(1000);
        assertTrue(queue instanceof NewQueueActivity);
        assertTrue(AppRun.texts(queue.getWindow().getDecorView()).toString().contains("lost words"));

        queue.findViewById(R.id.queue_item_cancel).performClick();
        run.pump(300);
        View yes = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), queue.getString(2131166743));
        while (!yes.hasOnClickListeners()) {
            yes = (View) yes.getParent();
        }
        yes.performClick();
        run.pump(1000);
        assertEquals(0, QueueManager.getPendingCount());
    }

    @Test
    public void failedStatusIsKeptShownAndResent() throws Exception {
        Activity desktop = failedStatus("queued words");

        Activity queue = run.open(new Intent(desktop, NewQueueActivity.class));
        run.pump(1000);
        assertTrue(AppRun.texts(queue.getWindow().getDecorView()).toString().contains("queued words"));

        run.api.publish = PublishApi.register(run.api);
        queue.findViewById(R.id.queue_item_retry).performClick();
        run.pump(3000);
        assertEquals("queued words", run.api.publish.posts("mobile.setStatus").get(0).get("status"));
        assertEquals(0, QueueManager.getPendingCount());
    }
}
