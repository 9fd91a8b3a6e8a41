/*
 * Supplies the viewer's gallery with one full-size item view per URL. getView reuses recycled
 * views through the PicHolder stored in each view's tag. It first tries the loader's immediate
 * fetchBitmap result and otherwise starts an asynchronous load whose PictureLoadCallback fills the
 * view later. The URL written into the image view's tag is what lets a late callback detect that
 * the view has since been reused.
 */
package com.meltavex.concept.android.friends.nearby;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

class PictureViewerAdapter extends BaseAdapter
{
	private PictureViewerActivity	activity;
	private BaseActivity			context;
	/**
	 * Raw list of URL strings; setUrls replaces it by reference instead of copying it.
	 */
	private List					items;
	private ImageLoader			imageLoader;

	PictureViewerAdapter(PictureViewerActivity pictureviewer, BaseActivity basephotoviewer)
	{
		this.context = basephotoviewer;
		this.items = new ArrayList();
		// A loader instance tied to the hosting activity.
		this.imageLoader = ImageLoaderManager.getInstanceForContext(2, basephotoviewer);
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, because the list has no other stable key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled views already carry their holder; only a newly inflated view needs one built
		// and stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gallery_image_item_imageview, null);

			PicHolder holder = new PicHolder();
    		holder.image = (ImageView) convertView.findViewById(R.id.image);
    		holder.progress = (ProgressBar) convertView.findViewById(R.id.loading);
    		convertView.setTag(holder);
		}
    	// Set on every call so each page fills the whole gallery, whatever parameters the view had
    	// before.
    	convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

		String url = (String)items.get(position);
    	PicHolder holder = (PicHolder) convertView.getTag();
		ImageView image = holder.image;
		ProgressBar progressbar = holder.progress;

        // Cleared first so a reused view never shows the previous page's picture while the new one
        // loads.
        image.setImageBitmap(null);
        if(url != null) {
            // The tag must be set before the load starts, because PictureLoadCallback compares
            // against it when the result arrives.
            image.setTag(url);
            HttpImageRequest httpimagerequest = new HttpImageRequest(url, ImageLoader.enabled);
            // A non-null result is shown at once with no spinner; null means the image is not
            // ready yet, so it is loaded in the background with the spinner showing.
            Bitmap bitmap = imageLoader.fetchBitmap(httpimagerequest);
            if(bitmap != null) {
                image.setImageBitmap(bitmap);
                progressbar.setVisibility(View.GONE);
            } else {
                PictureLoadCallback pictureloadcallback = new PictureLoadCallback(url, image, progressbar);
                progressbar.setVisibility(View.VISIBLE);
                imageLoader.loadWithoutView(httpimagerequest, pictureloadcallback);
            }
        }

		return convertView;
	}

    private void loadImage(View view, String url)
    {
		// Uses the same tag, clear and load steps as getView, but works on a view that must
		// already carry a PicHolder.
		PicHolder holder = (PicHolder) view.getTag();
		ImageView image = holder.image;
		ProgressBar progressbar = holder.progress;

        image.setImageBitmap(null);
        if(url != null) {
            image.setTag(url);
            HttpImageRequest httpimagerequest = new HttpImageRequest(url, ImageLoader.enabled);
            Bitmap bitmap = imageLoader.fetchBitmap(httpimagerequest);
            if(bitmap != null) {
                image.setImageBitmap(bitmap);
                progressbar.setVisibility(View.GONE);
            } else {
                PictureLoadCallback pictureloadcallback = new PictureLoadCallback(url, image, progressbar);
                progressbar.setVisibility(View.VISIBLE);
                imageLoader.loadWithoutView(httpimagerequest, pictureloadcallback);
            }
        }
    }

    /**
     * 填充数据
     * @param urls
     */
	public final void setUrls(ArrayList urls)
	{
		// A null list is ignored, so the previous list and the views built from it stay in place.
		if (urls != null) {
			this.items = urls;

			super.notifyDataSetChanged();
		}
	}
	
}
