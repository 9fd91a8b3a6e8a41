/*
 * Full-screen picture viewer that pages through a list of image URLs. The static start method
 * packs the URL list and the starting index into the intent extras. onCreate builds a gallery
 * view, reads the extras back, gives the list to the adapter, and then selects the starting item.
 */
package com.meltavex.concept.android.friends.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.meltavex.concept.android.photo.PhotoGalleryNew;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;

public class PictureViewerActivity extends BaseActivity {
	private PictureViewerAdapter adapter;
	private PhotoGalleryNew gallery;
	private ArrayList urls;

	/**
	 * The URL list is put into the bundle as a Serializable, so its elements must be serializable
	 * too. The index is checked on the receiving side.
	 */
	public static void start(Context context, ArrayList urls, int currentPosition) {
		Intent intent = new Intent(context, PictureViewerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("urls", urls);
		bundle.putInt("position", currentPosition);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this call has to
		// stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.gallery = new PhotoGalleryNew(this);
		this.gallery.setHorizontalFadingEdgeEnabled(false);
		// When false, the gallery reports a selection only after a fling has settled, not for
		// every item it passes during the fling.
		this.gallery.setCallbackDuringFling(false);
		this.gallery.requestFocus();
		this.gallery.setSpacing(0);
        this.adapter = new PictureViewerAdapter(this, this);
        // Empty default, so the activity still opens with an empty list when the intent carries no
        // extras; in that case the gallery gets no adapter at all.
        this.urls = new ArrayList();

		setContentView(gallery);
		// set pictureList

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			urls = (ArrayList)bundle.getSerializable("urls");
			adapter.setUrls(urls);
			// The adapter is attached only after it holds the URLs, so the gallery's first layout
			// already sees the full count.
			gallery.setAdapter(adapter);

			int currentPosition = bundle.getInt("position");
			// An index outside the list leaves the gallery on its default item. For example, with
			// 5 URLs, position 5 or -1 is ignored and position 4 selects the last picture.
			if (currentPosition>=0 && currentPosition<urls.size())
				gallery.setSelection(currentPosition);
		}

	}
}
