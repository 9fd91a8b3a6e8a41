/*
 * Feeds an expandable list of nearby places. Each group row is a PoiModel showing its name, count
 * and distance, and each child row is a GroupInfo showing avatar, name, member count, badge and
 * subtitle. updateData replaces both lists, which stay parallel: childrenPerGroup at index i holds
 * the ArrayList of GroupInfo for the place at groups index i. Rows are recycled through holders
 * kept in the view tag. loadImage fills avatars from the cache or from a later delivery, and
 * tapping a child opens that group's feed.
 */
package com.meltavex.concept.android.lbsgroup.neargroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.model.PoiModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LbsGroupNearPoiAdapter extends BaseExpandableListAdapter {

    /**
     * The member-to-capacity ratio at or above which the count text turns orange.
     */
    private static float FULL_RATIO_THRESHOLD = 0.8f;
    /**
     * These are raw lists: getGroupView casts entries to PoiModel, getChildView casts children to
     * GroupInfo, and each childrenPerGroup entry must be an ArrayList.
     */
    private ArrayList groups = new ArrayList();
    private ArrayList childrenPerGroup = new ArrayList();

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    Context context;

    public LbsGroupNearPoiAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
    }

    public final int getGroupSize() {
        return groups.size();
    }

    /**
     * Clears and refills the adapter's own lists, so later additions to the passed outer lists do
     * not reach it, then asks the list to redraw. The two arguments must line up index by index.
     */
    public final void updateData(ArrayList groupArrays, ArrayList childrenArrays) {
        groups.clear();
        childrenPerGroup.clear();

        groups.addAll(groupArrays);
        childrenPerGroup.addAll(childrenArrays);

        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList) this.childrenPerGroup.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are their positions, so the third child of any group has id 2.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        // A fresh row is inflated and its views are looked up once. The holder is stored on the
        // view's tag, so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lbs_group_nearby_poi_child, null);
            holder = new ChildViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.group_avatar);
            holder.titleView = (TextView) convertView.findViewById(R.id.group_detail);
            holder.countView = (TextView) convertView.findViewById(R.id.group_count);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.group_sub_title);


            holder.divider = convertView.findViewById(R.id.line_divider1);
            holder.badge = (ImageView) convertView.findViewById(R.id.group_badge);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The divider is hidden under the last child of every group except the final group. With
        // three groups, the last child of groups 0 and 1 loses its divider, while the last child
        // of group 2 keeps it.
        if (isLastChild && groupPosition != getGroupCount() -1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        ChildViewHolder tag = (ChildViewHolder) convertView.getTag();
        final GroupInfo child = (GroupInfo) this.getChild(groupPosition, childPosition);

        tag.titleView.setText(child.groupName);

        // A non-empty URL goes to loadImage when both the loader and the avatar view exist.
        // Otherwise, and also for a null or empty URL, the default head drawable is shown.
        if (null != child.imageUrl && child.imageUrl.length() != 0) {
            if (imageLoader != null && tag.avatar != null) {
                loadImage(tag.avatar, child.imageUrl);
            } else {
                tag.avatar.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.common_default_head));
            }

        } else {
            tag.avatar.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.common_default_head));
        }

        // 人数达到上限的80%时改变颜色
        int member = child.memberCount;
        int submember = child.maxMemberCount;
        // The cast makes this a float division. 8 of 10 gives 0.8, which is not below the
        // threshold, so the text turns orange; 7 of 10 keeps the list colour. With maxMemberCount
        // 0 the ratio is infinity or NaN, and neither is below 0.8, so the text is orange.
        if ((float)member/submember < FULL_RATIO_THRESHOLD) {
            tag.countView.setTextColor(context.getResources().getColor(R.color.poi_list_count));
        } else {
            tag.countView.setTextColor(context.getResources().getColor(R.color.light_orange));
        }
        tag.countView.setText(member + "/" + submember);


        // showType comes from GroupInfo.updateFromJson: 0 hides the badge, and 1 and 2 each show a
        // different drawable. Any other value leaves the badge as the recycled row had it.
        switch (child.showType){
            case 0:
                tag.badge.setVisibility(View.GONE);
                break;
            case 1:
                tag.badge.setVisibility(View.VISIBLE);
                tag.badge.setImageResource(R.drawable.ic_poi_team);
                break;
            case 2:
                tag.badge.setVisibility(View.VISIBLE);
                tag.badge.setImageResource(R.drawable.ic_poi_official);
                break;

        }

        // subtitle must be non-null here; GroupInfo's empty default hides the view.
        if (child.subtitle.equals("")){
            tag.subtitleView.setVisibility(View.GONE);
        } else {
            tag.subtitleView.setVisibility(View.VISIBLE);
            tag.subtitleView.setText(child.subtitle);
        }


        // A new listener is set on every bind, so a recycled row opens the group now bound to it
        // rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LbsGroupFeedFragment.openGroupFeed(context, child.groupId,StatisticsEnum.ClickTypeToGroupProfile.tab);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null entry counts as no children, but groupPosition must still be within the
        // childrenPerGroup list.
        if (this.childrenPerGroup != null && childrenPerGroup.get(groupPosition) != null) {
            return ((ArrayList) this.childrenPerGroup.get(groupPosition)).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        if (convertView == null) {
            convertView = (RelativeLayout) inflater.inflate(R.layout.lbs_group_nearby_poi_parent, null);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.poi_label);
            holder.distanceView = (TextView) convertView.findViewById(R.id.poi_distance);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.poi_expand_icon);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The title reads as name then count, for example "Library(3)".
        holder.titleView.setText(((PoiModel) groups.get(groupPosition)).name + "(" + ((PoiModel) groups.get(groupPosition)).count + ")");
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // distance is taken as kilometres: 0.35 shows "350.00m" and 2.5 shows "2.50km", always
        // with two decimals.
        if (((PoiModel) groups.get(groupPosition)).distance < 1) {
            holder.distanceView.setText(decimalFormat.format(((PoiModel) groups.get(groupPosition)).distance * 1000) + "m");
        } else {
            holder.distanceView.setText(decimalFormat.format(((PoiModel) groups.get(groupPosition)).distance) + "km");
        }

        if (isExpanded) {
            holder.expandIcon.setImageResource(R.drawable.ic_poi_expand);
        } else {
            holder.expandIcon.setImageResource(R.drawable.ic_poi_expand_gray);
        }


        return convertView;
    }

    class GroupViewHolder {
        TextView titleView;
        TextView distanceView;
        ImageView expandIcon;
    }

    class ChildViewHolder {
        ImageView avatar;
        ImageView badge;
        TextView titleView;
        TextView countView;
        TextView subtitleView;
        View divider;

    }

    private void loadImage(ImageView iv, final String imageURL) {
        if (TextUtils.isEmpty(imageURL)) {
            return;
        }

        if (iv == null)
            return;

        // The URL goes on the view's tag first, so a late result can be matched against the view
        // it was meant for.
        iv.setTag(imageURL);
        HttpImageRequest request = new HttpImageRequest(imageURL, ImageLoader.enabled);

        Bitmap bitmap = null;
        final ImageView target = iv;

        // The response keeps the requested URL as its key. A bitmap is delivered only if it
        // arrives tagged with that key and the view's tag still equals the key, so a row recycled
        // for another URL is left alone. onFailure does nothing, which leaves the default head
        // showing.
        TagResponse response = new TagResponse(imageURL) {
            final String key = imageURL;

            private void deliver(final Bitmap bitmap, String key) {
                if (key.equals(this.key)) {
                    if (this.key.equals(target.getTag()) && bitmap != null) {
                        // Setting the bitmap is posted to the application's handler, and the tag
                        // is checked again when the post runs, because the row may be rebound in
                        // between.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (key.equals(target.getTag())) {
                                    target.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            protected void onTaggedBitmap(Bitmap bitmap, Object tag) {
                deliver(bitmap, (String) tag);
            }
        };

        // A cached bitmap is set at once; otherwise the view shows the default head until the
        // response delivers the bitmap later.
        bitmap = imageLoader.fetchBitmap(request);

        if (bitmap == null) {
            iv.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.common_default_head));
            // If the loader does not accept the request, the default head stays.
            if (!imageLoader.loadWithoutView(request, response)) {
                iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.common_default_head));
            }
        } else {
            iv.setImageBitmap(bitmap);
        }
    }


}
