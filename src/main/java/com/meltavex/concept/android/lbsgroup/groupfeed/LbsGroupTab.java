/*
 * Lists four group tab kinds: feed, members, album and activity.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

public enum LbsGroupTab {
  GROUP_FEED, GROUP_MEMBERS, GROUP_ALBUM, GROUP_ACTIVITY
}
