/*
 * Shows a paged list of recommended friends below a header with search, contacts and schoolmates
 * entries. createContentView builds the list and header, and onViewCreated sizes the header's
 * loading indicator. The first request is sent from onAnimationStart, and onLoadMore asks for
 * later pages. loadRecommendedFriends sends page and pageSize, then handles the response on the UI
 * thread: it parses items into friends, passes them to the adapter and toggles the load-more
 * footer. The fields page and refreshing decide whether a response replaces or extends the list.
 * onPause releases the data and adapter, and onResume reattaches them and reloads from page 1.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.contact.ContactMatchFragment;
import com.meltavex.concept.android.friends.contact.GetFriendsFragment;
import com.meltavex.concept.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.concept.android.friends.search.SearchFriendManager;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

@BackTop(value = "returnTopScroll")
public class AddFriendFragment extends BaseFragment implements OnPullDownListener{
	private LinearLayout rootLayout;
	private LinearLayout headerLayout;
	private View contactsView;
	private View schoolmatesView;
	private TextView searchTextView;
	private LinearLayout footerLayout;
	ScrollOverListView listView;
	/**
	 * Holds FriendItem objects parsed by appendFriends, which passes the whole list to the adapter
	 * after each append; buildState and clearFriends empty it.
	 */
	protected ArrayList friends = new ArrayList();
	CommonFriendsListAdapter adapter;
	/**
	 * True means the next successful response replaces the list instead of appending to it, and
	 * that a failure leaves page alone; onViewCreated and onResume set it, and onLoadMore clears
	 * it.
	 */
	boolean refreshing;
	View contentView;
	/**
	 * Set when the search field is tapped and the view slides out; onResume consumes it to slide
	 * the view back in.
	 */
	boolean pendingSearch = false;
	/**
	 * Set when onPause releases the list. onResume consumes it to reattach the adapter and reload.
	 */
	private boolean releasedOnPause = false;
	private Resources resources;
	Activity activity;
	SharedPreferences preferences;
	EmptyErrorView emptyErrorView;
	private Button button;
	LinearLayout loadingLayout;
	/**
	 * Starts at 1 and grows in onLoadMore; a failed load-more steps it back and a resume after a
	 * pause resets it to 1. Every request sends it together with pageSize.
	 */
	private int page=1;
	private static int pageSize = 25;
	/**
	 * Top paddings for the loading indicator in each orientation, computed from the first layout
	 * measurement and applied in onConfigurationChanged.
	 */
	private int landscapeTopPadding = 0;
	private int portraitTopPadding = 0;
	private String title;
	
	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.activity = getActivity();
		this.resources = getResources2();
		// Only showAgreeTermDialog uses these preferences, to store a per-user agreement flag.
		preferences =  activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.addfriendfragment, container, false);
		headerLayout=(LinearLayout)inflater.inflate(R.layout.commonfriendfragment, null);
		contactsView=headerLayout.findViewById(R.id.add_friend_conract_layout);
		schoolmatesView=headerLayout.findViewById(R.id.add_friend_shoolmates_layout);
		loadingLayout = (LinearLayout)headerLayout.findViewById(R.id.loading_progressbar_relativelayout);
		searchTextView=(TextView)headerLayout.findViewById(R.id.titlebar_searchfriend_edittext);
		searchTextView.setText(R.string.contacts_user_search);
		searchTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Lets the next onResume know it is returning from search and must run the
				// slide-in animation.
				pendingSearch=true;
				SearchFriendManager.getInstance().setSearchHint(getResources2().getString(R.string.contacts_user_search));
				// contentView is the title bar passed to bindTitleBar; it stays null until that
				// call.
				SearchFriendAnimationUtil.slideOutWithList(getActivity(),getView(), contentView, 2, null);
			}		
		});
		contactsView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				//跳出授权页面。
				if(SettingManager.getInstance().isContactMatchOpened()){
					// When contact matching is already enabled, the friends screen opens directly;
					// otherwise ContactMatchFragment is shown first.
					GetFriendsFragment.start(getActivity());
				}else{
					ContactMatchFragment.open(getActivity());
				}
			}
		});
		schoolmatesView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {		
				getActivity().navigateTo(SchoolmatesFragment.class, null, null);
			}
		});
		listView = (ScrollOverListView) rootLayout.findViewById(R.id.common_friend_listview);
		// The pull-down header stays hidden, which matches the empty onRefresh; only load-more at
		// the bottom triggers requests.
		listView.setHideHeader();
		listView.setOnPullDownListener(this);
		// Added before setAdapter, because older Android list views reject a header added after
		// the adapter is set.
		listView.addHeaderView(headerLayout);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setItemsCanFocus(true);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);
		adapter = new CommonFriendsListAdapter(activity,this);
		ListViewScrollListener listener = new ListViewScrollListener(adapter);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(listener);
		emptyErrorView = new EmptyErrorView(activity, rootLayout, listView,false);
		return rootLayout;
	}

	/**
	 * Repeats the header lookups and listeners from createContentView; contactsView,
	 * schoolmatesView and headerLayout must already be set, or it throws.
	 */
	private void initHeaderViews() {
		loadingLayout = (LinearLayout)headerLayout.findViewById(R.id.loading_progressbar_relativelayout);
		searchTextView=(TextView)headerLayout.findViewById(R.id.titlebar_searchfriend_edittext);
		searchTextView.setText(R.string.contacts_user_search);
		searchTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				pendingSearch=true;
				SearchFriendManager.getInstance().setSearchHint(getResources2().getString(R.string.contacts_user_search));
				SearchFriendAnimationUtil.slideOutWithList(getActivity(),getView(), contentView, 2, null);
			}		
		});
		contactsView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				if(SettingManager.getInstance().isContactMatchOpened()){
					GetFriendsFragment.start(getActivity());
				}else{
					ContactMatchFragment.open(getActivity());
				}
			}
		});
		schoolmatesView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {		
				getActivity().navigateTo(SchoolmatesFragment.class, null, null);
			}
		});
	}

	/**
	 * Requests the current page of pageSize items. All response handling is posted to the UI
	 * thread because it touches the list, footer and empty view.
	 */
	private void loadRecommendedFriends() {
		ServiceProvider.getMayKnows(new INetResponse() {

			@Override
			public void onResponse(final INetRequest request, final JsonValue response) {
				runOnUiThread2(new Runnable() {

					@Override
					public void run() {
						if (response instanceof JsonObject) {
							JsonObject result = (JsonObject) response;
							if (Methods.checkResponse(request, result)) {
								// On a refresh, old items are dropped first. For example, after a
								// resume with 50 items shown, page 1 replaces them with its 25.
								if (refreshing)
									clearFriends();
								listView.notifyLoadMoreComplete();
								// has_more decides the footer: true keeps the load-more footer
								// visible, and false hides it so no further pages are requested.
								boolean has_more=result.getBool("has_more");
								setLoadingState(has_more);
								JsonArray array = result.getJsonArray("rec_list");
								if (array != null && array.size() > 0) {
									appendFriends(array);
									emptyErrorView.hide();
								}
								// The empty placeholder appears only when nothing at all is shown;
								// an empty later page leaves existing items in place.
								if (friends != null && friends.size() == 0) {
									emptyErrorView.showErrorRes(R.drawable.lastpage_default_icon, R.string.notify_is_empty);
								}	
							} else if(Methods.isSessionExpired(result)) {
								// For an expired session the page counter is not rolled back; the
								// footer is just hidden, and the default error shows only if the
								// list is empty.
								if (friends != null && friends.size() == 0) {
									emptyErrorView.showDefaultError();
								}
								/** 请求失败，完成刷新动作 */
								setLoadingState(false);
							} else {
								// Any other failure, including a response that is not a JSON
								// object, undoes the page increment through finishFailedLoad.
								finishFailedLoad();
							}
						} else {
							finishFailedLoad();
						}
						// The header spinner is hidden after the first response whatever its
						// outcome, and its padding is reset so that no blank gap remains.
						if(loadingLayout.getVisibility() ==View.VISIBLE){
							loadingLayout.setPadding(0, 0, 0, 0);
							loadingLayout.setVisibility(View.GONE);
						}
					}

				});

			}

		},page,pageSize,false);
	}

	/**
	 * Confirming stores "<userId>_agree_term" as true, hides the keyboard via loadData and opens
	 * GetFriendsFragment; declining does nothing.
	 */
	private void showAgreeTermDialog() {
		new RenrenConceptDialog.Builder(activity).setTitle(resources.getString(R.string.contact_access_contacts))
				.setPositiveButton(resources.getString(R.string.contact_yes), new OnClickListener(){
					@Override
					public void onClick(View v) {
						if (preferences != null) {
							preferences.edit().putBoolean(Variables.userId + "_agree_term", true).commit();
						}
						loadData();
						GetFriendsFragment.start((BaseActivity) activity);
					}
				})
				.setNegativeButton(resources.getString(R.string.contact_no), new OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				}).create().show();
	}

	/**
	 * Same computation as onViewCreated: it centres the spinner in the space left below the header
	 * and stores the padding for the other orientation.
	 */
	private void updateLoadingPadding() {
		int height = rootLayout.getBottom() - rootLayout.getTop();
		int width = rootLayout.getRight() - rootLayout.getLeft();
		int headerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources2().getDisplayMetrics());
		int loadingwidth  =   loadingLayout.getTop();
		int loadingmargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources2().getDisplayMetrics());
		int paddingTop = (int) ((height - loadingwidth -loadingmargin - headerPadding)/2.0f);
		if(paddingTop < 0){
			paddingTop = 0;
		}
		loadingLayout.setPadding(0, paddingTop, 0, 0);
		// A tall view counts as portrait, and its width serves as the height in landscape; in the
		// else branch the roles of height and width swap.
		if(height >= width){
			int landscape = (int) ((width - loadingwidth -loadingmargin - headerPadding)/2.0f);
			portraitTopPadding = paddingTop < 0 ?0:paddingTop;
			landscapeTopPadding = landscape < 0 ?0:landscape;
		}else{
			int portrait = (int) ((width - loadingwidth -loadingmargin - headerPadding)/2.0f);
			int landscape = paddingTop;
			portraitTopPadding = portrait < 0 ?0:portrait;
			landscapeTopPadding =  landscape < 0 ?0:landscape;
		}
	}

	/**
	 * Ends the footer's load-more state and undoes onLoadMore's increment. For example, a failed
	 * page 3 sets page back to 2, so the next onLoadMore asks for 3 again; page never drops below
	 * 1.
	 */
	private void finishFailedLoad() {
		listView.notifyLoadMoreComplete();
		if (!refreshing && page > 1) {
			page--;
		}
	}

	private void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public final void onPause() {
		// Releases list data and detaches the adapter; the flag makes onResume reattach and reload
		// from the first page.
		buildState();
		releasedOnPause = true;
		super.onPause();
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientations other than landscape and portrait keep the current padding.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			loadingLayout.setPadding(0, landscapeTopPadding, 0, 0);
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			loadingLayout.setPadding(0, portraitTopPadding, 0, 0);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void bindTitleBar(ViewGroup contentView) {
		this.contentView = contentView;
	}
	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.find_friend_title);
	}

	/**
	 * Empties the friend list, detaches the adapter and drops the tag on each visible row.
	 */
	@Override
	public final void buildState() {
		// 释放cache中的数据
		if (this.friends != null) {
			friends.clear();
		}
		if (listView != null) {
			// 置空listview里的adapter和tag
			listView.setAdapter(null);
			for (int i = 0; i < listView.getChildCount(); i++) {
				View view = listView.getChildAt(i);
				view.setTag(null);
			}
		}
	}

	/**
	 * The footer change is posted through runOnUiThread2 rather than applied directly.
	 */
	protected final void setLoadingState(final boolean loading)
	{
		runOnUiThread2(new Runnable() {

			@Override
			public void run() {
				if (loading) {
					listView.setShowFooter();
				} else {
					listView.setHideFooter();
				}
			}
		});
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The first load starts with the screen's animation; refreshing is already true from
		// onViewCreated, so the response fills an empty list.
		loadRecommendedFriends();	
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		// The page advances before the request; clearing refreshing makes the response append and
		// lets finishFailedLoad roll the page back on failure.
		page++;
		refreshing=false;
		loadRecommendedFriends();	
	}
	@Override
	public final void onResume() {
		super.onResume();	
		if(rootLayout!=null){
			rootLayout.requestLayout();
		}
		// Consumes the pause flag: it reattaches the adapter detached in buildState and refetches
		// page 1 as a refresh, because the data was cleared.
		if (releasedOnPause && listView != null) {
			releasedOnPause = false;
			listView.setAdapter(adapter);
			page = 1;
			refreshing = true;
			loadRecommendedFriends();
		}
		if (pendingSearch) {
			pendingSearch = false;
			SearchFriendAnimationUtil.slideInView(getActivity(), this.view,contentView);
		}
	}	
	/**
	 * Copies the JSON array into objects, parses each with FriendFactory and skips entries that
	 * parse to null, then hands the full accumulated list to the adapter.
	 */
	private void appendFriends(JsonArray rec_list) {
		if (rec_list != null) {
			JsonObject[] objects = new JsonObject[rec_list.size()];
			rec_list.copyInto(objects);

			for (JsonObject obj : objects) {
				FriendItem friend = FriendFactory.parseFriendWithExplanation(obj);
				if (friend != null) {
					this.friends.add(friend);
				}
			}
			this.adapter.setFriends(this.friends);
		}
	}
	protected final void clearFriends() {
		if (this.friends != null) {
			friends.clear();
		}
	}
	/**
	 * Only hides the soft keyboard, using the search field's window token; it loads nothing.
	 */
	public final void loadData() { 
	    //隐藏软键盘
		IBinder binder = searchTextView.getWindowToken();
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
	} 
	@ProguardKeep
	public void returnTopScroll(){
		if(listView!=null){
			listView.scrollToTop();
		}
	}
	/**
	 * Computes the spinner padding from the root's current bounds. For example, height 800, width
	 * 480, spinner top 200, and 30dp and 50dp as 45 and 75 px give (800-200-45-75)/2 = 240 for
	 * portrait and (480-200-45-75)/2 = 80 for landscape. If the root is not yet laid out, every
	 * value is 0 and the paddings clamp to 0.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Marks the first response as a refresh so that it replaces rather than extends the list.
		refreshing=true;
		int height = rootLayout.getBottom() - rootLayout.getTop();
		int width = rootLayout.getRight() - rootLayout.getLeft();
		int headerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources2().getDisplayMetrics());
		int loadingwidth  =   loadingLayout.getTop();
		int loadingmargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources2().getDisplayMetrics());
		int paddingTop = (int) ((height - loadingwidth -loadingmargin - headerPadding)/2.0f);
		if(paddingTop < 0){
			paddingTop = 0;
		}
		loadingLayout.setPadding(0, paddingTop, 0, 0);
		if(height >= width){
			int landscape = (int) ((width - loadingwidth -loadingmargin - headerPadding)/2.0f);
			portraitTopPadding = paddingTop < 0 ?0:paddingTop;
			landscapeTopPadding = landscape < 0 ?0:landscape;
		}else{
			int portrait = (int) ((width - loadingwidth -loadingmargin - headerPadding)/2.0f);
			int landscape = paddingTop;
			portraitTopPadding = portrait < 0 ?0:portrait;
			landscapeTopPadding =  landscape < 0 ?0:landscape;
		}
	}
	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		// Drops focus from the search field and hides the keyboard.
		if(this.searchTextView!=null){
			this.searchTextView.clearFocus();
			Methods.hideSoftInput(searchTextView);
		}
	}
	
}
