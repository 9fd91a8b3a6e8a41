package com.meltavex.concept.android.photo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.comment.BaseCommentFragment;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.CommentItem;
import com.meltavex.concept.android.comment.AlbumCommentModel;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * 相册评论
 *
 * Comment page of an album. The album feed cards, the profile and the news list open it with
 * their AlbumCommentModel; album comment pushes and the album grid (PhotosNew) open it with the
 * bundle (user_name, uid, aid, album_name, and from the grid also password and
 * is_from_photosnew). "uid" (the album owner) becomes feedId and the album id userId. The header
 * shows the owner, the album name and text and the album's photos; comments come PAGE_SIZE a page,
 * and a reply is sent to the album through addPhotoComment, as the album grid sends it.
 */
@BackTop("backTop")
public class AlbumCommentFragment extends BaseCommentFragment {
    private static final int PAGE_SIZE = 20;
    /** Comment type of an album, the feed type of an album card (and of its push). */
    private static final int ALBUM_TYPE = 709;

    @ProguardKeep
    AlbumCommentModel mAlbumModel;

    private String albumName;

    private AutoAttachRecyclingImageView headImage;
    private TextView nameText;
    private TextView contentText;
    private TextView countText;
    private LinearLayout commentContainer;
    private EmptyErrorView emptyErrorView;

    /**
     * Opens the page for an album card's model. The model travels in the parameter map under the
     * name of the field mAlbumModel; the bundle carries the ids a push carries. The model's
     * builders put the owner id in its share-count slot, the album id in its view-count slot and
     * the album name in its album-id slot.
     */
    public static void startFromModel(Activity activity, AlbumCommentModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", model.authorName);
        bundle.putLong("uid", model.shareCount);
        bundle.putLong("aid", model.viewCount);
        bundle.putString("album_name", model.getAlbumId());
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("mAlbumModel", model);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).navigateTo(AlbumCommentFragment.class, bundle, parameters);
        }
    }

    /** The album feed cards open the page under this name. */
    public static void show(Activity activity, AlbumCommentModel model) {
        startFromModel(activity, model);
    }

    /** The news list opens the page under this name. */
    public static void start(Activity activity, AlbumCommentModel model) {
        startFromModel(activity, model);
    }

    /** The profile album card opens the page under this name. */
    public static void open(Activity activity, AlbumCommentModel model) {
        startFromModel(activity, model);
    }

    @Override
    protected final void initArguments(Bundle bundle) {
        if (bundle != null) {
            setAuthorName(bundle.getString("user_name"));
            feedId = bundle.getLong("uid", 0L);
            userId = bundle.getLong("aid", 0L);
            albumName = bundle.getString("album_name");
        }
    }

    @Override
    protected final ViewGroup createHeaderView() {
        ViewGroup header = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.newsfeed_item, null);
        headController = new CommentHeadController(getActivity(), header, this);
        headImage = (AutoAttachRecyclingImageView) header.findViewById(R.id.second_profile_image);
        headImage.setVisibility(View.VISIBLE);
        setAuthorClickListener(headImage);
        loadAvatar(headImage);
        nameText = (TextView) header.findViewById(R.id.second_profile_name1);
        nameText.setText(authorName);
        nameText.setVisibility(View.VISIBLE);
        setAuthorClickListener(nameText);
        contentText = (TextView) header.findViewById(R.id.contentText);
        countText = (TextView) header.findViewById(R.id.comments_count);
        commentContainer = (LinearLayout) header.findViewById(R.id.comments_container);
        commentContainer.setVisibility(View.VISIBLE);
        bindHeader();
        emptyErrorView = new EmptyErrorView(hostActivity, header, listView, false);
        return header;
    }

    /**
     * Shows the album name, then the album text and photos from the model; a push brings no
     * model, and the header then shows the owner and the album name only.
     */
    private void bindHeader() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(albumName)) {
            text.append(albumName);
        }
        if (mAlbumModel != null && !TextUtils.isEmpty(mAlbumModel.text)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(mAlbumModel.text);
        }
        if (text.length() > 0) {
            contentText.setText(LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, text.toString()),
                    TextView.BufferType.SPANNABLE);
            contentText.setVisibility(View.VISIBLE);
        }
        String[] urls = mAlbumModel == null ? null : mAlbumModel.getPhotoUrls();
        if (urls == null || urls.length == 0) {
            headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
            return;
        }
        headController.setPhotos(false, ALBUM_TYPE, false, true, urls, mAlbumModel.tagIds, null, null, null);
        headController.updateHeadState(false, urls.length > 1 ? NewsFeedAssembler.PictureType.MULTI_PICTURE_EVENT
                : NewsFeedAssembler.PictureType.SINGLE_PICTURE_EVENT);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        if (hasFlipperView()) {
            showFlipperView();
        }
        onRefreshFinished();
    }

    @Override
    public final void onRefreshFinished() {
        INetResponse response = new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    final JsonObject json = (JsonObject) value;
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            notifyRefreshComplete();
                            if (Methods.checkResponse(request, json)) {
                                clearItems();
                                bindComments(json);
                            } else {
                                clearItems();
                                emptyErrorView.showDefaultError();
                                setFooterVisible(false);
                            }
                            if (hasFlipperView()) {
                                hideFlipperView();
                            }
                            showItemsReversed(commentItems);
                        }
                    });
                }
                refreshing = false;
            }
        };
        refreshing = true;
        ServiceProvider.loadComments(response, userId, feedId, pageIndex, PAGE_SIZE, ALBUM_TYPE, false);
    }

    /**
     * One page of comments: "count" and "comment_list" as on the other comment pages.
     */
    private void bindComments(JsonObject json) {
        commentCount = (int) json.getNum("count");
        publisher.setCommentCount(commentCount);
        countText.setText(getCountText());
        countText.setVisibility(View.VISIBLE);
        if (commentCount == 0) {
            emptyErrorView.showError(R.drawable.common_icon_talk_image,
                    "\u8fd8\u6ca1\u6709\u8bc4\u8bba\uff0c\u8d76\u7d27\u62a2\u6c99\u53d1\u5427");
            emptyErrorView.setIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPublisher();
                }
            });
            return;
        }
        emptyErrorView.hide();
        setFooterVisible(pageIndex * PAGE_SIZE < commentCount);
        JsonArray array = json.getJsonArray("comment_list");
        if (array == null || array.size() == 0) {
            return;
        }
        JsonObject[] comments = new JsonObject[array.size()];
        array.copyInto(comments);
        for (JsonObject comment : comments) {
            CommentItem item = new CommentItem();
            item.setUserId(comment.getNum("user_id"));
            item.setCommentId(comment.getNum("id"));
            item.setUserName(comment.getString("user_name"));
            item.setContent(comment.getString("content"));
            item.setCreateTime(comment.getNum("time"));
            item.setAvatarUrl(comment.getString("head_url"));
            item.setSummary("<font color=\"#388FC3\">" + item.getUserName() + "</font> <font color='black'>"
                    + item.getContent() + "</font>");
            addItem(item);
        }
    }

    @Override
    protected final void sendReply(String text, long replyUid, long replyId, boolean isBracketEmoticon) {
        setMode(createPublisherMode(text, replyUid, replyId, isBracketEmoticon));
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String hint, final long replyUid, final long replyId,
            boolean isDefaultEmoHint) {
        // Built like the album grid's publisher, with the values the grid passes on in the model.
        MiniPublisherMode mode = new MiniPublisherMode(true, 101, false, true, hint, isDefaultEmoHint,
                mAlbumModel == null ? -1 : mAlbumModel.targetId, mAlbumModel == null ? -1 : mAlbumModel.targetType);
        // Drafts are kept per reply target, like on the other comment pages.
        final String key = String.valueOf(replyUid) + String.valueOf(replyId);
        mode.setText(new MiniPublisherDraftDAO().getDraftByKey(hostActivity, key));
        mode.setCancelReplyListener(new MiniPublisherMode.onCancelReplyListener() {
            public final void onCancelReply() {
                openPublisher();
            }
        });
        mode.setSaveModeListener(new MiniPublisherMode.onSaveModeListener() {
            public final void onSaveMode(String savedText) {
                new MiniPublisherDraftDAO().insertDraft(getContext(), key, savedText);
            }
        });
        mode.setSendTextListener(new MiniPublisherMode.onSendTextListener() {
            public final void onSendTextWithMode(MiniPublisherMode sent) {
                sendComment(sent, replyId);
                openPublisher();
            }

            public final void onSendText() {
                openPublisher();
            }
        });
        bindCommentModel(mode, mAlbumModel);
        return mode;
    }

    /**
     * A reply target is put before the typed text; replyId 0 is a comment on the album itself.
     */
    private void sendComment(MiniPublisherMode mode, long replyId) {
        String text = TextUtils.isEmpty(mode.getReplyTarget()) ? mode.getText() : mode.getReplyTarget() + mode.getText();
        INetResponse response = new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject && Methods.checkResponse(request, (JsonObject) value)) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }
        };
        ServiceProvider.addPhotoComment(userId, 0L, feedId, replyId, text, replyId != 0 ? 1 : 0, response, false,
                Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentParams(text));
    }

    @Override
    protected final void onPreLoad() {
        sendReply(getResources2().getString(R.string.comment_hint_helper_text), 0L, 0L, false);
    }

    @Override
    protected final int getAdapterType() {
        return 2;
    }

    /** An album comment page has no share of its own. */
    @Override
    protected final XiangModel getXiangModel() {
        return null;
    }
}
