/*
 * Shows the users who liked the item identified by the "gidStr" argument, as a paged grid list.
 * onAnimationStart triggers the first request, onRefresh restarts at page 1, and onLoadMore
 * fetches the next page. Every request goes through ServiceProvider.getLikeUsers with
 * responseListener, whose UI-thread runnable updates likeUsers, page, noMore and the footer.
 * refreshing tells that runnable whether to replace or append, and noMore switches on the
 * end-of-list footer.
 */
package com.meltavex.concept.android.like;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LikeListFragment extends BaseFragment implements OnPullDownListener {
	
	/**
	 * Set true before the first load and before a pull refresh, and false before load more. The
	 * response runnable reads it to decide whether to clear likeUsers first.
	 */
	AtomicBoolean refreshing = new AtomicBoolean(false);
	/**
	 * Becomes true when a response's has_more is not 1; only onRefresh clears it.
	 */
	AtomicBoolean noMore = new AtomicBoolean( false );
	
	
	private FrameLayout container;
	private BaseActivity activity;
	RenrenBaseListView listView;
	LinearLayout footerView;
	TextView footerHint;
	private TextView footerLabel;
	private LayoutInflater inflater6;
	LikeListFragment$LikeUserAdapter adapter;
	private ListViewScrollListener scrollListener;
	
	private long userId;
	private String gid;
	
	/**
	 * Users accumulated across pages. The adapter is handed this same list after each response.
	 */
	ArrayList<LikeListFragment$LikeUser> likeUsers = new ArrayList<LikeListFragment$LikeUser>();
	/**
	 * Next page to request, starting at 1. The response runnable increments it after each
	 * successful page.
	 */
	int page = 1;
	private int pageSize = 28;

	EmptyErrorView emptyView;
	private int listHeight = 0;
	

	/**
	 * Stores gid under "gidStr", the key createContentView reads back from the fragment's
	 * arguments.
	 */
	public static void start(Context context, String gid) {
		Bundle bundle = new Bundle();
		bundle.putString("gidStr", gid);
		TerminalIAcitvity.startFragment(context, LikeListFragment.class, bundle);
	}

	
	@Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		inflater6 = inflater;
    	activity = getActivity();
    	userId = arguments.getLong("uid");
 		gid = arguments.getString("gidStr");
		
		this.container = (FrameLayout) inflater.inflate(R.layout.like_list,
				container, false);
		
		// Must run before the footer and setAdapter calls below, because it creates listView and
		// adapter.
		summonsList();

		footerView = (LinearLayout) inflater6.inflate(R.layout.friendslist_load_list_item, null);
		footerLabel = (TextView) footerView.findViewById(R.id.load_text);
		footerHint = (TextView) footerView.findViewById(R.id.hint);

		listView.addFooterView(footerView);
		
		listView.setAdapter(adapter);
		// Removes the inflated layout's children so the container holds only the list view built
		// in code.
		this.container.removeAllViews();
		this.container.addView(listView);

	    emptyView = new EmptyErrorView(activity,
	    		this.container, listView);
		
		attachFlipperView(this.container);
		
		return this.container;
    }
	

	private void summonsList() {
		listView = new RenrenBaseListView(activity);
		listView.setOnPullDownListener(this);
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(false);
		
		listView.setVerticalFadingEdgeEnabled(false);

		// remove divider line
		listView.setDivider(null);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		// Posts a runnable that reads listView, so listView must already be assigned above.
		setLoadingState(false);

		adapter = new LikeListFragment$LikeUserAdapter(this, activity, userId);
		scrollListener = new ListViewScrollListener(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setScrollingCacheEnabled(false);
	}

	@Override
	public final String getTitleText() {
	    return "赞列表";
	}

	@Override
	public final void buildState() {
	    
	}

		/**
		 * 没有更多数据时显示底部提示，并用空白填满列表剩余高度
		 */
		protected final void loadData() {
			footerView.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.VISIBLE);
			int count = adapter.getCount();
			int cellHeight = adapter.getCellHeight();
			// Treats the footer as three 19dp rows and converts that to pixels with the screen
			// density.
			int footHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19 * 3,
			        activity.getResources().getDisplayMetrics());
			// listHeight is zero until measureListHeight has run.
			int emptyHeight = listHeight - count * cellHeight - footHeight;
			// When the cells already fill the space, the label keeps its previous height and
			// visibility.
			if (emptyHeight > 0) {
				ViewGroup.LayoutParams params = footerLabel.getLayoutParams();
				params.height = emptyHeight;
				footerLabel.setLayoutParams(params);
				footerLabel.setVisibility(View.VISIBLE);
			}
		}
	
		
		private INetResponse responseListener = new LikeListFragment$1(this);
		
		ArrayList<LikeListFragment$LikeUser> parseUsers(JsonObject json){
			ArrayList<LikeListFragment$LikeUser> users = new ArrayList<LikeListFragment$LikeUser>();
			// A missing like_user array yields an empty list, and the caller still counts the page
			// as loaded.
			JsonArray likeUserJsonArray = json.getJsonArray("like_user");
			if(likeUserJsonArray != null){
				for(int i=0; i<likeUserJsonArray.size(); i++){
					LikeListFragment$LikeUser user = new LikeListFragment$LikeUser(this);
					user.fromJson((JsonObject)likeUserJsonArray.get(i));
					users.add(user);
				}
			}
			return users;
		}
	
	private void measureListHeight() {
		int x[] = new int[2];
		// The container's y position on screen is taken as the space above it. For example, a 1920
		// px screen with the container at y 75 gives listHeight 1845.
		container.getLocationOnScreen(x);
		int statusBarHeight = x[1];
		this.listHeight = getResources2().getDisplayMetrics().heightPixels
		        - statusBarHeight;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Initial load: refreshing is set so the response replaces any content, and the height is
		// measured before the request so loadData can pad the footer later.
		refreshing.set( true );
		showFlipperView();
		measureListHeight();
		loadData4();
	}


	private void loadData4() {
		// Requests the current page asynchronously; the result arrives through responseListener.
		ServiceProvider.getLikeUsers(gid, page, pageSize, responseListener, false);
	}

	@Override
	public final void onRefresh() {
	    refreshing.set( true );
	    // Resetting noMore and page makes the next response start a fresh list from page 1.
	    noMore.set( false );
		page = 1;
		runOnUiThread2(new LikeListFragment$2(this));
		loadData4();
	}

	@Override
	public final void onLoadMore() {
	    // Keeps page as the last response advanced it, so the next page is requested and appended
	    // instead of replacing the list.
	    refreshing.set( false );
		loadData4();
	}


	/**
	 * Posted through LikeListFragment$3, since it is called both during setup and from response
	 * handling.
	 */
	protected final void setLoadingState(boolean isLoading) {
		runOnUiThread2(new LikeListFragment$3(this, isLoading));
	}
}
