/*
 * Static helpers turn server JSON objects into FriendItem rows for friends, pages, group rooms and
 * described entries, and turn a JSON array into PublicAccount objects. Each row gets a numeric
 * view type. The friend parsers share the same steps: a fallback title from a string resource, a
 * one-letter index subtitle with "ZZ" as the last resort, and a pinyin field. parseItemByType and
 * parseFriendByType pick a specific parser from a section type number, and none of the methods
 * keep state between calls.
 */
package com.meltavex.concept.android.friends;

import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.news.NewsFactory;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

public class FriendFactory extends NewsFactory {

	private static String becomePageFanPackage = "com.meltavex.concept.android.ui.becomepagefan";

	// maps the online status bits to a section type
	private static int getSectionType(int onlineStatus) {
		// Any bit from 0x8 up to 0x800 takes precedence over the low bits. Only when none of them
		// is set does 0x2 give 12, then 0x4 give 14, and otherwise 10. For example, 0x12 gives 18
		// because 0x10 is set, 6 gives 12 because 0x2 is tested before 0x4, and 0 or 1 gives 10.
		if ((onlineStatus & 0x800) == 2048
				|| (onlineStatus & 0x400) == 1024
				|| (onlineStatus & 0x200) == 512
				|| (onlineStatus & 0x100) == 256
				|| (onlineStatus & 0x80) == 128
				|| (onlineStatus & 0x40) == 64
				|| (onlineStatus & 0x20) == 32
				|| (onlineStatus & 0x10) == 16
				|| (onlineStatus & 0x8) == 8) {
			return 18;
		} else {
			if ((onlineStatus & 0x2) == 2) {
				return 12;
			} else if ((onlineStatus & 0x4) == 4) {
				return 14;
			} else {
				return 10;
			}
		}
	}

	/**
	 * Builds a friend row with view type 9. Its pinyinFull is derived from the one-letter
	 * subtitle, not from the full name.
	 */
	public static FriendItem parseFriend(JsonObject jsonObject) {
		FriendItem friend = new FriendItem();
		friend.setUserId(jsonObject.getNum("user_id"));
		friend.setDisplayName(jsonObject.getString("head_url"));
		friend.setTitle(jsonObject.getString("user_name"));

		// A name that reads back empty is replaced by the fallback string resource before the
		// index letter is chosen below.
		if (TextUtils.isEmpty(friend.getTitle2())) {
			friend.setTitle(RenrenApplication.getApplication().getResources()
					.getString(R.string.FriendFactory_java_1));
		}

		friend.setSortKey(jsonObject.getString("group"));
		friend.setLetterIndex(jsonObject.getString("network"));
		friend.setSharedCount(jsonObject.getNum("shared_friends_count"));
		friend.setPlaceInfo(jsonObject.getString("gender"));
		friend.setViewType(9);
		friend.setFriend(jsonObject.getNum("is_friend") == 1);

		// A server index such as "Wang" yields "W". With no index, the title's first character
		// goes through getIndexLetter, and with no title either, "ZZ" is used.
		String index = jsonObject.getString("index");
		if (TextUtils.isEmpty(index)) {
			if (null != friend.getTitle2() && !friend.getTitle2().equals("")) {
				friend.setSubtitle(String.valueOf(PinyinUtils.getIndexLetter(friend.getTitle2()
						.charAt(0))));
			} else {
				friend.setSubtitle("ZZ");
			}
		} else {
			friend.setSubtitle(index.substring(0, 1));
		}
		friend.setPinyinFull(PinyinUtils.toPinyin(friend.getSubtitle()));

		return friend;
	}

	/**
	 * Section types 15 and 1 are delegated to the page builder with pinyin filling on. Every other
	 * section type builds a full friend row whose view type equals the given section type.
	 */
	public static FriendItem parseFriendByType(JsonObject friendObj,
			int sectionType) {
		FriendItem item = null;
		switch (sectionType) {
		case 15:
			item = parsePageItem(friendObj, true, sectionType);
			break;
		case 1:
			item = parsePageItem(friendObj, true, 1);
			break;
		default:
			FriendItem friend = new FriendItem();
			friend.setUserId(friendObj.getNum("user_id"));
			friend.setDisplayName(friendObj.getString("head_url"));
			friend.setVipIconUrl(friendObj.getString("vip_icon_url"));
			friend.setTitle(friendObj.getString("user_name"));

			if (TextUtils.isEmpty(friend.getTitle2())) {
				friend.setTitle(RenrenApplication.getApplication()
						.getResources()
						.getString(R.string.FriendFactory_java_1));
			}
			friend.setSortKey(friendObj.getString("group"));
			friend.setLetterIndex(friendObj.getString("network"));
			friend.setSharedCount(friendObj.getNum("shared_friends_count"));
			friend.setPlaceInfo(friendObj.getString("gender"));
			friend.setViewType(sectionType);
			friend.setFriend(friendObj.getNum("is_friend") == 1);
			friend.setLatestTime(friendObj.getNum("latestAtTime"));
			String pinyin = friendObj.getString("name_pinyin");
			String index = friendObj.getString("index");
			friend.setWebContactPhone(friendObj.getString("web_contact_phone_num"));
			// is_online arrives as a number and is narrowed to int, and only bits 0x2 through
			// 0x800 affect the section type below.
			friend.setOnlineStatus((int) friendObj.getNum("is_online"));

			// maps the online status bits to a section type
			int status = friend.getOnlineStatus();
			// Uses the same precedence as getSectionType: a bit from 0x8 to 0x800 gives 18,
			// otherwise 0x2 gives 12, then 0x4 gives 14, and otherwise 10.
			if ((status & 0x800) == 2048
					|| (status & 0x400) == 1024
					|| (status & 0x200) == 512
					|| (status & 0x100) == 256
					|| (status & 0x80) == 128
					|| (status & 0x40) == 64
					|| (status & 0x20) == 32
					|| (status & 0x10) == 16
					|| (status & 0x8) == 8) {
				friend.setSectionType(18);
			} else {
				if ((status & 0x2) == 2) {
					friend.setSectionType(12);
				} else if ((status & 0x4) == 4) {
					friend.setSectionType(14);
				} else {
					friend.setSectionType(10);
				}
			}
			// This formatted value is replaced at the later setPinyinFull call, so the item ends
			// up holding the raw name_pinyin string.
			friend.setPinyinFull(PinyinUtils.formatPinyin(friendObj.getString("name_pinyin")));
			// update() sizes the flags array from the search text of the current title and clears
			// changed, so it has to run after setTitle.
			friend.update();
			int st = friend.getSectionType();
			// Joined is true exactly for section types 12, 14 and 18, the same set isSpecialType
			// accepts. For example, status 2 gives 12 and so marks the row as joined.
			if ((st == 12) || (st == 14)
					|| (st == 18)) {
				friend.setJoined(true);
			} else {
				friend.setJoined(false);
			}
			friend.setContactState((int) friendObj.getNum("state"));
			friend.setPinyinFull(pinyin);
			// The subtitle is the raw index string, whereas parseFriend keeps only its first
			// letter.
			friend.setSubtitle(index);
			item = friend;
			break;
		}
		return item;
	}

	/**
	 * Wraps a group object in a FriendItem carrying a Room. The numeric group id becomes both
	 * groupId and roomId as text, so 42 becomes "42".
	 */
	public static FriendItem parseGroupRoom(JsonObject obj,
			boolean joinGrouplistView) {
		FriendItem room = new FriendItem();
		room.groupRoom = new Room();
		room.groupRoom.roomName = obj.getString("group_name");
		room.groupRoom.groupId = "" + obj.getNum("group_id");
		room.groupRoom.groupType = (int) obj.getNum("group_type");
		room.groupRoom.roomId = room.groupRoom.groupId;
		room.groupRoom.groupHeadUrl = obj.getString("group_img_url");
		room.groupRoom.groupOwnerName = obj.getString("group_owner_name");
		room.groupRoom.groupMemberCount = (int) obj.getNum("group_members_count");
		room.groupRoom.maxMemberCount = (int) obj.getNum("max_member_count");
		room.groupRoom.groupDescription = obj.getString("group_description");
		room.groupRoom.lbsgroupHasJoined = obj.getNum("has_already_joined") == 1;
		int notifyType = (int) obj.getNum("notify_type");
		// Only notify_type 1 and 2 change isSendNotification; any other value leaves the Room's
		// own default.
		switch (notifyType) {
		case 1:
			room.groupRoom.isSendNotification = true;
			break;
		case 2:
			room.groupRoom.isSendNotification = false;
			break;
		}
		room.markPinyinSet(true);
		room.setTitle(room.groupRoom.roomName);
		room.setUserId(obj.getNum("group_id"));
		room.setDisplayName(obj.getString("group_img_url"));
		room.setDescription(obj.getString("group_description"));
		room.setClassification(obj.getString("group_disatance"));
		// In the join-group list the row uses view type 0 and gets pinyin filled only when its
		// title is non-empty. Elsewhere it uses view type 16, which is what parseItemByType
		// requests.
		if (joinGrouplistView) {
			room.setViewType(0);
			if (!TextUtils.isEmpty(room.getTitle2())) {
				PinyinUtils.fillPinyin(room, null, null);
			}
		} else {
			room.setViewType(16);
		}
		return room;
	}

	/**
	 * When isFilterSpecial is true, PinyinUtils.fillPinyin sets the index data. When it is false,
	 * a one-letter subtitle is derived from the page name, falling back to "ZZ". In both cases
	 * pinyinFull is then computed from the subtitle.
	 */
	private static FriendItem parsePageItem(JsonObject obj,
			boolean isFilterSpecial, int sectionType) {

		FriendItem page = new FriendItem();
		page.setUserId(obj.getNum("id"));
		page.setDisplayName(obj.getString("head_url"));
		page.setTitle(obj.getString("page_name"));
		page.setCategory(obj.getString("classification"));
		page.setSharedCount(obj.getNum("fans_count"));
		page.setChecked((int) obj.getNum("is_checked"));
		page.setFriend(((int) obj.getNum("is_fan")) == 1);
		page.setDescription("content");
		page.setViewType(sectionType);

		if (isFilterSpecial) {
			PinyinUtils.fillPinyin(page, null, null);
		} else {
			if (null != page.getTitle2() && !page.getTitle2().equals("")) {
				page.setSubtitle(String.valueOf(PinyinUtils.getIndexLetter(page.getTitle2()
						.charAt(0))));
			} else {
				page.setSubtitle("ZZ");
			}
		}
		page.setPinyinFull(PinyinUtils.toPinyin(page.getSubtitle()));

		return page;
	}

	/**
	 * True only for 12, 14 and 18, the same section types that parseFriendByType marks as joined.
	 */
	private static boolean isSpecialType(int sectionType) {
		boolean isSpecialType = (sectionType == 12)
				|| (sectionType == 14)
				|| (sectionType == 18);
		return isSpecialType;
	}

	/**
	 * Returns one PublicAccount per array element, in array order. Each element must be a
	 * JsonObject, or the cast throws ClassCastException.
	 */
	public static List parsePublicAccounts(JsonArray array) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < array.size(); i++) {
			JsonObject plugin = (JsonObject) array.get(i);
			PublicAccount pAccount = new PublicAccount();
			pAccount.accountId = String.valueOf(plugin.getNum("id"));
			pAccount.accountName = plugin.getString("name");
			pAccount.headUrl = plugin.getString("head_url");
			pAccount.mainUrl = plugin.getString("main_url");
			pAccount.desc = plugin.getString("desc");
			pAccount.type = (int) plugin.getNum("type");
			pAccount.followCount = plugin.getNum("followcounts");
			String commandJson = plugin.getString("command");
			// The command field holds JSON text of nested arrays. Only the first object of the
			// first inner array is read: its first key becomes action and that key's string value
			// becomes command, so [[{"open":"x"}]] gives action "open" and command "x". If the
			// outer or inner array is empty, both stay unset.
			JsonArray commandArray = JsonArray.parse(commandJson);
			if (commandArray.size() > 0) {
				JsonArray _array = (JsonArray) commandArray.get(0);
				if (_array.size() > 0) {
					JsonObject json = (JsonObject) _array.get(0);
					String[] names = json.getKeys();
					pAccount.action = names[0];
					pAccount.command = json.getString(pAccount.action);
				}
			}
			result.add(pAccount);
		}
		return result;
	}

	/**
	 * Returns null for a null object. Otherwise it returns a non-friend row whose description
	 * wraps the explanation in parentheses, so "colleague" becomes "(colleague)".
	 */
	public static FriendItem parseFriendWithExplanation(JsonObject obj) {
		FriendItem friend = null;
		if (null != obj) {
			friend = new FriendItem();
			friend.setUserId(obj.getNum("user_id"));
			friend.setTitle(obj.getString("user_name"));
			friend.setDescription("(" + obj.getString("explanation") + ")");
			friend.setDisplayName(obj.getString("main_url"));
			friend.setLetterIndex(obj.getString("place_info"));
			friend.setFriend(false);
		}
		return friend;
	}

	/**
	 * Type 0 goes through parseFriendByType's friend branch and 1 builds a page row without pinyin
	 * data. Type 16 builds a group room outside the join list, and 22 a described page. Any other
	 * type returns null.
	 */
	public static FriendItem parseItemByType(JsonObject obj, int sectionType) {
		FriendItem item = null;
		switch (sectionType) {
		case 0:
			item = parseFriendByType(obj, 0);
			break;
		case 1:
			item = new FriendItem();
			item.setUserId(obj.getNum("id"));
			item.setDisplayName(obj.getString("head_url"));
			item.setTitle(obj.getString("page_name"));
			item.setCategory(obj.getString("classification"));
			item.setSharedCount(obj.getNum("fans_count"));
			item.setChecked((int) obj.getNum("is_checked"));
			item.setDescription("content");
			item.setViewType(sectionType);

			item.setFriend(((int) obj.getNum("is_fan")) == 1);
			break;
		case 16:
			item = parseGroupRoom(obj, false);
			break;
		case 22:
			item = parseDescribedPage(obj);
			break;
		}
		return item;
	}

	/**
	 * Delegates to parsePageItem with filtering on and view type 1, whatever isFilterSpecial
	 * holds.
	 */
	private static FriendItem parseCheckedPage(JsonObject obj,
			boolean isFilterSpecial) {
		return parsePageItem(obj, true, 1);
	}

	/**
	 * Builds a page row with view type 1 and no subtitle or pinyin, field for field like case 1 of
	 * parseItemByType.
	 */
	private static FriendItem parseSimplePage(JsonObject obj) {
		FriendItem page = new FriendItem();
		page.setUserId(obj.getNum("id"));
		page.setDisplayName(obj.getString("head_url"));
		page.setTitle(obj.getString("page_name"));
		page.setCategory(obj.getString("classification"));
		page.setSharedCount(obj.getNum("fans_count"));
		page.setChecked((int) obj.getNum("is_checked"));
		page.setDescription("content");
		page.setViewType(1);

		page.setFriend(((int) obj.getNum("is_fan")) == 1);
		return page;
	}

	/**
	 * Builds a row with view type 22 that reads name and desc, where the page parsers read
	 * page_name and classification.
	 */
	public static FriendItem parseDescribedPage(JsonObject obj) {
		FriendItem friend = new FriendItem();
		friend.setUserId(obj.getNum("id"));
		friend.setDisplayName(obj.getString("head_url"));
		friend.setTitle(obj.getString("name"));
		friend.setDescription(obj.getString("desc"));

		friend.setViewType(22);
		return friend;
	}

	/**
	 * Builds a page row with view type 1. Unlike parseSimplePage, it sets no checked or fan flag,
	 * and its description is the literal "desc".
	 */
	public static FriendItem parseFanPage(JsonObject obj) {
		FriendItem page = new FriendItem();
		page.setUserId(obj.getNum("id"));
		page.setDisplayName(obj.getString("head_url"));
		page.setTitle(obj.getString("page_name"));
		page.setCategory(obj.getString("classification"));
		page.setSharedCount(obj.getNum("fans_count"));
		page.setDescription("desc");
		page.setViewType(1);
		return page;
	}

	/**
	 * The number a friend request's notification is posted under: the first user id of a user_id
	 * array in its JSON text form ("[123,456]" gives "123"), as GetNewsListHelper keys type 256 by
	 * the first element of user_id. A plain number is returned as it is.
	 */
	public static String toFakeNumber(String userIds) {
		// Trimming first lets padded input such as " [12, 34] " reduce to "12". Quotes are removed
		// afterwards, so ["12","34"] also gives 12, and "[]" gives an empty string. A null
		// argument throws NullPointerException at trim.
		String text = userIds.trim();
		if (text.startsWith("[")) {
			text = text.substring(1);
		}
		if (text.endsWith("]")) {
			text = text.substring(0, text.length() - 1);
		}
		int comma = text.indexOf(',');
		if (comma >= 0) {
			text = text.substring(0, comma);
		}
		return text.replace("\"", "").trim();
	}

	/**
	 * user_id, head_url and user_name arrive as JSON arrays and are passed through arrayToString.
	 */
	public static FriendItem parseNewFriend(JsonObject obj) {
		FriendItem friend = new FriendItem();
		friend.setLatestAtTime(obj.getNum("new"));
		// Long.parseLong throws NumberFormatException if the text arrayToString returns for
		// user_id is not a plain long, and the whole record then fails to parse.
		friend.setUserId(Long.parseLong(arrayToString(obj.getJsonArray("user_id"))));
		friend.setDisplayName(arrayToString(obj.getJsonArray("head_url")));
		friend.setTitle(arrayToString(obj.getJsonArray("user_name")));

		if (TextUtils.isEmpty(friend.getTitle2())) {
			friend.setTitle(RenrenApplication.getApplication().getResources()
					.getString(R.string.FriendFactory_java_1));
		}

		// A missing title becomes an empty description rather than null.
		friend.setDescription(obj.getString("title") == null ? ""
				: obj.getString("title"));

		friend.setSharedCount(obj.getNum("common_friend_count"));
		friend.setViewType(2);
		return friend;
	}

	/**
	 * Follows the same steps as parseFriend but uses view type 0.
	 */
	private static FriendItem parseRegularFriend(JsonObject jsonObject) {
		FriendItem friend = new FriendItem();
		friend.setUserId(jsonObject.getNum("user_id"));
		friend.setDisplayName(jsonObject.getString("head_url"));
		friend.setTitle(jsonObject.getString("user_name"));

		if (TextUtils.isEmpty(friend.getTitle2())) {
			friend.setTitle(RenrenApplication.getApplication().getResources()
					.getString(R.string.FriendFactory_java_1));
		}

		friend.setSortKey(jsonObject.getString("group"));
		friend.setLetterIndex(jsonObject.getString("network"));
		friend.setSharedCount(jsonObject.getNum("shared_friends_count"));
		friend.setPlaceInfo(jsonObject.getString("gender"));
		friend.setViewType(0);
		friend.setFriend(jsonObject.getNum("is_friend") == 1);

		String index = jsonObject.getString("index");
		if (TextUtils.isEmpty(index)) {
			if (null != friend.getTitle2() && !friend.getTitle2().equals("")) {
				friend.setSubtitle(String.valueOf(PinyinUtils.getIndexLetter(friend.getTitle2()
						.charAt(0))));
			} else {
				friend.setSubtitle("ZZ");
			}
		} else {
			friend.setSubtitle(index.substring(0, 1));
		}
		friend.setPinyinFull(PinyinUtils.toPinyin(friend.getSubtitle()));

		return friend;
	}

	/**
	 * Follows the same steps as parseFriend but uses view type 10.
	 */
	private static FriendItem parseContactFriend(JsonObject jsonObject) {
		FriendItem friend = new FriendItem();
		friend.setUserId(jsonObject.getNum("user_id"));
		friend.setDisplayName(jsonObject.getString("head_url"));
		friend.setTitle(jsonObject.getString("user_name"));

		if (TextUtils.isEmpty(friend.getTitle2())) {
			friend.setTitle(RenrenApplication.getApplication().getResources()
					.getString(R.string.FriendFactory_java_1));
		}

		friend.setSortKey(jsonObject.getString("group"));
		friend.setLetterIndex(jsonObject.getString("network"));
		friend.setSharedCount(jsonObject.getNum("shared_friends_count"));
		friend.setPlaceInfo(jsonObject.getString("gender"));
		friend.setViewType(10);
		friend.setFriend(jsonObject.getNum("is_friend") == 1);

		String index = jsonObject.getString("index");
		if (TextUtils.isEmpty(index)) {
			if (null != friend.getTitle2() && !friend.getTitle2().equals("")) {
				friend.setSubtitle(String.valueOf(PinyinUtils.getIndexLetter(friend.getTitle2()
						.charAt(0))));
			} else {
				friend.setSubtitle("ZZ");
			}
		} else {
			friend.setSubtitle(index.substring(0, 1));
		}
		friend.setPinyinFull(PinyinUtils.toPinyin(friend.getSubtitle()));

		return friend;
	}
}
