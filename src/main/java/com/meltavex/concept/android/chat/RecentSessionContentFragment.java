/*
 * Lists recent chat sessions so the user can pick one as the target of a share, forward or
 * recommendation, and passes the choice on. onCreate reads the action type and its extras from the
 * arguments. createContentView builds the list, search box and empty view, reads sessions from the
 * database and hands them to RecentSessionContentFragment$2. onAnimationStart attaches the
 * floating-header scroll listener. Search text filters sessionList into filteredSessions. With no
 * sessions, or a tap on the empty view, setLoadingState starts ChatContactContentFragment for the
 * share action types. A finish broadcast received while resumed closes the activity.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.FriendListActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@BackTop(value = "returnTopScroll")
public class RecentSessionContentFragment extends BaseFragment {
	/**
	 * Action string the finish receiver is registered for in onResume; any such broadcast received
	 * while resumed finishes the activity.
	 */
	private static String finishSelfAction = "chatcontact_finish_self_action";
	private static int actionLabelOne = 1;
	private static int actionLabelTwo = 2;
	private static int actionLabelThree = 3;
	private static int actionLabelFour = 4;
	private static int actionLabelFive = 5;
	private static int actionLabelSix = 6;
	private static int actionLabelSeven = 7;
	private static int actionLabelEight = 8;

	private static int defaultMaxCount = 100;

	private static Handler mainHandler = new Handler();

	protected BaseActivity activity;
	protected LayoutInflater layoutInflater;
	/** 搜索无结果时的提示区域 */
	public View emptyHint;
	/**
	 * Chooses which arguments onCreate reads, the title, the row click handler and the
	 * setLoadingState hand-off. It stays 1 only when there are no arguments; a bundle without
	 * action_type gives 0 through getInt, which matches no case.
	 */
	int actionType = actionLabelOne;// 默认值设定为1
	protected TextView headerTitle;
	protected TextView shadowView;
	private ScrollView scrollView;
	private ListView listView;
	private String selectTitle;
	/**
	 * Starts at defaultMaxCount, 100, and onCreate lowers it by one for action types 1, 5, 6 and
	 * 8, for example to 99.
	 */
	private int remainingCount = defaultMaxCount;
	private String headUrl;
	private String accountName;
	private String accountIntro;
	public boolean fromChat = false;
	private byte[] accountHeadBytes;
	/**
	 * sessionList holds every listed session and filteredSessions the current search matches.
	 * isSearching tells the adapter which list to show, and highlightedNames maps a session id to
	 * its name with the match colored.
	 */
	List sessionList = new LinkedList();
	AtomicBoolean isSearching = new AtomicBoolean(false);
	List filteredSessions = new ArrayList();
	HashMap highlightedNames = new HashMap();
	GroupInfo groupInfo = new GroupInfo();
	public String sourceFilter = null;
	public long feedId = 0;
	/**
	 * Launch arguments kept for action type 7; the row handler rebuilds the shared message from
	 * them, and setLoadingState forwards them with action_type rewritten.
	 */
	Bundle pendingArguments = null;

	private long userId;
	/* 群组相关 */
	private ArrayList memberIdList;
	protected SearchEditText searchEditText;
	ListView sessionListView;
	private Long userIdValue;
	RecentSessionContentFragment$RecentSessionAdapter sessionAdapter;

	private BroadcastReceiver finishReceiver = new RecentSessionContentFragment$1(this);
	ImageLoader imageLoader;

	private long sessionTimestamp;
	private Room room;
	private Contact contact;
	private View emptyView;
	MessageHistory feedMessage;
	String accountHeadUrl;
	String accountNameText;
	long accountUid;
	String accountIntroText;
	int feedModel;
	int feedHashCode;

	/**
	 * searchKeyword is the normalized current query and lastSearchKeyword the one before it;
	 * filterSessions compares them to decide whether narrowing the previous matches is enough.
	 */
	String searchKeyword;
	String lastSearchKeyword;

	/**
	 * Starts this fragment in TerminalIAcitvity for a contact, with type 7 and action type 3;
	 * onCreate has no case for 3, so it reads no further extras.
	 */
	private static void startContactChat(Context activity, Contact contact) {
		Bundle arguments = new Bundle();
		arguments.putLong("userId", Variables.userId);
		arguments.putInt("type", actionLabelSeven);
		arguments.putInt("action_type", actionLabelThree);
		arguments.putSerializable("contact", contact);
		TerminalIAcitvity.startFragment(activity, RecentSessionContentFragment.class, arguments);
	}

	/**
	 * The same launch for a room, with action type 2, for which onCreate also reads no extras.
	 */
	private static void startRoomChat(Context activity, Room room) {
		Bundle arguments = new Bundle();
		arguments.putLong("userId", Variables.userId);
		arguments.putInt("type", actionLabelSeven);
		arguments.putInt("action_type", actionLabelTwo);
		arguments.putSerializable("room", room);
		TerminalIAcitvity.startFragment(activity, RecentSessionContentFragment.class, arguments);
	}

	/**
	 * Does nothing for a null or empty url. Otherwise, a bitmap already in the loader's cache is
	 * applied at once. On a miss, the request goes to loadWithoutView with a
	 * RecentSessionContentFragment$6 callback; if that returns false while Variables.cachedBitmap
	 * is set, that bitmap is shown.
	 */
	void loadHeadImage(ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			// The url tag must be set before the request, because the callback compares against it
			// before applying the bitmap.
			imageView.setTag(url);
			ImageLoader.HttpImageRequest imageRequest = new ImageLoader.HttpImageRequest(url, ImageLoader.enabled);
			RecentSessionContentFragment$6 tagResponse = new RecentSessionContentFragment$6(this, url, url, imageView);

			Bitmap bitmap = imageLoader.fetchBitmap(imageRequest);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if (!imageLoader.loadWithoutView(imageRequest, tagResponse)
					&& Variables.cachedBitmap != null) {
				imageView.setImageBitmap(Variables.cachedBitmap);
			}
		}
	}

	/**
	 * Mirrors onCreate's per-action reads for a saved bundle; a null bundle changes nothing.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			savedInstanceState.getLong("userId");
			actionType = savedInstanceState.getInt("action_type");
			Long.valueOf(savedInstanceState.getLong("orgin_userid"));

			switch (actionType) {
				case 1:
					remainingCount--;
					break;
				case 5:
					remainingCount--;
					sourceFilter = savedInstanceState.getString("source_filter");
					feedId = savedInstanceState.getLong("feed_id");
					feedMessage = (MessageHistory) savedInstanceState.getSerializable("feed_message");
					feedModel = savedInstanceState.getInt("model");
					feedHashCode = savedInstanceState.getInt("hash_code");
					break;
				case 6:
					remainingCount--;
					sourceFilter = savedInstanceState.getString("source_filter");
					groupInfo = (GroupInfo) savedInstanceState.getSerializable("group_info");
					fromChat = savedInstanceState.getBoolean("is_from_chat");
					memberIdList = savedInstanceState.getStringArrayList("member_id_list");
					if (memberIdList == null) {
						memberIdList = new ArrayList();
					}
					break;
				case 7:
					pendingArguments = savedInstanceState;
					break;
				case 8:
					remainingCount--;
					accountHeadUrl = savedInstanceState.getString("account_head_url");
					accountNameText = savedInstanceState.getString("account_name");
					accountUid = savedInstanceState.getLong("account_uid");
					accountIntroText = savedInstanceState.getString("account_intro");
					break;
			}
		}
	}

	/**
	 * Rebuilds filteredSessions and highlightedNames for searchKeyword with a case-sensitive
	 * substring test on each session name. When the previous keyword is non-empty and contained in
	 * the new one, for example "ab" then "abc", any new match was already an old match, so only
	 * the old matches are scanned; otherwise all of sessionList is scanned.
	 */
	void filterSessions() {
		List dataSource = new ArrayList();
		if (lastSearchKeyword != null && !lastSearchKeyword.equals("")
				&& searchKeyword.contains(lastSearchKeyword)) {
			// A copy is needed because filteredSessions is cleared just below; iterating it
			// directly would lose the old matches.
			dataSource.addAll(filteredSessions);
		} else {
			dataSource = sessionList;
		}
		filteredSessions.clear();
		for (Iterator iterator = dataSource.iterator(); iterator.hasNext();) {
			Session session = (Session) iterator.next();
			if (session.name.contains(searchKeyword)) {
				filteredSessions.add(session);
				SpannableStringBuilder SpannableString = new SpannableStringBuilder(session.name);
				// Only the first occurrence is colored: for the name "Team A" and the keyword "A",
				// the span covers index 5 to 6.
				int startIndex = SpannableString.toString().indexOf(searchKeyword);
				if (startIndex != -1) {
					SpannableString.setSpan(new ForegroundColorSpan(0x99CC6600), startIndex,
							startIndex + searchKeyword.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				highlightedNames.put(session.getId(), SpannableString);
			}
		}

		// An empty match list shows the no-result hint; any match hides it.
		if (filteredSessions.size() == 0) {
			emptyHint.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.GONE);
		}
		sessionAdapter.notifyDataSetChanged();
	}

	/**
	 * 从数据库中获取Session列表
	 */
	private void loadData() {
		// The same database step as in createContentView: a thrown or empty result leads to
		// setLoadingState(true); otherwise the list goes to RecentSessionContentFragment$2.
		List list = null;
		try {
			list = Session.getSessionList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list == null || list.size() == 0) {
			if (actionType == actionLabelSeven) {
				((TerminalIAcitvity) activity).sessionMode = 0;
				ThirdAppShare.activeCount--;
			}
			// 没有最近会话，直接跳转并关闭当前页面
			setLoadingState(true);
		} else {
			runOnUiThread2(new RecentSessionContentFragment$2(this, list));
		}
	}

	/**
	 * 点击后跳转到联系人选择页面
	 */
	private void setEmptyViewClickListener() {
		emptyView.setOnClickListener(new RecentSessionContentFragment$4(this));
	}

	private void initSearchEditText() {
		// Caps the search text at 20 characters.
		searchEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		searchEditText.addTextChangedListener(new RecentSessionContentFragment$5(this));
	}

	private void hideKeyboard() {
		if (searchEditText != null) {
			// Hides the soft keyboard for the search box's window; nothing happens before the view
			// has been created.
			Binder token = (Binder) searchEditText.getWindowToken();
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, 0);
		}
	}

	@Override
	public final View createContentView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		Methods.trace("", "--onCreateView  ChatContactContentFragment thread"
				+ Thread.currentThread().getId());
		this.layoutInflater = layoutInflater;
		View v = layoutInflater.inflate(R.layout.xn_chat_message_contact, container, false);
		View header = layoutInflater.inflate(R.layout.xn_chat_callop_header_item, null, false);

		// Share types 5 and 7 get the share-to title and all others the plain select title, which
		// getTitleText later returns.
		switch (actionType) {
			case 5:
				selectTitle = activity.getResources().getString(
						R.string.chat_session_contentfragment_title_select_a_person_share_to);
				break;
			case 7:
				selectTitle = activity.getResources().getString(
						R.string.chat_session_contentfragment_title_select_a_person_share_to);
				break;
			default:
				selectTitle = activity.getResources().getString(
						R.string.chat_session_contentfragment_title_select_a_person);
				break;
		}

		if (onShowListener != null) {
			onShowListener.onShow();
		}

		sessionListView = (ListView) v.findViewById(R.id.session_list);
		sessionListView.addHeaderView(header);
		searchEditText = (SearchEditText) v.findViewById(R.id.search_edittext);
		emptyHint = v.findViewById(R.id.empty_hint);
		headerTitle = (TextView) v.findViewById(R.id.session_all_friend);
		shadowView = (TextView) v.findViewById(R.id.fixed_header);
		// The fixed header copy starts hidden; the scroll listener set in onAnimationStart shows
		// it once the real header leaves the top.
		shadowView.setVisibility(View.GONE);
		emptyView = v.findViewById(R.id.empty_view);
		sessionAdapter = new RecentSessionContentFragment$RecentSessionAdapter(this);
		sessionListView.setAdapter(sessionAdapter);

		// Sessions are read synchronously here; an exception is printed and then handled like an
		// empty list.
		List list = null;
		try {
			list = Session.getSessionList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With nothing to choose from, setLoadingState(true) starts the matching contact chooser
		// for the share types and finishes this activity.
		if (list == null || list.size() == 0) {
			// Type 7 casts the host to TerminalIAcitvity, so it must run there; the host's
			// sessionMode is reset and ThirdAppShare.activeCount lowered before leaving.
			if (actionType == actionLabelSeven) {
				((TerminalIAcitvity) activity).sessionMode = 0;
				ThirdAppShare.activeCount--;
			}
			// 没有最近会话，直接跳转并关闭当前页面
			setLoadingState(true);
		} else {
			// RecentSessionContentFragment$2 filters and shows the list, and it can still call
			// setLoadingState(true) if every session is filtered out.
			runOnUiThread2(new RecentSessionContentFragment$2(this, list));
		}

		// Both calls need the views found above, so they run after them.
		setEmptyViewClickListener();
		initSearchEditText();
		return v;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so finish broadcasts reach the receiver only
		// while the screen is resumed.
		activity.unregisterReceiver(finishReceiver);
		if (hasFlipperView()) {
			hideFlipperView();
		}
	}

	@Override
	public final void onArgumentsChanged(int type, Bundle arguments) {
	}

	@Override
	public final String getTitleText() {
		return selectTitle;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = this.arguments;// 获取启动intent的参数信息
		if (arguments != null) {
			arguments.getLong("userId");
			actionType = arguments.getInt("action_type");
			Long.valueOf(arguments.getLong("orgin_userid"));

			// Types 5, 6 and 8 copy their extras into fields that the row handlers and
			// setLoadingState later send on, type 7 keeps the whole bundle, and types 1, 5, 6 and
			// 8 each lower remainingCount by one.
			switch (actionType) {
				case 1:
					remainingCount--;
					break;
				case 5:
					remainingCount--;
					sourceFilter = arguments.getString("source_filter");
					feedId = arguments.getLong("feed_id");
					feedMessage = (MessageHistory) arguments.getSerializable("feed_message");
					feedModel = arguments.getInt("model");
					feedHashCode = arguments.getInt("hash_code");
					break;
				case 6:
					remainingCount--;
					sourceFilter = arguments.getString("source_filter");
					groupInfo = (GroupInfo) arguments.getSerializable("group_info");
					fromChat = arguments.getBoolean("is_from_chat");
					memberIdList = arguments.getStringArrayList("member_id_list");
					// An empty list replaces a missing member list, so setLoadingState never
					// forwards null for type 6.
					if (memberIdList == null) {
						memberIdList = new ArrayList();
					}
					break;
				case 7:
					pendingArguments = arguments;
					break;
				case 8:
					remainingCount--;
					accountHeadUrl = arguments.getString("account_head_url");
					accountNameText = arguments.getString("account_name");
					accountUid = arguments.getLong("account_uid");
					accountIntroText = arguments.getString("account_intro");
					break;
			}
		}

		// Loader that loadHeadImage uses for session heads.
		imageLoader = ImageLoaderManager.getInstanceForContext(1, getActivity());
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The listener reads headerTitle's height once, when it is constructed here.
		sessionListView.setOnScrollListener(new RecentSessionContentFragment$3(this));
	}

	public final void onSearchChanged() {
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		hideKeyboard();
	}

	/**
	 * 与外界和RecentSessionContentFragment的调用交互
	 * 
	 * @param isQuit
	 */
	protected final void setLoadingState(boolean isQuit) {
		// Hands the choice off to ChatContactContentFragment with extras for the current action
		// type: type 5 only when a feed message is present, types 6 and 8 through
		// FriendListActivity, and type 7 by reusing pendingArguments. Types 7 and 8 are forwarded
		// with their action_type swapped, 8 sent as 7 and 7 as 8. Other types start nothing, and
		// isQuit then finishes this activity.
		Bundle arguments = new Bundle();
		if (actionType == actionLabelFive && feedMessage != null) {
			arguments.putInt("action_type", actionLabelFive);
			arguments.putLong("userId", 0l);
			arguments.putString("source_filter", sourceFilter);
			arguments.putLong("feed_id", feedId);
			arguments.putInt("type", 7);
			arguments.putSerializable("feed_message", feedMessage);
			arguments.putInt("model", feedModel);
			arguments.putInt("hash_code", feedHashCode);
			TerminalIAcitvity.startFragment(VarComponent.getActivity(),
					ChatContactContentFragment.class, arguments);
		}
		if (actionType == actionLabelSix) {
			arguments.putInt("action_type", actionLabelSix);
			arguments.putInt("type", 7);
			arguments.putSerializable("group_info", groupInfo);
			arguments.putBoolean("is_from_chat", fromChat);
			arguments.putStringArrayList("member_id_list", memberIdList);
			FriendListActivity.startFragment(VarComponent.getActivity(),
					ChatContactContentFragment.class, arguments);
		}

		if (actionType == actionLabelEight) {
			arguments.putInt("action_type", actionLabelSeven);
			arguments.putString("account_head_url", accountHeadUrl);
			arguments.putString("account_name", accountNameText);
			arguments.putLong("account_uid", accountUid);
			arguments.putString("account_intro", accountIntroText);
			FriendListActivity.startFragment(VarComponent.getActivity(),
					ChatContactContentFragment.class, arguments);
		}

		if (actionType == actionLabelSeven) {
			// pendingArguments is the launch bundle itself, so these puts change it in place
			// before it is forwarded.
			pendingArguments.putInt("action_type", actionLabelEight);
			pendingArguments.putInt("type", 7);
			TerminalIAcitvity.startFragment(VarComponent.getActivity(),
					ChatContactContentFragment.class, pendingArguments);
		}
		if (isQuit) {
			activity.finish();
		}
	}

	@Override
	public final void buildState() {
		// sessionList is refilled only by RecentSessionContentFragment$2, which also clears it
		// first.
		sessionList.clear();
	}

	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter finishFilter = new IntentFilter(finishSelfAction);
		activity.registerReceiver(finishReceiver, finishFilter);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Hides the keyboard whenever the screen stops, as onLowMemory also does.
		hideKeyboard();
	}
}
