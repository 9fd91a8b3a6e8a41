/*
 * Binds a location message into a chat row: bubble background by direction, an optional title from
 * data2, a placeholder image with click and long-click handlers, and then an asynchronous snapshot
 * request for the URL in data3. The snapshot response swaps in a rounded copy only while the
 * view's tag still holds that URL. roundCorners is the static helper that makes that copy.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_Poi extends ChatItemFacade {

	@Override
	protected final void bindContent(View contentView, ChatMessageModel model,
			ChatListAdapter adapter) {

		final View contentGroup = contentView.findViewById(R.id.poi_content);
		contentGroup.setVisibility(View.VISIBLE);

		if(model.isReceived()) {
			ThemeManager.getInstance().applyToView(contentGroup, "setBackgroundDrawable", R.drawable.chat_other_bubble_bg,
					android.graphics.drawable.Drawable.class);
		}else {
			ThemeManager.getInstance().applyToView(contentGroup, "setBackgroundDrawable", R.drawable.chat_self_bubble_bg,
					android.graphics.drawable.Drawable.class);
		}

		TextView textView = (TextView) contentView.findViewById(R.id.poi_text_title);

		ImageView imageView= (ImageView)contentView.findViewById(R.id.poi_image); 

		MessageHistory history = model.getHistory();

		// An empty title makes the text INVISIBLE, which keeps its space in the layout, unlike
		// GONE.
		if (!TextUtils.isEmpty(history.data2)) {
			textView.setText(history.data2);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.INVISIBLE);
		}

		imageView.setOnClickListener(new ChatItemFacade_Poi$1(this, history, adapter));
		
		imageView.setOnLongClickListener(new ChatItemFacade_Poi$2(this, adapter, model));
		// The placeholder is set on every bind, so a recycled view drops the previous message's
		// snapshot until the new one arrives.
		imageView.setImageResource(R.drawable.common_location_image);
		loadPoiImage(imageView, history.data3);
	}

	private void loadPoiImage(final ImageView imageView, String url) {
		final ChatItemFacade_Poi$3 responseObserver = new ChatItemFacade_Poi$3(this, imageView, url);
		
		// The snapshot checks this tag, so a late one for a row's former message is dropped.
		imageView.setTag(url);
		// With a null URL no request is made and the placeholder stays.
		if(url != null) {
			ServiceProvider.loadImageUrl(url,
					responseObserver,
					0);
		}

	}
	
	/**
	 * Returns a new ARGB_8888 bitmap the size of the source, with corners rounded at a fixed
	 * 10-pixel radius; the source bitmap is not drawn onto.
	 */
	public static Bitmap roundCorners(Bitmap srcBmp,float px ){
	  Bitmap dstBmp = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getHeight(), Bitmap.Config.ARGB_8888);
	  Canvas canvas = new Canvas(dstBmp);
	  final Paint paint = new Paint();
	  final Rect rect = new Rect(0, 0, srcBmp.getWidth(), srcBmp.getHeight());
	  final RectF rectF = new RectF(rect);
	  paint.setAntiAlias(true);
	  canvas.drawARGB(0, 0, 0, 0);
	  // The mask colour matters only through its opaque alpha; SRC_IN then keeps source pixels
	  // only where the rounded rectangle was drawn, so the corners stay transparent.
	  paint.setColor(0xff424242);
	  canvas.drawRoundRect(rectF, 10.0F, 10.0F, paint);
	  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	  canvas.drawBitmap(srcBmp, rect, rect, paint);
	  return dstBmp;
	}
}
