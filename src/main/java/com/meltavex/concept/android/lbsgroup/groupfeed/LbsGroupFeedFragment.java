/*
 * Runs a group's profile screen: a cover pager with two header pages, a list that switches between
 * feed, members, album and activity tabs, and actions to join or chat, share the group as a card
 * and change the cover. The static open methods write a launch bundle that initData reads.
 * initHeader inflates the pager pages, and initContentViews builds the adapters, fills tabFacades,
 * registers five broadcast receivers and starts the profile and cover loads. ServiceProvider and
 * DBEvent calls take callback objects of the numbered inner classes, while several helpers hand
 * work to runOnUiThread2. Receivers stay paired with onPause through receiversRegistered, and each
 * reload cancels the previous DataLoadTask before starting a new one.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeApplyToGroup;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.adapter.LbsGroupActivitysAdapter;
import com.meltavex.concept.android.lbsgroup.adapter.LbsGroupActivitysAdapter$IRefreshView;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedAdapter;
import com.meltavex.concept.android.profile.BaseProfileFragmentV2;
import com.meltavex.concept.android.profile.BaseProfileFragmentV2$CoverPagerAdapter;
import com.meltavex.concept.android.profile.BaseProfileFragmentV2$HMenuItem;
import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.android.profile.CoverTool;
import com.meltavex.concept.android.profile.ProfileUpload;
import com.meltavex.concept.android.profile.ProfileUpload.OnGetCoverListener;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptProgressDialog;
import com.meltavex.concept.android.ui.RoundedImageView;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.meltavex.concept.android.R;
import android.app.Activity;

/**
 * Implements IRefreshView so that activitiesAdapter, which is given this fragment, can call
 * refresh, and OnGetCoverListener so that profileUpload reports a chosen cover through onGetCover.
 */
public class LbsGroupFeedFragment extends BaseProfileFragmentV2 implements
        LbsGroupActivitysAdapter$IRefreshView, ProfileUpload.OnGetCoverListener {
    private static int REQUEST_CODE_SELECT = 1;
    private static int REQUEST_CODE_EDIT = 2;
    
    /**
     * Broadcast action names and extra keys. onResume, initContentViews and sendRefreshBroadcast
     * spell the action strings out as literals, so renaming one here does not change what the
     * receivers listen for.
     */
    private static String deleteAlbumFeedAction = "group_delete_album_feed_action";
    private static String groupFeedDeleteAction = "group_feed_delete_action";
    private static String refreshActionTag = "LbsGroupProfileFragment_refresh_action_tag";
    private static String groupFeedUpdateAction = "group_feed_update_action";
    private static String updateFeedIdKey = "UPDATE_FEED_ID";
    private static String updateFeedCommentContentKey = "UPDATE_FEED_COMMENT_CONTENT";
    private static String updateFeedTimeKey = "UPDATE_FEED_TIME";
    private static String updateFeedCommentCountKey = "UPDATE_FEED_COMMENT_COUNT";
    private static String groupCardDialogAction = "com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.group.card.dialog.action";
    
    protected List itemList = new ArrayList();
    protected ArrayList activityItems = new ArrayList();
    protected List memberItems = new ArrayList();
    protected int pageSize = 4;
    protected GroupInfo groupInfo = new GroupInfo();
    Session session = new Session();
    Room room = new Room();
    String pendingFeedbackText = null;
    /**
     * Chooses the delivery path in shareGroupToRoom: a broadcast to ChatContentFragment when true,
     * a DBEvent request when false.
     */
    boolean sendToChatBroadcast = false;
    private List selectedIdList = new ArrayList();
    /**
     * Load mode handed to DataLoadTask: reloadFeedData sets 4, and reloadAlbumData and
     * reloadActivityData both set 3. The starting value matches the feed mode.
     */
    int currentLoadMode = 4;
    /**
     * Header behaviour chosen in updateHeaderByMode. 1 leaves the cover clickable, 2 and 3 lock
     * the header pages but keep the chat button, and 4 shows the join or apply button and hides
     * the settings buttons. Any other value leaves the header as it is.
     */
    protected int viewMode = 3;
    /**
     * Notification setting as reported back in onActivityResult. 1 goes with notifyEnabled true
     * and 2 with false, so the two defaults agree.
     */
    protected int notifyType = 1;
    protected int visibleType = 0;
    /**
     * Join state read by updateHeaderByMode in mode 4. 0 gives the blue button with the join text,
     * 1 to 3 give the green add-group button, and any other value leaves the button's look
     * untouched.
     */
    protected int joinStatus = 1;
    boolean notifyEnabled = true;
    protected LbsGroupTab currentTab = LbsGroupTab.GROUP_FEED;
    boolean fromChat = false;
    long currentUserId = Variables.userId;
    /**
     * Replaced with a fresh instance in initData and in each of the three reload methods.
     */
    LbsGroupFeedFragment$DataLoadTask dataLoadTask = new LbsGroupFeedFragment$DataLoadTask(this);
    LbsGroupFeedFragment$ProfileCoverViewAdapter coverPagerAdapterImpl = new LbsGroupFeedFragment$ProfileCoverViewAdapter(this);
    public boolean dataLoaded = false;
    HashMap tabFacades = new HashMap();
    private List menuItems2 = new ArrayList();
    /**
     * Handed to albumAdapter in initContentViews. The GROUP_ALBUM entry in tabFacades is a
     * separate instance.
     */
    private GroupTabFacade_Album albumFacade = new GroupTabFacade_Album(this);
    /**
     * initContentViews and onResume register these five receivers together, and onPause removes
     * them together.
     */
    private BroadcastReceiver refreshReceiver = new LbsGroupFeedFragment$2(this);
    private BroadcastReceiver updateFeedReceiver = new LbsGroupFeedFragment$3(this);
    private BroadcastReceiver cardDialogReceiver = new LbsGroupFeedFragment$4(this);
    
    private BroadcastReceiver deleteFeedReceiver = new LbsGroupFeedFragment$5(this);
    
    private BroadcastReceiver deleteAlbumReceiver = new LbsGroupFeedFragment$6(this);
	protected long pendingFeedId;
	protected ArrayList pendingItems = new ArrayList();
	public EmptyErrorView emptyErrorView;
	private StatisticsEnum.ClickTypeToGroupProfile clickTypeToGroupProfile;
	StatisticsEnum.ClickTypeApplyToGroup clickTypeApplyToGroup;
	private BaseProfileFragmentV2$HMenuItem menuItemPrimary;
	private BaseProfileFragmentV2$HMenuItem menuItemThird;
	private BaseProfileFragmentV2$HMenuItem menuItemSecond;
	private BaseProfileFragmentV2$HMenuItem menuItemFourth;
	private RenrenConceptProgressDialog progressDialog2;
    private CoverTool coverTool;
    String coverToken;
    private Handler mainHandler;
    protected LinearLayout tabContainer;
    ImageView pageIconView;
    protected ProfileUpload profileUpload;
    protected CoverModel coverModel;
    protected SwingBottomInAnimationAdapter swingAnimationAdapter;
    protected NewsfeedAdapter newsfeedAdapter;
    protected LbsGroupProfileMembersAdapter membersAdapter;
    protected LbsGroupActivitysAdapter activitiesAdapter;
    protected LbsGroupAlbumAdapter albumAdapter;
    protected Room currentRoom;
    View headerView4;
    RoundedImageView groupAvatarView;
    TextView groupTitleView;
    TextView groupSubtitleView;
    View joinButtonView;
    ImageView coverArrowView;
    View secondHeaderView;
    TextView secondHeaderTitleView;
    TextView secondHeaderSubtitleView;
    ProgressBar loadingProgressBar;
    private ImageView joinStatusIcon;
    private TextView joinStatusText;
    TextView pageTitleView;
    LinearLayout indicatorLayout;
    View dividerView;
    ArrayList selectedUserList;
    /**
     * True while the five receivers are registered. initContentViews and onResume set it after
     * registering, and onPause clears it after removing them. Android throws when a receiver that
     * isn't registered is unregistered, so the flag keeps the two sides paired.
     */
    private boolean receiversRegistered = false;
    
    @Override
	public final void onResume() {
        // Only the members and album tabs get their adapter re-attached here. The feed tab keeps
        // the animated adapter set in initContentViews.
        if (this.currentTab == LbsGroupTab.GROUP_MEMBERS) {
     	  this.coverListView.setAdapter(this.membersAdapter);
     	  this.membersAdapter.notifyDataSetChanged();
        }
        else if (this.currentTab == LbsGroupTab.GROUP_ALBUM) {
     	  this.swingAnimationAdapter = new SwingBottomInAnimationAdapter(this.albumAdapter);
     	  this.swingAnimationAdapter.setAbsListView(this.coverListView);
     	  this.coverListView.setAdapter(this.swingAnimationAdapter);
        }
        // Registration needs the activity. After onPause has cleared the flag, this puts all five
        // receivers back.
        if (!this.receiversRegistered && this.activity != null) {
           this.activity.registerReceiver(this.refreshReceiver, new IntentFilter("LbsGroupProfileFragment_refresh_action_tag"));
           this.activity.registerReceiver(this.deleteFeedReceiver, new IntentFilter("group_feed_delete_action"));
           this.activity.registerReceiver(this.updateFeedReceiver, new IntentFilter("group_feed_update_action"));
           this.activity.registerReceiver(this.cardDialogReceiver, new IntentFilter("com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.group.card.dialog.action"));
           this.activity.registerReceiver(this.deleteAlbumReceiver, new IntentFilter("group_delete_album_feed_action"));
           this.receiversRegistered = true;
        }
        super.onResume();
	}
	
    @Override
	protected final void initData() {
       this.showBottomBar = true;
       this.dataLoadTask = new LbsGroupFeedFragment$DataLoadTask(this);
       // profileUpload reports a chosen cover back through onGetCover, and onActivityResult
       // forwards request 404 to it.
       this.profileUpload = new ProfileUpload(this.activity);
       this.profileUpload.setOnGetCoverListener(this);
       Bundle args = this.arguments;
       if (args != null) {
          this.fromChat = args.getBoolean("fromChat", false);
          // A missing group_id reads as 0, and that value then goes into every load and upload
          // call.
          this.groupInfo.groupId = args.getLong("group_id");
          this.currentRoom = ((Room)args.getSerializable("mCurrentRoom"));
          String showTab = args.getString("show_tab");
          LbsGroupTab defaultTab = LbsGroupTab.GROUP_FEED;
          // An absent or empty show_tab falls back to GROUP_FEED. A name that is not an
          // LbsGroupTab constant makes valueOf throw IllegalArgumentException.
          this.currentTab = LbsGroupTab.valueOf((!TextUtils.isEmpty(showTab) ? showTab : defaultTab.name()));
          if (!TextUtils.isEmpty(args.getString("click_type0"))) {
        	 StatisticsEnum.ClickTypeToGroupProfile.valueOf(args.getString("click_type0"));
          }
          if (!TextUtils.isEmpty(args.getString("click_type1"))) {
        	  // Sets the tracking name that applyToGroup sends. When it stays null, applyToGroup
        	  // uses the homepage name. valueOf throws on an unknown name.
        	  this.clickTypeApplyToGroup = StatisticsEnum.ClickTypeApplyToGroup.valueOf(args.getString("click_type1"));
          }
          // Launches that carry no room, including every openGroupTabPrivate launch, get a DBEvent
          // request with LbsGroupFeedFragment$7 as its callback.
          if (this.currentRoom == null) {
        	  DBEvent.sendRequest(new LbsGroupFeedFragment$7(this));
          }
       }
    }
    
	@Override
    public final void initHeader() {
       // initContentViews and updateHeaderByMode use headerView4, secondHeaderView and
       // joinButtonView without null checks, so they rely on this method having run first.
       this.headerView4 = this.inflater5.inflate(R.layout.vc_0_0_1_lbs_group_profile_pager_first, null);
       this.secondHeaderView = this.inflater5.inflate(R.layout.vc_0_0_1_lbs_group_profile_pager_second, null);
       this.groupAvatarView = (RoundedImageView)this.headerView4.findViewById(R.id.lbsgroup_head_img);
       this.groupTitleView = (TextView)this.headerView4.findViewById(R.id.lbsgroup_name_text);
       this.groupSubtitleView = (TextView)this.headerView4.findViewById(R.id.lbsgroup_id_text);
       this.joinButtonView = this.headerView4.findViewById(R.id.lbsgroup_chat_layout);
       this.joinStatusIcon = (ImageView)this.headerView4.findViewById(R.id.lbsgroup_chat_img);
       this.joinStatusText = (TextView)this.headerView4.findViewById(R.id.lbsgroup_chat_txt);
       this.secondHeaderTitleView = (TextView)this.secondHeaderView.findViewById(R.id.lbsgroup_address_text);
       this.secondHeaderSubtitleView = (TextView)this.secondHeaderView.findViewById(R.id.lbsgroup_info_text);
       this.groupSubtitleView.setOnLongClickListener(new LbsGroupFeedFragment$8(this));
       super.initHeader();
    }
    
    final void shareToCurrentRoom() {
    	getActivity().shareToRoom(this, this.currentRoom);
    }
    
	@Override
	public final void onPause() {
		super.onPause();
		// super.onPause runs first. The receivers are then removed only if a registration is still
		// recorded.
		if (this.activity != null && this.receiversRegistered) {
		   this.receiversRegistered = false;
		   this.activity.unregisterReceiver(deleteFeedReceiver);
		   this.activity.unregisterReceiver(refreshReceiver);
		   this.activity.unregisterReceiver(updateFeedReceiver);
		   this.activity.unregisterReceiver(cardDialogReceiver);
		   this.activity.unregisterReceiver(deleteAlbumReceiver);
		}
	}
	
	/**
	 * Marks page i in the dot row: every dot is reset to black, then dot i turns white. With three
	 * dots and i = 1, dots 0 and 2 end black and dot 1 white. An i past the last dot finds no
	 * child, so all dots stay black. Each child is cast to ImageView, as buildIndicatorDots
	 * creates them.
	 */
	public final void layoutMenuBar(int i) {
		for (int j = 0; j < this.indicatorLayout.getChildCount(); j++) {
			ImageView imageView = (ImageView)this.indicatorLayout.getChildAt(j);
			imageView.setImageResource(R.drawable.profile_indicator_black);
		}
		
		ImageView selectedIndicator = (ImageView)this.indicatorLayout.getChildAt(i);
		if (selectedIndicator != null) {
   		    selectedIndicator.setImageResource(R.drawable.profile_indicator_white);
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set when request 7's result reports a changed notify or visible type. A single reload
		// then covers both changes.
		boolean refreshNeeded = false;
		switch (requestCode) {
		    case 7:
		    	if (resultCode == Activity.RESULT_OK && data != null) {
		    		// finishMeAndParent closes this screen as well. A screen opened from chat asks
		    		// the chat fragment to finish through its broadcast, and otherwise the
		    		// activity goes back. Handling still continues with the two types below.
		    		if (data.getBooleanExtra("finishMeAndParent", false)) {
		    			if (this.fromChat) {
		    			   this.activity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
		    			} else {
		    			   this.activity.goBack();
		    			}
		    		}
		    
		    		// A missing extra defaults to the current value, so it counts as no change.
		    		// Example: notifyType 1 and current_notify_type 2 set notifyType and
		    		// groupInfo.notifyType to 2, turn notifyEnabled off and reload the feed.
		    		int currentNotifyType = data.getIntExtra("current_notify_type", this.notifyType);
		    		int currentVisibleType = data.getIntExtra("current_visible_type", this.visibleType);
		    		if (currentNotifyType != this.notifyType) {
		    			this.notifyType = currentNotifyType;
		    			this.groupInfo.notifyType = currentNotifyType;
		    			refreshNeeded = true;
		    			// Every branch requests a reload. Only 1 and 2 touch notifyEnabled, so 0
		    			// or any other value keeps the previous setting.
		    			if (currentNotifyType == 0) {
		    			   refreshNeeded = true;
		    			} else if (currentNotifyType == 1) {
		    			   this.notifyEnabled = true;
		    			   refreshNeeded = true;
		    			} else if (currentNotifyType == 2) {
		    			   this.notifyEnabled = false;
		    			   refreshNeeded = true;
		    			} else {
		    			   refreshNeeded = true;
		    			}
		    		}
		    
		    		if (currentVisibleType != this.visibleType) {
		    			this.visibleType = currentVisibleType;
		    			this.groupInfo.visibleState = currentVisibleType;
		    			refreshNeeded = true;
		    		}
		    
		    		if (refreshNeeded) {
		    			this.reloadFeedData();
		    		}
		    	}
		    	break;
		    case 404:
		    	// Results for 404 go to profileUpload, which reports a cover back through
		    	// onGetCover. initData creates the helper before any result can arrive here.
		    	if (this.profileUpload != null) {
		    		this.profileUpload.onActivityResult(requestCode, resultCode, data);
		    	}
		    	break;
		    default:
			    break;
		}
		
		// The base fragment sees every result, including 7 and 404, after the handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final boolean shouldShowPublisher() {
	    return false;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	
	/**
	 * Parses the bundle the same way initData does, including the room lookup, but without
	 * creating the task or profileUpload. When a key is added, keep the two in step.
	 */
	private void readArguments() {
		Bundle args = this.arguments;
	    if (args != null) {
		   this.fromChat = args.getBoolean("fromChat", false);
	       this.groupInfo.groupId = args.getLong("group_id");
	       this.currentRoom = ((Room)args.getSerializable("mCurrentRoom"));
	       String showTab = args.getString("show_tab");
	       LbsGroupTab defaultTab = LbsGroupTab.GROUP_FEED;
	       this.currentTab = LbsGroupTab.valueOf((!TextUtils.isEmpty(showTab) ? showTab : defaultTab.name()));
	       if (!TextUtils.isEmpty(args.getString("click_type0"))) {
	    	   StatisticsEnum.ClickTypeToGroupProfile.valueOf(args.getString("click_type0"));
	       }
	       if (!TextUtils.isEmpty(args.getString("click_type1"))) {
	    	   this.clickTypeApplyToGroup = StatisticsEnum.ClickTypeApplyToGroup.valueOf(args.getString("click_type1"));
	       }
	       if (this.currentRoom == null) {
	    	   DBEvent.sendRequest(new LbsGroupFeedFragment$7(this));
	       }
	    }
	}

	@Override
	protected final void initContentViews() {
        attachFlipperView(this.contentView8);
        this.getAvatarView().setOnClickListener(this.titleClickListener);
        this.getBackButton().setOnClickListener(this.titleClickListener);
        this.getCoverImageView().setImageResource(R.drawable.common_btn_setting);
        this.getForwardButton().setImageResource(R.drawable.common_btn_setting);
        this.getCoverImageView().setOnClickListener(this.arrowClickListener);
        this.getForwardButton().setOnClickListener(this.arrowClickListener);
        // progressDialog2 exists only from here on, so showProgress and hideProgress do nothing
        // before this method runs.
        this.progressDialog2 = new RenrenConceptProgressDialog(this.activity);
        this.loadingProgressBar = (ProgressBar)this.headerView.findViewById(R.id.profile_loading);
        this.tipView.setText(RenrenApplication.getApplication().getString(R.string.v6_0_freshman_profile_title_text));
        this.tabContainer = (LinearLayout)this.headerView.findViewById(R.id.lbsgroup_operation_layout);
        this.pageIconView = (ImageView)this.headerView.findViewById(R.id.lbsgroup_operation_img);
        this.pageTitleView = (TextView)this.headerView.findViewById(R.id.lbsgroup_operation_txt);
        this.coverArrowView = (ImageView)this.headerView.findViewById(R.id.lbsgroup_qrcode_img);
        this.indicatorLayout = (LinearLayout)this.headerView.findViewById(R.id.lbs_profile_switch_point_layout);
        this.dividerView = this.headerView.findViewById(R.id.coverfacade);
        this.dividerView.setBackgroundResource(R.color.group_feed_divider);
        this.coverPager.setOnPageChangeListener(new LbsGroupFeedFragment$15(this));
        // All four adapters are built up front. activitiesAdapter and albumAdapter receive
        // whatever currentRoom initData left, which is null when the bundle carried no room.
        this.newsfeedAdapter = new NewsfeedAdapter(this.activity, this.coverListView, this);
        this.activitiesAdapter = new LbsGroupActivitysAdapter(this.activity, this.currentRoom, this.activityItems, this);
        this.membersAdapter = new LbsGroupProfileMembersAdapter(this.activity);
        this.albumAdapter = new LbsGroupAlbumAdapter(this.activity, this.currentRoom, this.albumFacade);
        // The feed adapter is wrapped in the animation adapter, which has the list view set before
        // it is attached.
        this.swingAnimationAdapter = new SwingBottomInAnimationAdapter(this.newsfeedAdapter);
        this.swingAnimationAdapter.setAbsListView(this.coverListView);
        if (this.currentTab == LbsGroupTab.GROUP_FEED) {
	       this.coverListView.setAdapter(this.swingAnimationAdapter);
        }
        // Every tab gets a facade here. refresh and onLoadMore cast the map lookup directly,
        // so they rely on this having run.
        this.tabFacades.put(LbsGroupTab.GROUP_FEED, new GroupTabFacade_Feed(this));
        this.tabFacades.put(LbsGroupTab.GROUP_MEMBERS, new GroupTabFacade_Member(this));
        this.tabFacades.put(LbsGroupTab.GROUP_ALBUM, new GroupTabFacade_Album(this));
        this.tabFacades.put(LbsGroupTab.GROUP_ACTIVITY, new GroupTabFacade_Activity(this));
        this.emptyErrorView = new EmptyErrorView(this.activity, this.contentView8, this.coverListView);
        this.coverView.setOnClickListener(this.headerClickListener);
        this.headerView4.setOnClickListener(this.headerClickListener);
        this.secondHeaderView.setOnClickListener(this.headerClickListener);
        this.rightButton.setOnClickListener(new LbsGroupFeedFragment$16(this));
        this.leftButton.setOnClickListener(new LbsGroupFeedFragment$17(this));
        this.tabContainer.setOnClickListener(new LbsGroupFeedFragment$18(this));
        // Same five registrations as in onResume. The flag set below makes onResume skip them
        // while they are still registered.
        this.activity.registerReceiver(this.refreshReceiver, new IntentFilter("LbsGroupProfileFragment_refresh_action_tag"));
        this.activity.registerReceiver(this.deleteFeedReceiver, new IntentFilter("group_feed_delete_action"));
        this.activity.registerReceiver(this.updateFeedReceiver, new IntentFilter("group_feed_update_action"));
        this.activity.registerReceiver(this.cardDialogReceiver, new IntentFilter("com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.group.card.dialog.action"));
        this.activity.registerReceiver(this.deleteAlbumReceiver, new IntentFilter("group_delete_album_feed_action"));
        this.receiversRegistered = true;
        // A foreground load shows the loading state, then resetState asks for the group cover.
        this.fetchGroupFeed(false);
        this.resetState();
	}

	/**
	 * Builds one dot per cover page and marks the first one white. A count of 0 or 1 returns at
	 * once and leaves the layout and its visibility as they were. Old dots are removed before new
	 * ones are added, so a repeat call with 3 yields 3 dots, not 6.
	 */
	public final void buildIndicatorDots(LinearLayout layout, int count) {
		if (count == 0 || count == 1) {
			return;
	    }
		
		if (layout.getChildCount() != 0) {
		    layout.removeAllViews();
		}
		
		for (int i = 0; i < count; i++) {
		     ImageView dotView = new ImageView(this.activity);
		     dotView.setImageResource(R.drawable.profile_indicator_black);
		     LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		     // The 6 dp gap is converted to pixels by screen density: at density 2.0 the right
		     // margin is 12 px.
		     layoutParams.rightMargin = ((int)(Variables.density * 6.0F));
		     dotView.setLayoutParams(layoutParams);
		     layout.addView(dotView);
		}
	    
		ImageView first = (ImageView)layout.getChildAt(0);
		first.setImageResource(R.drawable.profile_indicator_white);	
		this.indicatorLayout.setVisibility(View.VISIBLE);
	}
    
	@Override
	protected final List getMenuItems() {
	   // The four items are added in the order primary, fourth, third, second. By their resource
	   // names the returned list therefore runs feed, members, album, activity, not field-name
	   // order.
	   menuItemPrimary = new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, 
			R.drawable.profile_tab_groupfeed, R.string.ChatContentFragment_publisher_groupfeed_item, new LbsGroupFeedFragment$19(this), true);
	   menuItemSecond = new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, 
			R.drawable.profile_tab_groupactivity, R.string.ChatContentFragment_publisher_lbsgroup_activity_item, new LbsGroupFeedFragment$20(this), true);
	   menuItemThird = new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, 
			R.drawable.profile_tab_groupalbum, R.string.ChatContentFragment_publisher_lbsgroup_album_item, new LbsGroupFeedFragment$21(this), true);
	   menuItemFourth = new BaseProfileFragmentV2$HMenuItem(this, this.inflater5, 
			R.drawable.profile_haoyou, R.string.lbsgroup_groupprofile_groupmember, new LbsGroupFeedFragment$22(this), true);
	   this.menuItems2.add(menuItemPrimary);
	   this.menuItems2.add(menuItemFourth);
	   this.menuItems2.add(menuItemThird);
	   this.menuItems2.add(menuItemSecond);
	   return this.menuItems2;
	}

	/**
	 * Unboxes selectedIdList into a long array, and a null or empty list gives a zero-length
	 * array. [5L, 9L] yields {5, 9}. Each element must be a non-null Long, or the cast or unboxing
	 * throws.
	 */
	private long[] toSelectedIdArray() {
	    long[] ids;
	    if (this.selectedIdList == null || this.selectedIdList.size() <= 0) {
	       ids = new long[0];
	       return ids;
        } else {
           ids = new long[this.selectedIdList.size()];
  	       for (int i = 0; i < this.selectedIdList.size(); i++) {
    	       ids[i] = (Long)this.selectedIdList.get(i);
           }
	    } 
	    return ids;
	}
	
	/**
	 * fetchGroupFeed calls this with true only for a foreground load. The work itself is done by
	 * LbsGroupFeedFragment$36 through runOnUiThread2.
	 */
	protected final void setLoadingState(boolean loading) {
		this.runOnUiThread2(new LbsGroupFeedFragment$36(this, loading));
	}
	
	/**
	 * Starts a new feed load in mode 4. The running task is cancelled before a new instance is
	 * made, so at most one started task stays uncancelled. onActivityResult calls this after a
	 * notify or visible type change.
	 */
	final void reloadFeedData() {
	   this.currentLoadMode = 4;
	   if (this.dataLoadTask != null) {
	      this.dataLoadTask.cancel(true);
	   }
	   
	   this.dataLoadTask = new LbsGroupFeedFragment$DataLoadTask(this);
	   this.dataLoadTask.execute(new Integer[] {Integer.valueOf(this.currentLoadMode)});
	}
	
	/**
	 * Same sequence as reloadFeedData, using mode 3, the value that reloadActivityData also uses.
	 */
	private void reloadAlbumData() {
	   this.currentLoadMode = 3;
	   if (this.dataLoadTask != null) {
	      this.dataLoadTask.cancel(true);
	   }
	   
	   this.dataLoadTask = new LbsGroupFeedFragment$DataLoadTask(this);
	   this.dataLoadTask.execute(new Integer[] {Integer.valueOf(this.currentLoadMode)});
	}
	
	void updateHeaderByMode() {
		switch (this.viewMode) {
		    case 1:
		    	 // Mode 1 is the only one that leaves coverView clickable, and it leaves the two
		    	 // header pages as they were.
		    	 this.groupAvatarView.setClickable(true);
		    	 this.groupAvatarView.setOnClickListener(new LbsGroupFeedFragment$30(this));
		    	 // The button text comes from the activity's resources, so this needs the fragment
		    	 // attached.
		    	 this.updateJoinButton(true, this.getActivity().getResources().getString(R.string.vc_0_0_1_lbsgroup_profile_go_to_chat));
		    	 this.joinButtonView.setOnClickListener(new LbsGroupFeedFragment$31(this));
		    	 this.coverView.setClickable(true);
		    	 break;
		    case 2:
		    case 3:
		    	 this.groupAvatarView.setClickable(true);
		    	 this.groupAvatarView.setOnClickListener(new LbsGroupFeedFragment$32(this));
		    	 this.updateJoinButton(true, this.getActivity().getResources().getString(R.string.vc_0_0_1_lbsgroup_profile_go_to_chat));
		    	 this.joinButtonView.setOnClickListener(new LbsGroupFeedFragment$33(this));
		    	 this.coverView.setClickable(false);
		    	 this.headerView4.setClickable(false);
		         this.secondHeaderView.setClickable(false);
		    	 this.joinButtonView.setClickable(true);
		    	 break;
		    case 4:
		    	 this.groupAvatarView.setClickable(true);
		    	 this.groupAvatarView.setOnClickListener(new LbsGroupFeedFragment$34(this));
		    	 this.coverView.setClickable(false);
		    	 this.headerView4.setClickable(false);
		    	 this.secondHeaderView.setClickable(false);
		    	 // Values 1, 2 and 3 take the else branch, which gives the green add-group style
		    	 // with the join-group text. 0 gets the blue chat style with the freshman join
		    	 // text. Any other value keeps the button as it was, although its click listener
		    	 // is still replaced below.
		    	 if (this.joinStatus != 1 && this.joinStatus != 2 && this.joinStatus != 3) {
		    		if (this.joinStatus == 0) {
		    		   this.updateJoinButton(true, this.getActivity().getResources().getString(R.string.v6_0_freshman_profile_join_btn_text));
		    		}
		        } else {
		    		this.updateJoinButton(false, this.getActivity().getResources().getString(R.string.v6_0_3_lbsgroup_join_group_btn));
		    	}
		    	this.joinButtonView.setOnClickListener(new LbsGroupFeedFragment$35(this));
		    	// Only mode 4 hides the settings icons. The other modes leave them as
		    	// initContentViews set them.
		    	this.getCoverImageView().setVisibility(View.GONE);
		    	this.getForwardButton().setVisibility(View.GONE);
		    	break;
		    default:
		    	break;
	    }
	}
	
	void reloadActivityData() {
		this.currentLoadMode = 3;
		if (this.dataLoadTask != null) {
		   this.dataLoadTask.cancel(true);
		}
		
		this.dataLoadTask = new LbsGroupFeedFragment$DataLoadTask(this);
        this.dataLoadTask.execute(new Integer[] {Integer.valueOf(this.currentLoadMode)});		
	}

	public final void showProgress(String msg) {
		// A dialog that is already showing keeps its old message. The new message is used only
		// when the dialog is hidden.
		if (this.progressDialog2 != null && !this.progressDialog2.isShowing()) {
		   this.progressDialog2.setMessage(msg);
		   this.progressDialog2.show();
		}
	}
	
	void postAfterLoad() {
	   this.runOnUiThread2(new LbsGroupFeedFragment$37(this));
	}
	
	void postGroupUpdate() {
	   this.runOnUiThread2(new LbsGroupFeedFragment$27(this));
	}
	
    /**
     * Before a tab puts its adapter on the list: the empty view goes, and the footer stays hidden
     * until the tab's own data shows there is more.
     */
    final void resetListState() {
        this.emptyErrorView.hide();
        this.coverListView.setHideFooter();
    }

    /**
     * The count shown on the members tab, e.g. after the room was read from the database.
     */
    final void updateMemberCount(int count) {
        this.groupInfo.memberCount = count;
        // Before initContentViews builds membersAdapter, only groupInfo is updated.
        if (this.membersAdapter != null) {
            this.membersAdapter.setTotalCount(count);
        }
    }

    /**
     * Runs the task on the UI thread once the messages already queued there are handled.
     */
    final void runWhenReady(Runnable task) {
        this.uiHandler.post(task);
    }

    public final void hideProgress() {
		// Dismisses only a dialog that is showing, so a second call, or a call before
		// showProgress, does nothing.
		if (this.progressDialog2 != null && this.progressDialog2.isShowing()) {
		    this.progressDialog2.dismiss();
		}
	}

    void applyToGroup() {
	    LbsGroupFeedFragment$38 callback = new LbsGroupFeedFragment$38(this);
	    // The tracking name comes from the click_type1 launch argument when present, otherwise
	    // from homepage. LbsGroupFeedFragment$38 receives the result.
	    if (this.clickTypeApplyToGroup != null) {
		    ServiceProvider.applyToJoinGroup(callback, groupInfo.groupId, null, 
			    this.clickTypeApplyToGroup.trackingName, false);
		} else {
	  	    ServiceProvider.applyToJoinGroup(callback, groupInfo.groupId, null,
	  		    StatisticsEnum.ClickTypeApplyToGroup.homepage.trackingName, false);
	  	}
	}
    
	/**
	 * Matches refreshReceiver's filter, so it reaches an instance only while that instance's
	 * receivers are registered.
	 */
	public static void sendRefreshBroadcast(Context context) {
		context.sendBroadcast(new Intent("LbsGroupProfileFragment_refresh_action_tag"));
	}
	
	/**
	 * Opens the feed tab as a launch not from chat, with no apply tracking type.
	 */
	public static void openGroupFeed(Context context, long groupId, StatisticsEnum.ClickTypeToGroupProfile clickType) {
		LbsGroupTab defaultTab = LbsGroupTab.GROUP_FEED;
		openGroupTab(context, groupId, false, clickType, null, defaultTab);
	}

	public static void openGroupTab(Context context, long groupId, boolean fromChat, StatisticsEnum.ClickTypeToGroupProfile clickType,
 		                            StatisticsEnum.ClickTypeApplyToGroup group, LbsGroupTab showTab) {
    	// These keys are the ones initData reads. No room is stored, and the bundle goes with the
    	// context and group id to the LbsGroupFeedFragment$1 database request.
    	Bundle bundle = new Bundle();
    	bundle.putLong("group_id", groupId);
    	bundle.putBoolean("fromChat", fromChat);
    	bundle.putString("show_tab", showTab.name());
    	if (clickType != null) {
    	   bundle.putString("click_type0", clickType.name());
    	}
    	if (group != null) {
    	   bundle.putString("click_type1", group.name());
    	}
    	DBEvent.sendRequest(new LbsGroupFeedFragment$1(context, bundle, groupId));
	}
	 
	public static void openGroupTabFromChat(Context context, long groupId, boolean fromChat,
			                                StatisticsEnum.ClickTypeToGroupProfile statis, LbsGroupTab showTab) {
		openGroupTab(context, groupId, fromChat, statis, null, showTab);
	}
	
	public static void openGroupFeedFromCard(Context context, long groupId, StatisticsEnum.ClickTypeToGroupProfile statis) {
		LbsGroupTab defaultTab = LbsGroupTab.GROUP_FEED;
		// Unlike openGroupTab, this goes straight to navigation without a database request.
		openGroupTabPrivate(context, groupId, false, statis, null, defaultTab);
	}

	private static void openGroupTabPrivate(Context context, long groupId, boolean fromChat, 
			                                StatisticsEnum.ClickTypeToGroupProfile clickType, StatisticsEnum.ClickTypeApplyToGroup statis, LbsGroupTab showTab) {
	    // fromChat is always written as false and the room as null, so initData sends its own room
	    // lookup.
	    Bundle bundle = new Bundle();
	    bundle.putLong("group_id", groupId);
	    bundle.putBoolean("fromChat", false);
	    bundle.putString("show_tab", showTab.name());
	    if (clickType != null) {
	  	   bundle.putString("click_type0", clickType.name());
	    }
	    bundle.putSerializable("mCurrentRoom", null);
	    startActivityWithBundle(context, bundle);
	}

	static void startActivityWithBundle(Context context, Bundle bundle) {
		// Only a BaseActivity can navigate. Any other Context is ignored.
		if (context instanceof BaseActivity) {
		   ((BaseActivity)context).navigateTo(LbsGroupFeedFragment.class, bundle, null);
		}
	}

	void loadTabPage(LbsGroupTab currentTab) {
		this.runOnUiThread2(new LbsGroupFeedFragment$26(this, currentTab));
	}

	/**
	 * activitiesAdapter holds this fragment as its IRefreshView, so a refresh from it re-shows the
	 * activity tab whatever currentTab is.
	 */
	@Override
	public final void refresh() {
		((GroupTabFacade)this.tabFacades.get(LbsGroupTab.GROUP_ACTIVITY)).onShow();
	}
	
	public final void openRecentSessionScreen() {
		Bundle bundle = new Bundle();
		bundle.putInt("action_type", 6);
		bundle.putInt("type", 7);
		bundle.putSerializable("group_info", this.groupInfo);
		bundle.putBoolean("is_from_chat", this.fromChat);
		// The member id list is added only when a room is known, as a copy in a new ArrayList. The
		// bundle then goes to LbsGroupFeedFragment$28 through runOnUiThread2.
		if (this.currentRoom != null) {
		   ArrayList list = new ArrayList(this.currentRoom.getContactsIdList());
		   bundle.putStringArrayList("member_id_list", list);
		}
		this.runOnUiThread2(new LbsGroupFeedFragment$28(this, bundle));
	}

	void loadRoomPage(Room room) {
		DBEvent.sendRequest(new LbsGroupFeedFragment$29(this, room));
	}
	
	/**
	 * true gives the chat icon with the blue background, applied through ThemeManager as a
	 * setBackgroundDrawable call. false gives the add-group icon with a plain green background. In
	 * both cases the text is set and the button made visible.
	 */
	private void updateJoinButton(boolean showJoinButton, String buttonText) {
		if (showJoinButton) {
	        this.joinStatusIcon.setImageResource(R.drawable.group_ic_chat);
		    ThemeManager.getInstance().applyToView(this.joinButtonView, 
				    "setBackgroundDrawable", R.drawable.common_blue_button_bg_selector, Drawable.class);
		} else {
    	    this.joinStatusIcon.setImageResource(R.drawable.group_ic_addgroup);
		    this.joinButtonView.setBackgroundResource(R.drawable.common_green_button_bg_selector);
		}
		
		this.joinStatusText.setText(buttonText);
		this.joinButtonView.setVisibility(View.VISIBLE);		
	}

	@Override
	protected final BaseProfileFragmentV2$CoverPagerAdapter createCoverAdapter() {
	    // Returns the adapter made at construction, so every call gives the base fragment the same
	    // instance.
	    return this.coverPagerAdapterImpl;
	}

	/**
	 * The cover list's footer asks the current tab for its next page.
	 */
	@Override
	public final void onLoadMore() {
		((GroupTabFacade)this.tabFacades.get(this.currentTab)).onHide();
	}

	/**
	 * A pull on the cover list reloads the group without the loading indicator.
	 */
	@Override
	public final void onRefreshStart() {
		this.fetchGroupFeed(true);
	}

	@Override
	public final void onGetCover(String token) {
		// Compresses the chosen image into the cache and keeps the result in coverToken before
		// sending message 8 to uiHandler.
		if (this.coverTool == null) {
	    	this.coverTool = new CoverTool();
		}
		
		this.coverToken = CoverTool.compressImageToCache(token, true);
		this.uiHandler.sendEmptyMessage(8);
	}
	
    /**
     * Same as onGetCover but without the uiHandler message, so nothing else is notified.
     */
    private void updateCoverToken(String imagePath) {
    	if (this.coverTool == null) {
    		this.coverTool = new CoverTool();
    	}
    	
    	this.coverToken = CoverTool.compressImageToCache(imagePath, true);
    }
    
    void uploadCover(byte[] bytes, CoverModel coverModel) {
    	LbsGroupFeedFragment$23 callback = new LbsGroupFeedFragment$23(this);
        // The group id is sent as a string along with the crop and thumbnail values from
        // coverModel. LbsGroupFeedFragment$23 receives the outcome.
        ServiceProvider.uploadCover(String.valueOf(this.groupInfo.groupId), coverModel.xScale, coverModel.yScale, 
        		                    coverModel.heightScale, coverModel.widthScale,
        		                    coverModel.thumbWidth, bytes, callback);
        return;
    }
    
    private void resetState() {
	    // Only requests the cover for groupInfo.groupId, with LbsGroupFeedFragment$24 as the
	    // callback.
	    ServiceProvider.getGroupCover(new LbsGroupFeedFragment$24(this), groupInfo.groupId, false);
	}
    
	void fetchGroupFeed(boolean isBackgroundRefresh) {
		// true, as from onRefreshStart, skips the loading state, and false, as from
		// initContentViews, shows it first. The flag is also passed to the callback, so the
		// callback can tell the two cases apart.
		if (!isBackgroundRefresh) {
			this.setLoadingState(true);
		}
		ServiceProvider.loadGroupProfile(new LbsGroupFeedFragment$25(this, isBackgroundRefresh), 
				                         this.groupInfo.groupId, 255000000L, 255000000L, null, false);
	}

	public final void captureLocations() {
		// Builds a CreateRoom request from selectedUserList and sends it, and the same list goes
		// to the callback.
		LbsGroupFeedFragment$44 callback = new LbsGroupFeedFragment$44(this, this.selectedUserList);
		new LbsGroupFeedFragment$45(this, CreateRoom.createRequest(this.selectedUserList), callback).send();
	}
	
	public final void shareGroupToRoom(GroupInfo groupInfo, Room room) {
		// Builds a business card: group name, description, group id as text and image URL in data0
		// to data3, marked as sending from the current user, with the room id as the session id.
		MessageHistory messageHistory = new MessageHistory();
		messageHistory.type = MessageType.BUSINESS_CARD;
		messageHistory.data0 = groupInfo.groupName;
		messageHistory.data1 = groupInfo.description;
		messageHistory.data2 = String.valueOf(groupInfo.groupId);
		messageHistory.data3 = groupInfo.imageUrl;
		messageHistory.data4 = "100";
		messageHistory.status = MessageStatus.SEND_ING;
		messageHistory.direction = MessageDirection.SEND_TO_SERVER;
		messageHistory.sessionId = room.roomId;
		messageHistory.source = MessageSource.GROUP;
		messageHistory.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		// With sendToChatBroadcast set, the card goes to ChatContentFragment by broadcast with
		// card type 8. Otherwise it is handed to the DBEvent request LbsGroupFeedFragment$43.
		if (this.sendToChatBroadcast) {
		   Intent intent = new Intent(ChatContentFragment.GROUP_CARD_SEND_ACTION);
		   intent.putExtra("room", room);
		   intent.putExtra("message", messageHistory);
		   intent.putExtra(GroupInfoTag.CARD_TYPE, 8);
		   RenrenApplication.getApplication().sendBroadcast(intent);
		} else {
		   DBEvent.sendRequest(new LbsGroupFeedFragment$43(this, null, messageHistory));
		}
	}
	
	/**
	 * Builds the same card as shareGroupToRoom, addressed by session.sid and carrying the
	 * session's own source. It always goes through a DBEvent request.
	 */
	public final void shareGroupToSession(GroupInfo groupInfo, Session session) {
		MessageHistory messageHistory = new MessageHistory();
		messageHistory.type = MessageType.BUSINESS_CARD;
		messageHistory.data0 = groupInfo.groupName;
		messageHistory.data1 = groupInfo.description;
		messageHistory.data2 = String.valueOf(groupInfo.groupId);
		messageHistory.data3 = groupInfo.imageUrl;
		messageHistory.data4 = "100";
		messageHistory.status = MessageStatus.SEND_ING;
		messageHistory.direction = MessageDirection.SEND_TO_SERVER;
		messageHistory.sessionId = session.sid;
		messageHistory.source = session.source;
		messageHistory.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		Room room = new Room();
		room.roomId = session.sid;
		DBEvent.sendRequest(new LbsGroupFeedFragment$42(this, null, messageHistory));
	}
	
	public final void shareGroupToContact(GroupInfo groupInfo, Contact contact) {
		// A null contact sends nothing. The card is addressed to the contact's user id as a single
		// chat and also carries the sender's name in fname.
		if (contact != null) {
		   MessageHistory messageHistory = new MessageHistory();
		   messageHistory.type = MessageType.BUSINESS_CARD;
		   messageHistory.data0 = groupInfo.groupName;
		   messageHistory.data1 = groupInfo.description;
		   messageHistory.data2 = String.valueOf(groupInfo.groupId);
		   messageHistory.data3 = groupInfo.imageUrl;
		   messageHistory.data4 = "100";
		   messageHistory.status = MessageStatus.SEND_ING;
		   messageHistory.direction = MessageDirection.SEND_TO_SERVER;
		   messageHistory.sessionId = contact.userId;
		   messageHistory.fname = Variables.userName;
		   messageHistory.source = MessageSource.SINGLE;
		   messageHistory.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		   DBEvent.sendRequest(new LbsGroupFeedFragment$46(this, null, messageHistory));
		}
	}

	/**
	 * Though declared here, these field initializers run during construction, before any lifecycle
	 * method, so initContentViews finds them set.
	 */
	private View.OnClickListener titleClickListener = new LbsGroupFeedFragment$9(this);
	  
	private View.OnClickListener arrowClickListener = new LbsGroupFeedFragment$10(this);
    
	View.OnClickListener shareClickListener = new LbsGroupFeedFragment$11(this);
	   
	View.OnClickListener inviteClickListener = new LbsGroupFeedFragment$12(this);
	   
	View.OnClickListener albumClickListener = new LbsGroupFeedFragment$13(this);
	   
	View.OnClickListener membersClickListener = new LbsGroupFeedFragment$14(this);

	// created during construction but not kept
	{
		new LbsGroupFeedFragment$39(this);
	}

	/**
	 * Receives message 8 from onGetCover and the tasks that runWhenReady posts.
	 */
	Handler uiHandler = new LbsGroupFeedFragment$40(this);
	
	/**
	 * Set on coverView and both header pages in initContentViews. updateHeaderByMode then uses
	 * setClickable to decide which of them respond.
	 */
	View.OnClickListener headerClickListener = new LbsGroupFeedFragment$41(this);
}
