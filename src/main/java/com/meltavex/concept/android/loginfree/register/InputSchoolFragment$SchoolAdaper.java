/*
 * Adapter for the school suggestion list that reads straight from the fragment's schoolNames, so a
 * change to that list shows only after notifyDataSetChanged. Each row comes from
 * ViewMapUtil.obtainHolder with the ViewHolder type and shows one name.
 */
package com.meltavex.concept.android.loginfree.register;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.utils.ViewMapUtil;

class InputSchoolFragment$SchoolAdaper extends BaseAdapter {
    private InputSchoolFragment fragment;

    InputSchoolFragment$SchoolAdaper(InputSchoolFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public int getCount() {
        return fragment.schoolNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.schoolNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the matching school id sits in the fragment's schoolIds
        // at the same index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<InputSchoolFragment$ViewHolder, View> holderAndView = ViewMapUtil.obtainHolder(InputSchoolFragment$ViewHolder.class, convertView);
        InputSchoolFragment$ViewHolder holder = holderAndView.first;
        String college = fragment.schoolNames.get(position);
        holder.mCollegeName.setText(college);
        return holderAndView.second;
    }
}
