/*
 * Runs on the application handler after a join response passes the check. It toasts the response's
 * "summary", hides the progress flipper, and leaves the screen only when code is 1.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

	class LbsGroupJoinReasonFragment$3$1 implements Runnable {
		private LbsGroupJoinReasonFragment$3 owner;
		private JsonObject json;
		private int code;
		
		LbsGroupJoinReasonFragment$3$1(LbsGroupJoinReasonFragment$3 owner,JsonObject json,int code){
			this.owner=owner;
			this.json=json;
			this.code=code;
		}

		@Override
		public void run() {
			Methods.showToast(json.getString("summary"), false);
            LbsGroupJoinReasonFragment.hideFlipperViewOf(owner.fragment);
            // Any other code keeps the user on the reason screen so the text can be edited and
            // sent again.
            if (code == 1) {
            	owner.fragment.activity.goBack();
            }
		}

	}
