/*
 * Displays a shared blog post and lets the user comment on it or share it again. The post is
 * fetched with an optional password, the header and counters are filled in, and the source blog's
 * HTML is loaded into the web view. startShareBlog packs the arguments and navigates here.
 * loadBlog fills the source and share ids, visibility and loaded on the UI thread. The menu
 * handlers and MenuClickListener check those values, then handleAction either posts straight to
 * ShareHandler or opens the publisher screen, which reports back through shareHandler2.
 * startPublish sends comment text through PublishHandler instead. Share actions depend on the ids
 * that only a finished load provides.
 */
package com.meltavex.concept.android.shareContent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.blog.BlogContentFragment;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onCancelReplyListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onGotoCommentListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSaveModeListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSendCoolEmotionListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSendTextListener;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import android.text.InputType;

@BackTop(value = "returnTop")
@FlipperHeadMenu(ids = {
    R.string.back_menu_favorites,
    R.string.back_menu_viewsource,
    R.string.back_menu_viewsource_owner,
    R.string.back_menu_return_top,
    R.string.back_menu_refresh
}, titles = {
    "onClickMenuFavorites",
    "onClickMenuViewSource",
    "onClickMenuViewSourceOwner",
    "onClickMenuReturnTop",
    "onClickMenuRefresh"
})

public class ShareBlogContentFragment extends BlogContentFragment {

    // Label of the action in progress, set by handleAction or startPublish. Both handlers put it
    // in front of their success toast, and ShareHandler compares it with profile_share to choose
    // the share type.
    protected String shareAction;

    private static int sharedCount;
    private static int initialState = 1;
    // Filled by loadBlog from source_owner_id. It stays 0 until a successful load, and
    // handleAction uses that 0 to detect that no share data is present yet.
    long sourceOwnerId;
    // Set only when the response carries blog_info, so it can stay null after a load that did
    // succeed.
    String sourceOwnerName;
    // Raw HTML body from blog_info. It is wrapped for the web view and passed on as content when
    // the source blog is opened.
    String blogContent;
    long sourceId;
    // Id of the share record itself (response "id"); ShareHandler sends the re-share against it.
    long shareId;
    // Owner id of the share record (response "user_id"), sent next to shareId by ShareHandler.
    long userId3;
    private static int[] flipperMenuIds;
    // Receives the comment text from the publisher opened by startPublish and posts it as a
    // comment.
    private Handler publishHandler2 = new PublishHandler(this);
    // Receives what=0 with the share text, from the publisher opened by handleAction or directly
    // from handleAction itself.
    private Handler shareHandler2 = new ShareHandler(this);

    // Installed as the mini publisher's second click listener in createPublisherMode, so that
    // control starts the profile_share path.
    private View.OnClickListener menuClickListener2 = new MenuClickListener(this);

    static {
        // Same ids as the head menu annotation; the array itself is never stored
        int[] menuIds = new int[]{
                R.string.back_menu_favorites,
                R.string.back_menu_viewsource,
                R.string.back_menu_viewsource_owner,
                R.string.back_menu_return_top,
                R.string.back_menu_refresh
        };
    }

    // Packs the caller's values into a Bundle under fixed keys and navigates to this fragment.
    // Note that the "type" key receives feedType and the "feedType" key receives attachCount.
    public static void startShareBlog(BaseActivity activity, long uid, String name, long bid, String title, String content, String time, int feedType, String shareChain, int attachCount) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("name", name);
        args.putLong("bid", bid);
        args.putString("title", title);
        args.putString("content", content);
        args.putString("time", time);
        args.putInt("type", feedType);
        args.putString("share_chain", shareChain);
        args.putInt("feedType", attachCount);
        activity.navigateTo(ShareBlogContentFragment.class, args, null);
    }

    // Shows a network error toast while sourceOwnerId is still 0, because the share request needs
    // the ids that only a finished load provides. Otherwise it records the action and sends it on
    // one of two paths.
    private void handleAction(String action) {
        if (sourceOwnerId == 0) {
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.network_error_message), true);

        } else {
            shareAction = action;

            // The action decides which default text and flag are used. If it equals profile_share,
            // the value becomes 0, so profile_default_content and 0 are passed. Any other action
            // passes profile_default_content_forward and 4.
            int mDescriptionVisibility = 1;
            if (shareAction.equals(RenrenApplication.getApplication().getResources().getString(R.string.profile_share))) {
                mDescriptionVisibility = 0;
            }

            // Only an action whose text equals this literal skips the publisher screen. It posts
            // what=0 with an empty body straight to shareHandler2, so the share is sent with no
            // user text.
            if (shareAction.equals("收藏")) {
                Message message = shareHandler2.obtainMessage();
                message.what = 0;
                message.obj = "";
                shareHandler2.sendMessage(message);
            } else {
                // The publisher activity gets shareHandler2, so the text the user confirms comes
                // back as a ShareHandler message.
                InputPublisherActivity.startSharePublisherWithContent(activity, shareAction,
                        getResources2().getString(mDescriptionVisibility == 0 ? R.string.profile_default_content : R.string.profile_default_content_forward),
                        shareChain, shareHandler2, 1,
                        getResources2().getString(R.string.publisher_blog), blogId, userId, mDescriptionVisibility == 1 ? 4 : 0, feedType);
            }
        }
    }

    // Posts the mini publisher's text as a comment on blogId for userId. On success, the counter
    // increment and the publisher rebuild are posted to the UI thread, so the new comment count
    // shows. On failure only an error toast appears.
    private void sendComment(final MiniPublisherMode mode) {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (Methods.checkResponse(request, (JsonObject) response)) {
                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.comment_send_sucess), true);

                    activity.runOnUiThread(
                            new Runnable() {
                                public void run() {
                                    commentCount++;
                                    refreshMiniPublisher(createPublisherMode(commentCount, shareCount));
                                }
                            });
                } else {
                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.comment_send_error), true);
                }
            }
        };
        ServiceProvider.addCheckinComment(userId, 0,
                blogId, mode.getText(), response, Methods
                        .buildStatParamsWithFlag(VarComponent.getActivity(),
                                0, false, 0),
                buildCommentStatInfo(mode.getText()));
    }

    // Builds the payload that describes the original blog. It uses the source owner, source id and
    // name set by loadBlog plus the inherited title and content, stamped with the current time,
    // and ShareHandler serialises it to JSON.
    private XiangModel createSourceBlogModel() {
        XiangModel model = new XiangShareBolgModel(System.currentTimeMillis(),
                sourceOwnerName, sourceOwnerId, sourceId, title, content, null);
        return model;
    }

    @Override
    public final MiniPublisherMode createPublisherMode(int commentTotal, int shareTotal) {
        publisherMode = new MiniPublisherMode(true, 102, false,
                false, null, false, commentTotal, shareTotal, null);
        MiniPublisherDraftDAO miniPublisherDraft = new MiniPublisherDraftDAO();
        // The draft key is blogId followed by userId as text. For example, blog 12 and user 345
        // give "12345". The save listener below builds the same key, so a saved draft comes back
        // on the next rebuild.
        String key = String.valueOf(blogId) + String.valueOf(userId);
        publisherMode.setText(miniPublisherDraft.getDraftByKey(RenrenApplication.getApplication(), key));
        publisherMode.setCancelReplyListener(new onCancelReplyListener() {
            @Override
            public final void onCancelReply() {
            }
        });
        publisherMode
                .setSaveModeListener(new onSaveModeListener() {
                    @Override
                    public final void onSaveMode(String text) {
                        MiniPublisherDraftDAO miniPublisherDraft = new MiniPublisherDraftDAO();
                        String key = String.valueOf(blogId) + String.valueOf(userId);
                        miniPublisherDraft.insertDraft(RenrenApplication.getApplication(), key, text);
                    }

                });

        // Only the variant that receives the mode sends a comment; the plain onSendText callback
        // does nothing.
        publisherMode.setSendTextListener(new onSendTextListener() {
            @Override
            public void onSendText() {

            }

            @Override
            public final void onSendTextWithMode(
                    MiniPublisherMode publisherMode) {
                // Logs the reply with fixed type values and the blog, feed type and user ids
                // before sending. The cool emotion path below does the same.
                StatisticsManager.logReply(
                        1,
                        1,
                        String.valueOf(320),
                        String.valueOf(blogId),
                        String.valueOf(feedType),
                        String.valueOf(userId));
                sendComment(publisherMode);
            }
        });

        publisherMode
                .setSendCoolEmotionListener(new onSendCoolEmotionListener() {
                    @Override
                    public final void onSendCoolEmotion(
                            MiniPublisherMode publisherMode) {
                        StatisticsManager.logReply(
                                1,
                                1,
                                String.valueOf(320),
                                String.valueOf(blogId),
                                String.valueOf(feedType),
                                String.valueOf(userId));
                        sendComment(publisherMode);
                    }
                });
        publisherMode
                .setGotoCommentListener(new onGotoCommentListener() {
                    @Override
                    public final void onGotoComment() {
                        openCommentPage();
                    }
                });
        // A second click goes to MenuClickListener, which checks loaded and visibility before
        // re-sharing.
        publisherMode.setSecondClickListener(menuClickListener2);
        bindLikeListener(publisherMode);
        return publisherMode;
    }

    @Override
    protected final void loadBlog(final long uid, final long bid, final String sourceName, final String pwd) {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue r) {
                // Replies that are not a JsonObject are dropped, and the flipper started before
                // the request stays visible.
                if (r instanceof JsonObject) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (isFlipperShowing()) {
                                hideFlipperView();
                            }
                            final JsonObject response = (JsonObject) r;
                            int errorCode = (int) ((JsonObject) r).getNum("error_code");
                            // Code 200 leaves the page, an expired session shows the default
                            // network error, and 20001 marks the post as not loaded with
                            // visibility 0. All of these still reach checkResponse below.
                            if (errorCode != 20701 && errorCode != 20003) {
                                if (errorCode == 200) {
                                    activity.goBack();
                                } else if (Methods.isSessionExpired(response)) {
                                    Methods.showDefaultNetError();
                                } else if (errorCode == 20001) {
                                    loaded = false;
                                    visibility = 0;
                                }
                                if (Methods.checkResponse(request, response)) {
                                    contentLayout3.setVisibility(View.VISIBLE);
                                    if (response != null) {
                                        loaded = true;
                                        commentCount = (int) response.getNum("comment_count");
                                        shareCount = (int) response.getNum("share_count");
                                        // The user name from the reply replaces userName only when
                                        // userName is null or empty, so a name passed in by the
                                        // caller wins.
                                        String blogTitle = response.getString("user_name") == null ? "" : response.getString("user_name");
                                        if (userName == null || "".equals(userName)) {
                                            userName = blogTitle;
                                            nameView.setText(userName);
                                        }
                                        String ownerName = response.getString("source_owner_name");
                                        authorView.setText(getActivity().getString(R.string.share_hint, ownerName));
                                        authorView.setVisibility(View.VISIBLE);
                                        titleView.setText(response.getString("title"));
                                        sourceOwnerId = response.getNum("source_owner_id");
                                        sourceId = response.getNum("source_id");
                                        shareId = response.getNum("id");
                                        userId3 = response.getNum("user_id");
                                        // The share time is shown relative to now in the
                                        // single-line navigator bar body.
                                        long shareTime = response.getNum("time");
                                        TextView timeView = (TextView) rootView.findViewById(R.id.navigator_bar_body);
                                        timeView.setSingleLine(true);
                                        avatarView.setBackgroundResource(R.drawable.common_default_head);
                                        timeView.setText(DateFormat.formatRelativeTime(shareTime));
                                        JsonObject blogInfo = response.getJsonObject("blog_info");
                                        if (blogInfo != null) {
                                            sourceOwnerName = blogInfo.getString("user_name");
                                            int viewCount = (int) blogInfo.getNum("view_count");
                                            // A missing "visible" key becomes 99, the only value
                                            // the share and favorites checks accept directly. A 0
                                            // is turned into 99 by those checks, and any other
                                            // value produces a "cannot share" toast.
                                            visibility = (int) blogInfo.getNumOrDefault("visible", 99L);
                                            ((TextView) rootView.findViewById(R.id.profile_navigator_bar_right_label))
                                                    .setText(RenrenApplication.getApplication().getResources().getString(R.string.share_scans) + viewCount);
                                            blogContent = blogInfo.getString("content");
                                            // Wraps the blog body in a minimal HTML page whose
                                            // style forces long words to break and removes
                                            // margins, so wide content stays inside the web view.
                                            String str = "<html><style> body {word-wrap:break-word; word-break:break-all;margin:0;padding:0;}</style><body>"
                                                    + blogContent + "</body></html>";
                                            try {
                                                // A failure while loading the HTML is printed and
                                                // shown as a toast, and the rest of the setup
                                                // continues.
                                                webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.comment_send_crash_error), false);
                                            }
                                        }
                                        // Order matters here. Like data and the ready flag are set
                                        // before the mini publisher is built with the new comment
                                        // and share counts, and only then is the load marked
                                        // finished and onContentLoaded called.
                                        applyLikeData(response);
                                        ready = true;
                                        setupMiniPublisher(createPublisherMode(commentCount, shareCount));
                                        setLoadFinished(true);
                                        onContentLoaded();
                                    }
                                }
                            } else {
                                // Password-protected blog: ask for the password and load again
                                final RenrenConceptDialog dialog = new RenrenConceptDialog.Builder(activity).create();
                                // The dialog cannot be cancelled, so the negative button is the
                                // way to leave without a password, and it goes back from the page.
                                dialog.setCancelable(false);
                                dialog.setMessage("请输入密码");
                                dialog.setInputField("", "", R.drawable.common_ic_lock);
                                dialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                dialog.setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Non-null input triggers a new loadBlog with that
                                        // password and keeps it in password. The reply then runs
                                        // through this same callback again.
                                        String s = dialog.getInputText();
                                        if (s != null) {
                                            loadBlog(uid, bid, sourceName, s);
                                            password = s;
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                dialog.setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.goBack();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                }
            }
        };

        // The loading flipper is shown before the request and hidden when a JsonObject reply
        // arrives.
        if (hasFlipperView()) {
            showFlipperView();
        }
        ServiceProvider.getShareWithPassword(bid, uid, blogType, 1, 1, 0, 0, pwd, response, false, true);

    }

    @Override
    public final void onLoadMore() {
        // Builds the page title from userName plus the share page suffix and shows the name again.
        pageTitle = userName + RenrenApplication.getApplication().getResources().getString(R.string.profile_share_page);
        nameView.setText(userName);
    }

    @Override
    protected final void startPublish() {
        // Does nothing unless active. It marks the action as share_blog_abstract and opens the
        // comment publisher, which reports through publishHandler2. The last flag is 4 only when
        // the viewer is the blog owner (userId equals Variables.userId) and blogType is 1, and 0
        // otherwise.
        if (active) {
            shareAction = getResources2().getString(R.string.share_blog_abstract);
            InputPublisherActivity.startCommentPublisher(activity, getResources2().getString(R.string.share_blog_abstract), getResources2().getString(R.string.share_default_content),
                    0, InputPublisherActivity.messageMaxLength, publishHandler2, 1, getResources2().getString(R.string.publisher_blog), blogId, userId, (userId == Variables.userId && blogType == 1) ? 4 : 0);
        }
    }

    @Override
    protected final void openCommentPage() {
        // Builds the comment page model from blogId, userId, title and blogType, then copies the
        // current like state into it when likeData exists.
        ShareBlogCommentModel commentModel = new ShareBlogCommentModel(null, userName, 0, false, null, 0, 0, 0, 0, null,
                "", 0, title, null, blogId, userId, 0, blogType, ShareBlogCommentModel.TYPE_3, 0);
        if (likeData != null) {
            commentModel.setLikeInfo(likeData.getLikeId(), likeData.isLiked(), likeData.getCount(), likeData.getTargetId(), likeData.getNames(), likeData.getHeadUrls(), likeData.getUserIds());
        }

        ShareBlogCommentFragment.launch(activity, commentModel);
    }

    @Override
    public void onClickMenuFavorites() {
        if (visibility != -100) {
            if (!loaded) {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.comment_message_nonsupport), false);
            } else {
                if (visibility == 0) {
                    visibility = 99;
                }
                if (visibility != 99) {
                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.share_cannot_share_msg), true);
                } else {
                    handleAction(RenrenApplication.getApplication().getResources().getString(R.string.profile_collect));
                }
            }
        }
    }

    @ProguardKeep
    public void onClickMenuViewSource() {
        if (visibility != -100) {
            if (sourceOwnerId == 0 || sourceOwnerName == null || sourceOwnerName.equals("") || sourceId == 0 || blogContent == null || blogContent.equals("")) {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.comment_message_nonsupport), true);

            } else {
                Bundle args = new Bundle();
                args.putLong("uid", sourceOwnerId);
                args.putString("name", sourceOwnerName);
                args.putLong("bid", sourceId);
                args.putString("title", title);
                args.putString("content", blogContent);
                args.putString("time", time);
                args.putInt("feedType", feedType);
                args.putString("description", content);
                args.putBoolean("isViewSource", true);
                activity.navigateTo(BlogContentFragment.class, args, null);
            }
        }
    }

    @ProguardKeep
    public void onClickMenuViewSourceOwner() {
        if (visibility != -100) {
            // Needs only the owner id and name, so it can work when the source blog fields are
            // incomplete.
            if (sourceOwnerId == 0 || sourceOwnerName == null || sourceOwnerName.equals("")) {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.comment_message_nonsupport), true);
            } else {
                UserFragment.show(activity, sourceOwnerId, sourceOwnerName);
            }
        }
    }

    // Keeps its own reference to the fragment and reads and changes its fields when messages
    // arrive.
    static class PublishHandler extends Handler {
        final ShareBlogContentFragment fragment;

        PublishHandler(ShareBlogContentFragment shareBlogContentFragment) {
            this.fragment = shareBlogContentFragment;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:

                    // For what=0, the message body is the comment text from the publisher. It is
                    // posted as a comment on the fragment's blogId and userId.
                    String commentContent = (String) message.obj;
                    INetResponse commentResponse = new INetResponse() {
                        @Override
                        public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                            // Success and failure both clear the two publisher flags, with the
                            // gallery flag cleared on the UI thread. Only success shows the toast
                            // and raises commentCount by one, and the mini publisher is not
                            // rebuilt here.
                            if (Methods.checkResponse(iNetRequest, (JsonObject) jsonValue)) {
                                fragment.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputPublisherFragment.markGalleryOpened();
                                    }
                                });
                                Methods.showToast(fragment.shareAction + RenrenApplication.getApplication().getResources().getString(R.string.share_blog_success), true);
                                InputPublisherFragment.markPhotoOpened();
                                fragment.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.commentCount = fragment.commentCount + 1;
                                    }
                                });
                                return;
                            }
                            fragment.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InputPublisherFragment.markGalleryOpened();
                                }
                            });
                            InputPublisherFragment.markPhotoOpened();
                        }
                    };
                    ServiceProvider.addCheckinComment(fragment.userId, 0, fragment.blogId, commentContent, commentResponse, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, false, 0), fragment.buildCommentStatInfo(commentContent));

                // Case 0 has no break and falls into this empty default, so nothing more runs.
                default:
            }
        }
    }

    static class ShareHandler extends Handler {
        final ShareBlogContentFragment fragment;

        ShareHandler(ShareBlogContentFragment shareBlogContentFragment) {
            this.fragment = shareBlogContentFragment;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:

                    // The text is empty when handleAction posted here directly instead of going
                    // through the publisher screen.
                    String postContent = (String) message.obj;

                    QueueCommend.OnResponseListener responseListener = new QueueCommend.OnResponseListener() {

                        @Override
                        public final void onResponse(BaseRequest baseRequest, JsonValue jsonValue, BaseRequestModel requestModel) {
                            // markPhotoOpened runs on both success and failure. The share counter
                            // only changes on success.
                            if (Methods.checkResponse(baseRequest, (JsonObject) jsonValue)) {
                                Methods.showToast(fragment.shareAction + RenrenApplication.getApplication().getResources().getString(R.string.share_blog_success), true);
                                InputPublisherFragment.markPhotoOpened();
                                // A plain request model bumps the share count once. For a
                                // ShareRequestModel, the callback whose getSourceType
                                // returns 1 does nothing, and only later completions bump the
                                // count.
                                if (!(requestModel instanceof ShareRequestModel)) {
                                    fragment.runOnUiThread2(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both counter branches take the current count from
                                            // the publisher mode, not from shareCount. For
                                            // example, 5 becomes 6 and is written back to the mode
                                            // and the publisher.
                                            String before = "shareCunt before: " + fragment.publisherMode.getAtIndex();
                                            fragment.shareCount = Integer.valueOf(fragment.publisherMode.getAtIndex()).intValue()+1;
                                            fragment.publisherMode.setAtIndex(fragment.shareCount);
                                            fragment.publisher.setShareCount(fragment.shareCount);

                                        }
                                    });
                                } else if (((ShareRequestModel) requestModel).getSourceType() == 1) {

                                } else {
                                    fragment.runOnUiThread2(new Runnable() {
                                        @Override
                                        public void run() {
                                            String before = "shareCunt before: " + fragment.publisherMode.getAtIndex();
                                            fragment.shareCount = Integer.valueOf(fragment.publisherMode.getAtIndex()).intValue()+1;
                                            fragment.publisherMode.setAtIndex(fragment.shareCount);
                                            fragment.publisher.setShareCount(fragment.shareCount);

                                        }
                                    });

                                }
                            } else {
                                InputPublisherFragment.markPhotoOpened();
                            }
                        }
                    };
                    // Share type 0 for a profile_share action and 1 for anything else. The same
                    // value goes to the request and to the statistics info.
                    int i = fragment.shareAction.equals(RenrenApplication.getApplication().getResources().getString(R.string.profile_share)) ? 0 : 1;
                    // The payload is the source-blog model from createSourceBlogModel, sent
                    // against shareId and userId3 from the last load. Before a load those ids are
                    // 0, which is why handleAction refuses while sourceOwnerId is 0.
                    ServiceProvider.sendInBackground(fragment.createSourceBlogModel().toJson().toString(), fragment.shareId, fragment.userId3, 1, i, postContent, null, 0, 0, null, false, responseListener, fragment.buildShareStatInfo(i));
                default:
            }
        }
    }

    // Same checks as onClickMenuFavorites, with the not-supported toast before a load, visibility
    // -100 ignored and 0 turned into 99. A blocked share shows a different toast, and an allowed
    // one starts the profile_share action.
    public static class MenuClickListener implements View.OnClickListener {

        private ShareBlogContentFragment fragment;

        MenuClickListener(ShareBlogContentFragment shareBlogContentFragment) {
            this.fragment = shareBlogContentFragment;
        }

        @Override
        public void onClick(View view) {
            // Visibility -100 makes the tap do nothing, with no toast.
            if (fragment.visibility != -100) {
                if (!fragment.loaded) {
                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.comment_message_nonsupport), false);
                } else {
                    if (fragment.visibility == 0) {
                        fragment.visibility = 99;
                    }
                    if (fragment.visibility != 99) {
                        Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_5), true);
                    } else {
                        // Because this is the profile_share action, handleAction picks
                        // profile_default_content and flag 0, and ShareHandler sends share type 0.
                        fragment.handleAction(RenrenApplication.getApplication().getResources().getString(R.string.profile_share));
                    }
                }
            }
        }
    }

}
