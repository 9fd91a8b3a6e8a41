package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Another app hands a share to this one, which sends it into a chat. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdAppShareTest {
    private AppRun run;
    private ChatPeer bob;

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    /**
     * Alice, with a recent chat with Bob, gets a share (title, description, the app's name,
     * thumbnail bytes): the picker opens, Bob's row opens the preview, Send delivers the app
     * message and the typed line to Bob; the back-to-the-app / stay dialog follows.
     */
    @Test
    public void shareFromAnotherAppGoesToARecentChat() throws Exception {
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hi Alice</font></richbody></message>");
        run.pump(2000);

        Intent share = new Intent("com.meltavex.concept.android.thirdapp.share.SHARE");
        share.putExtra("xml", "<appmsg sdkver=\"1.0\"><type>3</type><title>Lake at dawn</title>"
                + "<description>A photo from the lake</description><reslowurl>0</reslowurl>"
                + "<appinfo><appname>Sketch</appname></appinfo></appmsg>");
        share.putExtra("thumbData", png(0xff3a8fd8));
        share.putExtra("messageKey", "key-1");
        share.setComponent(new ComponentName(desktop, desktop.getPackageManager().resolveActivity(share, 0).activityInfo.name));
        Activity recent = run.follow(run.open(share));
        run.pump(1500);
        AppRun.png(recent, "thirdapp_share_picker");
        run.tap(recent, "Bob");
        Dialog preview = ShadowDialog.getLatestDialog();
        png(preview, "thirdapp_share_preview");
        List<String> shown = AppRun.texts(preview.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Lake at dawn", "A photo from the lake", "From Sketch")));
        assertEquals("ff3a8fd8", AppRun.centreColour(preview.findViewById(R.id.day_image)));
        ((EditText) preview.findViewById(R.id.publish_content)).setText("look at this");
        AppRun.tap(preview.findViewById(R.id.publish_button));
        // the thumbnail is uploaded first, then the app message and the line go out
        for (int i = 0; i < 30 && run.chat.messagesOf("1002").size() < 3; i++) {
            run.pump(500);
        }

        bob.next("message"); // his own "hi Alice", back with the key the server gave it
        Stanza card = bob.next("message");
        assertEquals("appmsg", card.child("richbody").attr("type"));
        assertTrue(card.toXml(), card.toXml().contains("Lake at dawn") && card.toXml().contains("Sketch"));
        // the thumbnail went up to the server and the message names where it lies
        assertTrue(card.toXml(), card.child("richbody").child("appmsg").child("reslowurl").text().startsWith("http://127.0.0.1"));
        assertEquals("look at this", bob.next("message").child("richbody").child("font").text());
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after.isShowing());
        png(after, "thirdapp_share_return");
        AppRun.tap(AppRun.byText(after.getWindow().getDecorView(), recent.getString(R.string.dialog_return_app)));
        assertTrue(recent.isFinishing());
    }

    private static byte[] png(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Draws the dialog's window into target/screens/NAME.png. */
    private static void png(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
