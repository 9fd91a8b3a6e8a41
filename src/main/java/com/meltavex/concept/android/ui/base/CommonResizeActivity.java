/*
 * Static helper that launches CommonResizeActivity to show a given fragment class. It puts the
 * class name, selected tab, fragment args and animation flags into the intent extras and starts
 * the activity from the supplied context.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonResizeActivity extends TerminalIndependenceActivity
{
  public static void startActivityWithBundle(Context context, Class cls, Bundle args, int mask, boolean animation, boolean setFlag, int selectedTab)
  {
    Intent intent = new Intent(context, CommonResizeActivity.class);
    // Class.toString() returns "class a.b.C", so element 1 of the split on a space is the fully
    // qualified name "a.b.C".
    intent.putExtra("the_show_fragment", cls.toString().split(" ")[1]);
    intent.putExtra("the_selected_tab", selectedTab);
    if (args == null) {
      // A null args becomes an empty Bundle, so the args extra is always present. A Bundle that is
      // passed in is modified in place.
      args = new Bundle();
    }
    Bundle localBundle = args;
    if (animation)
      localBundle.putBoolean("is_finish_activity_with_ainm", animation);
    intent.putExtra("the_fragment_args", localBundle);
    intent.putExtra("is_start_activity_with_ainm", animation);
    intent.putExtra("is_start_activity_forresult", false);
    // setFlags replaces any existing flags. Either marker in args leads to
    // FLAG_ACTIVITY_CLEAR_TOP.
    if (localBundle.getBoolean("is_com_from_timescape", false))
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (localBundle.getBoolean("is_from_friendStream", false))
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }
}
