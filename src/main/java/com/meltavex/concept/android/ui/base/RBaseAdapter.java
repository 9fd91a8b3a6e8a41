/*
 * List adapter base that keeps its rows in a Vector and gives subclasses helpers for text, bitmaps
 * and image loading in the background. The constructor copies the initial list, adds optional
 * header and footer views to the ListView, and gets an ImageLoader for the activity. The add,
 * remove, replace and clear helpers change the Vector and then call notifyDataSetChanged.
 * setItems, setItemsReversed and clearVector change it without notifying, so callers must notify
 * themselves.
 */
package com.meltavex.concept.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.profile.UserFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;

public class RBaseAdapter extends BaseAdapter {
	public Activity activity;
	/**
	 * Backing list of rows, whose size getCount returns; setItems swaps this reference, after
	 * which the caller's Vector is shared with the adapter.
	 */
	public Vector items = new Vector();
	public ImageLoader imageLoader;
	protected LayoutInflater inflater;

	private View headerView;
	private View footerView;

	/**
	 * A null items leaves the adapter empty; headerView and footerView are added to listView only
	 * when non-null, with their dividers turned off.
	 */
	public RBaseAdapter(ArrayList items, View headerView, View footerView, Activity activity, ListView listView) {
		this.activity = activity;

		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(headerView != null){
			listView.addHeaderView(headerView);
			listView.setHeaderDividersEnabled(false);
		}
		if(footerView != null){
			listView.addFooterView(footerView);
			listView.setFooterDividersEnabled(false);
		}

		imageLoader = ImageLoaderManager.getInstanceForContext(
				2, this.activity);
	}

	/**
	 * 通知进行数据更新
	 */
	private void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	protected static void showDefaultImage(final ImageView imageView, final int loadingDrawable) {
		final int loadingImage = R.drawable.bg_img_loading;
		
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(loadingImage);
	}
	
	private void setClickToUser(ImageView v, final long uid, final String name) {
		v.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			if (activity instanceof BaseActivity) {
    				UserFragment.show((BaseActivity)activity, uid, name);
    			}
    		}
    	});
	}
	
	private static void showBitmap(ImageView image, Bitmap bitmap) {
		image.setVisibility(View.VISIBLE);
		image.setImageBitmap(bitmap);
	}
		
   	protected static void setSpannedText(TextView textView, Spanned text) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
	}
   	
   	private void removeItem(Object item){
   		items.remove(item);
   		notifyDataSetChanged();
   	}
	
   	private void appendItems(LinkedList items) {
   		this.items.addAll(items);
   		notifyDataSetChanged();
	}

   	/**
   	 * 在adapter中增加一个项目
   	 * @param item
   	 */
	private void addItem(Object item) {
   		this.items.add(item);
   		notifyDataSetChanged();
	}
	
	
	/**
	 * Synchronized on the adapter, unlike the other mutators here.
	 */
	private synchronized void replaceItems(ArrayList items){
	    this.items.clear();
	    this.items.addAll(items);
	    notifyDataSetChanged();
	}
   	
   	private void appendVector(Vector items) {
   		// Copies the Vector into an ArrayList so it can go through addItems, which also notifies
   		// the list.
   		ArrayList<Object> newItems = new ArrayList<Object>();
   		for (Object item : items) {
   			newItems.add(item);
   		}
   		
   		addItems(newItems);
	}
   	
	/**
	 * Shows a cached bitmap at once when fetchBitmap has one; otherwise it queues a load whose
	 * result is applied only if the ImageView's tag still equals url. An empty or null url leaves
	 * the view as it is.
	 */
	protected final void loadImage(final ImageView imageView, final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		
		// The tag records which url the view currently wants; if a recycled row is rebound to a
		// new url, the tag changes and a late result for the old url is dropped.
		imageView.setTag(url);
		ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, ImageLoader.enabled);
		ImageLoader.TagResponse response = new ImageLoader.TagResponse(url) {

			final ImageView imageView_ = imageView;
			private String expectedTag = url;

			@Override
			protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
				String tagString = (String) tag;
				if (tagString.equals(expectedTag)
						&& tagString.equals(imageView_.getTag()) && bitmap != null) {
					// Posted through the application's handler, and the tag is checked again in
					// run() because the view may be rebound between the callback and the posted
					// run.
					RenrenApplication.getHandler().post(new Runnable() {
						public void run() {
							if (!expectedTag.equals(imageView_.getTag())) {
								return;
							}
							imageView_.setImageBitmap(bitmap);
						}
					});
				}
			}
			
			// 与onTaggedBitmap相同，未被调用
			private void applyBitmap(final Bitmap bitmap, String tagString){
				if (tagString.equals(expectedTag)
						&& tagString.equals(imageView_.getTag()) && bitmap != null) {
					RenrenApplication.getHandler().post(new Runnable() {
						public void run() {
							imageView_.setImageBitmap(bitmap);
						}
					});
				}
			}
			
			@Override
			public final void onFailure() {
			}
		};

		Bitmap bitmap = imageLoader.fetchBitmap(request);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// When loadForView returns false, the image is cleared instead of keeping the previous
			// row's bitmap.
			if (!imageLoader.loadForView(imageView, request, response)) {
				imageView.setImageBitmap(null);
			}
		}
	}
	
	protected void setText(TextView textView, String text) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
	}
	
	public final void addItemFirst(Object item, int position){
		this.items.add(0, item);
   		notifyDataSetChanged();
	}
	
   	public final void addItems(ArrayList items) {
   		this.items.addAll(items);
   		notifyDataSetChanged();
	}

   	/**
   	 * removeAll drops every element equal to one in collection, including duplicates.
   	 */
   	public final void removeItems(Collection collection){
   	    this.items.removeAll(collection);
   	    notifyDataSetChanged();
   	}
	
	public void prependItems(Vector commentList) {
		ArrayList<Object> newItems = new ArrayList<Object>();
		for (Object item : commentList) {
			newItems.add(0, item);
		}
		
		addItems(newItems);
	}
	
	/**
	 * Uses the caller's Vector as the backing list without copying or notifying; call
	 * notifyDataSetChanged afterwards.
	 */
	public final void setItems(Vector items){
	    this.items = items;
	}
	
	/**
	 * Builds a new Vector in reverse order by inserting each item at index 0; e.g. [a,b,c] becomes
	 * [c,b,a]. The list is not notified.
	 */
	public final void setItemsReversed(Vector items){
		Vector itemsReversal = new Vector();
		for(Object item : items){
			itemsReversal.add(0, item);
		}
		this.items = itemsReversal;
	}
	
	public final Vector getItems(){
	    return items;
	}
	
	/**
	 * Empties the Vector without notifying the list, unlike clearItems.
	 */
	public final void clearVector() {
		items.removeAllElements();
	}
	
	public final void clearItems() {
		items.clear();
   		notifyDataSetChanged();
	}
}
