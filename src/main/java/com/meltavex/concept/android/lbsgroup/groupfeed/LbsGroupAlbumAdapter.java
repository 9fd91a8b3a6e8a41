/*
 * Lists the group's albums one row per time album, each row with a title, a capped photo grid and,
 * in view modes 1 and 2, a more button. getView inflates rows through createView and fills them in
 * bindView, which reuses one grid adapter per row. The more button leads to showItemMenu, then
 * confirmDelete, then the delete request whose success refreshes the tab facade. Tile size, room,
 * context and manage rights are shared with the grid adapters through package fields.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumTimeGridView;
import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupAlbumAdapter extends BaseAdapter {

    Context context;

    Room room;

    int itemWidth;

    /**
     * Grid column count; it also sets the grid adapter's two-row cap and the tile width.
     */
    int columns = 4;

    GroupTabFacade_Album tabFacade;

    private DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Time albums shown as rows, replaced wholesale by setAlbums.
     */
    private List albums = new ArrayList();

    private int spacing;
    private int screenWidth;
    LbsGroupFeedFragment feedFragment;

    public LbsGroupAlbumAdapter(Context context, Room room,
            GroupTabFacade_Album facade_Album) {
        this.context = context;
        this.room = room;
        this.tabFacade = facade_Album;
        // The fragment's viewMode is read later on every create, bind and manage check, so the
        // facade must already hold its fragment here.
        this.feedFragment = facade_Album.getFragment();
        // One dip in pixels, used as the spacing unit; the context is cast to BaseActivity just
        // after, so it must be one.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        ((BaseActivity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // The width leaves 40 spacing units of margin and 5 units between each pair of columns;
        // e.g. 1080 px wide at 3 px per unit gives (1080 - 120 - 45) / 4 = 228 after integer
        // division.
        itemWidth = (screenWidth - spacing * 4 * 10 - spacing * 5 * (columns - 1))
                / columns;
    }

    /**
     * Shows a yes/cancel confirmation; the value passed in goes unchanged to the delete listener,
     * which sends it as the delete request's id.
     */
    public final void confirmDelete(int albumId) {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
                context);
        builder.setMessage(R.string.operation_confirm_delete_album).setPositiveButton(
                R.string.lbsgroup_global_need_confirm_yes,
                new LbsGroupAlbumAdapter$3(this, albumId))
                .setNegativeButton(R.string.global_cancel,
                        new LbsGroupAlbumAdapter$2(this)).create().show();
    }

    private void bindView(View view, int position) {
        LbsGroupAlbumAdapter$ViewHolder holder = (LbsGroupAlbumAdapter$ViewHolder) view.getTag();
        final TimeAlbumInfo timeAlbum = getTimeAlbum(position);
        // The title is formatted from the time album's name and photo count by the localized
        // template.
        holder.title.setText(String.format(
                context.getString(R.string.lbsgroup_album_time_title),
                timeAlbum.albumName, timeAlbum.photoCount));
        // The listener is set only in these modes, matching createView, which hides the button
        // otherwise.
        if (feedFragment.viewMode == 2 || feedFragment.viewMode == 1) {
            holder.moreButton
                    .setOnClickListener(new LbsGroupAlbumAdapter$4(this, timeAlbum));
        }
        // The grid adapter is created on first bind and kept with the row, so recycled rows only
        // rebind it.
        LbsGroupAlbumAdapter$GridAdapter adapter = (LbsGroupAlbumAdapter$GridAdapter) holder.gridView.getAdapter();
        if (adapter == null) {
            adapter = new LbsGroupAlbumAdapter$GridAdapter(this);
            holder.gridView.setAdapter(adapter);
        }
        adapter.bind(timeAlbum);
    }

    private View createView() {
        LbsGroupAlbumAdapter$ViewHolder holder = new LbsGroupAlbumAdapter$ViewHolder(this);
        View view = View.inflate(context, R.layout.lbsgroup_album_time_item,
                null);
        holder.title = (TextView) view.findViewById(R.id.timeline_time_str);
        holder.gridView = (LbsGroupAlbumTimeGridView) view
                .findViewById(R.id.gridView);
        holder.gridView.setNumColumns(columns);
        holder.gridView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.moreButton = (ImageButton) view
                .findViewById(R.id.more_btn);
        // Rows created in other view modes hide the more button.
        if (feedFragment.viewMode != 2 && feedFragment.viewMode != 1) {
            holder.moreButton.setVisibility(View.GONE);
        }
        view.setTag(holder);
        return view;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not show until the next
     * call.
     */
    public final void setAlbums(List albumList) {
        albums.clear();
        albums.addAll(albumList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    private TimeAlbumInfo getTimeAlbum(int position) {
        return (TimeAlbumInfo) albums.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTimeAlbum(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createView();
        }
        bindView(view, position);
        return view;
    }

    /**
     * Builds a one-item menu with the localized Delete label; picking it opens confirmDelete for
     * this album id.
     */
    void showItemMenu(final int albumId) {
        final String[] items = {
                context.getResources().getString(R.string.global_delete)};
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
                context);
        builder.setItems(items, new LbsGroupAlbumAdapter$1(this, items, albumId));
        RenrenConceptDialog dialog = builder.create();
        // The menu closes only by a choice or other dismissal, not by a touch outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Modes 1, 2 and 3 allow opening photos and sharing from the grid; only 1 and 2 also show the
     * more button.
     */
    boolean isManageable() {
        return feedFragment.viewMode == 1 || feedFragment.viewMode == 2
                || feedFragment.viewMode == 3;
    }
}
