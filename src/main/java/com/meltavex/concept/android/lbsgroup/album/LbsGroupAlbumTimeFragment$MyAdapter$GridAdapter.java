/*
 * Fills the small photo grid inside one timeline row. The row adapter hands it an event through
 * bindAlbums, which swaps in that event's photos and name; the grid then shows at most six cells.
 * Cells 0–4 load photos and open the photo viewer. Cell 5 exists only when there are six or more
 * photos and shows an icon that opens the whole album. Cell size, activity, group id and room all
 * come from the fragment through the owning row adapter.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;

import java.util.ArrayList;
import java.util.List;

class LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter extends BaseAdapter {

	/**
	 * Positions 0–4 come straight from the photo list. Any later position builds a link to the
	 * album, taking the album id from photo 0, so the list must not be empty at that point.
	 * Example: ten photos give photos 0–4 plus a link cell at position 5.
	 */
	private AlbumInfo getAlbumInfo(final int position) {
		AlbumInfo albInfo;

		if (position <= 4) {

		    albInfo = (AlbumInfo) albums.get(position);
		} else {
			// the last cell links to the whole album
			albInfo = new AlbumInfo(owner.fragment.groupId, getAlbumInfo(0).albumId);
		}
		return albInfo;
	}

	/**
	 * Replaces the photos rather than appending, so a recycled row shows only the newly bound
	 * event; the title is kept for the album link cell.
	 */
	public final void bindAlbums(final TimeAlbumInfo info, final int position) {
		albums.clear();
		albums.addAll(info.photos);
		title = info.albumName;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		final int count = albums.size();
		return count < 6 ? count : 6;
	}

	@Override
	public Object getItem(final int position) {
		return getAlbumInfo(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		AutoAttachRecyclingImageView imageView ;
		if (convertView == null) {
			// Only newly created cells get their square size; recycled cells keep the size they
			// were created with.
			imageView = new AutoAttachRecyclingImageView(owner.fragment.activity);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
			        owner.fragment.imageWidth, owner.fragment.imageWidth));
		} else {
			imageView = (AutoAttachRecyclingImageView) convertView;
		}
		final AlbumInfo info = getAlbumInfo(position);

		if (position < 5) {

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final LoadOptions options = new LoadOptions();
			options.loadingResId = R.drawable.bg_default_blue;
			options.failResId = R.drawable.bg_default_blue;
			options.setTargetSize(owner.fragment.imageWidth,
			        owner.fragment.imageWidth);
			options.failResId = R.drawable.bg_default_blue;
			// The later assignments decide: loading shows bg_default_all and failure shows
			// bg_default_blue.
			options.loadingResId = R.drawable.bg_default_all;
			imageView.loadImage(
					info.mainUrl, options, null);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					LbsGroupPhotoNew.showPhoto(owner.fragment.activity, info, options.cacheKey,  options.cropType.name());
				}
			});
		} else {

			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.loadImageUrl(
					RecyclingUtils$Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.main_topbar_recent_normal)));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					LbsGroupPhotosNewFragment.start(owner.fragment.activity, info,
					        owner.fragment.room, title);
				}
			});
		}

		return imageView;
	}

	private LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter(LbsGroupAlbumTimeFragment$MyAdapter adapter) {
		super();
		owner = adapter;
	}

	LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter(LbsGroupAlbumTimeFragment$MyAdapter adapter, byte unused) {
		this(adapter);
	}

	private int index;
	private List albums = new ArrayList();
	String title;
	final LbsGroupAlbumTimeFragment$MyAdapter owner;
}
