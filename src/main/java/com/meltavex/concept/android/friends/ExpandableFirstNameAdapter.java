/*
 * Backs the grid of names in the sticky header. nameMap maps Integer keys to display text, and
 * keys lists those keys in the map's iteration order so that a position selects one entry.
 * setNameMap replaces the map and rebuilds keys. getView shows the mapped text and passes the
 * holder and key to ExpandableFriendsListAdapter.bindNameClick, which sets up the row's click.
 * Before setNameMap is first called, the map is an empty TreeMap and the count is zero.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ExpandableFirstNameAdapter extends BaseAdapter{
    private Context context;
    private int lastIndex;
    private int firstIndex;
    private Map nameMap = new TreeMap();
    private List keys = new ArrayList();
    private ExpandableFriendsListAdapter listAdapter;
    
    private LayoutInflater inflater ;
    
    public ExpandableFirstNameAdapter(Context context,ExpandableFriendsListAdapter listAdapter) {
        // The context must be a BaseActivity; any other Context throws a ClassCastException here.
        inflater = ((BaseActivity)context).getLayoutInflater();
        this.listAdapter = listAdapter;
    }
    private void onIndexChanged(int lastIndex, int firstIndex) {
        
    }

    
    private void updateKeys() {
        keys.clear();
        keys.addAll(nameMap.keySet());
    }
  
    private void bindNameView(NameViewHolder nameViewHolder,int position) {
        // Gets the text through the same key lookup as getView, so a position maps to the same
        // entry in both.
        nameViewHolder.textView.setText((CharSequence) nameMap.get(keys.get(position)));
        listAdapter.bindNameClick(nameViewHolder,(Integer) keys.get(position));
    }
    
    /**
     * A null map is ignored. Otherwise the map is kept by reference, not copied, so changes the
     * caller makes later show up on the next bind.
     */
    public final void setNameMap(Map map) {
        if (map != null) {
            nameMap = map;
            Set set = nameMap.entrySet();
            for (Iterator iterator = set.iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry)iterator.next();
            }
            // keys is rebuilt so that getCount and the positions in getView follow the new map's
            // size and order.
            keys.clear();
            keys.addAll(nameMap.keySet());
        }
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        // Rebuilds keys from the current map on every call, so a position here follows any change
        // made to the map since setNameMap.
        keys = new ArrayList(nameMap.keySet());//实时更新 key的信息
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        NameViewHolder nameViewHolder;
        if (v == null) {
            nameViewHolder = new NameViewHolder();
            v = inflater.inflate(R.layout.name_item, null);
            nameViewHolder.container = (LinearLayout)v.findViewById(R.id.container);
            nameViewHolder.textView = (TextView)v.findViewById(R.id.first_name);
            v.setTag(nameViewHolder);
        } else {
            nameViewHolder = (NameViewHolder)v.getTag();
            
        }
        nameViewHolder.textView.setText((CharSequence) nameMap.get(keys.get(position)));
        
        // Keys must be Integers, or this cast throws; bindNameClick receives the map key, not the
        // position.
        listAdapter.bindNameClick(nameViewHolder,(Integer) keys.get(position));
        return v;
    }

    class NameViewHolder {
        LinearLayout container;
        TextView textView;
    }
   
}
