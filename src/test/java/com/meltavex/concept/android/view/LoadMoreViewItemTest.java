/*
 * Counts onLoad calls from clicks on a LoadMoreViewItem: two clicks in a row give one load, and a
 * click after loadFinished gives the second.
 */
package com.meltavex.concept.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The "load more" row asks for one page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreViewItemTest {

    /**
     * JUnit makes a new instance for each test, so this count starts at 0.
     */
    private int loads;

    @Test
    public void aTapLoadsOncePerPage() {
        LoadMoreViewItem item = LoadMoreViewItem.create(RuntimeEnvironment.getApplication());
        item.setOnLoadListener(new LoadMoreViewItem.onLoadListener() {
            public void onLoad() {
                loads++;
            }
        });
        item.performClick();
        item.performClick();
        assertEquals("a tap while loading asks for nothing more", 1, loads);
        // loadFinished ends the current load, so the next click asks for another page.
        item.loadFinished();
        item.performClick();
        assertEquals(2, loads);
    }
}
