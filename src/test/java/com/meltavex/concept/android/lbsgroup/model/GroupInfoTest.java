/*
 * Parses group replies from JSON text through GroupInfo.updateFromJson, then checks the fields the
 * group page and system messages read. One reply is a public group; its first admin entry supplies
 * the admin id and name, along with the place and coordinates. The other reply is a private group;
 * its coordinates and place stay empty, and an admin entry with count 0 sets no admin.
 */
package com.meltavex.concept.android.lbsgroup.model;

import static org.junit.Assert.assertEquals;

import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;

import org.junit.Test;

/** The group reply (group/get) as the group page and the system messages read it. */
public class GroupInfoTest {

	/**
	 * Starts from a new GroupInfo each time, so fields missing from json keep their default
	 * values.
	 */
	private static GroupInfo parse(String json) {
		GroupInfo info = new GroupInfo();
		info.updateFromJson((JsonObject) JsonParser.parse(json));
		return info;
	}

	@Test
	public void publicGroupTakesFirstAdminBadgeAndPlace() {
		// show_type "0|1" becomes showType 1; in the next test "1|1" becomes 2.
		GroupInfo info = parse("{\"group_id\":42,\"group_name\":\"Hikers\",\"group_type\":1,"
				+ "\"group_admin_list\":[{\"count\":1,\"member_list\":[{\"user_id\":7,\"user_name\":\"Ann\"}]}],"
				+ "\"show_type\":\"0|1\",\"poi_name\":\"Park\",\"latitude\":39.9,\"longitude\":116.4,"
				+ "\"max_member_count\":100,\"group_members_count\":3}");
		assertEquals(42L, info.groupId);
		assertEquals("Hikers", info.groupName);
		// Ann's id 7 and name come from the first member of the first admin entry.
		assertEquals(7L, info.adminUserId);
		assertEquals("Ann", info.adminName);
		assertEquals(1, info.showType);
		assertEquals("Park", info.poiName);
		assertEquals(39.9, info.latitude, 1e-9);
		assertEquals(116.4, info.longitude, 1e-9);
	}

	@Test
	public void privateGroupKeepsNoCoordinatesAndEmptyAdminEntryLeavesAdmin() {
		// group_type 3 with coordinates given still leaves latitude at 0.0 and poiName empty, as
		// asserted below.
		GroupInfo info = parse("{\"group_id\":5,\"group_type\":3,"
				+ "\"group_admin_list\":[{\"count\":0}],\"show_type\":\"1|1\","
				+ "\"latitude\":39.9,\"longitude\":116.4}");
		assertEquals(0L, info.adminUserId);
		assertEquals(2, info.showType);
		assertEquals(0.0, info.latitude, 0);
		assertEquals("", info.poiName);
	}
}
