/*
 * Plain unit checks with no Android runner: how NewsFactory reads one news reply, and which pushes
 * SpecialAttentionFeedPushConstant lets through. Each test parses a literal JSON object with
 * json() and asserts on the result.
 */
package com.meltavex.concept.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;

import org.junit.Test;

/** How a news reply item is read, and which special-attention pushes are shown. */
public class NewsPushRulesTest {

	private static JsonObject json(String text) {
		return (JsonObject) JsonParser.parse(text);
	}

	@Test
	public void newsItemKeepsTheWholeOwnerIdAndTheFirstIdOfTheGroup() {
		// The arrays hold a grouped notification. owner_id 6000000000 is beyond int range, so the
		// assertion below shows it is kept whole as a long, while the item's id comes from the
		// first element of id, 11.
		JsonObject reply = json("{\"id\":[11,12,13],\"type\":16,\"user_id\":[5,6],\"user_name\":[\"Ann\",\"Bob\"],\"head_url\":[\"a.png\",\"b.png\"],"
				+ "\"source_id\":900,\"owner_id\":6000000000,\"owner_name\":\"Cy\",\"title\":\"hi\","
				+ "\"news_source\":{\"thumb_url\":\"t.png\"}}");
		NewsItem item = NewsFactory.parseNewsItem(reply);
		assertEquals(11L, item.getId());
		assertEquals(6000000000L, item.getOwnerId());
		assertEquals(900L, item.getSourceId());
		assertEquals(16, item.getType());
		// the stored id of a grouped notification is its newest (last) one
		assertEquals(13L, NewsFactory.getNewsId(reply));
	}

	@Test
	public void guidePushesShowOnlyTheListedFeedTypes() {
		// With isGiude "1", type 502 is shown and type 501 is not.
		assertTrue(SpecialAttentionFeedPushConstant.shouldShowPush(json("{\"type\":\"502\",\"isGiude\":\"1\"}")));
		assertFalse(SpecialAttentionFeedPushConstant.shouldShowPush(json("{\"type\":\"501\",\"isGiude\":\"1\"}")));
	}

	@Test
	public void attentionPushesShowEveryTypeButCheckInReplies() {
		// With isGiude "0", type 501 is shown, unlike the guide push above, while type 1105 is
		// held back.
		assertTrue(SpecialAttentionFeedPushConstant.shouldShowPush(json("{\"type\":\"501\",\"isGiude\":\"0\"}")));
		assertFalse(SpecialAttentionFeedPushConstant.shouldShowPush(json("{\"type\":\"1105\",\"isGiude\":\"0\"}")));
	}
}
