/*
 * List adapter for recommended groups. It keeps its own list of GroupItem objects, filled only
 * through setItems, and binds each row with the group name, avatar, a member count styled full or
 * not full, and an optional subtitle. Rows reuse views through a holder kept in the row tag.
 * Avatars that are not ready at once load asynchronously through a tag response that checks the
 * url still matches the row.
 */
package com.meltavex.concept.android.lbsgroup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.neargroup.GroupItem;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter extends BaseAdapter {
	final LbsGroupRecommendationGroupFragment fragment;
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter(LbsGroupRecommendationGroupFragment fragment, Context context) {
		this.items = new ArrayList();
		this.fragment = fragment;
		this.context = context;
		// The service name is the value of Context.LAYOUT_INFLATER_SERVICE; the inflater builds
		// rows in getView.
		this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		this.imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
		this.items = new ArrayList();
	}

	/**
	 * Shows the avatar for urlStr. A bitmap returned by fetchBitmap is set at once. Otherwise
	 * loadWithoutView starts a request with a tag response, and if it returns false the shared
	 * Variables.cachedBitmap is shown when non-null. While a request runs, the view keeps its
	 * current drawable. A null or empty url does nothing.
	 */
	private void loadImage(ImageView imageView, String urlStr) {
		if (!TextUtils.isEmpty(urlStr)) {
			// Tagging the view first lets the response tell whether this view was rebound to
			// another url before the bitmap arrived.
			imageView.setTag(urlStr);
			ImageLoader.HttpImageRequest httpImageRequest = new ImageLoader.HttpImageRequest(urlStr, ImageLoader.enabled);
			LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 tagResponse = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2(this, urlStr, urlStr, imageView);

			Bitmap bitmap = this.imageLoader.fetchBitmap(httpImageRequest);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if (!this.imageLoader.loadWithoutView(httpImageRequest, tagResponse) && Variables.cachedBitmap != null) {
				imageView.setImageBitmap(Variables.cachedBitmap);
			}
		}
	}

	/**
	 * Fills a holder for the item at position with the same steps as the binding part of getView,
	 * so the ratio and subtitle rules noted there apply here too.
	 */
	private void bindHolder(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder holder, int position) {
		GroupItem item = getGroupItem(position);
		Resources resources = this.fragment.getResources2();
		GroupInfo groupInfo = item.getGroupInfo();
		holder.nameText.setText(item.getGroupInfo().groupName);
		if (TextUtils.isEmpty(groupInfo.imageUrl)) {
			holder.avatar.setImageDrawable(resources.getDrawable(R.drawable.common_group_img_default));
		} else {
			loadImage(holder.avatar, groupInfo.imageUrl);
		}
		int memberCount = groupInfo.memberCount;
		int maxMemberCount = groupInfo.maxMemberCount;
		if (((float) memberCount) / ((float) maxMemberCount) < 0.8f) {
			holder.memberCountText.setTextColor(resources.getColor(R.color.group_h6));
			holder.badge.setImageDrawable(resources.getDrawable(R.drawable.lbs_group_group_not_full));
		} else {
			holder.memberCountText.setTextColor(resources.getColor(R.color.lbs_group_h4_dark));
			holder.badge.setImageDrawable(resources.getDrawable(R.drawable.lbs_group_group_full));
		}
		holder.memberCountText.setText(new StringBuilder().append(memberCount).append("/").append(maxMemberCount).toString());
		if (groupInfo.subtitle.equals("")) {
			holder.descText.setVisibility(View.GONE);
		} else {
			holder.descText.setVisibility(View.VISIBLE);
			holder.descText.setText(groupInfo.subtitle);
		}
	}

	/**
	 * The cast relies on the fragment filling items with GroupItem objects. A position outside 0
	 * to getCount()-1 throws from List.get.
	 */
	public final GroupItem getGroupItem(int position) {
		return (GroupItem) this.items.get(position);
	}

	/**
	 * Clears, then copies, so an empty list empties the rows and the caller's list is not kept.
	 * notifyDataSetChanged makes the list view rebind.
	 */
	public final void setItems(List items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroupItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds one row. On first use it inflates group_recommendation_item and caches its views in a
	 * holder; otherwise it reuses the holder from the recycled row's tag. It then writes the
	 * item's data and a fresh click listener.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.group_recommendation_item, null);
			viewHolder = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder(this);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.group_item_avatar);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.group_name_text);
			viewHolder.memberCountText = (TextView) convertView.findViewById(R.id.group_member_count_text);
			viewHolder.descText = (TextView) convertView.findViewById(R.id.group_desc_text);
			viewHolder.badge = (ImageView) convertView.findViewById(R.id.group_badge);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder) convertView.getTag();
		}
		GroupItem item = getGroupItem(position);
		Resources resources = this.fragment.getResources2();
		GroupInfo groupInfo = item.getGroupInfo();
		viewHolder.nameText.setText(item.getGroupInfo().groupName);
		// Rows without an image url get the default group drawable, which also replaces any avatar
		// a recycled row still shows.
		if (TextUtils.isEmpty(groupInfo.imageUrl)) {
			viewHolder.avatar.setImageDrawable(resources.getDrawable(R.drawable.common_group_img_default));
		} else {
			loadImage(viewHolder.avatar, groupInfo.imageUrl);
		}
		int memberCount = groupInfo.memberCount;
		int maxMemberCount = groupInfo.maxMemberCount;
		// Float division gives the fill ratio. 39/50 = 0.78 is below 0.8 and gets the not-full
		// color and badge, while 40/50 = 0.8 gets the full ones. With maxMemberCount 0 the result
		// is NaN or infinity, neither of which is below 0.8, so the full style is used.
		if (((float) memberCount) / ((float) maxMemberCount) < 0.8f) {
			viewHolder.memberCountText.setTextColor(resources.getColor(R.color.group_h6));
			viewHolder.badge.setImageDrawable(resources.getDrawable(R.drawable.lbs_group_group_not_full));
		} else {
			viewHolder.memberCountText.setTextColor(resources.getColor(R.color.lbs_group_h4_dark));
			viewHolder.badge.setImageDrawable(resources.getDrawable(R.drawable.lbs_group_group_full));
		}
		// The text reads members/max, for example 39/50.
		viewHolder.memberCountText.setText(new StringBuilder().append(memberCount).append("/").append(maxMemberCount).toString());
		// Visibility is set in both branches because a recycled row may carry the other state.
		// GONE lets an empty subtitle take no space.
		if (groupInfo.subtitle.equals("")) {
			viewHolder.descText.setVisibility(View.GONE);
		} else {
			viewHolder.descText.setVisibility(View.VISIBLE);
			viewHolder.descText.setText(groupInfo.subtitle);
		}
		convertView.setOnClickListener(new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$1(this, position));
		return convertView;
	}
}
