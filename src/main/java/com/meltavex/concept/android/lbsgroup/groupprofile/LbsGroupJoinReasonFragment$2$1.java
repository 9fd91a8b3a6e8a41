/*
 * Runnable passed to runOnUiThread2 that puts the hint string from a successful hint response into
 * hintView.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

	class LbsGroupJoinReasonFragment$2$1 implements Runnable {
		private LbsGroupJoinReasonFragment$2 owner;
		private String text;
		
		LbsGroupJoinReasonFragment$2$1(LbsGroupJoinReasonFragment$2 owner,String text){
			this.owner=owner;
			this.text=text;
		}

		@Override
		public void run() {
			owner.fragment.hintView.setText(text);
		}

	}
