/*
 * Handler that dispatches PhotosNew actions by message.what. Code 0 shares the album into a chat:
 * it checks for image URLs, packs album and first-photo data into a FEED_TO_TALK MessageHistory,
 * and starts RecentSessionContentFragment with it in a Bundle. Code 1 opens the publisher for an
 * owner and album, taken from shareAlbumComment in share mode or from dataHolder otherwise. Code 2
 * opens the user profile and code 3 scrolls the grid to the top.
 */
package com.meltavex.concept.android.photo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.RecentSessionContentFragment;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class PhotosNew$9 extends Handler {
    private PhotosNew photosNew;

    PhotosNew$9(PhotosNew photosNew) {
        this.photosNew = photosNew;
    }

    @Override
    public void handleMessage(Message message) {
        MessageHistory history;
        Bundle bundle;
        switch (message.what) {
            case 0:
                // Stops early with a toast when hasNoImageUrls is true, so no message or fragment
                // is created.
                if (this.photosNew.hasNoImageUrls()) {
                    Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.PhotoNew_java_1), false);
                    return;
                }
                if (this.photosNew.isSharePublisherMode()) {
                    history = new MessageHistory();
                    history.type = MessageType.FEED_TO_TALK;
                    history.feedTalk = new FeedTalk();
                    // The card type string depends only on whether Methods.isLegacyUserId accepts
                    // the album owner's id: "2013" if so, "709" otherwise.
                    history.feedTalk.type = Integer.toString(Methods.isLegacyUserId(this.photosNew.dataHolder.userId) ? 2013 : 709);
                    history.data0 = FeedTalk.class.getName();
                    // feedId is fixed at "0", matching the zero feed_id put in the bundle below.
                    history.feedTalk.feedId = Long.toString(0L);
                    history.feedTalk.userId = Long.toString(this.photosNew.dataHolder.userId);
                    // sourceId is the parent album id, not a photo id; mediaId below carries the
                    // first photo's id.
                    history.feedTalk.sourceId = Long.toString(this.photosNew.getParentAlbumId());
                    history.feedTalk.userName = this.photosNew.dataHolder.userName;
                    history.feedTalk.title = this.photosNew.dataHolder.albumName;
                    // URL choice: if thumbUrls is null, use largeUrls[0]. If largeUrls is null,
                    // use thumbUrls[0]. Otherwise use thumbUrls[0] unless it is empty. E.g. thumbUrls
                    // [""] and largeUrls ["b.jpg"] give "b.jpg". If both lists are null this
                    // throws NullPointerException.
                    history.feedTalk.mainUrl = this.photosNew.dataHolder.thumbUrls == null ? this.photosNew.dataHolder.largeUrls.get(0) : this.photosNew.dataHolder.largeUrls == null ? this.photosNew.dataHolder.thumbUrls.get(0) : TextUtils.isEmpty((CharSequence) this.photosNew.dataHolder.thumbUrls.get(0)) ? this.photosNew.dataHolder.largeUrls.get(0) : this.photosNew.dataHolder.thumbUrls.get(0);
                    // photoIds.get(0) and likeDataList.get(0) below need each list to hold at
                    // least one entry, and dataHolder must be non-null, or this throws.
                    history.feedTalk.mediaId = Long.toString(this.photosNew.dataHolder.photoIds.get(0).longValue());
                    // Card text comes from the feed2talk_dialog_hint_2 resource formatted with the
                    // album's photo count as its only argument, e.g. photosCount 12 is passed as
                    // 12.
                    history.feedTalk.content = VarComponent.getResources().getString(R.string.feed2talk_dialog_hint_2, new Object[]{Integer.valueOf(this.photosNew.dataHolder.photosCount)});
                    history.feedTalk.isFoward = "0";
                    // Like id, count and state are all read from the first entry of likeDataList;
                    // isLike is "0" when that entry reports liked and "1" otherwise.
                    history.feedTalk.goodId = this.photosNew.dataHolder.likeDataList.get(0).getLikeId();
                    history.feedTalk.likeCount = Integer.toString(this.photosNew.dataHolder.likeDataList.get(0).getCount());
                    history.feedTalk.isLike = this.photosNew.dataHolder.likeDataList.get(0).isLiked() ? "0" : "1";
                    // The bundle is passed to the fragment as is: action_type 5, type 7 and the
                    // source_filter action string go unchanged, while userId and feed_id are zero.
                    bundle = new Bundle();
                    bundle.putInt("action_type", 5);
                    bundle.putInt("type", 7);
                    bundle.putLong("userId", 0L);
                    bundle.putString("source_filter", "com.meltavex.concept.android.ALBUM_FEED_TO_TALK_ACTION");
                    bundle.putLong("feed_id", 0L);
                    // feed_message carries the whole MessageHistory through putSerializable, which
                    // accepts only Serializable values.
                    bundle.putSerializable("feed_message", history);
                    // Carries the dataHolder hash with the request so the started fragment receives
                    // it.
                    bundle.putInt("hash_code", this.photosNew.dataHolder.hashCode());
                    TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, bundle, null);
                    return;
                }
                // Non-share path: builds the same FEED_TO_TALK message and bundle, field by field,
                // as the share branch above, so edits to the card usually belong in both places.
                history = new MessageHistory();
                history.type = MessageType.FEED_TO_TALK;
                history.feedTalk = new FeedTalk();
                history.feedTalk.type = Integer.toString(Methods.isLegacyUserId(this.photosNew.dataHolder.userId) ? 2013 : 709);
                history.data0 = FeedTalk.class.getName();
                history.feedTalk.feedId = Long.toString(0L);
                history.feedTalk.userId = Long.toString(this.photosNew.dataHolder.userId);
                history.feedTalk.sourceId = Long.toString(this.photosNew.getParentAlbumId());
                history.feedTalk.userName = this.photosNew.dataHolder.userName;
                history.feedTalk.title = this.photosNew.dataHolder.albumName;
                // Same thumbnail-or-large URL choice as in the share branch, with the same null
                // and empty cases.
                history.feedTalk.mainUrl = this.photosNew.dataHolder.thumbUrls == null ? this.photosNew.dataHolder.largeUrls.get(0) : this.photosNew.dataHolder.largeUrls == null ? this.photosNew.dataHolder.thumbUrls.get(0) : TextUtils.isEmpty((CharSequence) this.photosNew.dataHolder.thumbUrls.get(0)) ? this.photosNew.dataHolder.largeUrls.get(0) : this.photosNew.dataHolder.thumbUrls.get(0);
                history.feedTalk.mediaId = Long.toString(this.photosNew.dataHolder.photoIds.get(0).longValue());
                history.feedTalk.content = VarComponent.getResources().getString(R.string.feed2talk_dialog_hint_2, new Object[]{Integer.valueOf(this.photosNew.dataHolder.photosCount)});
                history.feedTalk.isFoward = "0";
                history.feedTalk.goodId = this.photosNew.dataHolder.likeDataList.get(0).getLikeId();
                history.feedTalk.likeCount = Integer.toString(this.photosNew.dataHolder.likeDataList.get(0).getCount());
                history.feedTalk.isLike = this.photosNew.dataHolder.likeDataList.get(0).isLiked() ? "0" : "1";
                bundle = new Bundle();
                bundle.putInt("action_type", 5);
                bundle.putInt("type", 7);
                bundle.putLong("userId", 0L);
                bundle.putString("source_filter", "com.meltavex.concept.android.ALBUM_FEED_TO_TALK_ACTION");
                bundle.putLong("feed_id", 0L);
                bundle.putSerializable("feed_message", history);
                // As in the share branch, the dataHolder hash goes along under hash_code.
                bundle.putInt("hash_code", this.photosNew.dataHolder.hashCode());
                TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, bundle, null);
                return;
            case 1:
                // In share mode the publisher targets the shared album's owner and album id from
                // shareAlbumComment; otherwise it uses the viewed album's owner and parent album.
                if (this.photosNew.isSharePublisherMode()) {
                    this.photosNew.openPublisherViaHandler(this.photosNew.shareAlbumComment.getOwnerId(), this.photosNew.shareAlbumComment.getAlbumId());
                    return;
                }
                this.photosNew.openPublisherViaHandler(this.photosNew.dataHolder.userId, this.photosNew.getParentAlbumId());
                return;
            case 2:
                this.photosNew.openUserProfile();
                return;
            case 3:
                this.photosNew.scrollGridToTop();
                return;
            // Unknown what codes fall through and are ignored.
            default:
        }
    }
}
