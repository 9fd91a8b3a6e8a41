/*
 * Shows a public account's page: avatar, name, intro, and either a follow button or the followed
 * controls (history, recommend, unfollow). The arguments carry either just an ID, which leads to a
 * status check and then a detail fetch, or full details, which are bound at once before a fan
 * check; both paths then query the push setting. Replies arrive off the UI thread and reach the
 * views through handlers or runOnUiThread2, and those callbacks write the shared account fields
 * and isFollowed. A receiver registered in onCreate and removed in onDestroy carries recommend
 * targets, and the send methods store and send business-card messages.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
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
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.card.CardContentView;
import com.meltavex.concept.android.profile.card.CardContentView$OnGetDataBackListener;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.ServiceProvider$CommunicationProgress;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.SlipButton;
import com.meltavex.concept.net.INetResponse;

import java.util.ArrayList;

public class PublicAccountFocusFragment extends BaseFragment implements
		View.OnClickListener, CardContentView, ITitleBar {

	/**
	 * 绘制界面的handler
	 */
	static Handler mainHandler = new Handler();
	/**
	 * 只传入公共主页ID时的enterType
	 */
	private static final int ENTER_TYPE_ID = 0;
	/**
	 * 传入FriendItem时的enterType
	 */
	static final int ENTER_TYPE_FRIEND = 1;
	/**
	 * enterType在bundle中对应的key
	 */
	private static final String ENTER_TYPE_KEY = "enterType";
	/**
	 * enterFromChat在bundle中对应的key
	 */
	private static final String ENTER_FROM_CHAT_KEY = "enterFromChat";

	/**
	 * 标识enterType的本地变量
	 */
	private int enterType;
	/**
	 * 已经关注公共主页
	 */
	boolean isFollowed;
	/**
	 * 从上一个页面得到的公共主页信息
	 */
	PublicAccountInfo accountInfo;

	/**
	 * 公共主页头像的url
	 */
	String headUrl;
	/**
	 * 公共主页的ID
	 */
	long accountUid;
	/**
	 * 公共主页的名称
	 */
	String accountName;
	/**
	 * 公共主页的描述信息
	 */
	String accountIntro;
	/**
	 * 公共主页的头像
	 */
	private RecyclingImageView avatarView;
	/**
	 * 公共主页的名称控件
	 */
	private TextView nameView;
	/**
	 * 公共主页的描述控件
	 */
	private TextView introView;
	/**
	 * 二维码按钮
	 */
	private ImageView qrCodeButton;
	/**
	 * 推荐给好友
	 */
	TextView recommendButton;
	/**
	 * 推荐给好友的容器控件
	 */
	LinearLayout recommendLayout;
	/**
	 * 推送开关控件
	 */
	SlipButton notifySwitch;

	/**
	 * 正在请求的状态线程
	 */
	private ServiceProvider$CommunicationProgress requestProgress;
	/**
	 * The in-flight account-detail request: $13$1 replaces it and onHide cancels it.
	 */
	ServiceProvider$CommunicationProgress detailProgress;
	/**
	 * 未关注的布局
	 */
	LinearLayout followLayout;
	/**
	 * 关注时候的布局
	 */
	LinearLayout unfollowLayout;
	/**
	 * 不提示错误的错误码
	 */
	private final static int ERROR_CODE_IGNORED = 21701;

	TextView historyButton;
	
	private NameCardDialog nameCardDialog;
	private CardContentView$OnGetDataBackListener getDataBackListener; 

	private MessageHistory pendingHistory;
	private View loadingView;
	/**
	 * Saved in onCreate; the dialog, the receiver registration, the network check in
	 * fetchAccountState and the unregister in onDestroy all use it.
	 */
	Activity activity;
	/**
	 * 是否从聊天页面进入
	 */
	boolean enterFromChat = false;
	/**
	 * 转发对象类型
	 */
	String receiverType;
	/**
	 * Raw list set by the share receiver for the friend type; its elements are cast to Contact
	 * when sent.
	 */
	ArrayList contacts;
	/**
	 * Target room set by the share receiver for the lbsGroup and chatGroup types.
	 */
	Room room;
	// 转发
	private BroadcastReceiver shareReceiver = new PublicAccountFocusFragment$1(this);

	/**
	 * Builds an outgoing single-chat business-card history whose session is the contact's userId,
	 * then queues $15 to save and send it. A null contact sends nothing. The ID is stored as a
	 * decimal string, for example 42 becomes data2 "42".
	 */
	private void sendBusinessCard(Contact contact, long accountId,
			String headUrl, String accountIntro, String accountName) {
		if (contact == null) {
			return;
		}
		MessageHistory history = new MessageHistory();
		history.type = MessageType.BUSINESS_CARD;
		history.data0 = accountName;
		history.data1 = accountIntro;
		history.data2 = String.valueOf(accountId);
		history.data3 = headUrl;

		history.data4 = "1000";
		history.status = MessageStatus.SEND_ING;
		history.direction = MessageDirection.SEND_TO_SERVER;
		history.sessionId = contact.userId;
		history.fname = Variables.userName;
		history.source = MessageSource.SINGLE;
		// The speaker is the logged-in user, built from the values in Variables.
		history.speaker = Contact.getContact(
				String.valueOf(Variables.userId), Variables.userName,
				Variables.headUrl);
		DBEvent.sendDbRequest(new PublicAccountFocusFragment$15(this, null, history));
	}

	/**
	 * 供同包的回调类发送单聊名片
	 */
	static void sendBusinessCardFor(PublicAccountFocusFragment fragment,
			Contact contact, long accountId, String headUrl,
			String accountIntro, String accountName) {
		fragment.sendBusinessCard(contact, accountId, headUrl, accountIntro,
				accountName);
	}

	/**
	 * $7$1 uses it to put the switch back after a failed push change.
	 */
	Handler notifySwitchHandler = new PublicAccountFocusFragment$8(this);

	/**
	 * Opens the page with only an ID, so onAnimationStart loads the follow status and the details
	 * from the server.
	 */
	public static void startById(BaseActivity parent, long accountId) {
		Bundle args = new Bundle();
		args.putInt(ENTER_TYPE_KEY, ENTER_TYPE_ID);
		PublicAccountInfo accountInfo = PublicAccountInfo.create(accountId);
		args.putSerializable(PublicAccountInfo.TAG, accountInfo);
		parent.navigateTo(PublicAccountFocusFragment.class, args, null);
	}
	private static Bundle scratchBundle;
	/**
	 * Opens the page with full details taken from a friend item, which are shown at once.
	 */
	public static void startByFriend(BaseActivity parent, FriendItem friendItem) {
		Bundle args = new Bundle();
		args.putInt(ENTER_TYPE_KEY, ENTER_TYPE_FRIEND);
		PublicAccountInfo accountInfo = PublicAccountInfo.fromFriendItem(friendItem);
		args.putSerializable(PublicAccountInfo.TAG, accountInfo);
		parent.navigateTo(PublicAccountFocusFragment.class, args, null);
	}

	/**
	 * Same as startByFriend, but marks the page as entered from a chat, so the history button goes
	 * back instead of opening a new chat.
	 */
	public static void startByFriendFromChat(BaseActivity parent, FriendItem friendItem, boolean changeNotifyFlag) {
		Bundle args = new Bundle();
		args.putInt(ENTER_TYPE_KEY, ENTER_TYPE_FRIEND);
		PublicAccountInfo accountInfo = PublicAccountInfo.fromFriendItem(friendItem);
		args.putSerializable(PublicAccountInfo.TAG, accountInfo);

		args.putBoolean(ENTER_FROM_CHAT_KEY, true);

		parent.navigateTo(PublicAccountFocusFragment.class, args, null);
	}

	/**
	 * The follow handler treats arg1 1 as followed, the subscribe handler sets the switch, and the
	 * unfollow handler treats arg1 1 as no longer followed.
	 */
	Handler followStateHandler = new PublicAccountFocusFragment$9(this);
	Handler subscribeSwitchHandler = new PublicAccountFocusFragment$10(this);
	Handler unfollowStateHandler = new PublicAccountFocusFragment$11(this);

	/**
	 * Handles the status check made on the ID-only path; accountInfoResponse handles the detail
	 * fetch that follows it.
	 */
	private INetResponse followStatusResponse = new PublicAccountFocusFragment$13(this);
	INetResponse accountInfoResponse = new PublicAccountFocusFragment$14(this);
	
	/**
	 * Cancels the pending status request and the pending detail request when the page is hidden.
	 */
	@Override
	public final void onHide() {
		if (requestProgress != null) {
			requestProgress.cancel();
		}
		if(detailProgress != null){
			detailProgress.cancel();
		}
	}

	Session session;
	/**
	 * Registers the share receiver as not exported, so only broadcasts from this app reach it,
	 * then reads the arguments.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this.getActivity();
		IntentFilter filter = new IntentFilter(RECOMMEND_ACTION);
		activity.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		Bundle args = this.arguments;
		// Opened with PublicAccountArguments the two fields are already set and the bundle lacks
		// their keys.
		if (args.containsKey(ENTER_TYPE_KEY)) {
			enterType = args.getInt(ENTER_TYPE_KEY);
		}
		if (args.containsKey(PublicAccountInfo.TAG)) {
			accountInfo = (PublicAccountInfo) args
					.getSerializable(PublicAccountInfo.TAG);
		}

		// getBoolean returns false when the key is absent, so pages opened by startById or
		// startByFriend get false.
		enterFromChat = args.getBoolean(ENTER_FROM_CHAT_KEY);
	}
	/**
	 * Inflates the layout, finds the views and wires the listeners. headUrl comes from the url
	 * argument, and the page ends in the showFlipperView state.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup parent, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.qy_pa_focus_info, parent, false);
		nameView = (TextView) view.findViewById(R.id.public_name);
		introView = (TextView) view.findViewById(R.id.public_summary);
		followLayout = (LinearLayout) view.findViewById(R.id.public_follow);
		unfollowLayout = (LinearLayout) view
				.findViewById(R.id.public_unfollow);
		qrCodeButton = (ImageView) view.findViewById(R.id.qy_pa_focus_qr_code);
		avatarView = (RecyclingImageView) view
				.findViewById(R.id.pa_focus_icon);

		historyButton = (TextView) view
				.findViewById(R.id.title_header_action_right_text_info);
		historyButton.setOnClickListener(new PublicAccountFocusFragment$QueryHistoryMessage(this, (byte) 0));

		recommendLayout = (LinearLayout) view
				.findViewById(R.id.public_account_recommend);
		recommendButton = (TextView) view
				.findViewById(R.id.btn_public_account_recommend);
		recommendButton.setOnClickListener(new PublicAccountFocusFragment$RecommendToFriendsListener(this, (byte) 0));

		notifySwitch = (SlipButton) view.findViewById(R.id.message_notification_switch);

		// The switch starts on until the push-setting query reports otherwise.
		notifySwitch.setStatus(true);
		LoadOptions options = new LoadOptions();
		options.loadingResId = R.drawable.im_default_avatar_bg;
		options.failResId = R.drawable.im_default_avatar_bg;
		RecyclingImageLoader.displayImage(avatarView, headUrl, options, null);

		nameView.setText(accountName);
		introView.setText(accountIntro);
		nameCardDialog = new NameCardDialog();
		NameCardDialog dialog = nameCardDialog;
		loadHeadUrl();
		followLayout.setOnClickListener(new PublicAccountFocusFragment$btn_listener(this));
		qrCodeButton.setOnClickListener(new PublicAccountFocusFragment$2(this));

		unfollowLayout.setOnClickListener(new PublicAccountFocusFragment$3(this));

		notifySwitch.setOnChangedListener(new PublicAccountFocusFragment$4(this));
		attachFlipperView(view);
		// Must be set before the showFlipperView call below, which dereferences it.
		loadingView = view.findViewById(R.id.publicaccount_loading);
		showFlipperView();
		return view;
	}

	@Override
	public final void setActionIcon(ImageButton entryIcon) {
	}

	@Override
	public final void notifyLightAction() {
		super.notifyLightAction();
	}

	@Override
	public final void hideFlipperView() {
		super.hideFlipperView();
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final View createView() {
		return null;
	}

	
	/**
	 * Starts loading once the page animates in. It copies the ID from accountInfo, so accountInfo
	 * must not be null here. Then, depending on enterType, it either fetches status and details or
	 * binds the given details and checks fan status; the push setting is queried in every case.
	 */
	@Override
	public final void onAnimationStart(Animation transit) {
		super.onAnimationStart(transit);
		if (hasFlipperView()) {
			showFlipperView();
		}
		accountUid = accountInfo.accountId;
		// A missing enterType key leaves the field at 0, which takes the ID-only path.
		switch (enterType) {
		case ENTER_TYPE_ID:
			// 只传了id过来，要向服务器请求公共主页资料
			loadAccountInfo(accountUid);
			break;
		case ENTER_TYPE_FRIEND:
			accountName = accountInfo.name;
			headUrl = accountInfo.headUrl;
			accountIntro = accountInfo.description;
			accountUid = accountInfo.accountId;
			bindAccountViews();

			fetchAccountState(accountUid);
			break;
		default:
		}

		syncFollowState(accountUid);
	}

	@Override
	public final void loadData() {
	}


	@Override
	public void onClick(View v) {

	}
	

	@Override
	public final String getTitleText() {
		return getResources2().getString(R.string.friends_public_accounts);
	}

	@Override
	public final View.OnClickListener getPrimaryClickListener() {
		return null;
	}
	@Override
	public final View.OnClickListener getProfileClickListener() {
		return null;
	}

	/**
	 * Action string that the share receiver is registered for in onCreate.
	 */
	public static String RECOMMEND_ACTION = "com.meltavex.concept.android.chat.PublicAccountFocusFragment.recommend_to_friend_action";

	/**
	 * 把公共主页信息卡片发给一个群组
	 * 
	 * @param accountId
	 *            公共主页ID
	 * @param accountName
	 *            公共主页名称
	 * @param headUrl
	 *            公共主页头像
	 * @param accountIntro
	 *            公共主页描述
	 * @param room
	 *            群组
	 */
	protected final void sendCardToRoom(long accountId,
			final String accountName, final String headUrl,
			final String accountIntro, Room room) {
		MessageHistory history = new MessageHistory();
		history.type = MessageType.BUSINESS_CARD;
		history.data0 = accountName;
		history.data1 = accountIntro;
		history.data2 = String.valueOf(accountId);
		history.data3 = headUrl;

		history.data4 = "1000";
		history.status = MessageStatus.SEND_ING;
		history.direction = MessageDirection.SEND_TO_SERVER;
		// Room cards use roomId as the session and GROUP as the source; otherwise the history
		// matches the single-chat card.
		history.sessionId = room.roomId;
		history.fname = Variables.userName;
		history.source = MessageSource.GROUP;
		history.speaker = Contact.getContact(
				String.valueOf(Variables.userId), Variables.userName,
				Variables.headUrl);
		DBEvent.sendDbRequest(new PublicAccountFocusFragment$18(this, null, history));
	}

	/**
	 * 发送公共主页信息卡片给一个session
	 * 
	 * @param accountId
	 *            公共主页ID
	 * @param accountName
	 *            公共主页名称
	 * @param headUrl
	 *            公共主页头像
	 * @param accountIntro
	 *            公共主页描述
	 * @param session
	 *            会话
	 */
	protected final void sendCardToSession(long accountId,
			final String accountName, final String headUrl,
			final String accountIntro, Session session) {
		MessageHistory history = new MessageHistory();
		history.type = MessageType.BUSINESS_CARD;
		history.data0 = accountName;
		history.data1 = accountIntro;
		history.data2 = String.valueOf(accountId);
		history.data3 = headUrl;

		history.data4 = "1000";
		history.status = MessageStatus.SEND_ING;
		history.direction = MessageDirection.SEND_TO_SERVER;
		history.sessionId = session.sid;
		history.fname = Variables.userName;
		// The source is copied from the session instead of being fixed, so the card follows the
		// session's own kind.
		history.source = session.source;
		history.speaker = Contact.getContact(
				String.valueOf(Variables.userId), Variables.userName,
				Variables.headUrl);
		DBEvent.sendDbRequest(new PublicAccountFocusFragment$19(this, null, history));
	}

	/**
	 * Sends the requested push state to the server; $7 checks the reply and reverts the switch on
	 * failure.
	 */
	protected final void setLoadingState(final boolean wantFollow) {
		StatisticsManager.logSquare("8");
		INetResponse response = new PublicAccountFocusFragment$7(this, wantFollow);
		ServiceProvider.setPush(accountUid, wantFollow, response, false);
	}

	/**
	 * The receiver is kept while paused, so a pick made in the recent chats, which cover this page,
	 * still arrives. It is released in onDestroy.
	 */
	@Override
	public final void onPause() {
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Skipped when activity was never stored, because unregistering a receiver that was never
		// registered throws.
		if(activity!=null)
		activity.unregisterReceiver(shareReceiver);
	}

	/**
	 * Queries the push setting, and $20 feeds the result to the switch. It also runs after a
	 * successful follow.
	 */
	protected final void syncFollowState(long mAccountId) {
		StatisticsManager.logSquare("8");
		ServiceProvider.getPushMessages(mAccountId, new PublicAccountFocusFragment$20(this), false);
	}

	/**
	 * Checks fan status when the details are already known. It returns early when there is no
	 * network, and it cancels any earlier status request before replacing requestProgress.
	 */
	private void fetchAccountState(final long mAccountId) {
		if (!Methods.isNetworkAvailable(activity, true)) {
			return;
		}
		showFlipperView();

		INetResponse checkResponse = new PublicAccountFocusFragment$5(this);
		if (requestProgress != null) {
			requestProgress.cancel();
		}
		requestProgress = ServiceProvider.checkAccountFans(mAccountId,
				checkResponse);

	}

	/**
	 * Creates a room with the chosen contacts, and $16 sends the card once the room exists. The IQ
	 * node and the action are built from the same contacts list.
	 */
	protected final void createGroupAndShare() {
		CreateRoom createRoom = new PublicAccountFocusFragment$16(this, contacts);
		new PublicAccountFocusFragment$17(this, CreateRoom.createRoomNode(contacts),
				createRoom).send();
	}

	/**
	 * The follow layout is disabled so it cannot be pressed again while the request runs; $6$1
	 * re-enables it when the request finishes.
	 */
	protected final void followAccount() {
		StatisticsManager.logSquare("8");
		followLayout.setEnabled(false);
		INetResponse response = new PublicAccountFocusFragment$6(this);
		ServiceProvider.makeAccountFans(accountUid, response, false, 10103);
	}

	/**
	 * The unfollow layout is disabled until $12$1 re-enables it in onFinish.
	 */
	protected final void unfollowAccount() {
		StatisticsManager.logSquare("8");
		unfollowLayout.setEnabled(false);
		INetResponse response = new PublicAccountFocusFragment$12(this);
		ServiceProvider.deleteAccountFans(accountUid, response, false);
	}

	@Override
	public final void attachListener() {
		NameCardDialog dialog = nameCardDialog;
	}

	/**
	 * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
	 */
	private boolean isNetworkAvailable() {
		 ConnectivityManager connectivity = ( ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo info = connectivity.getActiveNetworkInfo() ;
		 return (info!= null && info.isAvailable());
	}

	/**
	 * 供同包的监听器检查网络是否可用
	 */
	static boolean checkNetwork(PublicAccountFocusFragment fragment) {
		return fragment.isNetworkAvailable();
	}

	@Override
	public final void loadViews() {
	}

	@Override
	public final int measureHeight() {
		return 0;
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
	}

	private void copyAccountInfo() {
		accountName = accountInfo.name;
		headUrl = accountInfo.headUrl;
		accountIntro = accountInfo.description;
		accountUid = accountInfo.accountId;
	}

	/**
	 * 设置关注时和为关注时的页面元素显示状态
	 */
	private void updateFollowViews(boolean isFollowed) {
		// Example: true hides followLayout and shows the history, unfollow, recommend layout and
		// recommend button; false reverses each of these five.
		if (isFollowed) {
			historyButton.setVisibility(View.VISIBLE);
			followLayout.setVisibility(View.GONE);
			unfollowLayout.setVisibility(View.VISIBLE);

			recommendLayout.setVisibility(View.VISIBLE);
			recommendButton.setVisibility(View.VISIBLE);
		} else {
			historyButton.setVisibility(View.GONE);
			followLayout.setVisibility(View.VISIBLE);
			unfollowLayout.setVisibility(View.GONE);

			recommendLayout.setVisibility(View.GONE);
			recommendButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 供同包的回调类更新关注状态的显示
	 */
	static void showFollowViews(PublicAccountFocusFragment fragment,
			boolean isFollowed) {
		fragment.updateFollowViews(isFollowed);
	}

	/**
	 * 查询关注状态，结果交给followStatusResponse处理
	 * 
	 * @param accountId
	 */
	private void loadAccountInfo(final long accountId) {
		if (requestProgress != null) {
			requestProgress.cancel();
		}

		// accountUid is set before the request, so the detail fetch that follows in $13$1 uses
		// this ID.
		this.accountUid = accountId;
		// 从远程加载
		requestProgress = ServiceProvider.checkAccountFans(accountId,
				followStatusResponse);
	}

	/**
	 * Reads the url argument; when it is absent headUrl becomes null.
	 */
	private void loadHeadUrl() {
		headUrl = arguments.getString("url");
	}

	/**
	 * 把公共主页的资料绑定到对应的View上
	 */
	final void bindAccountViews() {
		nameView.setText(accountInfo.name);
		introView.setText(accountInfo.description);

		LoadOptions options = new LoadOptions();
		options.loadingResId = R.drawable.im_default_avatar_bg;
		options.failResId = R.drawable.im_default_avatar_bg;

		RecyclingImageLoader.displayImage(avatarView, accountInfo.headUrl,
				options, null);
	}

	/**
	 * Hides the loading view that hideFlipperView shows. It needs loadingView already set.
	 */
	@Override
	public final void showFlipperView() {
		super.showFlipperView();
		loadingView.setVisibility(View.INVISIBLE);
	}
	
}
