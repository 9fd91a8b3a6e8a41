/*
 * Handles one contact-friends reply that $1 hands over through runOnUiThread2. A JsonObject that
 * Methods.checkResponse accepts ends the load-more, sets the loading state, and then either
 * appends the friends or shows the empty view. A rejected object hides numberLayout and reports
 * the error. Any reply that is not a JsonObject is ignored, and the loading footer is left as it
 * was.
 */
package com.meltavex.concept.android.loginfree;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

 class RecommendFriendsFragment$1$1 implements Runnable {

	 private RecommendFriendsFragment$1 outer; 
			private JsonValue response;
		    private INetRequest request;
			RecommendFriendsFragment$1$1(RecommendFriendsFragment$1 outer,JsonValue reponse,INetRequest request){
				this.outer=outer;
			
				this.response=reponse;
				this.request=request;
			}

			@Override
			public void run() {
				if (response instanceof JsonObject) {
					JsonObject obj = (JsonObject) response;
					String s = "<------ response = " + obj.toString();
					if (Methods.checkResponse(request, obj)) {
						outer.fragment.listView.notifyLoadMoreComplete();
						// Compares against the list size before this page is appended. With count
						// 45, 20 items held and pageSize 20, the test is 45 > 40, so more pages
						// remain.
						boolean isLoadNewPage = obj.getNum("count") > (outer.fragment.friendList.size() + outer.fragment.pageSize);
						outer.fragment.setLoadingState(isLoadNewPage);
						JsonArray userArray = obj.getJsonArray("friend_list");
						if (userArray != null && userArray.size() > 0) {
							RecommendFriendsFragment.addRecommendedFriendsOf(outer.fragment, userArray);
						} else {
							outer.fragment.errorView.showErrorRes(R.drawable.search_no_result,
									R.string.empty_no_recommand_friend);
						}
					} else {
						outer.fragment.numberLayout.setVisibility(View.GONE);
						outer.fragment.setLoadingState(false);
						long errorCode = obj.getNum("error_code");
						// Codes -99 and -97 show the default error view; any other code toasts the
						// server's error_msg.
						if(errorCode == -99 || errorCode == -97){
							outer.fragment.errorView.showDefaultError();
						}else{
							Methods.showToast(obj.getString("error_msg"), false);
						}
					}
					RecommendFriendsFragment.hideLoadingFooterOf(outer.fragment, false);
				}
	}

}
