/*
 * Abstract BroadcastReceiver that adds a handle() hook for subclasses.
 */
package com.meltavex.concept.android.plugin.ipcagent;

import android.content.BroadcastReceiver;

public abstract class BaseAgent extends BroadcastReceiver {

  public abstract void handle();
}
