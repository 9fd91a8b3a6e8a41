/*
 * Checks, in a logged-in app run, that stored data is split by the current user id and that images
 * and statistics reach their stores. setUp makes a fresh AppRun and logs in, and tearDown stops
 * it. Tests that switch Variables.userId set it back to 1001, because the DAO and settings read
 * that global on each call. Background work moves forward with pump calls, which give the image
 * loader and the configuration fetch time to finish before the reads that are asserted.
 */
package com.meltavex.concept.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.dao.ReadVoiceDAO;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsDAO;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** What the logged-in app stores: per-user tables, images, settings and statistics. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageAppTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        run.login(run.loginScreen(), "alice@example.com", "alice-pass");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void userTableKeepsItsRowsPerUser() {
        ReadVoiceDAO dao = new ReadVoiceDAO();
        dao.insertReadVoiceRecord(run.app, 42);
        // The inserted id comes back as a Long, so the expected value is 42L rather than the int
        // 42.
        assertEquals(42L, dao.getReadVoiceRecords(run.app, 5).get(0));

        // Changing only the global user id makes the same DAO read another user's rows, and that
        // user has none.
        Variables.userId = 1002;
        assertTrue(dao.getReadVoiceRecords(run.app, 5).isEmpty());
        // Back on the first user, the row inserted above is still the only one.
        Variables.userId = 1001;
        assertEquals(1, dao.getReadVoiceRecords(run.app, 5).size());
    }

    @Test
    public void imageFromTheServerReachesTheViewAndTheCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x6 PNG is encoded in memory and served from the fake server's file store, so the
        // width check below shows the decoded server image is the one the view displays.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        run.api.core.files.put("head.png", png.toByteArray());
        String url = run.api.core.fileUrl(run.api, "head.png");
        RecyclingImageView view = new RecyclingImageView(run.app);

        RecyclingImageLoader.displayImage(view, url, LoadOptions.create(), null);
        // The load finishes off the test thread, and pumping lets it fetch, decode and set the
        // drawable on the view.
        run.pump(2000);

        RecyclingBitmapDrawable shown = (RecyclingBitmapDrawable) view.getDrawable();
        assertEquals(8, shown.getBitmap().getWidth());
        // A second LoadOptions.create() is passed, so the cache entry must be found by URL with
        // default options rather than with the same options object.
        assertNotNull(RecyclingImageLoader.getValidCachedDrawable(url, LoadOptions.create()));
    }

    @Test
    public void lastLoginTimeIsKeptPerUser() {
        SettingManager settings = SettingManager.getInstance();
        settings.setLastLoginTime(1234L);
        assertEquals(1234L, settings.getLastLoginTime());
        Variables.userId = 1002;
        // Another user has no stored login time, so the default 0 comes back.
        assertEquals(0L, settings.getLastLoginTime());
        Variables.userId = 1001;
    }

    @Test
    public void statisticsAreStoredInGroupsOfTen() {
        // Registering the callback and then pumping lets the server's statistics configuration
        // arrive before anything is logged.
        StatisticsManager.registerConfigCallback();
        run.pump(1500);
        // Counting from the current total keeps the check independent of rows written during
        // login.
        int before = StatisticsDAO.getCount(run.app);
        for (int i = 0; i < 10; i++) {
            StatisticsManager.logShare(1, "id" + i, "nt", "e");
        }
        // Ten calls fill exactly one group, and the count must have risen by ten right after the
        // loop, with no pump in between.
        assertEquals(before + 10, StatisticsDAO.getCount(run.app));
    }

    @Test
    public void statisticsSwitchesAreTheOnesTheServerNames() {
        // The seeded list names only search, so the ten search entries below must still be stored.
        run.api.seed.put("statistic_identifiers", Arrays.asList("search"));
        StatisticsManager.registerConfigCallback();
        run.pump(1500);
        int before = StatisticsDAO.getCount(run.app);
        for (int i = 0; i < 10; i++) {
            StatisticsManager.logSearch(1, "bob" + i);
        }
        assertEquals(before + 10, StatisticsDAO.getCount(run.app));
    }
}
