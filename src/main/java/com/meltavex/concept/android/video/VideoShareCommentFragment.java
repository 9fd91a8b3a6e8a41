/*
 * Shows one shared video with its comments: launch arguments are copied into a VideoData holder
 * and a VideoShareCommentModel, and a header view is built with the cover, author, origin name,
 * video title and description. When the header animation starts and the video is not yet loaded,
 * two requests are sent as one batch: the comment list plus either the share details or the video
 * source info. Their callbacks move to the UI thread, update videoData and rebuild the header
 * through bindHeader. Comments and shares go through the inherited publisher, and handler14 sends
 * a share when it receives MSG_SEND_RESULT. videoData is created in onCreate ahead of
 * super.onCreate, and initArguments uses it without a null check.
 */
package com.meltavex.concept.android.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareVideoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangVideoInfo;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.webview.VideoWebViewActivity;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * The head menu pairs each string id in ids, by position, with the method name at the same index
 * in titles, so both arrays must keep the same length and order.
 */
@BackTop(value = "backTop")
@FlipperHeadMenu(ids = {R.string.head_menu_favorites, R.string.menu_return_top, R.string.menu_refresh},
	 titles = {"onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4"})
public class VideoShareCommentFragment extends ShareCommentFragment
        implements MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
    // The only message code handler14 acts on; any other what value reaches the default branch and
    // is ignored.
    private static final int MSG_SEND_RESULT = 0;
    // Set in initArguments as the user name followed by a localized suffix, then used as the
    // screen title and as the title of the model built in getXiangModel.
    private String shareTitle;
    Activity activity;
    private ImageView avatarView;
    private TextView commentView;
	private TextView fromNameView;
    // fromName and fromId are chosen in bindHeader and read when the origin name span is clicked,
    // so a later bindHeader call also changes where that click leads.
    String fromName;
	long fromId;
    // Starts as the share_url argument, is replaced by the "url" field of the share detail
    // response, and is passed to the web video activity and to XiangVideoInfo.
    String shareUrl;  //分享地址
    private ProgressDialog progressDialog;
    // Holds a one-element array with the cover URL when one is known; bindHeader passes it to
    // headController.setPhotos, and it keeps its previous value when the cover URL is empty.
    private String[] urls;//视频封面url
    private String shareSource;
    // Filled from the share detail response and used as the second choice for the description,
    // after the model's own description.
    String forwardComment;

    private TextView descriptionView;
    private TextView footerTextView;
    private TextView videoTitleView;
    private TextView subtitleView;
    private LinearLayout footerLayout;
    
    // Defaults to true when the argument is missing. When true, the model's description and styled
    // content are skipped and the cover view shows the avatar.
    private boolean fromMessage;
    // Two slots that each batch overwrites; slot order sets the order in which the batch receives
    // the requests.
    private INetRequest[] requests = new INetRequest[2];
    protected VideoData videoData;
    private AutoAttachRecyclingImageView coverImageView;
    private TextView titleView;
    private ImageView hiddenImageView;
    private NetworkMonitor networkMonitor;
    // launch passes the model in a map under the key "mVideoModel", the same as this field's name.
    // initArguments builds a default model only when this field is still null, and the header code
    // reads it without null checks in several places.
    @ProguardKeep
    VideoShareCommentModel mVideoModel;
	
    // Element 0 is the click handler for playing the video. createHeaderView fills it, and
    // bindHeader replaces it for every video type other than 1.
    private View.OnClickListener[] clickListeners;

    // Copies each launch argument both into videoData and into the inherited fields. The owner_id
    // argument goes to videoData and userId, while the ownerId field takes from_id. totalCount
    // takes the feedType value and is later passed to headController.setPhotos.
    @Override
    protected void initArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing key means true, so a caller that omits from_message gets the avatar cover
            // and skips the model description.
            fromMessage = bundle.getBoolean("from_message", true);
            videoData.setFromMessage(fromMessage);
            long sourceId = bundle.getLong("source_id", 0);
            videoData.setSourceId(sourceId);
            this.feedId = sourceId;
            String userName = bundle.getString("user_name");
            videoData.setUserName(userName);
            setAuthorName(userName);
            shareContent = bundle.getString("from_name");
            long ownerId = bundle.getLong("owner_id", 0);
            videoData.setOwnerId(ownerId);
            this.ownerId = bundle.getLong("from_id", 0);
            this.userId = ownerId;
            // Routes the publisher's messages to handler14, which performs the actual share send.
            this.handler = handler14;
            this.totalCount = bundle.getInt("feedType");
            setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.my_video));
            int videoSupport = bundle.getInt("video_support", 1);
            videoData.setVideoSupport(videoSupport);
            videoData.isDataLoaded();
            String videoUrl;
            shareUrl = bundle.getString("share_url");
            // Example: with video_support absent the value is 1, so the video is marked not
            // playable and its play URL is the share page URL; with 2 it is playable and uses
            // video_url.
            if (videoSupport == 1) {
                videoData.setPlayable(false);
                videoUrl = bundle.getString("share_url");
            } else {
                videoData.setPlayable(true);
                videoUrl = bundle.getString("video_url");
            }
            
            if (Variables.userId != ownerId) {
            	shareTitle = userName + RenrenApplication.getApplication().getResources().getString(R.string.share_a_video);
            } else {
            	shareTitle = userName + RenrenApplication.getApplication().getResources().getString(R.string.share_a_video);
            }
            
            // Cleared here; bindHeader later sets it to whichever description text it chooses.
            commentHint = "";
            this.setCustomTitle(shareTitle);
            videoData.setPlayUrl(videoUrl);
            videoData.setTitle(bundle.getString("title"));
            videoData.setCoverUrl(bundle.getString("coverUrl"));
            videoData.setType(bundle.getInt("type", 1));
            // Only used when no model arrived with the launch; it carries this.authorName,
            // sourceId and ownerId, and every other position is a fixed default value.
            if (mVideoModel == null)
                mVideoModel = new VideoShareCommentModel(null, this.authorName, 0, false, null, 0, 0, 0, 0, null, null, 1, null, null, null, null, 0, sourceId, ownerId, 0, 1, true, 0);

        }
    }

    // Every key written here must match a key read in initArguments, or that value falls back to
    // its default there. The model object itself travels separately in the map so the fragment can
    // read fields the bundle does not carry.
    public static void launch(BaseActivity hostActivity, VideoShareCommentModel model) {
        Bundle args = new Bundle();
        args.putString("share_url", model.shareUrl);
        args.putLong("source_id", model.sourceId);
        args.putLong("owner_id", model.ownerId);
        args.putLong("from_id", model.fromId);
        args.putInt("video_support", model.videoSupport);
        args.putString("title", model.title);
        args.putString("coverUrl", model.coverUrl);
        args.putString("video_url", model.videoUrl);
        args.putString("user_name", model.authorName);
        args.putString("from_name", model.fromName);
        args.putBoolean("from_message", model.fromMessage);
        args.putInt("type", model.type);
        args.putInt("feedType", model.feedType);

        HashMap<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("mVideoModel", model);

        hostActivity.navigateTo(VideoShareCommentFragment.class, args, modelMap);
    }

    // Stops and drops the monitor. onCreate is the only place one is created, so none runs again
    // until the fragment is created anew.
    @Override
    public void onPause() {
        if (networkMonitor != null) {
            networkMonitor.stop();
            networkMonitor = null;
        }
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must come before super.onCreate, since initArguments writes into videoData and has no
    	// null check.
    	videoData = new VideoData();
    	super.onCreate(savedInstanceState);
        activity = this.getActivity();
        networkMonitor = new NetworkMonitor(activity);
        networkMonitor.start();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    }
    
    // Shows the flipper view while the inherited dataLoaded flag is false. For a forwarded share
    // the batch holds the comments first and then the share details; otherwise it holds the source
    // info request, with its loading indicator on, and then the comments. When the video data is
    // already loaded no request is sent and the refresh is simply finished.
    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        if (!dataLoaded) {
            showFlipperView();
        }

        if (!videoData.isDataLoaded()) {
            if (videoData.isForward()) {
                //获取分享状态
                requests[0] = loadComments();
                requests[1] = buildDetailRequest();
                ServiceProvider.runBatch(requests);
            } else{
                //这里用于请求数据源状态
                requests[0] = requestSourceInfo(true);
                requests[1] = loadComments();
                ServiceProvider.runBatch(requests);
            }
        } else {
            onRefreshFinished();
        }
    }

    // Makes the same request choice as onAnimationStart, without showing the flipper view.
    private void requestData() {
        if (!videoData.isDataLoaded()) {
            if (videoData.isForward()) {
                requests[0] = loadComments();
                requests[1] = buildDetailRequest();
                ServiceProvider.runBatch(requests);
            } else {
                requests[0] = requestSourceInfo(true);
                requests[1] = loadComments();
                ServiceProvider.runBatch(requests);
            }
        } else {
            onRefreshFinished();
        }
    }
    
    // Asks for the share by source id and owner id. The callback acts only on a JSON object,
    // switches to the UI thread and does nothing unless checkResponse passes. It then copies the
    // source owner's name into shareContent and the owner id, reads the forward comment, and picks
    // the play URL. The title and cover are replaced only by non-empty values, and the response
    // type is mapped to a source type before the like data is parsed.
    private INetRequest buildDetailRequest() {
        INetRequest detailRequest = ServiceProvider.getShare(videoData.getSourceId(),
                videoData.getOwnerId(),
                0, 0, -1, -1, -1,
                new INetResponse() {

                    @Override
                    public void onResponse(final INetRequest request,
                                           final JsonValue json) {
                        if (json instanceof JsonObject) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JsonObject response = (JsonObject) json;
                                    if (Methods.checkResponse(request,
                                            response)) {
                                        setShareContent(response
                                                .getString("source_owner_name"));
                                        setOwnerId(response
                                                .getLong("source_owner_id"));
                                        forwardComment = response
                                                .getString("forward_comment");
                                        String url = response
                                                .getString("url");
                                        String videoUrl = response.getString("video_url");
                                        // A missing video_support field counts as 1.
                                        int videoSupport = (int) response.getNumOrDefault("video_support", 1);
                                        videoData.setVideoSupport(videoSupport);
                                        videoData.isDataLoaded();
                                        shareUrl =url;
                                        // Example: with video_support 1 the play URL stays the
                                        // "url" share page; with 2 it becomes the "video_url"
                                        // value. shareUrl takes "url" in both cases.
                                        if (videoSupport == 1) {
                                            videoData.setPlayable(false);

                                        } else {
                                            videoData.setPlayable(true);
                                        	url = videoUrl;

                                        }
                                        
                                        // An extra info text that is already set is kept; only an
                                        // empty one is filled with the response time shown
                                        // relative to now.
                                        if (getExtraInfo() == null || getExtraInfo().equals("")) {
                                            setExtraInfo(DateFormat
                                                    .formatRelativeTime(response.getLong("time")));
                                        }
                                        videoData.setPlayUrl(url);
                                        if (!TextUtils.isEmpty(response.getString("title")))
                                            videoData.setTitle(response.getString("title"));
                                        if (!TextUtils.isEmpty(response.getString("photo")))
                                            videoData.setCoverUrl(response.getString("photo"));
                                        // Type 10 maps to source type 110 and type 23 to 2006; any
                                        // other type leaves the source type as it was.
                                        if (response.getLong("type") == 10) {
                                            setSourceType(110);
                                        } else if (response.getLong("type") == 23) {
                                            setSourceType(2006);
                                        }
                                        parseLikeData(response, mVideoModel);
                                        // If the source details are still missing, the follow-up
                                        // request runs without a loading indicator and its
                                        // callback calls bindHeader. Otherwise the header is
                                        // filled right away, so it is built once on either path.
                                        if(!videoData.isDataLoaded()){
                                            requestSourceInfo(false);
                                        }else{
                                            bindHeader();
                                        	
                                        }

                                    }
                                }
                            });
                        }
                    }
                }, true, true);
        return detailRequest;
    }

    // Requests the video by videoData's user name and passes the loading flag on to show or hide
    // the loading indicator. The callback runs on the UI thread and ignores anything but a JSON
    // object. videoData is updated only when checkResponse passes, yet bindHeader runs either way,
    // so the header is rebuilt from whatever videoData already holds.
    private INetRequest requestSourceInfo(boolean loading) {
        INetRequest request = ServiceProvider.getVideo(new INetResponse() {
            @Override
            public void onResponse(final INetRequest iNetRequest, final JsonValue jsonValue) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                                videoData.updateFromJson(jsonObject);
                            }
                            bindHeader();
                        }
                    }
                });
            }
        }, videoData.getUserName(), loading);
        return request;
    }

    // Makes the comment container visible and writes the inherited count text into the footer.
    @Override
    protected void showCommentCount() {
        commentContainer.setVisibility(View.VISIBLE);
        footerTextView.setText(getCountText());
    }

    @Override
    protected boolean isSoundEnabled() {
        return false;
    }

    @Override
    protected int getSourceType2() {
        return -1;
    }

    // Keeps the mode in the publisherMode field, which handler14's success callback reads to
    // update the share count. A second click on the publisher goes to retryClickListener.
    @Override
    public MiniPublisherMode createPublisherMode(String placeholderText, long sourceId, long ownerId, boolean bCreateShare) {
        publisherMode = super.createPublisherMode(placeholderText, sourceId, ownerId, bCreateShare);
        bindCommentModel(publisherMode, mVideoModel);
        publisherMode.setSecondClickListener(retryClickListener);
        return publisherMode;
    }

    

    // Releases the video data before the base class builds its state.
    @Override
    public void buildState() {
    	if(videoData!=null)
    		videoData.release();
    	
    	super.buildState();
    }

    // Inflates the header with no parent and leaves it invisible at first. It finds every view
    // that bindHeader writes to and fills clickListeners before calling bindHeader. mVideoModel
    // must be set by now, because its cover URL is read when fromMessage is false.
    @Override
    protected ViewGroup createHeaderView() {
        ViewGroup view = (ViewGroup) hostActivity.getLayoutInflater().inflate(
                R.layout.videofeed_view, null);
        view.setVisibility(View.INVISIBLE);
        headController = new CommentHeadController(getActivity(), view, this);
        coverImageView = (AutoAttachRecyclingImageView)view.findViewById(R.id.covered_photo);
        if (coverImageView != null) {
            coverImageView.setVisibility(View.VISIBLE);
            // Not from a message: the model's cover image is shown; from a message: the avatar
            // goes into the same view.
            if (!fromMessage && coverImageView != null ){
                    loadImageWithOptions(coverImageView, mVideoModel.coverUrl);
            } else {
                loadAvatar(coverImageView);
            }
        }
        setAuthorClickListener(coverImageView);

        titleView = (TextView)view.findViewById(R.id.text_view_user_name);
        // With no author name the title view keeps its layout text but is still made visible.
        if (authorName != null) {
            titleView.setText(authorName);
            setAuthorClickListener(titleView);
        }
        titleView.setVisibility(View.VISIBLE);

        hiddenImageView = (ImageView)view.findViewById(R.id.hiddenImageView);
        hiddenImageView.setVisibility(View.GONE);

        descriptionView = (TextView)view.findViewById(R.id.status);
        fromNameView = (TextView) view.findViewById(R.id.from_name);
        
        
        view.findViewById(R.id.ht_padding).setVisibility(
                View.VISIBLE);

        videoTitleView = (TextView)view.findViewById(R.id.text_view_title);
        commentContainer = (LinearLayout)view.findViewById(R.id.comment_container );
        commentContainer.setVisibility(View.VISIBLE);
        footerTextView = (TextView)view.findViewById(R.id.footer_hint);
        commentView = (TextView)view.findViewById(R.id.txt_status);
        avatarView = (ImageView)view.findViewById(R.id.avatar);
        clickListeners = new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Video support 1 records an action and plays the stored play URL. Support
                        // 2 posts to the web URL and plays the "html" string of a successful JSON
                        // reply. Any other value does nothing.
                        if(videoData!=null){
                        	if (videoData.getVideoSupport() == 1) {
                                if(videoData.getPlayUrl() != null){
                                	String videoMd5 = videoData.getPlayUrl();
                                	// Records only the text up to the first "com" plus "com":
                                	// "abcomxy" gives "abcom", and a string without "com" keeps
                                	// all of its text with "com" added, so "xyz" gives "xyzcom".
                                	Methods.recordAction(videoMd5.split("com")[0] + "com");                            	
                                }
                                RMediaPlayer.play(activity, videoData.getPlayUrl()); //播放视频

                            } else if (videoData.getVideoSupport() == 2) {
                            	INetResponse flashRes = new INetResponse(){
                                    @Override
                                    public void onResponse(INetRequest request,
                                                           JsonValue response) {
                                        if (response instanceof JsonObject) {
                                            JsonObject result = (JsonObject) response;
                                            if (Methods.checkResponse(request, result)) {
                                                String url = result.getString("html");
                                                RMediaPlayer.play(activity, url);
                                            }
                                        }
                                    }
                                };
                                // Without a web URL nothing is sent and nothing plays.
                                if(videoData.getWebUrl() != null){
                                	String md5 = videoData.getWebUrl();
                                	Methods.recordAction(md5.split("com")[0] + "com");
                                	ServiceProvider.postRequest(videoData.getWebUrl(), flashRes, 1);
                                }
                            }
                        }
                    }
                }};

        subtitleView = (TextView)view.findViewById(R.id.hint);


        // This must stay after every findViewById above and after clickListeners is filled,
        // because bindHeader writes to those views and reads clickListeners[0] when the video
        // type is 1.
        bindHeader();


        // The empty/error view is tied to both the header and the list, so it must be created
        // after the header views exist.
        emptyErrorView = new EmptyErrorView(activity, view, listView, false);

        return view;
    }

    // Repeats the author, origin name and description steps of bindHeader, without touching the
    // video title, the cover array or the head controller.
    private void bindHeaderInfo() {
        titleView.setText(authorName);
        setAuthorClickListener(titleView);

        // Not forwarded: the model's from name is shown with ownerId, and an empty from name
        // leaves fromName as it was. Forwarded: shareContent with feedId2 when both are set,
        // otherwise the author with userId.
        if (!videoData.isForward()) {
            if (mVideoModel.fromName != null && !mVideoModel.fromName.equals("")) {
                fromName = mVideoModel.fromName;
                fromId = ownerId;
                fromNameView.setVisibility(View.VISIBLE);
            }
        } else if (videoData.isForward()) {
            if (!TextUtils.isEmpty(shareContent) && feedId2 != 0) {
                fromName = shareContent;
                fromId = feedId2;
                fromNameView.setVisibility(View.VISIBLE);
            } else {
                fromName = authorName;
                fromId = userId;
                fromNameView.setVisibility(View.VISIBLE);
            }
        }
        if (fromName != null) {
            SpannableString ss = new SpannableString(fromName);
            Methods.setClickableSpanFromStart(ss, 0, fromName.length(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NameCardDialog.start(activity, fromId, fromName, 0);
                        }
                    });
            fromNameView.setText(ss, TextView.BufferType.SPANNABLE);
            fromNameView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String content = null;
        // The same description priority as in bindHeader; the chosen text also becomes the
        // comment hint.
        if (!fromMessage && mVideoModel != null && !TextUtils.isEmpty(mVideoModel.description)) {
            content = mVideoModel.description;
        } else if (!TextUtils.isEmpty(forwardComment)) {
            content = forwardComment;
        } else {
            content = getActivity().getString(R.string.videofeed_share_video_tip);
        }
        descriptionView.setText(LinkAndEmotionParserUtil.getInstance()
                .parseText(hostActivity, content), TextView.BufferType.SPANNABLE);
        descriptionView.setOnLongClickListener(new LongClickMenuListener(activity, content));
        descriptionView.setVisibility(View.VISIBLE);
        this.commentHint = content;
        // The subtitle view is changed only when videoData has a subtitle, so an empty subtitle
        // keeps the layout's visibility.
        if (!TextUtils.isEmpty(videoData.getSubtitle())) {
            subtitleView.setText(videoData.getSubtitle(), TextView.BufferType.SPANNABLE);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setOnLongClickListener(new LongClickMenuListener(activity, videoData
                    .getSubtitle()));
        }
        // The model's styled content wins when the screen was not opened from a message; otherwise
        // a non-empty cursor string is shown as plain text.
        if (!fromMessage && !TextUtils.isEmpty(mVideoModel.styledContent)) {
            bindSpannableText(mVideoModel.styledContent, mVideoModel.createTime, avatarView, commentView);
        } else if (cursor != null && !cursor.equals(""))
            commentView.setText(cursor);

        descriptionView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        commentView.setMovementMethod(LinkMovementMethod.getInstance());
        commentView.setVisibility(View.VISIBLE);
    }

    // Rebuilds the whole header from videoData and the inherited fields. createHeaderView calls it
    // once, and it is called again from the detail or source info callbacks once data arrives.
    // Type 1 keeps the play listener set in createHeaderView. Every other type swaps in a listener
    // that opens the web video activity with the share URL, so the title icon, the photo area and
    // the link all use that listener afterwards.
    final void bindHeader() {
        String videoTitle = "";
        if (videoData.getVideoType() == 1) {
            // Records the action "2" each time a type 1 header is bound.
            String action = String.valueOf(2);
            Methods.recordAction(action);
            videoTitle = videoData.getDescription();  //视频标题
            if (!TextUtils.isEmpty(videoData.getCoverUrl())){
                urls = new String[]{videoData.getCoverUrl()};
            }
        } else {
            clickListeners = new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(videoData.getUserName() != null){
                            	String md5 = videoData.getUserName();
                            	// Uses the same cut as the play listener: the user name up to its
                            	// first "com", followed by "com".
                            	Methods.recordAction(md5.split("com")[0] + "com");
                            }

                            VideoWebViewActivity.startVideoActivityWithShare(activity, RenrenApplication.getApplication().getResources().getString(R.string.ugc_video), videoData
                                            .getDescription(),
                                    videoData.getUserName(),
                                    videoData.getCoverUrl(),
                                    shareUrl,
                                    false);
                        }
                    }
            };
            if (!TextUtils.isEmpty(videoData.getDescription())) {
                videoTitle = videoData.getDescription();
            }
            if (!TextUtils.isEmpty(videoData.getCoverUrl())){
                urls = new String[]{videoData.getCoverUrl()};
            }
        }
        SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance()
                .parseText(hostActivity, videoTitle);
        // The icon span is tied to clickListeners[0], so the listener array must be filled before
        // this line on both branches.
        appendIconSpan(builder, 2, clickListeners[0]);
        // The title view is touched only when the parsed title with the icon is non-empty;
        // otherwise it keeps its earlier text and visibility.
        if (!TextUtils.isEmpty(builder)){
            videoTitleView.setTextColor(sHighlightColor);
            videoTitleView.setText(builder, TextView.BufferType.SPANNABLE);
            videoTitleView.setVisibility(View.VISIBLE);
            videoTitleView.setOnLongClickListener(new LongClickMenuListener(activity, videoData
                    .getDescription()));
        }


        titleView.setText(authorName);
        setAuthorClickListener(titleView);
        
        // Same origin rule as bindHeaderInfo: the model's from name for a non-forwarded share,
        // otherwise shareContent with feedId2 when both are set, falling back to the author and
        // userId.
        if (!videoData.isForward()) {
		if (mVideoModel.fromName != null && !mVideoModel.fromName.equals("")) {
			fromName = mVideoModel.fromName;
			fromId = ownerId;
			fromNameView.setVisibility(View.VISIBLE);
		}
	} else if (videoData.isForward()) {
		if (!TextUtils.isEmpty(shareContent) && feedId2 != 0) {
				fromName = shareContent;
				fromId = feedId2;
				fromNameView.setVisibility(View.VISIBLE);
		} else {
				fromName = authorName;
				fromId = userId;
				fromNameView.setVisibility(View.VISIBLE);
		}
	}
	if (fromName != null) {
		SpannableString ss = new SpannableString(fromName);
		Methods.setClickableSpanFromStart(ss, 0, fromName.length(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NameCardDialog.start(activity, fromId, fromName, 0);
					}
				});
		fromNameView.setText(ss, TextView.BufferType.SPANNABLE);
		fromNameView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	  
        //回填视频描述
        String content = null;
        // Example: opened from a message with no forward comment, neither of the first two tests
        // passes, so the localized share-video tip is shown and also becomes the comment hint.
        if (!fromMessage && mVideoModel != null && !TextUtils.isEmpty(mVideoModel.description)) {
            content = mVideoModel.description;
        } else if (!TextUtils.isEmpty(forwardComment)) {
            content = forwardComment;
        } else {
            content = getActivity().getString(R.string.videofeed_share_video_tip);
        }
        descriptionView.setText(LinkAndEmotionParserUtil.getInstance()
                .parseText(hostActivity, content), TextView.BufferType.SPANNABLE);
        descriptionView.setOnLongClickListener(new LongClickMenuListener(activity, content));
        descriptionView.setVisibility(View.VISIBLE);
        this.commentHint = content;
        if (!TextUtils.isEmpty(videoData.getSubtitle())) {
            subtitleView.setText(videoData.getSubtitle(), TextView.BufferType.SPANNABLE);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setOnLongClickListener(new LongClickMenuListener(activity, videoData
                    .getSubtitle()));
        }
        if (!fromMessage && !TextUtils.isEmpty(mVideoModel.styledContent)) {
            bindSpannableText(mVideoModel.styledContent, mVideoModel.createTime, avatarView, commentView);
            
        } else if (cursor != null && !cursor.equals(""))
                commentView.setText(cursor);


        descriptionView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        commentView.setMovementMethod(LinkMovementMethod.getInstance());
        commentView.setVisibility(View.VISIBLE);

        // Hands the cover array, totalCount and the listener array to the head controller; the
        // link click uses the same first listener as the photo.
        headController.setPhotos(true, totalCount, false, true, urls, null, null, null, clickListeners);
        headController.setLinkClickListener(clickListeners[0]);
        headController.updateHeadState(true, NewsFeedAssembler.PictureType.SINGLE_PICTURE_EVENT);
    }

    // On MSG_SEND_RESULT it expects a String trace in msg.obj and a non-null replyTarget. The
    // share type is 0 when replyTarget equals the localized send text and 1 otherwise. The share
    // is sent in the background with the model text, the video's source and owner ids, the fixed
    // code 10 and videoData's user name.
    private Handler handler14 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_RESULT:
                    InputPublisherFragment.markGalleryOpened();
                    final String trace = (String) msg.obj;
                    InputPublisherFragment.markPhotoOpened();
                    int type_share = 0;
                    if (replyTarget.equals(RenrenApplication.getApplication().getResources().getString(R.string.send)))
                        type_share = 0;
                    else
                        type_share = 1;
                    ServiceProvider.sendInBackground(getModelText(), videoData.getSourceId(), videoData.getOwnerId(),
                            10, type_share, trace, videoData.getUserName(), 0L, 0L, null, false,
                            new QueueCommend.OnResponseListener() {

                                @Override
                                public void onResponse(BaseRequest request, JsonValue content,
                                                       BaseRequestModel requestModel) {
                                    // On success a toast shows replyTarget followed by the success
                                    // text. The share count goes up unless the request model is a
                                    // ShareRequestModel with source type 1.
                                    if (Methods.checkResponse(request, (JsonObject) content)) {
										Methods.showToast(
												replyTarget
														+ RenrenApplication.getApplication()
																.getResources()
																.getString(
																		R.string.share_success),
												true);
                                        if (!(requestModel instanceof ShareRequestModel)
                                                || ((ShareRequestModel) requestModel).getSourceType() != 1) {
                                            runOnUiThread2(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String log = "shareCount before: " + publisherMode.getAtIndex();
                                                    // Example: with publisherMode at index 3 the data
                                                    // mode becomes 4, and 4 is written back to
                                                    // publisherMode and shown as the publisher's share
                                                    // count.
                                                    setDataMode(publisherMode.getAtIndex() + 1);
                                                    publisherMode.setAtIndex(getDataMode());
                                                    publisher.setShareCount(getDataMode());
                                                }
                                            });
                                        }
                                    }
                                }
                            }, buildShareParams(type_share));
                    break;
                default:
                    break;
            }
        }
    };

    // Uses shareContent and ownerId as the sharer only when shareContent is non-null and ownerId
    // is non-zero; otherwise it uses authorName and userId. Photo info is attached only when the
    // cover URL is non-null, and an empty string still counts as a cover. The model is stamped
    // with the current time in milliseconds.
    @Override
    public XiangModel getXiangModel() {
        long shareId = (shareContent != null && ownerId != 0) ? ownerId : userId;
        String shareName = (shareContent != null && ownerId != 0) ? shareContent : authorName;
        XiangPhotoInfo xiangPhotoInfo = null;
        String[] photoInfo = null;
        if (videoData.getCoverUrl() != null){
            photoInfo = new String[]{videoData.getCoverUrl()};
        }

        if (photoInfo != null) {
            xiangPhotoInfo = new XiangPhotoInfo(photoInfo);
        }
        XiangVideoInfo xiangVideoInfo = new XiangVideoInfo(shareUrl, videoData.getUserName(), videoData.getVideoType());

        return new XiangShareVideoModel(System.currentTimeMillis(), shareName, shareId, null,
                shareTitle, xiangVideoInfo, xiangPhotoInfo);
    }


    @Override
    protected int getAdapterType() {
        return 0;
    }

    // While the publisher is editable a click only shows the hint text; otherwise it sends the
    // comment using the localized send text.
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (editable) {
                Methods.showToast(hintText, false);
            } else {
                sendComment(RenrenApplication.getApplication().getResources().getString(R.string.send));
            }
        }
    };

}
