/*
 * Fills a list of rows from FriendItem objects, each showing an image fetched by URL and a text
 * label. setItems copies at most the first 100 entries into the adapter's own list and refreshes
 * the view. getView reuses row views through a ViewHolder kept in the view's tag. For the image it
 * takes a ready bitmap from the ImageLoader if one is available; otherwise it starts an
 * asynchronous load whose callback posts the bitmap to the application handler, and it falls back
 * to Variables.cachedBitmap when no load could be started.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.utils.Variables;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicAtAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the adapter's own list: setItems clears and refills it, so later changes to the
     * caller's list do not change the rows shown.
     */
    private ArrayList items = new ArrayList();
    private ImageLoader imageLoader;

    public DynamicAtAdapter(Context context) {
        this.context = context;
        // One loader is created per adapter and shared by every row that getView binds.
        this.imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    private void loadImage(final ImageView imageView, final String s) {
        if (!TextUtils.isEmpty(s)) {
            imageView.setTag(s);
            final ImageLoader.HttpImageRequest httpImageRequest = new ImageLoader.HttpImageRequest(s, ImageLoader.enabled);
            final ImageLoader.TagResponse tagResponse = new ImageLoader.TagResponse(s) {
                @Override
				protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
                    // The bitmap is applied only if it is non-null and arrived with this request's
                    // URL as its tag. The set call is posted through the application handler
                    // rather than made in the callback itself.
                    if (((String) tag).equals(s) && bitmap != null) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
							public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
                @Override
				public final void onFailure() {
                }
            };
            // A bitmap the loader can return at once is shown directly, so no callback is
            // registered for it.
            Bitmap bitmap = this.imageLoader.fetchBitmap(httpImageRequest);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!this.imageLoader.loadForView(imageView, httpImageRequest, tagResponse)) {
                if (Variables.cachedBitmap != null) {
                    imageView.setImageBitmap(Variables.cachedBitmap);
                }
            }
        }
    }
    /**
     * A null list is ignored and the current rows stay. Longer lists are cut to their first 100
     * entries: a list of 250 keeps indices 0 to 99.
     */
    public final void setItems(ArrayList list) {
        if (list != null) {
            this.items.clear();
            if (list.size() > 100) {
                for (int i = 0; i < 100; i++) {
                    this.items.add(list.get(i));
                }
            } else {
                this.items.addAll(list);
            }
            // Without this call the attached list would keep drawing the old rows.
            notifyDataSetChanged();
        }
    }
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public Object getItem(int i) {
        // Returns the stored element itself; an out-of-range index throws from ArrayList.get.
        return this.items == null ? Integer.valueOf(0) : (Serializable) this.items.get(i);
    }

    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across setItems calls.
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder dynamicAtViewHolder;
        String name;
        if (view == null) {
            dynamicAtViewHolder = new ViewHolder();
            // Inflation with a null parent happens only for a new row; recycled rows skip it and
            // reuse the holder saved as the tag.
            view = this.inflater.inflate(R.layout.dynamic_at_item, null);
            dynamicAtViewHolder.imageView = (ImageView) view.findViewById(R.id.icon);
            dynamicAtViewHolder.textView = (TextView) view.findViewById(R.id.name);
            view.setTag(dynamicAtViewHolder);
        } else {
            dynamicAtViewHolder = (ViewHolder) view.getTag();
        }
        // Every element passed to setItems must be a FriendItem, or this cast throws when its row
        // is drawn.
        FriendItem friendItem = (FriendItem) this.items.get(i);
        String title = friendItem.getTitle();
        final ImageView imageView = dynamicAtViewHolder.imageView;
        // getTitle() is used as the image URL; when it is empty, no load is started and the row
        // keeps whatever image the view already had.
        final String url = title;
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(url);
            final ImageLoader.HttpImageRequest httpImageRequest = new ImageLoader.HttpImageRequest(url, ImageLoader.enabled);
            final ImageLoader.TagResponse tagResponse = new ImageLoader.TagResponse(url) {
                @Override
				protected final void onTaggedBitmap(final Bitmap bitmap, Object obj) {
                    if (((String) obj).equals(url) && bitmap != null) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
							public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
                @Override
				public final void onFailure() {
                }
            };
            Bitmap bitmap = this.imageLoader.fetchBitmap(httpImageRequest);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!this.imageLoader.loadForView(imageView, httpImageRequest, tagResponse)) {
                if (Variables.cachedBitmap != null) {
                    imageView.setImageBitmap(Variables.cachedBitmap);
                }
            }
        }
        // The label comes from getTitle2() and is set on every bind, so recycled rows always show
        // their own text.
        name = friendItem.getTitle2();
        TextView textView = dynamicAtViewHolder.textView;
        textView.setText(name);
        return view;
    }

    /**
     * Keeps the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public interface OnAtItemSelectedListener {
    }
}
