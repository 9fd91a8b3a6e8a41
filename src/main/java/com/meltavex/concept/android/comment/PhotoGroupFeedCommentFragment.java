/*
 * Opens a comment page for a photo or an album posted in a group and runs its comments through the
 * group comment calls of ServiceProvider. Every static entry point funnels into open, which puts
 * the group id, source id and resource type in a Bundle and passes the model by field name to the
 * host's navigateTo. initArguments reads them back before createHeaderView builds the header from
 * the feed card layout. Each refresh asks for one page of 20 comments, replaces or extends
 * commentItems, shows them reversed and rebuilds the publisher, whose send listeners post through
 * sendComment.
 */
package com.meltavex.concept.android.comment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * Comments on a photo (group feed 1621) or an album (1622) posted in an LBS group: the group twin
 * of GroupFeedCommentFragment. Comments are read, sent and deleted through the group calls, with
 * the group id, the poster's id, the resource type and the photo or album id.
 */
public class PhotoGroupFeedCommentFragment extends BaseCommentFragment implements CommentInterface {

    /** Group resource types of the comment calls (a group status is 3). */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_ALBUM = 2;

    @ProguardKeep
    BaseCommentModel mCommentModel;
    private long groupId;
    private long sourceId;
    /**
     * Stays TYPE_PHOTO when initArguments gets a null bundle; it picks the page title and goes
     * with every read, send and delete call.
     */
    private int resourceType = TYPE_PHOTO;
    /**
     * Copied from the model's content; createHeaderView shows it only when non-empty.
     */
    private String title;
    private ViewGroup contentContainer;
    private TextView titleView;
    private CommentHeadController headController;

    /**
     * The overload is picked by the declared model type, so a PhotoCommentModel always opens as
     * TYPE_PHOTO.
     */
    public static void launch(Activity hostActivity, PhotoCommentModel model, long groupId, long sourceId) {
        open(hostActivity, model, groupId, sourceId, TYPE_PHOTO);
    }

    public static void launch(Activity hostActivity, AlbumCommentModel model, long groupId, long sourceId) {
        open(hostActivity, model, groupId, sourceId, TYPE_ALBUM);
    }

    /**
     * Same as the AlbumCommentModel overload of launch, under an explicit name.
     */
    public static void launchAlbum(Activity hostActivity, AlbumCommentModel model, long groupId, long sourceId) {
        open(hostActivity, model, groupId, sourceId, TYPE_ALBUM);
    }

    public static void launchPhoto(Activity hostActivity, PhotoCommentModel model, long groupId, long sourceId) {
        open(hostActivity, model, groupId, sourceId, TYPE_PHOTO);
    }

    /** From the group album viewer: the comments of the photo shown. */
    public static void show(Activity hostActivity, PhotoCommentModel model, long groupId, long photoId) {
        // The photo id becomes the source id, the same slot the other entry points fill.
        open(hostActivity, model, groupId, photoId, TYPE_PHOTO);
    }

    /**
     * Nothing opens when the host is not a BaseActivity: the bundle and map are built and then
     * dropped.
     */
    private static void open(Activity hostActivity, BaseCommentModel model, long groupId, long sourceId, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putLong("source_id", sourceId);
        bundle.putInt("type", type);
        // The model goes in this separate map, not in the bundle, which holds only the ids and the
        // type.
        HashMap<String, Object> objects = new HashMap<String, Object>();
        // The key must stay equal to the field name mCommentModel.
        objects.put("mCommentModel", model);
        if (hostActivity instanceof BaseActivity) {
            ((BaseActivity) hostActivity).navigateTo(PhotoGroupFeedCommentFragment.class, bundle, objects);
        }
    }

    @Override
    protected final void initArguments(Bundle arg) {
        // A null bundle returns before setCustomTitle, so the page keeps no custom title and ids
        // stay 0.
        if (arg == null) {
            return;
        }
        groupId = arg.getLong("group_id");
        sourceId = arg.getLong("source_id");
        // The default keeps a bundle without "type" on the photo page.
        resourceType = arg.getInt("type", TYPE_PHOTO);
        if (mCommentModel != null) {
            setAuthorName(mCommentModel.authorName);
            title = mCommentModel.content;
        }
        // Only TYPE_ALBUM picks the album title; any other type value reads as photo.
        setCustomTitle(getResources2().getString(resourceType == TYPE_ALBUM ? R.string.PhotoGroupFeedCommentFragment_album
                : R.string.PhotoGroupFeedCommentFragment_photo));
    }

    @Override
    protected final ViewGroup createHeaderView() {
        // Inflated with no parent; updateHeadState below shows it with the quoted part visible,
        // laid out as a single-picture card.
        contentContainer = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.newsfeed_item, null);
        headController = new CommentHeadController(getActivity(), contentContainer, this);
        titleView = (TextView) contentContainer.findViewById(R.id.feed_detail_title2);
        // title is set in initArguments, which has to run before this method for the title row to
        // show.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        headController.updateHeadState(true, NewsFeedAssembler.PictureType.SINGLE_PICTURE_EVENT);
        return contentContainer;
    }

    @Override
    public final void onRefreshFinished() {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest req, JsonValue value) {
                if (!(value instanceof JsonObject)) {
                    return;
                }
                // The response check runs on the network callback; only the list and publisher
                // updates move to the UI thread.
                final JsonObject result = (JsonObject) value;
                final boolean ok = Methods.checkResponse(req, result);
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        notifyRefreshComplete();
                        if (ok) {
                            // Page one clears the old items so a refresh replaces the list, while
                            // later pages append.
                            if (isFirstPage) {
                                commentItems.clear();
                            }
                            addComments(result);
                        }
                        // Even when the check fails, the list is redrawn and the publisher is
                        // rebuilt with no reply target, aimed at the feed id and user id.
                        if (hasFlipperView()) {
                            hideFlipperView();
                        }
                        showItemsReversed(commentItems);
                        setMode(createPublisherMode(null, getFeedId(), getUserId(), false));
                    }
                });
            }
        };
        // One page of 20 at pageIndex; the group id, feed id, resource type and source id together
        // name the resource.
        ServiceProvider.getDoingComments(groupId, getFeedId(), resourceType, sourceId, pageIndex, 20, false, response, false);
    }

    /** The page's comments: total_count and the items {user_id, id, user_name, content, time, head_url}. */
    private void addComments(JsonObject result) {
        JsonArray list = result.getJsonArray("comment_list");
        // A missing or empty list returns before setTotalCount, so the previous total stays.
        if (list == null || list.size() == 0) {
            return;
        }
        JsonObject[] items = new JsonObject[list.size()];
        // Each list entry is read as a JsonObject.
        list.copyInto(items);
        for (JsonObject object : items) {
            CommentItem item = new CommentItem();
            item.setUserId(object.getNum("user_id"));
            item.setCommentId(object.getNum("id"));
            item.setUserName(object.getString("user_name"));
            item.setContent(object.getString("content"));
            item.setCreateTime(object.getNum("time"));
            item.setAvatarUrl(object.getString("head_url"));
            commentItems.add(item);
        }
        // total_count is cast to int.
        setTotalCount((int) result.getNum("total_count"));
    }

    @Override
    public final void onCommentSelected(CommentItem commentItem) {
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(INetRequest req, JsonValue response) {
                if (response instanceof JsonObject && Methods.checkResponse(req, (JsonObject) response)) {
                    JsonObject result = (JsonObject) response;
                    // Code 1 counts as success and only clears the loading state; any other code
                    // shows the server's summary as a toast, and replies failing checkResponse do
                    // nothing.
                    if (result.getNum("code") == 1) {
                        setLoadingState(false);
                    } else {
                        Methods.showToast(result.getString("summary"), false);
                    }
                }
            }
        };
        // The comment is named to the server by its time and its author's id.
        ServiceProvider.removeDoingComment(groupId, getFeedId(), resourceType, sourceId,
                commentItem.getTime(), commentItem.getUserId(), listener, false);
    }

    /**
     * targetUserId is the ownerId captured when createPublisherMode built the listeners.
     */
    private void sendComment(MiniPublisherMode mode, long targetUserId) {
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest req, final JsonValue response) {
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on every reply, before and regardless of the success check.
                        InputPublisherFragment.markGalleryOpened();
                        if (response instanceof JsonObject && Methods.checkResponse(req, (JsonObject) response)
                                && ((JsonObject) response).getNum("code") == 1) {
                            setLoadingState(false);
                        }
                    }
                });
            }
        };
        String text = mode.getText();
        // A set reply target is put in front of the text: target "A " and text "hi" send "A hi".
        if (!TextUtils.isEmpty(mode.getReplyTarget())) {
            text = mode.getReplyTarget() + text;
        }
        ServiceProvider.addDoingComment(groupId, getFeedId(), resourceType, sourceId, text, targetUserId, listener, false);
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String replyTarget, long toId, final long ownerId, boolean isFeedOwner) {
        MiniPublisherMode mode = new MiniPublisherMode(Methods.isLegacyUserId(getFeedId()), 101, false, true, replyTarget,
                isFeedOwner, -1, -1);
        // Text and cool-emotion sends both reach sendComment with ownerId; the empty onSendText
        // leaves only onSendTextWithMode active for text.
        mode.setSendTextListener(new MiniPublisherMode.onSendTextListener() {
            @Override
            public final void onSendText() {
            }

            @Override
            public final void onSendTextWithMode(MiniPublisherMode sendMode) {
                sendComment(sendMode, ownerId);
            }
        });
        mode.setSendCoolEmotionListener(new MiniPublisherMode.onSendCoolEmotionListener() {
            @Override
            public final void onSendCoolEmotion(MiniPublisherMode sendMode) {
                sendComment(sendMode, ownerId);
            }
        });
        // Binds the model passed at launch to the new mode, which may be null when none was
        // passed.
        bindCommentModel(mode, mCommentModel);
        return mode;
    }

    @Override
    protected final void sendReply(String placeHolder, long toId, long ownerId, boolean isFeedOwner) {
        // A reply swaps in a new mode whose reply target is placeHolder, so the next send is
        // prefixed with it.
        setMode(createPublisherMode(placeHolder, toId, ownerId, isFeedOwner));
    }

    @Override
    protected final int getAdapterType() {
        return 0;
    }

    @Override
    protected final XiangModel getXiangModel() {
        return null;
    }
}
