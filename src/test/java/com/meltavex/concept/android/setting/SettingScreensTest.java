/*
 * Walks the settings hub's pages in one logged-in run and checks that each choice reaches the fake
 * server or shows on the page. setUp logs in and opens the hub through openHub, which other test
 * classes reuse. The private tap and back helpers act on the hub activity and pump time, so the
 * next view lookup sees the new page. The main test depends on step order: each section backs out
 * to the hub before the next row is tapped.
 */
package com.meltavex.concept.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.utils.Md5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings hub, opened as the profile tab's settings entry opens it, and the pages it leads
 * to, walked in one run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest {
    private AppRun run;
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        hub = openHub(run, run.loginToDesktop("alice@example.com", "alice-pass"));
    }

    /** The settings hub as a user opens it: the desktop's Me tab, then its settings icon. */
    public static Activity openHub(AppRun run, Activity desktop) throws Exception {
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_profile));
        run.pump(1500);
        assertTrue("the Me tab keeps the tab bar", desktop.findViewById(R.id.desktop_tab_bar_first).isShown());
        AppRun.tap(desktop.findViewById(R.id.menu));
        run.pump(500);
        // The menu tap starts the hub as a separate activity, and follow returns that activity
        // from the desktop.
        return run.follow(desktop);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void tap(int id) {
        AppRun.tap(hub.findViewById(id));
        // Pumping after each tap lets page changes and server calls finish before the next lookup
        // or assertion.
        run.pump(1500);
    }

    private void back() {
        // Back is sent to the hub activity itself, so each page opened within it is left one step
        // at a time.
        hub.onBackPressed();
        run.pump(800);
    }

    private String text(int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    @Test
    public void hubPagesStoreTheirSettingsOnTheServer() throws Exception {
        // The fake server keeps settings per uid, so the account's uid is read from it to key the
        // checks below.
        long uid = ((Number) run.api.userByAccount("alice@example.com").get("uid")).longValue();
        // privacy -> who may send requests -> nobody
        tap(R.id.privatesetting_layout);
        AppRun.png(hub, "setting-privacy");
        run.tap(hub, hub.getString(R.string.setting_row_add_way));
        tap(R.id.text2);
        // The tapped row must store request control 3 for this uid, and the row then carries a
        // right-hand compound drawable, which is index 2 of left, top, right, bottom.
        assertEquals(Long.valueOf(3), run.api.settings.requestControl.get(uid));
        assertNotNull(((TextView) hub.findViewById(R.id.text2)).getCompoundDrawables()[2]);
        // Two backs are needed: one leaves the request page, the other leaves the privacy page.
        back();
        back();
        // notifications -> push off
        tap(R.id.newsrank_layout);
        tap(R.id.reply_pending);
        assertEquals(Long.valueOf(0), run.api.settings.push.get(uid));
        // quiet hours: the start picked shows on the page once back
        tap(R.id.time_row);
        tap(R.id.start_row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 22:30 and confirmed, and the end time stays at 08:00, as the
        // summary check below shows.
        picker.updateTime(22, 30);
        AppRun.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        run.pump(500);
        AppRun.png(hub, "setting-quiet-hours");
        back();
        // The summary is read on the notification page after leaving the quiet-hours page.
        assertEquals("22:30 - 08:00", text(R.id.time_text));
        back();
        // about -> the update the server offers
        run.api.settings.update.put("type", 1L);
        run.api.settings.update.put("version", "9.9");
        tap(R.id.versioninfolayout);
        assertEquals("有新版本 V9.9", text(R.id.version_status_text));
        back();
        // images -> feed image level 2: only its mark shows
        tap(R.id.photo_sync_layout);
        tap(R.id.image_mode_small_ly);
        AppRun.png(hub, "setting-images");
        assertEquals(View.VISIBLE, hub.findViewById(R.id.icon2).getVisibility());
        // The first mark must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.icon1).getVisibility());
        back();
        // change password: the server keeps the new one
        tap(R.id.updatepwdlayout);
        // The password page is its own activity, so its fields are filled on the followed
        // activity.
        Activity pwd = run.follow(hub);
        ((EditText) pwd.findViewById(R.id.register_change_password_old_pwd)).setText("alice-pass");
        ((EditText) pwd.findViewById(R.id.register_change_password_new_pwd)).setText("alice-new-1");
        ((EditText) pwd.findViewById(R.id.register_change_password_new_pwd2)).setText("alice-new-1");
        AppRun.tap(AppRun.byText(pwd, pwd.getString(R.string.setting_change_password_right_text)));
        run.pump(2000);
        // The fake server stores an MD5 hash of the password, so the new password's hash is
        // compared.
        assertEquals(Md5.toMd5("alice-new-1"), run.api.userByAccount("alice@example.com").get("password"));
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws Exception {
        // An empty file at the cache root must be removed by the clear action.
        File cached = new File(hub.getCacheDir(), "img.tmp");
        new FileOutputStream(cached).close();
        tap(R.id.cachesizelayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's confirm button is found by the text of a string resource.
        AppRun.tap(AppRun.byText(dialog.getWindow().getDecorView(), hub.getString(2131166008)));
        run.pump(2000);
        assertFalse(cached.exists());
    }
}
