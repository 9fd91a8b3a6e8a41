package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Listener of the first contact-friends request, the one that uploads the contacts. It notes the
 * upload and hands the page to the ordinary page listener ($1).
 */
class RecommendFriendsFragment$2 implements INetResponse {
	private final RecommendFriendsFragment fragment;
	private final INetResponse pageListener;

	RecommendFriendsFragment$2(RecommendFriendsFragment fragment, INetResponse pageListener) {
		this.fragment = fragment;
		this.pageListener = pageListener;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		Methods.traceDetailed(fragment, "tag", "contacts uploaded with the first page");
		pageListener.onResponse(request, response);
	}
}
