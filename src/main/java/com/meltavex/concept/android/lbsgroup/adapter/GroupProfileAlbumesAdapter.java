/*
 * Feeds CustomAdapter the cover URL and click behaviour for each album in a group profile strip.
 * Tapping an album opens its photos for the stored room, and the "more" action opens the group's
 * album main screen. mode is read only when an item listener is requested, so it controls whether
 * albums react to taps.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumMainFragment;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment;
import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.profile.innerlist.CustomAdapter;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;

public class GroupProfileAlbumesAdapter extends CustomAdapter {

      BaseActivity activity3;
      
      Room room;
      
      private int mode;
      
      private GroupProfileAlbumesAdapter(EqualSpaceLayout glr,BaseActivity activity,Room r,int m) {
           super(glr, activity);
          this.activity3 = activity;
          room = r;
          mode = m;
      }

      private OnClickListener createClickListener(final ClassicAlbumInfo aI){
     
           // in mode 4 the albums are not clickable
           if(mode == 4){
            return null;
           }else{
                  return  new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                             LbsGroupPhotosNewFragment.start(activity3,aI,room);
                        }
                   };
           }
           
          
      }
      
      
      
      /**
       * Affects only listeners requested afterwards; listeners already handed to the layout keep
       * their behaviour.
       */
      private void setDisplayMode(int mode) {
		this.mode = mode;
	}

	private static String getAlbumTitle(ClassicAlbumInfo aI){
            return aI.coverUrl;       
      }

      @Override
      public final OnClickListener getMoreClickListener() {
           return new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                     // Uses the activity held by CustomAdapter rather than activity3, and passes
                     // the album-entry statistics page as the source.
                     LbsGroupAlbumMainFragment.open(activity, room, StatisticsEnum.ClickTypeEnterGroupAlbum.page);
                }
           };
      }

      @Override
      public final String getItemUrl(Object item) {
          // Items must be ClassicAlbumInfo; any other type throws ClassCastException here and in
          // getItemClickListener.
          return ((ClassicAlbumInfo) item).coverUrl;
      }

      @Override
      public final OnClickListener getItemClickListener(Object item) {
           return createClickListener((ClassicAlbumInfo) item);
      }
}
