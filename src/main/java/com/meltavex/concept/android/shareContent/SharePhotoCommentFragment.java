/*
 * Shows the comment page for a shared photo: a header built either from a SharePhotoCommentModel
 * or, for launches with from_message true (the default when the key is missing), from a
 * share-detail response, above the inherited comment list and publisher. launchFromModel and
 * launchFromDetails pack arguments into a Bundle that initArguments reads back. createHeaderView
 * finds the header views and, for model launches, binds them at once. For message launches,
 * onAnimationStart calls refreshData, whose response fills the photo, owner, forward-text and
 * voice fields before bindHeader and openPublisher run. Shares go through handler13, which posts
 * them in the background and, on success, raises the publisher's share count; the same handler and
 * markDetached stop the shared SoundPlayer.
 */
package com.meltavex.concept.android.shareContent;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.ShareCommentFragment;
import com.meltavex.concept.android.comment.SharePhotoCommentModel;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.VoiceStatusController;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.ImageViewSetting;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangSharePhotoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangVoiceInfo;
import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.lbs.PoiDetailFragment;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.AudioComponentView;
import com.meltavex.concept.android.ui.base.AudioItemFacade;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.view.IconImageView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * The ids and titles arrays are parallel: the head menu entry at each index is listed with the
 * method name at the same index, so both must keep the same length and order.
 */
@BackTop(value = "backTop")
@FlipperHeadMenu(
        ids = {R.string.head_menu_favorites, R.string.menu_return_top, R.string.menu_refresh},
        titles = {"onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4"}
)

public class SharePhotoCommentFragment extends ShareCommentFragment implements
        VoiceStatusStatiticsListener, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

    // Set by bindHeader from the model's ownerName or from shareContent; the photo viewer and the
    // name card read it.
    String ownerName;
    // Starts from the album_id argument and is replaced by photo_info.album_id once share details
    // load.
    long albumId;
    // Starts from photo_id and is replaced by source_id from the share response; the photo viewer
    // opens with this id.
    long photoId;
    // The voice fields come from the arguments (0 or null when a key is absent) and are
    // overwritten from a non-empty voice object in the share response; voiceId 0 means no clip.
    long voiceId;
    String voiceUrl;
    int voiceLength;
    int voicePlayCount;
    int voiceSize;
    int voiceRate;

    // One slot holds the comment list request and the other the share-detail request, and
    // refreshData runs both as one batch.
    private static final int GET_REQUEST_COUNT = 2;

    // Starts empty and is filled from photo_info.album_name; getXiangModel passes it on.
    String albumName = "";
    // Starts empty, so bindHeader falls back to the default share-photo text until a response
    // supplies a forward comment.
    String forwardComment = "";
    // Image URL and size from photo_info img_large fields. bindHeader uses them when the model has
    // no URL or a zero dimension.
    String imageUrl;
    int imageLargeWidth, imageLargeHeight;
    // Installed as the publisher's second click action in createPublisherMode. While editable it
    // only shows hintText as a toast. Otherwise it sends a comment with the share action string,
    // which is the same string handler13 compares replyTarget against to choose mode 0.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (editable) {
                Methods.showToast(hintText, false);
            } else {
                sendComment(RenrenApplication.getApplication().getResources().getString(R.string.user_action_share));
            }
        }
    };

    // initArguments assigns this as the base class's handler. Message 0 carries the comment text
    // in obj and posts it as a share. Messages 201, 202 and 203 all stop voice playback, and any
    // other code is ignored.
    private Handler handler13 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    InputPublisherFragment.markGalleryOpened();
                    String commentContent = (String) msg.obj;
                    InputPublisherFragment.markPhotoOpened();
                    // Mode is 0 when the reply target is the share action string and 1 for
                    // anything else; buildShareParams receives the same value.
                    int Mode = 0;
                    if (replyTarget.equals(RenrenApplication.getApplication().getResources().getString(R.string.user_action_share))) {
                        Mode = 0;
                    } else {
                        Mode = 1;
                    }
                    // Sends with type 2 and a statistics flag that is true when no voice clip is
                    // attached (voiceId 0).
                    ServiceProvider.sendInBackgroundWithTag(
                            getModelText(),
                            getUserId(),
                            getFeedId(),
                            2,
                            Mode, commentContent,
                            null, 0L, 0L, null, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
                                    0, voiceId == 0, 0),
                            new QueueCommend.OnResponseListener() {
                                @Override
                                public final void onResponse(BaseRequest request, JsonValue result, BaseRequestModel requestModel) {

                                    JsonObject json = (JsonObject) result;
                                    if (Methods.checkResponse(request, json)) {
                                        Methods.showToast(replyTarget + RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_1), true);
                                        // A ShareRequestModel with source type 1 stops here after
                                        // the success toast, so the share count is left unchanged.
                                        if ((requestModel instanceof ShareRequestModel)) {
                                            if (((ShareRequestModel) requestModel).getSourceType() == 1) {
                                                return;
                                            }
                                        }
                                        // The counter update runs on the UI thread. With atIndex
                                        // 4, the data mode becomes 5, and publisherMode and the
                                        // publisher are both set to 5.
                                        runOnUiThread2(new Runnable() {
                                            public void run() {
                                                String message = "shareCunt before: " + publisherMode.getAtIndex();
                                                setDataMode(publisherMode.getAtIndex() + 1);
                                                publisherMode.setAtIndex(getDataMode());
                                                publisher.setShareCount(getDataMode());
                                            }
                                        });
                                    } else {
                                        // Only error code 20300 gets a message; any other failure
                                        // stays silent here.
                                        if ((int) json.getNum("error_code") == 20300) {
                                            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.PhotoCommentFragment_java_1) + replyTarget, false);
                                        }
                                    }
                                }
                            }, buildShareParams(Mode));
                    break;
                }
                case 201:
                case 202:
                case 203:
                    stopVoicePlayback();
                    break;
                default:
                    break;
            }
        }


    };

    // launchFromModel hands the model over in the object map under the key "sharePhotoModel",
    // which matches this field's name.
    @ProguardKeep
    SharePhotoCommentModel sharePhotoModel;

    private AudioComponentView audioView;
    private AutoAttachRecyclingImageView photoImage;
    private TextView userNameText;
    private TextView ownerNameText;
    private TextView commentText;
    private TextView countText;
    private TextView contentText;
    private TextView locationText;
    private TextView sourceText;

    // Shows the comment container and writes the base class's count text into the header's count
    // view.
    @Override
    protected final void showCommentCount() {
        commentContainer.setVisibility(View.VISIBLE);
        countText.setText(getCountText());
    }

    private boolean fromMessage;

    private ImageView avatarImage;
    // Sized by GET_REQUEST_COUNT; refreshData fills index 0 with the comment request and index 1
    // with the share-detail request.
    private INetRequest[] requests = new INetRequest[GET_REQUEST_COUNT];

    // Fetches a single photo and points the header's first flip image at it. If gifFlags is
    // missing or empty it becomes a one-element array, so index 0 can hold the is_gif value. The
    // image work then runs on the UI thread.
    private void loadPhotoInfo(final long sourceOwnerId, final long sourceId, final int sourceType, String cursor) {
        ServiceProvider.getPhotosWithDefaults(0L,
                sourceId, sourceOwnerId,
                1,
                1, 0, cursor, new INetResponse() {
                    @Override
                    public final void onResponse(final INetRequest request, final JsonValue result) {
                        if (result instanceof JsonObject) {
                            final JsonObject object = (JsonObject) result;
                            if (Methods.checkResponse(request, object)) {
                                if (sharePhotoModel != null) {
                                    if (sharePhotoModel.gifFlags == null || sharePhotoModel.gifFlags.length <= 0) {
                                        sharePhotoModel.gifFlags = new int[1];
                                    }
                                    if (object.containsKey("is_gif")) {
                                        sharePhotoModel.gifFlags[0] = (int) object.getNum("is_gif");
                                    }
                                }
                                runOnUiThread2(new Runnable() {
                                    public void run() {
                                        NewsFeedImageController controller = NewsFeedImageController.getInstance();
                                        // When the origin URL and both origin sizes are present,
                                        // the model keeps the sizes and getImageUrl sizes the URL
                                        // to the computed target width; otherwise the plain URL is
                                        // used unchanged.
                                        if (object.containsKey("img_origin") && object.containsKey("img_origin_height") && object.containsKey("img_origin_width")) {
                                            String imgOrigin = object.getString("img_origin");
                                            int imgOriginHeight = (int) object.getNum("img_origin_height");
                                            int imgOriginWidth = (int) object.getNum("img_origin_width");

                                            sharePhotoModel.setImgLargeHeight(imgOriginHeight);
                                            sharePhotoModel.setImgLargeWidth(imgOriginWidth);
                                            ImageViewSetting setting = controller.getViewSettingForSize(imgOriginWidth, imgOriginHeight, true, false, NewsFeedAssembler.EventSource.FROM_COMMENT, false);
                                            // A gif flag of 1 adds the GIF icon to image 0 before
                                            // its URL is set.
                                            if (sharePhotoModel.gifFlags[0] == 1) {
                                                headController.getHeaderView().flipImage.setIconForImageByIndex(IconImageView.IconType.GIF_ICON, 0);
                                            }
                                            headController.getHeaderView().flipImage.setImageUrl(
                                                    0, NewsFeedImageController.getImageUrl(getTotalCount(), imgOrigin, imgOriginWidth, setting.targetWidth));
                                        } else {
                                            String imgUrl = "";
                                            // Source type 4 takes img_origin; every other type
                                            // takes img_large.
                                            if (sourceType == 4) {
                                                imgUrl = object.getString("img_origin");
                                            } else {
                                                imgUrl = object.getString("img_large");
                                            }
                                            sharePhotoModel.setImageUrl(imgUrl);
                                            if (sharePhotoModel.gifFlags[0] == 1) {
                                                headController.getHeaderView().flipImage.setIconForImageByIndex(IconImageView.IconType.GIF_ICON, 0);
                                            }
                                            headController.getHeaderView().flipImage.setImageUrl(0, imgUrl);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, false, true);
    }

    // Copies the model's ids, title, author, voice data and flags into the Bundle keys that
    // initArguments reads, and passes the model itself in the object map. Navigation happens only
    // when the context is a BaseActivity; for any other Activity the call does nothing.
    public static void launchFromModel(Activity context, SharePhotoCommentModel model) {
        Bundle bundle = new Bundle();
        // initArguments reads "uid" into feedId and "sourceId" into userId.
        bundle.putLong("uid", model.getUserId());
        bundle.putLong("sourceId", model.getSourceId());
        bundle.putString("title", model.getTitle());
        bundle.putString("user_name", model.authorName);
        bundle.putBoolean("from_message", model.fromMessage);
        bundle.putLong("owner_id", model.getOwnerId());
        bundle.putLong("photo_id", model.getPhotoId());
        bundle.putLong("album_id", model.getAlbumId());
        bundle.putInt("type", model.getType());
        bundle.putInt("feedType", model.feedType);
        bundle.putLong("voice_id", model.getVoiceId());
        bundle.putString("voice_url", model.getVoiceUrl());
        bundle.putInt("voice_len", model.getVoiceLength());
        bundle.putInt("voice_play_count", model.getVoicePlayCount());
        bundle.putInt("voice_size", model.getVoiceSize());
        bundle.putInt("voice_rate", model.getVoiceRate());
        final HashMap<String, Object> objects = new HashMap<String, Object>();
        objects.put("sharePhotoModel",model);
        if(context instanceof BaseActivity){
            ((BaseActivity)context).navigateTo(SharePhotoCommentFragment.class,bundle,objects);
        }

    }

    // Builds arguments with no from_message, album or voice keys. initArguments therefore treats
    // this as a message launch (the default is true) and sets the voice fields to 0 or null. With
    // no object map, it builds a placeholder model. The time string becomes the cursor shown on
    // the source line.
    private static void launchFromDetails(Activity context, String userName, long uid, long feedId, long uid1, long pid, String photoTile, String time, int type) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putLong("sourceId", feedId);
        args.putString("title", photoTile);
        args.putString("user_name", userName);
        args.putString("time", time);
        args.putLong("owner_id", uid1);
        args.putLong("photo_id", pid);
        args.putInt("type", type);

        if(context instanceof BaseActivity){
            ((BaseActivity)context).navigateTo(SharePhotoCommentFragment.class,args,null);
        }


    }

    // Title from the arguments. A share response replaces it only when it is null or empty, and
    // bindHeader prefers it for message launches.
    String photoTitle;


    // Only message launches load share details here, sending the comment request and the
    // share-detail request out as one batch. Other launches go straight to onRefreshFinished,
    // which passes them on to the base class, so the two methods do not call each other in a loop.
    private void refreshData() {
        if (fromMessage) {
            requests[0] = loadComments();
            requests[1] = ServiceProvider.getShare(userId, feedId, shareType,
                    1, -1, -1,
                    -1, new INetResponse() {
                        @Override
                        public final void onResponse(final INetRequest request,
                                                     final JsonValue result) {
                            if (result instanceof JsonObject) {
                                // Parsing and binding run on the UI thread because bindHeader
                                // writes to views.
                                hostActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        JsonObject object = (JsonObject) result;
                                        if (Methods.checkResponse(request, object)) {
                                            JsonObject photoObj = object.getJsonObject("photo_info");
                                            if (photoObj != null) {
                                                albumName = photoObj.getString("album_name");
                                                albumId = photoObj.getNum("album_id");
                                                imageLargeWidth = (int) photoObj.getNum("img_large_width");
                                                imageLargeHeight = (int) photoObj.getNum("img_large_height");
                                                imageUrl = photoObj.getString("img_large");
                                            }
                                            // A title passed in the arguments wins over the one in
                                            // the response.
                                            if (photoTitle == null || photoTitle.equals("")) {
                                                photoTitle = object.getString("title");
                                            }
                                            setShareContent(object.getString("source_owner_name"));
                                            // owner_id
                                            setOwnerId(object.getNum("source_owner_id"));
                                            // 取得转发理由
                                            forwardComment = object.getString("forward_comment");
                                            // 取得唯一id
                                            photoId = object.getNum("source_id");
                                            // The response time is formatted as relative text only
                                            // when no cursor was passed in, such as the time
                                            // argument from launchFromDetails.
                                            if (getCursor() == null
                                                    || getCursor().equals("")) {
                                                setCursor(DateFormat.formatRelativeTime(object
                                                        .getNum("time")));
                                            }
                                            JsonObject voice = object.getJsonObject("voice");
                                            // A missing or empty voice object leaves the voice
                                            // fields as the arguments set them.
                                            if (voice != null && voice.size() > 0) {
                                                voiceId = voice.getNum("voice_id");
                                                voicePlayCount = (int) voice
                                                        .getNum("voice_count");
                                                voiceUrl = voice.getString("voice_url");
                                                voiceLength = (int) voice.getNum("voice_length");
                                                voiceSize = (int) voice.getNum("voice_size");
                                                voiceRate = (int) voice.getNum("voice_rate");
                                            }
                                            // The order matters here. The fields above must be
                                            // filled before bindHeader reads them, and the
                                            // publisher opens only after the header has been
                                            // bound.
                                            parseLikeData(object, sharePhotoModel, false);
                                            bindHeader();
                                            openPublisher();
                                        }
                                    }
                                });
                            }
                        }
                    }, true, true);
            ServiceProvider.runBatch(requests);
        } else {
            onRefreshFinished();
        }
    }

    // Stops the SoundPlayer singleton only while it is playing, suspended or loading; any other
    // state is left alone. The method is static and checks no clip id, so it stops whatever clip
    // is current.
    static void stopVoicePlayback() {
        SoundPlayer$State state = SoundPlayer.getInstance().getState();
        if (state == SoundPlayer$State.PLAYING
                || state == SoundPlayer$State.SUSPENDED
                || state == SoundPlayer$State.LOADING) {
            SoundPlayer.getInstance().stop();
        }
    }

    // Builds the same share-detail request and response handling as the second slot in
    // refreshData, but returns the request instead of starting it.
    private INetRequest createShareDetailRequest() {
        return ServiceProvider.getShare(userId, feedId, shareType,
                1, -1, -1,
                -1, new INetResponse() {
                    @Override
                    public final void onResponse(final INetRequest request,
                                                 final JsonValue result) {
                        if (result instanceof JsonObject) {
                            hostActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    JsonObject object = (JsonObject) result;
                                    if (Methods.checkResponse(request, object)) {
                                        JsonObject photoObj = object.getJsonObject("photo_info");
                                        if (photoObj != null) {
                                            albumName = photoObj.getString("album_name");
                                            albumId = photoObj.getNum("album_id");
                                            imageLargeWidth = (int) photoObj.getNum("img_large_width");
                                            imageLargeHeight = (int) photoObj.getNum("img_large_height");
                                            imageUrl = photoObj.getString("img_large");
                                        }
                                        if (photoTitle == null || photoTitle.equals("")) {
                                            photoTitle = object.getString("title");
                                        }
                                        setShareContent(object.getString("source_owner_name"));
                                        // owner_id
                                        setOwnerId(object.getNum("source_owner_id"));
                                        // 取得转发理由
                                        forwardComment = object.getString("forward_comment");
                                        // 取得唯一id
                                        photoId = object.getNum("source_id");
                                        if (getCursor() == null
                                                || getCursor().equals("")) {
                                            setCursor(DateFormat.formatRelativeTime(object
                                                    .getNum("time")));
                                        }
                                        JsonObject voice = object.getJsonObject("voice");
                                        if (voice != null && voice.size() > 0) {
                                            voiceId = voice.getNum("voice_id");
                                            voicePlayCount = (int) voice
                                                    .getNum("voice_count");
                                            voiceUrl = voice.getString("voice_url");
                                            voiceLength = (int) voice.getNum("voice_length");
                                            voiceSize = (int) voice.getNum("voice_size");
                                            voiceRate = (int) voice.getNum("voice_rate");
                                        }
                                        parseLikeData(object, sharePhotoModel, false);
                                        bindHeader();
                                        openPublisher();
                                    }
                                }
                            });
                        }
                    }
                }, true, true);
    }

    // Fills every header view from sharePhotoModel for model launches, or from the fields loaded
    // by refreshData for message launches, then gives the single photo to headController. It must
    // run after createHeaderView has found the views. For model launches createHeaderView calls
    // it; for message launches the share-detail response does.
    final void bindHeader() {
        if (!fromMessage) {
            userNameText.setText(sharePhotoModel.authorName);
            setAuthorClickListener(userNameText);
        } else {
            userNameText.setText(authorName);
            setAuthorClickListener(userNameText);
        }

        String commentContent;
        // A message launch, a missing model or empty model content uses forwardComment, and when
        // that is empty as well, the default share-photo text.
        if (fromMessage || sharePhotoModel == null || TextUtils.isEmpty(sharePhotoModel.content)) {
            if (TextUtils.isEmpty(forwardComment)) {
                commentContent = getActivity().getString(R.string.vc_0_0_1_newsfeed_share_photo);
            } else {
                commentContent = forwardComment;
            }
        } else {
            commentContent = sharePhotoModel.content;
        }
        contentText.setText(LinkAndEmotionParserUtil.getInstance().parseText(hostActivity,
                commentContent), TextView.BufferType.SPANNABLE);
        // The displayed text also becomes the comment hint.
        commentHint = commentContent;
        contentText.setVisibility(View.VISIBLE);
        contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());

        contentText.setOnLongClickListener(new LongClickMenuListener(hostActivity,
                commentContent));
        int imgLargeHeight = 0, imgLargeWidth = 0;
        if (sharePhotoModel != null) {
            imgLargeWidth = sharePhotoModel.getImgLargeWidth();
            imgLargeHeight = sharePhotoModel.getImgLargeHeight();
        }
        // Either dimension at 0 discards both model values. For example, a width of 640 with a
        // height of 0 falls back to imageLargeWidth and imageLargeHeight together.
        if (imgLargeWidth == 0 || imgLargeHeight == 0) {
            imgLargeWidth = this.imageLargeWidth;
            imgLargeHeight = this.imageLargeHeight;
        }
        String[] temp = null;
        // Message launches always use the imageUrl field; model launches use it only when the
        // model's URL is empty.
        if (fromMessage || TextUtils.isEmpty(sharePhotoModel.getImageUrl())) {
            temp = new String[]{imageUrl};
        } else {
            temp = new String[]{sharePhotoModel.getImageUrl()};
        }

        // Holds one listener for the one photo. It caches the tapped view's bitmap on the
        // application before opening the photo viewer with the shared model. appendIconSpan and
        // headController both take the listener from this array.
        final View.OnClickListener[] listeners = new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RenrenApplication application = (RenrenApplication) VarComponent.getActivity().getApplication();
                        application.setCachedBitmap(Methods.getBitmapFromImageView(view));
                        RenrenPhotoActivity.launchPhotoWithSharedModel((BaseActivity) hostActivity, getOwnerId(), ownerName, 0L, "", photoId, 0, view, sharePhotoModel);
                    }
                }
        };
        if (!fromMessage) {
            ownerNameText.setVisibility(View.VISIBLE);
            ownerName = sharePhotoModel.ownerName;
        } else {
            ownerNameText.setVisibility(View.VISIBLE);
            ownerName = shareContent;
        }
        // The whole owner name is one clickable span that opens the name card for getOwnerId.
        SpannableString sp = new SpannableString(ownerName);
        Methods.setClickableSpanFromStart(sp, 0, ownerName.length(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NameCardDialog.start(hostActivity, getOwnerId(), ownerName, 0);
                    }
                });
        ownerNameText.setText(sp, TextView.BufferType.SPANNABLE);
        ownerNameText.setMovementMethod(LinkMovementMethod.getInstance());


        // Model launches build the source line from the model's owner text and user id, together
        // with the avatar view. Message launches show only the cursor, and only when it is
        // non-empty.
        if (!fromMessage) {
            bindSpannableText(sharePhotoModel.ownerText, sharePhotoModel.ownerUserId, avatarImage,
                    sourceText);
        } else {
            if (cursor != null && !cursor.equals("")) {
                sourceText.setText(cursor);
            }
        }
        sourceText.setMovementMethod(LinkMovementMethod.getInstance());

        String locationStr = "";
        View.OnClickListener albumListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotosNew.launchPhotos((BaseActivity) hostActivity, getOwnerId(), ownerName, albumId, 0L,
                        albumName, null, null, null, null, null, null, null, 0, "", 0, 0, -100);
            }
        };
        // Location appears only for model launches, with the place name preferred over the
        // address. locationText is made visible in those cases and is not hidden otherwise.
        if (!fromMessage) {
            if (sharePhotoModel.getPlaceName() != null && !sharePhotoModel.getPlaceName().equals("")) {
                locationStr = sharePhotoModel.getPlaceName();
                locationText.setVisibility(View.VISIBLE);
            } else if (sharePhotoModel.getAddress() != null && !sharePhotoModel.getAddress().equals("")) {
                locationStr = sharePhotoModel.getAddress();
                locationText.setVisibility(View.VISIBLE);
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = builder.length();
        builder.append(locationStr);
        int end = builder.length();
        // Tapping the location opens the POI detail page with null names and zero ids, plus the
        // fixed final argument.
        View.OnClickListener locationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiDetailFragment.startPoiDetailWithName(hostActivity, null, null, 0L, 0L, 0L, 0, 427);
            }
        };

        // The span covers the whole location string; when that string is empty, start equals end
        // and the span covers nothing.
        TextViewClickableSpan albumNameSpan = new TextViewClickableSpan(locationListener);
        builder.setSpan(albumNameSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(albumNameSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        locationText.setMovementMethod(LinkMovementMethod.getInstance());
        locationText.setText(builder);

        boolean voiceFlag = true;
        // Only voiceId 0 or an exactly empty URL hides the audio view; a null URL with a non-zero
        // id still builds the audio model.
        if (voiceId == 0L || "".equals(voiceUrl)) {

            voiceFlag = false;
        }

        if (!voiceFlag) {
            audioView.setVisibility(View.GONE);
        } else {
            // The audio model binds to the view, then AudioItemFacade binds the view to the model.
            // This fragment is the statistics listener, so status changes arrive in
            // onStatusChanged.
            AudioModel audioModel = new AudioModel(userId, voiceUrl, voiceId, voiceLength, voiceSize, voiceRate, voicePlayCount, 0L, false);
            audioView.setTagId(audioModel.hashCode());
            audioModel.bindView(audioView);
            // AudioModel.resetStatics() is called before the new model is bound to the view.
            AudioModel.resetStatics();
            AudioItemFacade.bindAudioItem(audioView, audioModel);
            audioModel.setStatisticsListener(this);

            // The read state from VoiceStatusController is passed to the view's status flag.
            boolean cached = VoiceStatusController.getInstance().isRead(voiceId);
            audioView.setAudioStatusFlag(cached);
            audioView.setVisibility(View.VISIBLE);
        }
        // The title comes from the model, but a message launch with a non-empty photoTitle
        // overrides it.
        String singleTitle = sharePhotoModel.getTitle();
        if (fromMessage && !TextUtils.isEmpty(photoTitle)) {
            singleTitle = photoTitle;
        }
        SpannableStringBuilder singleContent = LinkAndEmotionParserUtil.
                getInstance().parseText(hostActivity, singleTitle);
        // left is a 1-based position, so listeners[left - 1] is the only listener, at index 0.
        int left = 1;
        appendIconSpan(singleContent, left, listeners[left - 1]);
        // The title view is shown only when the parsed title, icon included, is non-empty.
        if (!TextUtils.isEmpty(singleContent)) {
            commentText.setTextColor(sHighlightColor);
            commentText.setText(singleContent, TextView.BufferType.SPANNABLE);
            commentText.setVisibility(View.VISIBLE);
            commentText.setMovementMethod(CustomLinkMovementMethod.getInstance());

            commentText.setOnLongClickListener(new LongClickMenuListener(hostActivity, singleTitle));
        }
        // totalCount here is the feedType argument stored by initArguments, and gifFlags comes
        // straight from the model.
        headController.setPhotos(true, this.totalCount, false, false, temp, sharePhotoModel.gifFlags, new int[]{imgLargeWidth},
                new int[]{imgLargeHeight}, listeners);
        headController.updateHeadState(true, NewsFeedAssembler.PictureType.SINGLE_PICTURE_EVENT);
    }


    // Returns a listener that behaves the same as the photo listener built inside bindHeader.
    private View.OnClickListener createPhotoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RenrenApplication application = (RenrenApplication) VarComponent.getActivity().getApplication();
                application.setCachedBitmap(Methods.getBitmapFromImageView(view));
                RenrenPhotoActivity.launchPhotoWithSharedModel((BaseActivity) hostActivity, getOwnerId(), ownerName, 0L, "", photoId, 0, view, sharePhotoModel);
            }
        };
    }


    // Only an exactly empty voiceUrl disables sound; a null URL returns true.
    @Override
    protected final boolean isSoundEnabled() {
        return !"".equals(voiceUrl);
    }

    @Override
    protected final int getSourceType2() {
        return 2;
    }

    // Reports one play of this voice for the owner on every status change, whatever the status
    // value.
    @Override
    public final void onStatusChanged(int status) {
        ServiceProvider.reportVoicePlay(ownerId, voiceId, 1, null);

    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Loading starts when the enter animation starts, after the flipper view is shown if there is
    // one.
    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        if (hasFlipperView()) {
            showFlipperView();
        }
        refreshData();
    }

    // Reads the Bundle written by the launch methods. "uid" goes to feedId, "sourceId" to userId,
    // "time" to the cursor and "feedType" to totalCount. from_message defaults to true when
    // missing, and the voice getters return 0 or null for absent keys.
    @Override
    protected final void initArguments(Bundle args) {
        if (args != null) {
            setAuthorName(args.getString("user_name"));
            feedId = args.getLong("uid", 0L);
            userId = args.getLong("sourceId", 0L);
            cursor = args.getString("time");
            totalCount = args.getInt("feedType");
            // From here on, messages sent through the base class's handler reach handler13, which
            // posts shares and stops playback.
            handler = handler13;
            photoTitle = args.getString("title");
            ownerId = args.getLong("owner_id", 0L);
            photoId = args.getLong("photo_id", 0L);
            shareType = args.getInt("type", 0);
            pendingText = RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_type_photo);
            albumId = args.getLong("album_id", 0L);
            fromMessage = args.getBoolean("from_message", true);
            setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.user_action_comment));

            voiceId = args.getLong("voice_id");
            voiceUrl = args.getString("voice_url");
            voiceLength = args.getInt("voice_len");
            voicePlayCount = args.getInt("voice_play_count");
            voiceSize = args.getInt("voice_size");
            voiceRate = args.getInt("voice_rate");
            // If no model was passed in through the object map, a placeholder is built from the
            // arguments. bindHeader, createPublisherMode and getXiangModel all read
            // sharePhotoModel without a null check.
            if (sharePhotoModel == null) {
                sharePhotoModel = new SharePhotoCommentModel(
                        null, authorName, 0, false, null,
                        0L, 0, 0, 0,
                        "", "", null, null, null,
                        feedId, userId, 0L, 0L, 0L, 0L,
                        null, null, null, 0L, 0L, 0, true,
                        0);
            }

        }
    }

    // Stores the created mode in publisherMode, where handler13 later writes the new share count.
    // It then binds the model to the mode and sets clickListener as its second click action.
    @Override
    public final MiniPublisherMode createPublisherMode(String forwardText,
                                                          long postId, long ownerId, boolean isSupportedPublish) {
        publisherMode = super.createPublisherMode(forwardText, postId, ownerId, isSupportedPublish);
        bindCommentModel(publisherMode, sharePhotoModel);
        publisherMode.setSecondClickListener(clickListener);
        return publisherMode;
    }

    // On the first page of a message launch, a finished refresh reloads share details and comments
    // through refreshData instead of finishing in the base class.
    @Override
    public final void onRefreshFinished() {
        if (fromMessage && isFirstPage) {
            refreshData();


        } else {
            super.onRefreshFinished();
        }

    }

    // Inflates the feed item layout, hidden at first, creates headController and looks up every
    // view that bindHeader needs. The avatar uses the model's URL for model launches and
    // loadAvatar for message launches. Image mode 3 selects the one-mode audio view; any other
    // mode selects the one-image view.
    @Override
    protected final ViewGroup createHeaderView() {
        ViewGroup ret = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.newsfeed_item, null);
        ret.setVisibility(View.INVISIBLE);
        headController = new CommentHeadController(getActivity(), ret, this);
        photoImage = (AutoAttachRecyclingImageView) ret.findViewById(R.id.second_profile_image);
        setAuthorClickListener(photoImage);
        if (photoImage != null) {
            photoImage.setVisibility(View.VISIBLE);
            if (!fromMessage) {
                loadImageWithOptions(photoImage, sharePhotoModel.avatarUrl);
            } else {
                loadAvatar(photoImage);
            }
        }
        userNameText = (TextView) ret.findViewById(R.id.second_profile_name1);
        if (authorName != null) {
            userNameText.setText(authorName);
            setAuthorClickListener(userNameText);
        }
        userNameText.setVisibility(View.VISIBLE);
        ownerNameText = (TextView) ret.findViewById(R.id.second_profile_name2);
        commentText = (TextView) ret.findViewById(R.id.commentText);
        countText = (TextView) ret.findViewById(R.id.comments_count);
        contentText = (TextView) ret.findViewById(R.id.contentText);
        locationText = (TextView) ret.findViewById(R.id.locationText);
        sourceText = (TextView) ret.findViewById(R.id.sourceText);
        sourceText.setVisibility(View.VISIBLE);
        avatarImage = (ImageView) ret.findViewById(R.id.avatarImage);
        commentContainer = (LinearLayout) ret.findViewById(R.id.comments_container);
        commentContainer.setVisibility(View.VISIBLE);
        if (imageController.getCurrentImageMode() == 3) {
            audioView = (AudioComponentView) ret.findViewById(R.id.audio_one_mode_id);
        } else {
            audioView = (AudioComponentView) ret.findViewById(R.id.audio_one_image_id);
        }
        // Model launches bind here, after all the views above have been found; message launches
        // wait for the share-detail response.
        if (!fromMessage) {
            bindHeader();
        }
        emptyErrorView = new EmptyErrorView(hostActivity, ret, listView, false);
        return ret;
    }


    @Override
    protected final int getAdapterType() {
        return 2;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // Builds a share-photo record stamped with the current time from the model's image URL and
    // size, plus the loaded album, title and ids. Voice info is attached only when voiceId is
    // non-zero.
    @Override
    public final XiangModel getXiangModel() {

        return new XiangSharePhotoModel(System.currentTimeMillis(), shareContent, ownerId, new XiangPhotoInfo(new String[]{sharePhotoModel.getImageUrl()}, new long[]{photoId}, albumName, albumId, photoTitle, new int[]{sharePhotoModel.getImgLargeWidth()}, new int[]{sharePhotoModel.getImgLargeHeight()}), null, voiceId == 0 ? null : new XiangVoiceInfo(voiceId, voiceUrl, voiceLength, voicePlayCount, voiceSize, voiceRate));
    }

    @Override
    public final void loadData() {
        // Drafts are enabled before the base load runs.
        draftEnabled = true;
        super.loadData();
    }

    @Override
    public final void markDetached() {
        // Any active voice playback is stopped before the base class detaches.
        stopVoicePlayback();
        super.markDetached();
    }

    @Override
    public final void onTick() {
        // Records a fixed action code on each tick.
        Methods.recordAction("10912");
    }

}
