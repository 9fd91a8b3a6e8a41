package com.meltavex.concept.android.newsfeed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.FriendFactory;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import com.meltavex.concept.android.R;

/**
 * The value names the method returnTopScroll below; renaming one means renaming the other.
 */
@BackTop(value = "returnTopScroll")
public class AddFriendsFragement extends BaseSecondFragment {
	private FrameLayout mFLRootView;
	private ScrollOverListView mListView;
	private AddFriendAdapter mAdapter;
	private ArrayList mData;
	// filled by name from the navigation map
	@ProguardKeep
	private FeedRecModel[] feedRecModel;
	private int htf;
	private Activity mContext;
	private EmptyErrorView mErrorView;

	/**
	 * The key "feedRecModel" must stay equal to the field name above. htf travels in the Bundle
	 * and is read back in createContentView2.
	 */
	private static void openAddFriends(BaseActivity context,
			FeedRecModel[] model, int htf) {
		Bundle args = new Bundle();
		args.putInt("htf", htf);
		HashMap<String, Object> overriddenArgs = new HashMap<String, Object>();
		overriddenArgs.put("feedRecModel", model);
		if (context instanceof BaseActivity) {
			context.navigateTo(AddFriendsFragement.class, args, overriddenArgs);
		}
	}

	public AddFriendsFragement() {
		mData = new ArrayList();
	}

	@Override
	protected final View createContentView2(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mFLRootView = (FrameLayout) inflater.inflate(
				R.layout.v5_7_recommend_mainsite_friends, container, false);
		mListView = (ScrollOverListView) mFLRootView
				.findViewById(R.id.result_listview);
		mListView.setHideHeader();
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setItemsCanFocus(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setDivider(null);

		// htf has to be read before the adapter is built, because the adapter takes it in its
		// constructor.
		htf = arguments.getInt("htf");

		mAdapter = new AddFriendAdapter(mContext, mListView, this, htf);
		// A null or empty feedRecModel gives a null array. parseFriendsData then skips setItems
		// and the list stays empty.
		JsonArray jsonArray = toJsonArray(feedRecModel);
		parseFriendsData(jsonArray);
		mListView.setAdapter(mAdapter);
		// BaseFragment.onCreateView wraps the content with the title bar itself.
		// Any orientation other than landscape counts as narrow here. onConfigurationChanged
		// instead leaves the flag as it is for values other than landscape and portrait.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdapter.narrowLayout = false;
		} else {
			mAdapter.narrowLayout = true;
		}
		return mFLRootView;
	}

	@Override
	public final void onDestroy() {
		// Clears the data and detaches the list once the page is left for good. mListView is null
		// afterwards, so returnTopScroll does nothing until the view is created again.
		buildState();
	}

	private ListView getListView() {
		return mListView;
	}

	/**
	 * Returns null, not an empty array, for a null or empty input. is_friend is stored as 1L or
	 * 0L. Every element must be non-null.
	 */
	private static JsonArray toJsonArray(FeedRecModel[] feedRecModel) {
		JsonArray jsonArray = null;
		if (feedRecModel != null && feedRecModel.length > 0) {
			jsonArray = new JsonArray();
			JsonObject jsonObject = null;
			for (int i = 0, len = feedRecModel.length; i < len; ++i) {
				jsonObject = new JsonObject();
				if (feedRecModel[i].isFriend()) {
					jsonObject.put("is_friend", 1L);
				} else {
					jsonObject.put("is_friend", 0L);
				}
				jsonObject.put("user_name", feedRecModel[i].getUserName());
				jsonObject.put("head_url", feedRecModel[i].getHeadUrl());
				jsonObject.put("user_id", feedRecModel[i].getUserId());
				jsonObject.put("network", feedRecModel[i].getNetwork());
				jsonArray.add(jsonObject);
			}
		}
		return jsonArray;
	}

	private void parseFriendsData(JsonArray jsonArray) {
		if (jsonArray != null) {
			// Items are appended to mData in array order. mData is not cleared here, so entries
			// from earlier calls stay in the list.
			JsonObject[] jsonObjects = new JsonObject[jsonArray.size()];
			jsonArray.copyInto(jsonObjects);
			for (JsonObject jsonObject : jsonObjects) {
				mData.add(FriendFactory.parseFriend(jsonObject));
			}
			mAdapter.setItems(mData);
		}
	}

	private void scrollListToTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mAdapter.notifyDataSetChanged();
		// Only landscape and portrait change narrowLayout; any other orientation keeps its current
		// value.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdapter.narrowLayout = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mAdapter.narrowLayout = true;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

	}

	@Override
	public final void buildState() {
		// Each field is null-checked, so buildState can run more than once. Child tags are cleared
		// so no row keeps its tag after the list is released.
		if (mData != null) {
			mData.clear();
		}
		if (mAdapter != null) {
			mAdapter.clear();
		}
		if (mListView != null) {
			mListView.setAdapter(null);
			for (int i = 0; i < mListView.getChildCount(); i++) {
				mListView.getChildAt(i).setTag(null);
			}
			mListView = null;
		}

	}

	@ProguardKeep
	public void returnTopScroll() {
		// Null after buildState, so a back-to-top request after the page is left does nothing.
		if (mListView != null) {
			mListView.scrollToTop();
		}
	}

}
