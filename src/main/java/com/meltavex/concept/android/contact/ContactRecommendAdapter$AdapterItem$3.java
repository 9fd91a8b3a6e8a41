/*
 * Add-friend listener built by the item's addFriend. Only two callbacks act, and each posts a
 * runnable to the activity's UI thread: success resets the item to state 0, and cancellation marks
 * it invited (state 3).
 */
package com.meltavex.concept.android.contact;

import com.meltavex.concept.android.friends.IAddFriendActionListener;
import com.meltavex.concept.utils.json.JsonObject;

class ContactRecommendAdapter$AdapterItem$3 implements IAddFriendActionListener {
	final ContactRecommendAdapter$AdapterItem item;
	
	ContactRecommendAdapter$AdapterItem$3(ContactRecommendAdapter$AdapterItem item) {
		this.item = item;
	}
	
	@Override
	public final void onRequestSucceeded(JsonObject jsonobject) {
		item.adapter.fragment.getActivity().runOnUiThread(
				new ContactRecommendAdapter$AdapterItem$3$2(
						this
					)
			);	
	}

	/**
	 * Failure, finish and start leave the item's state unchanged.
	 */
	@Override
	public final void onRequestFailed() {
		
	}

	@Override
	public final void onRequestFinished() {
		
	}

	@Override
	public final void onRequestCancelled() {
		item.adapter.fragment.getActivity().runOnUiThread(
						new ContactRecommendAdapter$AdapterItem$3$1(
								this
							)
		);
	}

	@Override
	public final void onRequestStarted() {
		
	}
}
