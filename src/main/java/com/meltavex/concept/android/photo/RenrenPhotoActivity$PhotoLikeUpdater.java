/*
 * Like UI updater for the photo viewer. After the base class records a like result, it refreshes
 * the mini publisher on the UI thread through RenrenPhotoActivity$PhotoLikeUpdater$1.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;

import com.meltavex.concept.android.like.AbsLikeUiUpdater;
import com.meltavex.concept.android.like.LikeData;

public class RenrenPhotoActivity$PhotoLikeUpdater extends AbsLikeUiUpdater
{
   final RenrenPhotoActivity activity;
   private int index;
      
   public RenrenPhotoActivity$PhotoLikeUpdater(RenrenPhotoActivity activity, int index, LikeData likeData, Activity owner) {
         
         super(likeData,null,owner);
         this.activity = activity;
      }
      
      @Override
      public final void setLiked( final boolean isSuc )
       {
           super.setLiked( isSuc );
           
           // runOnUiThread here is inherited, since this class declares no such method.
           runOnUiThread(new RenrenPhotoActivity$PhotoLikeUpdater$1(this));
       }
   }
