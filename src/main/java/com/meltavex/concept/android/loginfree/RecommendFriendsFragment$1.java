/*
 * Network callback for the contact-friends request: onResponse passes the request and the reply,
 * unchanged, to a $1$1 run through the fragment's runOnUiThread2, so every view update happens
 * inside $1$1.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class RecommendFriendsFragment$1 implements INetResponse {

	final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$1(RecommendFriendsFragment recommendFriendsFragments) {
		this.fragment = recommendFriendsFragments;
	}

	@Override
	public final void onResponse(final INetRequest request, final JsonValue response) {
		fragment.runOnUiThread2(new RecommendFriendsFragment$1$1(this, response, request));
	}
}
