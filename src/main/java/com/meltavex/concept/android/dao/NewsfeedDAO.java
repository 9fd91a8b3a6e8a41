/*
 * Caches newsfeed items in content-provider tables, one row per item, and reads them back as JSON
 * objects. getContent_Uri maps an exact feed-type string plus a boolean flag to one model's URI,
 * and every read, write, update and delete in the class goes through that lookup. saveNewsfeed
 * flattens each NewsfeedItem into fixed columns, spreading arrays over numbered columns with a
 * companion _size column; getNewsfeed reverses this, rebuilding nested objects for voice,
 * comments, attachments, share, groups, forward, place and like. Rows are tagged with
 * Variables.userId, which scopes the bulk clear and the default read, while the single-row delete
 * and both updates match only the id column. The class keeps no fields, so all state lives in the
 * provider.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.concept.android.model.NewsFeedAllModel;
import com.meltavex.concept.android.model.NewsFeedBlogModel;
import com.meltavex.concept.android.model.NewsFeedFriendContentModel;
import com.meltavex.concept.android.model.NewsFeedPageContentModel;
import com.meltavex.concept.android.model.NewsFeedPhotoModel;
import com.meltavex.concept.android.model.NewsFeedPlaceModel;
import com.meltavex.concept.android.model.NewsFeedShareModel;
import com.meltavex.concept.android.model.NewsFeedSpecialConcernModel;
import com.meltavex.concept.android.model.NewsFeedStatusModel;
import com.meltavex.concept.android.model.ProfileMiniFeedModel;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.List;
import java.util.Vector;

public class NewsfeedDAO implements DAO {

	/**
	 * Picks the content URI by comparing feedTypes against fixed strings with equals, so only an
	 * exact character-for-character match counts: "701,709,2013" selects the photo model, while
	 * "2013,701,709" or "701, 709, 2013" match nothing. Branches are tried top to bottom and the
	 * first match wins.
	 */
	private Uri getContent_Uri(String feedTypes, boolean flag) {
		Uri uri = null;
		// This branch applies only when flag is false. With flag true this exact string matches no
		// later branch, since every later string differs from it, so the method returns null.
		if ("102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038"
				.equals(feedTypes) && !flag) {
			NewsFeedAllModel newsFeedAllModel = NewsFeedAllModel
					.getInstance();
			uri = newsFeedAllModel.getUri();
		} else if ("102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217"
				.equals(feedTypes)) {
			// flag is not consulted here or in any branch after the special-concern one; only the
			// string decides.
			NewsFeedFriendContentModel newsFeedFriendContentModel=NewsFeedFriendContentModel
					.getInstance();
			uri=newsFeedFriendContentModel.getUri();
		}else if("2005,2006,2008,2012,2013,2015,2032,2035,2036,2038".equals(feedTypes)){
			NewsFeedPageContentModel newsFeedPageContentModel=NewsFeedPageContentModel.getInstance();
			uri=newsFeedPageContentModel.getUri();
		}else if("102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015".equals(feedTypes)&&flag){
			NewsFeedSpecialConcernModel newsFeedSpecialConcernModel=NewsFeedSpecialConcernModel.getInstance();
			uri=newsFeedSpecialConcernModel.getUri();
		}else if ("profile_minifeed".equals(feedTypes)) {
			ProfileMiniFeedModel profileMiniFeedModel=ProfileMiniFeedModel.getInstance();
			uri=profileMiniFeedModel.getUri();
		}else if("502,2008".equals(feedTypes)){
			NewsFeedStatusModel newsFeedStatusModel=NewsFeedStatusModel.getInstance();
			uri=newsFeedStatusModel.getUri();
		}else if("701,709,2013".equals(feedTypes)){
			NewsFeedPhotoModel newsFeedPhotoModel=NewsFeedPhotoModel.getInstance();
			uri=newsFeedPhotoModel.getUri();
		}else if ("1101".equals(feedTypes)) {
			NewsFeedPlaceModel newsFeedPlaceModel=NewsFeedPlaceModel.getInstance();
			uri=newsFeedPlaceModel.getUri();
		}else if("102,103,104,107,110,2003,2004,2005,2006,2009".equals(feedTypes)){
			NewsFeedShareModel newsFeedShareModel=NewsFeedShareModel.getInstance();
			uri=newsFeedShareModel.getUri();
		}else if ("601,2012".equals(feedTypes)) {
			NewsFeedBlogModel newsFeedBlogModel=NewsFeedBlogModel.getInstance();
			uri=newsFeedBlogModel.getUri();
		}
		// Null when nothing matched; every public method passes this value straight to the
		// ContentResolver without checking it.
		return uri;
	}

	/**
	 * Deletes only rows whose current_uid equals Variables.userId, the value saveNewsfeed
	 * writes into that column. Rows saved under any other value stay.
	 */
	public void clearNewsfeed(Context context, String feedTypes, boolean flag) {
		ContentResolver contentResolver = context
				.getContentResolver();

		// Resolved with the same feedTypes and flag rules as the read and save paths, so a clear
		// only reaches the rows that a save with the same arguments wrote.
		Uri content_Uri = getContent_Uri(feedTypes, flag);

		String where = "current_uid = ?";
		// The user id is converted to text because ContentResolver selection arguments are strings
		// bound to the ? placeholder.
		String[] selectionArgs = { String.valueOf(Variables.userId) };

		contentResolver.delete(content_Uri, where, selectionArgs);
	}

	/**
	 * Deletes rows whose id column equals the given id, in whatever table getContent_Uri selects.
	 * There is no current_uid condition, so matching rows saved under any user are removed.
	 * saveNewsfeed fills the id column from item.getTime(), so the caller must pass that value.
	 */
	public void clearNewsfeedOne(Context context, String feedTypes,
			boolean flag, long id) {
		Uri content_Uri = getContent_Uri(feedTypes, flag);
		// Same id-only filter as the two update methods below; none of them narrows by
		// current_uid.
		String where = " id =? ";
		String[] selection = { String.valueOf(id) };
		context.getContentResolver().delete(content_Uri, where, selection);
	}

	/**
	 * Reads the rows saved under the current Variables.userId.
	 */
	public JsonArray getNewsfeed(Context context, String feedTypes,
			boolean flag) {
		// Same filter that clearNewsfeed uses, so a read after a clear with the same arguments
		// returns null because the cursor comes back empty.
		String where = "current_uid = ?";
		String[] selection = { String.valueOf(Variables.userId) };
		// Delegates to the five-argument overload, which does all the cursor work; callers with
		// their own filter call that overload directly.
		return getNewsfeed(context, feedTypes, flag, where, selection);
	}

	/**
	 * Returns null when the URI query yields no cursor, when the cursor is empty, or when setup
	 * fails before the row loop. Otherwise it returns a JsonArray with one object per row read,
	 * which may be shorter than the cursor if a row fails partway. Column names in the table
	 * differ from the JSON keys produced, so both sides must be kept in step when a column is
	 * added.
	 */
	public JsonArray getNewsfeed(Context context, String feedTypes,
			boolean flag, String where, String[] selection) {
		// Every name looked up below with getColumnIndexOrThrow must be listed here, including the
		// numbered slots: attachment and like-user columns 0 to 8, comment columns 0 and 1, each
		// group with its _size column.
		String[] projection = { "id", "type", "source_id", "actor_id",
				"actor_name", "head_url", "head_link", "prefix", "title",
				"status_cool_emotion", "forward_status_cool_emotion",
				"share_group", "need_sid", "url", "description", "time",
				"comment_count", "origin_type", "origin_title", "voice_id",
				"voice_url", "voice_length", "voice_size", "rate",
				"view_count", "origin_image", "share_count",
				"origin_page_id", "origin_url", "is_checked",
				"url_of_attachement0", "url_of_attachement1",
				"url_of_attachement2", "url_of_attachement3",
				"url_of_attachement4", "url_of_attachement5",
				"url_of_attachement6", "url_of_attachement7",
				"url_of_attachement8", "url_of_attachement_size",
				"mainurl_of_attachement0", "mainurl_of_attachement1",
				"mainurl_of_attachement2", "mainurl_of_attachement3",
				"mainurl_of_attachement4", "mainurl_of_attachement5",
				"mainurl_of_attachement6", "mainurl_of_attachement7",
				"mainurl_of_attachement8", "mainurl_of_attachement_size",
				"largeurl_of_attachement0", "largeurl_of_attachement1",
				"largeurl_of_attachement2", "largeurl_of_attachement3",
				"largeurl_of_attachement4", "largeurl_of_attachement5",
				"largeurl_of_attachement6", "largeurl_of_attachement7",
				"largeurl_of_attachement8", "largeurl_of_attachement_size",
				"type_of_attachement0", "type_of_attachement1",
				"type_of_attachement2", "type_of_attachement3",
				"type_of_attachement4", "type_of_attachement5",
				"type_of_attachement6", "type_of_attachement7",
				"type_of_attachement8", "type_of_attachement_size",
				"src_of_attachement0", "src_of_attachement1",
				"src_of_attachement2", "src_of_attachement3",
				"src_of_attachement4", "src_of_attachement5",
				"src_of_attachement6", "src_of_attachement7",
				"src_of_attachement8", "src_of_attachement_size",
				"digest_of_attachement0", "digest_of_attachement1",
				"digest_of_attachement2", "digest_of_attachement3",
				"digest_of_attachement4", "digest_of_attachement5",
				"digest_of_attachement6", "digest_of_attachement7",
				"digest_of_attachement8", "digest_of_attachement_size",
				"mediaid_of_attachement0", "mediaid_of_attachement1",
				"mediaid_of_attachement2", "mediaid_of_attachement3",
				"mediaid_of_attachement4", "mediaid_of_attachement5",
				"mediaid_of_attachement6", "mediaid_of_attachement7",
				"mediaid_of_attachement8", "mediaid_of_attachement_size",
				"ownerid_of_attachement0", "ownerid_of_attachement1",
				"ownerid_of_attachement2", "ownerid_of_attachement3",
				"ownerid_of_attachement4", "ownerid_of_attachement5",
				"ownerid_of_attachement6", "ownerid_of_attachement7",
				"ownerid_of_attachement8", "ownerid_of_attachement_size",
				"is_gif_of_attachement0", "is_gif_of_attachement1",
				"is_gif_of_attachement2", "is_gif_of_attachement3",
				"is_gif_of_attachement4", "is_gif_of_attachement5",
				"is_gif_of_attachement6", "is_gif_of_attachement7",
				"is_gif_of_attachement8", "is_gif_of_attachement_size",
				"image_width_of_attachement0", "image_width_of_attachement1",
				"image_width_of_attachement2", "image_width_of_attachement3",
				"image_width_of_attachement4", "image_width_of_attachement5",
				"image_width_of_attachement6", "image_width_of_attachement7",
				"image_width_of_attachement8",
				"image_width_of_attachement_size",
				"image_height_of_attachement0",
				"image_height_of_attachement1",
				"image_height_of_attachement2",
				"image_height_of_attachement3",
				"image_height_of_attachement4",
				"image_height_of_attachement5",
				"image_height_of_attachement6",
				"image_height_of_attachement7",
				"image_height_of_attachement8",
				"image_height_of_attachement_size",
				"like_user_name0", "like_user_name1", "like_user_name2",
				"like_user_name3", "like_user_name4", "like_user_name5",
				"like_user_name6", "like_user_name7", "like_user_name8",
				"like_user_name_size",
				"like_user_head_url0", "like_user_head_url1",
				"like_user_head_url2", "like_user_head_url3",
				"like_user_head_url4", "like_user_head_url5",
				"like_user_head_url6", "like_user_head_url7",
				"like_user_head_url8", "like_user_head_url_size",
				"like_user_id0", "like_user_id1", "like_user_id2",
				"like_user_id3", "like_user_id4", "like_user_id5",
				"like_user_id6", "like_user_id7", "like_user_id8",
				"like_user_id_size",
				"like_user_timestamp0", "like_user_timestamp1",
				"like_user_timestamp2", "like_user_timestamp3",
				"like_user_timestamp4", "like_user_timestamp5",
				"like_user_timestamp6", "like_user_timestamp7",
				"like_user_timestamp8", "like_user_timestamp_size",
				"like_gid", "is_like", "like_count",
				"single_image_width",
				"single_image_height",
				//openshare's sourceId
				"sourceid_by_share",
				//openshare's fromId
				"from_id",
				"from_name",
				"url_by_share",
				"video_url",
				"vide_support",
				//for forward
				"forward_status",
				"owner_source_id",
				//for place
				"id_by_poi",
				"pid_by_poi",
				"name_by_poi",
				"address_by_poi",
				"comment_by_poi",
				"url_by_poi",
				"long_itude",
				"lat_itude",
				"page_image_url",
				"comment_by_share",
				"forward_comment",
				"username_of_comment0", "username_of_comment1",
				"content_of_comment0", "content_of_comment1",
				"time_of_comment0", "time_of_comment1",
				"voice_of_comment0", "voice_of_comment1",
				"username_of_comment_size",
				"vip_level",
				"vip_icon_url",
				"photo_count",
				"actor_url",
				"album_count"
				};
		// Declared outside the try so the finally block can close it on every exit path, including
		// the early return of the array.
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = context
					.getContentResolver();
			Uri content_Uri = getContent_Uri(feedTypes, flag);
			NewsFeedAllModel newsFeedAllModel = NewsFeedAllModel
					.getInstance();

			// Rows come back ordered by the _id column ascending, and the JSON array keeps that
			// order.
			cursor = contentResolver.query(content_Uri, projection, where,
					selection, "_id ASC");

			// An empty cursor skips the whole block and reaches the final return null, so callers
			// cannot tell "no rows" from "query failed".
			if (cursor != null && cursor.moveToFirst()) {
				JsonArray array = new JsonArray();

				// Indices are resolved once before the row loop. A column missing from the cursor
				// makes getColumnIndexOrThrow throw IllegalArgumentException, which the outer
				// catch turns into a null result.
				int idIndex = cursor.getColumnIndexOrThrow("id");
				int typeIndex = cursor
						.getColumnIndexOrThrow("type");
				int sourceIdIndex = cursor
						.getColumnIndexOrThrow("source_id");
				int actorIdIndex = cursor
						.getColumnIndexOrThrow("actor_id");
				int actorNameIndex = cursor
						.getColumnIndexOrThrow("actor_name");
				int headUrlIndex = cursor
						.getColumnIndexOrThrow("head_url");
				int headLinkIndex = cursor
						.getColumnIndexOrThrow("head_link");
				int prefixIndex = cursor
						.getColumnIndexOrThrow("prefix");
				int titleIndex = cursor
						.getColumnIndexOrThrow("title");
				int status_cool_emotionIndex = cursor
						.getColumnIndexOrThrow("status_cool_emotion");
				int forward_status_cool_emotionIndex = cursor
						.getColumnIndexOrThrow("forward_status_cool_emotion");
				int groupIndex = cursor
						.getColumnIndexOrThrow("share_group");
				int needSidIndex = cursor
						.getColumnIndexOrThrow("need_sid");
				int urlIndex = cursor
						.getColumnIndexOrThrow("url");
				int descriptionIndex = cursor
						.getColumnIndexOrThrow("description");
				int timeIndex = cursor
						.getColumnIndexOrThrow("time");
				int comment_countIndex = cursor
						.getColumnIndexOrThrow("comment_count");
				int shareCountIndex = cursor
						.getColumnIndexOrThrow("share_count");
				int originTypeIndex = cursor
						.getColumnIndexOrThrow("origin_type");
				int originTitleIndex = cursor
						.getColumnIndexOrThrow("origin_title");
				int originImageIndex = cursor
						.getColumnIndexOrThrow("origin_image");
				int originPageIdIndex = cursor
						.getColumnIndexOrThrow("origin_page_id");
				int originUrlIndex = cursor
						.getColumnIndexOrThrow("origin_url");
				int isCheckedIndex = cursor
						.getColumnIndexOrThrow("is_checked");
				int voiceIdIndex = cursor
						.getColumnIndexOrThrow("voice_id");
				int voiceUrlIndex = cursor
						.getColumnIndexOrThrow("voice_url");
				int voiceLengthIndex = cursor
						.getColumnIndexOrThrow("voice_length");
				int voiceSizeIndex = cursor
						.getColumnIndexOrThrow("voice_size");
				int rateIndex = cursor
						.getColumnIndexOrThrow("rate");
				int viewCountIndex = cursor
						.getColumnIndexOrThrow("view_count");
				// These _size columns hold how many numbered slots of each attachment field were
				// written. Each field has its own size, read and clamped separately inside the
				// loop.
				int tempUrlSizeIndex = cursor
						.getColumnIndexOrThrow("url_of_attachement_size");
				int tempMainurlSizeIndex = cursor
						.getColumnIndexOrThrow("mainurl_of_attachement_size");
				int tempLargeurlSizeIndex = cursor
						.getColumnIndexOrThrow("largeurl_of_attachement_size");
				int tempTypeSizeIndex = cursor
						.getColumnIndexOrThrow("type_of_attachement_size");
				int tempSrcSizeIndex = cursor
						.getColumnIndexOrThrow("src_of_attachement_size");

				int tempDigestSizeIndex = cursor
						.getColumnIndexOrThrow("digest_of_attachement_size");
				int tempMediaIdSizeIndex = cursor
						.getColumnIndexOrThrow("mediaid_of_attachement_size");
				int tempOwnerIdSizeIndex = cursor
						.getColumnIndexOrThrow("ownerid_of_attachement_size");
				int openShareSourceIndex = cursor
						.getColumnIndexOrThrow("sourceid_by_share");
				int tempAttachementImageIsGifSizeIndex = cursor
						.getColumnIndexOrThrow("is_gif_of_attachement_size");
				int tempAttachementImageWidthSizeIndex = cursor
						.getColumnIndexOrThrow("image_width_of_attachement_size");
				int tempAttachementImageHeightSizeIndex = cursor
						.getColumnIndexOrThrow("image_height_of_attachement_size");
				int fromIdIndex = cursor
						.getColumnIndexOrThrow("from_id");
				int fromNameIndex = cursor
						.getColumnIndexOrThrow("from_name");
				int urlByShreIndex = cursor
						.getColumnIndexOrThrow("url_by_share");
				int videoUrlIndex = cursor
						.getColumnIndexOrThrow("video_url");
				int videoSupportIndex = cursor
						.getColumnIndexOrThrow("vide_support");
				//for forward
				int forward_statusIndex = cursor
						.getColumnIndexOrThrow("forward_status");
				int owner_source_id_Index = cursor
						.getColumnIndexOrThrow("owner_source_id");
				//for place
				int poi_idIndex = cursor
						.getColumnIndexOrThrow("id_by_poi");
				int poi_pid_Index = cursor
						.getColumnIndexOrThrow("pid_by_poi");
				int poi_name_index = cursor
						.getColumnIndexOrThrow("name_by_poi");
				int poi_address_index = cursor
						.getColumnIndexOrThrow("address_by_poi");
				int poi_comment_Index = cursor
						.getColumnIndexOrThrow("comment_by_poi");
				int poi_url_Index = cursor
						.getColumnIndexOrThrow("url_by_poi");
				int poi_longitude_index = cursor
						.getColumnIndexOrThrow("long_itude");
				int poi_latitude_index = cursor
						.getColumnIndexOrThrow("lat_itude");

				// image
				int pageImageUrl_Index = cursor
						.getColumnIndexOrThrow("page_image_url");
				int commentByShare_Index = cursor
						.getColumnIndexOrThrow("comment_by_share");
				int forwardComment_Index = cursor
						.getColumnIndexOrThrow("forward_comment");
				// comment_user
				int commentUserSizeIndex = cursor
						.getColumnIndexOrThrow("username_of_comment_size");
				// about vip
				int vipLevelIndex = cursor
						.getColumnIndexOrThrow("vip_level");
				int vipIconUrlIndex = cursor
						.getColumnIndexOrThrow("vip_icon_url");
				// photo count in share
				int photoCountIndex=cursor.getColumnIndexOrThrow("photo_count");
				int  albumCountIndex=cursor.getColumnIndexOrThrow("album_count");
				int homeUrlIndex=cursor.getColumnIndexOrThrow("actor_url");
				
				
				int single_image_width_Index=cursor.getColumnIndexOrThrow("single_image_width");
				int single_image_heig_Index=cursor.getColumnIndexOrThrow("single_image_height");
			
				
				//like
				int gid_Index = cursor.getColumnIndexOrThrow("like_gid");
				int is_Like_Index = cursor.getColumnIndexOrThrow("is_like");
				int like_Count_Index = cursor.getColumnIndexOrThrow("like_count");
				// Unlike the lookups above, getColumnIndex returns -1 instead of throwing when a
				// column is absent. All four like size columns are in the projection, so each one
				// resolves to a real index here.
				int like_user_name_size_Index = cursor.getColumnIndex("like_user_name_size");
				int like_user_head_url_size_Index = cursor.getColumnIndex("like_user_head_url_size");
				int like_user_id_size_Index = cursor.getColumnIndex("like_user_id_size");
				int like_user_timestamp_size_Index = cursor.getColumnIndex("like_user_timestamp_size");
				
				// a failing row stops reading; the rows read so far are returned
				try {
					// do/while is correct here because moveToFirst already placed the cursor on
					// the first row; each pass converts the current row and advances.
					do {
						long id = cursor.getLong(idIndex);
						long type = cursor.getLong(typeIndex);
						long sourceId = cursor.getLong(sourceIdIndex);
						long actorId = cursor.getLong(actorIdIndex);
						String actorName = cursor.getString(actorNameIndex);
						String headUrl = cursor.getString(headUrlIndex);
						String headLink = cursor.getString(headLinkIndex);
						String prefix = cursor.getString(prefixIndex);
						String title = cursor.getString(titleIndex);
						String status_cool_emotion = cursor.getString(status_cool_emotionIndex);
						String forward_status_cool_emotion = cursor.getString(forward_status_cool_emotionIndex);
						String group = cursor.getString(groupIndex);
						long needSid = cursor.getLong(needSidIndex);
						String url = cursor.getString(urlIndex);
						String description = cursor.getString(descriptionIndex);
						long time = cursor.getLong(timeIndex);
						long comment_count = cursor
								.getLong(comment_countIndex);
						long shareCount = cursor.getLong(shareCountIndex);
						long originType = cursor.getLong(originTypeIndex);
						String originTitle = cursor
								.getString(originTitleIndex);
						String originImage = cursor
								.getString(originImageIndex);
						long originPageId = cursor
								.getLong(originPageIdIndex);
						String originUrl = cursor.getString(originUrlIndex);
						long isChecked = cursor.getLong(isCheckedIndex);
						int voiceId = cursor.getInt(voiceIdIndex);
						String voiceUrl = cursor.getString(voiceUrlIndex);
						int voiceLength = cursor.getInt(voiceLengthIndex);
						int voiceSize = cursor.getInt(voiceSizeIndex);
						int rate = cursor.getInt(rateIndex);
						int viewCount = cursor.getInt(viewCountIndex);
						//image
						String pageImageUrl=cursor.getString(pageImageUrl_Index);
						String commentByShare=cursor.getString(commentByShare_Index);
						String forwardComment=cursor.getString(forwardComment_Index);
						
						// comment
						int userNumber = cursor.getInt(commentUserSizeIndex);
						int user_name_loop_count = userNumber;
						int user_names_loop_count = userNumber;
						int timestamps_loop_count = userNumber;
						String[] comment_Users = null;
						String[] comment_contents = null;
						long[] comment_times = null;
						String[] voices = null;
						int comment_ids_loop_count = userNumber;
						// With zero comments the four arrays stay null. The JSON step later checks
						// the same count before touching them, so no null array is ever indexed.
						if (comment_ids_loop_count > 0) {
							int[] comment_user_name_Index = new int[comment_ids_loop_count];
							comment_Users = new String[comment_ids_loop_count];
							// Column names are built by appending the index, as in
							// username_of_comment0 and username_of_comment1. The projection lists
							// only these two, so a stored size of 3 makes the lookup of
							// username_of_comment2 throw, and the inner catch ends the read with
							// the rows already collected.
							for (int i = 0; i < user_name_loop_count; i++) {
								comment_user_name_Index[i] = cursor
										.getColumnIndexOrThrow("username_of_comment"
												+ i);
							}

							for (int i = 0; i < user_name_loop_count; i++) {
								String image_ids_string = cursor
										.getString(comment_user_name_Index[i]);
								comment_Users[i] = image_ids_string;
							}
							// Content
							int[] comment_user_content_Index = new int[comment_ids_loop_count];
							comment_contents = new String[comment_ids_loop_count];
							for (int i = 0; i < user_names_loop_count; i++) {

								comment_user_content_Index[i] = cursor
										.getColumnIndexOrThrow(
												"content_of_comment"
														+ i);
							}

							for (int i = 0; i < user_names_loop_count; i++) {
								String user_names_string = cursor
										.getString(comment_user_content_Index[i]);
								comment_contents[i] = user_names_string;
							}

							int[] comment_user_timestamp_Index = new int[comment_ids_loop_count];
							comment_times = new long[comment_ids_loop_count];
							for (int i = 0; i < timestamps_loop_count; i++) {
								comment_user_timestamp_Index[i] = cursor
										.getColumnIndexOrThrow("time_of_comment"
												+ i);
							}

							for (int i = 0; i < timestamps_loop_count; i++) {
								long timestamps_string = cursor
										.getLong(comment_user_timestamp_Index[i]);
								comment_times[i] = timestamps_string;
							}
							//for voice comment
							int[] voice_ids_loop_index =new int[comment_ids_loop_count];
							voices =new String[comment_ids_loop_count];
							// Each voice column holds either the comma-joined string written by
							// saveNewsfeed or updateNewsfeedComments, or nothing. Decoding is
							// deferred to parseVoiceString when the JSON is built.
							for (int i = 0; i < voice_ids_loop_index.length; i++) {
								voice_ids_loop_index[i]=cursor.getColumnIndexOrThrow("voice_of_comment"+i);
							}
							for (int i = 0; i < voices.length; i++) {
								String voice=cursor.getString(voice_ids_loop_index[i]);
								voices[i] =voice;
							}
							
						}

						// imageurl
						int table_images_urls_size = cursor
								.getInt(tempUrlSizeIndex);
						// Caps the slot count at the nine numbered columns: a stored size of 12
						// reads slots 0 to 8, and a size of 3 reads slots 0 to 2. A negative size
						// would make the array allocation throw, which ends the read in the inner
						// catch.
						int image_ids_loop_count = table_images_urls_size >= 9 ? 9
								: table_images_urls_size;
						// 1.get the index in the database
						int[] image_ids_Index = new int[image_ids_loop_count];
						for (int i = 0; i < image_ids_Index.length; i++) {
							image_ids_Index[i] = cursor
									.getColumnIndexOrThrow("url_of_attachement"
											+ i);
						}
						// 2.get the value in the database
						String[] image_ids = new String[image_ids_loop_count];
						for (int i = 0; i < image_ids.length; i++) {
							String image_ids_string = cursor
									.getString(image_ids_Index[i]);
							image_ids[i] = image_ids_string;
						}

						// Each attachment field is clamped from its own size column, so main_urls
						// can end up shorter or longer than image_ids if the sizes were saved from
						// arrays of different lengths.
						int table_main_url_size = cursor
								.getInt(tempMainurlSizeIndex);
						int loop_count_of_main_url = table_main_url_size >= 9 ? 9
								: table_main_url_size;
						int[] main_url_indexs = new int[loop_count_of_main_url];
						for (int i = 0; i < main_url_indexs.length; i++) {
							main_url_indexs[i] = cursor
									.getColumnIndexOrThrow("mainurl_of_attachement"
											+ i);
						}
						String[] main_urls = new String[loop_count_of_main_url];
						for (int i = 0; i < main_urls.length; i++) {
							String mainUrl = cursor
									.getString(main_url_indexs[i]);
							main_urls[i] = mainUrl;
						}

						// large url
						int table_largeurl_size = cursor
								.getInt(tempLargeurlSizeIndex);
						int loop_count_of_largeurl = table_largeurl_size >= 9 ? 9
								: table_largeurl_size;
						int[] largeurl_indexs = new int[loop_count_of_largeurl];
						for (int i = 0; i < largeurl_indexs.length; i++) {
							largeurl_indexs[i] = cursor
									.getColumnIndexOrThrow("largeurl_of_attachement"
											+ i);
						}
						String[] largeurls = new String[loop_count_of_largeurl];
						for (int i = 0; i < largeurls.length; i++) {
							String largeUrl = cursor
									.getString(largeurl_indexs[i]);
							largeurls[i] = largeUrl;
						}
						// types
						int table_type_size = cursor.getInt(tempTypeSizeIndex);
						int loop_count_of_typeurl = table_type_size >= 9 ? 9
								: table_type_size;
						int[] typeurl_indexs = new int[loop_count_of_typeurl];
						for (int i = 0; i < typeurl_indexs.length; i++) {
							typeurl_indexs[i] = cursor
									.getColumnIndexOrThrow("type_of_attachement"
											+ i);
						}
						String[] typeurls = new String[loop_count_of_typeurl];
						for (int i = 0; i < typeurls.length; i++) {
							String typeUrl = cursor
									.getString(typeurl_indexs[i]);
							typeurls[i] = typeUrl;
						}

						// src
						int table_src_size = cursor.getInt(tempSrcSizeIndex);
						int loop_count_of_srcurl = table_src_size >= 9 ? 9
								: table_src_size;
						int[] srcurl_indexs = new int[loop_count_of_srcurl];
						for (int i = 0; i < srcurl_indexs.length; i++) {
							srcurl_indexs[i] = cursor
									.getColumnIndexOrThrow("src_of_attachement"
											+ i);
						}
						String[] srcurls = new String[loop_count_of_srcurl];
						for (int i = 0; i < srcurls.length; i++) {
							String srcUrl = cursor
									.getString(srcurl_indexs[i]);
							srcurls[i] = srcUrl;
						}

						// digest
						int table_digest_size = cursor
								.getInt(tempDigestSizeIndex);
						int loop_count_of_digest = table_digest_size >= 9 ? 9
								: table_digest_size;
						int[] digest_indexs = new int[loop_count_of_digest];
						for (int i = 0; i < digest_indexs.length; i++) {
							digest_indexs[i] = cursor
									.getColumnIndexOrThrow("digest_of_attachement"
											+ i);
						}
						String[] digests = new String[loop_count_of_digest];
						for (int i = 0; i < digests.length; i++) {
							String digest = cursor
									.getString(digest_indexs[i]);
							digests[i] = digest;
						}
						// mediaid
						int table_mediaid_size = cursor
								.getInt(tempMediaIdSizeIndex);
						int loop_count_of_mediaid = table_mediaid_size >= 9 ? 9
								: table_mediaid_size;
						int[] mediaid_indexs = new int[loop_count_of_mediaid];
						for (int i = 0; i < mediaid_indexs.length; i++) {
							mediaid_indexs[i] = cursor
									.getColumnIndexOrThrow("mediaid_of_attachement"
											+ i);
						}
						long[] mediaids = new long[loop_count_of_mediaid];
						for (int i = 0; i < mediaids.length; i++) {
							long mediaId = cursor.getLong(mediaid_indexs[i]);
							mediaids[i] = mediaId;
						}
						// ownerid
						int table_ownerid_size = cursor
								.getInt(tempOwnerIdSizeIndex);
						int loop_count_of_ownerid = table_ownerid_size >= 9 ? 9
								: table_ownerid_size;
						int[] ownerid_indexs = new int[loop_count_of_ownerid];
						for (int i = 0; i < ownerid_indexs.length; i++) {
							ownerid_indexs[i] = cursor
									.getColumnIndexOrThrow("ownerid_of_attachement"
											+ i);
						}
						long[] ownerids = new long[loop_count_of_ownerid];
						for (int i = 0; i < ownerids.length; i++) {
							long ownerId = cursor
									.getLong(ownerid_indexs[i]);
							ownerids[i] = ownerId;
						}
						// is_gif
						int table_is_gif_size = cursor
								.getInt(tempAttachementImageIsGifSizeIndex);
						// Clamps with > 9 rather than the >= 9 used above; both leave 9 at 9, so
						// the result is the same.
						int loop_count_of_is_gif = table_is_gif_size > 9 ? 9
								: table_is_gif_size;
						int[] is_gif_indexs = new int[loop_count_of_is_gif];
						for (int i = 0; i < is_gif_indexs.length; i++) {
							is_gif_indexs[i] = cursor
									.getColumnIndexOrThrow("is_gif_of_attachement"
											+ i);
						}
						int[] is_gifs = new int[loop_count_of_is_gif];
						for (int i = 0; i < is_gifs.length; i++) {
							int isGif = cursor
									.getInt(is_gif_indexs[i]);
							is_gifs[i] = isGif;
						}
						// image_width
						int table_image_width_size = cursor
								.getInt(tempAttachementImageWidthSizeIndex);
						int loop_count_of_image_width = table_image_width_size > 9 ? 9
								: table_image_width_size;
						int[] image_width_indexs = new int[loop_count_of_image_width];
						for (int i = 0; i < image_width_indexs.length; i++) {
							image_width_indexs[i] = cursor
									.getColumnIndexOrThrow("image_width_of_attachement"
											+ i);
						}
						int[] image_width = new int[loop_count_of_image_width];
						for (int i = 0; i < image_width.length; i++) {
							int width = cursor
									.getInt(image_width_indexs[i]);
							image_width[i] = width;
						}
						// image_height
						int table_image_height_size = cursor
								.getInt(tempAttachementImageHeightSizeIndex);
						int loop_count_of_image_height = table_image_height_size > 9 ? 9
								: table_image_height_size;
						int[] image_height_indexs = new int[loop_count_of_image_height];
						for (int i = 0; i < image_height_indexs.length; i++) {
							image_height_indexs[i] = cursor
									.getColumnIndexOrThrow("image_height_of_attachement"
											+ i);
						}
						int[] image_height = new int[loop_count_of_image_height];
						for (int i = 0; i < image_height.length; i++) {
							int height = cursor
									.getInt(image_height_indexs[i]);
							image_height[i] = height;
						}
						
						
						//openshare
						long share_sourceId = cursor.getLong(openShareSourceIndex);
						long from_id = cursor.getLong(fromIdIndex);
						String from_name = cursor.getString(fromNameIndex);
						String share_url = cursor.getString(urlByShreIndex);
						//link url
						String video_url=cursor.getString(videoUrlIndex);
						//link support
						long video_support = cursor.getLong(videoSupportIndex);
						String forward_status=cursor.getString(forward_statusIndex);
						long owner_source_id=cursor.getLong(owner_source_id_Index);
					
						//place
						
						long poi_id=cursor.getLong(poi_idIndex);
						String poi_pid=cursor.getString(poi_pid_Index);
						String poi_name=cursor.getString(poi_name_index);
						String poi_address=cursor.getString(poi_address_index);
						String poi_comment=cursor.getString(poi_comment_Index);
						String poi_url=cursor.getString(poi_url_Index);
						// Read with getLong, so the JSON gets whole-number coordinates whatever
						// the stored values were.
						long poi_longitude=cursor.getLong(poi_longitude_index);
						long poi_latitude=cursor.getLong(poi_latitude_index);
						//about vip
						long vip_level=cursor.getLong(vipLevelIndex);
						String vip_iconurl=cursor.getString(vipIconUrlIndex);
						long photo_count = cursor.getLong(photoCountIndex);
						long album_count=cursor.getLong(albumCountIndex);
						String home_url=cursor.getString(homeUrlIndex);
						int single_image_width=cursor.getInt(single_image_width_Index);
						int single_image_heig=cursor.getInt(single_image_heig_Index);
					
						
						
						//like
						String gid = cursor.getString(gid_Index);
						int like = cursor.getInt(is_Like_Index);
						int likeCount = cursor.getInt(like_Count_Index);
						// Each like group is sized from its own column and is not clamped here.
						// saveNewsfeed caps these sizes at 9, which matches slots 0 to 8 in the
						// projection.
						int like_users_count = cursor.getInt(like_user_name_size_Index);
						String[] like_Users = new String[like_users_count];
						for(int i = 0; i < like_users_count; i++) {
							String user = cursor.getString(cursor.getColumnIndexOrThrow(
									"like_user_name" + i));
							like_Users[i] = user;
						}
						int like_headurls_size = cursor.getInt(like_user_head_url_size_Index);
						String[] like_headurls = new String[like_headurls_size];
						for (int i = 0; i < like_headurls_size; i++) {
							String headurl= cursor.getString(cursor.getColumnIndexOrThrow(
									"like_user_head_url" + i));
							like_headurls[i] = headurl;
						}
						
						int like_ids_size = cursor.getInt(like_user_id_size_Index);
						long[] like_userids = new long[like_ids_size];
						for (int i = 0; i < like_ids_size; i++) {
							long likeuser = cursor.getLong(cursor.getColumnIndexOrThrow("like_user_id" + i));
							like_userids[i] = likeuser;
						}
						int like_timestamp_size = cursor.getInt(like_user_timestamp_size_Index);
						long[] like_timestamps = new long[like_timestamp_size];
						for(int i = 0; i < like_timestamp_size; i++) {
							long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(
									"like_user_timestamp" + i));
							like_timestamps[i] = timestamp;
						}
						
						// The keys below do not all match the column names: actor_id becomes
						// user_id, actor_name becomes user_name, status_cool_emotion becomes
						// big_emoticon, need_sid becomes link_type and is_checked becomes
						// page_checked.
						JsonObject jsonObject = new JsonObject();

						jsonObject.putNumber("id", id);
						jsonObject.putNumber("type", type);
						jsonObject.putNumber("source_id", sourceId);
						jsonObject.putNumber("user_id", actorId);
						jsonObject.put("user_name", actorName);
						jsonObject.put("head_url", headUrl);
						jsonObject.put("head_link", headLink);
						jsonObject.put("prefix", prefix);
						jsonObject.put("title", title);
						jsonObject.put("big_emoticon", status_cool_emotion);
						jsonObject.putNumber("link_type", needSid);
						jsonObject.put("url", url);
						jsonObject.put("description", description);
						jsonObject.putNumber("time", time);
						jsonObject.putNumber("comment_count", comment_count);
						jsonObject.putNumber("share_count", shareCount);
						jsonObject.putNumber("origin_type", originType);
						jsonObject.put("origin_title", originTitle);
						jsonObject.put("origin_img", originImage);
						jsonObject.putNumber("origin_page_id", originPageId);
						jsonObject.put("origin_url", originUrl);
						jsonObject.putNumber("page_checked", isChecked);
						// The six voice columns are grouped under "voice"; rate is emitted as
						// voice_rate and view_count as voice_count, which is the value
						// updateNewsfeedVoicePlayCount writes.
						JsonObject voiceObject = new JsonObject();
						voiceObject.putNumber("voice_id", voiceId);
						voiceObject.put("voice_url", voiceUrl);
						voiceObject.putNumber("voice_length", voiceLength);
						voiceObject.putNumber("voice_size", voiceSize);
						voiceObject.putNumber("voice_rate", rate);
						voiceObject.putNumber("voice_count", viewCount);
						jsonObject.put("voice", voiceObject);
						//image
						jsonObject.put("page_image_url", pageImageUrl);
						 
						// comment

						JsonArray user_array = new JsonArray();
						// comment_list is added only when there is at least one comment, so
						// consumers see the key missing rather than an empty array for a row with
						// no comments.
						if (user_name_loop_count > 0) {
							JsonObject[] users = new JsonObject[user_name_loop_count];
							for (int i = 0; i < users.length; i++) {
								users[i] = new JsonObject();
								users[i].put("user_name",
										comment_Users[i]);
								users[i].put("content",
										comment_contents[i]);
								users[i].putNumber("time",
										comment_times[i]);
								// for voice string
								String JsString=voices[i];
								JsonValue jsonValue=parseVoiceString(JsString);
								users[i].put("voice",jsonValue);

								user_array.add(users[i]);
							}
							jsonObject.put("comment_list", user_array);
						}
						// attachments
						JsonObject[] image_urls = new JsonObject[image_ids_loop_count];
						JsonArray image_array = new JsonArray();
						for (int i = 0; i < image_ids_loop_count; i++) {
							image_urls[i] = new JsonObject();

							image_urls[i].put("url", image_ids[i]);
							image_urls[i].put("main_url",
									main_urls[i]);
							image_urls[i].put("large_url",
									largeurls[i]);
							image_urls[i].put("type",
									typeurls[i]);
							image_urls[i].put("digest",
									digests[i]);
							image_urls[i].put("src",
									srcurls[i]);

							image_urls[i].putNumber("media_id",
									mediaids[i]);
							image_urls[i].putNumber("owner_id",
									ownerids[i]);
							image_urls[i]
									.putNumber("is_gif", is_gifs[i]);
							image_urls[i].putNumber("big_width",
									image_width[i]);
							image_urls[i].putNumber("big_height",
									image_height[i]);

							image_array.add(image_urls[i]);
						}
						// Unlike comment_list, attachement_list is always present, holding an
						// empty array when the URL size is 0.
						jsonObject.put("attachement_list", image_array);

						// openshare
						JsonObject openShareObject = new JsonObject();
						openShareObject.putNumber("source_id", share_sourceId);
						openShareObject.putNumber("owner_id", from_id);
						openShareObject.put("owner_name", from_name);
						openShareObject.put("url", share_url);
						openShareObject.put("video_url", video_url);
						openShareObject.putNumber("video_support", video_support);
						//for image
						openShareObject.put("comment", commentByShare);
						openShareObject.put("forward_comment", forwardComment);
						
						
						jsonObject.put("share", openShareObject);
						
						
						// Group_name
						JsonArray jsonArray=new JsonArray();
						JsonObject groupJsonObject=new JsonObject();
						// share_group holds the JSON text saveNewsfeed built with toJsonString.
						// Parsing it back and casting requires a JSON object; any other value
						// makes the cast throw and ends the read in the inner catch.
						JsonValue groupsJsonValue=JsonParser.parse(group);
						groupJsonObject=(JsonObject)groupsJsonValue;
						jsonArray.add(groupJsonObject);
						jsonObject.put("groups", jsonArray);
						
						//for forward
						JsonObject forwardJsonObject=new JsonObject();
						forwardJsonObject.put("status", forward_status);
						forwardJsonObject.putNumber("source_id", owner_source_id);
						forwardJsonObject.putNumber("owner_id", from_id);
						forwardJsonObject.put("owner_name", from_name);
						forwardJsonObject.put("big_emoticon", forward_status_cool_emotion);
						jsonObject.put("status_forward", forwardJsonObject);
						//for place
						JsonObject poiJsonObject=new JsonObject();
						poiJsonObject.putNumber("id", poi_id);
						poiJsonObject.put("pid", poi_pid);
						poiJsonObject.put("pname", poi_name);
						poiJsonObject.put("address", poi_address);
						poiJsonObject.put("comment", poi_comment);
						poiJsonObject.put("url", poi_url);
						poiJsonObject.putNumber("longitude", poi_longitude);
						poiJsonObject.putNumber("latitude", poi_latitude);
						jsonObject.put("place", poiJsonObject);
						//about vip
						jsonObject.putNumber("vip_level", vip_level);
						jsonObject.put("vip_icon_url", vip_iconurl);
						//about share picture multi
						jsonObject.putNumber("photo_count",photo_count);
						jsonObject.put("user_url", home_url);
						//album
						jsonObject.putNumber("album_count", album_count);
						
						//like
						JsonObject likeObject = new JsonObject();
						likeObject.put("gid", gid);
						likeObject.putNumber("is_like", like);
						likeObject.putNumber("like_count", likeCount);
						// The like-user count is taken from the user-id array, and names, head
						// URLs and timestamps are indexed with the same i, so each of those arrays
						// must be at least as long as the id array.
						JsonObject[] like_user_array = new JsonObject[like_userids.length];
						JsonArray arrayLike = new JsonArray();
						for(int i = 0; i < like_user_array.length; i++) {
							like_user_array[i] = new JsonObject();
							like_user_array[i].put("name", like_Users[i]);
							like_user_array[i].putNumber("uid", like_userids[i]);
							like_user_array[i].put("head_url", like_headurls[i]);
							like_user_array[i].putNumber("time", like_timestamps[i]);
							arrayLike.add(like_user_array[i]);
						}
						likeObject.put("like_user", arrayLike);
						jsonObject.put("like", likeObject);
						// Only fully built objects are added, so a row that throws partway
						// contributes nothing.
						array.add(jsonObject);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returned from inside the try; the finally block still runs first and closes the
				// cursor.
				return array;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Also reached for the empty-cursor case, not only for errors.
		return null;
	}

	/**
	 * Converts each item to one ContentValues and inserts them all with a single bulkInsert. It
	 * only inserts; nothing here removes earlier rows, so saving the same items twice without
	 * clearNewsfeed adds them again. Exceptions from item getters or short arrays are not caught,
	 * so one bad item aborts the whole batch before anything is inserted.
	 */
	public void saveNewsfeed(List<NewsfeedItem> newsfeedItem,
			Context context, String feedTypes, boolean flag) {
		// A null list does nothing. An empty list, or one where every item is skipped, still
		// reaches bulkInsert with a zero-length array.
		if (newsfeedItem != null) {
			ContentResolver contentResolver = context
					.getContentResolver();

			Vector<ContentValues> vector = new Vector<ContentValues>();
			for (NewsfeedItem item : newsfeedItem) {
				// Items whose getType() is one of these five values are left out of the
				// cache entirely. For every other item, that same value is what gets stored in the
				// type column below.
				if (item.getType() == 1209
						|| item.getType() == 1213
						|| item.getType() == 1215
						|| item.getType() == 8197
						|| item.getType() == 1221) {

				} else {

					// A fresh ContentValues per item, so columns an item does not set stay absent
					// from its row rather than carrying over from the previous item.
					ContentValues cv = new ContentValues();

					// Ties the row to Variables.userId so clearNewsfeed and the
					// three-argument getNewsfeed find it.
					cv.put("current_uid",
							Variables.userId);
					// ContentValues keeps one value per key, so the later put of "url" from
					// getPendingExtra replaces this one and getTitle never reaches the url column.
					cv.put("url", item.getTitle());
					// The id column, which clearNewsfeedOne and both update methods match against,
					// is filled from getTime.
					cv.put("id", item.getTime());
					cv.put("type", item
									.getType());
					cv
							.put("source_id",
									item.getSourceId());
					cv.put("actor_id", item.getActorId());
					cv.put("actor_name",item.getActorName());
					cv.put("head_url", item.getTitle());
					cv.put("head_link",item.getShareUrl());
					cv.put("prefix", item.getPrefix());
					cv.put("title", item.getPendingImage());
					cv.put("status_cool_emotion",
							item.getPendingLink());
					cv.put("forward_status_cool_emotion",
							item.getPendingSource());

					/*
					 * 中间插入Group_name内容
					 */
					JsonObject object=new JsonObject();
					object.putNumber("id", item.getPublishTime());
					object.put("name", item.getShareTitle());
					object.put("image", item.getShareText());
					object.putNumber("members", item.getShareTime());
					object.putNumber("max_member", item.getShareId());
					object.put("summary", item.getActionUrl());
					cv.put("share_group",object.toJsonString());

					cv.put("need_sid",
							item.getTimestamp());
					cv.put("url", item.getPendingExtra());
					cv.put("description",
							item.getPendingSummary());
					cv.put("time", item.getPendingTime());
					cv.put("comment_count",
							item.getCommentCount());
					cv.put("share_count",
							item.getDisplayCount());
					cv.put("origin_type", item.getOriginType());
					cv
							.put("origin_title",
									item.getOriginTitle());
					cv.put("origin_image",item.getOriginImage());
					cv
							.put("origin_page_id",
									item.getOriginPageId());
					// origin_url is filled from getUserName; getNewsfeed returns it under the key
					// origin_url.
					cv.put("origin_url", item.getUserName());
					cv
							.put("is_checked",
									item.getPageChecked());

					cv
							.put("voice_id",
									item.getVoiceId());
					cv.put("voice_url",item.getVoiceUrl());
					cv
							.put("voice_length",
									item.getVoiceLength());
					cv
							.put("voice_size",
									item.getVoiceSize());
					cv
							.put("rate", item
									.getVoiceRate());
					cv
							.put("view_count", item
									.getVoiceCount());

					cv.put("page_image_url",item.getPageImageUrl());
					cv.put("comment_by_share",item.getShareComment());
					//for forward comment 
					cv.put("forward_comment",item.getForwardComment());
					
					//VIP
					cv.put("vip_level",item.getCreateTime());
					cv.put("vip_icon_url", item.getVipIconUrl());
					//for photo multi
					cv.put("photo_count", item.getPhotoCount());
					cv.put("actor_url", item.getActorUrl());
					//album
					cv.put("album_count", item.getAlbumCount());
				
					//init the comment array 
					if (item.getImageNames() != null) {
						// The comment count comes from getImageNames alone. getImageTags,
						// getImageLongs and getAudioModels are indexed with the same bound and
						// must each be non-null and at least that long. The count is not capped
						// here, unlike the attachment and like groups.
						int comment_count = item.getImageNames().length;
						cv.put("username_of_comment_size",
								comment_count);
						// username
						for (int i = 0; i < comment_count; i++) {
							cv
									.put("username_of_comment"
											+ i, item.getImageNames()[i]);
						}
						// Content
						for (int i = 0; i < comment_count; i++) {
							cv
									.put("content_of_comment"
											+ i, item.getImageTags()[i]);
						}
						// timestamp
						for (int i = 0; i < comment_count; i++) {
							cv.put("time_of_comment" + i, item
									.getImageLongs()[i]);
						}
					//for add voice comments
						AudioModel[] audioModels=item.getAudioModels();
						// A null AudioModel leaves its voice_of_comment column unset. getNewsfeed
						// then reads null, and parseVoiceString turns that into a null voice.
						for (int i = 0; i < comment_count; i++) {
							AudioModel audioModel=audioModels[i];
							if (audioModel!=null) {
								long voice_id=audioModel.getVoiceId();
								String voice_url=audioModel.getVoiceUrl();
								int voice_length=audioModel.getVoiceLength();
								int voice_size=audioModel.getVoiceSize();
								int voice_rate=audioModel.getVoiceRate();
								int voice_count=audioModel.getVoiceCount();
								// Six fields in a fixed order that parseVoiceString splits on
								// commas: id 42, url v.amr, length 10, size 2048, rate 8, count 3
								// gives "42,v.amr,10,2048,8,3". A null URL is concatenated as the
								// text null.
								String voice_string=voice_id+","+voice_url+","+voice_length+","+voice_size+","+voice_rate+","+voice_count;
								cv.put("voice_of_comment"+i, voice_string);
							}
						}

					}
					// for url
					if (item.getTagNames() != null) {
						// imageurl
						cv.put("url_of_attachement_size",
								item.getTagNames().length);
						// The size column above stores the full array length while slots are
						// written only up to 9. With 12 URLs the size is stored as 12, slots 0 to
						// 8 are filled, and the reader clamps 12 back to 9.
						int loop_count1 = item.getTagNames().length;
						if (loop_count1 >=9) {
							loop_count1=9;
						}
						for (int i = 0; i < loop_count1; i++) {
							cv.put("url_of_attachement" + i,
									item.getTagNames()[i]);
						}

					}
					// for main url
					if (item.getTagIds() != null) {
						// Same pattern as the URL group: the unclamped length goes into the size
						// column and at most nine slots are written. The first eight attachment
						// groups all follow it.
						cv.put("mainurl_of_attachement_size",
								item.getTagIds().length);
						int loop_count2 = item.getTagIds().length;
						if ( loop_count2>=9) {
							loop_count2=9;
						}
						for (int i = 0; i < loop_count2; i++) {
							cv.put(
									"mainurl_of_attachement" + i,
									item.getTagIds()[i]);
						}

					}
					
					// for large url
					if (item.getTagUrls() != null) {
						cv.put(
								"largeurl_of_attachement_size",
								item.getTagUrls().length);
						int loop_count3 = item.getTagUrls().length;
						if (loop_count3>=9) {
							loop_count3=9;
						}
						for (int i = 0; i < loop_count3; i++) {
							cv
									.put(
											"largeurl_of_attachement"
													+ i, item.getTagUrls()[i]);
						}

					}
					// for type
					if (item.getTagLabels() != null) {
						cv.put(
								"type_of_attachement_size",
								item.getTagLabels().length);
						int loop_count4 = item.getTagLabels().length;
						if (loop_count4>=9) {
							loop_count4=9;
						}
						for (int i = 0; i < loop_count4; i++) {
							cv
									.put("type_of_attachement"
											+ i, item.getTagLabels()[i]);
						}

					}
					// for src
					if (item.getAttachmentNames() != null) {
						cv.put(
								"src_of_attachement_size",
								item.getAttachmentNames().length);
						int loop_count5 = item.getAttachmentNames().length;
						if (loop_count5>=9) {
							loop_count5=9;
						}
						for (int i = 0; i < loop_count5; i++) {
							cv
									.put(
											"src_of_attachement" + i,
											item.getAttachmentNames()[i]);
						}

					}
					// for digest
					if (item.getImageUrls() != null) {
						cv.put(
								"digest_of_attachement_size",
								item.getImageUrls().length);
						int loop_count6 = item.getImageUrls().length;
						if (loop_count6 >=9) {
							loop_count6=9;
						}
						for (int i = 0; i < loop_count6; i++) {
							cv
									.put(
											"digest_of_attachement" + i,
											item.getImageUrls()[i]);
						}

					}

					// for media id
					if (item.getThumbnailIds() != null) {
						cv.put(
								"mediaid_of_attachement_size",
								item.getThumbnailIds().length);
						int loop_count7 = item.getThumbnailIds().length;
						
						if (loop_count7>=9) {
							loop_count7=9;
						}
						for (int i = 0; i < loop_count7; i++) {
							cv
									.put(
											"mediaid_of_attachement"
													+ i,
											item.getThumbnailIds()[i]);
						}

					}
					// for owner id
					if (item.getAttachmentSizes() != null) {
						cv.put(
								"ownerid_of_attachement_size",
								item.getAttachmentSizes().length);
						int loop_count8 = item.getAttachmentSizes().length;
						if (loop_count8 >=9) {
							loop_count8=9;
						}
						for (int i = 0; i < loop_count8; i++) {
							cv
									.put(
											"ownerid_of_attachement"
													+ i, item
													.getAttachmentSizes()[i]);
						}

					}
					// for is_gif
					if (item.getPictureSizes() != null) {
						// For is_gif, width and height the count is clamped before it is stored,
						// so the size column never exceeds 9 for these three groups.
						int loop_count9 = item.getPictureSizes().length;
						if (loop_count9 > 9) {
							loop_count9 = 9;
						}
						cv.put(
								"is_gif_of_attachement_size",
								loop_count9);
						for (int i = 0; i < loop_count9; i++) {
							cv
									.put("is_gif_of_attachement"
											+ i, item.getPictureSizes()[i]);
						}
					}
					// for image width
					if (item.getImageWidths() != null) {
						int loop_count10 = item.getImageWidths().length;
						if (loop_count10 > 9) {
							loop_count10 = 9;
						}
						cv.put(
								"image_width_of_attachement_size",
								loop_count10);
						for (int i = 0; i < loop_count10; i++) {
							cv.put(
									"image_width_of_attachement"
											+ i, item.getImageWidths()[i]);
						}
					}
					// for image height
					if (item.getImageHeights() != null) {
						int loop_count11 = item.getImageHeights().length;
						if (loop_count11 > 9) {
							loop_count11 = 9;
						}
						cv
								.put(
										"image_height_of_attachement_size",
										loop_count11);
						for (int i = 0; i < loop_count11; i++) {
							cv
									.put(
											"image_height_of_attachement"
													+ i, item.getImageHeights()[i]);
						}
					}
					// single image size
					cv.put("single_image_width", item.getSingleImageWidth());
					cv.put("single_image_height", item.getSingleImageHeight());
					
					//like
					cv.put("like_gid", item.getLikeGid());
					// The boolean is stored as 1 or 0 because the reader fetches is_like with
					// getInt.
					cv.put("is_like", item.isExpanded() ? 1 : 0);
					cv.put("like_count", item.getLikeCount());
                    // All four like groups clamp to 9 before storing the size, matching the
                    // like_user slots 0 to 8 that getNewsfeed's projection lists.
                    if(item.getTagTexts() != null) {
                    	int like_count_name = item.getTagTexts().length;
                    	if(like_count_name > 9) {
                    		like_count_name = 9;
                    	}
                    	cv.put("like_user_name_size", like_count_name);
                        for(int i = 0; i < like_count_name; i++) {
                        	cv.put("like_user_name" + i, item.getTagTexts()[i]);
                        }
                    }
                    if (item.getTagLongIds() != null) {
						int like_user_name = item.getTagLongIds().length;
						if(like_user_name > 9) {
							like_user_name = 9;
						}
						cv.put("like_user_id_size", like_user_name);
						for(int i = 0; i < like_user_name; i++) {
							cv.put("like_user_id" + i, item.getTagLongIds()[i]);
						}
					}
                    
                    if(item.getLabelTexts() != null) {
                    	int like_user_name = item.getLabelTexts().length;
						if(like_user_name > 9) {
							like_user_name = 9;
						}
						cv.put("like_user_head_url_size", like_user_name);
						for(int i = 0; i < like_user_name; i++) {
							cv.put("like_user_head_url" + i, item.getLabelTexts()[i]);
						}
                    }
                    
                    if(item.getLabelLongIds() != null) {
                    	int like_user_name = item.getLabelLongIds().length;
						if(like_user_name > 9) {
							like_user_name = 9;
						}
                    	cv.put("like_user_timestamp_size", like_user_name);
                        for(int i= 0; i < like_user_name; i++) {
                        	cv.put("like_user_timestamp" + i, item.getLabelLongIds()[i]);
                        }
                    }

					//openshare
					cv.put("sourceid_by_share", item.getLastSeen());
					// from_id and from_name feed both the share object and the forward object on
					// read, so they describe a single owner for both.
					cv.put("from_id", item.getModifyTime());
					cv.put("from_name", item.getModifyName());
					cv.put("url_by_share", item.getCommentText());
					//for video url
					cv.put("video_url", item.getVideoUrl());
				    //for embedable
					cv.put("vide_support", item.getVideoSupport());
					//forward
					cv.put("forward_status", item.getForwardStatus());
					// owner_source_id, filled from getEndOffset, comes back as the forward
					// object's source_id.
					cv.put("owner_source_id", item.getEndOffset());
					//for place
					cv.put("id_by_poi", item.getPoiId());
					cv.put("pid_by_poi", item.getPoiPid());
					cv.put("name_by_poi", item.getPoiName());
					cv.put("address_by_poi", item.getPoiAddress());
					cv.put("comment_by_poi", item.getPoiComment());
					cv.put("url_by_poi", item.getPoiUrl());
					// Longitude and latitude go in as whatever type the getters return, but the
					// reader fetches them with getLong.
					cv.put("long_itude", item.getLongitude());
					cv.put("lat_itude", item.getLatitude());

					// Only items that passed the type filter reach the vector, so the insert count
					// can be smaller than the list size.
					vector.addElement(cv);
				}
			}
			// bulkInsert takes an array, so the vector is copied into one sized exactly to the
			// number of collected rows.
			int count = vector.size();
			ContentValues[] cvArray = new ContentValues[count];
			vector.copyInto(cvArray);
			Uri content_Uri = getContent_Uri(feedTypes,flag);
			// Written to the URI for the same feedTypes and flag that the read path resolves, so a
			// later getNewsfeed with the same arguments finds these rows.
			contentResolver.bulkInsert(content_Uri, cvArray);
		}
	}

	/**
	 * Rewrites the stored comment preview, the voice slots and both counts of every row whose id
	 * equals newsfeedId. Unlike saveNewsfeed, only comment slots 0 and 1 are written, while the
	 * stored size is the full array length.
	 */
	public void updateNewsfeedComments(Context context, String feedTypes, boolean flag,
			long newsfeedId, String[] user_names, String[] contents,
			long[] times,long comment_count, AudioModel[] audioModels, long shareCount) {

		ContentValues cv = new ContentValues();
		// No current_uid condition, so a row with this id saved under another user is updated too.
		String where = " id =? ";
		String[] selection = { String.valueOf(newsfeedId) };

		// All three arrays must be non-null for any comment column to change. Each must have at
		// least one element, since index 0 is read unconditionally; an empty user_names throws
		// ArrayIndexOutOfBoundsException.
		if (user_names != null && contents != null && times != null) {
			// username
			// Content
			// timestamp
			cv
					.put("username_of_comment0",
							user_names[0]);

			cv.put("content_of_comment0", contents[0]);

			cv.put("time_of_comment0", times[0]);
			// The second slot depends only on user_names being longer than 1, so contents and
			// times must also have a second element in that case.
			if (user_names.length > 1) {

				cv
						.put("username_of_comment1",
								user_names[1]);

				cv.put("content_of_comment1", contents[1]);

				cv.put("time_of_comment1", times[1]);
			}
			// Stores the full length, for example 5 for five names. getNewsfeed then looks up
			// username_of_comment2, which is not in its projection, so that row ends the read.
			cv.put("username_of_comment_size",user_names.length);

		}
		//update voice comment
		if (audioModels!=null && audioModels.length>0) {
			// Writes one voice column per array index, including index 2 and beyond if the array
			// is longer than the two comment slots above.
			for (int i = 0; i < audioModels.length; i++) {
				StringBuilder builder=new StringBuilder("");
				// A null model leaves the builder empty, and the empty string stored for it reads
				// back as a null voice through parseVoiceString.
				if (audioModels[i]!=null) {
					AudioModel model=audioModels[i];
					builder.append(model.getVoiceId()); builder.append(",");
					builder.append(model.getVoiceUrl()); builder.append(",");
					builder.append(model.getVoiceLength()); builder.append(",");
					builder.append(model.getVoiceSize()); builder.append(",");
					builder.append(model.getVoiceRate()); builder.append(",");
					builder.append(model.getVoiceCount());
				}
				String add=builder.toString();
				// The field order matches saveNewsfeed's voice string, so parseVoiceString decodes
				// both writers the same way.
				cv.put("voice_of_comment"+i, add);
			}
			
		}
		// update details count
		cv.put("comment_count", comment_count);
		// comment_count and share_count are written on every call, even when the comment arrays
		// are null and no other column changes.
		cv.put("share_count", shareCount);

		// The same URI rules as saveNewsfeed, so feedTypes and flag must match the ones used when
		// the row was stored.
		Uri content_Uri = getContent_Uri(feedTypes, flag);
		context.getContentResolver().update(content_Uri,
				cv, where, selection);

	}

	/**
	 * Updates the voice play count of a newsfeed item.
	 */
	public void updateNewsfeedVoicePlayCount(Context context, String changeType,
			boolean flag, long newsfeedId, int voicePlayCount) {
		String message = "dev, @updateNewsfeedVoicePlayCount, voicePlayCount=" + voicePlayCount;
		ContentValues cv = new ContentValues();

		// view_count is the column getNewsfeed exposes as voice.voice_count.
		cv.put("view_count",voicePlayCount);

		String where = " id =? ";
		String[] selection = { String.valueOf(newsfeedId) };
		// changeType plays the role of feedTypes and is matched by the same exact-string rules.
		Uri content_Uri = getContent_Uri(changeType, flag);
		context.getContentResolver().update(content_Uri,
				cv, where, selection);

	}
	/**
	 * Decodes the comma-joined voice text into a JsonObject with voice_id, voice_url,
	 * voice_length, voice_size, voice_rate and voice_count, or returns null. Any parse failure
	 * propagates to getNewsfeed's inner catch.
	 */
	private JsonValue parseVoiceString(String voiceString){

		String[] voiceStrings=null;
		JsonObject jsonObject=null;
		// Null and the empty string both count as empty here and give null, which covers both an
		// unset column and the empty string updateNewsfeedComments writes for a null model.
		if (!TextUtils.isEmpty(voiceString)) {

			// A URL that itself contains a comma splits into extra parts, shifting every later
			// field by one position.
			voiceStrings=voiceString.split(",");
			// Java assert statements run only when assertions are enabled for the runtime. When
			// they are off, fewer than six parts makes the index reads below throw, and extra
			// parts go unnoticed.
			assert(voiceStrings.length==6);
			jsonObject=new JsonObject();
			// Long.valueOf throws NumberFormatException for a field that is not a whole number;
			// the URL field is stored as text and is not parsed.
			jsonObject.putNumber("voice_id",Long.valueOf(voiceStrings[0]));
			jsonObject.put("voice_url",voiceStrings[1]);
			jsonObject.putNumber("voice_length",Long.valueOf(voiceStrings[2]));
			jsonObject.putNumber("voice_size", Long.valueOf(voiceStrings[3]));
			jsonObject.putNumber("voice_rate", Long.valueOf(voiceStrings[4]));
			jsonObject.putNumber("voice_count", Long.valueOf(voiceStrings[5]));
		}
	
		// Null unless the string was non-empty and every field parsed.
		return jsonObject;
		
	}
}
