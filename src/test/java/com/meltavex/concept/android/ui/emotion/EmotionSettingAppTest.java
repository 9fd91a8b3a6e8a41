/*
 * Runs the whole app through AppRun under AppTestRunner with native graphics, logging a user in to
 * the desktop before each scenario. The emotion settings page is reached either directly through
 * TerminalIAcitvity.startFragment or from a chat's emotion panel, built by chatsEmotionPanel. The
 * tests then check the shown texts, view sizes, the emotion kinds in the panel and the order
 * stored in preferences. Each test gets a fresh AppRun in setUp, which is stopped in tearDown.
 * run.follow picks up the activity that the previous step started, and run.pump is called with a
 * duration after each step before views are read.
 */
package com.meltavex.concept.android.ui.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.ui.emotion.common.EmotionSettingFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/** The emotion settings, opened as the emotion panel's store button opens them: my packs and the store tab. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotionSettingAppTest {
    /**
     * A new AppRun is created for each test, so no state passes between tests.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the app run is always stopped.
        run.stop();
    }

    @Test
    public void emotionSettingsShowMyPacksAndTheStoreTabs() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, EmotionSettingFragment.class, null);
        // The fragment opens in a new activity, which follow returns.
        Activity settings = run.follow(desktop);
        run.pump(1000);
        List<String> texts = AppRun.texts(settings.getWindow().getDecorView());
        // The list of texts is the failure message, so a miss shows everything that was on the
        // page. Both tab labels, my emotions and the store, must be present.
        assertTrue(texts.toString(), texts.contains("我的表情") && texts.contains("表情商城"));
    }

    /** Alice's chat with Bob, with the emotion panel open: the more panel, then its emotion item. */
    private Activity chatsEmotionPanel() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Opens a single-person chat with user id 1002 as a normal message.
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(1000);
        AppRun.tap(chat.findViewById(R.id.emotion_button)); // the chat's more panel, its emotion item
        run.pump(500);
        // Finds the label of the emotion item by its string, steps up to the label's parent and
        // taps that parent's icon container, which is the tappable part of the item.
        AppRun.tap(((View) AppRun.byText(chat, chat.getString(R.string.ChatContentFragment_publisher_emotion_item)).getParent()).findViewById(R.id.iconContainer));
        run.pump(1000);
        return chat;
    }

    @Test
    public void anEmptyPackInstalledWhileTheChatsPanelIsOpenJoinsItsKindsAndLeavesTheOthersWorking() throws Exception {
        Activity chat = chatsEmotionPanel();
        // a pack with no emotions in it is installed while the panel is open
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.meltavex.concept.android.emotion.empty";
        pack.versionName = "1.0";
        // Registers the pack in the shadow package manager so that the app's package lookups find
        // it.
        shadowOf(chat.getPackageManager()).installPackage(pack);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pack.packageName));
        // Hands the ACTION_PACKAGE_ADDED intent by hand to every receiver that the app registered
        // and that matches it, as the system would on install.
        for (android.content.BroadcastReceiver r : shadowOf(run.app).getReceiversForIntent(added)) {
            r.onReceive(run.app, added);
        }
        run.pump(1000);
        GridView kinds = (GridView) chat.findViewById(R.id.emotion_type_grid); // emoji, xiangpujun, xiaoyaoji, the pack, store
        // The count reaches 5 only if the empty pack got its own slot among the kinds.
        assertEquals(5, kinds.getChildCount());
        // Index 3 selects the empty pack, which has no emotions. Switching to another kind
        // afterwards checks that the panel still works.
        AppRun.tap(kinds.getChildAt(3).findViewById(R.id.emotion_type_grid_button));
        run.pump(1000);
        AppRun.tap(kinds.getChildAt(2).findViewById(R.id.emotion_type_grid_button)); // xiaoyaoji
        run.pump(1000);
        // After leaving the empty pack, the toolbar of the chosen kind is shown and the
        // previous-page control is gone.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emotionpagers_toolbar_1).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.emotionpagers_pre).getVisibility());
    }

    @Test
    public void storeButtonOfTheChatsPanelOpensMyPacksWhoseDraggedOrderIsSaved() throws Exception {
        Activity chat = chatsEmotionPanel();
        GridView kinds = (GridView) chat.findViewById(R.id.emotion_type_grid); // the last kind is the store
        // Opens the settings page through the store kind, as a user would.
        AppRun.tap(kinds.getChildAt(kinds.getChildCount() - 1).findViewById(R.id.emotion_type_grid_button));
        Activity settings = run.follow(chat);
        run.pump(1000);
        run.tap(settings, "\u6211\u7684\u8868\u60c5"); // my emotions
        run.pump(1000);
        AppRun.png(settings, "emotion_settings");
        // density turns dp into pixels; at density 2 the bar must measure 320x64.
        float dp = settings.getResources().getDisplayMetrics().density;
        // The bar is the parent of the view with id background.
        View bar = (View) settings.findViewById(R.id.background).getParent();
        assertEquals(Math.round(160 * dp) + "x" + Math.round(32 * dp), bar.getWidth() + "x" + bar.getHeight());
        ListView packs = (ListView) settings.findViewById(R.id.emotionpackagelist);
        // Two installed packs give two rows, and the second must really be laid out and visible.
        assertEquals(2, packs.getChildCount());
        assertTrue(packs.getChildAt(1).getHeight() > 0 && packs.getChildAt(1).isShown());
        // in edit mode the second pack is dragged above the first
        run.tap(settings, "\u7f16\u8f91");
        // The touches go to the list's horizontal middle, 5 px below the top of row 1 and of row
        // 0, so that each lands inside its row.
        int x = packs.getWidth() / 2, from = packs.getChildAt(1).getTop() + 5, to = packs.getChildAt(0).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // Down, move and up carry times 0, 100 and 200 ms after t, so the list sees one continuous
        // drag.
        packs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        packs.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        packs.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
        run.pump(500);
        // the order the emotion panel's type bar follows is stored when the page closes
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(settings);
        // After the drag, the stored order lists xiangpujun before xiaoyaoji. The empty default
        // makes a missing value fail the comparison.
        assertEquals("xiangpujun,xiaoyaoji", settings.getSharedPreferences("emotion", 0).getString("emotionList", ""));
    }
}
