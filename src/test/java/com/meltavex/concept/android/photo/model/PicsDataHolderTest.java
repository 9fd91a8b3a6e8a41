/*
 * Checks that PicsDataHolder merges album pages in the right place by load type, and that its
 * lists and fields come back intact after a Parcel round trip. mergePage builds the long run of
 * parallel lists that mergePageData takes from nothing but a list of ids, so each test supplies
 * only ids and a load type.
 */
package com.meltavex.concept.android.photo.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.meltavex.concept.android.like.LikeDataImpl;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The album pages the grid and the viewer hand to each other under "pics_data_holder". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicsDataHolderTest {

    /**
     * Every list except the two id lists and the likes list is n nulls, from Arrays.asList over a
     * new Object[n]; likes repeats one LikeDataImpl with count 2, cut to n, so n can be at most 2.
     */
    private static void mergePage(PicsDataHolder holder, List<Long> ids, int loadType) {
        int n = ids.size();
        List<Object> zeros = Arrays.<Object>asList(new Object[n]);
        LikeDataImpl like = new LikeDataImpl();
        like.setCount(2);
        List<Object> likes = Arrays.<Object>asList(like, like).subList(0, n);
        holder.mergePageData(ids, ids, zeros, zeros, zeros, zeros, zeros, likes, zeros, zeros, zeros, zeros,
                zeros, zeros, zeros, zeros, zeros, zeros, zeros, zeros, zeros, zeros, zeros, loadType);
    }

    @Test
    public void previousPageGoesInFrontAndNextPageBehind() {
        PicsDataHolder holder = new PicsDataHolder();
        // Load type -1 starts the list, 0 puts a page in front of it and 1 appends one, so [3,4],
        // then [1,2] in front, then [5] behind gives 1 to 5.
        mergePage(holder, Arrays.asList(3L, 4L), -1);
        mergePage(holder, Arrays.asList(1L, 2L), 0);
        mergePage(holder, Arrays.asList(5L), 1);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), holder.photoIds);
        // Index 4 is id 5, whose like object has count 2, so likeCounts holds Integer 2 there.
        assertEquals(Integer.valueOf(2), holder.likeCounts.get(4));

        // A further -1 load drops everything merged before, leaving only id 9.
        mergePage(holder, Arrays.asList(9L), -1);
        assertEquals(Arrays.asList(9L), holder.photoIds);
    }

    @Test
    public void survivesTheTripThroughAnIntent() {
        PicsDataHolder holder = new PicsDataHolder(7L, "ann", 11L, "trip", -1L, new long[] {1L, 2L},
                new String[] {"t1", "t2"}, new String[] {"l1", "l2"}, new String[] {"a", "b"}, new int[] {0, 3},
                new int[] {1, 0}, "pw", 0, null, null, null, null, null, null, null, 40, 99, new long[] {0L, 5L},
                null, new String[] {"", "v"}, null, null, null, null, null, "", 1);
        // Load type 1 appends id 3 after the constructor's ids 1 and 2.
        mergePage(holder, Arrays.asList(3L), 1);
        holder.firstPage = 1;
        holder.lastPage = 2;

        Parcel parcel = Parcel.obtain();
        holder.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from where writeToParcel began.
        parcel.setDataPosition(0);
        PicsDataHolder copy = PicsDataHolder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(Arrays.asList(1L, 2L, 3L), copy.photoIds);
        assertEquals(Integer.valueOf(3), copy.commentCounts.get(1));
        assertEquals(1, copy.selectMode);
        assertEquals(2, copy.lastPage);
        assertEquals("pw", copy.password);
        assertEquals(40, copy.photosCount);
    }
}
