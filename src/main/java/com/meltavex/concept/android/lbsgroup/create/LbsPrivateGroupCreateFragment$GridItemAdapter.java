/*
 * Feeds the preset head grid. The constructor wraps each drawable id in a GridItem in array order,
 * so position i shows iArr[i] and getItemId returns i. getView reuses a recycled cell when it is
 * given one, reading its ViewHolder from the view tag, and otherwise inflates
 * defautl_group_head_gridview and stores a new holder there. Either way the cell's image is reset,
 * since a recycled cell still shows its old drawable.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

public class LbsPrivateGroupCreateFragment$GridItemAdapter extends BaseAdapter {
    private List items = new ArrayList();
    private LayoutInflater inflater;

    public LbsPrivateGroupCreateFragment$GridItemAdapter(LbsPrivateGroupCreateFragment lbsPrivateGroupCreateFragment, int[] iArr, Context context) {
        this.inflater = LayoutInflater.from(context);
        for (int gridItem : iArr) {
            this.items.add(new LbsPrivateGroupCreateFragment$GridItem(lbsPrivateGroupCreateFragment, gridItem));
        }
    }

    private LbsPrivateGroupCreateFragment$GridItem getGridItem(int i) {
        return (LbsPrivateGroupCreateFragment$GridItem) this.items.get(i);
    }

    @Override
    public int getCount() {
        // items is set at construction, so this returns the number of ids passed in, or 0 for an
        // empty array.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (LbsPrivateGroupCreateFragment$GridItem) this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder lbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder;
        if (view == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            view = this.inflater.inflate(R.layout.defautl_group_head_gridview, null);
            lbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder = new LbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder(this, (byte) 0);
            lbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(lbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder);
        } else {
            lbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder = (LbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder) view.getTag();
        }
        lbsPrivateGroupCreateFragment$GridItemAdapter$ViewHolder.image.setImageResource(getGridItem(i).getResId());
        return view;
    }
}
