/*
 * Shows albums two per row, each cell with a cover image, title and photo count, and opens an
 * album when its cell is tapped. The cover size is fixed at construction. setAlbums replaces the
 * list and refreshes, and getView maps each row to up to two consecutive albums, hiding and
 * clearing the rest.
 */
package com.meltavex.concept.android.profile;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.profile.info.NewAlbumInfo;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;

public class ProfileAlbumAdapter extends BaseAdapter {

	private static final int[] itemLayoutIds = { R.id.profile_album_cover_item_left, R.id.profile_album_cover_item_right };
    private static final int[] imageIds = { R.id.profile_album_image_left, R.id.profile_album_image_right };

    private static final int[] titleIds = { R.id.profile_album_name_left, R.id.profile_album_name_right };

    private static final int[] subtitleIds = { R.id.profile_album_numbers_left, R.id.profile_album_numbers_right };
	
	private ArrayList<NewAlbumInfo> albums;
	private LoadOptions loadOptions;
	private int imageWidth;
	private int imageHeight;
	
	BaseActivity activity;
	String userId;

	public ProfileAlbumAdapter(BaseActivity activity, String userId) {
		this.activity = activity;
		this.albums = new ArrayList<NewAlbumInfo>();
		this.userId = userId;
		// Cover height is 112 dp; width is half the screen minus 42 px, so a 1080 px wide screen
		// gives 498.
		this.imageHeight = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 112, activity.getResources().getDisplayMetrics());
		this.imageWidth = activity.getResources().getDisplayMetrics().widthPixels / 2 - 42;
        loadOptions = new LoadOptions();
        loadOptions.loadingResId = R.drawable.profile_default_album_cover;
        loadOptions.setTargetSize(imageWidth, imageHeight);
	}
	
    private void loadImage(RecyclingImageView v, String url) {
    	RecyclingImageLoader.displayImage(v, url, loadOptions, null);
    }
	
    /**
     * Appends to the current list, unlike setAlbums, which replaces it.
     */
    private void addAlbums(ArrayList photos) {
        albums.addAll(photos);
        notifyDataSetChanged();
    }
    
    public final void setAlbums(ArrayList photos) {
        albums.clear();
        albums.addAll(photos);
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		// One row per two albums, rounded up: 5 albums give 3 rows.
		return (int) Math.ceil((double)albums.size() / 2); 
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfileAlbumAdapter$ViewHolder holder = null;
		if (null == convertView) {
			holder = new ProfileAlbumAdapter$ViewHolder(this);
			convertView = View.inflate(activity, R.layout.profile_album_cover, null);
			for (int i = 0; i < 2; i++) {
				holder.itemLayouts[i] = (RelativeLayout) convertView.findViewById(itemLayoutIds[i]);
				// New cells start hidden until the binding loop below shows the ones that have an
				// album.
				holder.itemLayouts[i].setVisibility(View.INVISIBLE);
				holder.images[i] = (RecyclingImageView) convertView.findViewById(imageIds[i]);
				holder.titleViews[i] = (TextView) convertView.findViewById(titleIds[i]);
				holder.subtitleViews[i] = (TextView) convertView.findViewById(subtitleIds[i]);
			}
			convertView.setTag(holder);
		} else {
			holder = (ProfileAlbumAdapter$ViewHolder) convertView.getTag(); 
		}
		
		// Row p covers albums 2p and 2p + 1; with 5 albums, row 2 has start 4 and end 1.
		int start = 2 * position;
		int end = albums.size() - start;
		if (end >= 2) {
			end = 2;
		}
		
		for (int i = 0; i < end; i++) {  // 构建每一栏的内容
			NewAlbumInfo a = albums.get(start + i);
			holder.itemLayouts[i].setVisibility(View.VISIBLE);
			holder.titleViews[i].setText(a.title);
			holder.subtitleViews[i].setText(activity.getResources().getString(R.string.profile_album_photos_num, a.size));
            RecyclingImageLoader.displayImage(holder.images[i], a.mainImageUrl, loadOptions, null);
            // A new listener per bind captures this cell's album, so a recycled cell opens the
            // album it now shows.
            holder.itemLayouts[i].setOnClickListener(new ProfileAlbumAdapter$1(this, a));
		}
		for (int i = end; i < 2; i++) {   // 对空栏目进行视图处理
			holder.itemLayouts[i].setVisibility(View.INVISIBLE);
			holder.titleViews[i].setText("");
			holder.subtitleViews[i].setText("");
			// Removing the listener stops a hidden recycled cell from still opening the album it
			// showed before.
			holder.itemLayouts[i].setOnClickListener(null);
		}
		
		return convertView;
	}

}
