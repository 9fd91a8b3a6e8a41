/*
 * Feeds a ListView with comment rows built from CommentItem objects, reusing each row's inflated
 * child views through a ViewHolder kept as the row's tag. getView inflates or recycles a row, then
 * fills the name, text, bracket emoticon, voice clip, time, badge and avatar. It wires taps back
 * to the CommentInterface host: a row tap either offers deletion or asks the host to start a
 * reply, and an avatar tap stops any sound before opening a name card. Long-pressing the text
 * offers a clipboard copy. The host supplies context and list view at construction, and rows only
 * appear after setItems gives the adapter a list.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.music.ugc.model.CommentVoiceStatistic;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.CoolEmotionLayout;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.AudioComponentView;
import com.meltavex.concept.android.ui.base.AudioItemFacade;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.DateFormat;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	/**
	 * Supplies the context and list view, and receives the delete choice through onCommentSelected
	 * and reply requests through onReply.
	 */
	CommentInterface commentHost;
	
	// smallest non-zero item height seen so far
	private int minHeight = 10000;

	/**
	 * Rows as CommentItem objects, cast on each bind; while it is null, getCount reports zero
	 * rows.
	 */
	private ArrayList items;

	
	Context context;
	/**
	 * ownerId and sourceType are only copied into the CommentVoiceStatistic attached to each
	 * comment's audio.
	 */
	private long ownerId;
	private int sourceType;
	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Built around this adapter and set as both the scroll and the touch listener of the host's
	 * list view.
	 */
	private ListViewScrollListener scrollListener;
	/**
	 * Used by LongClickToCopyListener; it is assigned only when a host is given.
	 */
	ClipboardManager clipboard ;

	/**
	 * commentHost must be non-null, because the inflater is read from its context before the null
	 * check below.
	 */
	public CommentAdapter(CommentInterface commentHost, long ownerId, int sourceType) {
		this.commentHost = commentHost;
		this.ownerId = ownerId;
		this.sourceType = sourceType;
		inflater = (LayoutInflater) commentHost.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		if (this.commentHost != null) {
			this.context = commentHost.getContext();
			this.listView = commentHost.getListView();
			this.scrollListener = new ListViewScrollListener(this);
			this.listView.setOnScrollListener(this.scrollListener);
			this.listView.setOnTouchListener(this.scrollListener);
			clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
		}
	}

	/**
	 * Caches one row's child views so a recycled row can be rebound without looking them up again;
	 * getView stores it as the row's tag.
	 */
	private class ViewHolder {
		LinearLayout container;
		AutoAttachRecyclingImageView avatar;
		TextView nameText;
		TextView badgeText;
		TextView contentText;
		AudioComponentView audioView;
		CoolEmotionLayout emotionLayout;
		TextView timeText;
		ImageView icon;
		View divider;
	}

	// text up to the last full-width or ASCII colon, followed by ": ", or "" if there is none
	private static String extractNamePrefix(String fullText) {
		// A full-width colon wins even when an ASCII colon comes later: "A：B:C" gives "A: ", while
		// "Re:Ann:hi" gives "Re:Ann: ".
		int colonIndex = fullText.lastIndexOf('\uff1a');
		String s = "";
		if (colonIndex != -1) {
			s = fullText.substring(0, colonIndex) + ": ";
		} else {
			int index = fullText.lastIndexOf(":");
			if (index != -1) {
				s = fullText.substring(0, index) + ": ";
			}
		}
		return s;
	}

	/**
	 * Fills a row whose tag already holds a ViewHolder, with the same binding steps getView uses;
	 * a view without a holder is left untouched.
	 */
	private void bindView(View view, int position) {
		final ViewHolder holder = (ViewHolder) view.getTag();

		if (holder != null) {

			// Set in both directions because recycled rows keep the visibility from their previous
			// position.
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			final CommentItem item = (CommentItem) items.get(position);

			// The same listener is used for the row container and, in the text branch, for a span
			// over the whole text, so both kinds of tap act alike.
			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A delete choice is offered only when the user id equals
					// Variables.userId and the item is deletable. Picking it hands the
					// item to onCommentSelected.
					if (item.getUserId()==Variables.userId && item.isDeletable()) {
						new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity())
							.setItems(new String[] { RenrenApplication.getApplication().getResources().getString(R.string.news_feed_common_delete) },
									   new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent, View view,
													int position, long id) {
												commentHost.onCommentSelected(item);
											}
							}).create().show();
					} 
					// The reply text is the localized reply prefix plus the author's name.
					// getTime() here yields the comment id, not a timestamp.
					if (item.getUserId() != Variables.userId)
						commentHost.onReply(RenrenApplication.getApplication().getResources().getString(R.string.comment_reply)+item.getUserName(),
								item.getTime(), item.getUserId(), item.getVipLevel());
				}
			};
			holder.container.setOnClickListener(onClickListener);

			holder.nameText.setText(LinkAndEmotionParserUtil
					.getInstance()
					.parseText(context, item.getUserName() + ":"));

			// A non-empty reply text selects the voice layout: the emoticon strip hides, the audio
			// view shows, and the text line shows only the content before its last colon.
			if (!TextUtils.isEmpty(item.getReplyText())) {
				holder.emotionLayout.setVisibility(View.GONE);
				holder.audioView.setVisibility(View.VISIBLE);

				String name = extractNamePrefix(item.getContent());

				if (!TextUtils.isEmpty(name)) {
					holder.contentText.setVisibility(View.VISIBLE);
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					// VIP authors (non-zero level) get the parser variants without mentions, both
					// here and for the spannable below.
					if(item.getVipLevel()!=0){
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseTextWithoutMentions(context, name));
					}else{
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseText(context, name));
					}
					
					/** 获取 解析 所有emotion span和link span 后的 spannableString */
					final SpannableStringBuilder spannableString;
					if(item.getVipLevel()!=0){
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannableNoMention(context, ssb);
					}else{
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannable(context, ssb);
					}
					holder.contentText.setText(spannableString);
					// 点击了地址会打开响应url
					holder.contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
					// The copy offers the plain characters of the parsed text; toString drops the
					// spans.
					holder.contentText.setOnLongClickListener(new LongClickToCopyListener(spannableString.toString()));
					final AudioModel audio = item.getAudio();

					// The audio view's tag id remembers which audio (by hashCode) it currently
					// shows, so rebinding the same row while scrolling does nothing.
					if (audio != null
							&& holder.audioView.getTagId() != audio.hashCode()) {
						holder.audioView.setTagId(0);
						audio.unbindView(holder.audioView);
						holder.audioView.setTagId(audio.hashCode());

						audio.bindView(holder.audioView);
						// Binding order is clear the tag, unbind, retag, bind, reset statics, bind
						// the facade, then attach a statistic with author, comment id, owner and
						// source type.
						AudioModel.resetStatics();
						AudioItemFacade.bindAudioItem(holder.audioView,
								audio);
						audio
								.setStatistic(new CommentVoiceStatistic(
										item.getUserId(), ownerId,
										item.getTime(), sourceType));
					}
				} else {
					holder.contentText.setVisibility(View.GONE);
					final AudioModel audio = item.getAudio();

					if (audio != null
							&& holder.audioView.getTagId() != audio.hashCode()) {
						holder.audioView.setTagId(0);
						audio.unbindView(holder.audioView);
						holder.audioView.setTagId(audio.hashCode());

						audio.bindView(holder.audioView);
						AudioModel.resetStatics();
						AudioItemFacade.bindAudioItem(holder.audioView,
								audio);
						audio
								.setStatistic(new CommentVoiceStatistic(
										item.getUserId(), ownerId, item.getTime(), sourceType));
					}
				}
			} else {
				// indexAfterColon gives where the text after the colon starts. If that tail is a
				// bracket emoticon, it moves to emotionLayout and the text keeps only the part
				// before it.
				holder.audioView.setVisibility(View.GONE);

				String text = item.getContent();
				int facePos = Methods.indexAfterColon(text);

				// 判断 是否是表情符号
				boolean flag = Methods.isBracketEmoticon(text
						.substring(facePos));
				if (flag == true) {// 如果是显示表情
					holder.emotionLayout.setVisibility(View.VISIBLE);
					holder.emotionLayout.setEmotionText(text.substring(facePos));
				} else {
					holder.emotionLayout.setVisibility(View.GONE);
				}

				if (flag) {
					// For example, a facePos of 5 in a 9-character content sends the last 4
					// characters to the emoticon strip and keeps the first 5 as text.
					text = text.substring(0, facePos);
				}

				if (!TextUtils.isEmpty(text)) {
					holder.contentText.setVisibility(View.VISIBLE);
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					if(item.getVipLevel()!=0){
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseTextWithoutMentions(context, text));
					}else{
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseText(context, text));
					}
					// The span covers the text parsed so far; in the reply branch above no such
					// span is added.
					ssb.setSpan(new TextViewClickableSpan(0, onClickListener),
							0, ssb.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					/** 
					 * 获取 解析 所有emotion span和link span 后的 spannableString 
					 * */
					final SpannableStringBuilder spannableString;
					if(item.getVipLevel()!=0){
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannableNoMention(context, ssb);
					}else{
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannable(context, ssb);
					}
					holder.contentText.setText(spannableString);
					// 点击了地址会打开响应url
					holder.contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
					holder.contentText.setOnLongClickListener(new LongClickToCopyListener(spannableString.toString()));
				} else {
					holder.contentText.setVisibility(View.GONE);
				}
			}

			// Shows createTime as relative time; the reply and voice paths use the comment id
			// instead.
			holder.timeText.setText(DateFormat.formatRelativeTime(item.getCreateTime()));
			
			// The badge appears only for a non-zero VIP level.
			if (item.getVipLevel() == 0) 
				holder.badgeText.setVisibility(View.GONE);
			else 
				holder.badgeText.setVisibility(View.VISIBLE);
			
			holder.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Any sound that is playing, suspended or loading stops before the name card
					// opens.
					stopPlayback();
					NameCardDialog.start((BaseActivity) commentHost
							.getContext(), Long.valueOf(item.getUserId())
							.longValue(), item.getUserName(), 0);
				}
			});
			// getTitle() returns the avatar URL; bg_photo shows both while loading and when
			// loading fails.
			String url = item.getTitle();
			final LoadOptions options = new LoadOptions();
			options.loadingResId = R.drawable.bg_photo;
			options.failResId = R.drawable.bg_photo;
			holder.avatar.loadImage(url, options, null);
		}
	}

	public final int getMinHeight() {
		return minHeight;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list need another
	 * notifyDataSetChanged.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when there is no list or the position is out of range.
		return items != null && position >= 0 && position < items.size() ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not follow a comment when the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated only when the ListView has no recycled view to pass in.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();

			// The inflater is fetched again if it was not obtained at construction.
			if (inflater == null) {
				inflater = (LayoutInflater) this.commentHost.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// Inflated with no parent, so the list view attaches it itself.
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.comment_item, null);

			holder.container = (LinearLayout) layout
					.findViewById(R.id.comment_item_container);
			holder.avatar = (AutoAttachRecyclingImageView) layout
					.findViewById(R.id.comment_item_avatar);
			holder.nameText = (TextView) layout
					.findViewById(R.id.comment_item_name_text);
			holder.contentText = (TextView) layout
					.findViewById(R.id.comment_item_content_text);
			holder.audioView = (AudioComponentView) layout
					.findViewById(R.id.comment_item_audio_view);
			holder.emotionLayout = (CoolEmotionLayout) layout
					.findViewById(R.id.comment_item_emotion_layout);
			holder.timeText = (TextView) layout
					.findViewById(R.id.comment_item_time_text);
			holder.icon = (ImageView) layout.findViewById(R.id.comment_icon);
			holder.badgeText = (TextView) layout
					.findViewById(R.id.comment_badge_text);
			holder.divider = layout.findViewById(R.id.comment_item_divider);
			// The holder is stored as the tag so later calls with this row as convertView can
			// reuse it.
			layout.setTag(holder);

			convertView = layout;
		} else {
			Object obj = convertView.getTag();

		}

		// Both a new and a recycled row reach this point; a row without a holder is returned
		// without binding.
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		if (holder != null) {

			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			// No bounds check here: this relies on the ListView only asking for positions below
			// getCount.
			final CommentItem item = (CommentItem) items.get(position);

			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Own comments marked deletable get a one-item dialog whose only entry hands
					// the item to onCommentSelected. Comments by others start a reply. Own
					// comments that are not deletable do nothing on tap.
					if (item.getUserId()==Variables.userId && item.isDeletable()) {
						new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity())
							.setItems(new String[] { RenrenApplication.getApplication().getResources().getString(R.string.news_feed_common_delete) },
									   new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent, View view,
													int position, long id) {
												commentHost.onCommentSelected(item);
											}
							}).create().show();
					} 
					if (item.getUserId() != Variables.userId)
						commentHost.onReply(RenrenApplication.getApplication().getResources().getString(R.string.comment_reply)+item.getUserName(),
								item.getTime(), item.getUserId(), item.getVipLevel());
				}
			};
			holder.container.setOnClickListener(onClickListener);

			// The author's name is always parsed with mentions and gets a trailing ASCII colon.
			holder.nameText.setText(LinkAndEmotionParserUtil
					.getInstance()
					.parseText(context, item.getUserName() + ":"));

			if (!TextUtils.isEmpty(item.getReplyText())) {
				holder.emotionLayout.setVisibility(View.GONE);
				holder.audioView.setVisibility(View.VISIBLE);

				// For example, content "Ann：hi" gives "Ann: ", so the text line shows just "Ann: "
				// next to the voice clip; without any colon the text line hides.
				String name = extractNamePrefix(item.getContent());

				if (!TextUtils.isEmpty(name)) {
					holder.contentText.setVisibility(View.VISIBLE);
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					if(item.getVipLevel()!=0){
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseTextWithoutMentions(context, name));
					}else{
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseText(context, name));
					}
					
					/** 获取 解析 所有emotion span和link span 后的 spannableString */
					final SpannableStringBuilder spannableString;
					if(item.getVipLevel()!=0){
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannableNoMention(context, ssb);
					}else{
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannable(context, ssb);
					}
					holder.contentText.setText(spannableString);
					// 点击了地址会打开响应url
					holder.contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
					holder.contentText.setOnLongClickListener(new LongClickToCopyListener(spannableString.toString()));
					final AudioModel audio = item.getAudio();

					// Audio is rebound only when the item has audio whose hashCode differs from
					// the view's tag id.
					if (audio != null
							&& holder.audioView.getTagId() != audio.hashCode()) {
						holder.audioView.setTagId(0);
						audio.unbindView(holder.audioView);
						holder.audioView.setTagId(audio.hashCode());

						audio.bindView(holder.audioView);
						AudioModel.resetStatics();
						AudioItemFacade.bindAudioItem(holder.audioView,
								audio);
						audio
								.setStatistic(new CommentVoiceStatistic(
										item.getUserId(), ownerId,
										item.getTime(), sourceType));
					}
				} else {
					// With no colon in the content, only the voice clip shows for this comment.
					holder.contentText.setVisibility(View.GONE);
					final AudioModel audio = item.getAudio();

					if (audio != null
							&& holder.audioView.getTagId() != audio.hashCode()) {
						holder.audioView.setTagId(0);
						audio.unbindView(holder.audioView);
						holder.audioView.setTagId(audio.hashCode());

						audio.bindView(holder.audioView);
						AudioModel.resetStatics();
						AudioItemFacade.bindAudioItem(holder.audioView,
								audio);
						audio
								.setStatistic(new CommentVoiceStatistic(
										item.getUserId(), ownerId, item.getTime(), sourceType));
					}
				}
			} else {
				holder.audioView.setVisibility(View.GONE);

				String text = item.getContent();
				// The emoticon check looks at the content from facePos to its end.
				int facePos = Methods.indexAfterColon(text);

				// 判断 是否是表情符号
				boolean flag = Methods.isBracketEmoticon(text
						.substring(facePos));
				if (flag == true) {// 如果是显示表情
					holder.emotionLayout.setVisibility(View.VISIBLE);
					holder.emotionLayout.setEmotionText(text.substring(facePos));
				} else {
					holder.emotionLayout.setVisibility(View.GONE);
				}

				if (flag) {
					text = text.substring(0, facePos);
				}

				// Text cut down to nothing, such as content that is only an emoticon, hides the
				// text line.
				if (!TextUtils.isEmpty(text)) {
					holder.contentText.setVisibility(View.VISIBLE);
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					if(item.getVipLevel()!=0){
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseTextWithoutMentions(context, text));
					}else{
						ssb.append(LinkAndEmotionParserUtil.getInstance()
								.parseText(context, text));
					}
					// Tapping anywhere on the text runs the row's onClickListener, so a reply or
					// delete starts from the text as well.
					ssb.setSpan(new TextViewClickableSpan(0, onClickListener),
							0, ssb.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					/** 
					 * 获取 解析 所有emotion span和link span 后的 spannableString 
					 * */
					final SpannableStringBuilder spannableString;
					if(item.getVipLevel()!=0){
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannableNoMention(context, ssb);
					}else{
						spannableString = LinkAndEmotionParserUtil.getInstance().parseSpannable(context, ssb);
					}
					holder.contentText.setText(spannableString);
					// 点击了地址会打开响应url
					holder.contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
					holder.contentText.setOnLongClickListener(new LongClickToCopyListener(spannableString.toString()));
				} else {
					holder.contentText.setVisibility(View.GONE);
				}
			}

			holder.timeText.setText(DateFormat.formatRelativeTime(item.getCreateTime()));
			
			if (item.getVipLevel() == 0) 
				holder.badgeText.setVisibility(View.GONE);
			else 
				holder.badgeText.setVisibility(View.VISIBLE);
			
			holder.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					stopPlayback();
					// The host's context is cast to BaseActivity, so the host must be one.
					NameCardDialog.start((BaseActivity) commentHost
							.getContext(), Long.valueOf(item.getUserId())
							.longValue(), item.getUserName(), 0);
				}
			});
			String url = item.getTitle();
			final LoadOptions options = new LoadOptions();
			options.loadingResId = R.drawable.bg_photo;
			options.failResId = R.drawable.bg_photo;
			holder.avatar.loadImage(url, options, null);
		}

		// Freshly inflated rows have not been laid out and report 0, so they are skipped. Heights
		// of 0, 120 and then 96 leave minHeight at 120, then 96.
		if (convertView.getHeight() != 0 && convertView.getHeight() < minHeight)
			minHeight = convertView.getHeight();

		return convertView;
	}

	// offers to copy the given text to the clipboard on long press
	class LongClickToCopyListener implements View.OnLongClickListener {
		/**
		 * Captured when the row is bound, so a copy takes the text shown at that time.
		 */
		String text;
		
		LongClickToCopyListener(String text) {
			super();
			this.text = text;
		}
		@Override
		public boolean onLongClick(View v) {
			// The dialog is built on the adapter's context, so it needs a context that can show
			// dialogs.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder
				.setTitle(context.getResources().getString(R.string.dialog_tips_title))
				.setItems(new String[]{context.getResources().getString(R.string.dialog_tips_copy_text)},
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Index 0 is the only entry, the copy item; the clipboard gets the
								// text and a toast confirms the copy.
								switch(which) {
								case 0:
									clipboard.setText(text);
									Methods
											.showToast(
													context
															.getResources()
															.getString(
																	R.string.dialog_copy_successful),
													false);
									break;
								}
							}
						}
				).create().show();
			// Returning true consumes the long press, so no normal click follows it.
			return true;
		}
	}

	/**
	 * Uses the shared SoundPlayer and stops it only while it is playing, suspended or loading; any
	 * other state is left as is.
	 */
	private static void stopPlayback() {
		SoundPlayer soundPlayer = SoundPlayer.getInstance();
		SoundPlayer$State state = soundPlayer.getState();
		if (state == SoundPlayer$State.PLAYING
				|| state == SoundPlayer$State.SUSPENDED
				|| state == SoundPlayer$State.LOADING) {
			soundPlayer.stop();
		}
	}
}
