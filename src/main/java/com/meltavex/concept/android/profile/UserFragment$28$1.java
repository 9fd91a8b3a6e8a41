/*
 * Runs on the UI thread to apply a cover refresh response. On success it rebuilds coverModel,
 * shows it in the cover view and stores its string form in the profile model. On failure it shows
 * a toast.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserFragment$28$1   implements Runnable {
    private JsonValue value;
    private INetRequest request;
	/**
	 * The owner holds the fragment that this runnable updates.
	 */
	private UserFragment$28 owner;

    UserFragment$28$1( UserFragment$28 owner, 
    	JsonValue value, 
    	INetRequest request) {
    	this.owner = owner;
        this.value = value;
        this.request = request;
    }

	@Override
	public void run() {
        JsonObject jsonObject = (JsonObject) value;
        if (Methods.checkResponse(request, jsonObject)) {
            // A null object that passes checkResponse changes nothing and shows no toast.
            if (jsonObject != null) {
            	owner.fragment.coverModel = new CoverModel(jsonObject);
                owner.fragment.coverView.setCoverInfo(owner.fragment.coverModel);
                owner.fragment.model.coverInfo = owner.fragment.coverModel.toString();
                // Only on the viewer's own profile are coverUpdated set and saveProfileIfLoadedFor
                // called. For other users the model is changed in memory only.
                if (owner.fragment.isSelf) {
                	owner.fragment.coverUpdated = true;
                	UserFragment.saveProfileIfLoadedFor(owner.fragment);
                }
            }
        } else {
            Methods.showToast("刷新封面失败", false);
        }		
	}
}
