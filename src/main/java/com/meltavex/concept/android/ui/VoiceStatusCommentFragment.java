/*
 * Shows the detail screen of a voice status: a header with the author, an audio player, the time
 * or text, and mention text, above a paged list of comments that the viewer can answer with text,
 * voice or an emotion. `launch` packs a model into a `Bundle` plus a context map, and
 * `initArguments` reads those keys back into fields. `createHeaderView` inflates the header views
 * that `refreshContent` later fills, so it must run before any response handler calls
 * `refreshContent`. `onAnimationStart` starts the first load. `reloadComments` batches a comment
 * request with a status request, and both callbacks overwrite the shared voice, mention and time
 * fields on the UI thread before redrawing the header. The global sound player is stopped on the
 * first page, before loading and on detach.
 */
package com.meltavex.concept.android.ui;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

import android.app.Activity;
import android.os.Bundle;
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
import com.meltavex.concept.android.comment.BaseCommentFragment;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.CommentInterface;
import com.meltavex.concept.android.comment.CommentItem;
import com.meltavex.concept.android.comment.VoiceStatusCommentModel;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onCancelReplyListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSaveModeListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSendCoolEmotionListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSendTextListener;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSendVoiceListener;
import com.meltavex.concept.android.music.ugc.VoiceStatusController;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.AudioComponentView;
import com.meltavex.concept.android.ui.base.AudioItemFacade;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Comment screen for one voice status; it acts as the comment host, the audio statistics listener
 * and the handler for the exit, refresh and return-top menu events. The two head-menu entries map
 * to return-top and refresh.
 */
@FlipperHeadMenu(ids = { R.string.menu_return_top, R.string.menu_refresh }, titles = { "onHeadMenuClick3", "onHeadMenuClick4" })
@BackTop(value = "backTop")
public class VoiceStatusCommentFragment extends BaseCommentFragment implements CommentInterface, VoiceStatusStatiticsListener,
        MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

    // Prefix that `findUrlOffset` treats as a short link, which must be followed by exactly six
    // letters or digits.
    private static final String SHORT_URL_HEADER = "http://short.example/";

    // Container of the audio player; `refreshContent` hides it only when `voiceUrl` is exactly the
    // empty string.
    private LinearLayout audioLayout;
    
    // Comes from the arguments and is replaced by the status response's voice object. Any value
    // other than "", null included, makes `refreshContent` build an `AudioModel`.
    String voiceUrl;
    private AudioComponentView audioView;
    // Used by both server requests, by the playing-state check and by play reporting; the status
    // response overwrites it with its `voice_id`.
    long voiceId;
    /** Set when the server answers 20001: the viewer may not see this status's comments. */
    boolean noPermission;
    // Voice length, size and sample rate are passed unchanged into the `AudioModel` built in
    // `refreshContent`.
    int voiceLength;
    LinearLayout countLayout;
    // Starts from the arguments or the status response and is raised by one in `onStatusChanged`;
    // the header shows the new value only after the next `refreshContent`.
    int playCount;
    int voiceSize;
    int sampleRate;
    private ViewGroup rootView;
    @ProguardKeep
    VoiceStatusCommentModel mVoiceStatusCommentModel;
    // Mention text under the audio; null or empty hides `atInfoView`.
    String atInfo;
    private TextView atInfoView;
    private AutoAttachRecyclingImageView avatarView;
    private TextView nameView;
    private ImageView extraIcon;
    private TextView contentView;
    private ImageView iconView;
    // Relative time text, shown in `contentView` only when the model has no content of its own.
    String timeText;
    private int unusedInt;
    public String unusedText;
    // True when `fromType` is `FROM_STATUS_ID` or missing (-1). It decides whether refreshes
    // reload both the status and the comments or the comments alone.
    private boolean loadFromServer;
    // -1 means no origin was passed; `FROM_FEED` and `FROM_PROFILE` make the header take the
    // avatar URL from the model.
    private int fromType = -1;
    TextView countText;
    // Slot 0 holds the comment request and slot 1 the status request, sent together by `runBatch`.
    private INetRequest[] requestList = new INetRequest[2];
    EmptyErrorView emptyView;

    // Opens this screen from any `BaseActivity`; for other hosts nothing happens. The bundle keys
    // here are the ones `initArguments` reads. "time" is not among them, so `timeText` stays null
    // until a response sets it.
    public static void launch(final Activity hostActivity, final VoiceStatusCommentModel model) {
        Bundle args = new Bundle();

        args.putLong("uid", model.uid);
        args.putLong("source_id", model.sourceId);
        args.putString("user_name", model.userName);
        args.putInt("fromType", model.fromType);
        args.putLong("voice_id", model.voiceId);
        args.putString("voice_url", model.voiceUrl);
        args.putInt("voice_len", model.voiceLength);
        args.putInt("voice_play_count", model.voicePlayCount);
        args.putInt("voice_size", model.voiceSize);
        args.putInt("voice_sam_rate", model.voiceSampleRate);
        args.putString("at_info", model.atInfo);

        // The model object itself travels in the context map, beside the copied primitive values
        // in the bundle.
        HashMap<String, Object> contextMap = new HashMap<String, Object>();
        contextMap.put("mVoiceStatusCommentModel", model);

        if (hostActivity instanceof BaseActivity) {
            ((BaseActivity) hostActivity).navigateTo(VoiceStatusCommentFragment.class, args, contextMap);
        }
    }
    
    // When the data comes from the server, fetches page `pageIndex` of comments (20 per page) and
    // the status itself in one batch. Otherwise it hands off to `onRefreshFinished`, which fetches
    // comments only because `loadFromServer` is false, so the two never call each other in a loop.
    private void reloadComments() {
        if ((loadFromServer)) {
            INetResponse getPhotoCommentsResponse = new INetResponse() {
            	
            	@Override
                public final void onResponse(final INetRequest request, final JsonValue response) {
                    if (response instanceof JsonObject) {

                        final JsonObject jsonObject = (JsonObject) response;
                        // Items are bound only while the fragment is active and the response
                        // passes the common check; anything else goes to the error branch.
                        if (isActive() && Methods.checkResponse(request, jsonObject)) {
                            runOnUiThread2(new Runnable() {
                                @Override
								public void run() {
                                    // The list is cleared before binding so the fetched page
                                    // replaces the old rows rather than being appended to them.
                                    notifyRefreshComplete();
                                    clearItems();
                                    bindCommentResponse(jsonObject);
                                    // A non-empty status object in the comment response refreshes
                                    // the header time as well.
                                    JsonObject statusJson = jsonObject.getJsonObject("status");
                                    if (statusJson != null && statusJson.size() > 0) {
                                        timeText = DateFormat.formatRelativeTime(statusJson.getNum("time"));
                                       refreshContent();
                                    }
                                    // Reloading the first page stops any playing, suspended or
                                    // loading sound so the rebuilt player and the global player
                                    // agree.
                                    if (isFirstPage) {
                                        stopVoicePlayback();
                                    }
                                    if (listView != null) {
                                        listView.refreshComplete();
                                    }
                                    if (hasFlipperView()) {
                                        hideFlipperView();
                                    }
                                    VoiceStatusCommentFragment.this.showItemsReversed(commentItems);
                                }
                            });

                        } else {
                            runOnUiThread2(new Runnable() {
                                @Override
								public void run() {
                                    notifyRefreshComplete();
                                    // -99 and -97 are handled as a network failure; 20001 shows
                                    // the no-permission view and sets `noPermission`. Other codes
                                    // only hide the flipper and redraw the list.
                                    final long errorCode = jsonObject.getNum("error_code");

                                    if (errorCode == -99L || errorCode == -97L) {
                                        clearItems();
                                        emptyView.showDefaultError();

                                        listView.refreshError((String) null);
                                        setFooterVisible(false);
                                        Methods.showDefaultNetError();
                                    } else if (errorCode == 20001L) {
                                        clearItems();
                                        emptyView.showErrorRes(R.drawable.common_grey_smile,
                                                R.string.feed_no_permission);
                                        noPermission = true;
                                        listView.refreshError(RenrenApplication.getApplication().getResources()
                                                .getString(R.string.friendship_isBlocked));
                                        setFooterVisible(false);

                                    }
                                    if (hasFlipperView()) {
                                        hideFlipperView();
                                    }
                                    VoiceStatusCommentFragment.this.showItemsReversed(commentItems);
                                }
                            });
                        }
                    }
                    // Cleared on the network callback for any response, including one that is not
                    // a `JsonObject`, while the UI work above runs later on the UI thread.
                    refreshing = false;
                }
            };
            refreshing = true;
            // The page size of 20 here must match the `pageIndex * 20` test in
            // `bindCommentResponse`, which decides whether a load-more footer is shown.
            requestList[0] = ServiceProvider.getVoiceComments(feedId, voiceId, pageIndex,
                    20, 0, getPhotoCommentsResponse, true);
            INetResponse statusResponse = new INetResponse() {
            	
            	@Override
                public final void onResponse(final INetRequest request, final JsonValue response) {
            		// Runs on the UI thread because it writes the fields that `refreshContent`
            		// reads and then redraws the header.
            		runOnUiThread2(new Runnable() {
                        public void run() {

                            if (response instanceof JsonObject) {

                                JsonObject object = (JsonObject) response;

                                if (Methods.checkResponse(request, object)) {
                                	setAuthorName(object.getString("user_name"));
                                	atInfo = object.getString("content");
                                	timeText = DateFormat.formatRelativeTime(object.getNum("time"));
                                	
                                	JsonObject voiceJson = object.getJsonObject("voice");
                                    // A missing or empty voice object keeps the voice values that
                                    // came with the arguments.
                                    if ((voiceJson != null) && (voiceJson.size() > 0)) {
                                    	voiceId = voiceJson.getNum("voice_id");
                                        playCount = (int) voiceJson.getNum("voice_count");
                                        voiceUrl = voiceJson.getString("voice_url");
                                        voiceLength = (int) voiceJson.getNum("voice_length");
                                        voiceSize = (int) voiceJson.getNum("voice_size");
                                        sampleRate = (int) voiceJson.getNum("voice_rate");
                                    }
                                	
                                    // Copies the status's like data into the shared model before
                                    // the header is redrawn.
                                    parseLikeData(object, mVoiceStatusCommentModel);
                                    refreshContent();
                                }
                            }
                        }
                    });
                }
            };
            requestList[1] = ServiceProvider.getStatusVoice(feedId, voiceId, statusResponse, true);
            // Both requests go out together, but each callback redraws on its own, so the header
            // may be drawn twice in either order.
            ServiceProvider.runBatch(requestList);

        } else {
            onRefreshFinished();
        }
    }

    // Rebuilds the header from the current fields. `createHeaderView` calls it first and the
    // response handlers call it again, so it needs the views that `createHeaderView` assigns.
    final void refreshContent() {
        if ("".equals(voiceUrl)) {
            audioLayout.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
        } else {
            audioLayout.setVisibility(View.VISIBLE);

            final AudioModel audioModel = new AudioModel(this.userId, this.voiceUrl, this.voiceId,
                    this.voiceLength, this.voiceSize, this.sampleRate, this.playCount, 0L,
                    false);
            // Tags the view with the new model's hash so it can tell which model it was last bound
            // to.
            audioView.setTagId(audioModel.hashCode());
            audioModel.bindView(audioView);
            AudioModel.resetStatics();
            AudioItemFacade.bindAudioItem(audioView, audioModel);
            audioModel.setStatisticsListener(this);
            // Reads the global controller so a rebind while this voice is playing still shows it
            // as playing.
            boolean isPlaying = VoiceStatusController.getInstance().isPlaying(voiceId);
            audioView.setAudioStatusFlag(isPlaying);

            audioView.setVisibility(View.VISIBLE);
        }

        audioLayout.setOnCreateContextMenuListener(this);
        // Without model content, `contentView` shows `timeText`; an empty `timeText` leaves the
        // view's current text unchanged.
        if (mVoiceStatusCommentModel == null || mVoiceStatusCommentModel.content == null) { 
            if (!TextUtils.isEmpty(timeText)) {
            	contentView.setText(timeText);
            }
        } else {
            bindSpannableText(mVoiceStatusCommentModel.content,
                    mVoiceStatusCommentModel.contentTag, iconView, contentView);

            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if ((atInfo == null) || ("".equals(atInfo))) {
            atInfoView.setVisibility(View.GONE);
        } else {
            atInfoView.setVisibility(View.VISIBLE);

            // Turns links and emotion codes in the mention text into spans; the custom movement
            // method makes them clickable.
            SpannableStringBuilder ssb = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getActivity(), atInfo);
            atInfoView.setText(ssb, TextView.BufferType.SPANNABLE);
            atInfoView.setMovementMethod(CustomLinkMovementMethod.getInstance());

            // A long press on the mention text opens a menu built from the raw `atInfo` string.
            atInfoView.setOnLongClickListener(new LongClickMenuListener(hostActivity, atInfo));
        }
        this.headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    // Each status change, whatever its value, adds one play locally and reports a single play for
    // this voice to the server without waiting for a result.
    @Override
    public final void onStatusChanged(final int status) {
        this.playCount += 1;
        int oldCount = this.playCount;
        ServiceProvider.reportVoicePlay(feedId, voiceId, 1, null);
    }
    
    // The first load starts when the entrance animation begins; the flipper view stands in as the
    // loading state until a response hides it.
    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        if (hasFlipperView()) {
            showFlipperView();
        } 
        reloadComments();
    }

    // Acts on the global `SoundPlayer`, so it stops any sound, not only this status. Only the
    // playing, suspended and loading states are stopped; other states are left alone.
    static void stopVoicePlayback() {
        SoundPlayer$State currentState = SoundPlayer.getInstance().getState();
        if ((currentState == SoundPlayer$State.PLAYING)
                || (currentState == SoundPlayer$State.SUSPENDED)
                || (currentState == SoundPlayer$State.LOADING)) {
            SoundPlayer.getInstance().stop();
        }
    }

    private Offset findUrlOffset(String rawText, int offset) {
        Offset sUrlOffset = null;
        if (rawText.contains("http://")) {
            int sRawUrlIndex = rawText.indexOf("http://");
            String splitText = rawText.substring(sRawUrlIndex);
            if (splitText.startsWith(SHORT_URL_HEADER)) {
                // header followed by a six character short code
                int shortUrlLength = SHORT_URL_HEADER.length() + 6;
                if (splitText.length() >= shortUrlLength) {
                    String sUrl = splitText.substring(0, shortUrlLength);
                    if (Pattern.compile(SHORT_URL_HEADER + "[a-z0-9A-Z]{6}").matcher(sUrl)
                            .matches()) {
                        sUrlOffset = new Offset();
                        sUrlOffset.start = offset + sRawUrlIndex;
                        sUrlOffset.end = offset + sRawUrlIndex + sUrl.length();
                        sUrlOffset.text = sUrl;
                    }
                }
            } else {
                // An ordinary link runs up to the first space; a link with no space after it
                // returns null.
                String sUrl = splitText;
                int sUrlEndIndex = splitText.indexOf(" ");
                if (sUrlEndIndex != -1) {
                    sUrl = splitText.substring(0, sUrlEndIndex);
                }
                if (sUrlEndIndex != -1) {
                    sUrlOffset = new Offset();
                    sUrlOffset.start = offset + sRawUrlIndex;
                    sUrlOffset.end = offset + sRawUrlIndex + sUrlEndIndex;
                    sUrlOffset.text = sUrl;
                }
            }
        }
        return sUrlOffset;
    }

    // Every tick is recorded as an action under a fixed action code.
    @Override
    public final void onTick() {

        Methods.recordAction("10911");
    }

    // Bounds of a link found by `findUrlOffset`. `start` and `end` are in the caller's text
    // coordinates, and `end` is `start` plus the matched length.
    class Offset {

        int start;
        int end;
        String text;

    }

    // Uploads the recorded voice file as a comment on this status, passing the reply prefix only
    // when it is non-empty. A false return from the upload tool shows a failure toast.
    private void publishVoice(MiniPublisherMode mode, long commentId) {
        String replyPrefix = null;
        if (mode.getReplyPrefix() != null && !mode.getReplyPrefix().equals("")) {
            replyPrefix = mode.getReplyPrefix();
        }

        if (!UploadSoundDataTools.uploadVoiceComment(hostActivity, mode.getVoiceFile(), feedId, replyPrefix, userId,
                commentId, true)) {
            Methods.showToast(getResources2().getString(R.string.music_ugc_choose_file_fail), false);
        }
    }

    // Fills the count label and the list from a comment page. Zero comments shows an empty view
    // whose icon opens the publisher. Otherwise the footer is shown only while more comments
    // remain: with `pageIndex` 2, 40 < 45 keeps it, but 40 >= 40 hides it.
    private void bindCommentResponse(JsonObject jsonObject) {
    	commentCount = (int) jsonObject.getNum("count");
        publisher.setCommentCount(commentCount);
        countText.setText(getCountText());
        countLayout.setVisibility(View.VISIBLE);
        if (commentCount == 0) {
            // The text is a fixed Chinese prompt inviting the first comment.
            emptyView.showError(R.drawable.status_comment_hossip_nodata, "还没有评论，赶紧抢沙发吧");
            emptyView.setIconClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPublisher();
                }
            });
        } else {
            emptyView.hide();
            boolean canBottomLoadMore = false;
            if (pageIndex * 20 >= commentCount) {
                canBottomLoadMore = false;
            } else {
                canBottomLoadMore = true;
            }
            setFooterVisible(canBottomLoadMore);
            
            // Without a `comment_list` array no rows are added here; the callers still redraw the
            // list after this returns.
            JsonArray jsonArray = jsonObject.getJsonArray("comment_list");
            if (jsonArray != null) {
				JsonObject[] objs;
				int count = jsonArray.size();
				if (count > 0) {
					objs = new JsonObject[count];
					jsonArray.copyInto(objs);
				} else {
					objs = new JsonObject[0];
				}
                for (int i = 0; i < objs.length; i++) {
                    CommentItem aItem = new CommentItem();
                    aItem.setUserId(objs[i].getNum("user_id"));
                    aItem.setCommentId(objs[i].getNum("id"));
                    aItem.setUserName(objs[i].getString("user_name"));
                    aItem.setContent(objs[i].getString("content"));
                    aItem.setCreateTime(objs[i].getNum("time"));
                    aItem.setAvatarUrl(objs[i].getString("head_url"));
                    
                    // Comments carry an optional voice object, and its fields are copied only when
                    // it exists and is non-empty.
                    JsonObject voiceJson = objs[i].getJsonObject("voice");
                    if ((voiceJson != null) && (voiceJson.size() > 0)) {
                    	aItem.setVoiceUrl(voiceJson.getString("voice_url"));
                    	aItem.setVoiceLength((int) voiceJson.getNum("voice_length"));
                    	aItem.setVoiceSize((int) voiceJson.getNum("voice_size"));
                    	aItem.setVoiceRate((int) voiceJson.getNum("voice_rate"));
                    }
                    
                    // The summary is HTML with the name in blue and the content in black; both are
                    // HTML-encoded so user text cannot add markup.
                    StringBuffer spannedString = new StringBuffer();
                    spannedString.append("<font color=\"#388FC3\">").append(htmlEncode(aItem.getUserName())).append("</font> ");
                    spannedString.append("<font color=\'black\'>").append(htmlEncode(aItem.getContent())).append("</font>");
                    aItem.setSummary(spannedString.toString());

                    addItem(aItem);
                }
                showItemsReversed(commentItems);
            }
        }
    }

    // Encodes through `TextUtils` but keeps null as null, so a missing name or content becomes
    // "null" when appended.
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    // Sends a text or emotion reply. The callback always closes the sending dialog on the UI
    // thread. -99 or -97 shows a toast, and a passing response counts as a success only when it
    // carries a non-zero `comment_id`.
    private void postComment(MiniPublisherMode mode, long commentId) {
        INetResponse response = new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, final JsonValue jsonValue) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputPublisherFragment.dismissSendingDialog();
                        if (jsonValue != null && jsonValue instanceof JsonObject) {
                            JsonObject obj = (JsonObject) jsonValue;
                            int errorCode = (int) obj.getNum("error_code");
                            if (errorCode == -99 || errorCode == -97) {
                                Methods.showToast(getActivity().getResources().getString(
                                        R.string.photo_del2), false);
                            } else if (Methods.checkResponse(request, obj)) {
                                long id = obj.getNum("comment_id");
                                if (id != 0L) {
                                    Methods.showToast(RenrenApplication.getApplication().getResources()
                                            .getString(R.string.news_feed_comment_success), false);
                                    setLoadingState(false);
                                } else {
                                    Methods.showToast(RenrenApplication.getApplication().getResources()
                                            .getString(R.string.news_feed_comment_failed), false);
                                }
                            }
                        }
                    }
                });
            }
        };

        String publishText = null;

        // A non-empty reply prefix is put directly before the typed content, with nothing in
        // between.
        if (mode.getReplyPrefix() != null && !mode.getReplyPrefix().equals("")) {
            publishText = mode.getReplyPrefix() + mode.getContent();
        } else {
            publishText = mode.getContent();
        }

        // The same `publishText` is sent as the comment and used to build the extra comment
        // parameters.
        ServiceProvider.createVoiceComment(voiceId, feedId, commentId, publishText, response,
                false, Methods.buildStatParamsWithFlag(hostActivity, 0, false, 0),
                buildCommentParams(publishText));
    }

    // Ignores its argument and opens the full publisher for this status, with the author name and
    // the extra info.
    @Override
    public final void sendComment(String feedPublisher) {
        InputPublisherActivity.startShareStatusPublisher(VarComponent.getActivity(), userId, feedId, authorName,
                getExtraInfo(), 2);
    }

    // Builds a mini publisher for the given comment and makes it the active mode.
    @Override
    protected final void sendReply(String commentPublisher, long ownerId, long commentId,
            boolean isLongClick) {
        MiniPublisherMode mode = createPublisherMode(commentPublisher, ownerId, commentId, isLongClick);
        setMode(mode);
    }

    // The first flag is true only when `feedId` is the viewer's own id. Drafts are stored under
    // the owner id followed by the comment id as text, so owner 12 and comment 345 give the key
    // "12345". Each send listener logs the reply, sends it, then reopens the default publisher.
    @Override
    protected final MiniPublisherMode createPublisherMode(String commentPublisher, final long ownerId, final long commentId, boolean isLongClick) {
        MiniPublisherMode mode = null;
        if (Methods.isSelf(feedId)) { 
            mode = new MiniPublisherMode(true, 101, false, true, commentPublisher, isLongClick, -1, -1);
        } else { 
            mode = new MiniPublisherMode(false, 101, false, true, commentPublisher,
                    isLongClick, -1, -1);
        }
        MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
        String key = String.valueOf(ownerId) + String.valueOf(commentId);
        mode.setDraftContent(dao.getDraftByKey(hostActivity, key));

        // Cancelling a reply returns to the default publisher rather than leaving the reply target
        // in place.
        mode.setOnCancelReplyListener(new onCancelReplyListener() {

            @Override
            public void onCancelReply() {
                openPublisher();
            }
        });
        // Saves the text passed in under the same key that was used to load the draft.
        mode.setOnSaveModeListener(new onSaveModeListener() {

            @Override
            public void onSaveMode(String mode) {
                MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
                String key = String.valueOf(ownerId) + String.valueOf(commentId);
                dao.insertDraft(getActivity(), key, mode);
            }
        });
        mode.setOnSendTextListener(new onSendTextListener() {

            @Override
            public void onSendTextWithMode(MiniPublisherMode mode) {
                StatisticsManager.logReply(1, 1, String.valueOf(260),
                        String.valueOf(getUserId()), String.valueOf(getTotalCount()),
                        String.valueOf(commentId));
                postComment(mode, commentId);
                openPublisher();
            }

            @Override
            public void onSendText() {
                openPublisher();

            }

        });
        mode.setOnSendVoiceListener(new onSendVoiceListener() {

            @Override
            public void onSendVoiceWithMode(MiniPublisherMode mode) {
                StatisticsManager.logReply(1, 1, String.valueOf(260),
                        String.valueOf(getUserId()), String.valueOf(getTotalCount()),
                        String.valueOf(commentId));
                publishVoice(mode, commentId);
                openPublisher();
            }

            @Override
            public void onSendVoice() {
                openPublisher();

            }

        });
        mode.setOnSendCoolEmotionListener(new onSendCoolEmotionListener() {

            @Override
            public void onSendCoolEmotion(MiniPublisherMode mode) {
                StatisticsManager.logReply(1, 1, String.valueOf(260),
                        String.valueOf(getUserId()), String.valueOf(getTotalCount()),
                        String.valueOf(commentId));
                postComment(mode, commentId);
                openPublisher();

            }

        });
        // The input starts hidden; the model's data is then bound into the mode before it is
        // returned.
        mode.setInputVisible(false);
        bindCommentModel(mode, this.mVoiceStatusCommentModel);
        return mode;
    }

    // Stops any playback and resets the publisher to a top-level reply, with owner and comment ids
    // of 0.
    @Override
    protected final void onPreLoad() {
        stopVoicePlayback();
        onReply(RenrenApplication.getApplication().getResources().getString(R.string.reply), 0L, 0L, 0);
    }

    // Reads the keys written by `launch`: "uid" goes into `feedId` and "source_id" into `userId`.
    // Null arguments leave every field at its default.
    @Override
    protected final void initArguments(Bundle args) {
        if (args != null) {
        	feedId = args.getLong("uid", 0L);
        	userId = args.getLong("source_id", 0L);
        	setAuthorName(args.getString("user_name"));
            timeText = args.getString("time");
            fromType = args.getInt("fromType", -1);
            // An unknown origin (-1) is treated like opening by status id and loads from the
            // server.
            if (fromType == VoiceStatusCommentModel.FROM_STATUS_ID || fromType == -1) {
                loadFromServer = true;
            } else {
                loadFromServer = false;
            }
            setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.voice_status_details));
            
            voiceId = args.getLong("voice_id");
        	voiceUrl = args.getString("voice_url");
        	voiceLength = args.getInt("voice_len");
        	playCount = args.getInt("voice_play_count");
        	voiceSize = args.getInt("voice_size");
        	sampleRate = args.getInt("voice_sam_rate");
        	
            atInfo = args.getString("at_info");
            
            // A default model is built from the bundle's ids only when the context map did not
            // supply one, so `refreshContent` and `createPublisherMode` still have a model.
            if (mVoiceStatusCommentModel == null) {
            	mVoiceStatusCommentModel = new VoiceStatusCommentModel(null, authorName, 0, false, null, 0L, 0, 0, 0, feedId, userId, VoiceStatusCommentModel.FROM_STATUS_ID, userId, null, 0, 0, 0, 0, null, 0);
            }
        }
    }

    @Override
    protected final XiangModel getXiangModel() {
        return null;
    }

    @Override
    protected final int getAdapterType() {
        return 3;
    }

    // Inflates the header, starting hidden, and stores each view that `refreshContent` needs, then
    // calls `refreshContent` once with the argument values. The empty view is tied to the root and
    // to `listView`.
    @Override
    protected final ViewGroup createHeaderView() {
        rootView = (ViewGroup) hostActivity.getLayoutInflater().inflate(
                R.layout.voice_status_fragment, null);
        rootView.setVisibility(View.INVISIBLE);
        headController = new CommentHeadController(getActivity(), rootView, this);

        avatarView = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.voice_status_avatar);
        avatarView.setVisibility(View.VISIBLE);
        this.setAuthorClickListener(avatarView);
        // The model's `headUrl` is used only for the feed and profile origins; every other origin
        // loads the avatar through `loadAvatar`.
        if ((null == avatarView)
                || (this.fromType != VoiceStatusCommentModel.FROM_FEED && this.fromType != VoiceStatusCommentModel.FROM_PROFILE)) {
            loadAvatar(avatarView);
        } else {
            loadImageWithOptions(avatarView, this.mVoiceStatusCommentModel.headUrl);
        }

        nameView = (TextView) rootView.findViewById(R.id.voice_status_source_name);
        nameView.setText(authorName);
        nameView.setVisibility(View.VISIBLE);
        this.setAuthorClickListener(nameView);

        extraIcon = (ImageView) rootView.findViewById(R.id.voice_status_extra_icon);
        extraIcon.setVisibility(View.GONE);
        
        // This view is the time slot of the layout; `refreshContent` puts either the time or the
        // model's content here.
        contentView = (TextView) rootView.findViewById(R.id.voice_status_time);
        contentView.setVisibility(View.VISIBLE);
        
        iconView = (ImageView) rootView.findViewById(R.id.voice_status_icon);
        
        countLayout = (LinearLayout) rootView.findViewById(R.id.comment_num_layout);
        countLayout.setVisibility(View.VISIBLE);
        countText = (TextView) rootView.findViewById(R.id.comment_count);
        
        audioLayout = (LinearLayout) rootView.findViewById(R.id.voice_status_audio_layout);
        atInfoView = (TextView) rootView.findViewById(R.id.voice_status_news_track);

        audioView = (AudioComponentView) rootView.findViewById(R.id.voice_status_audio);
        // The audio player's size is fixed from the global `Variables` dimensions, not from the
        // layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Variables.audioViewWidth,
                Variables.audioViewHeight);
        audioView.setLayoutParams(layoutParams);
        
        emptyView = new EmptyErrorView(hostActivity, rootView, listView, false);
        
        refreshContent();

        return rootView;
    }

	// On the first page of a server-backed screen, reloads both the status and the comments. In
	// every other case it fetches only comment page `pageIndex`, with the same success and error
	// handling as `reloadComments`.
	@Override
	public void onRefreshFinished() {
		if (loadFromServer && isFirstPage) {
			reloadComments();
		} else {
			final INetResponse commentResponse = new INetResponse() {
				@Override
				public final void onResponse(final INetRequest request, final JsonValue response) {
					if (response instanceof JsonObject) {

						final JsonObject jsonObject = (JsonObject) response;
						if (isActive() && Methods.checkResponse(request, jsonObject)) {
							runOnUiThread2(new Runnable() {
								@Override
								public void run() {
									notifyRefreshComplete();
									clearItems();
									bindCommentResponse(jsonObject);
									JsonObject statusJson = jsonObject.getJsonObject("status");
									if (statusJson != null && statusJson.size() > 0) {
										timeText = DateFormat.formatRelativeTime(statusJson.getNum("time"));
										refreshContent();
									}
									listView.refreshComplete();
									if (isFirstPage) {
										stopVoicePlayback();
									}
									if (hasFlipperView()) {
										hideFlipperView();
									}
									VoiceStatusCommentFragment.this.showItemsReversed(commentItems);
								}
							});

						} else {
							runOnUiThread2(new Runnable() {
								@Override
								public void run() {
									notifyRefreshComplete();
									final long errorCode = jsonObject.getNum("error_code");

									if (errorCode == -99L || errorCode == -97L) {
										clearItems();
										emptyView.showDefaultError();

										listView.refreshError((String) null);
										setFooterVisible(false);
										Methods.showDefaultNetError();
									} else if (errorCode == 20001L) {
										clearItems();
										emptyView.showErrorRes(R.drawable.common_grey_smile,
												R.string.feed_no_permission);
										noPermission = true;
										listView.refreshError(RenrenApplication.getApplication().getResources()
												.getString(R.string.friendship_isBlocked));
										setFooterVisible(false);

									}
									if (hasFlipperView()) {
										hideFlipperView();
									}
									VoiceStatusCommentFragment.this.showItemsReversed(commentItems);
								}
							});
						}
					}
					refreshing = false;
				}
			};
			// This request goes out alone rather than through `requestList`, and `refreshing` is
			// set only after the call has returned.
			ServiceProvider.getVoiceComments(feedId, voiceId, pageIndex, 20, 0,
					commentResponse, false);
			refreshing = true;
		}
	}

    // Stops the global player before detaching so the sound does not outlive the screen.
    @Override
    public final void markDetached() {
        stopVoicePlayback();
        super.markDetached();
    }

}
