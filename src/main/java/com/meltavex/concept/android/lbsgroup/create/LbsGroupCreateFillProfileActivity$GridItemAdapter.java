/*
 * Feeds the head-image GridView from an array of drawable resource ids. The constructor wraps each
 * id in a grid item in array order, so position i always shows resArray[i]; the activity's click
 * handler depends on this, because it indexes its own array with the same position. getView
 * inflates a cell only when no recycled view is passed in, and keeps the cell's ImageView in a
 * holder on the view's tag. It then sets the image for the requested position on every call.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.R;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupCreateFillProfileActivity$GridItemAdapter extends BaseAdapter {

    private LbsGroupCreateFillProfileActivity activity;

    private List items = new ArrayList();

    private LayoutInflater inflater;

    public LbsGroupCreateFillProfileActivity$GridItemAdapter(LbsGroupCreateFillProfileActivity activity, int[] resArray,
            Context ctx) {
        inflater = LayoutInflater.from(ctx);

        // A null resArray throws here, and an empty one gives a grid with no cells.
        for (int i = 0; i < resArray.length; i++) {
            items.add(new LbsGroupCreateFillProfileActivity$GridItem(activity, resArray[i]));
        }
    }

    private LbsGroupCreateFillProfileActivity$GridItem getGridItem(int position) {
        return ((LbsGroupCreateFillProfileActivity$GridItem) items.get(position));
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (LbsGroupCreateFillProfileActivity$GridItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LbsGroupCreateFillProfileActivity$GridItemAdapter$ViewHolder viewHolder = null;
        if (view == null) {
            // 通过LayoutInflater实例化布局
            view = inflater.inflate(R.layout.icon_pick, null);
            // 实例化一个封装类ViewHolder，并将布局中的控件设置到ViewHolder中的属性中
            viewHolder = new LbsGroupCreateFillProfileActivity$GridItemAdapter$ViewHolder(this);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_head_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (LbsGroupCreateFillProfileActivity$GridItemAdapter$ViewHolder) view.getTag();
        }

        // The image is set on both paths because a recycled cell still shows the id of the
        // position it last displayed.
        LbsGroupCreateFillProfileActivity$GridItem mlgi = (LbsGroupCreateFillProfileActivity$GridItem) items.get(position);
        viewHolder.imageView.setImageResource(mlgi.getResId());

        return view;
    }
}
