/*
 * Represents a shared-photo event in a profile feed and wires the bound row to photo, comment,
 * repost, publish and delete actions. Every handler reads the inherited item. Three tap handlers
 * build the same SharePhotoCommentModel from item and getItem(): two open the photo viewer and one
 * opens the comment fragment. Deletion asks for confirmation first, then sends a request whose
 * callback shows a toast and broadcasts the removal. Voice playback status triggers a count
 * broadcast on mainHandler and a play report.
 */
package com.meltavex.concept.android.profile.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.SharePhotoCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangSharePhotoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangVoiceInfo;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

/**
 * Extends NewsfeedEvent for binding and implements VoiceStatusStatiticsListener so that
 * onStatusChanged can react to playback of the attached voice clip.
 */
public class ProfileSharePhoto extends NewsfeedEvent implements VoiceStatusStatiticsListener{


	/**
	 * Builds the event without a fragment; being private, only code inside this class can call it.
	 */
	private ProfileSharePhoto(NewsfeedItem item) {
		super(item);
	}

	public ProfileSharePhoto(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}

	/**
	 * Sends the delete request now and handles the reply later. A reply that is not a JsonObject
	 * is dropped silently, and a failed check is handed to the activity. Only result 1 counts as
	 * success: it logs, shows a toast and broadcasts.
	 */
	private void deleteShare(){
		INetResponse response = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				JsonObject responseObj = null;
				if(response instanceof JsonObject)
				{
					responseObj = (JsonObject) response;
					// The activity handles a failed check, and the early return keeps the result
					// parsing below from running on an error payload.
					if (!Methods.checkResponse(request, responseObj))
					{
						VarComponent.getActivity().handleResponse(responseObj);
						return;
					}
				}
				else
				{
					return;
				}
				int result = (int) responseObj.getNum("result");
				if (result == 1) {

					StatisticsManager.logDelete(1,""+NewsfeedEvent.defaultPageSize,""+item.getTime(),""+item.getType());
					Methods.showToast("删除成功",false);

					// A link count of 1 selects the share action and extra key; any other count,
					// such as 0 or 2, selects the collection pair. The choice must stay aligned
					// with the 0/1 mode sent in the request.
					String act = item.getLinkCount() == 1 ? "com.meltavex.concept.android.DELETE_PROFILE_SHARE" : "com.meltavex.concept.android.DELETE_PROFILE_COLLECTION";
					String bundle = item.getLinkCount() == 1? "DELETE_PROFILE_SHARE_ID" : "DELETE_PROFILE_COLLECTION_ID";

					Intent intent = new Intent(act);
					// The broadcast identifies the feed by item.getTime(), not by getSourceId(),
					// and adds the bucket id under PID.
					intent.putExtra(bundle, item.getTime());
					intent.putExtra("PID",item.getBucketId());
					VarComponent.getActivity().sendBroadcast(intent);
				}
			}
		};

		// The mode argument follows the same rule as the action: link count 1 sends 0, and
		// anything else sends 1.
		ServiceProvider.deleteShare(item.getSourceId(), item.getLinkCount() == 1 ? 0 : 1, response, false);
	}

	/**
	 * Assembles the model from item fields. The text comes from getModifyName() and the uid from
	 * getModifyTime(). Photo info falls back to a null first URL when getImageUrls() is null.
	 */
	@Override
	public XiangModel getXiangModel() 
	{
		String text = item.getModifyName();
		long uid = item.getModifyTime();
		String[] tags = getDisplayUrls();
		// The id comes from the clock, so every call yields a new id. Two calls within the same
		// millisecond would share one.
		long shareId = System.currentTimeMillis();

		XiangPhotoInfo photoInfo = new XiangPhotoInfo(tags,item.getThumbnailIds(),item.getPendingImage(),item.getLastSeen(),item.getImageUrls() != null ?item.getImageUrls()[0]:null,item.getImageWidths(),item.getImageHeights());

		// No voice info is attached when getVoiceId() is 0.
		XiangVoiceInfo VoiceInfo = item.getVoiceId() != 0?new XiangVoiceInfo(item.getVoiceId(),item.getVoiceUrl(),item.getVoiceLength(),item.getVoiceCount(),item.getVoiceSize(),item.getVoiceRate()):null;

		// The fifth argument is always null here, so only photo and optional voice info go into
		// the model.
		return new XiangSharePhotoModel(shareId,text,uid,photoInfo,null,VoiceInfo);
	}

	/**
	 * The status argument is never read. The broadcast is queued on mainHandler, but the play
	 * report is sent right away on the calling thread.
	 */
	@Override
	public void onStatusChanged(int status) {

		mainHandler.post(new Runnable(){

			@Override
			public void run() {

				Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
				intent.putExtra("UPDATE_FEED_ID", item.getTime());
				// The voice count is read when the Runnable runs, not when it is posted, so it
				// reflects any change made in between.
				intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getVoiceCount() );
				VarComponent.getActivity().sendBroadcast(intent);	
			}				
		});
		long[] ids = item.getAttachmentSizes();
		if(ids!=null&&ids.length>0){
			// The report goes out only when getAttachmentSizes() has at least one entry. The first
			// entry is passed as the id.
			ServiceProvider.reportVoicePlay(ids[0],item.getVoiceId(),1,null);
		}
	}

	/**
	 * Expects msg.obj to be non-null, since its toString() supplies both the comment text and the
	 * log payload.
	 */
	@Override
	public void requestComment(Message msg, INetResponse callback) 
	{
		// getActorId() fills both of the first two arguments. The stat flag is true only when the
		// audio length is 0.
		ServiceProvider.sendComment(item.getActorId(), item.getActorId(), item.getSourceId(), msg.obj.toString(), callback, 
				Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, item.getVoiceId() == 0 ? true : false, 0), buildCommentLog(msg.obj.toString()));
	}

	/**
	 * Sets up two listeners. A tap on image slot 0 caches the bitmap and opens the photo viewer,
	 * while a tap on the tail or the whole row opens the comment fragment. The model building is
	 * repeated in getSecondaryClickListener as well, so any change to the model must be made in
	 * all three copies.
	 */
	@Override
	public void onHolderBound(NewsfeedHolder holder)
	{
		OnClickListener clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RenrenApplication app = (RenrenApplication) VarComponent.getActivity().getApplication();
				// Stores the tapped view's bitmap on the application object before the launch
				// below.
				app.setCachedBitmap(Methods.getBitmapFromImageView(v));
				// Gives 0 when the link count is 1 and 1 otherwise, the same split deleteShare
				// uses.
				int liked = item.getLinkCount() == 1 ? 0 : 1;

				// Reads getImageUrls(), getTagNames() and getThumbnailIds() at index 0 with no
				// null check, so this handler expects each array to have at least one entry.
				SharePhotoCommentModel model = new SharePhotoCommentModel(
						item.getTitle(),
						item.getActorName(),
						0,
						false,
						getTimeSpan(),
						item.getOriginPageId(),
						item.getCommentCount(),
						item.getDisplayCount(),
						0,
						getPlainContent().toString(),
						getSubtitleSpan().toString(),
						item.getImageUrls()[0],
						item.getTagNames()[0],
						item.getPendingImage(),
						item.getActorId(),
						item.getSourceId(),
						item.getModifyTime(),
						item.getThumbnailIds()[0],
						item.getLastSeen(),
						item.getPoiId(),
						item.getPoiPid(),
						item.getPoiName(),
						item.getPoiAddress(),
						item.getLongitude(),
						item.getLatitude(),
						liked,
						false,
						item.getType());
				// Audio is attached only when the voice id is non-zero and the URL is non-empty.
				// getXiangModel checks only the id.
				if (item.getVoiceId() != 0
						&& item.getVoiceUrl() != null
						&& !"".equals(item.getVoiceUrl())) {
					model.setAudioInfo(item.getVoiceId(), item.getVoiceUrl(), item.getVoiceLength(), item.getVoiceCount(),item.getVoiceSize(), item.getVoiceRate());
				}

				// Like data, image size, footer and picture sizes come from getItem() rather than
				// the item field.
				NewsfeedItem newsfeedItem = getItem();
				model.setLikeInfo(newsfeedItem.getLikeGid(),newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(),
						newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
				model.setImgLargeWidth(newsfeedItem.getSingleImageWidth());
				model.setImgLargeHeight(newsfeedItem.getSingleImageHeight());
				model.setFooterText(newsfeedItem.getFooterText());
				model.setPictureSizes(newsfeedItem.getPictureSizes());
				RenrenPhotoActivity.launchPhotoWithComment(
						VarComponent.getActivity(),
						item.getModifyTime(),
						item.getModifyName(),
						0, 
						"",
						item.getThumbnailIds()[0],
						0,
						v,
						model);
			}
		};
		// Index 0 attaches the listener to the first image slot of the flip view only.
		holder.flipImage.setImageViewOnClickListener(0, clickListener);
		OnClickListener detailListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the image tap, this path caches no bitmap and opens the comment fragment
				// instead of the photo activity.
				int liked = item.getLinkCount() == 1 ? 0 : 1;

				SharePhotoCommentModel model = new SharePhotoCommentModel(
						item.getTitle(),
						item.getActorName(),
						0,
						false,
						getTimeSpan(),
						item.getOriginPageId(),
						item.getCommentCount(),
						item.getDisplayCount(),
						0,
						getPlainContent().toString(),
						getSubtitleSpan().toString(),
						item.getImageUrls()[0],
						item.getTagNames()[0],
						item.getPendingImage(),
						item.getActorId(),
						item.getSourceId(),
						item.getModifyTime(),
						item.getThumbnailIds()[0],
						item.getLastSeen(),
						item.getPoiId(),
						item.getPoiPid(),
						item.getPoiName(),
						item.getPoiAddress(),
						item.getLongitude(),
						item.getLatitude(),
						liked,
						false,
						item.getType());
				if (item.getVoiceId() != 0
						&& item.getVoiceUrl() != null
						&& !"".equals(item.getVoiceUrl())) {
					model.setAudioInfo(item.getVoiceId(), item.getVoiceUrl(), item.getVoiceLength(), item.getVoiceCount(),item.getVoiceSize(), item.getVoiceRate());
				}

				NewsfeedItem newsfeedItem = getItem();
				model.setLikeInfo(newsfeedItem.getLikeGid(),newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(),
						newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
				model.setImgLargeWidth(newsfeedItem.getSingleImageWidth());
				model.setImgLargeHeight(newsfeedItem.getSingleImageHeight());
				model.setFooterText(newsfeedItem.getFooterText());
				model.setPictureSizes(newsfeedItem.getPictureSizes());
				SharePhotoCommentFragment.launchFromModel(VarComponent.getActivity(), model);
			}
		};
		// One listener instance serves both the tail layout and the whole row, so both open the
		// same fragment.
		holder.tailLayout.setOnClickListener(detailListener);
		holder.itemView.setOnClickListener(detailListener);
	}

	/**
	 * The color is set after super.bindViews, so it overrides any color the base binding gave the
	 * comment text.
	 */
	@Override
	public void bindViews(NewsfeedHolder holder, Context context) {
		super.bindViews(holder, context);
		holder.commentText.setTextColor(highlightColor);
	}

	@Override
	protected SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_photo));
	}

	/**
	 * The repost tap forwards the share with type 2. The quote container opens the mini publisher,
	 * whose mode depends on getPageId().
	 */
	@Override
	protected void bindContent(NewsfeedHolder holder)
	{
		holder.repostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				forward(VarComponent.getActivity(), 2, item.getSourceId(),item.getActorId(),"分享照片","分享");
			}
		});
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A page id of 0 publishes with the first mode flag true and the second
				// publishWithMode argument false. Otherwise both values flip.
				if (getPageId() == 0) {
					MiniPublisherMode	modePara = new MiniPublisherMode(true,100,false,true,null,false,-1,-1);
					publishWithMode(modePara,false);
				} else {
					MiniPublisherMode modePara = new MiniPublisherMode(false,100,false,true,null,false,-1,-1);
					publishWithMode(modePara,true);
				}
			}
		};
		holder.quoteContainer.setOnClickListener(listener);
	}

	@Override
	public SpannableStringBuilder buildBodyText() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Body text is the first entry of item.getImageUrls(), parsed for links and emotions. Nothing
		// is appended when the array is null or that entry is empty.
		if (item.getImageUrls() != null && !TextUtils.isEmpty(item.getImageUrls()[0])) {
			builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), item.getImageUrls()[0]));
		}
		return builder;
	}



	/**
	 * Adds actions to extraMap before binding. A feed type of 1 adds a forward action under
	 * commentLabel, labeled as a collection. An enabled item adds a delete action under
	 * shareLabel, which runs deleteShare only after the confirmation dialog's positive button.
	 */
	@Override
	protected void onPrepare() {
		if (item.getFeedType() == 1) {
			extraMap.put(commentLabel,new OnClickListener() {
				@Override
				public void onClick(View v) {
					forward(VarComponent.getActivity(), 2, item.getSourceId(),item.getActorId(),"收藏照片","收藏");
				}
			});
		}

		if (item.isEnabled()) {
			extraMap.put(shareLabel, new OnClickListener() {
				@Override
				public void onClick(View v) {
					RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity());
					builder.setMessage(R.string.share_content_delete_confirm);
					builder.setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.dialog_positive), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteShare();
						}
					});
					// The cast selects the View.OnClickListener overload for a null listener, so
					// cancel only closes the dialog.
					builder.setNegativeButton(RenrenApplication.getApplication().getResources().getString(R.string.dialog_cancel), (View.OnClickListener) null);
					builder.create().show();
				}
			});
		}
	}

	@Override
	protected boolean isTextOnly() {
		return true;
	}

	/**
	 * Returns a new listener on each call. It builds the same model as the image tap in
	 * onHolderBound and opens the photo activity in the same way.
	 */
	@Override
	protected OnClickListener getSecondaryClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				RenrenApplication app = (RenrenApplication) VarComponent.getActivity().getApplication();
				app.setCachedBitmap(Methods.getBitmapFromImageView(v));
				int liked = item.getLinkCount() == 1 ? 0 : 1;

				SharePhotoCommentModel model = new SharePhotoCommentModel(
						item.getTitle(),
						item.getActorName(),
						0,
						false,
						getTimeSpan(),
						item.getOriginPageId(),
						item.getCommentCount(),
						item.getDisplayCount(),
						0,
						getPlainContent().toString(),
						getSubtitleSpan().toString(),
						item.getImageUrls()[0],
						item.getTagNames()[0],
						item.getPendingImage(),
						item.getActorId(),
						item.getSourceId(),
						item.getModifyTime(),
						item.getThumbnailIds()[0],
						item.getLastSeen(),
						item.getPoiId(),
						item.getPoiPid(),
						item.getPoiName(),
						item.getPoiAddress(),
						item.getLongitude(),
						item.getLatitude(),
						liked,
						false,
						item.getType());

				if (item.getVoiceId() != 0
						&& item.getVoiceUrl() != null
						&& !"".equals(item.getVoiceUrl())) {
					model.setAudioInfo(item.getVoiceId(), item.getVoiceUrl(), item.getVoiceLength(), item.getVoiceCount(),item.getVoiceSize(), item.getVoiceRate());
				}

				NewsfeedItem newsfeedItem = getItem();
				model.setLikeInfo(newsfeedItem.getLikeGid(),newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(),
						newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
				model.setImgLargeWidth(newsfeedItem.getSingleImageWidth());
				model.setImgLargeHeight(newsfeedItem.getSingleImageHeight());
				model.setFooterText(newsfeedItem.getFooterText());
				model.setPictureSizes(newsfeedItem.getPictureSizes());
				RenrenPhotoActivity.launchPhotoWithComment(
						VarComponent.getActivity(),
						item.getModifyTime(),
						item.getModifyName(),
						0, 
						"",
						item.getThumbnailIds()[0],
						0,
						v,
						model);
			}
		};
	}
	/**
	 * Records a fixed action code each time the event ticks. The code is not tied to item state.
	 */
	@Override
	public void onTick() {
		Methods.recordAction("10912");
	}
}
