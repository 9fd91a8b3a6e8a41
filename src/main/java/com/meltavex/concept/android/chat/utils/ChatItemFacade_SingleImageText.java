/*
 * Binds a single-article news message into a chat list row. It reads the first news item's link,
 * title, digest and cover, then sizes the cover view from the screen width. The cover comes from
 * the loader at once when available, or else a placeholder is shown while an async load runs.
 * Clicking anywhere on the layout opens the link in a web view. bindContent stores the link and
 * title on the facade, and the $1 listener reads them from it, so the facade holds the values of
 * the last bind. The $3 response delivers the cover, guarded by the image view's tag.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.xmpp.node.Item;
import com.meltavex.concept.android.utils.Variables;

/**
 * 单图文消息
 */
public class ChatItemFacade_SingleImageText extends ChatItemFacade {

    /**
     * Assigned only in bindContent, so it is null until the first bind.
     */
    private ImageLoader imageLoader;

    /**
     * Package-visible so the click listener can read it; each bind overwrites it.
     */
    String imageUrl;
    
    String title;
    private String digest;
    private String coverUrl;

    private View.OnClickListener createClickListener() {
        return new ChatItemFacade_SingleImageText$2(this);
    }

    /**
     * Follows the same tag, fetch and fallback steps as the cover step in bindContent. One
     * difference: an empty cover here leaves the view's tag and image untouched instead of
     * clearing them.
     */
    private void loadCoverImage(ImageView coverImage, String cover) {
        if (!TextUtils.isEmpty(cover)) {
            coverImage.setTag(cover);
            final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(
                    cover, true);
            final ChatItemFacade_SingleImageText$3 response = new ChatItemFacade_SingleImageText$3(
                    this, cover, cover, coverImage);
            Bitmap coverBitmap = imageLoader.fetchBitmap(request);
            if (coverBitmap != null) {
                coverImage.setImageBitmap(coverBitmap);
            }  else {
                coverImage.setImageBitmap(Variables.cachedBitmap);
                imageLoader.loadWithoutView(request, response);
            }
        }
    }
    
    @Override
    public final void bindContent(View convertView, ChatMessageModel model, ChatListAdapter adapter) {
        final LinearLayout imageTextMessageLayout = 
            (LinearLayout) convertView.findViewById(R.id.chatting_image_text_Layout);
        final TextView titleView = 
            (TextView) convertView.findViewById(R.id.chatting_image_text_title);
        final View bar = convertView.findViewById(R.id.chatting_image_text_line);
        final ImageView coverImage = 
            (ImageView) convertView.findViewById(R.id.chatting_image_text_cover_img);
        final TextView digestView = 
            (TextView) convertView.findViewById(R.id.chatting_image_text_content);

        imageTextMessageLayout.setVisibility(View.VISIBLE);
        // Looked up again on every bind from the adapter's activity.
        imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
        
        // Only the first item is read. model.newsItems must hold at least one Item whose urlNode,
        // title, digest and cover nodes are all set.
        this.imageUrl = model.newsItems.get(0).urlNode.getValue();
        this.title = model.newsItems.get(0).title.getValue();
        digest = model.newsItems.get(0).digest.getValue();
        this.coverUrl = model.newsItems.get(0).cover.getValue();
        
        // Cover width is the screen width less 30 dp; height is 160/265 of that width less a
        // further 26 dp. Example at density 2 on a 1080-pixel screen: width 1080 - 60 = 1020,
        // height 160 * (1020 - 52) / 265 = 584 after integer division. Multiplying before dividing
        // keeps the integer result close.
        Display mDisplay = ((WindowManager)adapter.getActivity().getSystemService("window")).getDefaultDisplay();
        int imageViewWidth = mDisplay.getWidth() - (int)(30 * Variables.density);
        int imageViewHeight = 160 * (imageViewWidth - (int)(26 * Variables.density)) / 265;
        // The view's existing layout params are changed in place, so the view must already have
        // params.
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        lp.width = imageViewWidth;
        lp.height = imageViewHeight;
        coverImage.setLayoutParams(lp);

        final String url = imageUrl;
        titleView.setText(title);
        
        final String cover = coverUrl;
        // The tag is set before the fetch so the async response can tell whether the view still
        // shows this cover. With an empty cover the view's bitmap and tag are cleared.
        if (!TextUtils.isEmpty(cover)) {
            coverImage.setTag(cover);
            final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(
                    cover, true);
            final ChatItemFacade_SingleImageText$3 response = new ChatItemFacade_SingleImageText$3(
                    this, cover, cover, coverImage);
            Bitmap coverBitmap = imageLoader.fetchBitmap(request);
            if (coverBitmap != null) {
                coverImage.setImageBitmap(coverBitmap);
            }  else {
                // The placeholder stays until the response posts the real bitmap, and stays for
                // good if the load fails.
                coverImage.setImageBitmap(Variables.cachedBitmap);
                imageLoader.loadWithoutView(request, response);
            }
        } else {
            coverImage.setTag(null);
            coverImage.setImageDrawable(null);
        }
        
        digestView.setText(digest);
        
        // A new listener replaces the previous one on each bind, so a recycled row opens the link
        // of its current message.
        imageTextMessageLayout.setOnClickListener(new ChatItemFacade_SingleImageText$1(this, adapter));

    }
}
