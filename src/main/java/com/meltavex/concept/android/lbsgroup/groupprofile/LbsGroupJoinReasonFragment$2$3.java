/*
 * Runnable passed to runOnUiThread2 that shows the server's error_msg text in hintView after a
 * failed hint request.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

	class LbsGroupJoinReasonFragment$2$3 implements Runnable {
		private LbsGroupJoinReasonFragment$2 owner;
		private String text;
		
		LbsGroupJoinReasonFragment$2$3(LbsGroupJoinReasonFragment$2 owner,String text){
			this.owner=owner;
			this.text=text;
		}

		@Override
		public void run() {
			owner.fragment.hintView.setText(text);
		}

	}
