/*
 * Runs on the main handler with the unfollow response. A response that passes
 * Methods.checkResponse and whose "result" number is 1 shows a success toast and sets the
 * fragment's unfollowResult to 1; any other number, or a rejected response, shows the failure
 * toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class PublicAccountFocusCancelFragment$3$1 implements Runnable {
	private PublicAccountFocusCancelFragment$3 outer;
	private INetRequest request;
	private JsonObject result;
	
	PublicAccountFocusCancelFragment$3$1(PublicAccountFocusCancelFragment$3 publicaccountfocuscancelfragment$3, INetRequest inetrequest, JsonObject jsonobject) {
		this.outer = publicaccountfocuscancelfragment$3;
		this.request = inetrequest;
		this.result = jsonobject;
	}
	
	@Override
	public void run() {
		if (Methods.checkResponse(request, result)) {
			long x = result.getNum("result");
			if (x == 1) {
				Methods.showToast("删除公共帐号成功", false);
				outer.fragment.unfollowResult = 1;
			}
			else{
				Methods.showToast("删除失败", false);
			}
		} else {
			Methods.showToast("删除失败", false);						
		}
	}
}
