/*
 * Shows one place evaluation: a header with the author, text, place and time, a list of comments
 * below it, and a mini publisher for replies. start packs the model into a Bundle and a transfer
 * map, and initArguments reads them back. createHeaderView builds and binds the header.
 * onRefreshFinished fetches comments; the reply passes through the EvaluationCommentFragment$4
 * callbacks into addImageSizeParam and, by handler message 1, back into bindHeader. Comments go
 * out through sendComment, and drafts are saved and reloaded under a key made from the two ids.
 */
package com.meltavex.concept.android.lbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.comment.BaseCommentFragment;
import com.meltavex.concept.android.comment.CommentInterface;
import com.meltavex.concept.android.comment.CommentItem;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.HashMap;

/**
 * 赖谱评论页
 */
@BackTop(value = "backTop")
@FlipperHeadMenu(ids = { 
R.string.comment_image_before, R.string.post_comment_before }, 
titles = {"onHeadMenuClick3", "onHeadMenuClick4" })
public class EvaluationCommentFragment extends BaseCommentFragment implements CommentInterface, MenuEvent.ExitCallback,
        MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
    // start passes the model in its transfer map under this field's name. initArguments builds a
    // fallback model only while this is still null, and bindHeader prefers the model's
    // styledContent over evaluationTime for the time line.
    @ProguardKeep
    private EvaluationCommentModel mEvaluationCommentModel;
    // Read from the bundle key time, which start does not put, and overwritten by a successful
    // refresh. While it is 0 and there is no styledContent, bindHeader leaves the time text
    // unchanged.
    long evaluationTime;

    LinearLayout commentListLayout;
    public String defaultCommentHint;

    // Header state written by initArguments and by the refresh success Runnable; bindHeader only
    // renders it, so these must be updated before a rebind. initArguments stores null for a
    // missing key, and TextUtils.isEmpty treats null as empty.
    String evaluationContent = "";
    String poiName = "";
    String poiId = "";
    /**
     * 用于标示是否没有地点
     */
    boolean noPoi = false;
    // Passed to getEvaluationComments on each load. initArguments sets it to true together with
    // noPoi when no pid arrives, and the first successful load clears it.
    boolean isRefreshing = false;

    private ViewGroup headView;
    private ImageView headerImageView;
    private int linkColor;
    private AutoAttachRecyclingImageView avatarImage;
    private ImageView arrowImage;
    private TextView titleText;
    private TextView poiText;
    private ImageView footerImage;
    private TextView contentText;
    private TextView timeText;
    // Sent as the pending id by comments posted through handler message 0; sendComment sends 0
    // instead.
    long pendingId = 0L;
    private LinearLayout bottomLayout;
    private Button replyButton;

    private LinearLayout extraLayout;

    /**
     * 评论为空或加载失败时的提示view
     */
    EmptyErrorView emptyErrorView;

    // Origin type from the bundle; createHeaderView loads the model's content as the avatar unless
    // this equals FROM_TYPE_COMMENT or FROM_TYPE_PLAIN.
    private int fromType;
    // The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
    // message 1 runs bindHeader on that thread.
    Handler handler = new EvaluationCommentFragment$1(this);

    final void bindHeader() {
        // 用评价内容、地点和时间填充头部
        if (!TextUtils.isEmpty(evaluationContent)) {
            contentText.setVisibility(View.VISIBLE);
            // The text is parsed for links and emotions, and the custom movement method makes
            // those spans respond to taps; the long-click listener gets the raw, unparsed text.
            SpannableStringBuilder spannable = LinkAndEmotionParserUtil.getInstance().parseText(hostActivity,
                    evaluationContent);
            contentText.setText(spannable);
            contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            contentText.setOnLongClickListener(new LongClickMenuListener(hostActivity, evaluationContent));
        } else {
            contentText.setVisibility(View.GONE);
        }
        // With an empty place name the place row is left as it was; no branch hides it again, so a
        // row shown once stays shown.
        if (!TextUtils.isEmpty(poiName)) {
            if (extraLayout != null) {
                extraLayout.setVisibility(View.VISIBLE);
            }
            // poiText is looked up here on each bind rather than in createHeaderView, so it stays
            // null until a place name is first bound.
            poiText = (TextView) headView.findViewById(R.id.evaluation_text_poi);
            SpannableString span = new SpannableString(poiName);
            // The span covers the whole name; the space and the place icon span are appended after
            // it, outside the clickable range.
            span.setSpan(new TextViewClickableSpan(linkColor, new EvaluationCommentFragment$2(this)), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            poiText.setVisibility(View.VISIBLE);
            poiText.setText(span);
            poiText.append(" ");
            poiText.append(NewsfeedEvent.createPoiSpan());
            poiText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // styledContent wins over evaluationTime. With neither, the time text keeps what it showed
        // before.
        if (mEvaluationCommentModel != null && mEvaluationCommentModel.styledContent != null) {
            timeText.setText(mEvaluationCommentModel.styledContent, TextView.BufferType.SPANNABLE);
            timeText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (evaluationTime != 0) {
            timeText.setText(DateFormat.formatListTime(evaluationTime));
        }
    }

    private View.OnClickListener createPoiClickListener() {
        return new EvaluationCommentFragment$3(this);
    }

    // Keys must stay paired with initArguments: ownerId→feedId, sourceId→userId,
    // feedType→totalCount, pid→poiId, fromType→fromType. The model's fields sit where the
    // constructor puts them, in the same order as CheckInCommentModel's: feed id and user id
    // 16th and 17th, poi id 13th, the source 18th.
    public static void start(Activity activity, EvaluationCommentModel mModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("ownerId", mModel.likeCount5);
        bundle.putLong("sourceId", mModel.replyCount);
        bundle.putString("content", mModel.authorName3);
        bundle.putString("userName", mModel.authorName);
        bundle.putString("poiName", mModel.content4);
        bundle.putString("pid", mModel.imageUrl);
        bundle.putInt("fromType", mModel.rating);
        bundle.putInt("feedType", mModel.ownerType);

        // The model travels outside the Bundle, in the transfer map handed to navigateTo.
        HashMap<String, Object> transfer = new HashMap<String, Object>();
        transfer.put("mEvaluationCommentModel", mModel);

        // For any other activity the bundle is built and then dropped, and no navigation happens.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).navigateTo(EvaluationCommentFragment.class, bundle, transfer);
        }
    }

    void sendComment(MiniPublisherMode mode) {
        EvaluationCommentFragment$9 response = new EvaluationCommentFragment$9(this);

        String s = "";
        // The reply prefix is added only when it is non-null and non-empty. For example, prefix
        // "Re A: " with input "hi" sends "Re A: hi", while a null prefix sends "hi".
        if (mode.getReplyPrefix() != null && !mode.getReplyPrefix().equals("")) {
            s = mode.getReplyPrefix() + mode.getInputText();
        } else {
            s = mode.getInputText();
        }

        // Unlike handler message 0, this path sends 0 as the pending id and uses the
        // EvaluationCommentFragment$9 callback, which does not call markPhotoOpened.
        ServiceProvider.addEvaluationComment(feedId, userId, s, 0L, response, false);
    }

    @Override
    protected final void initArguments(Bundle bundle) {
        // A null bundle leaves every field at its default and builds no fallback model.
        if (bundle != null) {
            feedId = bundle.getLong("ownerId", 0L);
            userId = bundle.getLong("sourceId", 0L);
            setAuthorName(bundle.getString("userName"));
            totalCount = bundle.getInt("feedType");
            evaluationContent = bundle.getString("content");
            poiName = bundle.getString("poiName");
            poiId = bundle.getString("pid");
            evaluationTime = bundle.getLong("time", 0L);
            fromType = bundle.getInt("fromType");
            // An empty or missing pid marks the evaluation as having no place, so
            // EvaluationCommentFragment$3 ignores clicks, and the next load passes true as
            // isRefreshing.
            if (TextUtils.isEmpty(poiId)) {
                noPoi = true;
                isRefreshing = true;
            }
            setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.evaluate));
            // The fallback uses authorName, pendingText, feedId and userId as they stand at this
            // point, so the reads above must come before it.
            if (mEvaluationCommentModel == null) {
                mEvaluationCommentModel = new EvaluationCommentModel(null, authorName, 0, false, null, 0L, 0, 0, 0,
                        null, pendingText, null, null, 0L, 0L, feedId, userId, EvaluationCommentModel.FROM_TYPE_COMMENT, 0);
            }
        }
    }

    @Override
    protected final MiniPublisherMode createPublisherMode(String pendingText, long feedId, long userId, boolean needToReply) {
        MiniPublisherMode mode = new MiniPublisherMode(true, 101, false, true, pendingText, needToReply, -1, -1);
        MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
        // This is the same key form that EvaluationCommentFragment$7 saves under, so a saved draft
        // comes back in the next mode built for the same ids. The parameters shadow the fields, so
        // the ids passed in decide the key.
        String key = String.valueOf(feedId) + String.valueOf(userId);
        mode.setText(dao.getDraftByKey(hostActivity, key));

        mode.setCancelReplyListener(new EvaluationCommentFragment$6(this));

        mode.setSaveModeListener(new EvaluationCommentFragment$7(this, feedId, userId));
        mode.setSendTextListener(new EvaluationCommentFragment$8(this, userId));

        // The model is bound after the listeners are set. It may be the fallback built in
        // initArguments.
        bindCommentModel(mode, mEvaluationCommentModel);

        return mode;
    }

    @Override
    protected final void onPreLoad() {

        // Builds the first publisher mode with the loading string as pending text and sends
        // nothing. Because both ids are zero, this mode's draft key is 00, not the key built from
        // feedId and userId.
        sendReply(RenrenApplication.getApplication().getResources().getString(R.string.user_info_loading), 0L, 0L, false);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        // Each animation start shows the flipper view again and then starts a comment load through
        // onRefreshFinished.
        if (hasFlipperView()) {
            showFlipperView();
        }
        onRefreshFinished();
    }

    @Override
    protected final void sendReply(String text, long fid, long uid, boolean addText) {
        // Every call builds a new mode, so the draft text, listeners and model binding are loaded
        // again each time.
        MiniPublisherMode mode = createPublisherMode(text, fid, uid, addText);
        setMode(mode);
    }

    @Override
    public final void onRefreshFinished() {

        EvaluationCommentFragment$4 response = new EvaluationCommentFragment$4(this);

        // Set before the request. Only the two EvaluationCommentFragment$4 Runnables reset it, so
        // a non-object reply leaves it true.
        refreshing = true;
        ServiceProvider.getEvaluationComments(feedId, userId, pageIndex, response, isRefreshing, 0, false);
    }

    /**
     * 拉取评论后显示在listview里面
     * 
     * @param jsonObject
     *            源数据
     */
    void addImageSizeParam(JsonObject jsonObject) {
        commentListLayout.setVisibility(View.VISIBLE);
        // The count drives the publisher's comment count, the reply button text and paging.
        commentCount = (int) jsonObject.getNum("count");
        publisher.setCommentCount(commentCount);
        if (replyButton != null) {
            replyButton.setText(getCountText());
        }
        // A count of zero shows the empty view and never reads comment_list, even if that array
        // has entries.
        if (commentCount == 0) {
            emptyErrorView.showError(R.drawable.common_fail_icon,
                "\u8fd8\u6ca1\u6709\u8bc4\u8bba\uff0c\u8d76\u7d27\u62a2\u6c99\u53d1\u5427");
            emptyErrorView.setIconClickListener(new EvaluationCommentFragment$5(this));
        } else {
            // Paging check below: pageIndex 2 with count 35 gives 40 >= 35, which hides the
            // footer, while count 45 keeps it. pageIndex 0 gives 0, which shows the footer for any
            // positive count.
            emptyErrorView.hide();
            // 每页20条，全部加载完后隐藏底部
            if (pageIndex * 20 >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }

            // A missing comment_list keeps the count but adds and redraws nothing. An empty array
            // adds nothing but still redraws.
            JsonArray jsonArray = jsonObject.getJsonArray("comment_list");
            if (jsonArray != null) {
                int length = jsonArray.size();
                if (length > 0) {
                    JsonObject[] jsonObjs = new JsonObject[length];
                    jsonArray.copyInto(jsonObjs);
                    for (int i = 0; i < jsonObjs.length; i++) {
                        CommentItem item = new CommentItem();
                        item.setUserId(jsonObjs[i].getNum("user_id"));
                        item.setCommentId(jsonObjs[i].getNum("id"));
                        item.setUserName(jsonObjs[i].getString("user_name"));
                        item.setContent(jsonObjs[i].getString("content"));
                        item.setCreateTime(jsonObjs[i].getNum("time"));
                        item.setAvatarUrl(jsonObjs[i].getString("head_url"));

                        // The name and content are inserted into the font markup unchanged.
                        StringBuffer authorContent = new StringBuffer();
                        authorContent.append("<font color=\"#388FC3\">").append(item.getUserName()).append("</font> ");
                        authorContent.append("<font color='black'>").append(item.getContent()).append("</font>");
                        item.setSummary(authorContent.toString());

                        // addItem appends, which is why the success Runnable clears the list
                        // before calling this method.
                        addItem(item);
                    }
                }
                // The success Runnable calls showItemsReversed again right after this method, so a
                // load with comments draws the list twice.
                showItemsReversed(commentItems);
            }
        }
    }

    @Override
    protected final ViewGroup createHeaderView() {
        // Must run before bindHeader and before any response, because both use these views and
        // emptyErrorView.
        headView = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.evaluation_comment_head, null);
        // Read before bindHeader runs below, because the place span takes this color.
        linkColor = getResources2().getColor(R.color.list_author_name_color);

        avatarImage = (AutoAttachRecyclingImageView) headView.findViewById(R.id.evaluation_new_feed_content_image);
        avatarImage.setVisibility(View.VISIBLE);

        setAuthorClickListener(avatarImage);
        if (avatarImage != null && fromType != EvaluationCommentModel.FROM_TYPE_COMMENT
                && fromType != EvaluationCommentModel.FROM_TYPE_PLAIN) {
            loadImageWithOptions(avatarImage, mEvaluationCommentModel.content);
        } else {
            loadAvatar(avatarImage);
        }

        titleText = (TextView) headView.findViewById(R.id.evaluation_text_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(authorName);

        titleText.setTextColor(linkColor);
        titleText.setVisibility(View.VISIBLE);
        setAuthorClickListener(titleText);

        arrowImage = (ImageView) headView.findViewById(R.id.title_arrow);
        arrowImage.setVisibility(View.GONE);

        contentText = (TextView) headView.findViewById(R.id.evaluation_text_content);
        timeText = (TextView) headView.findViewById(R.id.evaluation_text_time);
        timeText.setVisibility(View.VISIBLE);

        commentListLayout = (LinearLayout) headView.findViewById(R.id.comment_list_listview);
        commentListLayout.setVisibility(View.VISIBLE);

        defaultCommentHint = hostActivity.getResources().getString(R.string.user_info_load_not_more_comment);
        // addImageSizeParam and both EvaluationCommentFragment$4 Runnables use this view.
        emptyErrorView = new EmptyErrorView(hostActivity, headView, listView, false);

        contentText.setOnCreateContextMenuListener(this);

        // The first bind uses the bundle values; a successful refresh rebinds later through
        // handler message 1.
        bindHeader();
        return headView;
    }

    @Override
    public final void onPause() {
        super.onPause();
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
