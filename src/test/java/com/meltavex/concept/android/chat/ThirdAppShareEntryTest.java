package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Another app hands a share to this one by the SHARE action: logged out and logged in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdAppShareEntryTest {
    private AppRun run;
    private ChatPeer bob;

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    /** What the sending app does: starts whatever answers the SHARE action with the share's extras. */
    private Activity share(Intent extras) throws ClassNotFoundException {
        Intent intent = new Intent("com.meltavex.concept.android.thirdapp.share.SHARE").putExtras(extras);
        ResolveInfo answer = run.app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing answers the share action", answer);
        intent.setClassName(answer.activityInfo.packageName, answer.activityInfo.name);
        return run.open(intent);
    }

    @Test
    public void loggedOutTheShareOpensTheWelcomeScreenAndLeavingItCancels() throws Exception {
        run = new AppRun();
        run.loginScreen();
        final List<String> cancelled = new ArrayList<String>();
        run.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelled.add(intent.getStringExtra("messageKey"));
            }
        }, new IntentFilter(ThirdAppShare.ACTION_SHARE_CANCEL));

        Activity entry = share(new Intent().putExtra("xml", "<appmsg sdkVer=\"1.0\"/>")
                .putExtra("thumbData", new byte[] { 1, 2, 3 }).putExtra("messageKey", "key-7"));
        Activity welcome = run.follow(entry);
        AppRun.png(welcome, "share-welcome");
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(cancelled.isEmpty());

        // The user presses back; the system then destroys the finished screen.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(welcome.isFinishing());
        for (ActivityController<? extends Activity> c : run.started) {
            if (c.get() == welcome) {
                c.pause().stop().destroy();
            }
        }
        run.pump(300);
        assertEquals("[key-7]", cancelled.toString());
    }

    @Test
    public void loggedInAShareWithoutXmlListsTheRecentChatAndOpensNoDialog() throws Exception {
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hi Alice</font></richbody></message>");
        run.pump(2000);

        int shares = ThirdAppShare.activeCount;
        Activity entry = share(new Intent().putExtra("messageKey", "key-8"));
        Activity picker = run.follow(entry);
        run.pump(1000);
        AppRun.png(picker, "share-picker");
        assertTrue(((BaseActivity) picker).getCurrentFragment() instanceof RecentSessionContentFragment);
        assertEquals(shares + 1, ThirdAppShare.activeCount);

        int dialogs = ShadowDialog.getShownDialogs().size();
        View row = AppRun.byText(picker, "Bob");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // the chat's row itself takes the tap (RecentSessionAdapter$2)
        assertEquals(picker.findViewById(R.id.session_list), row.getParent());
        AppRun.tap(row);
        run.pump(500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
