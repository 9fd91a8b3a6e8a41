/*
 * Background task started by initEmotions: on a first login for the user or after a database
 * upgrade it wipes the emoticon table and reseeds it from the bundled assets, then it may refresh
 * the table from the server.
 */
package com.meltavex.concept.android.ui.emotion;

import android.content.Context;

final class EmotionTools$1
  implements Runnable
{
  private boolean firstLogin;

  private boolean upgradeDatabase;
  private Context context;

  EmotionTools$1(boolean firstLogin, boolean upgradeDatabase, Context context)
  {
    this.firstLogin = firstLogin;
    this.upgradeDatabase = upgradeDatabase;
    this.context = context;
  }

  @Override
  public final void run()
  {
    if ((this.firstLogin) ||(this.upgradeDatabase)) {
      EmotionTools.deleteAllEmotions(this.context);
      EmotionTools.copyAssetEmotions(this.context);
    }

    // shouldUpdateToday is evaluated first on every run, and it also assigns EmotionTools.prefs,
    // which the server response handler writes to.
    if ((EmotionTools.shouldUpdateToday(this.context)) ||(this.upgradeDatabase))
      EmotionTools.fetchEmotionList();
  }
}
