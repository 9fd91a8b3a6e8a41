/*
 * Shows a blog post's header (author, title, body text, counts) above a paged list of its
 * comments, and lets the user post comments, favorite the post and share it. Loading starts in
 * onAnimationStart through loadData2, which picks one of three paths from ownerKey and fromType: a
 * batch of the comment-page and detail requests, a detail request followed by onRefreshFinished,
 * or onRefreshFinished alone. Network callbacks parse JSON and then touch views through
 * runOnUiThread2; getSourceType binds the title, content and body into the header built by
 * createHeaderView, and addImageSizeParam turns a comment page into CommentItem rows. Comments are
 * sent through the MiniPublisherMode built in createPublisherMode and then postComment. Favorite
 * and share go through sendComment and message 0 on handler2. The header and errorView must exist
 * before any response lands, because every callback writes to them.
 */
package com.meltavex.concept.android.blog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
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
import com.meltavex.concept.android.comment.BaseCommentFragment;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.CommentInterface;
import com.meltavex.concept.android.comment.CommentItem;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.at.AtFriendsInfo;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * FlipperHeadMenu pairs ids and titles by position, so comment_editor goes with onHeadMenuClick2,
 * the favorite button with onHeadMenuClick3 and the share button with onHeadMenuClick4; a
 * reordering of either array must be mirrored in the other.
 */
@BackTop(value = "backTop")
@FlipperHeadMenu(ids = {R.string.comment_editor, R.string.btn_comment_add_favorite,
        R.string.btn_comment_share},
        titles = {"onHeadMenuClick2", "onHeadMenuClick3",
                "onHeadMenuClick4"})
public class BlogCommentFragment extends BaseCommentFragment implements CommentInterface,
        MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
    // Set to true only when a comment page loads successfully. onAnimationStart checks it, so a
    // later animation does not start a second load once comments have been shown.
    boolean commentLoaded = false;
    // Filled from the "title" argument in initArguments and replaced by the detail response.
    // getSourceType, the content launchers and getXiangModel all read it.
    String title;
    String content;
    private AutoAttachRecyclingImageView avatarImage;
    private TextView nameText;
    private TextView titleText2;
    private TextView contentText;
    private LinearLayout footerLayout;
    TextView commentCountText;
    private ImageView placeholderImage;
    private ImageView iconView;
    private TextView bodyText;
    // Taken from the "from_type" argument. TYPE_TEXT and TYPE_SHARE make loadData2 skip the detail
    // request and make createHeaderView bind the header and avatar from the arguments straight
    // away.
    private int fromType;
    private String password;
    // Assigned in createHeaderView and shown as the list's error text for codes -99 and -97. It
    // stays null until the header has been built.
    public String loadingText;
    // initArguments installs this as the base class handler, and sendComment either posts message
    // 0 to it directly or hands it to the share publisher. Message 0 carries the text to send in
    // msg.obj.
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled; any other message is ignored.
            switch (msg.what) {
                case 0: {
                    // The send type is worked out below from replyTarget: 0 when it matches the
                    // region_6 string, 1 otherwise. The same type is passed to buildShareParams.
                    int type = 0;
                    InputPublisherFragment.markGalleryOpened();
                    // msg.obj must be a String (sendComment posts ""), or this cast throws
                    // ClassCastException.
                    final String message = (String) msg.obj;
                    InputPublisherFragment.markPhotoOpened();
                    // Runs when the background send replies. A success shows a toast built from
                    // replyTarget and may raise the share count. A failure shows a toast only for
                    // error code 20300.
                    QueueCommend.OnResponseListener listener = new QueueCommend.OnResponseListener() {
                        @Override
                        public final void onResponse(BaseRequest request, JsonValue value,
                                                     BaseRequestModel requestModel) {
                            // The value is cast without an instanceof check, so a reply that is
                            // not a JSON object would throw here.
                            final JsonObject jsonObject = (JsonObject) value;
                            if (Methods.checkResponse(request, jsonObject)) {
                                Methods.showToast(replyTarget + RenrenApplication.getApplication().getResources().getString(R.string.region_13), true);
                                // The share counter is bumped unless this is a ShareRequestModel
                                // whose getSourceType returns 1. In that one case the
                                // success toast still shows but the count stays put.
                                if (!(requestModel instanceof ShareRequestModel)
                                        || ((ShareRequestModel) requestModel).getSourceType() != 1) {
                                    // The count is changed on the UI thread because publisher and
                                    // publisherMode back visible widgets.
                                    runOnUiThread2(new Runnable() {
                                        @Override
                                        public final void run() {
                                            String shareLog = "shareCunt before: " + publisherMode.getAtIndex();
                                            // The new count is the old at-index plus one (4
                                            // becomes 5), and that value is written back to
                                            // dataMode, to publisherMode's at-index and to the
                                            // publisher's share count so all three agree.
                                            setDataMode(publisherMode.getAtIndex() + 1);
                                            publisherMode.setAtIndex(getDataMode());
                                            publisher.setShareCount(getDataMode());
                                        }
                                    });
                                }
                            } else {
                                // error_code is read as a number and narrowed to int before it is
                                // compared.
                                final int e = (int) jsonObject.getNum("error_code");
                                if (e == 20300) {
                                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.blog_comment_too_short) + replyTarget, false);
                                }

                            }
                        }
                    };
                    // The region_6 string is the same one clickListener passes to sendComment, so
                    // that path sends type 0 and every other replyTarget sends type 1.
                    if (replyTarget.equals(RenrenApplication.getApplication().getResources().getString(R.string.region_6))) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    // Sends in the background for the current blog (getUserId and getFeedId), with
                    // message as the text and the type chosen above. The result is delivered to
                    // listener.
                    ServiceProvider.sendInBackground(getModelText(), getUserId(), getFeedId(), 1, type, message, null, 0, 0,
                            null, false, listener, buildShareParams(type));
                    break;
                }
            }
        }
    };
    // start puts the launching model into the extras map under this field's exact name.
    // initArguments builds a placeholder model only when the field is still null.
    @ProguardKeep
    BlogCommentModel mBlogCommentModel;
    EmptyErrorView errorView;
    // Holds the comment-page and detail requests of the last batch. buildState drops the
    // reference.
    private INetRequest[] netRequests;
    /** True while a comment page request is in flight (set from the response thread too). */
    private volatile boolean isRequesting;

    // Builds the request for comment page pageIndex (20 per page) and the handler that applies it.
    // isRequesting is set before the request is returned, and the caller must still run it, as
    // loadData2 and onDialogConfirm do through runBatch.
    private INetRequest createBlogCommentsRequest() {
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, final JsonValue value) {
                if (value instanceof JsonObject) {
                    final JsonObject object = (JsonObject) value;
                    // A response that arrives after the fragment is no longer active is sent to
                    // the error branch, even when the JSON itself is valid.
                    if (isActive() && Methods.checkResponse(request, object)) {
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                commentLoaded = true;
                                notifyRefreshComplete();
                                // The default error view is shown first, and addImageSizeParam
                                // then either hides it or swaps it for the empty-comments message,
                                // depending on the count.
                                errorView.showDefaultError();
                                clearItems();
                                // clearItems runs just before this, so a reload replaces the old
                                // rows instead of adding to them.
                                addImageSizeParam(object);
                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }
                                // addImageSizeParam may already have shown the items. This second
                                // call also covers pages where the comment array is missing or
                                // empty.
                                showItemsReversed(commentItems);
                                listView.refreshComplete();
                            }
                        });
                    } else {
                        // The error code is read here, off the UI thread, so the Runnable captures
                        // only a final long.
                        final long e = object.getNum("error_code");
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                notifyRefreshComplete();
                                // -99 and -97 show the generic error with loadingText in the
                                // footer. 20701 and 20003 go to handlePasswordError. 20001 sets editable,
                                // so later title and send taps only toast hintText. Any other code
                                // just hides the flipper and resets the list.
                                if (e == -99L || e == -97L) {
                                    clearItems();
                                    errorView.showDefaultError();
                                    listView.refreshError(loadingText);
                                    setFooterVisible(false);
                                } else if (e == 20701L || e == 20003L) {
                                    handlePasswordError(object);
                                } else if (e == 20001L) {
                                    clearItems();
                                    errorView.showErrorRes(R.drawable.common_not_data_icon, R.string.words23);
                                    editable = true;
                                    listView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.error_state_deleted));
                                    setFooterVisible(false);
                                }
                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }
                                showItemsReversed(commentItems);
                            }
                        });
                    }
                }
                // Cleared for every response, including ones that are not JSON objects, so a bad
                // reply cannot leave the flag stuck on true.
                isRequesting = false;
            }
        };
        // Set before the request is handed out, so the flag is already true while the batch is
        // running.
        isRequesting = true;
        // The last argument here is true, while onRefreshFinished passes false for the same call.
        // That is the only difference between the two comment requests.
        return ServiceProvider.getBlogComments(userId, feedId, pageIndex, 20, ownerKey,
                0, listener, true);
    }

    // Builds the blog-detail request for the batch path. On success it stores title, content, time
    // and the comment, share and view counts in fields, and then binds the header on the UI
    // thread. Failures and inactive responses are ignored, so error codes are handled only by the
    // comment request in the same batch.
    private INetRequest buildBlogDetailRequest() {
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, final JsonValue value) {
                if (value instanceof JsonObject) {
                    JsonObject object = (JsonObject) value;
                    if (isActive() && Methods.checkResponse(request, object)) {
                        // These fields are written on the network thread and read later by
                        // getSourceType on the UI thread through runOnUiThread2.
                        title = object.getString("title");
                        String timestamp = DateFormat.formatRelativeTime(
                                object.getNum("time"));

                        setCursor(timestamp);
                        content = object.getString("content");
                        String headU = object.getString("head_url");
                        // The counts come back as numbers and are narrowed to int. setDataMode
                        // holds the share count and setSourceType the view count.
                        int countComments = (int) object.getNum("comment_count");
                        setCommentCount(countComments);

                        int countShares = (int) object.getNum("share_count");
                        setDataMode(countShares);

                        int countViews = (int) object.getNum("view_count");
                        setSourceType(countViews);

                        // Copies like data from the response into mBlogCommentModel. getSourceType
                        // then checks that model's styledContent to choose between the styled body
                        // and the plain cursor text.
                        parseLikeData(object, mBlogCommentModel);

                        // Header views can only be changed on the UI thread, so getSourceType is
                        // posted there and not called directly.
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                getSourceType();
                            }
                        });

                    }

                }

            }

        };

        // The request is only built and returned here. runBatch sends it together with the comment
        // request.
        return ServiceProvider.getBlog(feedId, userId, ownerKey, 0, 1, listener, true, true);
    }

    // Binds the header text from title, content, mBlogCommentModel and cursor. It is called after
    // detail responses and from createHeaderView for text and share posts. A null title or an
    // empty content leaves that view as it was.
    final void getSourceType() {
        if (title != null) {
            SpannableString ss = new SpannableString(title);
            // The whole title is one clickable span (0 to title.length()). A tap opens the full
            // post with ownerKey passed on, unless editable is set, in which case it only shows
            // hintText.
            Methods.setClickableSpanFromStart(ss, 0, title.length() + 0,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // editable is set to true by the 20001 branch of the comment handlers,
                            // so after that error taps on the title only show hintText.
                            if (editable) {
                                Methods.showToast(hintText, false);
                            } else {
                                BlogContentFragment.launchWithPassword((BaseActivity) hostActivity, getFeedId(),
                                        getAuthorName(), getUserId(), title, content, getCursor(),
                                        null, 1, getOwnerKey(), getTotalCount());
                            }
                        }
                    });
            // The custom movement method is what makes the span respond to taps. A long press
            // opens the copy menu for the plain title text.
            titleText2.setVisibility(View.VISIBLE);
            titleText2.setText(ss, TextView.BufferType.SPANNABLE);
            titleText2.setMovementMethod(CustomLinkMovementMethod.getInstance());
            // The long-press menu gets ss.toString(), which is the title without its span.
            titleText2.setOnLongClickListener(new LongClickMenuListener(hostActivity, ss.toString()));
        }
        // 设置日志
        if (content != null && !content.equals("")) {
            // Tapping the body uses BlogContentFragment.launch, which takes no owner key, while a
            // tap on the title uses launchWithPassword.
            contentText.setText(content,
                    TextView.BufferType.SPANNABLE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlogContentFragment.launch((BaseActivity) hostActivity, getFeedId(),
                            getAuthorName(), getUserId(), title, content, getCursor(), getTotalCount());
                }
            });
            contentText.setOnLongClickListener(new LongClickMenuListener(hostActivity, content));
        }

        // body
        if (mBlogCommentModel != null && mBlogCommentModel.styledContent != null) {
            // Styled content from the model takes priority over the plain timestamp.
            // LinkMovementMethod lets links inside the styled text be tapped.
            bindSpannableText(mBlogCommentModel.styledContent,
                    mBlogCommentModel.createTime, iconView, bodyText);
            bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Without styled content the body shows cursor, which is the "time" argument or, after
            // a detail response, the relative time string.
            bodyText.setText(cursor,
                    TextView.BufferType.SPANNABLE);
        }
    }

    // Second-button action of the publisher (set by setSecondClickListener). A post with an owner
    // key only shows the region_7 toast, an editable state shows hintText, and otherwise
    // sendComment runs with the region_6 string, which handler2 maps to type 0.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String group = getOwnerKey();
            // The toast branch needs ownerKey to be non-null and non-empty. A null ownerKey falls
            // through to the editable check.
            if (!"".equals(group) && getOwnerKey() != null) {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.region_7), true);
            } else if (editable) {
                Methods.showToast(hintText, false);
            } else {
                sendComment(RenrenApplication.getApplication().getResources().getString(R.string.region_6));
            }
        }
    };

    // Returns a listener with the same action as the title span: show hintText when editable,
    // otherwise open the post with ownerKey.
    private View.OnClickListener createDraftPublisher() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    Methods.showToast(hintText, false);
                } else {
                    BlogContentFragment.launchWithPassword((BaseActivity) hostActivity, getFeedId(),
                            getAuthorName(), getUserId(), title, content, getCursor(),
                            null, 1, getOwnerKey(), getTotalCount());
                }
            }
        };
    }

    // Fetches the blog detail alone. It behaves like the inner handler in loadData2 and ends by
    // calling onRefreshFinished to load comments.
    private void requestBlogInfo() {
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue value) {
                if (value instanceof JsonObject) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            JsonObject object = (JsonObject) value;
                            // error_code is read before isActive or checkResponse is checked, so
                            // the password codes are recognised even when the response check
                            // fails.
                            int e = (int) object.getNum("error_code");
                            // These codes are checked before isActive and checkResponse, so they
                            // reach handlePasswordError whatever the response check says. The whole
                            // callback runs on the UI thread.
                            if (e == 20701 || e == 20003 || e == 20105) {
                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }
                                listView.refreshComplete();
                                handlePasswordError(object);
                            } else if (isActive() && Methods.checkResponse(request, object)) {
                                title = object.getString("title");
                                String timestamp = DateFormat.formatRelativeTime(
                                        object.getNum("time"));

                                setCursor(timestamp);
                                content = object.getString("content");
                                String headU = object.getString("head_url");
                                int countComments = (int) object.getNum("comment_count");
                                setCommentCount(countComments);

                                int countShares = (int) object.getNum("share_count");
                                setDataMode(countShares);

                                int countViews = (int) object.getNum("view_count");
                                setSourceType(countViews);

                                parseLikeData(object, mBlogCommentModel);

                                // The header is bound before comments are requested, so the title
                                // and body appear before the comment page returns.
                                getSourceType();
                                onRefreshFinished();
                            }
                        }
                    });

                }

            }

        };

        // Unlike buildBlogDetailRequest, this passes false in the seventh argument and sends at
        // once instead of going into a batch.
        ServiceProvider.getBlog(feedId, userId, ownerKey, 0, 1, listener, false, true);
    }

    // Picks the first load from ownerKey and fromType. With no owner key, TYPE_TEXT and TYPE_SHARE
    // posts already have their header data from the arguments and load only comments. Other types
    // fetch the detail first and then comments. With an owner key, both requests run together as
    // one batch.
    private void loadData2() {
        if (ownerKey == null || "".equals(ownerKey)) {
            // These two types were bound in createHeaderView from the arguments, so they go
            // straight to the comment page.
            if (fromType == BlogCommentModel.TYPE_TEXT || fromType == BlogCommentModel.TYPE_SHARE) {
                onRefreshFinished();
            } else {
                // Same handling as the listener in requestBlogInfo: codes 20701, 20003 and 20105
                // go to handlePasswordError, and a passing, active response fills the header and
                // then calls onRefreshFinished.
                INetResponse listener = new INetResponse() {
                    @Override
                    public final void onResponse(final INetRequest request, final JsonValue value) {
                        if (value instanceof JsonObject) {
                            runOnUiThread2(new Runnable() {
                                @Override
                                public void run() {
                                    JsonObject object = (JsonObject) value;
                                    int e = (int) object.getNum("error_code");
                                    if (e == 20701 || e == 20003 || e == 20105) {
                                        if (hasFlipperView()) {
                                            hideFlipperView();
                                        }
                                        listView.refreshComplete();
                                        handlePasswordError(object);
                                    } else if (isActive() && Methods.checkResponse(request, object)) {
                                        title = object.getString("title");
                                        String timestamp = DateFormat.formatRelativeTime(
                                                object.getNum("time"));

                                        setCursor(timestamp);
                                        content = object.getString("content");
                                        String headU = object.getString("head_url");
                                        int countComments = (int) object.getNum("comment_count");
                                        setCommentCount(countComments);

                                        int countShares = (int) object.getNum("share_count");
                                        setDataMode(countShares);

                                        int countViews = (int) object.getNum("view_count");
                                        setSourceType(countViews);

                                        parseLikeData(object, mBlogCommentModel);

                                        getSourceType();
                                        onRefreshFinished();
                                    }
                                }
                            });

                        }

                    }

                };
                // Comments are requested only from inside the success branch above, so a failed
                // detail request also stops the comment load.
                ServiceProvider.getBlog(feedId, userId, ownerKey, 0, 1, listener, false, true);
            }

        } else {
            // Index 0 is the comment page and index 1 the detail, and both are sent together by
            // runBatch. onDialogConfirm builds the same pair.
            netRequests = new INetRequest[2];
            netRequests[0] = createBlogCommentsRequest();
            netRequests[1] = buildBlogDetailRequest();
            ServiceProvider.runBatch(netRequests);
        }
    }

    // Opens this fragment from a model through BaseActivity.navigateTo. It does nothing when the
    // context is not a BaseActivity.
    public static void start(Activity context, BlogCommentModel model) {
        Bundle args = new Bundle();
        args.putString("user_name", model.authorName);
        // initArguments reads these back crosswise: "uid" (replyCount here) becomes feedId and
        // "bid" (viewCount here) becomes userId.
        args.putLong("uid", model.replyCount);
        args.putLong("bid", model.viewCount);
        args.putString("title", model.title);
        // The cover URL travels under the "password" key, and initArguments stores it as ownerKey.
        // A non-empty value sends loadData2 down the batched path.
        args.putString("password", model.getCoverUrl());
        // "time" is left out when there is no styled content, so cursor becomes null in
        // initArguments.
        if (model.styledContent != null) {
            args.putString("time", model.styledContent.toString());
        }
        args.putString("content", model.content2);
        args.putInt("from_type", model.status2);
        // The raw map carries the model object itself, keyed by the name of the mBlogCommentModel
        // field.
        HashMap extras = new HashMap();
        extras.put("mBlogCommentModel", model);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).navigateTo(com.meltavex.concept.android.blog.BlogCommentFragment.class, args, extras);

    }

    // Sends the composed comment as a reply to repliedId. The text is replyTarget plus the typed
    // text when a reply target is set, and the at flag comes from model.isEnabled(). The toast and
    // loading state are updated on the UI thread once the reply arrives.
    private void postComment(MiniPublisherMode model, long repliedId) {
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue value) {
                runOnUiThread2(new Runnable() {
                    @Override
                    public void run() {
                        InputPublisherFragment.markGalleryOpened();
                        // A null or non-object reply shows the failure toast. Otherwise result 1
                        // means success and any other result shows the failure toast.
                        if (value == null || !(value instanceof JsonObject)) {
                            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.blog_comment_result_false), false);
                        } else {
                            JsonObject object = (JsonObject) value;
                            if (Methods.checkResponse(request, object)) {
                                int e = (int) object.getNum("result");
                                if (e == 1) {
                                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.blog_comment_result_true), false);
                                    setLoadingState(false);
                                } else {
                                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.blog_comment_result_false), false);
                                }
                            }
                            // This runs after every JSON reply, whatever checkResponse or result
                            // says, so the loading state is cleared even when the send failed.
                            setLoadingState(false);
                        }
                    }
                });
            }
        };
        // The at flag is sent as 1 when the mode is enabled and as 0 when it is not.
        boolean at = false;

        if (model.isEnabled()) {
            at = true;
        } else {
            at = false;
        }
        String string;
        // The reply target is joined to the text with no separator, so a target "@Ann " and the
        // text "hi" give "@Ann hi".
        if (model.getReplyTarget() != null && !model.getReplyTarget().equals("")) {
            string = model.getReplyTarget() + model.getText();
        } else {
            string = model.getText();

        }
        // The same text goes both into the request and into buildCommentParams, so the two always
        // match.
        ServiceProvider.addBlogComment(userId, feedId, repliedId, string,
                at ? 1 : 0, listener, false, buildCommentParams(string));
    }

    // Applies one comment page. It reads "count" into commentCount and the header text, shows the
    // empty state when the count is zero, and otherwise decides whether the footer shows and adds
    // one CommentItem for each entry in comment_list. Callers run clearItems first.
    private void addImageSizeParam(JsonObject jsonObject) {
        // commentCount is the total for the post, not the size of this page. The paging check
        // below compares it with pageIndex times 20.
        commentCount = (int) jsonObject.getNum("count");
        publisher.setCommentCount(commentCount);
        commentCountText.setText(getCountText());

        // With a count of zero the array is never read. Tapping the empty-state icon opens the
        // publisher.
        if (commentCount == 0) {
            errorView.showError(R.drawable.common_not_comment_icon_for_blog, "还没有评论，赶紧抢沙发吧");
            errorView.setIconClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPublisher();
                }

            });
        } else {
            errorView.hide();
            // The footer shows only while more comments remain. For example, pageIndex 1 with 35
            // comments gives 20 < 35 and the footer shows, while pageIndex 2 gives 40 >= 35 and it
            // hides.
            if (pageIndex * 20 >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            JsonArray array = jsonObject.getJsonArray("comment_list");
            if (array != null) {
                int size = array.size();
                if (size > 0) {
                    // The JSON array is copied into a typed array so each entry can be read as an
                    // object by index.
                    JsonObject[] itemJsons = new JsonObject[size];

                    array.copyInto(itemJsons);
                    for (int i = 0; i < size; i++) {
                        CommentItem item = new CommentItem();
                        item.setUserId(itemJsons[i].getNum("user_id"));
                        item.setCommentId(itemJsons[i].getNum("id"));
                        item.setUserName(itemJsons[i].getString("user_name"));
                        item.setContent(itemJsons[i].getString("content"));
                        item.setCreateTime(itemJsons[i].getNum("time"));
                        item.setAvatarUrl(itemJsons[i].getString("head_url"));
                        item.setVipLevel((int) itemJsons[i].getNum("whisper"));
                        // The summary is HTML that colours the user name and the content
                        // differently. The name and content are inserted as they are, without
                        // escaping.
                        StringBuffer sbReply = new StringBuffer();
                        sbReply.append("<font color=\"#388FC3\">").append(
                                item.getUserName()).append("</font> ");
                        sbReply.append("<font color='black'>").append(
                                item.getContent()).append("</font>");
                        item.setSummary(sbReply.toString());

                        addItem(item);
                    }
                }
                // Runs only when comment_list exists, even if it is empty. When the array is
                // missing, the caller's own showItemsReversed call covers it.
                showItemsReversed(commentItems);
            }
        }
    }

    // Builds a new publisher mode for a comment (ids 0, 0) or for a reply. It restores the saved
    // draft, saves drafts under the same key, and wires send, emoji, cancel and second-button
    // actions. The mode is stored in publisherMode as well as returned, and the share counter in
    // handler2 relies on that field.
    @Override
    protected final MiniPublisherMode createPublisherMode(final String hintText,
                                                          final long commentId, final long repliedId, final boolean editable) {
        this.publisherMode = null;

        // @-friend support is turned on only when feedId is not a legacy id. Otherwise the mode
        // gets a null AtFriendsInfo and the third flag is false.
        if (!Methods.isLegacyUserId(feedId)) {
            AtFriendsInfo info = new AtFriendsInfo(feedId, userId, 1);
            publisherMode = new MiniPublisherMode(true, 101,
                    true, true, hintText, editable, -1, -1, info);
        } else {
            publisherMode = new MiniPublisherMode(true, 101,
                    false, true, hintText, editable, -1, -1, null);
        }

        MiniPublisherDraftDAO mMiniPublisherDraftDAO = new MiniPublisherDraftDAO();
        // The draft key is the two ids written one after the other as strings, so commentId 12 and
        // repliedId 3 give "123", and a new comment (0, 0) gives "00".
        String draftKey = String.valueOf(commentId) + String.valueOf(repliedId);
        final String draft = mMiniPublisherDraftDAO.getDraftByKey(hostActivity, draftKey);

        // 强制设置该draft到mode中
        publisherMode.setText(draft);
        // Cancelling a reply calls openPublisher, which goes back to the publisher used for plain
        // comments.
        publisherMode.setCancelReplyListener(new MiniPublisherMode.onCancelReplyListener() {

            @Override
            public void onCancelReply() {
                openPublisher();
            }
        });
        // Saves the text under the key built from the same two ids as the draft loaded above, so
        // the draft comes back the next time this mode is created.
        publisherMode.setSaveModeListener(new MiniPublisherMode.onSaveModeListener() {

            @Override
            public void onSaveMode(String text) {
                MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
                String key = String.valueOf(commentId) + String.valueOf(repliedId);
                dao.insertDraft(getContext(), key, text);
            }
        });
        // A plain text send only reopens the publisher. A send with a mode logs the reply, posts
        // it through postComment and then reopens the publisher.
        publisherMode.setSendTextListener(new MiniPublisherMode.onSendTextListener() {

            @Override
            public void onSendText() {
                openPublisher();
            }

            @Override
            public void onSendTextWithMode(final MiniPublisherMode model) {
                StatisticsManager.logReply(1, 1,
                        String.valueOf(260), String.valueOf(getUserId()), String.valueOf(getTotalCount()), String.valueOf(repliedId));

                // postComment is given the repliedId captured when this mode was built, not an id
                // read from the sent model.
                postComment(model, repliedId);
                openPublisher();
            }
        });

        // Cool emotions are posted the same way as text, through postComment.
        publisherMode.setSendCoolEmotionListener(new MiniPublisherMode.onSendCoolEmotionListener() {
            @Override
            public void onSendCoolEmotion(final MiniPublisherMode model) {
                StatisticsManager.logReply(1, 1,
                        String.valueOf(260), String.valueOf(getUserId()), String.valueOf(getTotalCount()), String.valueOf(repliedId));

                postComment(model, repliedId);
                openPublisher();
            }
        });

        // The second button runs clickListener, which checks the owner key and editable before it
        // favorites.
        publisherMode.setSecondClickListener(clickListener);

        // Copies data from mBlogCommentModel into the new mode before the mode is returned.
        bindCommentModel(publisherMode, mBlogCommentModel);

        return publisherMode;


    }

    // After the base state is rebuilt, the last batch's request array is dropped. loadData2 and
    // onDialogConfirm create a new one.
    @Override
    public final void buildState() {
        super.buildState();
        if (netRequests != null) {
            netRequests = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RenrenApplication.getApplication().getResources().getString(R.string.publisher_say_some_comments);
    }

    // Loading waits until the entry animation starts. The flipper view is shown while the load
    // runs.
    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        // When commentLoaded is already true, no reload happens on later animations.
        if (!commentLoaded) {
            if (hasFlipperView()) {
                showFlipperView();
            }
            loadData2();
        }
    }

    // Favorites or shares the post. The literal compared against below posts message 0 straight to
    // handler2 with empty text. Any other target opens the share publisher with handler2 so that
    // the publisher can report back. replyTarget is saved to the field first because the toasts in
    // handler2 read it.
    @Override
    public final void sendComment(String replyTarget) {
        // 0 when the target is the region_6 string, otherwise 1. This picks the publisher's label
        // string and passes 0 or 4 as its type.
        int isReplyE = 0;
        if (replyTarget.equals(RenrenApplication.getApplication().getResources().getString(R.string.region_6))) {
            isReplyE = 0;
        } else {
            isReplyE = 1;
        }
        BaseActivity activity = getActivity();
        // The field must be set before the message is posted, because handler2 reads replyTarget
        // when it handles the message.
        this.replyTarget = replyTarget;
        if (this.replyTarget.equals("收藏")) { // 收藏
            Message message = handler2.obtainMessage();
            message.what = 0;
            message.obj = "";
            handler2.sendMessage(message);
        } else { // 分享
            // The extra info is turned from HTML into plain text before it is used as share
            // content.
            String extraInfo = LinkAndEmotionParserUtil.getInstance().parseHtmlText(hostActivity.getApplicationContext(),
                    getExtraInfo()).toString();

            // Non-empty text is prefixed with the author, so author "Ann" and text "hi" give
            // "//Ann:hi". Empty text stays empty.
            if (!TextUtils.isEmpty(extraInfo)) {
                extraInfo = "//" + authorName + ":" + extraInfo;
            }

            // The publisher gets the blog's userId and feedId, handler2, and the total count.
            InputPublisherActivity.startSharePublisherWithContent(activity, replyTarget,
                    getResources2().getString(isReplyE == 0 ? R.string.region_23 : R.string.region_24),
                    extraInfo, handler2, 1, getResources2().getString(R.string.region_20),
                    userId, feedId, isReplyE == 1 ? 4 : 0, totalCount);
        }
    }

    // The parameter named editable is passed in as the hint text, and fromSystem becomes the
    // mode's editable flag. The built mode is installed through setMode.
    @Override
    protected final void sendReply(String editable, long commentId, long repliedId, boolean fromSystem) {
        setMode(createPublisherMode(editable, commentId, repliedId, fromSystem));
    }

    // Reads the launch arguments written by start. "uid" becomes feedId, "bid" becomes userId,
    // "password" becomes ownerKey and "time" becomes cursor. It also installs handler2 as the base
    // handler and builds a placeholder model when none was passed in the extras.
    @Override
    protected final void initArguments(Bundle args) {
        if (args != null) {
            setAuthorName(args.getString("user_name"));
            // A missing key gives 0 for either id.
            feedId = args.getLong("uid", 0);
            userId = args.getLong("bid", 0);
            ownerKey = args.getString("password");
            cursor = args.getString("time");
            // The base class's handler field now points at handler2, so messages it sends use the
            // case 0 logic above.
            handler = handler2;
            setExtraInfo("");

            title = args.getString("title");
            // content is taken from the arguments only when there is no owner key. With an owner
            // key it stays null until the detail response fills it.
            if (ownerKey == null || "".equals(ownerKey)) {
                content = args.getString("content");
            }
            fromType = args.getInt("from_type");
            pendingText = RenrenApplication.getApplication().getResources().getString(R.string.region_2);
            setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.region_15));

            // The placeholder uses the ids already read above and pendingText, so pendingText has
            // to be set before this point.
            if (mBlogCommentModel == null) {
                mBlogCommentModel = new BlogCommentModel(null, authorName, 0, false, null, 0, 0,
                        0, 0, pendingText, null, 0, ownerKey, userId, feedId,
                        BlogCommentModel.TYPE_PHOTO, 0);
            }
        }
    }

    // Creates the starting publisher for a new comment (ids 0, 0, so draft key "00") with the
    // region_4 hint.
    @Override
    protected final void onPreLoad() {
        sendReply(RenrenApplication.getApplication().getResources().getString(R.string.region_4), 0, 0, false);
    }

    // Loads the first comment page directly rather than in a batch. Unlike createBlogCommentsRequest, a
    // successful response does not call showDefaultError before reloading.
    @Override
    public final void onRefreshFinished() {
        // Same branches as the handler in createBlogCommentsRequest. The one difference is that
        // the success path does not call showDefaultError.
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, final JsonValue value) {
                if (value instanceof JsonObject) {
                    final JsonObject object = (JsonObject) value;
                    if (isActive() && Methods.checkResponse(request, object)) {
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                // After this first success, onAnimationStart no longer starts a
                                // load.
                                commentLoaded = true;
                                notifyRefreshComplete();
                                clearItems();
                                addImageSizeParam(object);
                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }
                                showItemsReversed(commentItems);
                                listView.refreshComplete();
                            }
                        });
                    } else {
                        final long e = object.getNum("error_code");
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                notifyRefreshComplete();
                                if (e == -99L || e == -97L) {
                                    clearItems();
                                    errorView.showDefaultError();
                                    listView.refreshError(loadingText);
                                    setFooterVisible(false);
                                } else if (e == 20701L || e == 20003L) {
                                    handlePasswordError(object);
                                } else if (e == 20001L) {
                                    clearItems();
                                    errorView.showErrorRes(R.drawable.common_not_data_icon, R.string.words23);
                                    editable = true;
                                    listView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.error_state_deleted));
                                    setFooterVisible(false);
                                }
                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }
                                showItemsReversed(commentItems);
                            }
                        });
                    }
                }
                // Cleared for every response, including ones that are not JSON objects.
                isRequesting = false;
            }
        };
        // Unlike createBlogCommentsRequest, the request is sent right here, not returned for a
        // batch.
        isRequesting = true;
        ServiceProvider.getBlogComments(userId, feedId, pageIndex, 20,
                ownerKey, 0, listener, false);
    }

    // Inflates the header and caches its views in fields for getSourceType and the count updates.
    // It also creates errorView and headController. The header starts INVISIBLE.
    @Override
    protected final ViewGroup createHeaderView() {
        ViewGroup header = (ViewGroup) hostActivity.getLayoutInflater().inflate(
                R.layout.photo_info_head, null);

        // The header is left INVISIBLE here and nothing in this class makes it visible.
        header.setVisibility(View.INVISIBLE);

        avatarImage = (AutoAttachRecyclingImageView) header.findViewById(R.id.header_image);
        avatarImage.setVisibility(View.VISIBLE);
        setAuthorClickListener(avatarImage);
        // Text and share posts load the avatar from mBlogCommentModel.content. Other types use
        // loadAvatar.
        if (avatarImage != null && (fromType == BlogCommentModel.TYPE_TEXT || fromType == BlogCommentModel.TYPE_SHARE)) {
            loadImageWithOptions(avatarImage, mBlogCommentModel.content);
        } else {
            loadAvatar(avatarImage);
        }
        nameText = (TextView) header.findViewById(R.id.header_title3);
        nameText.setVisibility(View.VISIBLE);
        nameText.setText(authorName);
        nameText.setVisibility(View.VISIBLE);
        setAuthorClickListener(nameText);
        titleText2 = (TextView) header.findViewById(R.id.header_title10);
        titleText2.setVisibility(View.VISIBLE);
        contentText = (TextView) header.findViewById(R.id.header_title2);
        contentText.setVisibility(View.VISIBLE);
        placeholderImage = (ImageView) header.findViewById(R.id.item_thumbnail16);
        placeholderImage.setVisibility(View.GONE);
        commentCountText = (TextView) header.findViewById(R.id.album_photo_layo_length_proportion_comment);
        bodyText = (TextView) header.findViewById(R.id.LL23);
        bodyText.setVisibility(View.VISIBLE);
        iconView = (ImageView) header.findViewById(R.id.LL22);
        footerLayout = (LinearLayout) header.findViewById(R.id.album_photo_layo_length_proportion_dig_comment);
        footerLayout.setVisibility(View.VISIBLE);
        // loadingText is set only here, so the -99 and -97 error branches depend on the header
        // having been built first.
        loadingText = hostActivity.getResources().getString(R.string.string134);
        // Text and share posts get no detail request from loadData2, so the header is bound now
        // from the argument title and content.
        if (fromType == BlogCommentModel.TYPE_TEXT || fromType == BlogCommentModel.TYPE_SHARE) {
            getSourceType();
        }

        // Every response handler calls into errorView, so the header must be built before any
        // request returns.
        errorView = new EmptyErrorView(hostActivity, header, listView, false);

        // The head controller starts in a non-active state with the no-picture type.
        headController = new CommentHeadController(getActivity(), header, this);
        headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);

        return header;
    }

    // Reruns the same comment-plus-detail batch that loadData2 uses when an owner key is set.
    @Override
    public final void onDialogConfirm() {
        netRequests = new INetRequest[2];
        netRequests[0] = createBlogCommentsRequest();
        netRequests[1] = buildBlogDetailRequest();
        ServiceProvider.runBatch(netRequests);
    }

    // This fragment always asks the base list for adapter type 0.
    @Override
    protected final int getAdapterType() {
        return 0;
    }

    // Builds a share model for the post with the current time in milliseconds as its first value,
    // and title and content as they stand now, which may still be null.
    @Override
    protected final XiangModel getXiangModel() {
        XiangModel model = new XiangShareBolgModel(System.currentTimeMillis(), authorName,
                feedId, userId, title, content, null);
        return model;
    }

    // Bound to the comment_editor menu id by the class annotation. A post with an owner key shows
    // the region_16 toast. Otherwise sendComment runs with the comment_editor string, which goes
    // down the share-publisher branch unless it matches the literal checked there.
    @Override
    @ProguardKeep
    public void onHeadMenuClick2() {
        if (!TextUtils.isEmpty(ownerKey)) {
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.region_16), true);
        } else {
            sendComment(RenrenApplication.getApplication().getResources().getString(R.string.comment_editor));

        }
    }
}
