/*
 * Turns a ProfileModel back into JSON of the head's shape and stores it as text by uid in the
 * provider table the caller names; getProfileHead parses it again. insertProfileHead uses the page
 * layout only for profile_pagehead and the user layout for every other table name. putText and
 * putJson skip absent values, so missing fields are left out rather than written as null. ugcCount
 * builds the counts object both layouts share.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.concept.android.profile.NewPhoto;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 个人主页/公共主页头部缓存DAO层. Each table (profile_userhead, profile_pagehead) holds one row
 * per uid with the head as JSON text in the keys of the profile request (getProfileInfo or
 * getPageInfo), so ProfileDataHelper parses the cached head like a fresh one.
 */
public class ProfileHeadDAO implements DAO {

	public static final String UID = "uid";
	public static final String HEAD = "head";

	private static final String PAGE_HEAD_TABLE = "profile_pagehead";

	/**
	 * The table name becomes the last segment of the URI path exactly as passed.
	 */
	private static Uri uriOf(String tableName) {
		return Uri.parse("content://com.meltavex.concept.base/" + tableName);
	}

	/**
	 * @return the stored head of id in tableName, or null when there is none
	 */
	public JsonObject getProfileHead(Context context, String tableName, long id) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uriOf(tableName), new String[] { HEAD }, UID + "=?",
					new String[] { String.valueOf(id) }, null);
			// Only the first matching row is read. Empty text, or JSON that is not an object,
			// gives null.
			if (cursor != null && cursor.moveToFirst()) {
				String text = cursor.getString(0);
				if (!TextUtils.isEmpty(text)) {
					JsonValue value = JsonParser.parse(text);
					if (value instanceof JsonObject) {
						return (JsonObject) value;
					}
				}
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void clearProfileHead(Context context, String tableName) {
		context.getContentResolver().delete(uriOf(tableName), null, null);
	}

	public void insertProfileHead(ProfileModel profile, Context context, String tableName) {
		// Any table name other than profile_pagehead gets the user layout.
		JsonObject head = PAGE_HEAD_TABLE.equals(tableName) ? toPageHead(profile) : toUserHead(profile);
		ContentValues values = new ContentValues();
		values.put(UID, profile.uid);
		values.put(HEAD, head.toJsonString());
		// This is a plain insert; nothing here updates or removes an existing row for the same
		// uid.
		context.getContentResolver().insert(uriOf(tableName), values);
	}

	private static void putText(JsonObject obj, String key, String value) {
		// Null strings are left out, while empty strings are still written.
		if (value != null) {
			obj.put(key, value);
		}
	}

	/**
	 * Nested JSON kept as text in the model goes back as JSON; unparsable text is left out.
	 */
	private static void putJson(JsonObject obj, String key, String text) {
		if (!TextUtils.isEmpty(text)) {
			try {
				JsonValue value = JsonParser.parse(text);
				if (value != null) {
					obj.put(key, value);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private static JsonObject ugcCount(ProfileModel profile) {
		JsonObject count = new JsonObject();
		count.put("album_count", profile.albumCount);
		count.put("blog_count", profile.blogCount);
		count.put("collection_count", profile.collectionCount);
		count.put("photo_count", profile.photoCount);
		count.put("share_count", profile.shareCount);
		count.put("status_count", profile.statusCount);
		count.put("gossip_count", profile.gossipCount);
		return count;
	}

	private static JsonObject toUserHead(ProfileModel profile) {
		JsonObject head = new JsonObject();
		head.put("user_id", profile.uid);
		putText(head, "user_name", profile.userName);
		putText(head, "main_url", profile.mainUrl);
		putText(head, "tiny_url", profile.headTinyUrl);
		putText(head, "large_url", profile.headLargeUrl);
		putText(head, "vip_icon_url", profile.vipIconUrl);
		putText(head, "cover_info", profile.coverInfo);
		head.put("is_default_head", profile.isDefaultHead);
		head.put("visitor_count", profile.visitorCount);
		head.put("in_block_list", profile.inBlockList);
		if (profile.photoInfo != null) {
			JsonArray photos = new JsonArray();
			for (Object obj : profile.photoInfo.photos) {
				// Each element of photos is cast to NewPhoto, so any other element type throws
				// ClassCastException.
				NewPhoto photo = (NewPhoto) obj;
				JsonObject item = new JsonObject();
				item.put("id", photo.photoId);
				putText(item, "main_url", photo.mainUrl);
				putText(item, "large_url", photo.largeUrl);
				photos.add(item);
			}
			head.put("new_photos", photos);
		}
		putJson(head, "region_info", profile.regionInfo);
		putJson(head, "user_sign", profile.userSign);
		putJson(head, "school_list", profile.schoolList);
		putJson(head, "personal_info", profile.personalInfo);
		putJson(head, "workplace_info", profile.workplaceInfo);
		if (profile.network != null) {
			JsonArray network = new JsonArray();
			// The model keeps networks as one space-separated string. Splitting on " " yields
			// empty parts where spaces repeat, and those parts are dropped: "A  B" becomes ["A",
			// "B"].
			for (String name : TextUtils.split(profile.network, " ")) {
				if (name.length() > 0) {
					network.add(name);
				}
			}
			head.put("network", network);
		}
		// Flags are written as 1 or 0 longs, not JSON booleans.
		head.put("is_friend", profile.isFriend ? 1L : 0L);
		putText(head, "hometown_province", profile.homeProvince);
		putText(head, "hometown_city", profile.homeCity);
		// A birth object is written only for a positive year. The year goes in as a string, while
		// month and day go in as the model holds them.
		if (profile.birthYear > 0) {
			JsonObject birth = new JsonObject();
			birth.put("year", String.valueOf(profile.birthYear));
			birth.put("month", profile.birthMonth);
			birth.put("day", profile.birthDay);
			head.put("birth", birth);
		}
		head.put("gender", profile.gender);
		head.put("is_focus_friend", profile.isFocusFriend ? 1L : 0L);
		head.put("friend_count", profile.friendCount);
		head.put("share_friend_count", profile.shareFriendCount);
		head.put("ugc_count", ugcCount(profile));
		return head;
	}

	private static JsonObject toPageHead(ProfileModel profile) {
		JsonObject head = new JsonObject();
		head.put("id", profile.uid);
		// The page layout reuses userName for page_name, and headLargeUrl for large_url inside
		// user_urls.
		putText(head, "page_name", profile.userName);
		putText(head, "desc", profile.description);
		head.put("is_fan", profile.isFan ? 1L : 0L);
		head.put("fans_count", profile.fansCount);
		putText(head, "cover_info", profile.coverInfo);
		JsonObject urls = new JsonObject();
		putText(urls, "main_url", profile.mainUrl);
		putText(urls, "large_url", profile.headLargeUrl);
		head.put("user_urls", urls);
		putJson(head, "base_info", profile.baseInfo);
		putText(head, "classification", profile.classification);
		putJson(head, "detail_info", profile.detailInfo);
		// isChecked gives 1 whatever the level-two flag is. Otherwise isCheckedLevelTwo gives 2,
		// and neither flag gives 0.
		head.put("is_checked", profile.isChecked ? 1L : profile.isCheckedLevelTwo ? 2L : 0L);
		head.put("ugc_count", ugcCount(profile));
		return head;
	}
}
