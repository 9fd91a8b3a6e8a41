/*
 * Activity that adds nothing and inherits all its behavior from TerminalIAcitvity.
 */
package com.meltavex.concept.android.ui.newui;

public class FriendListActivity extends TerminalIAcitvity {
}
