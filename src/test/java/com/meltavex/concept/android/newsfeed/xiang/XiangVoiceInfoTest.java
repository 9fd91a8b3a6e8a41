/*
 * Builds a XiangVoiceInfo from six values and checks the JSON that toJson returns. Each non-zero
 * value must appear under its voice_ key, and the zero value must leave voice_play_count out.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voice part of a share payload: keys as the server reads them, zero counts left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XiangVoiceInfoTest {

	@Test
	public void voiceOfASharedPhotoLeavesOutCountsThatAreZero() throws Exception {
		// The fourth argument is the only zero, and voice_play_count is the only key that must be
		// absent.
		JSONObject json = new XiangVoiceInfo(77L, "http://127.0.0.1/v.amr", 12, 0, 3400, 8000).toJson();
		assertEquals(77L, json.getLong("voice_id"));
		assertEquals("http://127.0.0.1/v.amr", json.getString("voice_url"));
		assertEquals(12, json.getInt("voice_len"));
		assertEquals(3400, json.getInt("voice_size"));
		assertEquals(8000, json.getInt("voice_rate"));
		assertFalse(json.has("voice_play_count"));
	}
}
