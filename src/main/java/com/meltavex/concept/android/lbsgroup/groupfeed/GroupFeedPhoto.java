/*
 * Newsfeed event for group photo and album entries. onPrepare decides whether a delete action goes
 * into extraMap under shareLabel. That action shows a confirmation dialog, sends deleteGroupPhoto
 * and, when the result equals 1, shows a toast and sends two broadcasts. onHolderBound makes the
 * item view and the tail layout open a comment screen, built from a photo model for type 1621 or
 * an album model for type 1622. Taps on a photo build an AlbumInfo and open the photo viewer, and
 * comments posted from the mini publisher go out through requestComment.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.AlbumCommentModel;
import com.meltavex.concept.android.comment.PhotoCommentModel;
import com.meltavex.concept.android.comment.PhotoGroupFeedCommentFragment;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotoNew;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

public class GroupFeedPhoto extends NewsfeedEvent {
    private NewsfeedHolder cachedHolder;

    private GroupFeedPhoto(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public GroupFeedPhoto(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
        super(newsfeedItem, miniPublishFragment);
    }

    private View.OnClickListener createGroupFeedDeleteListener() {
        return new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The response handler is created before the dialog so that the confirm button's
                // listener can hand it to the delete request.
                final INetResponse iNetResponse = new INetResponse() {
                    @Override // com.meltavex.concept.net.INetResponse
                    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                        // All three checks must pass: the response is a JsonObject, checkResponse
                        // accepts it, and "result" equals 1. In every other case nothing is shown
                        // or broadcast.
                        if ((jsonValue instanceof JsonObject) && Methods.checkResponse(iNetRequest, (JsonObject) jsonValue) && ((JsonObject) jsonValue).getNum("result") == 1) {
                            Methods.showToast(RenrenApplication.getApplication().getString(R.string.NewsfeedEvent_java_2), false);
                            Intent intent = new Intent("group_feed_delete_action");
                            // Receivers of "group_feed_delete_action" get the source id of the
                            // deleted entry under "deleted_item_id".
                            intent.putExtra("deleted_item_id", GroupFeedPhoto.this.item.getSourceId());
                            RenrenApplication.getApplication().sendBroadcast(intent);
                            // A second broadcast, with "is_delete_album" set to true, goes out
                            // after the first one.
                            Intent albumIntent = new Intent("group_delete_album_feed_action");
                            albumIntent.putExtra("is_delete_album", true);
                            RenrenApplication.getApplication().sendBroadcast(albumIntent);
                        }
                    }
                };
                RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity());
                builder.setMessage(R.string.group_feed_delete_dialog_message);
                // Only the positive button sends the request; the negative button's handler is
                // empty.
                builder.setPositiveButton(R.string.newsfeed_contact_dailog_ok, new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                        // The photo is deleted by group id, album id and source id, and the
                        // response goes to the handler above.
                        ServiceProvider.deleteGroupPhoto(GroupFeedPhoto.this.item.getGroupId(), GroupFeedPhoto.this.item.getAlbumId(), GroupFeedPhoto.this.item.getSourceId(), iNetResponse, false);
                    }
                }).setNegativeButton(R.string.newsfeed_contact_dailog_no, new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                    }
                }).setCancelable(false).create().show();
            }
        };
    }

    /**
     * Index i picks the same position in the thumbnail id, tag id and tag url arrays, so it must
     * be within the thumbnail array. For example, getSecondaryClickListener passes 0, which opens
     * the first photo.
     */
    public final View.OnClickListener createPhotoClickListener(final int i) {
        return new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AlbumInfo albumInfo = new AlbumInfo();
                // AlbumInfo holds int ids, so the long album and photo ids are narrowed with a
                // cast.
                albumInfo.albumId = (int) GroupFeedPhoto.this.item.getAlbumId();
                albumInfo.groupId = GroupFeedPhoto.this.item.getGroupId();
                albumInfo.photoId = (int) GroupFeedPhoto.this.item.getThumbnailIds()[i];
                // The tag id at i fills both mainUrl and tinyUrl; a null array leaves both fields
                // at their defaults.
                if (GroupFeedPhoto.this.item.getTagIds() != null) {
                    albumInfo.mainUrl = GroupFeedPhoto.this.item.getTagIds()[i];
                    albumInfo.tinyUrl = GroupFeedPhoto.this.item.getTagIds()[i];
                }
                // largeUrl is set only when the tag url array exists.
                if (GroupFeedPhoto.this.item.getTagUrls() != null) {
                    albumInfo.largeUrl = GroupFeedPhoto.this.item.getTagUrls()[i];
                }
                // A new default LoadOptions supplies the cache key and the crop type name for the
                // viewer.
                LoadOptions loadOptions = new LoadOptions();
                LbsGroupPhotoNew.showPhoto(VarComponent.getSecondaryActivity(), albumInfo, loadOptions.cacheKey, loadOptions.cropType.name());
            }
        };
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    public final void requestComment(Message message, INetResponse iNetResponse) {
        // message.obj must hold a String, or the cast throws.
        ServiceProvider.requestGroupPhotoComment(this.item.getGroupId(), this.item.getAlbumId(), this.item.getSourceId(), 2, this.item.getActorId(), (String) message.obj, 0L, iNetResponse, false);
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    public final void onHolderBound(NewsfeedHolder newsfeedHolder) {
        // One listener is shared by the tail layout and the item view. Types other than 1621 and
        // 1622 make it do nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (GroupFeedPhoto.this.item.getType() == 1621) {
                    // Always takes the first thumbnail id, so this path needs a non-empty
                    // thumbnail array.
                    PhotoCommentModel photoCommentModel = new PhotoCommentModel(GroupFeedPhoto.this.item.getTitle(), GroupFeedPhoto.this.item.getActorName(), GroupFeedPhoto.this.item.getActorId(), 0, false, GroupFeedPhoto.this.getTimeSpan(), GroupFeedPhoto.this.item.getOriginPageId(), GroupFeedPhoto.this.item.getCommentCount(), GroupFeedPhoto.this.item.getDisplayCount(), 0, GroupFeedPhoto.this.item.getImageUrls(), GroupFeedPhoto.this.item.getTagUrls(), GroupFeedPhoto.this.item.getTagNames(), GroupFeedPhoto.this.item.getThumbnailIds()[0], null, GroupFeedPhoto.this.item.getPendingImage(), GroupFeedPhoto.this.item.getPoiId(), GroupFeedPhoto.this.item.getPoiPid(), GroupFeedPhoto.this.item.getPoiName(), GroupFeedPhoto.this.item.getPoiAddress(), GroupFeedPhoto.this.item.getLongitude(), GroupFeedPhoto.this.item.getLatitude(), GroupFeedPhoto.this.item.getAlbumId(), false, GroupFeedPhoto.this.item.getType());
                    NewsfeedItem item = GroupFeedPhoto.this.getItem();
                    // Like data is read through getItem, while the constructor arguments are read
                    // through the item field.
                    photoCommentModel.setLikeInfo(item.getLikeGid(), item.isExpanded(), item.getLikeCount(), item.getActorId(), item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                    // The single image width and height go into the selected index and the page
                    // index. The album branch puts the same two values into the page index and the
                    // total.
                    photoCommentModel.setSelectedIndex(item.getSingleImageWidth());
                    photoCommentModel.setPageIndex(item.getSingleImageHeight());
                    photoCommentModel.setExtraInfo(item.getFooterText());
                    photoCommentModel.setTagIds(item.getPictureSizes());
                    // The comment screen opens on VarComponent.getActivity, while the dialog and
                    // the photo viewer use the secondary activity.
                    PhotoGroupFeedCommentFragment.launch(VarComponent.getActivity(), photoCommentModel, GroupFeedPhoto.this.item.getGroupId(), GroupFeedPhoto.this.item.getSourceId());
                } else if (GroupFeedPhoto.this.item.getType() == 1622) {
                    AlbumCommentModel albumCommentModel = new AlbumCommentModel(GroupFeedPhoto.this.item.getTitle(), GroupFeedPhoto.this.item.getActorName(), 0, false, GroupFeedPhoto.this.getTimeSpan(), GroupFeedPhoto.this.item.getOriginPageId(), GroupFeedPhoto.this.item.getCommentCount(), GroupFeedPhoto.this.item.getDisplayCount(), 0, GroupFeedPhoto.this.item.getPendingImage(), GroupFeedPhoto.this.item.getTagUrls(), GroupFeedPhoto.this.item.getImageUrls(), GroupFeedPhoto.this.item.getPhotoCount(), GroupFeedPhoto.this.item.getPoiId(), GroupFeedPhoto.this.item.getPoiPid(), GroupFeedPhoto.this.item.getPoiName(), GroupFeedPhoto.this.item.getPoiAddress(), GroupFeedPhoto.this.item.getLongitude(), GroupFeedPhoto.this.item.getLatitude(), GroupFeedPhoto.this.item.getActorId(), GroupFeedPhoto.this.item.getAlbumId(), null, GroupFeedPhoto.this.item.getThumbnailIds(), GroupFeedPhoto.this.item.hasAudio(), false, GroupFeedPhoto.this.item.getType(), GroupFeedPhoto.this.item.getImageWidths(), GroupFeedPhoto.this.item.getImageHeights());
                    NewsfeedItem feedItem = GroupFeedPhoto.this.getItem();
                    albumCommentModel.setLikeInfo(feedItem.getLikeGid(), feedItem.isExpanded(), feedItem.getLikeCount(), feedItem.getActorId(), feedItem.getTagTexts(), feedItem.getLabelTexts(), feedItem.getTagLongIds());
                    albumCommentModel.setPageIndex(feedItem.getSingleImageWidth());
                    albumCommentModel.setTotal(feedItem.getSingleImageHeight());
                    albumCommentModel.setCursor(feedItem.getFooterText());
                    albumCommentModel.setTagIds(feedItem.getPictureSizes());
                    PhotoGroupFeedCommentFragment.launch(VarComponent.getActivity(), albumCommentModel, GroupFeedPhoto.this.item.getGroupId(), GroupFeedPhoto.this.item.getSourceId());
                }
            }
        };
        newsfeedHolder.tailLayout.setOnClickListener(onClickListener);
        newsfeedHolder.itemView.setOnClickListener(onClickListener);
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    protected final void bindContent(NewsfeedHolder newsfeedHolder) {
        newsfeedHolder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The photo feed builds this mode with its third argument true, where the status
                // feed passes false.
                MiniPublisherMode miniPublisherMode = new MiniPublisherMode(false, 100, true, true, null, false, -1, -1);
                miniPublisherMode.disableSend(false);
                GroupFeedPhoto.this.publishWithMode(miniPublisherMode, true);
            }
        });
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    public final SpannableStringBuilder buildBodyText() {
        // Takes the first entry of the image url array, so that array must have at least one
        // element.
        String str = this.item.getImageUrls()[0];
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A null or empty string gives an empty builder and skips parsing.
        if (!TextUtils.isEmpty(str)) {
            spannableStringBuilder.append(str);
            // The parsed result replaces the builder that was just filled.
            spannableStringBuilder = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), spannableStringBuilder.toString());
        }
        return spannableStringBuilder;
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    protected final boolean isTextOnly() {
        // Always reports this event as text only.
        return true;
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    protected final void onPrepare() {
        // The delete action is offered when the current user id equals getTriggerDelay or the
        // actor id, or when the item is completed. For example, with user 5 and actor 5, a group
        // id other than -1 adds the listener.
        if (Variables.userId == this.item.getTriggerDelay() || Variables.userId == this.item.getActorId() || this.item.isCompleted()) {
            // When the group id is -1, extraMap is left untouched rather than cleared.
            if (this.item.getGroupId() != -1) {
                this.extraMap.put(shareLabel, createGroupFeedDeleteListener());
                return;
            }
            return;
        }
        // For any other viewer every entry is removed from extraMap, not only the delete action.
        this.extraMap.clear();
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    protected final View.OnClickListener getSecondaryClickListener() {
        // The secondary click opens the photo at index 0.
        return createPhotoClickListener(0);
    }
}
