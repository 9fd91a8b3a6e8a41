/*
 * Shows a shared group item with its comment thread: the header holds the sharer, the share text
 * and a group card, with the comment list and a mini publisher below it. launch passes ids in a
 * Bundle and the model itself as metadata. initArguments reads them and, only when fromType is 2,
 * lets onAnimationStart fetch comments and share info in one batch. GroupInfoResponse fills the
 * shared model from that reply and calls bindHeader again, so createHeaderView must have looked up
 * the views first. Reshares sent through shareHandler raise a count kept in publisherMode.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.ui.base.MenuEvent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler.PictureType;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

// Shows comments for a shared group
@BackTop(value = "backTop")
@FlipperHeadMenu(ids = {
    R.string.head_menu_favorites,
    R.string.menu_return_top,
    R.string.menu_refresh
}, titles = {
    "onHeadMenuClick2",
    "onHeadMenuClick3",
    "onHeadMenuClick4"
})
public class ShareGroupCommentFragment extends ShareCommentFragment implements
        CommentInterface, MenuEvent.ExitCallback, MenuEvent.RefreshCallback,
        MenuEvent.ReturnTopCallback
{
    // Supplied by the launch metadata under a key equal to this field's name. initArguments builds
    // a placeholder only when it is still null, and GroupInfoResponse writes into it directly.
    @ProguardKeep
    ShareGroupCommentModel mShareGroupCommentModel;
    private AutoAttachRecyclingImageView headImage;
    private TextView myShareTitle;
    private ImageView hiddenIcon;
    private TextView contentText;
    private ImageView contentIcon;
    private TextView nameText;
    private TextView statusText;
    private LinearLayout bottomBar;
    private TextView footerText2;
    private TextView messageText;

    private LinearLayout groupContainer;
    private AutoAttachRecyclingImageView groupImage;
    private TextView groupNameText, memberCountText, maxMemberText;
    private LinearLayout memberBar;
    private ImageView groupIcon;

    private ViewGroup rootView;
    // Starts true, and initArguments clears it for any fromType other than 2. When false, nothing
    // is fetched, and bindHeader shows the model's own styled content instead of the cursor text.
    private boolean loadFromService = true;
    // Slot 0 holds the comment request and slot 1 the share-info request. Both are replaced on
    // every load and sent together through runBatch.
    private INetRequest[] pendingRequests = new INetRequest[2];

    // Only the ids, the author name and fromType go into the Bundle; the model itself travels in
    // the metadata map. A target that is not a BaseActivity is ignored, so nothing opens.
    public static void launch(Activity target, ShareGroupCommentModel m) {
        Bundle args = new Bundle();
        args.putLong("source_id", m.getSourceId());
        args.putString("user_name", m.authorName);
        args.putInt("fromType", m.fromType);
        args.putLong("uid", m.getUid());
        HashMap<String, Object> metaData = new HashMap<String, Object>();
        metaData.put("mShareGroupCommentModel", m);
        if (target instanceof BaseActivity) {
            ((BaseActivity) target).navigateTo(
                    ShareGroupCommentFragment.class, args, metaData);
        }
    }

    // Same flow as onAnimationStart: with service loading on, the comment and share-info requests
    // are batched; otherwise the refresh ends at once without any request.
    private void loadCommentsAndShareInfo() {
        if (loadFromService) {
            pendingRequests[0] = loadComments();
            pendingRequests[1] = ServiceProvider.getShare(userId, feedId, shareType, 
                            1, -1, -1, -1, new GroupInfoResponse(this), true, true);
            ServiceProvider.runBatch(pendingRequests);
        } else {
            onRefreshFinished();
        }
    }

    // Builds, without sending, the same share-info request the batch uses, answered by a fresh
    // GroupInfoResponse.
    private INetRequest createShareInfoRequest() {
        return ServiceProvider.getShare(userId, feedId, shareType, 
               1, -1, -1, -1, new GroupInfoResponse(this), true, true);
    }

    // Runs once from onViewCreated and again after GroupInfoResponse has refilled the model.
    // Every run looks the views up again and resets texts and listeners, so it must stay safe to
    // call more than once.
    final void bindHeader() {
        nameText.setText(mShareGroupCommentModel.authorName);
        nameText.setVisibility(ViewGroup.VISIBLE);
        setAuthorClickListener(nameText);
        // The share title goes through the link and emotion parser for display. The raw text is
        // also kept in commentHint and handed to the long-click menu.
        myShareTitle = (TextView) rootView.findViewById(R.id.mySharetitle);
        myShareTitle.setVisibility(ViewGroup.VISIBLE);
        String comment = mShareGroupCommentModel.shareTitle;
        commentHint = comment;
        SpannableStringBuilder spannable = LinkAndEmotionParserUtil.getInstance()
                .parseText(hostActivity, comment);
        myShareTitle.setText(spannable);
        myShareTitle.setMovementMethod(CustomLinkMovementMethod
                .getInstance());
        myShareTitle.setOnLongClickListener(new LongClickMenuListener(
                hostActivity, comment));
        myShareTitle.setOnCreateContextMenuListener(this);
        messageText.setOnCreateContextMenuListener(this);

        // Card views are looked up within groupContainer rather than rootView, so the ids name,
        // image and member_count resolve inside the card.
        groupContainer = (LinearLayout) rootView.findViewById(R.id.group);
        groupContainer.setVisibility(ViewGroup.VISIBLE);
        groupImage = (AutoAttachRecyclingImageView) groupContainer.findViewById(R.id.image);
        groupNameText = (TextView) groupContainer.findViewById(R.id.name);
        memberCountText = (TextView) groupContainer.findViewById(R.id.member_count);
        maxMemberText = (TextView) groupContainer.findViewById(R.id.max_members);
        groupIcon = (ImageView) groupContainer.findViewById(R.id.group_icon);
        memberBar = (LinearLayout) groupContainer.findViewById(R.id.member_count_bar);

        // The group id is read at click time, so the id from a later GroupInfoResponse update is
        // the one used.
        groupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LbsGroupFeedFragment.openGroupFeed(getActivity(), mShareGroupCommentModel.getGroupId(), null);
            }
        });

        String groupImageUrl = mShareGroupCommentModel.getGroupImage();

        // An empty or null URL leaves the image as it was. Otherwise the URL is set as the view
        // tag, and the default group drawable shows while loading and on failure.
        if (!TextUtils.isEmpty(groupImageUrl)) {
            groupImage.setTag(groupImageUrl);
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.loadingResId = R.drawable.ic_default_group;
            loadOptions.failResId = R.drawable.ic_default_group;
            groupImage.loadImage(groupImageUrl, loadOptions, null);
        }

        // At five members or fewer only the group icon shows. Above that, the bar shows count over
        // maximum; for example, 12 members of 50 gives 12/50.
        if (mShareGroupCommentModel.getMemberCount() <= 5) {
            groupIcon.setVisibility(View.VISIBLE);
            memberBar.setVisibility(View.GONE);
        } else {
            groupIcon.setVisibility(View.GONE);
            memberBar.setVisibility(View.VISIBLE);
            memberCountText.setText(mShareGroupCommentModel.getMemberCount() + "/" + mShareGroupCommentModel.getMaxMember());
        }
        groupNameText.setText(mShareGroupCommentModel.getGroupName());
        // maxMemberText is given the description, not the maximum; the maximum appears only in the
        // member bar.
        maxMemberText.setText(mShareGroupCommentModel.getDescription());

        // With service loading off and styled content present, the stored text and its createTime
        // are shown with clickable links. Otherwise contentText shows cursor, which
        // GroupInfoResponse sets to a relative time string.
        if (!loadFromService && mShareGroupCommentModel.styledContent != null) {
            bindSpannableText(mShareGroupCommentModel.styledContent,
                    mShareGroupCommentModel.createTime, contentIcon,
                    contentText);
            contentText.setMovementMethod(LinkMovementMethod
                    .getInstance());
        } else {
            contentText.setText(cursor);
        }
        headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
        // Rebuilding the publisher mode on each bind binds it to the model as it stands at that
        // moment.
        setMode(createPublisherMode(null, 0, 0, false));
        setPublisherEnabled(true);
    }

    // Handles the publisher's second button: while editable it only shows hintText as a toast;
    // otherwise it sends the fixed share string as a comment.
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (editable) {
                Methods.showToast(hintText,
                        false);
            } else {
                sendComment(RenrenApplication.getApplication()
                        .getResources().getString(R.string.news_reply_item_long_click_share));
            }
        }
    };

    @Override
    protected final void showCommentCount() {
        commentContainer.setVisibility(View.VISIBLE);
        statusText.setText(getCountText());
    }
    
    @Override
    protected final boolean isSoundEnabled() {
        return false;
    }

    // Bound to the main looper, so handleMessage runs on the UI thread. Only what 0 is acted on,
    // and other messages are dropped.
    private Handler shareHandler = new Handler(RenrenApplication
            .getApplication().getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 0: {
                InputPublisherFragment.markGalleryOpened();
                String content = (String) msg.obj;
                InputPublisherFragment.markPhotoOpened();
                // 0 when replyTarget equals the fixed share string exactly, otherwise 1. The same
                // value goes to both sendInBackground and buildShareParams.
                final int shareCount = replyTarget.equals(RenrenApplication.getApplication()
                        .getResources().getString(R.string.news_reply_item_long_click_share)) ? 0 : 1;
                ServiceProvider
                        .sendInBackground(
                                getModelText(),
                                getUserId(),
                                getFeedId(),
                                154,
                                shareCount,
                                content,
                                null,
                                0,
                                0,
                                null,
                                false,
                                new QueueCommend.OnResponseListener() {
                                    @Override
                                    public final void onResponse(
                                            BaseRequest request,
                                            JsonValue result,
                                            BaseRequestModel queueModel) {
                                        JsonObject json = (JsonObject) result;
                                        if (Methods.checkResponse(request, json)) {
                                            String successMsg = replyTarget + RenrenApplication.getApplication()
                                                    .getResources().getString(R.string.feed_share_success);
                                            Methods.showToast(successMsg, true);
                                            // Unless the queued model is a ShareRequestModel whose
                                            // source type is 1, a success raises the share count
                                            // on the UI thread. The data mode is set to atIndex
                                            // plus one (for example, 3 becomes 4), and getDataMode
                                            // is then copied into atIndex and the publisher's
                                            // share count.
                                            if (!(queueModel instanceof ShareRequestModel)
                                                    || ((ShareRequestModel) queueModel)
                                                            .getSourceType() != 1) {
                                                runOnUiThread2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String beforeShareCount = "shareCunt before: "
                                                                + publisherMode
                                                                        .getAtIndex();
                                                        setDataMode(publisherMode
                                                                .getAtIndex() + 1);
                                                        publisherMode
                                                                .setAtIndex(getDataMode());
                                                        publisher.setShareCount(getDataMode());
                                                    }
                                                });
                                            }
                                        } else if ((int) json
                                                .getLong("error_code") == 20300) {
                                            Methods.showToast(RenrenApplication.getApplication()
                                                    .getResources().getString(R.string.share_failed_alert) 
                                                    + replyTarget,
                                                    false);
                                        }
                                    }
                                }, buildShareParams(shareCount));
            }
                break;
            default: {

            }
            }
        }
    };

    @Override
    protected final int getAdapterType() {
        return 1;
    }

    // After the base animation start, the flipper view is shown if there is one, and data then
    // loads the same way as in loadCommentsAndShareInfo.
    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        if (hasFlipperView()) {
            showFlipperView();
        }
        if (loadFromService) {
            pendingRequests[0] = loadComments();
            pendingRequests[1] = ServiceProvider.getShare(userId, feedId, shareType, 
                        1, -1, -1, -1, new GroupInfoResponse(this), true, true);
            ServiceProvider.runBatch(pendingRequests);
        } else {
            onRefreshFinished();
        }
    }

    // Missing ids read as -1. The model's uid becomes feedId and its source id becomes userId, and
    // the share-info request is built from these two.
    @Override
    protected final void initArguments(Bundle bundle) {
        String name = bundle.getString("user_name");
        long sourceId = bundle.getLong("source_id", -1);
        int fromType = bundle.getInt("fromType", -1);
        long uid = bundle.getLong("uid", -1);

        if (fromType != 2) {
            loadFromService = false;
        }
        // The placeholder holds only the bundle's uid, name, fromType and source id, with empty
        // text and zero group fields, until GroupInfoResponse fills it.
        if (mShareGroupCommentModel == null) {
            mShareGroupCommentModel = new ShareGroupCommentModel("", uid, name, 0, false,
                    null, 0, 0, 0, 0, "", "", 1217, 0, "", "", 0, 0, "", fromType, sourceId);
        }
        setAuthorName(mShareGroupCommentModel.authorName);
        feedId = mShareGroupCommentModel.getUid();
        userId = mShareGroupCommentModel.getSourceId();
        totalCount = mShareGroupCommentModel.ownerType;
        setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.news_detail_item_click_title));
        handler = shareHandler;
    }

    // Keeps the new mode in publisherMode, whose at index the reshare callback reads and advances.
    // The mode is bound to the current model, and its second button is wired to moreClickListener.
    @Override
    public final MiniPublisherMode createPublisherMode(String hint,
            long parentId, long replyToId, boolean hasAtLabel) {
        publisherMode = super.createPublisherMode(hint, parentId, replyToId,
                hasAtLabel);
        bindCommentModel(publisherMode, mShareGroupCommentModel);
        publisherMode.setSecondClickListener(moreClickListener);
        return publisherMode;
    }

    @Override
    protected final ViewGroup createHeaderView() {
        rootView = (ViewGroup) hostActivity.getLayoutInflater().inflate(
                R.layout.share_group_comment, null);
        rootView.setVisibility(View.INVISIBLE);
        headController = new CommentHeadController(getActivity(), rootView, this);
        int secondaryTextColor = getResources2().getColor(
                R.color.nameuser_color);

        headImage = (AutoAttachRecyclingImageView) rootView
                .findViewById(R.id.head_image);
        headImage.setVisibility(View.VISIBLE);
        setAuthorClickListener(headImage);
        if (headImage != null) {
            // For fromType 1 or 4, the model's content string is loaded as the head image URL. Any
            // other type uses the uid, narrowed to int, as containerId and loads the avatar.
            if (mShareGroupCommentModel.fromType == 1
                    || mShareGroupCommentModel.fromType == 4) {
                loadImageWithOptions(headImage, mShareGroupCommentModel.content);
            } else {
                containerId = (int) mShareGroupCommentModel.getUid();
                loadAvatar(headImage);
            }
        } else {
            containerId = (int) mShareGroupCommentModel.getUid();
            loadAvatar(headImage);
        }

        nameText = (TextView) rootView.findViewById(R.id.status);
        hiddenIcon = (ImageView) rootView.findViewById(R.id.hidden_icon);
        hiddenIcon.setVisibility(View.GONE);
        contentText = (TextView) rootView.findViewById(
                R.id.content_text);
        contentText.setVisibility(View.VISIBLE);
        contentIcon = (ImageView) rootView.findViewById(R.id.content_icon);

        // These lookups must run before bindHeader and showCommentCount, which use nameText,
        // messageText, statusText and the comment container directly.
        statusText = (TextView) rootView.findViewById(R.id.extra_text);
        commentContainer = (LinearLayout) rootView
                .findViewById(R.id.comment_container);
        commentContainer.setVisibility(View.VISIBLE);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.item_bottom);
        footerText2 = (TextView) rootView.findViewById(R.id.item_bottom_text2);
        messageText = (TextView) rootView.findViewById(R.id.msg);

        // 空页面
        String emptyText = hostActivity.getResources().getString(R.string.empty_error);
        // The empty-state view is attached to both the header root and the list.
        emptyErrorView = new EmptyErrorView(hostActivity, rootView, listView, false);

        return rootView;
    }

    // bindHeader uses every view looked up in createHeaderView and rebuilds the publisher, whose
    // like button lives in the title bar; BaseFragment adds that bar after the content, so the
    // first bind runs here.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindHeader();
    }

    @Override
    protected final int getSourceType2() {
        return 0;
    }

    @Override
    protected final XiangModel getXiangModel() {
        return null;
    }
}
