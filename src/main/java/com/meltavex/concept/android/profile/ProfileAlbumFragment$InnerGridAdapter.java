/*
 * Fills one album's three-column grid with at most six photo cells. setPhotos copies the album's
 * photos into a private list, and getCount caps the visible cells at maxCount. getView shows
 * thumbnails in the cells; once the cap is reached, the last cell becomes a "more" tile that opens
 * the whole album. Each cell's click listener is rebuilt on every bind, so recycled cells act on
 * the photo they now show.
 */
package com.meltavex.concept.android.profile;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class ProfileAlbumFragment$InnerGridAdapter extends BaseAdapter {
   final ProfileAlbumFragment fragment;
   /**
    * Cap on visible cells; the cell at index maxCount - 1 is the more tile.
    */
   private int maxCount = 6;//最多显示的格子数
   private ArrayList photos = new ArrayList();

   public ProfileAlbumFragment$InnerGridAdapter(ProfileAlbumFragment profileAlbumFragment) {
      this.fragment = profileAlbumFragment;
   }

   /**
    * Null clears the grid. Otherwise the list is copied, so later changes to the album's list do
    * not reach the grid until setPhotos runs again.
    */
   public final void setPhotos(ArrayList photo) {
      if(photo == null) {
         this.photos.clear();
         this.notifyDataSetChanged();
      } else {
         this.photos.clear();
         this.photos.addAll(photo);
         this.notifyDataSetChanged();
      }

   }

   @Override
   public int getCount() {
      // For example, 10 photos give 6 cells and 4 photos give 4.
      return this.photos.size() > maxCount ? maxCount : this.photos.size();
   }

   @Override
   public Object getItem(int position) {
      return this.photos.get(position);
   }

   @Override
   public long getItemId(int position) {
      return ((ProfileAlbumFragment$TimePhotoInfo)this.photos.get(position)).photoId;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ProfileAlbumFragment$PhotoHolder holder;
      if(convertView == null) {//holder是一个view_tag
         holder = new ProfileAlbumFragment$PhotoHolder();
         convertView = this.fragment.layoutInflater.inflate(R.layout.vc_0_0_1_profile_album_grid_item_v2, parent, false);
         holder.container = (LinearLayout)convertView.findViewById(R.id.timelayout);
         holder.imageView = (AutoAttachRecyclingImageView)convertView.findViewById(R.id.cover);
         convertView.setTag(holder);
      } else {
         holder = (ProfileAlbumFragment$PhotoHolder)convertView.getTag();
      }

      final ProfileAlbumFragment$TimePhotoInfo info = (ProfileAlbumFragment$TimePhotoInfo)this.photos.get(position);

      holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(this.fragment.itemWidth, this.fragment.itemWidth));
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Reached only when the album has at least 6 photos. The sixth cell then shows the more icon
      // in place of its photo, so 10 photos yield 5 thumbnails plus the tile.
      if(position >= maxCount - 1) {//最后一个是“更多”图标
         holder.imageView.setImageDrawable(null);
         LoadOptions lo = new LoadOptions();
         lo.setTargetSize(this.fragment.itemWidth, this.fragment.itemWidth);
         lo.loadingResId = R.drawable.group_bg_album_image;
         holder.imageView.loadImage("", lo, null);
         holder.imageView.setBackgroundColor(Color.parseColor("#EAEBEE"));
         holder.imageView.setImageResource(R.drawable.group_album_ic_more_big);
         holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
         holder.container.setOnClickListener(new ProfileAlbumFragment$InnerGridAdapter$2(this, info));
      } else {
         // A recycled cell may have been the more tile, so every property the other branch sets is
         // set again here: scale type, white background (-1 is opaque white) and click listener.
         holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         holder.imageView.setBackgroundColor(-1);
         LoadOptions lo1 = new LoadOptions();
         lo1.setTargetSize(this.fragment.itemWidth, this.fragment.itemWidth);
         lo1.loadingResId = R.drawable.group_bg_album_image;
         holder.imageView.loadImage(info.mainImgUrl, lo1, null);
         holder.container.setOnClickListener(new ProfileAlbumFragment$InnerGridAdapter$1(this, info));//查看照片大图
      }

      return convertView;
   }
}
