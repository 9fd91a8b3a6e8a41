/*
 * Binds a text message into a chat list row. It hides the side layouts and shows the soft-text
 * layout. Content is shown as it is when the history's data1 is empty. Otherwise the adapter's
 * replaceMessage is tried first; if that returns false, the content is parsed for links and
 * emotions into a spannable, with the plain content as fallback when parsing yields null.
 */
package com.meltavex.concept.android.chat.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;

public class ChatItemFacade_SoftMessage extends ChatItemFacade {

	@Override
	public final void bindContent(View convertView,
			final ChatMessageModel model, ChatListAdapter adapter) {

		View leftLayout = convertView.findViewById(R.id.left_layout);
		leftLayout.setVisibility(View.GONE);
		View rightLayout = convertView.findViewById(R.id.right_layout);
		rightLayout.setVisibility(View.GONE);
		
		View layout = convertView.findViewById(R.id.softtext_layout);
		TextView textView = (TextView) convertView.findViewById(R.id.softtext_text);
		layout.setVisibility(View.VISIBLE);
		// With empty content the layout is still shown, with the text view cleared.
		if (TextUtils.isEmpty(model.content)) {
			textView.setText("");
			return;
		}
		
		if (TextUtils.isEmpty(model.getHistory().data1)) {
			// 直接设置原值数据
			textView.setText(model.content);
		} else {
			// When replaceMessage returns true, this method sets neither text nor a movement
			// method on the view.
			if (!adapter.replaceMessage(model)) {
				SpannableStringBuilder ssb = LinkAndEmotionParserUtil
						.getInstance().parseHtmlMessage(adapter.activity, model);
				if (ssb != null) {
					textView.setText(ssb);
				} else {
					textView.setText(model.content);
				}
				// Set even when the plain-content fallback was shown.
				textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
			}
		}
		
	}
}
