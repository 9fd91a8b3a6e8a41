/*
 * Builds AddMoreAccountRejectActivity with a plain Application and checks that its title is the
 * ram_only_one_account_allow_title string from the module's resources.
 */
package com.meltavex.concept.renren_account_manager.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meltavex.concept.renren_account_manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account manager's "only one account" screen, opened from the manifest with aapt's resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddMoreAccountRejectActivityTest {

    @Test
    public void showsTheOnlyOneAccountTitle() {
        // setup takes the activity through create, start, post-create and resume and makes it
        // visible before the title is read.
        AddMoreAccountRejectActivity activity =
                Robolectric.buildActivity(AddMoreAccountRejectActivity.class).setup().get();
        assertEquals(activity.getString(R.string.ram_only_one_account_allow_title), activity.getTitle().toString());
    }
}
