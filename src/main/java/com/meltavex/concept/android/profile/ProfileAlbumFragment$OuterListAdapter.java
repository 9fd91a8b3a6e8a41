/*
 * Builds one row per album in bottomPhotos for the first pager page: a day and year/month header,
 * the title, and a nested three-column grid of the album's photos. The adapter reads the
 * fragment's list directly, so callers change bottomPhotos and then call notifyDataSetChanged.
 * Each row keeps its own InnerGridAdapter, which is created on the row's first bind and refilled
 * on every later bind.
 */
package com.meltavex.concept.android.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.concept.android.profile.model.HeadGridView;

import java.util.Calendar;
import com.meltavex.concept.android.R;

public class ProfileAlbumFragment$OuterListAdapter extends BaseAdapter {
    private ProfileAlbumFragment fragment;

    public ProfileAlbumFragment$OuterListAdapter(ProfileAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.fragment.bottomPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.bottomPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are album ids, taken from the TimeAlbum at that position.
        return ((ProfileAlbumFragment$TimeAlbum) this.fragment.bottomPhotos.get(position)).albumId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {//每个相册对应一个条目
        ProfileAlbumFragment$OuterHolder holder;
        if (convertView == null) {//创建holderView
            holder = new ProfileAlbumFragment$OuterHolder();
            convertView = this.fragment.layoutInflater.inflate(R.layout.vc_0_0_1_profile_album_grid_item, parent, false);
            holder.gridView = (HeadGridView) convertView.findViewById(R.id.contentgrid);
            holder.dayView = (TextView) convertView.findViewById(R.id.day);
            holder.monthView = (TextView) convertView.findViewById(R.id.date);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ProfileAlbumFragment$OuterHolder) convertView.getTag();
        }
        // Spacing and column count are set again on each bind. With spacing s, three cells of
        // itemWidth plus two gaps of s fill the screen width.
        holder.gridView.setVerticalSpacing(this.fragment.spacing);//格子间距，对于这个项目来讲就是相片间距
        holder.gridView.setHorizontalSpacing(this.fragment.spacing);
        holder.gridView.setNumColumns(3);//就是只有3列

        ProfileAlbumFragment$TimeAlbum album = (ProfileAlbumFragment$TimeAlbum) this.fragment.bottomPhotos.get(position);


        final long createTime = album.createTime;
        final String title = album.title;

        // 格式化显示时间：日 和 年/月
        String[] date = {"", ""};
        final Calendar cal = Calendar.getInstance();
        // createTime is read as milliseconds and split in the device's default time zone. Day 5
        // becomes "05", and Calendar's month 2, the third month, becomes "03" after the + 1.
        cal.setTimeInMillis(createTime);

        final int dd = cal.get(Calendar.DATE);
        final int MM = cal.get(Calendar.MONTH) + 1;
        final int yyyy = cal.get(Calendar.YEAR);

        String ddStr = (dd < 10) ? "0" + dd : String.valueOf(dd);
        String mmStr = (MM < 10) ? "0" + MM : String.valueOf(MM);

        date[0] = ddStr;
        date[1] = yyyy + "/" + mmStr;

        holder.dayView.setText(date[0]);
        holder.monthView.setText(date[1]);

        holder.titleView.setText(title);

        // 取出来有没有这样的adapter
        ProfileAlbumFragment$InnerGridAdapter adapter = (ProfileAlbumFragment$InnerGridAdapter) holder.gridView.getAdapter();
        if (adapter == null) {
            adapter = new ProfileAlbumFragment$InnerGridAdapter(this.fragment);
            holder.gridView.setAdapter(adapter);//设置适配器
        }

        adapter.setPhotos(album.photos);  // 设数据
        adapter.notifyDataSetChanged();
        return convertView;
    }
}
