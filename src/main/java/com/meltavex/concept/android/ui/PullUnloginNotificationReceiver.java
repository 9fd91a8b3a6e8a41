/*
 * Runs when the user taps the logged-out news notification. It reads the targetId and html5Url
 * extras and starts the matching screen from the application context. A value of 0 or any unknown
 * id opens the welcome screen. Ids 1 to 4 open registration, friend recommendations, a cleared
 * welcome task or a web page.
 */
package com.meltavex.concept.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.loginfree.RecommendFriendsFragment;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.loginfree.register.InputPhoneFragment;
import com.meltavex.concept.android.ui.base.CommonResizeActivity;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

public class PullUnloginNotificationReceiver extends BroadcastReceiver {

  private static final Context appContext = RenrenApplication.getApplication();

  @Override
  public final void onReceive(Context context, Intent intent) {
    // A missing targetId extra gives 0, which leads to the login branch.
    final int targetId = intent.getIntExtra("targetId", 0);
    final String html5_url = intent.getStringExtra("html5Url");

    // Placing default beside case 0 sends every unrecognised id to the login screen.
    switch (targetId) {
      // go to login
      default:
      case 0:
        Intent i = new Intent(appContext, WelcomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        // CLEAR_TOP removes activities above an existing WelcomeActivity in its task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appContext.startActivity(i);
        break;
      // go to registration
      case 1:
        Bundle b = new Bundle();
        b.putBoolean("is_com_from_timescape", true);
        TerminalIndependenceActivity.launch(appContext,
            InputPhoneFragment.class, null, b, -1, false, false, -1);
        break;
      // go to recommend friend
      case 2:
        Bundle firstRun = new Bundle();
        firstRun.putInt("where", 3);
        firstRun.putBoolean("is_com_from_timescape", true);
        CommonResizeActivity.startActivityWithBundle(appContext,
            RecommendFriendsFragment.class, firstRun, -1, false, false, -1);
        break;
      // go to title page
      case 3:
        Intent i_title = new Intent(appContext, WelcomeActivity.class);
        // Unlike case 0, CLEAR_TASK also clears the whole task before WelcomeActivity starts, so
        // it becomes the only screen.
        i_title.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(i_title);
        break;
      // go to html5 page
      case 4:
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_com_from_timescape", true);
        bundle.putBoolean("needDecode", false);
        // PullUnloginNewsReceiver always puts a non-null URL, possibly empty. A broadcast from any
        // other sender without the extra would pass null here.
        bundle.putString("url", html5_url);
        bundle.putBoolean("is_from_unlogin_push", true);
        TerminalIndependenceActivity.launch(appContext,
            BaseWebViewFragment.class, null, bundle, -1, false, false, -1);
        break;
    }
  }
}
