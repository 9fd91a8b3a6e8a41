/*
 * Fills the shared-album version of a chat feed row and defines what tapping it opens. The
 * container is shown and themed by message direction, and the feed's preview flag picks the
 * subtitle string and whether the photo container or the share divider is visible. The same flag
 * later decides whether a tap opens the album's photo list or the share-comment screen. The cover
 * image goes through the inherited loadImage after the loader is swapped for one tied to the
 * adapter's activity.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.comment.ShareAlbumCommentModel;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_FeedAlbum extends ChatItemFacade_FeedPhoto {

    @Override
    public final void bindFeedContent(View view, final FeedDataModel model,
            final ChatListAdapter adapter) {
        View layout = view
                .findViewById(R.id.ll);
        layout.setVisibility(View.VISIBLE);
        Log.e("Morgan", "分享新鲜事_Album");

        // Left bubble selector for received messages, right for sent ones.
        if(model.message.isReceived()){
            ThemeManager.getInstance().applyToView(layout, "setBackgroundDrawable", R.drawable.message_item_left_block_selector, Drawable.class);
        }else{
            ThemeManager.getInstance().applyToView(layout, "setBackgroundDrawable", R.drawable.message_item_right_block_selector, Drawable.class);
        }
        TextView sub_title = (TextView) layout
                .findViewById(R.id.chat_feed_album_title);
        TextView title = (TextView) layout
                .findViewById(R.id.chat_feed_album_name);

        TextView descr = (TextView) layout.findViewById(R.id.chat_feed_album_count);

        View feed_photo_cont = layout.findViewById(R.id.feed_photo_cont);
        View feed_iv_icon = layout.findViewById(R.id.chat_feed_divider_share);
        // In preview mode the subtitle uses the one-photo share string, the photo container is
        // hidden and the divider shown; otherwise the all-album string is used with the opposite
        // visibility. The count view is shown in both cases.
        if (model.isShowPreview()) {
            sub_title.setText(VarComponent.getResources().getString(R.string.photo_new_share_one_photo, model.getUserName()));
            descr.setVisibility(View.VISIBLE);
            feed_photo_cont.setVisibility(View.GONE);
            feed_iv_icon.setVisibility(View.VISIBLE);
        } else {
            sub_title.setText(VarComponent.getResources().getString(R.string.photo_new_share_all_albumn, model.getUserName()));
            descr.setVisibility(View.VISIBLE);
            feed_photo_cont.setVisibility(View.VISIBLE);
            feed_iv_icon.setVisibility(View.GONE);

        }
        ImageView icon = (ImageView) layout
                .findViewById(R.id.chat_feed_album_view);
        // Must come before loadImage, since that method reads the imageLoader field when called.
        imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
        loadImage(icon, model.getMainUrl());
        
        descr.setText(model.getContent());
        title.setText(model.getTitle());

        // This looks up the same id that found layout, and View.findViewById returns the view
        // itself when its own id matches, so both listeners land on the layout container.
        View feedContent = layout
                .findViewById(R.id.ll);
        feedContent
                .setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(
                		adapter, model));
        feedContent.setOnClickListener(createClickListener(model, adapter));
    }

    @Override
    public final View.OnClickListener createClickListener(final FeedDataModel model,
            final ChatListAdapter adapter) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without preview, the photo list opens for the feed owner's userId and the feed's
                // sourceId, passing the feed title.
                if(!model.isShowPreview()){
                	// 点击查看相册
                	PhotosNew.launchPhotos(adapter.getActivity(), model.userId,
                			model.getUserName(), model.sourceId, 0L,
                			model.getTitle(), null, null, null, null, null, null,
                			null, 0, "", 0, 0, -100);
                }
                else{
                    // With preview, a comment model carrying the user name, title, userId and
                    // sourceId is built, and the share-album comment screen is started with it.
                    ShareAlbumCommentModel feedModel = new ShareAlbumCommentModel(null,
                            model.getUserName(), 0, false,
                            null, 0L, 0, 0,
                            0, null, null, model
                                    .getTitle(), null, null, 0, model.userId, model.sourceId, 0L, 0L, 0, true, 0 ,null, null);

                    ShareAlbumCommentFragment
                            .startShareAlbumComment(
                            		adapter.getActivity(),
                                    feedModel);
                }
                
            }
        };
        return listener;
    }


}
