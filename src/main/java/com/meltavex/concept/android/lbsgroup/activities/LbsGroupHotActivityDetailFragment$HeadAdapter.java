/*
 * Grid adapter for member heads that keeps its own copy of the item list. The constructor and
 * setItems clone the given list, so later additions to the fragment's list reach the grid only
 * through another setItems call. getView builds a new 25dp square ImageView for each position,
 * loads the head through fragment.loadImage and attaches a name-card click listener.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.utils.DisplayUtil;

import java.util.ArrayList;

class LbsGroupHotActivityDetailFragment$HeadAdapter extends BaseAdapter {

   final LbsGroupHotActivityDetailFragment fragment;
   ArrayList items;
   public LbsGroupHotActivityDetailFragment$HeadAdapter(LbsGroupHotActivityDetailFragment fragment, ArrayList items) {
      this.fragment = fragment;
      // ArrayList.clone is shallow: the list is copied, but the AdapterItem objects are shared
      // with the fragment's list.
      this.items = (ArrayList) items.clone();
   }

   public final void setItems(ArrayList items) {
      this.items = (ArrayList) items.clone();
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      String msg = "getCount "+this.items.size();
      return this.items.size();
   }

   @Override
   public Object getItem(int position) {
      // getItem returns the position itself, not the AdapterItem; callers reach the items through
      // the items field.
      return Integer.valueOf(position);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
     String msg = "getView "+position+" ";
     ImageView imageView = new ImageView(fragment.getActivity());
     imageView.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil.dpToPx(25.0F), DisplayUtil.dpToPx(25.0F)));
     fragment.loadImage(imageView, ((LbsGroupHotActivityDetailFragment$AdapterItem)this.items.get(position)).headUrl);
     imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
     imageView.setOnClickListener(new LbsGroupHotActivityDetailFragment$HeadAdapter$1(this, position));
     return imageView;
   }
}
