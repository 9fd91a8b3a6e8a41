/*
 * Fragment shown after registration that lists recommended friends. createContentView2 reads the
 * where, isChecked and userState arguments, inflates the layout and wires the list; onViewCreated
 * then loads contact friends for where 1 or birthday-based friends for where 3. On the contact
 * path, replies reach $1$1, which appends each page to friendList and hands the whole list to the
 * adapter; onLoadMore fetches further pages only in phone mode. A full-screen popup collects name,
 * gender, birthday and region, and loginWithPassword validates credentials before registering by
 * phone. onDestroy releases the views, the list and the finish receiver.
 */
package com.meltavex.concept.android.loginfree;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.contact.Contact;
import com.meltavex.concept.android.contact.ContactManager;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.renren_account_manager.sdk.RenrenAccountManager;
import com.meltavex.concept.utils.Md5;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 注册结束的好友推荐页面
 */
@BackTop(value = "returnTop")
public class RecommendFriendsFragment extends BaseSecondFragment implements OnPullDownListener {
	private static int MODE_PHONE_REGISTER = 1;
	private static int MODE_LOGIN_FREE = 2;
	/**
	 * Values of where compared in initListViews and onLoadMore; onViewCreated uses the literals 1
	 * and 3 for the same cases.
	 */
	private static int STATE_PHONE = 1;
	private static int STATE_NO_ACCOUNT = 3;
	/**
	 * Action for the receiver that registerFinishReceiver registers in createContentView and
	 * onDestroy unregisters.
	 */
	public static String FINISH_ACTION ="com.meltavex.concept.android.FINISH_RECO4UNREG";
	/**
	 * Used only by postLoadingState; the no-argument Handler constructor binds it to the thread
	 * that creates the fragment.
	 */
	private Handler uiHandler =new Handler();
	/**
	 * Holds every page loaded so far. releaseFriendList sets it to null during onDestroy, and
	 * clearFriendList checks for that null.
	 */
	ArrayList friendList = new ArrayList<>();
	/**
	 * Device contacts read in createContentView2; they go out with the first checked contact
	 * request and with every birthday request.
	 */
	Contact[] contacts;
	/**
	 * Starts at 1. Only onLoadMore raises it, and only in phone mode.
	 */
	int pageIndex = 1;
	/**
	 * Sent with every contact-friends request; $1$1 also adds it to the current list size to
	 * decide whether more pages remain.
	 */
	int pageSize = 20;
	/**
	 * Upper bound passed to getFriends4Unreg for the birthday-based list.
	 */
	private int maxCount = 50;
	/**
	 * Set from the where argument: 1 loads contact friends and allows paging, 3 loads birthday
	 * friends, and -1 or any other value loads nothing.
	 */
	int where = -1;
	/**
	 * When true, the first contact-friends request uploads contacts; when false, contacts are
	 * never sent on that path.
	 */
	boolean isChecked = true;
	private long userState = -1;
	/**
	 * Set after the first request that carries contacts, so later pages send null instead of
	 * uploading the contacts again.
	 */
	private boolean requested = false;
	/**
	 * Passed unchanged to every getContactFriends call, together with requestSource.
	 */
	int requestType = 2;
	int requestSource = 2;
	private DisplayMetrics metrics = new DisplayMetrics();
	final Calendar calendar = Calendar.getInstance();
	/**
	 * Texts stored by the skip button ($11) and written back whenever the form is built; null
	 * keeps the layout's own text.
	 */
	String savedName = null;
	String savedGender = null;
	String savedBirthday = null;
	String savedRegion = null;
	DatePickerDialog.OnDateSetListener birthdaySetListener = new RecommendFriendsFragment$17(this);
	/**
	 * Posts the $21 progress-dialog updates from postProgressState.
	 */
	Handler mainHandler = new Handler();
	AlertDialog.Builder dialogBuilder;
	/**
	 * The form setup resets these to today's date, and updateBirthdayText formats them.
	 */
	int year;
	int month;
	int day;
	/**
	 * Zeroes selectedIndex and lastActiveTime, then writes them as perfect_code and user_state,
	 * together with the current account and name, through AccountDAO.updateUserState. If the DAO
	 * lookup throws NotFoundDAOException, the trace is printed and nothing is stored, but the
	 * Variables fields stay zeroed.
	 */
	public static void resetUserState(Context c) {
		Variables.selectedIndex = 0;
		Variables.lastActiveTime = 0L;
		  
		JsonObject retObj = new JsonObject();
		retObj.put("account", Variables.account);
		retObj.put("name", Variables.userName);
		retObj.putLong("perfect_code", Variables.selectedIndex);
		retObj.putLong("user_state", Variables.lastActiveTime);
		AccountDAO dao;
		try {
			dao = (AccountDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.ACCOUNT);
			dao.updateUserState(retObj,c);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	/* 供监听类调用的访问方法 */
	static void updateBirthdayTextOf(RecommendFriendsFragment fragment) {
		// Static bridges like this one give the separate listener classes access to the fragment's
		// private methods.
		fragment.updateBirthdayText();
	}

	static void requestUserInfoOf(RecommendFriendsFragment fragment) {
		fragment.requestUserInfo();
	}

	static void addRecommendedFriendsOf(RecommendFriendsFragment fragment, JsonArray array) {
		fragment.addRecommendedFriends(array);
	}

	static void hideLoadingFooterOf(RecommendFriendsFragment fragment, boolean show) {
		// $1$1 calls this after each JSON reply; it posts postLoadingState(false) through
		// uiHandler.
		fragment.postLoadingState(false);
	}

	static void postProgressStateOf(RecommendFriendsFragment fragment, boolean show) {
		fragment.postProgressState(show);
	}

	private static void doNothing(){}
	private BroadcastReceiver finishReceiver ;
	private Resources res;
	EmptyErrorView errorView;
	/**
	 * 完善个人信息popupwindow
	 */
	PopupWindow popupWindow;
	/**
	 * Builds the profile form in a full-screen PopupWindow over id_top_v. Saved texts are restored
	 * first, so whatever the skip button stored reappears. The view is focusable in touch mode and
	 * the window is focusable so that $10 receives the back key. The size is read once from the
	 * current display metrics, and onConfigurationChanged dismisses the popup on any configuration
	 * change.
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow(){
		View view = LayoutInflater.from(activity).inflate(R.layout.frag_notnow, null);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new RecommendFriendsFragment$10(this));
		genderOptions =  getResources2().getStringArray(R.array.gender_options);
		monthOptions = getResources2().getStringArray(R.array.months);
		dialogBuilder = new AlertDialog.Builder(activity);
		nameEdit = (EditText) view.findViewById(R.id.id_name_et1);
		genderButton = (Button) view.findViewById(R.id.id_gender_btn1);
		birthdayButton = (Button) view.findViewById(R.id.id_birthday_btn1);
		regionButton = (Button) view.findViewById(R.id.id_region_btn1);
		submitText = (TextView) view.findViewById(R.id.id_submit_btn1);
		skipText = (TextView) view.findViewById(R.id.id_skip_btn1);
		if (savedName != null) {
			nameEdit.setText(savedName);
		}
		if (savedGender != null) {
			genderButton.setText(savedGender);
		}
		if (savedBirthday != null) {
			birthdayButton.setText(savedBirthday);
		}
		if (savedRegion != null) {
			regionButton.setText(savedRegion);
		}
		skipText.setOnClickListener(new RecommendFriendsFragment$11(this));
		genderButton.setOnClickListener(new RecommendFriendsFragment$12(this));
		// Calendar.MONTH is zero-based; updateBirthdayText adds 1 when showing it.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		birthdayButton.setOnClickListener(new RecommendFriendsFragment$13(this));
		regionButton.setOnClickListener(new RecommendFriendsFragment$14(this));
		submitText.setOnClickListener(new RecommendFriendsFragment$15(this));
		View anchor = rootView.findViewById(R.id.id_top_v);
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		popupWindow = new PopupWindow(anchor, width, height);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(anchor,  Gravity.CENTER, 0, 0);
	}

	/**
	 * Applies the same form wiring as showPopupWindow to a given view; nothing here creates or
	 * shows a window.
	 */
	private void initProfileViews(View view) {
		genderOptions =  getResources2().getStringArray(R.array.gender_options);
		monthOptions = getResources2().getStringArray(R.array.months);
		dialogBuilder = new AlertDialog.Builder(activity);
		nameEdit = (EditText) view.findViewById(R.id.id_name_et1);
		genderButton = (Button) view.findViewById(R.id.id_gender_btn1);
		birthdayButton = (Button) view.findViewById(R.id.id_birthday_btn1);
		regionButton = (Button) view.findViewById(R.id.id_region_btn1);
		submitText = (TextView) view.findViewById(R.id.id_submit_btn1);
		skipText = (TextView) view.findViewById(R.id.id_skip_btn1);
		if (savedName != null) {
			nameEdit.setText(savedName);
		}
		if (savedGender != null) {
			genderButton.setText(savedGender);
		}
		if (savedBirthday != null) {
			birthdayButton.setText(savedBirthday);
		}
		if (savedRegion != null) {
			regionButton.setText(savedRegion);
		}
		skipText.setOnClickListener(new RecommendFriendsFragment$11(this));
		genderButton.setOnClickListener(new RecommendFriendsFragment$12(this));
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		birthdayButton.setOnClickListener(new RecommendFriendsFragment$13(this));
		regionButton.setOnClickListener(new RecommendFriendsFragment$14(this));
		submitText.setOnClickListener(new RecommendFriendsFragment$15(this));
	}

	private ProgressDialog loginProgressDialog;
	boolean hasMore;
	FrameLayout numberLayout;
	private TextView submitText;
	private TextView skipText;
	int pendingCount;
	private FrameLayout rootView;
	EditText codeEdit;
	private Button actionButton;
	String name;
	String selectedRegion;

	/**
	 * Looks up layouts inside rootView, so createContentView2 must inflate rootView and read where
	 * before calling this. For where 1 the number layout is hidden; for where 3 the no-number
	 * layout is shown whether or not a phone number is stored. RecommendAdapter is created after
	 * listView because it receives it, and the fragment becomes the pull listener.
	 */
	private void initListViews(){

		numberLayout = (FrameLayout) rootView.findViewById(R.id.layout_register_number);

		rootView.findViewById(R.id.btn_code_layout);
		codeEdit = (EditText) rootView.findViewById(R.id.id_authcode_field_id);

		String description = null;
		if(!TextUtils.isEmpty(Variables.phoneNumber))
		{
			// Masks characters 3 to 6, so 13812345678 becomes 138****5678; substring(3,7) needs at
			// least seven characters.
			description = res.getString(R.string.login_code_description,Variables.phoneNumber.replace(Variables.phoneNumber.substring(3,7),"****"));
		}
		TextView phoneNumTip = (TextView) rootView.findViewById(R.id.phone_number_tips);
		phoneNumTip.setText(description);
		Button registerButton = (Button) rootView.findViewById(R.id.id_next_btn_id);
		registerButton.setOnClickListener(new RecommendFriendsFragment$7(this));
		noNumberLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_register_nonumber);
		Button nextbtn_no = (Button)rootView.findViewById(R.id.phone_register_next_btn_id1);
		nextbtn_no.setOnClickListener(new RecommendFriendsFragment$8(this));
		if(where == STATE_NO_ACCOUNT){
			Methods.traceDetailed(this, "tag","initview where = " + where);
			if(Variables.phoneNumber != null){
				Methods.traceDetailed(this,"tag", "initview (layout_register_number)-> layout_register_nonumber");
				noNumberLayout.setVisibility(View.VISIBLE);
			}else{
				Methods.traceDetailed(this, "tag","initview layout_register_nonumber");
				noNumberLayout.setVisibility(View.VISIBLE);
			}
		}else if (where == STATE_PHONE){
			numberLayout.setVisibility(View.GONE);
		}
		listView = (RenrenBaseListView) rootView.findViewById(R.id.recommend_list);
		listView.setItemsCanFocus(true);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setOnPullDownListener(this);
		setLoadingState(false);
		
		adapter = new RecommendAdapter(activity, listView,this);
		listView.setAdapter(adapter);
	}

	/**
	 * Empties the list and re-sends it to the adapter; both steps are skipped once
	 * releaseFriendList has set friendList to null.
	 */
	private void clearFriendList(){
		if(friendList!=null)
			friendList.clear();
		
		if(friendList!=null&&adapter!=null)
			adapter.setLoginFreeItems(friendList);
	
	}
	
	RenrenBaseListView listView;
	RecommendAdapter adapter;
	private LinearLayout registerLayout;
	private LinearLayout noNumberLayout;

	protected final void setLoadingState(boolean show) {
		// Runs $9 with the flag through runOnUiThread2; $1$1, addRecommendedFriends and
		// initListViews call it.
		runOnUiThread2(new RecommendFriendsFragment$9(this, show));
	}

	private void postLoadingState(boolean show) {
		// Posts $3 with the flag through uiHandler rather than runOnUiThread2.
		uiHandler.post(new RecommendFriendsFragment$3(this, show));
	}

	ProgressDialog progressDialog;

	/**
	 * The first call only creates the dialog with its message and its cancel listener ($16); show
	 * and dismiss take effect from the next call on, and dismiss runs only while the dialog is
	 * showing.
	 */
	private void toggleLoginProgress(boolean show) {
		if (loginProgressDialog == null) {
			loginProgressDialog = new ProgressDialog(activity);
			loginProgressDialog.setMessage(activity.getResources().getString(R.string.v5_0_1_guide_register_complete_info_person_info));
			loginProgressDialog.setOnCancelListener(new RecommendFriendsFragment$16(this));
		} else if (show) {
			loginProgressDialog.show();
		} else if (loginProgressDialog.isShowing()) {
			loginProgressDialog.dismiss();
		}
	}

	private void postProgressState(boolean show) {
		// Does nothing until loginWithPassword has created progressDialog; after that it posts $21
		// through mainHandler.
		if (progressDialog != null) {
			mainHandler.post(new RecommendFriendsFragment$21(this, show));
		}
	}

	BaseActivity activity;
	@Override
	public final void onRefresh() {
				// Pull-down only ends the refresh; no data is reloaded.
				listView.refreshComplete(); }

	private void stopAdapter() {
		if (adapter != null) {
			adapter.batchAddFriends();
		}
	}

	public final void showAlertDialog(int pos) {
		// Builds the dialog for item pos from $MyAlertDialogFragment and shows it directly,
		// without a fragment transaction.
		new RecommendFriendsFragment$MyAlertDialogFragment(this).newInstance(pos).onCreateDialog(null).show();
	}

	Button  genderButton;
	Button birthdayButton;
	Button regionButton;
	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		// Any configuration change closes the full-screen popup, whose size came from the display
		// metrics at the time it opened.
		super.onConfigurationChanged(newConfig);
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts the first load once the view exists; both paths use contacts, and the contact
		// path also uses adapter, which createContentView2 sets.
		switch (where) {
			case 1:
				Methods.traceDetailed(this, "tag", "手机号注册");
				requestContactFriends();
				break;
			case 3:
				Methods.traceDetailed(this, "tag", "免登录推荐好友");
				requestBirthdayFriends();
				break;
			default:
				break;
		}
	}

	/**
	 * Runs through buildState in onDestroy and needs a non-null friendList; afterwards the list is
	 * null.
	 */
	private void releaseFriendList() {
		friendList.clear();
		friendList = null;
	}

	/**
	 * Releases the adapter, detaches it from the list and clears each visible child's tag so the
	 * rows drop their old data, then drops listView.
	 */
	private void releaseViews() {
		if (adapter != null) {
			adapter.release();
		}
		if (listView != null) {
			listView.setAdapter(null);
			for (int i = 0; i < listView.getChildCount(); ++i) {
				listView.getChildAt(i).setTag(null);
			}
			listView = null;
		}
	}
	/**
	 * Requests page pageIndex of contact friends after marking the adapter loaded and posting the
	 * loading state on. With isChecked true, the first call sends contacts with a $2 listener
	 * wrapped around the $1 handler and sets requested. Every later call, and every call with
	 * isChecked false, sends null contacts with $1 directly.
	 */
	private void requestContactFriends() {
		Methods.traceDetailed(this, "tag","request getRegContactFriends");
		adapter.setHasLoaded(true);
		postLoadingState(true);

		RecommendFriendsFragment$1 responseListener = new RecommendFriendsFragment$1(this);
		if (isChecked) {
			if (!requested) {
				RecommendFriendsFragment$2 listener = new RecommendFriendsFragment$2(this, responseListener);
				ServiceProvider.getContactFriends(contacts, pageIndex, pageSize,requestType,
						Variables.account,requestSource, listener, 581, 0);
				requested = true;
			} else {
				ServiceProvider.getContactFriends(null, pageIndex, pageSize,requestType,
						Variables.account,requestSource,
						responseListener, 581, 0);
			}
		} else {
			ServiceProvider.getContactFriends(null, pageIndex, pageSize,requestType,
					Variables.account,requestSource,
					responseListener, 581, 0);
		}
	}
	/**
	 * Used for where 3 and by loadFriends. It records action 10401, then asks getFriends4Unreg for
	 * at most maxCount (50) friends for the stored phone number, with the reply going to $4.
	 */
	private void requestBirthdayFriends(){
		postLoadingState(true);
		RecommendFriendsFragment$4 responseListener = new RecommendFriendsFragment$4(this);
		
		Methods.recordAction(String.valueOf(10401));
		
		ServiceProvider.getFriends4Unreg(contacts, responseListener,Variables.phoneNumber,maxCount,false);
	}
	
	/**
	 * Set by loadFriends; told (message 0) once the getFriends4Unreg reply has been handled.
	 */
	private Handler friendsLoadedHandler;

	/**
	 * Loads the recommendations for the stored phone number and then notifies done.
	 */
	final void loadFriends(Handler done) {
		friendsLoadedHandler = done;
		requestBirthdayFriends();
	}

	/**
	 * Notifies at most once per loadFriends call, because the handler is cleared after sending;
	 * later calls do nothing.
	 */
	final void notifyFriendsLoaded() {
		if (friendsLoadedHandler != null) {
			friendsLoadedHandler.sendEmptyMessage(0);
			friendsLoadedHandler = null;
		}
	}

	@Override
	public final void onLoadMore() {
		// Paging only in phone mode, where page 1 becomes 2 and the same request path runs; for
		// other modes the call is ignored.
		if(where == STATE_PHONE){
			pageIndex++;
			requestContactFriends();
		}
	}
	String selectedGender;
	EditText nameEdit;

	private void registerFinishReceiver()
	{
		// Receives FINISH_ACTION broadcasts through $6; onDestroy unregisters it when activity and
		// the receiver are set.
		finishReceiver = new RecommendFriendsFragment$6(this);
		IntentFilter filter = new IntentFilter() ;
		filter.addAction(FINISH_ACTION);
		activity.registerReceiver(finishReceiver, filter);

	}
	@Override
	protected final View createContentView2(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
		activity = getActivity();
		res =activity.getResources();
		arguments3 = arguments;
		if (arguments3 != null) {
			where = arguments3.getInt("where",-1);
			isChecked = arguments3.getBoolean("isChecked", true);
			userState = arguments3.getLong("userState", -1);
			Methods.traceDetailed(this, "tag","where = " + where + "  ischecked = " + isChecked + "  userState = " + userState);
		}
		accountManager = new RenrenAccountManager(activity, null);
		rootView = (FrameLayout) inflater.inflate(R.layout.frag_unlogin_recommend, container,false);
		initListViews();
		setView(rootView);
		contacts = ContactManager.getInstance(activity).getContacts();
		rootView.post(new RecommendFriendsFragment$5(this));
		registerFinishReceiver();
		errorView = new EmptyErrorView(activity, rootView, listView);
		return rootView;
	}

	/**
	 * Shows month-day-year with a trailing space, adding 1 to the zero-based month, and turns the
	 * text black.
	 */
	private void updateBirthdayText() {
		StringBuilder sb= new StringBuilder();
		birthdayButton.setText(sb.append(month+1).append("-").append(day).append("-").append(year).append(" "));
		birthdayButton.setTextColor(Color.BLACK);
	}

	@Override
	public final void onDestroy() {
		// Releases the views first, then friendList through buildState, then unregisters the
		// finish receiver; after this, friendList is null.
		releaseViews();
			buildState();
			if(activity != null && finishReceiver != null)
			activity.unregisterReceiver(finishReceiver);
		}
	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.contact_recommend_regest);
	}

	@Override
	public final void buildState() {
		// Only releases friendList.
		releaseFriendList();
	}
	@ProguardKeep
	 public void returnTop(){
		// The class-level @BackTop names this method; it scrolls the list to the first item when
		// listView exists.
		if(listView != null) {
			listView.setSelection(0);
		}
	}
	/**
	 * 组装用户数据并添加到列表
	 *
	 * @param pageArray
	 */
	private void addRecommendedFriends(final JsonArray pageArray) {
		// Appends one page: each record becomes a detail item through LoginFreeFactory unless its
		// user_id is 0, and then the whole accumulated list goes to the adapter. count holds only
		// accepted records, so a page of 20 with two zero ids gives 18, which is below 20 and
		// turns the loading state off.
		JsonObject[] records = new JsonObject[pageArray.size()];
		pageArray.copyInto(records);
		int count=0;
		for (JsonObject record : records) {
			/*如果userId为null，那么直接不进行显示*/
			long userId=record.getNum("user_id");
			if(!String.valueOf(userId).equals(null)&&userId!=0){

				/*真实的推荐朋友个数*/
				++count;
				friendList.add(LoginFreeFactory.createDetailItem(record));
			}

			else{
				Methods.traceDetailed(this, "tag","userId = null，因此不去解析了。"+record.getNum("user_id"));
				continue;
			}
		}
	/*小于每页请求数据，视为网络请求完毕*/
	if(count<20){
		setLoadingState(false);
	}
		adapter.setLoginFreeItems(friendList);
	}
	private static void launch(final BaseActivity activity, final int where,
			final boolean isChecked) {
		// Packs where and isChecked into the bundle that createContentView2 reads back; userState
		// is not set, so it falls back to -1.
		Bundle bundle = new Bundle();
		bundle.putInt("where", where);
		bundle.putBoolean("isChecked", isChecked);
		if (activity instanceof BaseActivity) {
			activity.navigateTo(RecommendFriendsFragment.class, bundle,
					null);
		}
	}
	private Bundle arguments3;
	private void requestUserInfo(){
		// Logs in with the stored account and password; $22 receives the reply.
		RecommendFriendsFragment$22 response = new RecommendFriendsFragment$22(this);
		ServiceProvider.loginUser(Variables.account, Variables.password, 0,null,activity,response);
	}
	RenrenAccountManager accountManager;
	CharSequence[] genderOptions;
	CharSequence[] monthOptions;
	/**
	 * Validates input and starts phone registration. account and password are copied into
	 * Variables first, and empty values only toast. A password containing Chinese characters is
	 * rejected. Variables.password then becomes the MD5 of password, and unless account has 11
	 * characters and password has 6 to 20, both Variables are cleared; a 10-character account or a
	 * 5-character password fails. registerByPhoneNum receives the raw account and password, with
	 * $20 for the reply.
	 */
	public final void loginWithPassword(final String account,
			final String password) {
		// Created before validation so that postProgressState has a dialog to act on; $18 handles
		// cancel.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getResources().getString(R.string.config_back_progress_text));
		progressDialog.setOnCancelListener(new RecommendFriendsFragment$18(this));
		Variables.account = account;
		Variables.password = password;
		if (Variables.account == null || Variables.account.length() == 0) {
			Methods.showToast(activity.getResources().getString(R.string.login_prompt_email_null),
					false);
		} else if (Variables.password == null
				|| Variables.password.length() == 0) {
			Methods.showToast(activity.getResources().getString(R.string.login_prompt_password_null),
					false);
		} else {
			if(Methods.containsChinese(password)){
				Methods.showToast(activity.getResources().getString(R.string.login_prompt_password_error),
						false);
				return;
			}
			Variables.password = Md5.toMd5(password.toString());
			if(Variables.account != null && Variables.account.length() > 0 && Variables.password != null && Variables.password.length() > 0 && (Variables.account.length() != 11 || password.length() < 6 || password.length() > 20)){
				Variables.password = null;
				Variables.account = null;
				Methods.showToast(activity.getResources().getString(R.string.login_prompt_input_error), false);
				return;
			}
			if(progressDialog != null) {
				// $19 runs through runOnUiThread2 before the registration request is sent.
				runOnUiThread2(new RecommendFriendsFragment$19(this));
			}

			ServiceProvider.registerByPhoneNum(account, password, new RecommendFriendsFragment$20(this, account, password),false);
		}
	}

}
