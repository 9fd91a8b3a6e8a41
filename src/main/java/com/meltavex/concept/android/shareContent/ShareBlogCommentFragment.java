/*
 * Shows the comment screen for a shared blog entry: a header with the sharer, share reason, blog
 * title, source owner and excerpt sits above the comment list that ShareCommentFragment supplies.
 * launch packs a ShareBlogCommentModel into a Bundle whose keys initArguments reads back, and
 * createHeaderView then finds the header views. For TYPE_1 and TYPE_4 the header is bound at once
 * from those arguments. Other types wait for loadData5, which batches a comment request with a
 * share-detail request whose response overwrites the header fields and calls bindHeader on the UI
 * thread. Sharing or collecting goes through sendComment, which opens the input publisher with
 * handler11 as its callback; handler11 sends the result in the background and, on success, adds
 * one to the share count unless the request model's source type is 1.
 */
package com.meltavex.concept.android.shareContent;

import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.ui.base.MenuEvent;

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

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.CommentInterface;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.comment.ShareCommentFragment;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler.PictureType;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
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
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;
import com.meltavex.concept.android.R;

@FlipperHeadMenu(ids = {R.string.head_menu_favorites, R.string.menu_return_top, R.string.menu_refresh},
        titles = {"onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4"})
@BackTop(value = "backTop")
public class ShareBlogCommentFragment extends ShareCommentFragment
        implements CommentInterface, MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

    @ProguardKeep
    ShareBlogCommentModel mShareBlogCommentModel;
    // Header data, first read from the launch arguments and, for types other than TYPE_1 and
    // TYPE_4, overwritten by the share-detail response before bindHeader runs.
    String title = "";
    String content = "";
    String sourceName = "";
    String shareReason = "";
    long sourceOwnerId;
    private TextView commentView;

    private ImageView picView;
    private TextView nameView;
    private TextView sourceNameView;
    private TextView titleView;
    private TextView contentView10;
    private TextView infoView;
    private AutoAttachRecyclingImageView headImage;

    private TextView sourceInfoView;
    // Decides the path: TYPE_1 and TYPE_4 bind the header from the arguments, and any other value
    // fetches share details first.
    private int fromType;
    private INetRequest[] requests;

    // Bundle keys do not follow the model's field names (shareCount goes under "uid", which
    // initArguments reads into feedId), so every key here must match the one initArguments reads.
    // Nothing happens when activity is not a BaseActivity.
    public static void launch(Activity activity, ShareBlogCommentModel model) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", model.shareCount);
        bundle.putLong("sourceId", model.viewCount);
        bundle.putString("title", model.title);
        bundle.putString("user_name", model.authorName);
        bundle.putInt("feedType", model.ownerType);
        // "time" is written only when styledContent exists; otherwise initArguments reads null
        // into cursor, and bindHeader shows that cursor in sourceInfoView only when the model has
        // no styledContent.
        if(model.styledContent!=null){
        	bundle.putString("time", model.styledContent.toString());
        }

        bundle.putInt("fromType", model.sortIndex);
        bundle.putString("content", model.url);
        bundle.putInt("type", model.level);
        bundle.putString("fromName", model.ownerName);
        bundle.putLong("fromId", model.commentCount);
        bundle.putString("shareReason", model.shareTitle);

        // Carries the model object itself, keyed by the same name as the mShareBlogCommentModel
        // field.
        HashMap hashMap = new HashMap();
        hashMap.put("mShareBlogCommentModel", model);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).navigateTo(ShareBlogCommentFragment.class, bundle, hashMap);
        }
    }

    @Override
    protected final void showCommentCount() {
        // infoView and commentContainer are assigned in createHeaderView, so this needs the header
        // to have been built.
        commentContainer.setVisibility(View.VISIBLE);
        infoView.setText(getCountText());
    }

    @Override
    protected final boolean isSoundEnabled() {
        return false;
    }

    @Override
    protected final int getSourceType2() {
        return 1;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only drops the array reference; the requests already handed to runBatch are not touched
        // here.
        if (requests != null) {
            requests = null;
        }
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        // Loading waits for the enter animation to start and is skipped when dataLoaded is already
        // true; the flipper view is shown first when one exists.
        if (!dataLoaded) {
            if (hasFlipperView()) {
                showFlipperView();
            }
            loadData5();
        }
    }

    private void loadData5() {
        // TYPE_1 and TYPE_4 make no network call. Their header is filled from the launch arguments
        // by bindHeader() in createHeaderView(), so this only ends the refresh.
        if (fromType == ShareBlogCommentModel.TYPE_1 || fromType == ShareBlogCommentModel.TYPE_4) {
            onRefreshFinished();
        } else {
            // Slot 0 holds the comment request and slot 1 the share-detail request, and runBatch
            // below sends both together.
            requests = new INetRequest[2];
            requests[0] = loadComments();
            requests[1] = ServiceProvider.getShare(userId, feedId, shareType, 1, 0, 0, 1, new INetResponse() {
                @Override
                public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                    final JsonValue jv = jsonValue;
                    // Responses that are not JSON objects are dropped without any UI change. The
                    // rest hops to the UI thread because it writes fields that bindHeader()
                    // binds into views.
                    if (jv instanceof JsonObject) {
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject jsonObject = (JsonObject) jv;
                                // When checkResponse fails, bindHeader is not called, so for these
                                // types the header keeps its inflated state.
                                if (Methods.checkResponse(iNetRequest, jsonObject)) {
                                    title = jsonObject.getString("title");
                                    sourceName = jsonObject.getString("source_owner_name");
                                    sourceOwnerId = jsonObject.getLong("source_owner_id");
                                    setFeedId2(jsonObject.getLong("source_id"));
                                    shareReason = jsonObject.getString("forward_comment");
                                    setExtraInfo(DateFormat.formatRelativeTime(jsonObject.getLong("time")));
                                    // A missing blog_info keeps content at the value read from the
                                    // "content" argument.
                                    JsonObject blogObj = jsonObject.getJsonObject("blog_info");
                                    if (blogObj != null) {
                                        content = blogObj.getString("content");
                                    }

                                    // Like data is parsed into the model before bindHeader, which
                                    // hands the same model to bindSpannableText.
                                    parseLikeData(jsonObject, mShareBlogCommentModel);

                                    // This must run after every field above is set, because
                                    // bindHeader() reads title, sourceName, shareReason and
                                    // content.
                                    bindHeader();

                                }

                            }
                        });
                    }
                }
            }, true, true);

            ServiceProvider.runBatch(requests);

        }
    }


    // Builds the same share-detail request and response handling as slot 1 in loadData5, and
    // returns it without running it.
    private INetRequest createShareDetailRequest() {
        return ServiceProvider.getShare(userId, feedId, shareType, 1, 0, 0, 1, new INetResponse() {
            @Override
            public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                final JsonValue jv = jsonValue;
                if (jv instanceof JsonObject) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            JsonObject jsonObject = (JsonObject) jv;
                            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                                title = jsonObject.getString("title");
                                sourceName = jsonObject.getString("source_owner_name");
                                sourceOwnerId = jsonObject.getLong("source_owner_id");
                                setFeedId2(jsonObject.getLong("source_id"));
                                shareReason = jsonObject.getString("forward_comment");
                                setExtraInfo(DateFormat.formatRelativeTime(jsonObject.getLong("time")));
                                JsonObject blogObj = jsonObject.getJsonObject("blog_info");
                                if (blogObj != null) {
                                    content = blogObj.getString("content");
                                }

                                parseLikeData(jsonObject, mShareBlogCommentModel);

                                bindHeader();

                            }

                        }
                    });
                }
            }
        }, true, true);

    }

    // Binds the header views found in createHeaderView(), so it must not run before that. title and
    // sourceName must be non-null, since their length() is taken.
    final void bindHeader() {
        String title1 = shareReason;
        // A null or empty share reason falls back to a generic share string, and that fallback
        // also becomes commentHint.
        if (TextUtils.isEmpty(title1)) {
            title1 = getActivity().getString(R.string.vc_0_0_1_newsfeed_share_blog);
        }

        commentView.setVisibility(View.VISIBLE);
        commentView.setText(LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, title1), TextView.BufferType.SPANNABLE);
        commentView.setMovementMethod(LinkMovementMethod.getInstance());
        // commentHint is what sendComment later quotes into the publisher, so a share started
        // before this runs quotes whatever commentHint held then.
        commentHint = title1;

        SpannableString spannableString = new SpannableString(title);
        // The whole title, from 0 to its length, is a single clickable span that opens the same
        // content screen as createLinkClickListener.
        Methods.setClickableSpanFromStart(spannableString, 0, title.length(), createLinkClickListener());

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(spannableString, TextView.BufferType.SPANNABLE);
        titleView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        titleView.setOnLongClickListener(new LongClickMenuListener(hostActivity, title));

        spannableString = new SpannableString(sourceName);
        // Tapping the source name opens a name card for sourceOwnerId, read at click time.
        Methods.setClickableSpanFromStart(spannableString, 0, sourceName.length(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameCardDialog.start(hostActivity, sourceOwnerId, sourceName, 0);
            }
        });

        sourceNameView.setVisibility(View.VISIBLE);
        sourceNameView.setText(spannableString, TextView.BufferType.SPANNABLE);
        sourceNameView.setMovementMethod(LinkMovementMethod.getInstance());

        // Null or empty content leaves contentView10 untouched, so its visibility stays as the
        // layout or an earlier bind left it.
        if (content != null && !content.equals("")) {
            contentView10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quotes the author and the reason, for example author "Ann" with reason "good
                    // read" gives "//Ann:good read".
                    String focus = "//" + getAuthorName() + ":" + shareReason;
                    ShareBlogContentFragment.startShareBlog((BaseActivity) hostActivity,
                            getFeedId(), getAuthorName(), getUserId(), title, content, getCursor(), getShareType(), focus, getTotalCount());
                }
            });
            contentView10.setText(content);
            contentView10.setMovementMethod(CustomLinkMovementMethod.getInstance());
            contentView10.setOnLongClickListener(new LongClickMenuListener(hostActivity, content));
            contentView10.setVisibility(View.VISIBLE);
        }

        // The model's styled text wins when present; otherwise the plain cursor string from the
        // "time" argument is shown.
        if (mShareBlogCommentModel != null && mShareBlogCommentModel.styledContent!=null) {
            bindSpannableText(mShareBlogCommentModel.styledContent,mShareBlogCommentModel.createTime,picView,sourceInfoView);
            sourceInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            sourceInfoView.setText(cursor);
        }

        // The head controller gets its own fresh listener, so taps handled by the controller open
        // the same content screen.
        headController.setLinkClickListener(createLinkClickListener());
        headController.updateHeadState(true, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);

    }

    // Each call builds a new listener that reads title, content and shareReason when tapped, so
    // values written later by the share response are used.
    private View.OnClickListener createLinkClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String focus = "//" + getAuthorName() + ":" + shareReason;
                ShareBlogContentFragment.startShareBlog((BaseActivity) hostActivity,
                        getFeedId(), getAuthorName(), getUserId(), title, content, getCursor(), getShareType(), focus, getTotalCount());

            }
        };
    }

    @Override
    protected final ViewGroup createHeaderView() {
        // Inflated without a parent and left INVISIBLE.
        ViewGroup view = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.newsfeed_item, null);
        view.setVisibility(View.INVISIBLE);
        headController = new CommentHeadController(getActivity(), view, this);
        headImage = (AutoAttachRecyclingImageView) view.findViewById(R.id.image_view_head);
        headImage.setVisibility(View.VISIBLE);
        setAuthorClickListener((View) headImage);
        // For TYPE_1 and TYPE_4 the model's content string is passed to loadImageWithOptions;
        // every other type loads the avatar. The model is non-null here whenever initArguments
        // received a bundle, since it creates a placeholder.
        if (headImage != null && (fromType==ShareBlogCommentModel.TYPE_1||fromType==ShareBlogCommentModel.TYPE_4)) {
            loadImageWithOptions(headImage, mShareBlogCommentModel.content);
        } else {
            loadAvatar(headImage);
        }

        nameView = (TextView) view.findViewById(R.id.text_view_user_name);
        // A null authorName leaves the layout's own text in nameView.
        if (authorName != null) {
            nameView.setText(authorName);
        }
        nameView.setVisibility(View.VISIBLE);
        infoView = (TextView) view.findViewById(R.id.comment_icon_text);
        setAuthorClickListener(nameView);

        commentView = (TextView) view.findViewById(R.id.text_view_share_reason);


    	sourceNameView=(TextView) view.findViewById(R.id.text_view_owner_name);
        titleView = (TextView) view.findViewById(R.id.text_view_title);

        contentView10 = (TextView) view.findViewById(R.id.text_view_description);
        sourceInfoView=(TextView) view.findViewById(R.id.text_view_time);
        sourceInfoView.setVisibility(View.VISIBLE);
        picView = (ImageView) view.findViewById(R.id.origin_icon);

        commentContainer = (LinearLayout) view.findViewById(R.id.comment_icon_layout);
        commentContainer.setVisibility(View.VISIBLE);

        // For these types all header data came from the arguments, so binding happens now; it must
        // stay after every findViewById above because bindHeader uses those views. Other types
        // bind when the share response arrives.
        if (fromType==ShareBlogCommentModel.TYPE_1||fromType==ShareBlogCommentModel.TYPE_4) {
            bindHeader();
        } 

        // The empty/error view is built over this header and listView.
        emptyErrorView = new EmptyErrorView(hostActivity, view, listView, false);
        return view;
    }

    @Override
    protected final int getAdapterType() {
        return 0;
    }

    @Override
    public final XiangModel getXiangModel() {
        // Each call builds a new model stamped with the current time, using whichever title,
        // content and source values were written last.
        return new XiangShareBolgModel(System.currentTimeMillis(), sourceName, sourceOwnerId, userId, title, content, null);
    }

    @Override
    protected final void initArguments(Bundle bundle) {

        // A null bundle leaves every field at its default and creates no placeholder model.
        if (bundle != null) {
            setAuthorName(bundle.getString("user_name"));
            // Reads mirror launch's writes: "uid" becomes feedId, "sourceId" becomes userId, and
            // "feedType" becomes totalCount.
            feedId = bundle.getLong("uid", 0);
            userId = bundle.getLong("sourceId", 0);
            cursor = bundle.getString("time");
            shareType = bundle.getInt("type", 0);
            totalCount = bundle.getInt("feedType");
            handler = handler11;
            fromType = bundle.getInt("fromType");
            title = bundle.getString("title");
            content = bundle.getString("content");
            shareReason = bundle.getString("shareReason");
            sourceOwnerId = bundle.getLong("fromId");
            sourceName = bundle.getString("fromName");

            // pendingText must be set before the placeholder model below, which takes it as an
            // argument.
            pendingText = RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_type_blog);
            String replyTitle = RenrenApplication.getApplication().getResources().getString(R.string.photo_user_action_comment);

            setCustomTitle(replyTitle);

            // A placeholder is built only when no model is present; it is TYPE_2 and carries the
            // userId and feedId read above, while fromType still comes from the bundle.
            if (mShareBlogCommentModel == null) {
                mShareBlogCommentModel = new ShareBlogCommentModel(null, authorName, 0, false, null, 0l, 0, 0, 0, null,"", 0l, pendingText, null,
                        userId, feedId, 0, 0, ShareBlogCommentModel.TYPE_2, 0);
            }
        }
    }

    @Override
    public final MiniPublisherMode createPublisherMode(String sourceHint, long owerId, long feedId, boolean isSquare) {

        // Kept in the publisherMode field because handler11's success path reads and updates its
        // at-index as the share count.
        publisherMode = super.createPublisherMode(sourceHint, owerId, feedId, isSquare);
        bindCommentModel(publisherMode, mShareBlogCommentModel);
        publisherMode.setSecondClickListener(clickListener);
        return publisherMode;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When editable is true only hintText is shown and nothing is sent; otherwise the
            // share action string is sent, which makes queryReplyState 0 in sendComment.
            if (editable) {
                Methods.showToast(hintText, false);
            } else {
                String text = RenrenApplication.getApplication().getResources().getString(R.string.user_action_share);
                sendComment(text);
            }
        }
    };

    @Override
    public final void sendComment(String text) {

        int queryReplyState = 0;
        // 0 only when text exactly equals the share action string, 1 otherwise; the state picks
        // the prompt string and the flag (0 or 4).
        if (text.equals(RenrenApplication.getApplication().getResources().getString(R.string.user_action_share))) {
            queryReplyState = 0;
        } else {
            queryReplyState = 1;
        }

        BaseActivity activity = getActivity();
        // handler11 reads replyTarget again when the publisher's result comes back, so it must be
        // set before any message reaches the handler.
        replyTarget = text;
        // This literal skips the publisher and posts message 0 with an empty text straight to
        // handler11, which recomputes queryReplyState from replyTarget.
        if (replyTarget.equals("收藏")) {
            Message message = handler11.obtainMessage();
            message.what = 0;
            message.obj = "";
            handler11.sendMessage(message);
        } else {

            // The share reason held in commentHint is quoted; for example authorName "Ann" and
            // hint "great" give "//Ann:great", and an empty parse gets no prefix.
            String getComment = LinkAndEmotionParserUtil.getInstance().parseHtmlText(hostActivity.getApplicationContext(), commentHint).toString();
            if (!TextUtils.isEmpty(getComment)) {
                getComment = ("//" + authorName + ":" +  getComment);
            }
            String actionInput = getResources2().getString(queryReplyState == 0 ? R.string.publisher_say_why_share : R.string.publisher_say_why_collect);
            String btnText = getResources2().getString(R.string.publisher_sending);
      
            int flag = 0;
            if (queryReplyState == 1) {
                flag = 4;
            }

            // handler11 is passed so the publisher's result comes back to it as a message.
            InputPublisherActivity.startSharePublisherWithContent(activity, text, actionInput, getComment, handler11,
                    1, btnText, userId, feedId, flag,totalCount);
        }
    }



    // Only what 0 is handled and other messages are ignored; msg.obj must be a String, empty when
    // it comes from the direct path in sendComment.
    private Handler handler11 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    InputPublisherFragment.markGalleryOpened();
                    String content = (String) msg.obj;

                    InputPublisherFragment.markPhotoOpened();

                    // Same rule as sendComment, applied to the stored replyTarget rather than a
                    // parameter.
                    int queryReplyState = 0;
                    if (replyTarget.equals(RenrenApplication.getApplication().getResources().getString(R.string.user_action_share))) {
                        queryReplyState = 0;
                    } else {
                        queryReplyState = 1;
                    }
                    ServiceProvider.sendInBackground(getModelText(), getUserId(), getFeedId(), 1,
                            queryReplyState, content, null, 0l, 0l, null, false, new QueueCommend.OnResponseListener() {
                        @Override
                        public final void onResponse(BaseRequest request, JsonValue response, BaseRequestModel model) {
                            JsonObject jsonObject = (JsonObject) response;
                            if (Methods.checkResponse(request, jsonObject)) {
                                Methods.showToast(replyTarget + RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_1), true);
                                // When a ShareRequestModel's getSourceType() returns 1,
                                // the success toast still shows, but the share count is not
                                // bumped.
                                if (model instanceof ShareRequestModel && ((ShareRequestModel) model).getSourceType() == 1) {
                                    return;
                                }
                                // The count update writes views, so it hops to the UI thread.
                                runOnUiThread2(new Runnable() {
                                    @Override
                                    public void run() {

                                        String s = "shareCunt before: " + publisherMode.getAtIndex();
                                        // Each success adds exactly one, for example an at-index
                                        // of 3 becomes a dataMode of 4, is written back as the
                                        // at-index, and the publisher shows 4.
                                        setDataMode(publisherMode.getAtIndex() + 1);
                                        publisherMode.setAtIndex(getDataMode());
                                        publisher.setShareCount(getDataMode());
                                    }
                                });
                            } else {
                                // Only error codes 200 and 20300 show a failure toast; any other
                                // failure is silent.
                                int errorCode = (int) jsonObject.getLong("error_code");
                                if (errorCode == 200
                                        || errorCode == 20300) {
                                    Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_2) + replyTarget, false);
                                }
                            }
                        }
                    }, buildShareParams(queryReplyState));
                    break;
            }
        }

    };

  


}
