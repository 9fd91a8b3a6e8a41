/*
 * Collects the replies to a batch of photo uploads into one album, counting replies until
 * totalCount have arrived. Each success adds a Photo to the in-memory Album and records it as the
 * last photo, while each failure is only counted. When the last reply arrives, finishUpload
 * broadcasts the counts and shows a toast. If any photo was added, it also tells both album tabs
 * to refresh and posts the album to the room chat. If nothing succeeded, the server's error or a
 * default message is shown instead.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Album;
import com.meltavex.concept.android.network.talk.xmpp.node.Photo;
import com.meltavex.concept.android.network.talk.xmpp.node.Photos;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponseAdapter;
import com.meltavex.concept.utils.json.JsonObject;

public class LbsGroupAlbumUploadResponse extends INetResponseAdapter {

	private Room room;
	private int totalCount;
	private String desc;
	
	private Album album;
	
	private int successCount;
	private String lastPhotoId;
	private int finishedCount;

	/**
	 * totalCount must equal the number of uploads that report to this instance, because completion
	 * is detected by counting replies up to it. An empty albumId leaves album.id unset until a
	 * reply fills it.
	 */
	public LbsGroupAlbumUploadResponse(Room room, int totalCount,
			String albumId, String title, String desc) {
		super();
		this.room = room;
		this.totalCount = totalCount;
		this.successCount = 0;
		this.finishedCount = 0;
		this.desc = desc;
		
		album = new Album();

		if (!TextUtils.isEmpty(albumId)) {
			album.id = albumId;
		}
		
		if (!TextUtils.isEmpty(title)) {
			album.title = title;
		} else {
			album.title = RenrenApplication.getApplication().getString(R.string.lbs_group_album_default_title);
		}

		album.photos = new Photos();
	}

	private void finishUpload() {
		
		Intent intent = new Intent("com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment");
		// Example: 5 sent and 3 succeeded gives failed_count 2; when all succeed, the extra is
		// left out.
		int failedCount = totalCount - successCount;
		intent.putExtra("success_count", successCount);
		if (totalCount > successCount) {
			intent.putExtra("failed_count", failedCount);
		}
		RenrenApplication.getApplication().sendBroadcast(intent);
		
		String title = RenrenApplication.getApplication().getString(R.string.lbs_group_album_toast_upload_succeed);
		
		Methods.showToast(title, false);
		

		// The chat post and tab refreshes happen only when at least one photo reached the album.
		if (album.photos.photoList.size() > 0){
			RenrenApplication.getApplication()
			.sendBroadcast(new Intent("LbsGroupAlbumClassicFragment_refresh_data_action"));
			RenrenApplication.getApplication()
			.sendBroadcast(new Intent("LbsGroupAlbumTimeFragment_refresh_data_action"));

			ChatMessageModel.sendGroupAlbum(room, album, lastPhotoId, desc);
		}
	}

	@Override
	public final void onJsonResponse(INetRequest request, JsonObject response) {
		// Every reply overwrites album.id, so after a batch it holds the id from the last success.
		album.id = String.valueOf(response.getNum("album_id"));

		Photo photo = new Photo();
		photo.id = String.valueOf(response.getNum("photo_id"));
		photo.imgMainUrl = response.getString("main_url");
		photo.imgLargeUrl = response.getString("large_url");
		lastPhotoId = photo.id;

		album.photos.photoList.add(photo);

		successCount++;
		finishedCount++;
		LbsGroupFeedFragment.sendRefreshBroadcast(VarComponent.getSecondaryActivity());
		// Successes and failures both advance finishedCount, so whichever reply comes last
		// triggers the summary.
		if (finishedCount >= totalCount) {
			finishUpload();
		}
	}

	@Override
	public final void onJsonFailure(JsonObject error) {
		finishedCount++;
		if (finishedCount >= totalCount) {

			// Any success leads to finishUpload, which reports the failures; only a batch where
			// every upload failed shows the error from the final failure.
			if (successCount > 0) {
				finishUpload();
			} else {
				String errorString = error.getString("error_msg");
				if (errorString != null && errorString.length() > 0) {
					Methods.showToast(errorString, false);
				} else {
					String errorMsg = RenrenApplication.getApplication().getString(R.string.upload_failure_default);
					Methods.showToast(errorMsg, false);
				}
			}
		}
	}
}
