/*
 * Shows the current user's albums in a pull-to-refresh list, with a header row that opens album
 * creation, and returns the tapped album to the calling activity as a RESULT_OK intent. Pages of
 * 20 are requested through ServiceProvider with an AlbumsResponse. Its tasks then run on the UI
 * thread to append or replace adapter items, advance pageIndex, show or hide the load-more footer
 * from the reported count, and hide the loading flipper. Loads start from onAnimationStart,
 * onLoadMore and refresh, and only refresh goes back to page 1 and clears old items.
 */
package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.lbs.LbsBaseFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RBaseAdapter;
import com.meltavex.concept.android.ui.base.RBaseAdapter$2;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class SelectAlbumFragment extends LbsBaseFragment implements
		ScrollOverListView.OnPullDownListener {

	/**
	 * The 1-based number of the next page to request. It advances after each page that arrives
	 * with a successful reply.
	 */
	int pageIndex = 1;
	ScrollOverListView listView4;
	AlbumListAdapter adapter;
	/**
	 * Album total from the reply's count field, including albums filtered out on the client.
	 * FooterTask compares it with the pages loaded so far.
	 */
	int totalCount;

	/**
	 * Navigates only when the host is a BaseActivity. Any other activity is ignored.
	 */
	private static void openInActivity(Activity ctx) {
		if (ctx instanceof BaseActivity) {
			((BaseActivity) ctx).navigateTo(SelectAlbumFragment.class, null,
					null);
		}
	}
	private View headerView;
	private void setupListView(LayoutInflater inflater) {
		// listView4 aliases the inherited listView. It and adapter must be set up before any reply
		// arrives, because the reply tasks use both.
		listView4 = listView;

		listView4.setOnPullDownListener(this);
		listView4.setItemsCanFocus(true);
		listView4.setVerticalFadingEdgeEnabled(false);
		listView4.setCacheColorHint(0);
		// The header reuses the POI header layout with its bottom gap hidden and its text set to
		// the new-album label. It sits above all album rows, and a click on it opens
		// AlbumCreateFragment.
		headerView = inflater.inflate(R.layout.news_feed_poi_header, null);
		headerView.setClickable(false);
        headerView.setFocusable(false);
        headerView.findViewById(R.id.bottom_gap).setVisibility(View.GONE);
        TextView tv=(TextView)headerView.findViewById(R.id.news_Feed_poi_header_tv);
        tv.setText(RenrenApplication.getApplication().getResources().getString(R.string.album_new_album));
        listView4.addHeaderView(headerView);
		adapter = new AlbumListAdapter(this, null, null, hostActivity,
				listView4);
		listView4.setAdapter(adapter);
		headerView.setOnClickListener(new CreateAlbumClickListener(this));
		ListViewScrollListener scrollListener = new ListViewScrollListener(
				adapter);
		listView4.setOnScrollListener(scrollListener);
	}

	/**
	 * Loads the page at pageIndex, 20 albums per request. The reply advances pageIndex. The full-screen
	 * loading view is shown only for a first load, and only that case clears the current items
	 * when the reply arrives. The page size must stay equal to the 20 used in FooterTask.
	 */
	private void setLoadingState(boolean isFirstLoading) {
		if (isFirstLoading && hasFlipperView()) {
			showFlipperView();
		}
		AlbumsResponse response = new AlbumsResponse(this, isFirstLoading);
		
		// The call is asynchronous. pageIndex is read now but advances only when the reply's
		// AlbumsUpdateTask runs, so two loads started before a reply ask for the same page.
		ServiceProvider.getAlbumsByUser(-1, Variables.userId,
				pageIndex, 20, response,false,false);
	}

	private void setHeaderClickListener() {
		headerView.setOnClickListener(new CreateAlbumClickListener(this));
	}

	private void reload() {
		// Shows the loading view itself, because setLoadingState(false) does not, and then loads
		// the next page without clearing items.
		if (hasFlipperView()) {
			showFlipperView();
		}
		setLoadingState(false);
	}

	static class CreateAlbumClickListener implements View.OnClickListener {
		private SelectAlbumFragment outer;

		CreateAlbumClickListener(SelectAlbumFragment outer) {
			this.outer = outer;
		}

		@Override
		public void onClick(View v) {
			AlbumCreateFragment.start(outer.hostActivity);
		}
	}

	static class AlbumsResponse implements INetResponse {
		final SelectAlbumFragment fragment;

		/**
		 * True only for loads started by refresh. It decides whether AlbumsUpdateTask clears the
		 * adapter first.
		 */
		final boolean reset;

		AlbumsResponse(SelectAlbumFragment fragment, boolean reset) {
			this.fragment = fragment;
			this.reset = reset;
		}

		@Override
		public final void onResponse(INetRequest req, JsonValue object) {
			// A reply that is not a JsonObject posts no task. A JsonObject that fails
			// checkResponse or lacks album_list still posts DoneTask, so the loading view and the
			// pull state end.
			if (object instanceof JsonObject) {
				JsonObject response = (JsonObject) object;
				if (Methods.checkResponse(req, response)) {
					JsonArray array = response.getJsonArray("album_list");
					// Written on the reply's thread before the tasks are posted, so FooterTask
					// reads the new value.
					fragment.totalCount = (int)response.getNum("count");
					if (null != array) {
						final JsonObject[] albums = new JsonObject[array
								.size()];
						array.copyInto(albums);
						ArrayList<Object> albumList = new ArrayList<Object>();
						for (JsonObject obj : albums) {
							// Albums whose album_type is 3 are dropped, so a page may add fewer
							// than 20 rows and still count as a full page for paging.
							if (3 != obj.getNum("album_type")) {
								albumList.add(obj);
							}
						}
						// Posted in this order: AlbumsUpdateTask advances pageIndex before
						// FooterTask reads it, and DoneTask runs last.
						fragment.hostActivity.runOnUiThread(new AlbumsUpdateTask(this, albumList));
						fragment.hostActivity.runOnUiThread(new FooterTask(this));
					}
				}
				fragment.hostActivity.runOnUiThread(new DoneTask(this));
			}
		}

		static class DoneTask implements Runnable {
			private AlbumsResponse outer;

			DoneTask(AlbumsResponse outer) {
				this.outer = outer;
			}

			@Override
			public void run() {
				if (outer.fragment.isFlipperShowing()) {
					outer.fragment.hideFlipperView();
				}
				outer.fragment.listView4.refreshComplete();
			}
		}

		static class FooterTask implements Runnable {
			private AlbumsResponse outer;

			FooterTask(AlbumsResponse outer) {
				this.outer = outer;
			}

			@Override
			public void run() {
				if (outer.fragment.isFlipperShowing()) {
					outer.fragment.hideFlipperView();
				}
				// pageIndex already names the next page, so 20*(pageIndex-1) is the number of
				// albums requested so far. With count 45, after page 1 (pageIndex 2) 45 > 20 keeps
				// the footer; after page 3 (pageIndex 4) 45 <= 60 hides it.
				if(outer.fragment.totalCount<=20*(outer.fragment.pageIndex-1)){
					outer.fragment.listView4.setHideFooter();
				}else{
					outer.fragment.listView4.setShowFooter();
					  
				}
				
			}
		}

		static class AlbumsUpdateTask implements Runnable {
			private AlbumsResponse outer;

			private ArrayList<Object> albums;

			AlbumsUpdateTask(AlbumsResponse outer, ArrayList<Object> albumList) {
				this.outer = outer;
				this.albums = albumList;
			}

			@Override
			public void run() {
				// A first load replaces the list and later pages append to it.
				if (outer.reset) {
					outer.fragment.adapter.clearItems();
				}
				outer.fragment.adapter.addItems(albums);
				// Advanced only after a successful reply that has album_list, so a failed load
				// asks for the same page next time.
				outer.fragment.pageIndex++;
			}
			
		}
	}

	static class AlbumListAdapter extends RBaseAdapter {

		private SelectAlbumFragment fragment;

		public AlbumListAdapter(SelectAlbumFragment fragment,
				ArrayList<Object> items, View view,
				Activity context, ListView listView) {
			super(null, null, null, context, listView);
			this.fragment = fragment;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder(fragment, activity);
				convertView = holder.root;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The last row hides its divider and every other row shows it, so a recycled row that
			// was once last gets its divider back.
			holder.updateDivider(position, getCount());
			convertView.setTag(holder);
			holder = (ViewHolder) convertView.getTag();
			JsonObject album = (JsonObject) items.get(position);
			long id = album.getNum("id");
			String url = album.getString("img");
			String title = album.getString("title");
			int albumType = (int) album.getNum("album_type");
			int albumSize = (int) album.getNum("size");
			int albumVisible = (int) album.getNum("visible");
			int hasPassword = (int) album.getNum("has_password");
			String time = DateFormat.formatListTime(album.getNum("upload_time"));
			setText(holder.dateView, time);
			setText(holder.titleView, title);
			// Builds the size text from an opening parenthesis, the count and the album_item_count
			// resource; a count of 12 gives " (12" followed by that text.
			setText(holder.sizeView, " (" + albumSize
					+ RenrenApplication.getApplication().getResources()
					.getString(R.string.album_item_count));
			ImageView imageView = holder.coverView;
			// The view is tagged with the url, then the cover is looked up in the image cache. On
			// a miss, loadForView starts a download with the RBaseAdapter$2 callback, and a false
			// return clears the image so a recycled row does not keep another album's cover.
			if (!TextUtils.isEmpty(url)) {
				imageView.setTag(url);
				ImageLoader.HttpImageRequest req = new ImageLoader.HttpImageRequest(url,
						ImageLoader.enabled);
				RBaseAdapter$2 imageDownloadCallback = new RBaseAdapter$2(
						this, url, url, imageView);
				Bitmap bitmap = imageLoader.fetchBitmap(req);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else if (!imageLoader.loadForView(imageView, req,
						imageDownloadCallback)) {
					imageView.setImageBitmap(null);
				}
			}
			// A new listener on each bind captures this row's album fields.
			convertView.setOnClickListener(new AlbumClickListener(this, id,
					title, albumType, albumVisible, hasPassword));
			return convertView;
		}

		static class AlbumClickListener implements View.OnClickListener {
			private AlbumListAdapter adapter;

			private long id;

			private String title;

			private int albumType;

			private int visible;

			private int hasPassword;

			AlbumClickListener(AlbumListAdapter adapter, long id, String title,
					int albumType, int visible, int hasPassword) {
				this.adapter = adapter;
				this.id = id;
				this.title = title;
				this.albumType = albumType;
				this.visible = visible;
				this.hasPassword = hasPassword;
			}

			@Override
			public void onClick(View v) {
				String logText = "SelectAlbum id " + id;
				// The picked album goes back to the caller of the hosting activity as RESULT_OK
				// extras id, title, type, visible and has_password, and the activity is then
				// finished.
				Intent data = new Intent();  
				data.putExtra("id", id);	 
				data.putExtra("title", title);	 
				data.putExtra("type", albumType);	 
				data.putExtra("visible", visible);	 
				data.putExtra("has_password", hasPassword);
				adapter.activity.setResult(Activity.RESULT_OK, data);
				adapter.activity.finish();
			}
		}
	}

	static class ViewHolder {
		View root;

		TextView titleView;

		TextView sizeView;

		TextView dateView;

		ImageView coverView;

		private SelectAlbumFragment fragment;

		private ViewHolder(SelectAlbumFragment fragment, Activity ctx) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent. getView stores the holder in the row's tag and gets it
			// back from there.
			root = inflater.inflate(R.layout.album_tab_album_item, null);
			titleView = (TextView) root.findViewById(R.id.album_title);
			sizeView = (TextView) root.findViewById(R.id.album_size);
			dateView = (TextView) root.findViewById(R.id.album_date);
			coverView = (ImageView) root.findViewById(R.id.album_cover);
		}

		private void updateDivider(int position, int count) {
			if (position == count - 1) {
				root.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
			}else{
			    root.findViewById(R.id.item_divider).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public final void onAnimationStart(Animation animation) {
		// Shows the loading view itself, then loads the page at pageIndex and appends it.
		if (hasFlipperView()) {
			showFlipperView();
		}
		setLoadingState(false);
	}
	@Override
	protected final View createContentView2(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.createContentView2(inflater, container, savedInstanceState);
		FrameLayout view = (FrameLayout) inflater.inflate(
				R.layout.news_feed_list_time, container, false);
		// The layout's own children are removed and replaced by listView4, then the flipper view
		// is attached to the same frame.
		view.removeAllViews();
		setupListView(inflater);

		view.addView(listView4);
		attachFlipperView(view);
		return view;
	}

	@Override
	public final void buildState() {
	}

	@Override
	public final void refresh() {
		// Restarts at page 1 with reset, so the loading view is shown and the reply clears the old
		// items.
		pageIndex = 1;
		setLoadingState(true);
	}

	@Override
	public final void onRefresh() {
		// A pull-down only ends the refresh animation and requests nothing.
		listView4.refreshComplete();
	}

	@Override
	public final void onLoadMore() {
		// Loads the page at pageIndex and appends it to the list.
		this.setLoadingState(false);
	}

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.album_select);
	}
}
