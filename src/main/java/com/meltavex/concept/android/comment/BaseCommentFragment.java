/*
 * Abstract base for comment pages. It builds a pull-to-refresh list whose header holds the
 * subclass header and a load-more footer, keeps the paging state and leaves the actual fetch to
 * onRefreshFinished. It hands the collected comment items to the adapter in reverse order. It also
 * hosts the mini publisher with per-user, per-feed drafts, turns the like blocks of responses into
 * LikeData bound to the publisher and the title-bar love button, and asks for a password on
 * certain error codes. createContentView2 must run before onViewCreated, which opens the
 * publisher.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.ui.base.MenuEvent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.like.BroadcastLikeClickListener;
import com.meltavex.concept.android.like.LikButtonUpdater;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.like.LikeManager;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.photo.AlbumCommentFragment;
import com.meltavex.concept.android.photo.PhotoCommentFragment;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.video.VideoShareCommentFragment;
import com.meltavex.concept.android.view.NewsFeedScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import android.text.InputType;

/**
 * The annotation names the backTop method below, so renaming that method means changing this
 * string.
 */
@BackTop("backTop")
public abstract class BaseCommentFragment extends BaseSecondFragment implements OnPullDownListener,
        MenuEvent.RefreshCallback, MenuEvent.ExitCallback, MenuEvent.ReturnTopCallback, CommentInterface {
    private static int REQUEST_CODE_PRIMARY = 201;
    private static int REQUEST_CODE_SECONDARY = 202;
    private static int REQUEST_CODE_TERTIARY = 203;
    private static int sPageSize = 20;
    /**
     * Highlight color read once in the static block; protected so subclasses can read it.
     */
    protected static int sHighlightColor;

    static {
        // Runs at class load, so the application object must already exist when a comment fragment
        // class is first touched.
        Resources resources = RenrenApplication.getApplication().getResources();
        resources.getColor(R.color.feed_name_text);
        resources.getColor(R.color.feed_content_text);
        sHighlightColor = resources.getColor(R.color.feed_highlight_text);
        RenrenApplication.getApplication().getResources();
    }
    
    /**
     * Optional. sendComment posts a what=0 message to it for non-share actions when it is set, and
     * passes it to InputPublisherActivity otherwise.
     */
    public Handler handler;
    
    public final int getTotalCount() {
		return this.totalCount;
	}
	
    public String replyTarget;
    public String hintText;
    /**
     * When true, head menu action 2 only shows hintText as a toast instead of sending.
     */
    public boolean editable;
    /**
     * Head menu action 4 starts a list refresh only while this is false.
     */
    public boolean refreshing;
    /**
     * Used for the head-photo request, the name card, the publisher call and, together with
     * userId, the draft key.
     */
    public long feedId;
    public String authorName = "";
    /**
     * Filled from the password dialog and passed to the like click listener in bindLikeData.
     */
    public String ownerKey;
    private String extraInfo = "";
    /**
     * commentCount and totalCount act as floors in bindCommentModel: the publisher gets whichever
     * of these and the model's values is larger.
     */
    public int commentCount;
    public int totalCount;
    protected String pendingText;
    /** 点赞对象的id */
    protected long likeObjectId = -1L;
        
    @ProguardKeep
    public void onHeadMenuClick2() {
        // Editable pages only show the hint; otherwise the ask string goes to sendComment as the
        // reply target, which treats it as a non-share action.
        if (editable) {
            Methods.showToast(hintText, false);
        } else {
        	this.sendComment(RenrenApplication.getApplication().getResources().getString(R.string.set_commentFragment_action_tip_ask));
        }
    }

    @ProguardKeep
    public void onHeadMenuClick3() {
        returnTop();
    }
    
    @ProguardKeep
    public void onHeadMenuClick4() {
        if (!refreshing) {
            listView.refresh();
        }
    }

    private static final int MAX_CLAMP_INDEX = 9;
    @ProguardKeep
    public void backTop() {
        if (listView != null) {
            // 计算第一个可见子项已滚出的高度
            int totalHeight = -listView.getChildAt(0).getTop();
            // 计算能滚动的子项数
            int numOfItems = listView.getFirstVisiblePosition() - 1;

            // The count is clamped to 0..9, since position 0 gives -1.
            numOfItems = numOfItems > MAX_CLAMP_INDEX ? MAX_CLAMP_INDEX : numOfItems;
            numOfItems = numOfItems < 0 ? 0 : numOfItems;
            totalHeight += numOfItems * adapter.getMinHeight();
            if (totalHeight != 0) {
                listView.scrollToTop();
            }
        }
    }

    /**
     * Same estimate and scroll as backTop.
     */
    private void scrollBackTop() {
        if (listView != null) {
            int totalHeight = -listView.getChildAt(0).getTop();
            int numOfItems = listView.getFirstVisiblePosition() - 1;

            numOfItems = numOfItems > MAX_CLAMP_INDEX ? MAX_CLAMP_INDEX : numOfItems;
            numOfItems = numOfItems < 0 ? 0 : numOfItems;
            totalHeight += numOfItems * adapter.getMinHeight();
            if (totalHeight != 0) {
                listView.scrollToTop();
            }
        }
    }
    
    /**
     * 点击时打开名片并停止播放声音
     */
    protected final void setAuthorClickListener(View v) {
    	v.setOnClickListener(new BaseCommentFragment$6(this));
    }

    /**
     * Here userId also acts as a type code: equal to NewsfeedEvent.feedRequestCode it shows the
     * recorder icon, equal to commentRequestCode the mike icon, and any other value leaves the
     * icon view as it is. Empty text sets nothing, not even the listener, which both views share
     * and which opens the card for userId.
     */
    protected final void bindSpannableText(SpannableString spannable, long userId, ImageView type, TextView content) {
        BaseCommentFragment$10 l = new BaseCommentFragment$10(this, userId);
        if (!TextUtils.isEmpty(spannable)) {
            content.setText(spannable, TextView.BufferType.SPANNABLE);
            if (userId == NewsfeedEvent.feedRequestCode) {
                type.setVisibility(View.VISIBLE);
                type.setImageResource(R.drawable.recorder_element);
            } else if (userId == NewsfeedEvent.commentRequestCode) {
                type.setVisibility(View.VISIBLE);
                type.setImageResource(R.drawable.mikecomment);
            }
            type.setOnClickListener(l);
            content.setOnClickListener(l);
        }
    }

    /**
     * Only in image mode 1: type 1 picks the recorder icon, type 2 the video icon, and any other
     * type keeps resource id 0. A space and a placeholder character are appended and both spans
     * cover just that last character, e.g. "hi" becomes "hi a" with spans on [3, 4), so the image
     * draws over it and a tap calls l.
     */
    protected final void appendIconSpan(SpannableStringBuilder builder, int type, View.OnClickListener l) {
        // 无图模式下在文字后追加可点击的图标
        if (imageController.getCurrentImageMode() == 1) {
            int resId = 0;
            switch (type) {
            case 1:
                resId = R.drawable.common_feed_recorder_icon;
                break;

            case 2:
                resId = R.drawable.common_feed_video_icon;
                break;
            default:
                break;
            }
            ImageSpan span = new ImageSpan(VarComponent.getActivity(), resId, DynamicDrawableSpan.ALIGN_BOTTOM);
            builder.append(" ");
            builder.append("a");
            int start = builder.length() - 1;
            int end = builder.length();
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from growing either span.
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TextViewClickableSpan(l), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    protected abstract void sendReply(String reply, long userId, long star, boolean isBracketEmoticon);
    
    /**
     * The default head is shown at once; the network reply for one head photo of feedId replaces
     * it later through BaseCommentFragment$7.
     */
    protected final void loadAvatar(AutoAttachRecyclingImageView image) {
        BaseCommentFragment$7 listener = new BaseCommentFragment$7(this, image);
        image.setImageResource(R.drawable.default_head);
        ServiceProvider.getHeadPhotos(feedId, 1, listener);
    }

    /**
     * default_head is shown while loading and on failure, which also covers the empty URL that
     * BaseCommentFragment$7$1 passes when no photo came back.
     */
    protected static void loadImageWithOptions(AutoAttachRecyclingImageView image, String url) {
        LoadOptions options = new LoadOptions();
        options.loadingResId = R.drawable.default_head;
        options.failResId = R.drawable.default_head;
        image.loadImage(url, options, null);
    }
    
    /**
     * Stops the shared player only in the playing, suspended or loading state; any other state is
     * left alone.
     */
    static void stopPlayingSound() {
        SoundPlayer$State state = SoundPlayer.getInstance().getState();
        if (state == SoundPlayer$State.PLAYING || state == SoundPlayer$State.SUSPENDED || state == SoundPlayer$State.LOADING) {
            SoundPlayer.getInstance().stop();
        }
    }


    /**
     * Raw list in the order addItem added the items; the adapter gets a reversed copy through
     * showItemsReversed.
     */
    public ArrayList commentItems = new ArrayList();
    private ViewGroup headerView;
    public NewsFeedScrollOverListView listView;
    private CommentAdapter adapter;
    /**
     * Package-visible because BaseCommentFragment$1 and $2 reach these three views directly.
     * footerProgress and footerText are null if the inflated layout lacks those ids.
     */
    View footerView;
    View footerProgress;
    View footerText;
    public MiniPublisherMode publisherMode;

    /**
     * True between onStart and onStop.
     */
    private boolean visibleToUser;

    public final boolean isVisibleToUser() {
        return visibleToUser;
    }

    private FrameLayout rootLayout;
    private LinearLayout contentLayout2;
    
    private int getSourceType() {
        return sourceType;
    }

    private static int sFlagOne;
    private static int sFlagTwo;

    private static boolean hasFlagOne(int flags) {
        return (flags & 1) == 1;
    }

    private static boolean hasFlagTwo(int flags) {
        return (flags & 2) == 2;
    }
    
    /**
     * The source is the prefix plus "comment", e.g. "share-" gives "share-comment"; the action is
     * always "click".
     */
    private static void addSourceAction(JsonObject json, String source) {
        json.put("source", source + "comment");
        json.put("action", "click");
    }
    
    /**
     * 添加图片大小参数
     * 
     * @param json
     */
    private void addImageSizeParam(JsonObject json) {
        // 判断是不是photo 或者share
        boolean isPhoto = this instanceof PhotoCommentFragment 
                || this instanceof SharePhotoCommentFragment
                || this instanceof AlbumCommentFragment
                || this instanceof ShareAlbumCommentFragment
                || this instanceof VideoShareCommentFragment
                || this instanceof ShareLinkCommentFragment;
        // Only photo, album, video and link share pages report a size; other pages add nothing.
        if (!isPhoto) {
            return;
        }
        
        // Image mode 3 maps to "big", 2 to "small" and 1 to "none"; any other mode leaves "other"
        // unset.
        String value = null;
        int imageMode = NewsFeedImageController.getInstance().getCurrentImageMode();
        if (3 == imageMode) {
            value = "big";
        } else if (2 == imageMode) {
            value = "small";
        } else if (1 == imageMode) {
            value = "none";
        }
        
        if (value != null) {
            json.put("other", value);
        }
    }
    
    protected final boolean isFooterEnabled() {
        return false;
    }

    protected final boolean isHeaderEnabled() {
        return true;
    }

    /**
     * 获取转发的统计参数
     */
    public final JsonObject buildShareParams(int type) {
        JsonObject json = new JsonObject();
        // Type 0 is tagged "share-comment"; any other type is tagged "collection-comment".
        addSourceAction(json, type == 0 ? "share-" : "collection-");
        addImageSizeParam(json);
        return json;
    }

    /**
     * 获取评论的统计参数
     */
    public final JsonObject buildCommentParams(String comment) {
        JsonObject json = new JsonObject();
        // Only the part from Methods.indexAfterColon(comment) on is tested. A bracket emoticon
        // there gives "ecomment-comment", anything else "comment-comment". comment must be
        // non-null.
        addSourceAction(json, !Methods.isBracketEmoticon(comment.substring(Methods.indexAfterColon(comment))) ? "comment-" : "ecomment-");
        addImageSizeParam(json);
        return json;
    }

    /**
     * 初始化页码数据
     */
    public int pageIndex = 1;
    /**
     * Paging cursor, kept through setCursor and getCursor; it starts empty.
     */
    public String cursor = "";
    private String customTitle;
    /**
     * Reset to true by onRefresh and setLoadingState and cleared by onLoadMore. clearItems empties
     * the list only while it is true, so later pages append.
     */
    public boolean isFirstPage = true;
    /**
     * Passed on to InputPublisherActivity by sendComment.
     */
    public int dataMode;
    /**
     * 图片控制器
     */
    protected NewsFeedImageController imageController = NewsFeedImageController.getInstance();
    private Drawable placeholderDrawable;

    /**
     * Optional; every use checks it for null first.
     */
    public CommentHeadController headController;
    
    @Override
    public void buildState() {
      
    }
    

    /**
     * Stored for getTitleText and applied to the title right away.
     */
    public final void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
        this.setTitle2(customTitle);
    }

    @Override
    public final void onActivityCreated() {
        super.onActivityCreated();
        buildState();
    }

    /**
     * 得到列表中的项目
     */
    protected final ArrayList getItems() {
        return commentItems;
    }
    
    @Override
    public final void onRefresh() {
    	this.isFirstPage = true;
    	this.pageIndex = 1;
    	this.onRefreshFinished();
    }
    
    @Override
    public final void onLoadMore() {
    	if (this.footerProgress != null) {
    		footerProgress.setVisibility(View.GONE);
    	}
    	if (this.footerText != null) {
    		footerText.setVisibility(View.VISIBLE);
    	}
    	this.pageIndex += 1;
    	this.isFirstPage = false;
    	this.onRefreshFinished();
    }

    @Override
    public final void setLoadingState(boolean status) {
        this.isFirstPage = true;
        this.pageIndex = 1;

        if (status) {
            setFooterVisible(false);
            if (hasFlipperView()) {
                showFlipperView();
            }
        }

        onRefreshFinished();
    }

    @Override
    public void onResume() {
        // rootLayout and adapter are null until the content view has been built, hence the checks.
        super.onResume();

        if (this.rootLayout != null) {
            this.rootLayout.requestLayout();
        }

        if (adapter != null) {
        	adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        visibleToUser = true;

        // -1 means no mode was saved; a saved mode that differs from the current one opens the
        // mode dialog.
        int savedMode = SettingManager.getInstance().getSavedImageMode();
        if (savedMode != -1
                && NewsFeedImageController.getInstance().getCurrentImageMode() != savedMode) {
            NewsFeedImageController.getInstance().showModeDialog(this.getActivity());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saves the current image mode so the next onStart can compare against it.
        visibleToUser = false;

        // 记录
        SettingManager.getInstance().setSavedImageMode(NewsFeedImageController.getInstance().getCurrentImageMode());
    }

    protected abstract void initArguments(Bundle bundle);

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = this.getActivity();

        rootLayout = (FrameLayout) inflater.inflate(R.layout.flipperview, container, false);
        contentLayout2 = (LinearLayout) inflater.inflate(R.layout.base_comment_fragment, null);
        hintText = this.getResources2().getString(R.string.base_comment_fragment_reply_hint);
        this.getResources2().getDrawable(R.drawable.login_logo);
               
        initArguments(arguments);
        listView = (NewsFeedScrollOverListView) contentLayout2.findViewById(R.id.base_comment_list_view);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        // A cache color hint of 0 is transparent, and a divider height of 0 removes the row
        // separators.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setScrollingCacheEnabled(false);
        listView.enableAutoFetchMore(false, 1);
        
        // 添加头部
        headerView = createHeaderView();
        // The container stacks the subclass header and the load-more footer, so the footer shows
        // above the comments as part of a list header rather than as a list footer.
        LinearLayout headerContainer = new LinearLayout(this.hostActivity);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.addView(headerView);

        // 添加footer
        if (this.footerView == null) {
            footerView = ((LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.error_assist_listview, null);
            footerProgress = footerView.findViewById(R.id.assist_progress);
            footerText = footerView.findViewById(R.id.assist_text);
            footerView.setOnClickListener(new BaseCommentFragment$1(this));
        }
        // A footer kept from an earlier view still has its old parent, and addView would throw
        // IllegalStateException, so it is detached first.
        if (footerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }
        headerContainer.addView(footerView);
        footerView.setVisibility(View.GONE);
        
        // The background and header dividers apply only when a subclass header exists.
        if (this.headerView != null) {
        	headerView.setBackgroundColor(this.getResources2().getColor(R.color.white));
        	listView.setHeaderDividersEnabled(true);
        }
        
        listView.addHeaderView(headerContainer);
        listView.setFooterDividersEnabled(false);
        
        this.setFooterVisible(false);
        
        // The adapter receives the current userId and the subclass adapter type.
        adapter = new CommentAdapter(this, userId, this.getAdapterType());
        listView.setAdapter(adapter);

        // Clears whatever the inflated root held, adds the content, then hands the root to
        // attachFlipperView.
        rootLayout.removeAllViews();
        rootLayout.addView(contentLayout2);
        this.attachFlipperView(rootLayout);
        
        return rootLayout;
    }

    /**
     * Builds the same view tree as createContentView2, with the list setup split out into
     * initViews.
     */
    private View createView(LayoutInflater inflater, ViewGroup container) {
        hostActivity = this.getActivity();

        rootLayout = (FrameLayout) inflater.inflate(R.layout.flipperview, container, false);
        contentLayout2 = (LinearLayout) inflater.inflate(R.layout.base_comment_fragment, null);
        hintText = this.getResources2().getString(R.string.base_comment_fragment_reply_hint);
        this.getResources2().getDrawable(R.drawable.login_logo);

        initArguments(arguments);
        initViews();
        return rootLayout;
    }

    private void initViews() {
        listView = (NewsFeedScrollOverListView) contentLayout2.findViewById(R.id.base_comment_list_view);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setScrollingCacheEnabled(false);
        listView.enableAutoFetchMore(false, 1);

        headerView = createHeaderView();
        LinearLayout headerContainer = new LinearLayout(this.hostActivity);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.addView(headerView);

        if (this.footerView == null) {
            footerView = ((LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.error_assist_listview, null);
            footerProgress = footerView.findViewById(R.id.assist_progress);
            footerText = footerView.findViewById(R.id.assist_text);
            footerView.setOnClickListener(new BaseCommentFragment$1(this));
        }
        headerContainer.addView(footerView);
        footerView.setVisibility(View.GONE);

        if (this.headerView != null) {
        	headerView.setBackgroundColor(this.getResources2().getColor(R.color.white));
        	listView.setHeaderDividersEnabled(true);
        }

        listView.addHeaderView(headerContainer);
        listView.setFooterDividersEnabled(false);

        this.setFooterVisible(false);

        adapter = new CommentAdapter(this, userId, this.getAdapterType());
        listView.setAdapter(adapter);

        rootLayout.removeAllViews();
        rootLayout.addView(contentLayout2);
        this.attachFlipperView(rootLayout);
    }
    
    /**
	 * @param footerVisible
	 * 
	 */
	public final void setFooterVisible(boolean footerVisible) {
		// footerView must exist by the time the runnable runs, since BaseCommentFragment$2 uses it
		// without a check.
		runOnUiThread2(new BaseCommentFragment$2(this, footerVisible));
	}

    protected abstract int getAdapterType();

    protected abstract XiangModel getXiangModel();
    
    public final String getModelText() {
    	XiangModel model = getXiangModel();
        if (model != null) {
            return model.toJson().toString();
        }
        
        return null;
    }
    
    protected static void measureHeight() {
    }

    @Override
    public abstract void onRefreshFinished();

    @Override
    public final void refresh() {
        // listView must already exist; unlike notifyRefreshComplete, there is no null check.
        listView.refresh();
    }

    public final void notifyRefreshComplete() {
        if (listView != null) {
            listView.refreshComplete();
        }
    }

    public final void clearItems() {
        // Only the first page is cleared; the empty list is also pushed to the adapter so the old
        // rows disappear at once.
        if (isFirstPage && commentItems != null) {
            commentItems.clear();
            showItemsReversed(commentItems);
        }
    }
    
    @Override
    public void onPause() {
    	// Hides the flipper view, which also shows the placeholder content, and the footer before
    	// the base class pauses.
    	if (this.hasFlipperView()) {
    		hideFlipperView();
    	}
    	this.setFooterVisible(false);
    	
        super.onPause();
    }

    @Override
    public final void hideFlipperView() {
        // showPlaceholderContent follows every hide, including the one from onPause.
        super.hideFlipperView();
        showPlaceholderContent();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
    }
    
    protected final LayoutInflater getHostLayoutInflater() {
        return this.hostActivity.getLayoutInflater();
    }

    /**
     * Builds the same draft-restoring publisher as openPublisher, but returns it instead of
     * showing it.
     */
    private MiniPublisherMode createDraftPublisherMode() {
    	MiniPublisherMode miniDrafty = this.createPublisherMode(null, 0L, 0L, false);
    	MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		String key = String.valueOf(userId)
				+ String.valueOf(this.feedId);
		miniDrafty.setText(dao.getDraftByKey(this.hostActivity, key));
    	miniDrafty.disableSoftInput(false);
    	miniDrafty.setSaveModeListener(new BaseCommentFragment$8(this));
    	return miniDrafty;
    }
    
    /**
     * Restores the draft saved under the user id and feed id joined as text, e.g. 12 and 345 give
     * "12345". It registers BaseCommentFragment$8 so that a save writes back under the same key,
     * then shows the mode.
     */
    public final void openPublisher() {
    	MiniPublisherMode miniDrafty = this.createPublisherMode(null, 0L, 0L, false);
    	MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		String key = String.valueOf(userId)
				+ String.valueOf(this.feedId);
		miniDrafty.setText(dao.getDraftByKey(this.hostActivity, key));
    	miniDrafty.disableSoftInput(false);
    	miniDrafty.setSaveModeListener(new BaseCommentFragment$8(this));
    	this.showWithMode(miniDrafty);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * The publisher binds the love button of the title bar, which is built only after the content
     * view (and loadData) returned, so it opens here; enabling it binds its send buttons. The
     * comments end above the publisher's bar, so none lies under its icons.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // contentView must have RelativeLayout parameters and publisher must have an id, since the
        // rule places the list above it; the publisher is opened before it is enabled.
        super.onViewCreated(view, savedInstanceState);
        ((RelativeLayout.LayoutParams) contentView.getLayoutParams()).addRule(RelativeLayout.ABOVE, publisher.getId());
        openPublisher();
        setPublisherEnabled(true);
    }

    /** The love button (header_feed_title_love) before the head menu of the subclass, if any. */
    @Override
    public View createRightView(Context context, ViewGroup bar) {
        LinearLayout right = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.comment_title_love, bar, false);
        View menu = super.createRightView(context, bar);
        if (menu != null) {
            // A view that already has a parent cannot be added again, so menu is detached first.
            if (menu.getParent() instanceof ViewGroup) {
                ((ViewGroup) menu.getParent()).removeView(menu);
            }
            right.addView(menu);
        }
        return right;
    }

    @Override
    public final ListView getListView() {
		return listView;
	}
    protected abstract MiniPublisherMode createPublisherMode(String str, long replyUid, long starId, boolean isDefaultEmoHint);
    
    public final void showItemsReversed(ArrayList items) {    
    	// Copies before reversing so commentItems keeps its own order; e.g. [a, b, c] reaches the
    	// adapter as [c, b, a]. The adapter must exist.
    	ArrayList<CommentItem> list = new ArrayList();
    	list.addAll(items);
    	Collections.reverse(list);
    	this.adapter.setItems(list);
    }

    protected void onPreLoad() {

    }
    
    protected ViewGroup createHeaderView() {
    	return null;
    }
    
    public void setExtraInfo(String retName) {
        extraInfo = retName;
    }
        
    public String getExtraInfo() {
        return extraInfo;
    }
    
    public final int getDataMode() {
        return dataMode;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendComment(String replyTarget) {
        int defaultType = 0;
        int commentType;
        // Only the share string counts as type 0; any other target, such as the ask text from head
        // menu 2, is type 1.
        if (replyTarget.equals(RenrenApplication.getApplication().getResources().getString(R.string.user_action_share))) {
            commentType = 0;
        } else {
            commentType = 1;
        }
        BaseActivity activity = this.getActivity();
        this.replyTarget = replyTarget;
        // For type 1 with a handler, only a what=0 message with an empty object is sent and no
        // publisher opens. Otherwise InputPublisherActivity opens, also for type 1 without a
        // handler.
        if (commentType == 1 && handler != null) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = "";
            handler.sendMessage(message);
        } else {
            String extra = LinkAndEmotionParserUtil.getInstance()
                    .parseText(hostActivity.getApplicationContext(), getExtraInfo()).toString();
            // Non-empty extra info becomes a quote in the form //author:extra; empty extra stays
            // empty.
            String text = !TextUtils.isEmpty(extra) ? "//" + this.authorName + ":" + extra : extra;
            // The numeric type argument after feedId is 4 for type 1 and 0 for share.
            InputPublisherActivity.show(activity, replyTarget,
                    this.getResources2().getString(commentType == 0 ? R.string.publisher_say_why_share : R.string.publisher_say_why_collect), text, handler, 1,
                    this.getResources2().getString(R.string.publisher_sending), userId, feedId, commentType == 1 ? 4 : defaultType,
                    dataMode);
        }
    }
    
    /** 处理事件响应 */
    @Override
    public void onCommentSelected(CommentItem ci) {
    	
    }

    @Override
    public final void onReply(String commentText, long userId, long minId, int type) {
        // Type 1 marks a bracket emoticon, and the text gets ": " appended, e.g. "name" becomes
        // "name: "; minId goes on as the star argument.
        boolean isBracketEmoticon = type == 1;
        this.sendReply(commentText + ": ", userId, minId, isBracketEmoticon);
    }

    @Override
    public final Context getContext() {
        // Returns hostActivity, which is null until createContentView2 has run.
        return hostActivity;
    }

    public Activity hostActivity;
    public long userId;
    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final long getUserId() {
        return userId;

    }

    private int sourceType;

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Reads the like block of a detail response (gid, is_like, like_count and like_user with
     * name/uid/img per liker, the same keys GroupFeedCommentFragment.fillLikeData reads) into the
     * model, then refreshes the header's like row.
     */
    protected final void parseLikeData(JsonObject result, BaseCommentModel model) {
        parseLikeData(result, model, true);
    }

    /**
     * @param refreshHeader false when the caller binds the header itself afterwards.
     */
    protected final void parseLikeData(JsonObject result, final BaseCommentModel model,
            boolean refreshHeader) {
        if (result == null || model == null) {
            return;
        }
        // A missing or empty gid leaves the model untouched.
        String gid = result.getString("gid");
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        // The arrays start empty, so a response without like_user still sets the like info, with
        // no likers.
        String[] names = new String[0];
        String[] headUrls = new String[0];
        long[] userIds = new long[0];
        JsonArray likeUsers = result.getJsonArray("like_user");
        if (likeUsers != null && likeUsers.size() > 0) {
            int num = likeUsers.size();
            JsonObject[] items = new JsonObject[num];
            // Each like_user entry must be a JSON object, since the entries are copied into a
            // JsonObject array.
            likeUsers.copyInto(items);
            names = new String[num];
            headUrls = new String[num];
            userIds = new long[num];
            for (int i = 0; i < num; i++) {
                names[i] = items[i].getString("name");
                userIds[i] = items[i].getNum("uid");
                headUrls[i] = items[i].getString("img");
            }
        }
        // is_like equal to 1 means liked; like_count is narrowed to int, and the owner id comes
        // from the top-level user_id.
        model.setLikeInfo(gid, result.getNum("is_like") == 1, (int) result.getNum("like_count"),
                result.getNum("user_id"), names, headUrls, userIds);
        if (refreshHeader) {
            // The header update is handed to runOnUiThread2; model is final so the anonymous
            // runnable can capture it.
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    if (headController != null) {
                        headController.setLikeData(model.getLikeData());
                    }
                }
            });
        }
    }

    public final void addItem(CommentItem ci) {
        // Only items with a non-empty voice URL get an AudioModel built from their voice fields;
        // the item is added either way.
        if(ci.getVoiceUrl() != null && !"".equals(ci.getVoiceUrl())){
            ci.setAudio(new AudioModel(0L, ci.getVoiceUrl(), ci.getVoiceId(), ci.getVoiceLength(),
                    ci.getVoiceSize(), ci.getVoiceRate(), ci.getVoiceCount(), ci.getTime(), true));
        }
        commentItems.add(ci);
    }

    /**
     * 需要密码时弹出密码输入框
     */
    public final void handlePasswordError(JsonObject response) {
        int errorCode = (int) response.getNum("error_code");
        // Only these three error codes open the dialog; any other code does nothing.
        if (errorCode == 20701 || errorCode == 20003 || errorCode == 20105) {
            RenrenConceptDialog dialog = new RenrenConceptDialog.Builder(hostActivity).create();
            dialog.setMessage("\u8bf7\u8f93\u5165\u5bc6\u7801");
            dialog.setInputField("", "", R.drawable.common_ic_lock);
            // The password input type masks the typed characters.
            dialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.setPositiveButton("\u786e\u5b9a", new BaseCommentFragment$3(this, dialog));
            dialog.setNegativeButton("\u53d6\u6d88", new BaseCommentFragment$4(this, dialog));
            // Cancelable, so the back key reaches BaseCommentFragment$5, which leaves the page.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new BaseCommentFragment$5(this));
            dialog.show();
        }
    }

    public final void updateLikeData(JsonObject response, BaseCommentModel model) {
        updateLikeData(response, model, true);
    }

    /**
     * A null model skips the update entirely.
     */
    public final void updateLikeData(JsonObject response, BaseCommentModel model, boolean refreshPublisher) {
        if (model != null) {
            updateLikeData(response, model.getLikeData(), refreshPublisher);
        }
    }

    public final void updateLikeData(JsonObject response, LikeData data, boolean refreshPublisher) {
        int index = 0;
        JsonObject likeObject;
        // The like block sits under the response's like key, while the target id is read from the
        // response's top-level user_id.
        if (response != null) {
            likeObject = response.getJsonObject("like");
        } else {
            likeObject = null;
        }
        if (likeObject != null) {
            String gid = likeObject.getString("gid");
            // An empty gid or null data skips everything, including the publisher refresh.
            if (!TextUtils.isEmpty(gid) && data != null) {
                data.setLikeKey(gid);
                data.setCount((int) likeObject.getNum("like_count"));
                data.setTargetId(response.getNum("user_id"));
                data.setLiked(likeObject.getNum("is_like") == 1L);
                JsonArray array = likeObject.getJsonArray("like_user");
                // When like_user is missing or empty, the names, ids and heads already on data are
                // left as they were.
                if (array != null && array.size() > 0) {
                    int size = array.size();
                    JsonObject[] users = new JsonObject[size];
                    array.copyInto(users);
                    String[] names = new String[size];
                    long[] uids = new long[size];
                    String[] heads = new String[size];
                    for (; index < size; index++) {
                        names[index] = users[index].getString("name");
                        uids[index] = users[index].getNum("uid");
                        heads[index] = users[index].getString("img");
                    }
                    data.setNames(names);
                    data.setUserIds(uids);
                    data.setHeadUrls(heads);
                }
                // A refresh posts BaseCommentFragment$9, which rebuilds and shows a fresh
                // publisher mode.
                if (refreshPublisher) {
                    runOnUiThread2(new BaseCommentFragment$9(this));
                }
            }
        }
    }

    protected final void bindCommentModel(MiniPublisherMode reply, BaseCommentModel model) {
        if (model != null) {
            // Each count is the larger of the fragment's value and the model's, e.g. commentCount
            // 5 and status 7 give 7.
            reply.setCommentCount(commentCount >= model.status ? commentCount : model.status);
            reply.setTotalCount(totalCount >= model.flags ? totalCount : model.flags);
            bindLikeData(reply, model.getLikeData());
        }
    }

    protected final void bindLikeData(MiniPublisherMode reply, LikeData data) {
        if (data == null) {
            return;
        }
        // The publisher gets the data first. The updater is then built, and setLiked is called
        // with its own current state to load the texts and sync the title button. Finally one
        // listener serves both the publisher's first button and the title love button.
        reply.setLikeData(data);
        LikeData ui = new BaseCommentFragment$CommentLikeUiUpdater(this, data, this, (byte) 0);
        ui.setLiked(ui.isLiked());
        // ownerKey comes from the password dialog and is null until one is entered; likeObjectId
        // stays -1 unless a subclass sets it.
        BroadcastLikeClickListener listener = new BroadcastLikeClickListener(ui, this.getActivity(), ownerKey);
        listener.setOwnerId(likeObjectId);
        listener.setSource("comment");
        
        // Only photo, album, video and link share pages pass the image mode as the size.
        if (this instanceof PhotoCommentFragment
                || this instanceof SharePhotoCommentFragment
                || this instanceof AlbumCommentFragment
                || this instanceof ShareAlbumCommentFragment
                || this instanceof VideoShareCommentFragment
                || this instanceof ShareLinkCommentFragment) {
            listener.setSize(NewsFeedImageController.getInstance().getCurrentImageMode());
        }
        
        // 设置监听
        reply.setFirstClickListener(listener);
        // The title bar must contain header_feed_title_love, which createRightView inflates.
        CompoundButton button = (CompoundButton) this.titleBar.findViewById(R.id.header_feed_title_love);
        button.setOnClickListener(listener);
        LikButtonUpdater likButtonUpdater = new LikButtonUpdater(ui, button, this);
        // Each call registers another LikButtonUpdater with LikeManager.
        LikeManager.getInstance().register(likButtonUpdater);
    }
    
    public final void setCursor(String cursor) {
    	this.cursor = cursor;
    }

    public final String getCursor() {
    	return this.cursor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Flip paging is turned on for every comment page at creation.
    	enableFlipPage(true);
    }

    /**
     * Hook run by the password dialog after the owner key is set and before the dialog closes.
     */
    public void onDialogConfirm() {
    }
    
    public final void setFeedId(long feedId) {
    	this.feedId = feedId;
    }
    
    public final void setDataMode(int mode) {
    	this.dataMode = mode;
    }
    
    public final void setAuthorName(String name) {
    	// Null or empty names are ignored, so authorName keeps its previous value, which starts as
    	// "".
    	if (!TextUtils.isEmpty(name)) {
    		this.authorName = name;
    	}
    }
    
    public final long getFeedId() {
    	return this.feedId;
    }
    
    public final String getAuthorName() {
    	return this.authorName;
    }
    
    public final String getOwnerKey() {
    	return this.ownerKey;
    }
    
    public final void setOwnerKey(String key) {
    	this.ownerKey = key;
    }
    
    public final int getCommentCount() {
    	return this.commentCount;
    }
    
    public final void setCommentCount(int count) {
    	this.commentCount = count;
    }
    
    public final String getCountText() {
    	// Fills the reply count format with commentCount; this needs an attached activity.
    	return String.format(this.getActivity().getString(R.string.base_comment_fragment_reply_format), Integer.valueOf(this.commentCount));
    }
    
    public final void setTotalCount(int totalCount) {
    	this.totalCount = totalCount;
    }
    
    @Override
    public final String getTitleText() {    
        // A title set by setCustomTitle wins; otherwise the default comments title is used.
        return TextUtils.isEmpty(customTitle) ? this
                .getResources2()
                .getString(R.string.renren_commentOnePage_action_bar_title_comments)
                : customTitle;

    }

    @Override
    public void returnTop() {
    	// Jumps straight to the first row with setSelection, unlike backTop, which scrolls only
    	// when the list has moved.
    	if (listView != null && adapter != null) {
    		listView.setSelection(0);
    	}
    	
    }
}
