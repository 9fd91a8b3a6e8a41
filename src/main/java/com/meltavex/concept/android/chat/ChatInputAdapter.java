/*
 * Adapts a list of ChatInputAdapter$ChatInputItem objects to cells inflated from the chat_plus
 * layout. getView casts each element to that type, so the list must hold only those items. A
 * STATE_NORMAL item puts its label, icon and listener on the cell, while any other state clears
 * all three, so a recycled view keeps nothing from its former item.
 */
package com.meltavex.concept.android.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ChatInputAdapter extends BaseAdapter {
    /**
     * getView compares item states against these values; only STATE_NORMAL draws content, so
     * STATE_EMPTY items pad the grid with blank cells.
     */
    static int STATE_EMPTY = 2;
    static int STATE_NORMAL = 1;
    private List items = new ArrayList();

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up after
     * notifyDataSetChanged.
     */
    public ChatInputAdapter(List list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChatInputAdapter$ChatInputItem chatInputItem = (ChatInputAdapter$ChatInputItem) this.items.get(position);
        Log.v("dev", "position  " + position + "  size   " + this.items.size());
        if (view == null) {
            view = ((LayoutInflater) RenrenApplication.getApplication().getSystemService("layout_inflater")).inflate(R.layout.chat_plus, null);
        }
        View iconContainer = view.findViewById(R.id.iconContainer);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        if (chatInputItem.state == STATE_NORMAL) {
            textView.setText(chatInputItem.text);
            imageView.setImageResource(chatInputItem.iconRes);
            iconContainer.setOnClickListener(chatInputItem.clickListener);
        } else {
            textView.setText("");
            imageView.setImageBitmap(null);
            iconContainer.setOnClickListener(null);
        }
        return view;
    }
}
