/*
 * A view holder for one inflated newsfeed row: it finds every child view once by resource id and
 * keeps it in a public field, so callers can fill the row without searching the tree again. The
 * constructor runs in a fixed order. It looks up the views, creates the assembler with this
 * holder, then runs four registration steps. Those steps fill the two container lists, give views
 * to the shared skin manager, and attach children to each split layout's getFunctions()
 * collection. create() inflates the layout, builds the holder and then installs the enlarged touch
 * area for the more-menu icon.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.ui.CoolEmotionLayout;
import com.meltavex.concept.android.ui.base.RenrenBaseLayout;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.FlipImageLayout;
import com.meltavex.concept.android.view.SplitLinearLayout;
import com.meltavex.concept.android.view.SplitRelativeLayout;
import com.meltavex.concept.android.view.SplitTextView;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class NewsfeedHolder {
	
	private long feedId;
	private RenrenBaseLayout baseLayout;
	private ImageView spareIcon;
	private ImageView spareBadge;
	private LinearLayout spareLayout;
	private TextView spareText;
	public View itemView;
	/**
	 * Raw list that registerPrimaryViews fills with 13 row containers. The order starts at
	 * topBarLayout and ends at contentLayout, so callers that walk it see the header first.
	 */
	public ArrayList primaryViews = new ArrayList();
	/**
	 * Raw list of the last 8 entries of primaryViews, kept in the same order from avatarLayout
	 * onward. It leaves out the top bar, header, share-reason row, share line and body layout.
	 */
	public ArrayList secondaryViews = new ArrayList();
	private NewsfeedEvent feedEvent;
	/**
	 * Always null after construction; callers assign it from outside.
	 */
	public NewsfeedSubject subject;
	public AutoAttachRecyclingImageView photoView;
	public TextView nameView;
	public TextView titleView;
	public TextView timeView;
	public TextView commentText;
	public CoolEmotionLayout emotionLayout;
	public TextView contentText;
	public LinearLayout attachLayout;
	public AutoAttachRecyclingImageView attachPhoto;
	public TextView attachTitle;
	public TextView attachSubtitle;
	public TextView attachCount;
	public ImageView attachIcon;
	public LinearLayout attachFooter;
	public SplitLinearLayout bodyLayout;
	public ImageView badgeIcon;
	public SplitLinearLayout photoGrid;
	public View photoDivider;
	public View rowDivider;
	public View bottomDivider;
	public SplitLinearLayout shareLayout;
	public FlipImageLayout flipImage;
	public SplitTextView leftText;
	public SplitTextView rightText;
	public TextView dateText;
	public TextView likeText;
	public TextView countText;
	public SplitLinearLayout actionLayout;
	public LinearLayout extraLayout;
	public TextView extraText;
	public LinearLayout quoteLayout;
	public ImageView quoteIcon;
	public LinearLayout quoteContainer;
	public TextView quoteText;
	public LinearLayout repostLayout;
	public TextView repostText;
	public SplitLinearLayout tailLayout;
	public LinearLayout tailContainer;
	public LinearLayout replyLayout;
	public TextView replyCount;
	public TextView replyName;
	public LinearLayout slotOneLayout;
	public LinearLayout slotTwoLayout;
	public LinearLayout slotThreeLayout;
	public LinearLayout slotFourLayout;
	public TextView slotOneText;
	public TextView slotTwoText;
	public CoolEmotionLayout slotOneEmotion;
	public CoolEmotionLayout slotTwoEmotion;
	public View slotOneDivider;
	public View slotTwoDivider;
	public TextView slotThreeText;
	public TextView slotFourText;
	public CoolEmotionLayout slotThreeEmotion;
	public CoolEmotionLayout slotFourEmotion;
	public View slotThreeDivider;
	public View slotFourDivider;
	public SplitTextView summaryText;
	public ImageView summaryIcon;
	public TextView summaryLabel;
	public ImageView summaryBadge;
	public View footerDivider;
	public View footerBar;
	public TextView timestampText;
	public ImageView deleteIcon;
	public ImageView moreMenuIcon;
	public SplitLinearLayout topBarLayout;
	public ImageView headerIcon;
	public SplitLinearLayout imageLayout;
	public FlipImageLayout imageFlip;
	public TextView fallbackText;
	public SplitLinearLayout toolbarLayout;
	public SplitLinearLayout toolbarStrip;
	public TextView toolbarText;
	public AutoAttachRecyclingImageView toolbarImage;
	public LinearLayout hintLayout;
	public SplitLinearLayout hintRow;
	public LinearLayout tagLayout;
	public SplitLinearLayout contentLayout;
	public LinearLayout contentRow;
	public SplitRelativeLayout headerLayout;
	private SplitLinearLayout toolbarRow;
	private SplitLinearLayout avatarLayout;
	private NewsFeedAssembler assembler;
	private NewsFeedSkinManager skinManager = NewsFeedSkinManager.getInstance();
	
	 public NewsfeedHolder(View itemRoot) {
	    super();
	    this.subject = null;
	    this.itemView = itemRoot;
	    // Each lookup casts to the type the layout is expected to hold. A missing id yields null,
	    // which the cast passes through. attachLayout, topBarLayout, moreMenuIcon and the split
	    // layouts used later are dereferenced, so those ids must exist in the layout or
	    // construction throws.
	    this.photoView = (AutoAttachRecyclingImageView)this.itemView.findViewById(R.id.image_view_head);
	    this.titleView = (TextView)this.itemView.findViewById(R.id.text_view_action);
	    this.nameView = (TextView)this.itemView.findViewById(R.id.text_view_user_name);
	    this.timeView = (TextView)this.itemView.findViewById(R.id.text_view_owner_name);
	    this.commentText = (TextView)this.itemView.findViewById(R.id.text_view_title);
	    this.emotionLayout = (CoolEmotionLayout)this.itemView.findViewById(R.id.status_coolemotion);
	    this.contentText = (TextView)this.itemView.findViewById(R.id.text_view_share_reason);
	    this.attachLayout = (LinearLayout)this.itemView.findViewById(R.id.share_group_layout);
	    // The group views are searched only inside attachLayout, not the whole row. An id that
	    // also appears elsewhere in the row resolves to the copy inside the group box.
	    this.attachPhoto = (AutoAttachRecyclingImageView)this.attachLayout.findViewById(R.id.group_head);
	    this.attachTitle = (TextView)this.attachLayout.findViewById(R.id.group_name);
	    this.attachSubtitle = (TextView)this.attachLayout.findViewById(R.id.group_member);
	    this.attachCount = (TextView)this.attachLayout.findViewById(R.id.group_summary);
	    this.attachIcon = (ImageView)this.attachLayout.findViewById(R.id.group_new_icon);
	    this.attachFooter = (LinearLayout)this.attachLayout.findViewById(R.id.group_memeber_layout);
	    this.bodyLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.layout_share_part);
	    this.badgeIcon = (ImageView)this.itemView.findViewById(R.id.origin_icon);
	    this.photoGrid = (SplitLinearLayout)this.itemView.findViewById(R.id.voice_status_layout);
	    this.photoDivider = this.itemView.findViewById(R.id.voice_status_controller);
	    this.rowDivider = this.itemView.findViewById(R.id.voice_pic_status_controller_below);
	    this.bottomDivider = this.itemView.findViewById(R.id.voice_pic_status_controller_above);
	    this.shareLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.layout_thumbnail);
	    this.flipImage = (FlipImageLayout)this.itemView.findViewById(R.id.feed_image);
	    this.leftText = (SplitTextView)this.itemView.findViewById(R.id.text_view_description);
	    this.rightText = (SplitTextView)this.itemView.findViewById(R.id.text_view_thumbnail_next_description);
	    this.dateText = (TextView)this.itemView.findViewById(R.id.text_view_location);
	    this.likeText = (TextView)this.itemView.findViewById(R.id.text_view_location_main);
	    this.countText = (TextView)this.itemView.findViewById(R.id.text_view_time);
	    this.actionLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.feed_interaction_buttons);
	    this.extraLayout = (LinearLayout)this.itemView.findViewById(R.id.join_group);
	    this.extraText = (TextView)this.itemView.findViewById(R.id.join_group_textview);
	    this.quoteLayout = (LinearLayout)this.itemView.findViewById(R.id.feed_like);
	    this.quoteIcon = (ImageView)this.itemView.findViewById(R.id.feed_like_icon);
	    this.quoteContainer = (LinearLayout)this.itemView.findViewById(R.id.feed_comment);
	    this.itemView.findViewById(R.id.feed_comment_icon);
	    this.quoteText = (TextView)this.itemView.findViewById(R.id.feed_comment_text);
	    this.repostLayout = (LinearLayout)this.itemView.findViewById(R.id.feed_share);
	    this.itemView.findViewById(R.id.feed_share_icon);
	    this.repostText = (TextView)this.itemView.findViewById(R.id.feed_share_text);
	    this.tailLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.layout_comment);
	    this.tailContainer = (LinearLayout)this.itemView.findViewById(R.id.layout_comment_content);
	    this.replyLayout = (LinearLayout)this.itemView.findViewById(R.id.layout_comment_icon_and_count);
	    this.replyCount = (TextView)this.itemView.findViewById(R.id.like_count);
	    this.replyName = (TextView)this.itemView.findViewById(R.id.comment_count);
	    this.slotOneLayout = (LinearLayout)this.itemView.findViewById(R.id.layout_comment_content_1);
	    this.slotTwoLayout = (LinearLayout)this.itemView.findViewById(R.id.layout_reply_comment_content_1);
	    this.slotThreeLayout = (LinearLayout)this.itemView.findViewById(R.id.layout_comment_content_2);
	    this.slotFourLayout = (LinearLayout)this.itemView.findViewById(R.id.layout_reply_comment_content_2);
	    this.slotOneText = (TextView)this.itemView.findViewById(R.id.text_view_comment_content_1);
	    this.slotTwoText = (TextView)this.itemView.findViewById(R.id.text_view_reply_comment_content_1);
	    this.slotOneEmotion = (CoolEmotionLayout)this.itemView.findViewById(R.id.layout_coolemotion_comment_1);
	    this.slotTwoEmotion = (CoolEmotionLayout)this.itemView.findViewById(R.id.layout_coolemotion_reply_comment_1);
	    this.slotOneDivider = this.itemView.findViewById(R.id.voice_comment_1);
	    this.slotTwoDivider = this.itemView.findViewById(R.id.voice_reply_comment_1);
	    this.slotThreeText = (TextView)this.itemView.findViewById(R.id.text_view_comment_content_2);
	    this.slotFourText = (TextView)this.itemView.findViewById(R.id.text_view_reply_comment_content_2);
	    this.slotThreeEmotion = (CoolEmotionLayout)this.itemView.findViewById(R.id.layout_coolemotion_comment_2);
	    this.slotFourEmotion = (CoolEmotionLayout)this.itemView.findViewById(R.id.layout_coolemotion_reply_comment_2);
	    this.slotThreeDivider = this.itemView.findViewById(R.id.voice_comment_2);
	    this.slotFourDivider = this.itemView.findViewById(R.id.voice_reply_comment_2);
	    this.summaryText = (SplitTextView)this.itemView.findViewById(R.id.news_item_nopermissontip);
	    this.summaryIcon = (ImageView)this.itemView.findViewById(R.id.news_item_lock);
	    this.summaryLabel = (TextView)this.itemView.findViewById(R.id.news_item_privcyT);
	    this.summaryBadge = (ImageView)this.itemView.findViewById(R.id.textviewlencontro);
	    deleteIcon = (ImageView)this.itemView.findViewById(R.id.sharereason_view_len_control);
	    moreMenuIcon = (ImageView)this.itemView.findViewById(R.id.image_button_action);
	    // The icon gets its drawable from the skin manager under this key during construction. It
	    // is also registered separately through addImageView in registerSkinViews.
	    moreMenuIcon.setImageDrawable(skinManager.getDrawable("key_drawable_more_menu"));
	    this.footerDivider = this.itemView.findViewById(R.id.newsfeed_interaction_button_seperator1);
	    this.footerBar = this.itemView.findViewById(R.id.newsfeed_interaction_button_seperator2);
	    this.topBarLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.page_bar);
	    // Found inside topBarLayout rather than itemView, so the icon must be a descendant of the
	    // page bar.
	    this.headerIcon = (ImageView)this.topBarLayout.findViewById(R.id.page_bar_new_icon);
	    this.headerLayout = (SplitRelativeLayout)this.itemView.findViewById(R.id.newsfeed_head_region);
	    this.imageLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.feed_like_user_head);
	    this.imageFlip = (FlipImageLayout)this.itemView.findViewById(R.id.feed_like_head_image);
	    this.toolbarLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.vc_0_0_1_newsfeed_share_line);
	    this.toolbarStrip = (SplitLinearLayout)this.itemView.findViewById(R.id.share_gray_content);
	    this.toolbarText = (TextView)this.itemView.findViewById(R.id.share_gray_text);
	    this.toolbarImage = (AutoAttachRecyclingImageView)this.itemView.findViewById(R.id.share_gray_image);
	    this.toolbarRow = (SplitLinearLayout)this.itemView.findViewById(R.id.share_reason);
	    this.avatarLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.title);
	    this.timestampText = (TextView)this.itemView.findViewById(R.id.feed_like_bar_text);
	    this.tagLayout = (LinearLayout)this.itemView.findViewById(R.id.position_layout);
	    this.contentLayout = (SplitLinearLayout)this.itemView.findViewById(R.id.position_layout_main);
	    this.itemView.findViewById(R.id.position_main);
	    this.contentRow = (LinearLayout)this.itemView.findViewById(R.id.pic_count_icon);
	    this.fallbackText = (TextView)this.itemView.findViewById(R.id.photo_icon_text);
	    this.hintLayout = (LinearLayout)this.itemView.findViewById(R.id.xiang_state);
	    this.hintRow = (SplitLinearLayout)this.itemView.findViewById(R.id.comment_icon_layout);
	    this.itemView.findViewById(R.id.comment_icon_text);
	    // The assembler receives this holder before the lists, skin registrations and function
	    // groups are set up. Anything it reads from the holder in its own constructor sees empty
	    // primaryViews and secondaryViews.
	    this.assembler = new NewsFeedAssembler(this);
	    // These four steps depend on every field above being assigned first, because each step
	    // reads the fields directly.
	    registerPrimaryViews();
	    registerSecondaryViews();
	    registerSkinViews();
	    bindClickTargets();
	 }
	 
	 /**
	  * Factory that inflates the row layout and returns a holder with the enlarged touch area
	  * already scheduled. Building the holder with the constructor alone skips
	  * installTouchDelegate.
	  */
	 public static NewsfeedHolder create(Context c)
	 {
		 // Inflating with a null parent means the layout root gets no layout params from a parent.
		 // The resulting view is detached until an adapter or list adds it.
		 View item = ((LayoutInflater)c.getSystemService("layout_inflater")).inflate(R.layout.newsfeed_item, null);
		 NewsfeedHolder holder = new NewsfeedHolder(item);
		 holder.installTouchDelegate();
		 return holder;
	 }
	 
	 private void bindEvent(NewsfeedEvent feedEvent)
	 {		 
	 }
	 
	 /**
	  * Adds 13 containers in a fixed order; the order is what callers of primaryViews see when
	  * they iterate it. summaryText sits in this list and is also added as a child of avatarLayout
	  * in bindClickTargets.
	  */
	 private void registerPrimaryViews()
	 {
		 primaryViews.add(topBarLayout);
		 primaryViews.add(headerLayout);
		 primaryViews.add(toolbarRow);
		 primaryViews.add(toolbarLayout);
		 primaryViews.add(bodyLayout);
		 primaryViews.add(avatarLayout);
		 primaryViews.add(photoGrid);
		 primaryViews.add(shareLayout);
		 primaryViews.add(rightText);
		 primaryViews.add(leftText);
		 primaryViews.add(summaryText);
		 primaryViews.add(toolbarStrip);
		 primaryViews.add(contentLayout);
	 }
	 
	 
	 /**
	  * Adds the eight containers that are shared with primaryViews, in the same relative order. A
	  * view added or removed in one list must be matched in the other to keep them aligned.
	  */
	 private void registerSecondaryViews()
	 {
		 secondaryViews.add(avatarLayout);
		 secondaryViews.add(photoGrid);
		 secondaryViews.add(shareLayout);
		 secondaryViews.add(rightText);
		 secondaryViews.add(leftText);
		 secondaryViews.add(summaryText);
		 secondaryViews.add(toolbarStrip);
		 secondaryViews.add(contentLayout);
	 }
	 
	 /**
	  * Adds 14 views as outer views. topBarLayout and contentLayout are not among them, but
	  * actionLayout, imageLayout and tailLayout are, although those three are not in primaryViews.
	  * Because the manager is a singleton, each holder created adds its own views to the same
	  * shared instance.
	  */
	 private void registerSkinViews()
	 {
		 skinManager.addOuterView(headerLayout);
		 skinManager.addOuterView(toolbarRow);
		 skinManager.addOuterView(toolbarLayout);
		 skinManager.addOuterView(bodyLayout);
		 skinManager.addOuterView(avatarLayout);
		 skinManager.addOuterView(photoGrid);
		 skinManager.addOuterView(shareLayout);
		 skinManager.addOuterView(rightText);
		 skinManager.addOuterView(leftText);
		 skinManager.addOuterView(summaryText);
		 skinManager.addOuterView(toolbarStrip);
		 skinManager.addOuterView(actionLayout);
		 skinManager.addOuterView(imageLayout);
		 skinManager.addOuterView(tailLayout);
		 // Three outer views are also added under a second category: tailLayout as a drawable
		 // view, actionLayout as a background view and imageLayout as a text view. moreMenuIcon is
		 // added only as an image view.
		 skinManager.addDrawableView(tailLayout);
		 skinManager.addBackgroundView(actionLayout);
		 skinManager.addTextView(imageLayout);
		 skinManager.addImageView(moreMenuIcon);
	 }
	 
	 /**
	  * Groups child views under the split layout that contains them by adding each child to that
	  * layout's getFunctions() collection. The groups are: header with 6 children (photo, name,
	  * tag, title, count, more-menu icon), share-reason row with 2, body with 1, title area with
	  * 6, gray share strip with 2, voice area with 1 and thumbnail area with 2.
	  */
	 private void bindClickTargets()
	 {
		 headerLayout.getFunctions().addView(photoView);
		 headerLayout.getFunctions().addView(nameView);
		 headerLayout.getFunctions().addView(tagLayout);
		 headerLayout.getFunctions().addView(titleView);
		 headerLayout.getFunctions().addView(countText);
		 headerLayout.getFunctions().addView(moreMenuIcon);
		 toolbarRow.getFunctions().addView(contentText);
		 toolbarRow.getFunctions().addView(deleteIcon);
		 this.bodyLayout.getFunctions().addView(timeView);
		 this.avatarLayout.getFunctions().addView(commentText);
		 this.avatarLayout.getFunctions().addView(emotionLayout);
		 this.avatarLayout.getFunctions().addView(attachLayout);
		 this.avatarLayout.getFunctions().addView(summaryText);
		 this.avatarLayout.getFunctions().addView(summaryIcon);
		 this.avatarLayout.getFunctions().addView(summaryBadge);
		 this.toolbarStrip.getFunctions().addView(toolbarImage);
		 this.toolbarStrip.getFunctions().addView(toolbarText);
		 this.photoGrid.getFunctions().addView(photoDivider);
		 this.shareLayout.getFunctions().addView(flipImage);
		 this.shareLayout.getFunctions().addView(bottomDivider);
	 }
	 
    
	 /**
	  * Returns the one assembler built in the constructor; it is never replaced for the life of
	  * the holder.
	  */
	 public final NewsFeedAssembler getAssembler() {
	        return this.assembler;
	    }
 
    // Widens the more-menu icon's touch area within its parent.
    public final void installTouchDelegate() {        
        // The icon must already have a parent ViewGroup, which holds after inflation in create;
        // otherwise the cast or the post call fails.
        final ViewGroup parent = (ViewGroup)this.moreMenuIcon.getParent();
        // The rectangle is read later on the UI thread through post, after the parent has had a
        // chance to lay out the icon. Read right after inflation, getHitRect would return an empty
        // rectangle at the origin.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                // getHitRect gives the icon's bounds in the parent's coordinates, which is the
                // space TouchDelegate expects.
                moreMenuIcon.getHitRect(delegateArea);
                // The area is stretched to the parent's top edge, 10 dp below the icon and 10 dp
                // to its left, and right to the screen's short side. With density 2 and hit rect
                // left 600, top 20, right 660, bottom 80 on a 720-pixel-wide screen, the area
                // becomes left 580, top 0, right 720, bottom 100.
                delegateArea.top = 0;
                delegateArea.bottom += 10 * Variables.density;
                delegateArea.left -= 10 * Variables.density;
                delegateArea.right = Variables.screenShortSide;
                // A ViewGroup holds only one TouchDelegate, so calling this again replaces the
                // earlier delegate, and any delegate set on the same parent elsewhere is replaced
                // as well. Touches inside the area are forwarded to moreMenuIcon.
                parent.setTouchDelegate(new TouchDelegate(delegateArea, moreMenuIcon));
            }
        });
    }

}
