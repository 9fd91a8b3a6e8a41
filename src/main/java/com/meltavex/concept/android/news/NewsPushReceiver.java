/*
 * Handles a broadcast that carries a JSON news push by clearing its notifications and opening the
 * screen that matches its numeric type. onReceive takes the "data" string extra, parses it and
 * passes the resulting object to dispatchNewsPush. That method reads the first news id and the
 * owner, source and title fields, then sends a cancel broadcast for the pushed item. For every
 * type but 256 and 581 it also cancels the other unread items from the same source, marks them
 * read on a background thread and schedules a refresh. A switch on the type then fills a Bundle
 * and hands a fragment class to DesktopActivityManager; unmatched types open nothing.
 */
package com.meltavex.concept.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.concept.android.blog.BlogCommentFragment;
import com.meltavex.concept.android.comment.AlbumCommentModel;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.comment.CheckInCommentModel;
import com.meltavex.concept.android.comment.GroupFeedCommentFragment;
import com.meltavex.concept.android.comment.PhotoCommentModel;
import com.meltavex.concept.android.comment.PhotoGroupFeedCommentFragment;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.comment.ShareGroupCommentFragment;
import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.comment.VoiceStatusCommentModel;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsDAO;
import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.friends.NewFriendsFragment;
import com.meltavex.concept.android.lbs.CheckInCommentFragment;
import com.meltavex.concept.android.lbs.EvaluationCommentFragment;
import com.meltavex.concept.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.concept.android.photo.AlbumCommentFragment;
import com.meltavex.concept.android.photo.PhotoCommentFragment;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.VoiceStatusCommentFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.video.VideoShareCommentFragment;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;

import java.util.Vector;

public class NewsPushReceiver extends BroadcastReceiver {

	/**
	 * Tag passed to Methods.trace when the id list is logged.
	 */
	private static final String LOG_TAG = "NewsPushReceiverLog";

	private static String lastPayload;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The push body arrives as a JSON string under the "data" extra, and a broadcast without
		// it is ignored.
		String payload = intent.getStringExtra("data");
		if (payload == null) {
			return;
		}

		// Any parse result that is not a JsonObject, such as a top-level array, ends handling
		// without further effect.
		Object parsed = JsonParser.parse(payload);
		if (!(parsed instanceof JsonObject)) {
			return;
		}
		final JsonObject obj = (JsonObject) parsed;
		String str = "onReceive newsItem = " + obj.toJsonString();
		dispatchNewsPush(context, obj);
	}

	/**
	 * Every field is read once from obj up front, and the switch below uses only these locals, so
	 * its branches never read the JSON again.
	 */
	private void dispatchNewsPush(final Context context, final JsonObject obj) {
		// The "id" entry must be a JSON array, and only its first element is used as the news id;
		// a missing array drops the push.
		JsonArray list = obj.getJsonArray("id");
		if (list == null) {
			return;
		}
		Methods.trace(LOG_TAG, "newsIdList : " + list.toJsonString());

		Object firstId;
		// If reading the first element throws IndexOutOfBoundsException, as an empty list would,
		// the push is dropped instead of crashing the receiver.
		try {
			firstId = list.get(0);
		} catch (IndexOutOfBoundsException e) {
			return;
		}
		if (!(firstId instanceof JsonNum)) {
			return;
		}
		// The id is taken from the JsonNum's text, so a number whose text is "42" becomes 42L.
		long newsId = Long.parseLong(((JsonNum) firstId).toString());
		// The type is narrowed to int for the switch; all the case values, up to 400701, fit in an
		// int.
		final int type = (int) obj.getLong("type");
		final long ownerId = obj.getLong("owner_id");
		final String title = obj.getString("title");
		final long sourceId = obj.getLong("source_id");
		final String userName = obj.getString("owner_name");
		// Optional fields fall back to "" or 0 when absent, so later branches can use them without
		// null checks; an absent source_type makes the 1031/1032 branch open nothing.
		final String sourceType = obj.containsKey("source_type") ? obj
				.getString("source_type") : "";
		final long album_id = obj.containsKey("album_id") ? obj
				.getLong("album_id") : 0;
		final long group_id = obj.containsKey("group_id") ? obj
				.getLong("group_id") : 0;

		// The pushed item's own notification is cancelled for every type, before the new-friend
		// filter below.
		MessageFragment.sendCancelBroadcast(context, newsId, type);

		// Types 256 and 581 are the new-friend pushes and skip parsing, the read marking, the
		// unread cleanup and the refresh.
		if (type != 256 && type != 581) {
			final NewsItem newsItem = NewsFactory.parseNewsItem(obj);

			newsItem.clearLatest();

			// The thread is only built here and started after the unread lookup, so the lookup
			// still finds the items that this thread marks read.
			Thread markReadThread = new Thread(new Runnable() {
				public void run() {
					// 写数据库，假如cell存在，update has_read = 1
					try {
						((NewsDAO) DAOFactory.getInstance().getDAO(
								DAOFactory.DAOTYPE.NEWS)).setHasReadBySourceId(
								context, sourceId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// A failed query leaves unReadNews null, which skips the cancel loop while the read
			// marking and refresh still run.
			Vector<NewsItem> unReadNews = null;
			try {
				unReadNews = ((NewsDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWS)).getUnreadNewsBySourceId(
						context, sourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (unReadNews != null && unReadNews.size() > 0) {
				for (int i = 0; i < unReadNews.size(); i++) {
					NewsItem n = unReadNews.get(i);
					// Each unread item from the same source is cancelled with its own id and type,
					// not those of the incoming push.
					MessageFragment.sendCancelBroadcast(context, n.getId(), n.getType());
				}

			}

			// Started only after the lookup above; starting earlier could mark rows read before
			// the query runs, so their notifications would never be cancelled.
			markReadThread.start();

			// Refreshes once for this source and type.
			LocalMessageHelper.scheduleRefresh(sourceId, type);

		}

		// Several push types share each branch, and each branch picks the fragment class and the
		// bundle keys that fragment reads.
		switch (type) {

		// 状态评论
		case 16:
		case 142:
		case 173:
		case 175:
		case 196:
		case 300006:
		case 400701:
			// The bundle is declared in this first branch; a switch is one scope, so later
			// branches only reassign it.
			Bundle bundle = new Bundle();
			bundle.putString("user_name", userName);
			bundle.putLong("uid", ownerId);
			bundle.putLong("status_id", sourceId);
			bundle.putString("title", title);
			// Status comment screens opened from a push also get with_status set to 1.
			bundle.putInt("with_status", 1);
			bundle.putInt("fromType",
					StatusCommentModel.FROM_TYPE);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					StatusCommentFragment.class, bundle, null);
			break;

		// 日志评论
		case 17:
		case 27:
		case 172:
		case 300003:
			bundle = new Bundle();
			bundle.putString("user_name", userName);
			bundle.putLong("uid", ownerId);
			bundle.putLong("bid", sourceId);
			bundle.putString("title", title);
			bundle.putInt("fromType",
					BlogCommentModel.FROM_TYPE);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					BlogCommentFragment.class, bundle, null);
			break;

		// 照片评论
		case 18:
		case 28:
		case 170:
		case 197:
		case 300002:
			// Photo comments pass no title, only the owner and the photo id.
			bundle = new Bundle();
			bundle.putString("user_name", userName);
			bundle.putLong("uid", ownerId);
			bundle.putLong("photo_id", sourceId);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					PhotoCommentFragment.class, bundle, null);
			break;

		// 相册评论
		case 19:
		case 171:
		case 300001:
			bundle = new Bundle();
			bundle.putString("user_name", userName);
			bundle.putLong("uid", ownerId);
			bundle.putLong("aid", sourceId);
			// For album comments the push title is passed as the album name, and from_message
			// marks the message origin.
			bundle.putString("album_name", title);
			bundle.putBoolean("from_message", true);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					AlbumCommentFragment.class, bundle, null);
			break;

		// Check-in comments open with the TYPE_PHOTO from-type.
		case 129:
		case 216:
			bundle = new Bundle();
			bundle.putLong("ownerId", ownerId);
			bundle.putLong("sourceId", sourceId);
			bundle.putString("userName", userName);
			bundle.putString("poiName", title);
			bundle.putInt("fromType",
					CheckInCommentModel.TYPE_PHOTO);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					CheckInCommentFragment.class, bundle, null);
			break;

		// LBS evaluation comments use the same keys as check-ins but a different fragment and the
		// TYPE_IMAGE from-type.
		case 166: // LBS评论
		case 217: // LBS评论回复
			bundle = new Bundle();
			bundle.putLong("ownerId", ownerId);
			bundle.putLong("sourceId", sourceId);
			bundle.putString("userName", userName);
			bundle.putString("poiName", title);
			bundle.putInt("fromType",
					EvaluationCommentModel.TYPE_IMAGE);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					EvaluationCommentFragment.class, bundle, null);
			break;

		// These types open no bundle-driven screen and only show the LBS message view.
		case 661:
		case 663:
			DesktopActivityManager.getInstance().showLbsMessage(context);
			break;

		// 新朋友通知
		case 256:
		case 581:
			bundle = new Bundle();
			bundle.putInt("the_selected_tab", 1);
			// New-friend pushes start a desktop fragment on tab 1 instead of adding a second
			// fragment.
			DesktopActivityManager.getInstance().startFragmentInDesktop(context,
					NewFriendsFragment.class, bundle, null, 1);
			break;

		// 录音相关评论
		case 501:
		case 502:
			bundle = new Bundle();
			// The source id is stored under both source_id and voice_id.
			bundle.putLong("source_id", sourceId);
			bundle.putString("user_name", userName);
			bundle.putInt("fromType",
					VoiceStatusCommentModel.FROM_TYPE);
			bundle.putLong("uid", ownerId);
			bundle.putLong("voice_id", sourceId);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					VoiceStatusCommentFragment.class, bundle, null);
			break;

		case 1031:
		case 1032:
			// Only the three sourceType values below open a screen; an empty or other value leaves
			// this case without effect.
			if (!TextUtils.isEmpty(sourceType)) {
				if (sourceType.equals("doing")) {
					// A status model is built from defaults plus the owner and source ids, and the
					// group feed screen is launched from VarComponent's activity instead of the
					// receiver context.
					StatusCommentModel comment = new StatusCommentModel("", "",
							0, false, null, 0L,
							0, 0, 0,
							"", "", "", "", "", "",
							ownerId, ownerId, sourceId, 0L, 0L, 0L, 0,
							StatusCommentModel.FROM_TYPE,
							1620, "", "");

					GroupFeedCommentFragment.launch(VarComponent.getActivity(), comment,
							group_id);
				} else if (sourceType.equals("multiPhoto")) {
					// Multi-photo group posts carry the title and album_id in an album model and
					// open the photo group feed screen with group_id and sourceId.
					AlbumCommentModel comment = new AlbumCommentModel(null, null,
							0, false, null, 0L,
							0, 0, 0, title, null, null,
							0, 0L, null, null,
							null, 0L, 0L, 0L,
							album_id, null, null, false, true, 1622,
							null, null);
					PhotoGroupFeedCommentFragment.launch(VarComponent.getActivity(), comment,
							group_id, sourceId);
				} else if (sourceType.equals("singlePhoto")) {
					// Single photos use a photo model carrying album_id and open the same photo
					// group feed screen as multi-photo posts.
					PhotoCommentModel comment = new PhotoCommentModel(
							"notnull", null,
							0L, 0, false, null, 0L,
							0, 0, 0,
							null, null, null, 0L,
							null,
							"", 0L, "", "", "",
							0L, 0L, album_id, true,
							1621);
					PhotoGroupFeedCommentFragment.launch(VarComponent.getActivity(), comment,
							group_id, sourceId);
				}
			}
			break;

		case 100001: // 分享评论推送（对应类型
		case 100006:
		case 100011:
		case 100016:
		case 400001:
		case 400020:
			// Blog share comments use the TYPE_2 from-type and type 0.
			bundle = new Bundle();
			bundle.putLong("uid", ownerId);
			bundle.putLong("sourceId", sourceId);
			bundle.putString("title", title);
			bundle.putString("user_name", userName);
			bundle.putInt("fromType",
					ShareBlogCommentModel.TYPE_2);
			bundle.putInt("type", 0);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					ShareBlogCommentFragment.class, bundle, null);
			break;

		case 100002: // 分享评论推送（对应类型
		case 100007:
		case 100012:
		case 100017:
		case 400008:
		case 400136:
			bundle = new Bundle();
			bundle.putLong("uid", ownerId);
			bundle.putLong("sourceId", sourceId);
			bundle.putString("title", title);
			bundle.putString("user_name", userName);
			// owner_id and album_id are fixed at 0 here; the push owner travels only under uid.
			bundle.putLong("owner_id", 0L);
			bundle.putLong("album_id", 0L);
			bundle.putInt("type", 0);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					ShareAlbumCommentFragment.class, bundle, null);

			break;

		case 100003: // 分享评论推送（对应类型
		case 100008:
		case 100013:
		case 100018:
		case 400002:
		case 400022:
			bundle = new Bundle();
			bundle.putLong("uid", ownerId);
			bundle.putLong("sourceId", sourceId);
			bundle.putString("user_name", userName);
			bundle.putLong("owner_id", 0L);
			// Photo share comments pass no title, and owner_id and photo_id are fixed at 0.
			bundle.putLong("photo_id", 0L);
			bundle.putInt("type", 0);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					SharePhotoCommentFragment.class, bundle, null);
			break;

		case 100004: // 分享评论推送（对应类型
		case 100009:
		case 100014:
		case 100019:
		case 400006:
		case 400021:
			// Link share comments need only uid, sourceId, title, user name and type 0.
			bundle = new Bundle();
			bundle.putLong("uid", ownerId);
			bundle.putLong("sourceId", sourceId);
			bundle.putString("title", title);
			bundle.putString("user_name", userName);
			bundle.putInt("type", 0);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					ShareLinkCommentFragment.class, bundle, null);
			break;

		case 100005: // 分享评论推送（对应类型
		case 100010:
		case 100015:
		case 100020:
		case 300004:
		case 400010:
		case 400023:
			// Video share comments use source_id and owner_id keys instead of uid and sourceId,
			// and set from_message.
			bundle = new Bundle();
			bundle.putLong("source_id", sourceId);
			bundle.putLong("owner_id", ownerId);
			bundle.putString("user_name", userName);
			bundle.putBoolean("from_message", true);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					VideoShareCommentFragment.class, bundle, null);
			break;

		// 群组留言
		case 100026:
		case 100060:
			bundle = new Bundle();
			bundle.putLong("source_id", sourceId);
			bundle.putString("user_name", userName);
			// Group message comments pass the literal from-type 2.
			bundle.putInt("fromType", 2);
			bundle.putLong("uid", ownerId);
			DesktopActivityManager.getInstance().addSecondFragment(context,
					ShareGroupCommentFragment.class, bundle, null);
			break;

		// Any other type has already been cancelled and, unless it is 256 or 581, marked read
		// above, but it opens no screen.
		default:
			break;
		}
	}
}
