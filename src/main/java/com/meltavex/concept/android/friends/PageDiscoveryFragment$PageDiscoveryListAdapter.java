/*
 * List adapter for the discovery page rows. The fragment hands it the full list through setItems
 * after each successful response. getView then fills new or recycled rows from each FriendItem,
 * formats the shared count and category with string resources, and starts the thumbnail load. Each
 * row keeps its holder as the view tag, so a recycled row is rebound without looking up its child
 * views again.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;

import java.util.ArrayList;

class PageDiscoveryFragment$PageDiscoveryListAdapter extends BaseCommonFriendsListAdapter {
    private PageDiscoveryFragment fragment;
    /**
     * The adapter's own list, separate from the fragment's items, so the rows change only when
     * setItems runs.
     */
    private ArrayList items = new ArrayList();

    public PageDiscoveryFragment$PageDiscoveryListAdapter(PageDiscoveryFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public final void setItems(ArrayList items) {
        // Clears and refills rather than keeping the caller's list, then notifies the list view so
        // the visible rows are redrawn. An empty input leaves the adapter with zero rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so an id names a different row after setItems replaces the list.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = view;
        // A null convertView means there is no row to recycle: inflate the layout, bind its child
        // views into a holder, and store the holder as the tag that the next line reads back.
        if (inflate == null) {
            CommonPageItemViewHolder commonPageItemViewHolder = new CommonPageItemViewHolder();
            inflate = this.inflater.inflate(R.layout.vc_0_0_1_friends_common_page_list_item_layout, null);
            commonPageItemViewHolder.bindViews(inflate);
            inflate.setTag(commonPageItemViewHolder);
        }
        CommonPageItemViewHolder commonPageItemViewHolder2 = (CommonPageItemViewHolder) inflate.getTag();
        FriendItem friendItem = (FriendItem) getItem(i);
        // A row with no holder tag, or with a null item, is returned without binding.
        if (commonPageItemViewHolder2 == null || friendItem == null) {
            return inflate;
        }
        // Only the last adapter position hides the arrow: with 5 items, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. Every bind sets the arrow one way or the other, so a
        // recycled row cannot keep the previous state.
        if (i == getCount() - 1) {
            commonPageItemViewHolder2.arrowView.setVisibility(View.GONE);
        } else {
            commonPageItemViewHolder2.arrowView.setVisibility(View.VISIBLE);
        }
        String title2 = friendItem.getTitle2();
        int sharedCount = (int) friendItem.getSharedCount();
        String category = friendItem.getCategory();
        String title = friendItem.getTitle();
        // An empty title2 clears whatever text a recycled row already shows.
        if (!TextUtils.isEmpty(title2)) {
            commonPageItemViewHolder2.titleView.setText(title2);
        } else {
            commonPageItemViewHolder2.titleView.setText("");
        }
        // Set on every bind so that a recycled row cannot carry over a hidden icon.
        commonPageItemViewHolder2.iconView.setVisibility(View.VISIBLE);
        String string = this.fragment.getResources2().getString(R.string.common_page_children_count);
        // Example: a shared count of 12 is boxed and placed into the common_page_children_count
        // format string.
        Object[] objArr = new Object[]{Integer.valueOf(sharedCount)};
        string = String.format(string, objArr);
        if (!TextUtils.isEmpty(string)) {
            commonPageItemViewHolder2.countView.setText(string);
        }
        string = String.format(this.fragment.getResources2().getString(R.string.common_page_category_str), new Object[]{category});
        if (!TextUtils.isEmpty(string)) {
            commonPageItemViewHolder2.statusView.setText(string);
        }
        // A new listener on every bind captures this row's item and title, so a recycled view
        // cannot open the previous row's profile.
        inflate.setOnClickListener(new PageDiscoveryFragment$PageDiscoveryListAdapter$1(this, friendItem, title2));
        // The old image is released before the new load, so a recycled row does not keep the
        // previous page's thumbnail.
        commonPageItemViewHolder2.recycleImage();
        loadImage(commonPageItemViewHolder2.thumbnail, title);
        return inflate;
    }

    /**
     * Applies the same binding as getView to a view that already carries a holder tag, without
     * inflating anything.
     */
    private void bindView(View view, int i) {
        CommonPageItemViewHolder commonPageItemViewHolder = (CommonPageItemViewHolder) view.getTag();
        FriendItem friendItem = (FriendItem) getItem(i);
        if (commonPageItemViewHolder != null && friendItem != null) {
            if (i == getCount() - 1) {
                commonPageItemViewHolder.arrowView.setVisibility(View.GONE);
            } else {
                commonPageItemViewHolder.arrowView.setVisibility(View.VISIBLE);
            }
            String title2 = friendItem.getTitle2();
            int sharedCount = (int) friendItem.getSharedCount();
            String category = friendItem.getCategory();
            String title = friendItem.getTitle();
            if (!TextUtils.isEmpty(title2)) {
                commonPageItemViewHolder.titleView.setText(title2);
            } else {
                commonPageItemViewHolder.titleView.setText("");
            }
            commonPageItemViewHolder.iconView.setVisibility(View.VISIBLE);
            String string = this.fragment.getResources2().getString(R.string.common_page_children_count);
            Object[] objArr = new Object[]{Integer.valueOf(sharedCount)};
            string = String.format(string, objArr);
            if (!TextUtils.isEmpty(string)) {
                commonPageItemViewHolder.countView.setText(string);
            }
            string = String.format(this.fragment.getResources2().getString(R.string.common_page_category_str), new Object[]{category});
            if (!TextUtils.isEmpty(string)) {
                commonPageItemViewHolder.statusView.setText(string);
            }
            view.setOnClickListener(new PageDiscoveryFragment$PageDiscoveryListAdapter$1(this, friendItem, title2));
            commonPageItemViewHolder.recycleImage();
            loadImage(commonPageItemViewHolder.thumbnail, title);
        }
    }
}
