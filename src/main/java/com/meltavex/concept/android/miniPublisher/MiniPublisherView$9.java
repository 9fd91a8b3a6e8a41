package com.meltavex.concept.android.miniPublisher;

import com.meltavex.concept.android.desktop.NewDesktopActivity;

class MiniPublisherView$9 implements Runnable
{
  
  private MiniPublisherView view;
  private boolean visible;
  
    MiniPublisherView$9(MiniPublisherView miniPublisherView, boolean paramBoolean)
    {
      view = miniPublisherView;
      visible = paramBoolean;
    }
    
    /**
     * Carries the inverted flag from showVisibility, so true marks the publisher hidden on the
     * desktop. Other hosts ignore it.
     */
    @Override
    public void run()
    {
      if (view.getContext() instanceof NewDesktopActivity)
        ((NewDesktopActivity)view.getContext()).setMiniPublisherHidden(visible);
    }
}
