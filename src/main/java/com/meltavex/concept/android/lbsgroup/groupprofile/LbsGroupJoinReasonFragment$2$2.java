/*
 * Runnable passed to runOnUiThread2 when the hint request fails with an expired session; it shows
 * the network-exception string.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.R;

	class LbsGroupJoinReasonFragment$2$2 implements Runnable {
		private LbsGroupJoinReasonFragment$2 owner;
		
		LbsGroupJoinReasonFragment$2$2(LbsGroupJoinReasonFragment$2 owner){
			this.owner=owner;
		}

		@Override
		public void run() {
			owner.fragment.hintView.setText(R.string.network_exception);
		}

	}
