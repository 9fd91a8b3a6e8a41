/*
 * Seeds the token table through AuthUtil.saveToken and delivers a package-removed intent straight
 * to the receiver's onReceive. It then counts the rows for each package with a direct SQL query on
 * the database that AuthDbOpenHelper opens.
 */
package com.meltavex.concept.renren_account_manager.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.meltavex.concept.renren_account_manager.database.AuthDbOpenHelper;
import com.meltavex.concept.renren_account_manager.util.AuthUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Removing a client app drops the tokens granted to it, and only those. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRemoveBroadcastReceiverTest {

    /**
     * Opens its own readable database, and closes both the cursor and the database before
     * returning the count.
     */
    private static int countTokens(Application app, String packageName) {
        SQLiteDatabase db = new AuthDbOpenHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sso_oauth_database WHERE package = ?",
                new String[] { packageName });
        // COUNT(*) always returns exactly one row, so moveToFirst lands on it and column 0 holds
        // the count.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    @Test
    public void removingAnAppDropsItsTokensOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // Two grants share user, client and package but have different tokens, t1 and t2; the
        // count below expects just one row.
        AuthUtil.saveToken(app, "alice", "c1", "org.example.reader", "t1", "read", 0L);
        AuthUtil.saveToken(app, "alice", "c1", "org.example.reader", "t2", "read", 0L);
        AuthUtil.saveToken(app, "alice", "c2", "org.example.notes", "t3", "read", 0L);
        // A second grant to the same client replaces the first.
        assertEquals(1, countTokens(app, "org.example.reader"));

        // The removed package is named by the intent's data URI in the package: scheme, as in the
        // system's removal broadcast.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:org.example.reader"));
        new AppRemoveBroadcastReceiver().onReceive(app, removed);

        assertEquals(0, countTokens(app, "org.example.reader"));
        // The other client's token must be left in place.
        assertEquals(1, countTokens(app, "org.example.notes"));
    }
}
