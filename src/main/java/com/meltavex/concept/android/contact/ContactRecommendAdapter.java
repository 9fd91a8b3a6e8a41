/*
 * List adapter for the contact recommendation page. It wraps each contact in an item holding its
 * add-friend state, then inflates or recycles row views with a holder and binds name, avatar and
 * button by that state. Avatars come from the loader's cache or from an asynchronous load whose
 * callback checks the view's tag. Item callbacks change state and call notifyDataSetChanged to
 * rebind rows, and release drops data and references at teardown.
 */
package com.meltavex.concept.android.contact;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Variables;

/**
 * 联系人推荐页面Adapter
 */
public class ContactRecommendAdapter extends BaseAdapter {

    private ListViewScrollListener scrollListener;

    private Contact[] contacts;

    private ContactRecommendAdapter$AdapterItem[] items;

    private LayoutInflater inflater;

    private AbsListView listView;

    Context context;

    ContactRecommendFragment fragment;

    Resources resources;

    private ImageLoader imageLoader;

    /**
     * The fragment must be a ContactRecommendFragment, since it is cast. The list's scroll
     * listener is replaced with one bound to this adapter.
     */
    ContactRecommendAdapter(Context context, BaseSecondFragment fragment,
            AbsListView listView, Contact[] contacts) {
        this.context = context;
        this.resources = this.context.getResources();
        this.contacts = contacts;
        this.fragment = (ContactRecommendFragment) fragment;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.listView = listView;
        scrollListener = new ListViewScrollListener(this);
        this.listView.setOnScrollListener(scrollListener);
        this.imageLoader = ImageLoaderManager.getInstanceForContext(1, context);
        // Items are built once here. A null or empty contacts array leaves items null, so getCount
        // reports 0.
        buildItems();
    }

    /**
     * Called from the fragment's buildState. items is cleared before notifyDataSetChanged so the
     * refresh finds zero rows, and the list, listener and fragment references are dropped
     * afterwards.
     */
    protected final void release() {
        if (items != null) {
            items = null;
        }
        if (contacts != null) {
            contacts = null;
            notifyDataSetChanged();
        }
        if (listView != null) {
            listView = null;
        }
        if (scrollListener != null) {
            scrollListener = null;
        }
        if (fragment != null) {
            fragment = null;
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        return items == null ? 0 : items[i];
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A null view means no recycled row, so one is inflated and given a new holder as its tag.
        // Recycled views reuse their holder.
        if (view == null) {
            ContactRecommendAdapter$Holder holder = new ContactRecommendAdapter$Holder(this);

            view = inflater.inflate(R.layout.v5_0_1_contact_getfriends_listitem, null);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.text = (TextView) view
                    .findViewById(R.id.tv_label);
            holder.button = (Button) view.findViewById(R.id.button);
            view.setTag(holder);
        }
        bindView(i, view);
        return view;
    }

    private void bindView(int i, View view) {
        ContactRecommendAdapter$Holder holder = (ContactRecommendAdapter$Holder) view.getTag();
        // The old avatar is cleared first so a recycled row never shows the previous contact's
        // picture while the new one loads.
        holder.clearImage();

        ContactRecommendAdapter$AdapterItem item = items[i];

        Contact person = item.contact;

        long id = person.id;
        
        String name = person.name;
        String imageUrl = person.headUrl;

        holder.text.setText(name);
        ImageView image = holder.image;
        loadImage(image, imageUrl);

        Button button = holder.button;

        // State 0 shows the enabled add button with a fresh click listener. State 3 shows the
        // disabled invited text. State 1 disables the button in the done color and keeps its
        // current text.
        switch (item.state) {
        case 0:
            button.setEnabled(true);
            button.setTextColor(resources.getColor(R.color.friend_action_button_text));
            button.setText(resources.getText(R.string.contact_getfriends_addfriend_btn));
            button.setOnClickListener(new ContactRecommendAdapter$1(this, item));
            break;
        case 3:
            button.setTextColor(resources.getColor(R.color.friend_action_button_done_text));
            button.setText(resources.getText(R.string.contact_getfriends_invited));
            button.setEnabled(false);
            break;
        case 1:
            button.setTextColor(resources.getColor(R.color.friend_action_button_done_text));
            button.setEnabled(false);
            break;
        }
    }

    /**
     * A null or empty url leaves the image cleared and the view's tag unchanged.
     */
    private void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The tag records which url this view now shows. The callback gets the same url as its
            // expected tag and posts its bitmap only while the tag still matches.
            imageView.setTag(url);
            ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url,
                    ImageLoader.enabled);
            ContactRecommendAdapter$2 callback = new ContactRecommendAdapter$2(this, url, url, imageView);
            // A cached bitmap is set at once. Otherwise an asynchronous load is started, and if it
            // does not start, the shared cachedBitmap is shown when present.
            Bitmap bitmap = imageLoader.fetchBitmap(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!imageLoader.loadForView(imageView, request, callback)) {
                if (Variables.cachedBitmap != null) {
                    imageView.setImageBitmap(Variables.cachedBitmap);
                }
            }
        }
    }

    private void buildItems() {
        if (contacts != null && contacts.length > 0) {
            // Items follow the contacts' order, so list position i holds contacts[i].
            items = new ContactRecommendAdapter$AdapterItem[contacts.length];

            int index = 0;
            for (Contact recommend : contacts) {
                items[index++] = new ContactRecommendAdapter$AdapterItem(
                        this, recommend);
            }
        }
    }
}
