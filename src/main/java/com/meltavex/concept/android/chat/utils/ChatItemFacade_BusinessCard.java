/*
 * Binds a chat message that carries a shared card into its row view, reading every shown value
 * from the message's history record. The type code in data4 picks both the badge icon and label on
 * the card and the screen a tap opens, with data2 parsed as the target's numeric id. The avatar
 * URL in data3 is shown from the loader's cache when present; otherwise a placeholder is shown
 * until an asynchronous load replaces it.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.chat.PublicAccountFocusFragment;
import com.meltavex.concept.android.chat.PublicServiceSettingFragment;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupTab;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Variables;

public class ChatItemFacade_BusinessCard extends ChatItemFacade {
	private ImageLoader imageLoader;

	@Override
	protected final void bindContent(View v, final ChatMessageModel model, final ChatListAdapter adapter) {
		final MessageHistory history = model.getHistory();
		final ImageView icon = (ImageView) v.findViewById(R.id.chat_businesscard_head);
		View btn = v.findViewById(R.id.stream_card);
		btn.setVisibility(View.VISIBLE);
		// Received messages get the left bubble selector and sent ones the right, applied through
		// the theme manager by setter name and parameter type.
		if (model.isReceived()) {
			ThemeManager.getInstance().applyToView(btn, "setBackgroundDrawable", R.drawable.message_item_left_block_selector, Drawable.class);
		}else{
			ThemeManager.getInstance().applyToView(btn, "setBackgroundDrawable", R.drawable.message_item_right_block_selector, Drawable.class);
		}
		TextView title = (TextView) v.findViewById(R.id.chat_businesscard_name);
		TextView content = (TextView) v.findViewById(R.id.chat_businesscard_description);
		ImageView feedIcon = (ImageView) v.findViewById(R.id.feed_show_icon);
		TextView descr = (TextView) v.findViewById(R.id.chat_businesscard_tag_desc);
		imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
		final String cardId = history.data4;
		final String userUrl = history.data5;
		title.setText(history.data0);
		content.setText(history.data1);
		final String iconUrl = history.data3;
		if (!TextUtils.isEmpty(iconUrl)) {
			// The URL tag lets the callback below detect a recycled row: if the view has since
			// been rebound to another card, its tag no longer matches and the late bitmap is
			// dropped.
			icon.setTag(iconUrl);
			ImageLoader.HttpImageRequest req = new ImageLoader.HttpImageRequest(iconUrl, true);
			ImageLoader.TagResponse imgResp = new ImageLoader.TagResponse(iconUrl) {

				@Override
				public final void onFailure() {
				}

				@Override
				protected final void onTaggedBitmap(Bitmap image, Object tag) {
					final String str = (String) tag;
					postBitmap(image, str);
				}

				private void postBitmap(final Bitmap bitmap, String tag) {
					// Both the response's URL and the view's current tag must match, and null
					// bitmaps are ignored; the update is posted to the application handler instead
					// of being applied inside the callback.
					if (tag.equals(iconUrl) && tag.equals(icon.getTag())) {
						if (bitmap != null) {
							RenrenApplication.getHandler().post(new Runnable() {
								@Override
								public void run() {
									icon.setImageBitmap(bitmap);
								}
							});
						}
					}
					
				}

			};
			// A cache hit is applied at once; on a miss the placeholder goes in first and the
			// request is queued with the tag-checked response.
			Bitmap bitmap = imageLoader.fetchBitmap(req);
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			} else {
				// show the placeholder until the image is loaded
				icon.setImageBitmap(Variables.defaultBitmap);
				imageLoader.loadWithoutView(req, imgResp);
			}
		}
		// Codes "0", "10", "100" and "1000" each pair an icon with a label string, and "10" and
		// "1000" share the page icon; any other code changes neither view.
		if ("0".equals(cardId)) {
			feedIcon.setImageResource(R.drawable.chat_user_card_icon);
			descr.setText(RenrenApplication.getApplication().getString(R.string.chat_friend_card));
		} else if ("10".equals(cardId)) {
			feedIcon.setImageResource(R.drawable.chat_page_card_icon);
			descr.setText(RenrenApplication.getApplication().getString(R.string.chat_page_card));
		} else if ("100".equals(cardId)) {
			feedIcon.setImageResource(R.drawable.chat_group_card_icon);
			descr.setText(RenrenApplication.getApplication().getString(R.string.chat_group_card));
		} else if ("1000".equals(cardId)) {
			feedIcon.setImageResource(R.drawable.chat_page_card_icon);
			descr.setText(RenrenApplication.getApplication().getString(R.string.chat_public_service));
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes "0" and "10" both open the user profile for the id in data2, named by
				// data0; a data2 that is not a valid long makes Long.parseLong throw
				// NumberFormatException.
				if ("0".equals(cardId) | "10".equals(cardId)) {
					UserFragment.show(adapter.activity,
							Long.parseLong(history.data2), history.data0);
				} else if ("100".equals(cardId)) {
					LbsGroupFeedFragment.openGroupTabFromChat(
							adapter.activity, Long.parseLong(history.data2),
							false, StatisticsEnum.ClickTypeToGroupProfile.chat,
							LbsGroupTab.GROUP_FEED);
				} else if ("1000".equals(cardId)) {
					long id = Long.parseLong(history.data2);
					// Ids recognised as public service accounts open their settings screen, and
					// the return skips the code below.
					if (PublicServiceAccountUtil.isPublicServiceAccount(id)) {
						PublicServiceSettingFragment.start(adapter.activity, String.valueOf(id), true);
						return;
					}
					// Otherwise a FriendItem is built from the history fields, reusing data3, the
					// avatar URL field, as display name.
					FriendItem item = new FriendItem();
					item.setUserId(id);
					item.setDisplayName(history.data3);
					item.setTitle(history.data0);
					item.setDescription(history.data1);
					PublicAccountFocusFragment.startByFriend(adapter.activity, item);
				}
			}
		});
		btn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                adapter.showTextMenu(model);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
	}
}
