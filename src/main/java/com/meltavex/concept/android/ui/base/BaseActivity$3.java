/*
 * Runnable posted by handleResponse to show the fixed network-failure toast through the shared
 * Methods helper.
 */
package com.meltavex.concept.android.ui.base;

import com.meltavex.concept.android.utils.Methods;

class BaseActivity$3
  implements Runnable
{
	
  private BaseActivity activity;
  
  BaseActivity$3(BaseActivity activity)
  {
  }

  public void run()
  {
	Methods.showToast("无法连接网络，请检查您的手机网络设置...", false);
  }
  
}
