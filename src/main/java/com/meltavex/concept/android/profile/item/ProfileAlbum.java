/*
 * Binds an album entry in a news feed and decides what each tap on it does, building on
 * NewsfeedEvent. bindContent wires the quote area to open the mini publisher and the repost area
 * to forward the album. buildBodyText renders a clickable title that launches the photo viewer,
 * and onHolderBound makes the tail open the album comment screen. Several of these paths first
 * check the item's expire time and badge count, and they may ask for a password through a dialog
 * before launching. In onHolderBound, album fields come from the item field, while like and paging
 * data come from getItem().
 */
package com.meltavex.concept.android.profile.item;

import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.AlbumCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.photo.AlbumCommentFragment;
import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.net.INetResponse;

public class ProfileAlbum extends NewsfeedEvent {

	/**
	 * Reachable only within this class, so public construction always supplies a
	 * MiniPublishFragment.
	 */
	private ProfileAlbum(NewsfeedItem item) {
		super(item);
	}

	public ProfileAlbum(NewsfeedItem item, MiniPublishFragment publishFragment) {
		super(item,publishFragment);
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The publisher opens unless the expire time is 4 and isEnabled() is false. In
				// that one case a toast with the album_expired text appears instead. For example,
				// expire time 4 with the item enabled still publishes.
				boolean isAlbumExpire = item.getExpireTime() == 4;
				boolean isPrivate = item.isEnabled();
				if (!isAlbumExpire || isPrivate) {
					if (Methods.isLegacyUserId(item.getActorId())) {
						Methods.traceDetailed("null", "jz", "============jin-ru-zhu-zhan-xiang-ce");
					}
					// The third MiniPublisherMode argument is true only for a non-legacy actor
					// whose item is not enabled. Every other argument is the same in all three
					// branches.
					MiniPublisherMode mode;
					if(!Methods.isLegacyUserId(item.getActorId())){
						if(isPrivate){
							mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
						}else{
							mode = new MiniPublisherMode(true, 100, true, true, null, false, -1, -1);
						}
					}else{
						mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
					}
					publishWithMode(mode, false);
				} else {
					// The toast is posted through runOnUiThread on the activity held by
					// VarComponent.
					VarComponent.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(VarComponent.getActivity(), RenrenApplication.getApplication().getResources().getString(R.string.album_expired), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		holder.repostLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// An expire time of 99 blocks forwarding with an album_deleted toast and returns
				// early. Any other value forwards.
				boolean isAlbumDeleted = item.getExpireTime() == 99;
				if (isAlbumDeleted) {
					VarComponent.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(VarComponent.getActivity(), RenrenApplication.getApplication().getResources().getString(R.string.album_deleted), Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				// Forwarding passes the fixed type 8, the source and actor ids, and two string
				// resources for the feed and rebroadcast labels.
				forward(VarComponent.getActivity(),
						8, item.getSourceId(), item.getActorId(), RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_feed_pic), RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_rebroadcast_pic));
			}
		});

	}

	@Override
	public final void requestComment(Message msg, INetResponse listener) {
		// msg.obj supplies the comment text and must be non-null. msg.arg1 is passed through
		// unchanged, and the item's time value goes in the first argument.
		ServiceProvider.addPhotoCommentSimple(item.getTime(), item.getActorId(), 0L, msg.obj.toString(), msg.arg1, listener, false);
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// startIndex is always 0 because the builder starts empty, so the clickable span covers
		// the whole parsed text.
		int startIndex = sb.length();
		// The text is the pending-image value, then "(", then the display count and the
		// newsfeed_person string, all run through the link and emotion parser. For example, "Trip"
		// with count 12 gives "Trip(12" followed by that string.
		sb.append(LinkAndEmotionParserUtil.getInstance().parseText(
				VarComponent.getSecondaryActivity(), item.getPendingImage() + "(" + item.getDisplayCount() + RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_person)));
		int endIndex = sb.length();


		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The password dialog appears only when the badge count is neither -1 nor 1 and
				// the expire time is 4. For example, badge 0 with expire time 4 prompts, while
				// badge 1 or expire time 3 launches at once.
				boolean isAlbumPrivate = item.getBadgeCount() != -1;
				if (isAlbumPrivate && item.getExpireTime() == 4 && item.getBadgeCount() != 1) {
					final RenrenConceptDialog dialog = createPasswordDialog(VarComponent
							.getSecondaryActivity());
					dialog.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The typed password goes straight to the viewer with flag 1 and index
							// -1. Unlike the tail handler, there is no empty-string check here.
							String pwd = dialog.getInputText();
							dialog.dismiss();
							PhotosNew.launchPhotos(VarComponent.getActivity(), item.getActorId(), item
									.getActorName(), item.getSourceId(), -1, item
									.getPendingImage(), null, null, null, null, null, null, null, 1, pwd, 0, 0, -100);
						}
					});
					dialog.show();
				} else {

					// Without a password, the viewer gets index 0, flag 0 and a null password.
					PhotosNew.launchPhotos(VarComponent.getActivity(), item.getActorId(), item.getActorName(), item
							.getSourceId(), 0, item.getPendingImage(), null, null, null, null, null, null, null, 0, null, 0, 0, -100);
				}
			}
		};

		// The link color is read from the primary activity's resources, while parsing used the
		// secondary activity.
		sb.setSpan(new TextViewClickableSpan(VarComponent.getActivity().getResources().getColor(R.color.link_text_color),
				listener), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
		holder.tailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Three cases apply in this order. A badge count of -1 opens comments directly
				// with "1" as the password argument. Otherwise, expire time 4 with isEnabled()
				// false asks for a password, and anything else opens with a null password. For
				// example, badge -1 with expire time 4 still takes the first branch.
				boolean isAlbumExpire = (item.getExpireTime() == 4);
				boolean isAlbumVisible = item.isEnabled();
				if (item.getBadgeCount() == -1) {
					AlbumCommentModel albumModel = new AlbumCommentModel(item.getTitle(), item
							.getActorName(), 0, false, getTimeSpan(), item
							.getOriginPageId(), item.getCommentCount(), item
							.getDisplayCount(), 0, item.getPendingImage(), item
							.getTagNames(), item.getImageUrls(), 0, item
							.getPoiId(), item.getPoiPid(), item
							.getPoiName(), item.getPoiAddress(), item
							.getLongitude(), item.getLatitude(), item
							.getActorId(), item.getSourceId(), "1", item.getThumbnailIds(), item.hasAudio(),false,item.getType(),item.getImageWidths(),item.getImageHeights());
					// Like info comes from getItem(). Page index, total and cursor are filled from
					// its single-image width, single-image height and footer text.
					NewsfeedItem realItem = getItem();
					albumModel.setLikeInfo(realItem.getLikeGid(), realItem
							.isExpanded(),
							realItem.getLikeCount(), realItem.getActorId(),
							realItem.getTagTexts(), realItem.getLabelTexts(),
							realItem.getTagLongIds());
					albumModel.setPageIndex(realItem.getSingleImageWidth());
					albumModel.setTotal(realItem.getSingleImageHeight());
					albumModel.setCursor(realItem.getFooterText());
					AlbumCommentFragment.open(VarComponent.getActivity(),
							albumModel);
				} else if (isAlbumExpire && !isAlbumVisible) {
					final RenrenConceptDialog dialog = createPasswordDialog(VarComponent
							.getSecondaryActivity());
					dialog.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String pwd = dialog.getInputText();
							// A null or empty password shows the album_expired toast and returns
							// before dismiss, which leaves the dialog open for another try.
							if (pwd == null || "".equals(pwd)) {
								VarComponent.getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(VarComponent.getActivity(),
												RenrenApplication.getApplication().getResources().getString(R.string.album_expired),
												Toast.LENGTH_SHORT).show();
									}
								});
								return;
							}
							// The model matches the first branch except that the typed password
							// replaces "1".
							dialog.dismiss();
							AlbumCommentModel albumModel = new AlbumCommentModel(
									item.getTitle(),
									item.getActorName(), 0, false,
									getTimeSpan(), item.getOriginPageId(),
									item.getCommentCount(), item.getDisplayCount(), 0, item.getPendingImage(),
									item.getTagNames(), item.getImageUrls(), 0, item.getPoiId(), item.getPoiPid(),
									item.getPoiName(), item.getPoiAddress(),
									item.getLongitude(),
									item.getLatitude(), item.getActorId(), item.getSourceId(), pwd, item.getThumbnailIds(),item.hasAudio(),false,item.getType(),item.getImageWidths(),item.getImageHeights());
							NewsfeedItem realItem = getItem();
							albumModel.setLikeInfo(realItem.getLikeGid(), realItem.isExpanded(), realItem.getLikeCount(), realItem.getActorId(),
									realItem.getTagTexts(), realItem.getLabelTexts(), realItem.getTagLongIds());
							albumModel.setPageIndex(realItem.getSingleImageWidth());
							albumModel.setTotal(realItem.getSingleImageHeight());
							albumModel.setCursor(realItem.getFooterText());
							AlbumCommentFragment.open(VarComponent.getActivity(),
									albumModel);
						}
					});
					dialog.show();

				} else {
					// The same fields are used again, with null in the password position.
					AlbumCommentModel albumModel = new AlbumCommentModel(
							item.getTitle(),
							item.getActorName(), 0, false,
							getTimeSpan(), item.getOriginPageId(),
							item.getCommentCount(), item.getDisplayCount(), 0, item.getPendingImage(),
							item.getTagNames(), item.getImageUrls(), 0, item.getPoiId(), item.getPoiPid(),
							item.getPoiName(), item.getPoiAddress(),
							item.getLongitude(),
							item.getLatitude(), item.getActorId(), item.getSourceId(), null, item.getThumbnailIds(),item.hasAudio(),false,item.getType(),item.getImageWidths(),item.getImageHeights());
					NewsfeedItem realItem = getItem();
					albumModel.setLikeInfo(realItem.getLikeGid(), realItem
							.isExpanded(),
							realItem.getLikeCount(), realItem.getActorId(),
							realItem.getTagTexts(), realItem.getLabelTexts(),
							realItem.getTagLongIds());
					albumModel.setPageIndex(realItem.getSingleImageWidth());
					albumModel.setTotal(realItem.getSingleImageHeight());
					albumModel.setCursor(realItem.getFooterText());
					AlbumCommentFragment.open(VarComponent.getActivity(),
							albumModel);
				}
			}
		});

	}
}
