/*
 * Shows friends matched from the phone's contact list in a list that can load more pages.
 * createContentView2 reads the contacts from ContactManager, builds the views and header, and
 * picks the content or empty layout by network state, and the tip and loading flag by orientation.
 * The agree button, onAnimationStart and onLoadMore call requestFriends. Its response callback
 * appends parsed items to the static friends list, pushes that list to the adapter and sets the
 * footer from the server count, or else shows an empty or error view. Only the first request sends
 * the contacts array. buildState, run from onDestroy, tears the shared state down.
 */
package com.meltavex.concept.android.friends.contact;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.contact.Contact;
import com.meltavex.concept.android.contact.ContactManager;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.loginfree.LoginFreeFactory;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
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

/*
 * 通讯录中的好友
 */
@BackTop(value = "returnTopScroll")
public class GetFriendsFragment extends BaseSecondFragment implements OnPullDownListener{
	private static int VIEW_MODE = 2;
	/**
	 * Sent as the page size with every request, and used in the more-pages test: the footer stays
	 * shown while the server count exceeds the items held plus 50.
	 */
	private static int PAGE_SIZE = 50;
	private static int START_PAGE = 1;
	@SuppressWarnings("unchecked")
    protected static ArrayList friends = new ArrayList();
	Activity activity;
	private Resources resources;
	FrameLayout rootView;
	ScrollOverListView listView;
	RelativeLayout contentLayout;
	LinearLayout emptyLayout;
	LinearLayout agreeLayout;
	private Button agreeButton;
	SharedPreferences preferences;
	private ImageView tipImage;
	GetFriendsAdapter adapter;
	private boolean loadingMore = false; 
	/**
	 * One-based page number sent with each request. onLoadMore is the only place that changes it,
	 * and it only increments.
	 */
	private int page = 1;
	/**
	 * Once true, requests pass null instead of contacts, so the contact array is uploaded only
	 * with the first request of the three request methods.
	 */
	private boolean requestedOnce = false;
	private ContactManager contactManager;
	private static final int INITIAL_PAGE = 1;
    /**
     * Filled from ContactManager in createContentView2 before any request can run, and set to null
     * in buildState.
     */
    private Contact[] contacts;
    EmptyErrorView errorView;
    /**
     * Read once from Variables.phoneNumber when the instance is created, with an empty string if
     * that is null. A later change to Variables.phoneNumber is not seen by this instance.
     */
    private String accessToken = Variables.phoneNumber == null ? "" : Variables.phoneNumber;
    
    private View headerView;
    private ImageView headerIcon;
    private TextView headerText;
    
    /**
     * Inflates list_header with the contact icon and text and adds it as a list header, so
     * listView must already be set. createContentView2 does the same steps inline, and each call
     * adds one more header row.
     */
    private void initHeader(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.list_header, null);
        headerIcon = (ImageView)headerView.findViewById(R.id.headericon);
        headerText = (TextView)headerView.findViewById(R.id.headertext);
        headerIcon.setImageResource(R.drawable.renrenfindfriend_nav);
        headerText.setText("通讯录里面的好友");
        listView.addHeaderView(headerView);
    }
	
	/**
	 * Opens this fragment through the activity's navigateTo, with no arguments.
	 */
	public static void start(BaseActivity activity) {
        activity.navigateTo(GetFriendsFragment.class, null, null);
    }
	
	private void setListView(ScrollOverListView listView) {
        this.listView = listView;
    }
	
	@SuppressWarnings("unchecked")
    private void appendFriends(JsonArray friendArray) {
        if (friendArray != null) {
            final JsonObject[] objects = new JsonObject[friendArray.size()];
            friendArray.copyInto(objects);
            for (final JsonObject object : objects) {
                if (LoginFreeFactory.createPhoneItem(object) != null) {
                    friends.add(LoginFreeFactory.createPhoneItem(object));
                }
            }
            adapter.setItems(friends);
        }
    }
	
	private void scrollListToTop() {

        // Guarded because buildState sets listView to null.
        if (listView != null) listView.setSelection(0);

    }
	
	/**
	 * Repeats the view lookups and agree-button wiring done in createContentView2, and needs
	 * rootView to be inflated first.
	 */
	private void bindContentViews() {
		
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.contain);
		listView = (ScrollOverListView)rootView.findViewById(R.id.list);
		listView.setHideHeader();
		listView.setOnPullDownListener(this);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setItemsCanFocus(true);
		listView.setFooterDividersEnabled(false);
		
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty);

        agreeLayout = (LinearLayout) rootView.findViewById(R.id.term);
        tipImage = (ImageView) rootView.findViewById(R.id.tip);

        agreeButton = (Button) rootView.findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 存储
            	if (preferences != null) {
            		// The key is prefixed with Variables.userId, so agreement is stored
            		// per that value, not once for the whole app.
            		preferences.edit().putBoolean(Variables.userId + "_agree_term", true).commit();
            	}
               
                // If isNetworkAvailable returns false, the content area stays hidden and no request
                // is made. Only the empty layout is shown.
                if (Methods.isNetworkAvailable(activity, false)) {
                    // The term panel is hidden here because onAnimationStart only requests while
                    // it is not visible.
                    agreeLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    
                    // The flipper is shown through the UI-thread runner. The response callback of
                    // requestFriends hides it again.
                    runOnUiThread2(new Runnable() {

                        @Override
                        public void run() {
                            if (hasFlipperView()) {
                                showFlipperView();
                                errorView.hide();
                            }
                        }
                    });
                    requestFriends();
                } else {
                    agreeLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
	}
	
	 /**
	  * Only ever sets one layout visible and never hides the other, so the result also depends on
	  * the visibility each layout already had.
	  */
	 private void updateVisibility() {
	        if (Methods.isNetworkAvailable(activity, false)) {
	        	contentLayout.setVisibility(View.VISIBLE);
	        } else {
	            emptyLayout.setVisibility(View.VISIBLE);
	        }
	    }
	
	
	// 请求好友列表
	final void requestFriends() {
	    // All view changes in this callback are posted through runOnUiThread2, and the parsing
	    // happens inside that runnable as well.
	    final INetResponse response = new INetResponse() {
	        
	       
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                String contactString = "getContactList response = " + response.toJsonString();
                runOnUiThread2(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The empty layout is hidden on every response, whatever its outcome.
                        emptyLayout.setVisibility(View.GONE);
                        boolean mReset;    /*是否重置刷新*/
                        if (response instanceof JsonObject) {
                            final JsonObject jsonObject = (JsonObject) response;
                            if (Methods.checkResponse(request, jsonObject)){
                                // mReset is set false just before the test, so clearFriends is
                                // skipped and each page appends to the items already held.
                                mReset = false;
                                if (mReset) {
                                    clearFriends();
                                }
                                listView.refreshComplete();
                                long count = 0;
                                if (friends == null) {
                                    count = 0;
                                } else {
                                    count = friends.size();
                                }
                                // The count is taken before this page is appended. Example with a
                                // server count of 120: the first response has 0 held, and 120 > 50
                                // shows the footer. The second has 50 held, and 120 > 100 keeps
                                // it. The third has 100 held, and 120 > 150 is false, so it hides.
                                setLoadingState(jsonObject.getNum("count") > count + PAGE_SIZE);
                                final JsonArray friendArray = jsonObject.getJsonArray("friend_list");
                                if (friendArray != null && friendArray.size() > 0) {
                                    appendFriends(friendArray);
                                }
                                // Still no items after appending, so the stub inflated from
                                // get_friends_empty_view_stub replaces the list content and the
                                // footer is hidden.
                                if (friends != null && friends.size() == 0) {
                                    // 列表为空，显示空视图
                                    final ViewStub stub = (ViewStub) rootView.findViewById(R.id.get_friends_empty_view_stub);
                                    stub.inflate();
                                    listView.setAdapter(null);
                                    listView.setEmptyView(stub);
                                    setLoadingState(false);
                                }
                            } else if (Methods.isSessionExpired(jsonObject)) {
                                if (friends != null && friends.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } 
                                
                                setLoadingState(false);
                            } else { // 异常
                                final ViewStub stub = (ViewStub) rootView.findViewById(R.id.get_friends_empty_view_stub);
                                stub.inflate();
                                listView.setAdapter(null);
                                listView.setEmptyView(stub);
                                setLoadingState(false);
                            }
                        }
                        // Runs for every response, including ones that are not a JsonObject, so
                        // the flipper never stays up after a reply.
                        if (isFlipperShowing()) {
                            hideFlipperView();
                        }
                    }
                });
            }
        };
	    // The first call sends contacts and later calls send null. The trailing argument is 0
	    // here, and 1 and 2 in the two variants below. requestedOnce is set after the call here,
	    // but before it in those variants.
	    if (requestedOnce) {
            ServiceProvider.getContactFriends(null, page, PAGE_SIZE, 1, accessToken, 0, response, 10100, 0);
        } else {
            ServiceProvider.getContactFriends(contacts, page, PAGE_SIZE, 1, accessToken, 0, response, 10100, 0);
            requestedOnce = true;
        }
	}
	/**
	 * Same response handling as requestFriends, but it passes 1 as the last argument and returns
	 * the INetRequest built by ServiceProvider.
	 */
	private INetRequest requestFriendsTypeOne() {
	    final INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                runOnUiThread2(new Runnable() {
                    
                    @Override
                    public void run() {
                        emptyLayout.setVisibility(View.GONE);
                        boolean mReset;    /*是否重置刷新*/
                        if (response instanceof JsonObject) {
                            final JsonObject jsonObject = (JsonObject) response;
                            if (Methods.checkResponse(request, jsonObject)){
                                mReset = false;
                                if (mReset) {
                                    clearFriends();
                                }
                                listView.refreshComplete();
                                long count = 0;
                                if (friends == null) {
                                    count = 0;
                                } else {
                                    count = friends.size();
                                }
                                setLoadingState(jsonObject.getNum("count") > count + PAGE_SIZE);
                                final JsonArray friendArray = jsonObject.getJsonArray("friend_list");
                                if (friendArray != null && friendArray.size() > 0) {
                                    appendFriends(friendArray);
                                }
                                if (friends != null && friends.size() == 0) {
                                    // 列表为空，显示空视图
                                    final ViewStub stub = (ViewStub) rootView.findViewById(R.id.get_friends_empty_view_stub);
                                    stub.inflate();
                                    listView.setAdapter(null);
                                    listView.setEmptyView(stub);
                                    setLoadingState(false);
                                }
                            } else if (Methods.isSessionExpired(jsonObject)) {
                                if (friends != null && friends.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } 
                                
                                setLoadingState(false);
                            } else { // 异常
                                final ViewStub stub = (ViewStub) rootView.findViewById(R.id.get_friends_empty_view_stub);
                                stub.inflate();
                                listView.setAdapter(null);
                                listView.setEmptyView(stub);
                                setLoadingState(false);
                            }
                        }
                        if (isFlipperShowing()) {
                            hideFlipperView();
                        }
                    }
                });
            }
        };
        INetRequest request;
        if (requestedOnce) {
            request = ServiceProvider.getContactFriends(null, page, PAGE_SIZE, 1, accessToken, 0, response, 10100, 1);
        } else {
            requestedOnce = true;
            request = ServiceProvider.getContactFriends(contacts, page, PAGE_SIZE, 1, accessToken, 0, response, 10100, 1);
        }
	    return request;
	}
	/**
	 * Like requestFriendsTypeOne with 2 as the last argument, but failures are shown through
	 * errorView rather than emptyLayout. An empty successful result still inflates the empty stub.
	 */
	private INetRequest requestFriendsTypeTwo() {
        final INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                runOnUiThread2(new Runnable() {
                    
                    @Override
                    public void run() {
                        errorView.hide();
                        boolean mReset;    /*是否重置刷新*/
                        if (response instanceof JsonObject) {
                            final JsonObject jsonObject = (JsonObject) response;
                            if (Methods.checkResponse(request, jsonObject)){
                                mReset = false;
                                if (mReset) {
                                    clearFriends();
                                }
                                listView.refreshComplete();
                                long count = 0;
                                if (friends == null) {
                                    count = 0;
                                } else {
                                    count = friends.size();
                                }
                                setLoadingState(jsonObject.getNum("count") > count + PAGE_SIZE);
                                final JsonArray friendArray = jsonObject.getJsonArray("friend_list");
                                if (friendArray != null && friendArray.size() > 0) {
                                    appendFriends(friendArray);
                                }
                                if (friends != null && friends.size() == 0) {
                                    // 列表为空，显示空视图
                                    final ViewStub stub = (ViewStub) rootView.findViewById(R.id.get_friends_empty_view_stub);
                                    stub.inflate();
                                    listView.setAdapter(null);
                                    listView.setEmptyView(stub);
                                    setLoadingState(false);
                                }
                            } else if (Methods.isSessionExpired(jsonObject)) {
                                if (friends != null && friends.size() == 0) {
                                    // Shows the default error only when no items are held,
                                    // matching the emptyLayout rule in requestFriends.
                                    errorView.showDefaultError();
                                } 
                                
                                setLoadingState(false);
                            } else { // 异常
                                errorView.showErrorRes(R.drawable.common_error_icon, R.string.vc_0_0_1_withheld);
                                setLoadingState(false);
                            }
                        }
                        if (isFlipperShowing()) {
                            hideFlipperView();
                        }
                    }
                });
            }
        };
        INetRequest request;
        if (requestedOnce) {
            request = ServiceProvider.getContactFriends(null, page, PAGE_SIZE, 1, accessToken, 0, response, 10100, 2);
        } else {
            requestedOnce = true;
            request = ServiceProvider.getContactFriends(contacts, page, PAGE_SIZE, 1, accessToken, 0, response, 10100, 2);
        }
        return request;
    }
	/**
	 * Empties the shared static list and pushes the now empty list to the adapter, each step
	 * guarded for null.
	 */
	private void  clearFriends() {
        if (friends != null) {
            friends.clear();
        }
        if (friends != null && adapter != null) {
            adapter.setItems(friends);
        }
    }
	
	@Override
    public final void onDestroy() {
        // Runs once the page is left for good. After it, friends is empty, listView, contacts and
        // accessToken are null, and the adapter is released.
        buildState();
    }
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // adapter is created in createContentView2, so this callback relies on the view having
	    // been built.
	    adapter.notifyDataSetChanged();
	    // adapter.isLoading and the tip image follow orientation. They are off in landscape and on
	    // in portrait, matching the setup in createContentView2.
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        adapter.isLoading = false;
	        tipImage.setVisibility(View.GONE);
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        adapter.isLoading = true;
	        tipImage.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
	    // A request is made only when the content area is visible, meaning the term was agreed and
	    // isNetworkAvailable passed.
	    // Not while the term panel still covers it: its agree button makes the first request, and a
	    // second one here listed every contact twice.
	    if (contentLayout.getVisibility() == View.VISIBLE && agreeLayout.getVisibility() != View.VISIBLE) {
	        if (hasFlipperView()) {
	            showFlipperView();
	            errorView.hide();
            }
	        // Requests whatever page is current, so after onLoadMore it asks for that later page
	        // rather than page 1.
	        requestFriends();
        }
	}
	
	/**
	 * true shows the list footer and false hides it. The change is posted through runOnUiThread2,
	 * so callers from response callbacks and teardown use the same path.
	 */
	protected final void setLoadingState(final boolean loading) {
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
    protected final View createContentView2(LayoutInflater inflater, final ViewGroup parent,
            final Bundle savedInstanceState) {
		activity = getActivity();
		resources = getResources2();
		contactManager = ContactManager.getInstance(activity);
        contacts = contactManager.getContacts();
        
		rootView = (FrameLayout) inflater.inflate(R.layout.get_friends_page, parent, false);
		
		// The agree button writes its flag to this private file, under a key built from
		// Variables.userId.
		preferences = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.contain);
        listView = (ScrollOverListView)rootView.findViewById(R.id.list);
        listView.setHideHeader();
        listView.setOnPullDownListener(this);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setFooterDividersEnabled(false);
        
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty);

        agreeLayout = (LinearLayout) rootView.findViewById(R.id.term);
        tipImage = (ImageView) rootView.findViewById(R.id.tip);
        agreeButton = (Button) rootView.findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 存储
                if (preferences != null) {
                    preferences.edit().putBoolean(Variables.userId + "_agree_term", true).commit();
                }
               
                if (Methods.isNetworkAvailable(activity, false)) {
                    agreeLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    
                    runOnUiThread2(new Runnable() {

                        @Override
                        public void run() {
                            if (hasFlipperView()) {
                                showFlipperView();
                                errorView.hide();
                            }
                        }
                    });
                    requestFriends();
                } else {
                    agreeLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        
        headerView = inflater.inflate(R.layout.list_header, null);
        headerIcon = (ImageView)headerView.findViewById(R.id.headericon);
        headerText = (TextView)headerView.findViewById(R.id.headertext);
        headerIcon.setImageResource(R.drawable.renrenfindfriend_nav);
        headerText.setText("通讯录里面的好友");
        // Added before setAdapter below, as the ordering note on this method requires.
        listView.addHeaderView(headerView);
        
        // Content is shown when isNetworkAvailable passes, and the empty layout otherwise. The agree
        // button repeats this choice.
        if (Methods.isNetworkAvailable(activity, false)) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        
        // The adapter is handed this fragment, and onConfigurationChanged and buildState later act
        // on it.
        adapter = new GetFriendsAdapter(activity,this);
        
        listView.setAdapter(adapter);
        // The flipper must be attached before the agree handler and onAnimationStart call
        // hasFlipperView and showFlipperView.
        attachFlipperView(rootView);
        // Wraps rootView and listView so requestFriendsTypeTwo and the flipper code can hide it or
        // show errors over the list.
        errorView = new EmptyErrorView(activity, rootView,listView);
        // Any orientation other than landscape gets the portrait setup here.
        // onConfigurationChanged only switches for landscape or exactly portrait and leaves other
        // values as they were.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.isLoading = false;
            tipImage.setVisibility(View.GONE);
        } else {
            adapter.isLoading = true;
            tipImage.setVisibility(View.VISIBLE);
        }
        return rootView;
	}
	
	@Override
	public final void buildState() {
	    setLoadingState(false);
	    if (friends != null) {
            friends.clear();
        }
	    if (adapter!= null) {
            adapter.release();
        }
	    if (listView != null) {
            listView.setAdapter(null);
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView = null;
        }
	    contacts = null;
	    accessToken = null;
	    
	}
	

    /**
     * Pulling down does nothing. createContentView2 also hides the pull header with setHideHeader.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        page++;
        loadingMore = false;
        requestFriends();
    }
    
    /**
     * Returns null after buildState has run.
     */
    public final ListView getListView() {
        return listView;
    }
    @ProguardKeep
    public void returnTopScroll() {
        if (listView != null) {
            listView.scrollToTop();
        }
    }
	@Override
    public final String getTitleText() {
        return resources.getString(R.string.GetFriendsFragment_getFriend);
    }
}
