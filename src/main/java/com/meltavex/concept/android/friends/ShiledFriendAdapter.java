/*
 * Backs a list of ShiledFriendMode entries. getView reuses or inflates a row holder, caps the name
 * width by density, loads the avatar by url, and wires clicks that either open a name card or send
 * an unban request. Each unban request carries an UnshieldResponse, whose result task later edits
 * the shared items list and calls back emptyListener. The list passed to setItems is held by
 * reference, so that removal shows up in getCount and getView.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class ShiledFriendAdapter extends BaseAdapter {

	/**
	 * Needed by FriendHolder for inflation, by the image loader and by NameCardDialog.
	 */
	Context context;
	/**
	 * Raw list of ShiledFriendMode; null until setItems, and while null the adapter reports zero
	 * rows. UnshieldResultTask removes entries from it directly.
	 */
	ArrayList items;
	/**
	 * Read by UnshieldResponse; when null, server replies to unban requests are dropped.
	 */
	BaseFragment fragment;
	private ImageLoader imageLoader;

	/**
	 * Chooses the name width cap in getView: true gives 145 and false gives 275, each scaled by
	 * screen density. Starts true.
	 */
	public boolean compact;
	/**
	 * Called after a successful unban removal, so it must be non-null by then, because the result
	 * task calls it without a check.
	 */
	ShiledFriendAdapter$CheckEmptyListener emptyListener;

	public ShiledFriendAdapter(Context context, ShiledFriendFragement fragment, ShiledFriendAdapter$CheckEmptyListener checkemptylistener) {
		compact = true;
		this.context = context;
		this.fragment = fragment;
		emptyListener = checkemptylistener;
		// Loader shared by all rows. getView first tries fetchBitmap and falls back to loadForView
		// with a callback only when that returns null.
		imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
	}
	
	private void bindItemView(View itemView, final ShiledFriendMode filterFriendBean, int position){
		final ShiledFriendAdapter$FriendHolder holder = (ShiledFriendAdapter$FriendHolder) itemView.getTag();
		holder.nameView.setSingleLine();
		holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
		String tinyUrl;
		if (compact) {
			int maxWidth = (int) (145F * Variables.density + 0.5F);
			holder.nameView.setMaxWidth(maxWidth);
		} else {
			int maxWidth = (int) (275F * Variables.density + 0.5F);
			holder.nameView.setMaxWidth(maxWidth);
		}
		holder.nameView.setText(filterFriendBean.getName());
		ImageView imgview = holder.avatarView;
		tinyUrl = filterFriendBean.getTinyUrl();
		if (!TextUtils.isEmpty(tinyUrl)) {
			imgview.setTag(tinyUrl);
			ImageLoader.HttpImageRequest httpimagerequest = new ImageLoader.HttpImageRequest(tinyUrl, ImageLoader.enabled);
			AvatarImageResponse tagreponse = new AvatarImageResponse(this, tinyUrl, tinyUrl, imgview);
			Bitmap bitmap = imageLoader.fetchBitmap(httpimagerequest);
			if (bitmap != null) {
			    imgview.setImageBitmap(bitmap);
			} else if (!imageLoader.loadForView(imgview, httpimagerequest, tagreponse) && Variables.cachedBitmap != null) {
				imgview.setImageBitmap(Variables.cachedBitmap);
			}
		}
		//点击
		View.OnClickListener clicklistener = new View.OnClickListener() {

			 public void onClick(View v)
		     {
				showNameCard(filterFriendBean);
			 }
		};
		holder.avatarView.setOnClickListener(clicklistener);
		View.OnClickListener clicklistener2 = new View.OnClickListener() {

			public void onClick(View v) {
				 UnshieldResponse unshieldresponse = new UnshieldResponse(ShiledFriendAdapter.this, filterFriendBean);
				 ServiceProvider.unBanFriend(String.valueOf(filterFriendBean.getUid()), false, unshieldresponse);
			}
		};
		holder.unshieldLayout.setOnClickListener(clicklistener2);
		View.OnClickListener clicklistener3 = new View.OnClickListener() {

			public void onClick(View v) {
				UnshieldResponse unshieldresponse = new UnshieldResponse(ShiledFriendAdapter.this, filterFriendBean);
				ServiceProvider.unBanFriend(String.valueOf(filterFriendBean.getUid()), false, unshieldresponse);
			}
		};
		holder.unshieldIcon.setOnClickListener(clicklistener3);
		itemView.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View v)
		     {
				 showNameCard(filterFriendBean);
		     }
		});
		if (position != 0x0000000000000000 + (-1 + getCount())) {
			 holder.divider.setBackgroundResource(R.drawable.vc_0_0_1_common_cell_top_or_middle_bg);
		} else {
		     holder.divider.setBackgroundResource(R.drawable.vc_0_0_1_common_cell_single_or_bottom_bg);
		}
	}
	
	private void loadAvatar(ImageView imageView, String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			  imageView.setTag(url);
			  ImageLoader.HttpImageRequest httpimagerequest = new ImageLoader.HttpImageRequest(url, ImageLoader.enabled);
			  AvatarImageResponse tagreponse = new AvatarImageResponse(this, url, url, imageView);
			  Bitmap bitmap = imageLoader.fetchBitmap(httpimagerequest);
			  if (bitmap != null) {
			    imageView.setImageBitmap(bitmap);
			  } else{
				  if (!this.imageLoader.loadForView(imageView, httpimagerequest, tagreponse) && Variables.cachedBitmap != null)
			      imageView.setImageBitmap(Variables.cachedBitmap);
			  }
		}
	}
	
	private void bindClickListeners(ShiledFriendAdapter$FriendHolder holder, final ShiledFriendMode mode, View itemView)
	{
		  View.OnClickListener clicklistener = new View.OnClickListener() {

			  public void onClick(View v)
		      {
			     showNameCard(mode);
		      }
		  };
		  holder.avatarView.setOnClickListener(clicklistener);
		  View.OnClickListener clicklistener2 = new View.OnClickListener() {

			  public void onClick(View v)
		      {
				 UnshieldResponse unshieldresponse = new UnshieldResponse(ShiledFriendAdapter.this, mode);
				 ServiceProvider.unBanFriend(String.valueOf(mode.getUid()), false, unshieldresponse);
		      }
		  };
		  holder.unshieldLayout.setOnClickListener(clicklistener2);
		  View.OnClickListener clicklistener3 = new View.OnClickListener() {

			  public void onClick(View v)
		      {
				  UnshieldResponse unshieldresponse = new UnshieldResponse(ShiledFriendAdapter.this, mode);
				  ServiceProvider.unBanFriend(String.valueOf(mode.getUid()), false, unshieldresponse);
		      }
		   };
		   holder.unshieldIcon.setOnClickListener(clicklistener3);
		  View.OnClickListener clicklistener4 = new View.OnClickListener() {

			  public void onClick(View v)
		      {
				  showNameCard(mode);
		      }
		   };
		   itemView.setOnClickListener(clicklistener4);
	}
	
	private void requestUnshield(ShiledFriendMode mode)
	{
		UnshieldResponse unshieldresponse = new UnshieldResponse(this, mode);
		ServiceProvider.unBanFriend(String.valueOf(mode.getUid()), false, unshieldresponse);
	}

	/**
	 * Empties the held list in place, so the caller's list is emptied too. With no list set it
	 * does nothing, not even a refresh.
	 */
	protected final void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Shared target of the avatar and row click listeners; passes the friend's uid and name to
	 * NameCardDialog.
	 */
	public final void showNameCard(ShiledFriendMode mode)
	{
	  NameCardDialog.start(this.context, mode.getUid(), mode.getName(), 0);
	}

	/**
	 * Keeps the given list itself rather than a copy, then refreshes; passing null makes the
	 * adapter empty.
	 */
	public final void setItems(ArrayList list)
	{
	  this.items = list;
	  notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
	  if (this.items == null) {
	    return 0;
	  }
	  return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
	  return this.items == null ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
	  // Ids are positions, so they shift when UnshieldResultTask removes a row and are not stable.
	  return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	  // Reached with null items only if called directly, since getCount is then 0 and a ListView
	  // requests no rows.
	  if (this.items == null) {
	     return null;
	  }
	  // A new row gets its holder stored as the view tag and a recycled row already carries one,
	  // so the tag read below is set for rows built here.
	  if (convertView == null) {
	    ShiledFriendAdapter$FriendHolder newHolder = new ShiledFriendAdapter$FriendHolder(this);
	    convertView = newHolder.rootView;
	    convertView.setTag(newHolder);
	  }
	  ShiledFriendMode mode = (ShiledFriendMode)this.items.get(position);
	  ShiledFriendAdapter$FriendHolder holder = (ShiledFriendAdapter$FriendHolder)convertView.getTag();
	  holder.nameView.setSingleLine();
	  holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
	  int i;
	  // Converts the width from density-independent units to pixels with rounding. For example,
	  // density 2.0 in compact mode gives 145 * 2.0 + 0.5 = 290.5, cast to 290 px; non-compact at
	  // 1.5 gives 275 * 1.5 + 0.5 = 413.0, so 413 px.
	  if (this.compact) {
	    i = (int)(145.0F * Variables.density + 0.5F);
	  } else {
	    i = (int)(275.0F * Variables.density + 0.5F);
	  }
	  holder.nameView.setMaxWidth(i);
	  holder.nameView.setText(mode.getName());
	  ImageView avatarView = holder.avatarView;
	  String tinyUrl = mode.getTinyUrl();
	  if (!TextUtils.isEmpty(tinyUrl))
	  {
	    // Tagging the view with its url lets AvatarImageResponse drop a late bitmap once this
	    // recycled row has been rebound to a different url.
	    avatarView.setTag(tinyUrl);
	    ImageLoader.HttpImageRequest httpimagerequest = new ImageLoader.HttpImageRequest(tinyUrl, ImageLoader.enabled);
	    AvatarImageResponse tagreponse = new AvatarImageResponse(this, tinyUrl, tinyUrl, avatarView);
	    Bitmap bitmap = this.imageLoader.fetchBitmap(httpimagerequest);
	    // A bitmap returned at once is shown directly. Otherwise loadForView starts a load whose
	    // result arrives through the response, and the shared Variables.cachedBitmap is shown,
	    // when one exists, only if loadForView returns false.
	    if (bitmap != null){
	      avatarView.setImageBitmap(bitmap);
	    }else{
	      if ((!this.imageLoader.loadForView(avatarView, httpimagerequest, tagreponse)) && 
	         (Variables.cachedBitmap != null)){
	        avatarView.setImageBitmap(Variables.cachedBitmap);
	      }
	    }
	  }
	  // New listeners are attached on every bind so a recycled row acts on its current friend, not
	  // the one it showed before.
	  holder.avatarView.setOnClickListener(new NameCardClickListener(this, mode));
	  holder.unshieldLayout.setOnClickListener(new UnshieldClickListener(this, mode));
	  holder.unshieldIcon.setOnClickListener(new UnshieldIconClickListener(this, mode));
	  convertView.setOnClickListener(new ItemClickListener(this, mode));
	  // Only the last row gets the bottom background. With three items, positions 0 and 1 get the
	  // top-or-middle background and position 2 gets the bottom one; a single item uses the
	  // single-or-bottom one.
	  if (position != -1 + getCount()) {
	    holder.divider.setBackgroundResource(R.drawable.vc_0_0_1_common_cell_top_or_middle_bg);
	  }
	  else {
	    holder.divider.setBackgroundResource(R.drawable.vc_0_0_1_common_cell_single_or_bottom_bg);
	  }
	  return convertView;
	}
}
