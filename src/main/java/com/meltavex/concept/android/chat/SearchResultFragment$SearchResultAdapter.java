/*
 * Supplies the rows of the search result list from a list of FriendItem objects. getView inflates
 * group_info_item for each new row, keeps a ViewHolder as the row's tag and resets the row to its
 * single-avatar layout. It then picks one of three row kinds: an item with isPinyinSet is a group
 * row, one with only isIndexed is a room row, and any other item is a contact row. Group and
 * contact rows load one avatar through loadImage, while room rows send a database request that
 * fills a multi-avatar portrait. setItems swaps in a new list and refreshes the view.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.PinyinSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放结果的adapter
 *
 */
class SearchResultFragment$SearchResultAdapter extends BaseAdapter {
    /**
     * The click listeners read this to reach the fragment's context when they start a chat.
     */
    final SearchResultFragment fragment;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared image loader from ImageLoaderManager, used by loadImage for fetchBitmap and
     * loadWithoutView.
     */
    private ImageLoader imageLoader;
    /**
     * Holds FriendItem objects in a raw list, so getFriendItem casts each entry; it starts empty,
     * so the list shows no rows until setItems is called.
     */
    private List items;

    public SearchResultFragment$SearchResultAdapter(SearchResultFragment fragment, Context context) {
    	this.fragment = fragment;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.imageLoader = ImageLoaderManager.getInstanceForContext(1, fragment.context);
        this.items = new ArrayList();
    }

    /**
     * Binds a row the same way getView does once it has a holder: first a reset to the
     * single-avatar layout, then a choice by item kind.
     */
    private void bindView(View view, int pos) {
     SearchResultFragment$ViewHolder viewHolder = (SearchResultFragment$ViewHolder) view.getTag();
      FriendItem item = getFriendItem(pos);
        viewHolder.nameText.setText(PinyinSearch.getNameText(item));
        // These resets come first because rows are recycled, and a row last used for a room would
        // otherwise keep its room layout and hidden avatar.
        viewHolder.avatar.setVisibility(View.VISIBLE);
        viewHolder.groupLayout.setVisibility(View.VISIBLE);
        viewHolder.roomLayout.setVisibility(View.GONE);
        viewHolder.portraitView.setVisibility(View.GONE);
        viewHolder.subtitleText.setVisibility(View.VISIBLE);
        // Example: isIndexed true with isPinyinSet false gives a room row, isPinyinSet true gives
        // a group row whatever isIndexed is, and both false gives a contact row.
        if (item.isIndexed() || item.isPinyinSet()) {
            if (item.isPinyinSet()) {
                view.setOnClickListener(new SearchResultFragment$SearchResultAdapter$2(this, item));
                bindGroupRow(viewHolder, item);
                return;
            }
            view.setOnClickListener(new SearchResultFragment$SearchResultAdapter$3(this, item));
            this.bindRoomRow(viewHolder, item);
            return;
        }
        view.setOnClickListener(new SearchResultFragment$SearchResultAdapter$1(this, pos));
        bindContactRow(viewHolder, item);
    }

    /**
     * The URL is put in the view's tag before loading so the callback can tell whether the row has
     * been reused since. An empty URL still replaces the tag, so an earlier row's load is dropped.
     */
    private void loadImage(final ImageView imageView, final String imgUrl) {
        imageView.setTag(imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.HttpImageRequest httpImageRequest = new ImageLoader.HttpImageRequest(imgUrl, ImageLoader.enabled);
            // The URL serves both as the load's tag and as the expected URL that
            // SearchResultAdapter$4 compares against the view's tag.
            SearchResultFragment$SearchResultAdapter$4 response = new SearchResultFragment$SearchResultAdapter$4(this, imgUrl, imgUrl, imageView);
            // When a bitmap comes back at once, it is set directly and no callback is registered.
            Bitmap fetchBitmap = this.imageLoader.fetchBitmap(httpImageRequest);
            if (fetchBitmap != null) {
                imageView.setImageBitmap(fetchBitmap);
            } else if (!this.imageLoader.loadWithoutView(httpImageRequest, response) && Variables.cachedBitmap != null) {
                imageView.setImageBitmap(Variables.cachedBitmap);
            }
        }
    }

    private void bindRoomRow(final SearchResultFragment$ViewHolder searchResultFragment$ViewHolder, FriendItem item) {
      // The request's constructor tags the avatar view with itself, which replaces any URL tag
      // left from the row's earlier use.
      DBEvent.sendRequest(
          new SearchResultFragment$SearchResultAdapter$5(this, null, searchResultFragment$ViewHolder, item.room));
        searchResultFragment$ViewHolder.nameText.setText(PinyinSearch.getNameText(item));
        searchResultFragment$ViewHolder.subtitleText.setVisibility(View.GONE);
        searchResultFragment$ViewHolder.groupLayout.setVisibility(View.GONE);
        searchResultFragment$ViewHolder.avatar.setVisibility(View.GONE);
        searchResultFragment$ViewHolder.roomLayout.setVisibility(View.VISIBLE);
        searchResultFragment$ViewHolder.portraitView.setVisibility(View.VISIBLE);
    }

    private void bindContactRow(SearchResultFragment$ViewHolder searchResultFragment$ViewHolder, FriendItem friendItem) {
      searchResultFragment$ViewHolder.nameText.setText(PinyinSearch.getNameText(friendItem));
        searchResultFragment$ViewHolder.subtitleText.setVisibility(View.VISIBLE);
        searchResultFragment$ViewHolder.subtitleText.setText(friendItem.getLetterIndex());
        // The default head is set first, so a reused row does not show the previous person's
        // picture while the new one loads.
        searchResultFragment$ViewHolder.avatar.setImageResource(R.drawable.common_default_head);
        // The item's getTitle() value is used as the avatar URL.
        loadImage(searchResultFragment$ViewHolder.avatar,friendItem.getTitle());
    }

    private void bindGroupRow(SearchResultFragment$ViewHolder searchResultFragment$ViewHolder, FriendItem item) {
        // When the item or its groupRoom is null, nothing here runs, so the avatar keeps whatever
        // image it had and the subtitle stays visible.
        if (item != null) {
            Room room = item.groupRoom;
            if (room != null) {
                searchResultFragment$ViewHolder.nameText.setText(PinyinSearch.getNameText(item));
                searchResultFragment$ViewHolder.subtitleText.setVisibility(View.GONE);
                searchResultFragment$ViewHolder.groupLayout.setVisibility(View.VISIBLE);
                searchResultFragment$ViewHolder.avatar.setVisibility(View.VISIBLE);
                searchResultFragment$ViewHolder.avatar.setImageResource(R.drawable.default_group_head_icon);
                loadImage(searchResultFragment$ViewHolder.avatar, room.groupHeadUrl);
            }
        }
    }

    public final FriendItem getFriendItem(int index) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return (FriendItem) this.items.get(index);
    }

    public final void setItems(List items) {
        // The caller's own list is kept, not a copy, and a null list would make getCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return getFriendItem(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        View linearLayout;
        if (view == null) {
            // The row is inflated without a parent, so the root element's layout attributes are
            // ignored.
            linearLayout = (LinearLayout) this.inflater.inflate(R.layout.group_info_item, null);
            SearchResultFragment$ViewHolder holder = new SearchResultFragment$ViewHolder(fragment);
            holder.avatar = (ImageView)linearLayout.findViewById(R.id.avatar);
            holder.nameText = (TextView)linearLayout.findViewById(R.id.name);
           holder.subtitleText = (TextView)linearLayout.findViewById(R.id.subtitle);
           holder.portraitView = (GroupChatPortraitView)linearLayout.findViewById(R.id.portrait_view);
          holder.groupLayout = (RelativeLayout)linearLayout.findViewById(R.id.group_layout);
           holder.roomLayout = (RelativeLayout)linearLayout.findViewById(R.id.room_layout);
           // The holder stays on the row as its tag, so recycled rows reuse the views already
           // looked up.
           linearLayout.setTag(holder);
        } else {
            linearLayout = view;
            view.getTag();
        }
       SearchResultFragment$ViewHolder holder = (SearchResultFragment$ViewHolder)linearLayout.getTag();
       final FriendItem item = getFriendItem(position);
        holder.nameText.setText(PinyinSearch.getNameText(item));
        holder.avatar.setVisibility(View.VISIBLE);
        holder.groupLayout.setVisibility(View.VISIBLE);
        holder.roomLayout.setVisibility(View.GONE);
        holder.portraitView.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.VISIBLE);
        if (item.isIndexed() || item.isPinyinSet()) {
            if (item.isPinyinSet()) {
                linearLayout.setOnClickListener(new SearchResultFragment$SearchResultAdapter$2(this, item));
                bindGroupRow(holder, item);
            }else{
                linearLayout.setOnClickListener(new SearchResultFragment$SearchResultAdapter$3(this, item));
                // Each bind of a room row starts a fresh database query, so scrolling a row back
                // into view runs it again.
                DBEvent.sendRequest(
                        new SearchResultFragment$SearchResultAdapter$5(this, null, holder, item.room));
                  holder.nameText.setText(PinyinSearch.getNameText(item));
                  holder.subtitleText.setVisibility(View.GONE);
                  holder.groupLayout.setVisibility(View.GONE);
                  holder.avatar.setVisibility(View.GONE);
                  holder.roomLayout.setVisibility(View.VISIBLE);
                  holder.portraitView.setVisibility(View.VISIBLE);
            }
        }else{
            // Unlike the group and room listeners, this one keeps only the position and looks the
            // item up when the row is clicked.
            linearLayout.setOnClickListener(new SearchResultFragment$SearchResultAdapter$1(this, position));
             holder.nameText.setText(PinyinSearch.getNameText(item));
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(item.getLetterIndex());
                holder.avatar.setImageResource(R.drawable.common_default_head);
                loadImage(holder.avatar,item.getTitle());
        }
        return linearLayout;
    }
}
