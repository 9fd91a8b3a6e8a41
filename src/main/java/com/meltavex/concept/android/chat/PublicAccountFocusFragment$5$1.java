/*
 * Handles the fan check that fetchAccountState starts. When result is 1, it posts the successed
 * flag to the UI thread to choose the layout; other results and errors only show a toast. onFinish
 * posts the hideFlipperView override to the UI thread.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.NetworkHandleFramework$INetworkHandler;
import com.meltavex.concept.utils.json.JsonObject;

class PublicAccountFocusFragment$5$1 implements NetworkHandleFramework$INetworkHandler {
	final PublicAccountFocusFragment$5 outer;

    PublicAccountFocusFragment$5$1(PublicAccountFocusFragment$5 outer) {
		this.outer = outer;
	}

	@Override
	public final void onFinish() {
		outer.fragment.runOnUiThread2(new PublicAccountFocusFragment$5$1$2(this));
	}

	@Override
	public final void onError(int errorCode, String content) {
		Methods.showToast(content, true);
	}

	@Override
	public final void onSuccess(JsonObject jsonObject) {
		long result = jsonObject.getLong("result");
		long successed = jsonObject.getLong("successed");
		if (result == 1) {
			outer.fragment.runOnUiThread2(new PublicAccountFocusFragment$5$1$1(this, successed));
			return;
		}
		Methods.showToast(outer.fragment.getResources2().getString(R.string.get_success),
				true);
	}
}
