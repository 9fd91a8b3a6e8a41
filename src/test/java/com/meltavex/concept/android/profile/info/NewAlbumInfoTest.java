/*
 * Parses one album entry through NewAlbumInfo.parseJson and checks each field the grid uses
 * against its JSON key. A second test passes null and expects the record to keep its defaults: a
 * zero id and no title.
 */
package com.meltavex.concept.android.profile.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltavex.concept.utils.json.JsonObject;

import org.junit.Test;

/** Albums on a profile: one album_list entry becomes the record the album grid shows. */
public class NewAlbumInfoTest {

    @Test
    public void albumEntryKeepsWhatTheGridShows() {
        NewAlbumInfo album = new NewAlbumInfo();
        album.parseJson(JsonObject.parseObject("{\"id\":42,\"title\":\"Trip\",\"user_id\":7,\"size\":12,"
                + "\"main_img\":\"http://127.0.0.1/m.jpg\",\"location\":\"Lake\",\"has_password\":1}"));

        assertEquals(42L, album.albumId);
        assertEquals("Trip", album.title);
        assertEquals(7L, album.userId);
        assertEquals(12, album.size);
        assertEquals("http://127.0.0.1/m.jpg", album.mainImageUrl);
        assertEquals("Lake", album.location);
        assertEquals(1, album.hasPassword);
    }

    /**
     * parseJson(null) must not throw and must leave the record's fields at their initial values.
     */
    @Test
    public void nullEntryLeavesTheRecordEmpty() {
        NewAlbumInfo album = new NewAlbumInfo();
        album.parseJson(null);

        assertEquals(0L, album.albumId);
        assertNull(album.title);
    }
}
