/*
 * Runnable posted by handleResponse to show the server's error message as a short toast in the
 * given activity, on the UI thread.
 */
package com.meltavex.concept.android.ui.base;

import android.widget.Toast;

class BaseActivity$4
  implements Runnable
{
	
	private BaseActivity activity;
	
	private String message;

  BaseActivity$4(BaseActivity activity, String message)
  {
	  this.activity = activity;
	  this.message = message;
  }

  public void run()
  {
	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
  
}
