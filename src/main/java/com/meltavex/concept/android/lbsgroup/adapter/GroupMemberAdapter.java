/*
 * Binds a list of group members to grid cells, each showing an avatar, a name and a role icon.
 * getView inflates a cell only when no recycled view is offered and caches its child views in a
 * ViewHolder tag, which bindView then fills from the FreshmanMembersData at that position. The
 * list is a raw ArrayList, so every element must be a FreshmanMembersData or bindView throws
 * ClassCastException. currentUserId decides which image the leader icon shows.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.lbsgroup.util.FreshmanMembersUtils;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {
      private LayoutInflater inflater;

      private ImageLoader imageLoader;
      private ArrayList members;

      /**
       * Defaults to -1 until a caller sets it, and is compared with each member's userId in
       * bindView.
       */
      public Long currentUserId = -1L;

      public GroupMemberAdapter(Activity context, ArrayList members) {
           inflater = context.getLayoutInflater();
           this.members = members;
           imageLoader = ImageLoaderManager.getInstanceForContext(1, context);
      }

      @Override
      public int getCount() {

           return members.size();
      }

      @Override
      public Object getItem(int position) {

           return members.get(position);
      }

      @Override
      public long getItemId(int position) {

           return position;
      }

      private class ViewHolder {

           private ImageView avatar;
           private TextView nameText;
           ImageView leaderIcon;
           ImageView memberIcon;
      }

      private void bindView(View view, int position) {
           ViewHolder holder = (ViewHolder) view.getTag();
           // An out-of-range position or a null entry returns without touching the cell, so a
           // recycled view keeps the previous member's avatar and name.
           if (position < members.size()) {
                 FreshmanMembersData member = (FreshmanMembersData) members.get(position);
                 if (member != null) {
                      FreshmanMembersUtils.loadImage(imageLoader, holder.avatar, member.headUrl, true, 2);
                      holder.nameText.setText(member.userName);
                      // A groupAdminFlag of 0 shows leaderIcon and removes memberIcon. Any other
                      // value, for example 1, shows memberIcon and makes leaderIcon INVISIBLE, so
                      // it still takes up its space.
                      if(member.groupAdminFlag == 0)
                      {
                      holder.leaderIcon.setVisibility(View.VISIBLE);
                      holder.memberIcon.setVisibility(View.GONE);
                      }
                      else
                      {
                    	  holder.memberIcon.setVisibility(View.VISIBLE);
                    	  holder.leaderIcon.setVisibility(View.INVISIBLE);
                      }
                      // The image is set even when leaderIcon was just made invisible: the current
                      // user gets group_hall_leader and everyone else gets reply_icon.
                      if(member.userId != currentUserId)
                      {
                        holder.leaderIcon.setImageResource(R.drawable.reply_icon);
                      }
                      else
                      {
                    	  holder.leaderIcon.setImageResource(R.drawable.group_hall_leader);
                      }
                      return;
                 }
           }
      }

      /**
       * A role of -1 hides the view entirely. A role of 1 shows the leader drawable, and any other
       * value shows the member drawable.
       */
      private static void setRoleIcon(ImageView view, int role) {
           if (role == -1) {
                 view.setVisibility(View.GONE);
                 return;
            }
           int id = R.drawable.group_setting_member;
           if (role == 1) {
                 id = R.drawable.group_setting_leader;
            }
           view.setImageResource(id);
           view.setVisibility(View.VISIBLE);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup viewGroup) {
           if (null == convertView) {
                 convertView = inflater.inflate(R.layout.common_member_grid_item_layout, null);
                 ViewHolder holder = new ViewHolder();
                 holder.avatar = (ImageView) convertView.findViewById(R.id.member_avatar);
                 holder.nameText = (TextView) convertView.findViewById(R.id.member_name);
                 holder.leaderIcon = (ImageView) convertView.findViewById(R.id.member_leader);
                 holder.memberIcon = (ImageView) convertView.findViewById(R.id.member_member);
                 convertView.setTag(holder);
            }
           bindView(convertView, position);
           return convertView;
      }
}
