/*
 * Lays out a flat list of option labels as rows of three buttons, each button running the click
 * listener at the same index. updateItems copies both lists and refreshes. getCount and getView
 * then split the labels into groups of three, so seven labels give three rows, with one button in
 * the last.
 */
package com.meltavex.concept.android.profile.oct;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;

public class MoreOptiosAdapter extends BaseAdapter{
    /**
     * Button ids in row order; slot i of a row shows label position*3+i.
     */
    private final static int[] buttonIds =
    {R.id.oct_view_album_more_button1,R.id.oct_view_album_more_button2,R.id.oct_view_album_more_button3};
    private ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
    private ArrayList<String> labels = new ArrayList<String>();
    private BaseActivity activity;

    public MoreOptiosAdapter(BaseActivity activity){
        this.activity = activity;
    }
    /**
     * Both lists are copied, so later changes by the caller don't show. Listeners must have at
     * least as many entries as labels, because both are read by the same index.
     */
    public final void updateItems(final ArrayList<String> labels,final ArrayList<View.OnClickListener> listeners) {
        this.labels.clear();
        this.labels.addAll(labels);
        this.listeners.clear();
        this.listeners.addAll(listeners);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows needed, rounded up: 4 labels give ceil(4/3) = 2.
        return labels==null?0:(int)Math.ceil((double)(labels.size())/3);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView==null){
            holder = new ViewHolder();

            convertView = View.inflate(activity,R.layout.view_my_album_more_item,null);
            for(int i = 0;i<3;i++){
                holder.buttons[i] = (Button)convertView.findViewById(buttonIds[i]);
            }
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Labels left from this row on, capped at three.
        int w = labels.size()-position*3;
        int count = w>=3?3:w;
        for(int i = 0;i<count;i++){
            holder.buttons[i].setVisibility(View.VISIBLE);
            holder.buttons[i].setText(labels.get(position*3+i));
            holder.buttons[i].setOnClickListener(listeners.get(position*3+i));
        }
        // Unused slots become INVISIBLE, keeping their space so the buttons stay aligned. They
        // also lose their listener, since the row view is reused.
        for(int i=count;i<3;i++){
            holder.buttons[i].setVisibility(View.INVISIBLE);
            holder.buttons[i].setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    private class ViewHolder{
        Button[] buttons = new Button[3];
    }
}
