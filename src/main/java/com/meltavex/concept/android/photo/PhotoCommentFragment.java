/*
 * Builds a photo's comment page on top of BaseCommentFragment: initArguments reads the ids,
 * createHeaderView fills the owner header and, when a model came along, the photo and its text.
 * The start of the enter animation triggers the first comment load through onRefreshFinished, and
 * each result clears the list and refills it from the response or shows an error. The publisher,
 * first opened by onPreLoad, keeps drafts per reply target, and a successful sendComment refreshes
 * the list.
 */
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
import com.meltavex.concept.android.comment.PhotoCommentModel;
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
 * 照片评论
 *
 * Comment page of one photo. The photo feed cards and the news list open it with their
 * PhotoCommentModel (startFromModel); photo comment pushes open it with the bundle alone
 * (user_name, uid, photo_id). As on the other comment pages, "uid" (the photo owner) becomes
 * feedId and the photo id userId. The header shows the owner, the photo and its description;
 * comments come PAGE_SIZE a page, and a reply is sent to the photo through addPhotoComment.
 */
@BackTop("backTop")
public class PhotoCommentFragment extends BaseCommentFragment {
    /**
     * Comments per request; together with pageIndex it also decides whether the footer for more
     * comments is shown.
     */
    private static final int PAGE_SIZE = 20;
    /** Comment type of a photo, the feed type of a photo card (and of its push). */
    private static final int PHOTO_TYPE = 701;

    /**
     * Null unless the page came through startFromModel; bindHeader checks for that, while
     * createPublisherMode passes it to bindCommentModel as it is.
     */
    @ProguardKeep
    PhotoCommentModel mPhotoModel;

    private AutoAttachRecyclingImageView headImage;
    private TextView nameText;
    private TextView contentText;
    private TextView countText;
    private LinearLayout commentContainer;
    private EmptyErrorView emptyErrorView;

    /**
     * Opens the page for a photo card's model. The model travels in the parameter map under the
     * name of the field mPhotoModel; the bundle carries the same ids a push carries. The model
     * keeps the owner id in its upload-time slot (both of its constructors put it there).
     */
    public static void startFromModel(Activity activity, PhotoCommentModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", model.authorName);
        bundle.putLong("uid", model.getUploadTime());
        bundle.putLong("photo_id", model.getPhotoId());
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("mPhotoModel", model);
        // Only a BaseActivity can navigate here; from any other activity the call does nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).navigateTo(PhotoCommentFragment.class, bundle, parameters);
        }
    }

    @Override
    protected final void initArguments(Bundle bundle) {
        // Without a bundle the ids keep their earlier values; a missing key gives 0 for an id and
        // null for the name.
        if (bundle != null) {
            setAuthorName(bundle.getString("user_name"));
            feedId = bundle.getLong("uid", 0L);
            userId = bundle.getLong("photo_id", 0L);
        }
    }

    @Override
    protected final ViewGroup createHeaderView() {
        // Reuses the news feed card layout; headController must exist before bindHeader, which
        // drives it.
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
        // Built last because it needs the finished header and the list view; the load and bind
        // code use it to show empty and error states.
        emptyErrorView = new EmptyErrorView(hostActivity, header, listView, false);
        return header;
    }

    /**
     * Fills the description and the photo from the model; a push brings no model, and the
     * header then shows the owner only.
     */
    private void bindHeader() {
        if (mPhotoModel == null) {
            headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
            return;
        }
        String description = mPhotoModel.getPlainText();
        if (!TextUtils.isEmpty(description)) {
            contentText.setText(LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, description),
                    TextView.BufferType.SPANNABLE);
            contentText.setVisibility(View.VISIBLE);
        }
        String[] urls = mPhotoModel.getPhotoUrls();
        if (urls == null || urls.length == 0) {
            headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
            return;
        }
        // The photo urls and the model's tag ids go to the controller with PHOTO_TYPE as the type;
        // the trailing nulls pass nothing for the remaining slots.
        headController.setPhotos(false, PHOTO_TYPE, true, true, urls, mPhotoModel.tagIds, null, null, null);
        headController.updateHeadState(false, NewsFeedAssembler.PictureType.SINGLE_PICTURE_EVENT);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        // The first load starts when the enter animation does, and the flipper view stays up until
        // a response has been bound.
        if (hasFlipperView()) {
            showFlipperView();
        }
        onRefreshFinished();
    }

    @Override
    public final void onRefreshFinished() {
        // A reply that is not a JSON object changes no views and only clears refreshing; all view
        // changes happen inside the Runnable given to runOnUiThread2.
        INetResponse response = new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    final JsonObject json = (JsonObject) value;
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            notifyRefreshComplete();
                            // Both outcomes clear the old items first, so a refresh replaces the
                            // list rather than adding a page to it; a failure also shows the error
                            // view and hides the footer.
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
                            // Runs after success and failure alike, so the list shown matches
                            // commentItems after every JSON object response.
                            showItemsReversed(commentItems);
                        }
                    });
                }
                refreshing = false;
            }
        };
        // Set before the request goes out and cleared by the handler; the ids go as userId then
        // feedId, that is photo id then owner id as initArguments stores them.
        refreshing = true;
        ServiceProvider.loadComments(response, userId, feedId, pageIndex, PAGE_SIZE, PHOTO_TYPE, false);
    }

    /**
     * One page of comments: "count" and "comment_list" as on the other comment pages.
     */
    private void bindComments(JsonObject json) {
        // The count drives the publisher's counter, the header count text and, below, the footer,
        // even when the page holds no comments.
        commentCount = (int) json.getNum("count");
        publisher.setCommentCount(commentCount);
        countText.setText(getCountText());
        countText.setVisibility(View.VISIBLE);
        // With no comments the empty view is shown with an icon that opens the publisher, and the
        // list stays empty.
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
        // Example: with 45 comments, pageIndex 1 gives 20 < 45 and shows the footer, while
        // pageIndex 3 gives 60 and hides it.
        setFooterVisible(pageIndex * PAGE_SIZE < commentCount);
        JsonArray array = json.getJsonArray("comment_list");
        // A missing or empty list after a non-zero count binds no items; the count and the footer
        // stay as just set.
        if (array == null || array.size() == 0) {
            return;
        }
        JsonObject[] comments = new JsonObject[array.size()];
        array.copyInto(comments);
        // Each entry becomes a CommentItem whose summary is HTML with the user name in #388FC3 and
        // the content in black.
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
        // A reply only swaps in a new publisher mode; the comment itself is sent when that mode's
        // send listener fires.
        setMode(createPublisherMode(text, replyUid, replyId, isBracketEmoticon));
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String hint, final long replyUid, final long replyId,
            boolean isDefaultEmoHint) {
        MiniPublisherMode mode = new MiniPublisherMode(true, 101, false, true, hint, isDefaultEmoHint, -1, -1);
        // Drafts are kept per reply target, like on the other comment pages.
        final String key = String.valueOf(replyUid) + String.valueOf(replyId);
        // The saved draft for this target, if any, fills the box, and the save listener below
        // writes back under the same key: a comment on the photo itself (0, 0) uses the key "00".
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
        // Sending posts the comment for this mode's target and then reopens the plain publisher;
        // onSendText only reopens it without sending.
        mode.setSendTextListener(new MiniPublisherMode.onSendTextListener() {
            public final void onSendTextWithMode(MiniPublisherMode sent) {
                sendComment(sent, replyId);
                openPublisher();
            }

            public final void onSendText() {
                openPublisher();
            }
        });
        bindCommentModel(mode, mPhotoModel);
        return mode;
    }

    /**
     * A reply target is put before the typed text; replyId 0 is a comment on the photo itself.
     */
    private void sendComment(MiniPublisherMode mode, long replyId) {
        String text = TextUtils.isEmpty(mode.getReplyTarget()) ? mode.getText() : mode.getReplyTarget() + mode.getText();
        INetResponse response = new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue value) {
                // Only a successful JSON reply refreshes the list; a failed send leaves the list
                // as it is and reports nothing here.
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
        // The ids go as in the load, photo id then owner id; the flag after the text is 1 for a
        // reply to a comment and 0 for a comment on the photo.
        ServiceProvider.addPhotoComment(0L, userId, feedId, replyId, text, replyId != 0 ? 1 : 0, response, false,
                Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentParams(text));
    }

    @Override
    protected final void onPreLoad() {
        // The page opens with a plain publisher: the hint text, no reply user or comment, and no
        // emoticon hint.
        sendReply(getResources2().getString(R.string.comment_hint_helper_text), 0L, 0L, false);
    }

    @Override
    protected final int getAdapterType() {
        return 2;
    }

    /** A photo comment page has no share of its own. */
    @Override
    protected final XiangModel getXiangModel() {
        return null;
    }
}
