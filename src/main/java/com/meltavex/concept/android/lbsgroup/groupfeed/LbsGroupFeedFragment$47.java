/*
 * Holds two lookup tables, filled once when the class is initialised, that turn LbsGroupTab and
 * BaseNearbyUserFragment.NoErrorResult constants into small case numbers for switch statements.
 * Each table is sized by values().length and indexed by a constant's ordinal(), so the case
 * numbers stay fixed even if the enum's order changes. For example, GROUP_ALBUM maps to 3 whatever
 * its ordinal is.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;

class LbsGroupFeedFragment$47 {
	/**
	 * Slots that get no assignment stay 0, which matches no case number.
	 */
	static final int[] $SwitchMap$com$renren$concept$android$lbsgroup$groupfeed$LbsGroupTab = new int[LbsGroupTab.values().length];
	static final int[] $SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult;

	static {
		// Each assignment sits in its own try, so a constant missing at run time raises
		// NoSuchFieldError only for that entry and the other entries are still filled.
		try {
			$SwitchMap$com$renren$concept$android$lbsgroup$groupfeed$LbsGroupTab[LbsGroupTab.GROUP_FEED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renren$concept$android$lbsgroup$groupfeed$LbsGroupTab[LbsGroupTab.GROUP_MEMBERS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renren$concept$android$lbsgroup$groupfeed$LbsGroupTab[LbsGroupTab.GROUP_ALBUM.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renren$concept$android$lbsgroup$groupfeed$LbsGroupTab[LbsGroupTab.GROUP_ACTIVITY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		// Created after the tab table and filled the same way: NOERROR 1, NETWORKERROR 2,
		// OTHERERROR 3.
		$SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult = new int[BaseNearbyUserFragment.NoErrorResult.values().length];
		try {
			$SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult[BaseNearbyUserFragment.NoErrorResult.NOERROR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult[BaseNearbyUserFragment.NoErrorResult.NETWORKERROR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult[BaseNearbyUserFragment.NoErrorResult.OTHERERROR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
