/*
 * Delayed check that onStop posts after 3 s: if the app is still in the foreground it does
 * nothing, otherwise it raises the application's active flag for the next onStart.
 */
package com.meltavex.concept.android.ui.base;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;

class BaseActivity$1
  implements Runnable
{
  private BaseActivity activity;

  BaseActivity$1(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if(Methods.isAppInForeground(activity)) 
        return; 
    else
    	RenrenApplication.setActive(true);
  }
  
}
