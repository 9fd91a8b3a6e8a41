/*
 * Click on the second menu item. It starts the status publisher from the desktop activity with
 * request code 10105, then clears the tab host's publisher selection when the host is not null.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;

class PublisherPopupWindow$2
  implements View.OnClickListener
{
  private PublisherPopupWindow popupWindow;
  private NewDesktopTabHost tabHost;
  
  PublisherPopupWindow$2(PublisherPopupWindow window, NewDesktopTabHost host)
  {
    this.popupWindow = window;
    this.tabHost = host;
  }
  
  @Override
  public void onClick(View view)
  {
    InputPublisherActivity.startStatusPublisher(this.popupWindow.desktopActivity, 10105);
    if (this.tabHost != null) {
      this.tabHost.deselectPublisher();
    }
  }
}
