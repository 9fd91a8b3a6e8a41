/*
 * Posted from onVisibilityChanged. When the context is a NewDesktopActivity it passes the stored
 * flag to setMiniPublisherHidden: true after the bar stops being VISIBLE, false when it becomes
 * VISIBLE.
 */
package com.meltavex.concept.android.miniPublisher;

import com.meltavex.concept.android.desktop.NewDesktopActivity;

class MiniPublisherView$9 implements Runnable
{
  
  private MiniPublisherView view;
  private boolean visible;
  
    MiniPublisherView$9(MiniPublisherView miniPublisherView, boolean hidden)
    {
      view = miniPublisherView;
      visible = hidden;
    }
    
    @Override
    public void run()
    {
      if (view.getContext() instanceof NewDesktopActivity)
        ((NewDesktopActivity)view.getContext()).setMiniPublisherHidden(visible);
    }
}
