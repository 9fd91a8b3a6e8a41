/*
 * Binds NewsItem rows for a news list. getView inflates or reuses a row, hides its optional views,
 * and then fills it either as the notice row (item type equal to noticeType) or as a news row,
 * where the item type picks a photo preview and a tap listener. Each news-row listener opens a
 * screen and then sends a what = 2 message carrying the row's NotificationInfo to the handler
 * given to the constructor, while the long-press menu sends R.id.menu_news_remove. Most tap
 * listeners clear the static NewsItem.sEnabled flag that the long-press listener checks.
 * prependItems and setNewsList replace the backing items and redraw.
 */
package com.meltavex.concept.android.news;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.ui.CoolEmotionLayout;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RBaseAdapter;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 新鲜事列表
 */

public class NewsListAdapter extends RBaseAdapter {

	/**
	 * This is set only when the constructor gets a non-null list view, or later through
	 * setListView.
	 */
	private ListView listView;
	/**
	 * Always 0, because the constructor ignores its type argument. getView treats only 2 and 3 as
	 * non-news, so isNews is true there.
	 */
	private int type;

	/**
	 * A raw map from each NewsItem to a Boolean. clearCheckedItems rebuilds it with every current
	 * item set to false.
	 */
	private HashMap checkedItems = new HashMap();
	/**
	 * Receives the messages the row listeners build. It is package-private so the separate
	 * listener classes can reach it.
	 */
	Handler handler;
	/**
	 * Set from the constructor's activity argument. The notice-row tap and the long-press dialog
	 * use this field, while the other listeners use activity or VarComponent.getActivity().
	 */
	BaseActivity activity6;

	/**
	 * Read and written only through the private getter and setter.
	 */
	private int pendingIndex;
	private ListViewScrollListener scrollListener;
	private static final String logTag = "NewsListAdapter";
	/**
	 * The item type that marks the notice row. No case in the news switch uses this value.
	 */
	private static int noticeType = -1000;
	private static int count;

	/**
	 * Matches a run of digits in parentheses, such as (12). The lazy quantifier still takes every
	 * digit, because a closing parenthesis must follow.
	 */
	private static Pattern numberPattern = Pattern.compile("\\(\\d+?\\)");
    /**
     * Matches a whole string wrapped in square brackets with no closing bracket inside, such as
     * [smile]. The string [a]b] does not match.
     */
    private static Pattern bracketPattern = Pattern.compile("^\\[[^\\]]*\\]$");

	public NewsListAdapter(ArrayList data, View footer, View header, BaseActivity activity, ListView listView, int type, Handler handler) {
		super(data, header, footer, activity, listView);
		this.activity6 = activity;
		// With a null list view, neither listView nor the scroll listener is set, and getListView
		// returns null until setListView is called.
		if (listView != null) {
			this.listView = listView;
			scrollListener = new ListViewScrollListener(this);
			this.listView.setOnScrollListener(scrollListener);
			this.listView.setScrollingCacheEnabled(false);
		}
		// The type argument is not stored, so the field stays 0 no matter what the caller passes.
		this.type = 0;
		this.handler = handler;
	}

	/**
	 * Has the same body as obtainMessage: a new Message with what = 2. It is built with the
	 * constructor rather than taken from the message pool.
	 */
	private static Message newMessage() {
		Message message = new Message();
		message.what = 2;
		return message;
	}

	/**
	 * The adapter argument is unused. Each news-row listener calls this, then sets obj to the
	 * row's NotificationInfo before sending.
	 */
	static Message obtainMessage(NewsListAdapter adapter) {
		Message message = new Message();
		message.what = 2;
		return message;
	}

	/**
	 * Joins name and title with one space; for name x and title y the result is x y. A null value
	 * would be concatenated as the text null.
	 */
	private static String formatNameTitle(JsonObject object) {
		return object.getString("name") + " " + object.getString("title");
	}

	/**
	 * Returns null rather than an empty string.
	 */
	private static String getDefaultText() {
		return null;
	}

	/**
	 * Joins user_name and birthday with one space, in the same way as formatNameTitle.
	 */
	private static String formatBirthday(JsonObject object) {
		return object.getString("user_name") + " " + object.getString("birthday");
	}

	/**
	 * Reuses convertView when one is given, otherwise inflates home_bestshare_item and caches its
	 * child views in a ViewHolder tag. The getTag cast below assumes every row view came through
	 * this inflation branch.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_bestshare_item, null);
			NewsListAdapter$ViewHolder holder = new NewsListAdapter$ViewHolder(this);
			holder.photo = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.home_bestshare_item_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.home_bestshare_item_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.home_bestshare_item_content);
			holder.emotionLayout = (CoolEmotionLayout) convertView.findViewById(R.id.home_bestshare_item_content_emotion_layout);
			holder.timeText = (TextView) convertView.findViewById(R.id.home_bestshare_item_time);
			// The icon field holds the view with the arrow id, and arrow holds newsfeed_arrow_img,
			// so the names do not match the ids.
			holder.icon = (ImageView) convertView.findViewById(R.id.home_bestshare_item_arrow);
			holder.photoContainer = (RelativeLayout) convertView.findViewById(R.id.new_photo_mask_layout);
			holder.photoView = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.home_bestshare_item_photo);
			holder.badge = (ImageView) convertView.findViewById(R.id.home_bestshare_item_for_video);
			holder.overlayIcon = (ImageView) convertView.findViewById(R.id.video_bg_img);
			holder.arrow = (ImageView) convertView.findViewById(R.id.newsfeed_arrow_img);
			convertView.setTag(holder);
		}
		// Because type is fixed at 0, this is true for every row.
		boolean isNews = type != 2 && type != 3;
		View itemView = convertView;
		itemView.setClickable(true);
		NewsListAdapter$ViewHolder holder = (NewsListAdapter$ViewHolder) itemView.getTag();
		NewsItem item = (NewsItem) items.get(position);

		// A recycled row may still show the previous item's photo, badge, overlay, arrow or
		// emotion. Every optional view is hidden first, and each branch turns on only what it
		// needs.
		holder.photoContainer.setVisibility(View.GONE);
		holder.photoView.setVisibility(View.GONE);
		holder.badge.setVisibility(View.GONE);
		holder.overlayIcon.setVisibility(View.GONE);
		holder.arrow.setVisibility(View.GONE);
		holder.emotionLayout.setVisibility(View.GONE);

		// The notice row is recognised only by this item type. It gets the fixed logo, the fixed
		// label and a visible arrow.
		if(item.getType() == noticeType){
			holder.photo.setImageResource(R.drawable.share_list_logo);
			
			String title = "通知";
			SpannableStringBuilder ssb = LinkAndEmotionParserUtil.getInstance().parseText(activity, title);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(ssb, TextView.BufferType.SPANNABLE);
			holder.photo.setClickable(false);
			holder.photoContainer.setVisibility(View.GONE);
			holder.badge.setVisibility(View.GONE);
			// The notice row puts the item's title in the time field instead of a date.
			setText(holder.timeText, item.getTitle());
			holder.arrow.setVisibility(View.VISIBLE);
			Methods.trace(logTag,"Variables.notifyCount = "+Variables.pendingRequests);
			// The new Vector is replaced straight away. getInstance's result is discarded, and
			// getUnreadNotifyNews is called statically.
			Vector<NewsItem> vector = new Vector<NewsItem>();
			LocalMessageHelper.getInstance();
			vector = LocalMessageHelper.getUnreadNotifyNews();
			// 有未读通知时显示标记
			if(vector != null && vector.size() > 0){
				holder.titleText.setVisibility(View.VISIBLE);
			}else{
				holder.titleText.setVisibility(View.GONE);
			}
			// Only the notice row opens the notification list. Clearing the long-click listener
			// stops a recycled news row's menu from showing here.
			itemView.setOnClickListener(new NewsListAdapter$1(this));
			itemView.setOnLongClickListener(null);
		}else{
			String str = "NewsItem:  "+item;
			// The two branches differ only in the content text colour. Both size the icon frame to
			// 40 by 48 dp through Methods.dpToPx.
			if (item.getLatest() == 0) {
				holder.titleText.setVisibility(View.GONE);
				holder.contentText.setTextColor(activity.getResources().getColor(R.color.sns_newsfeed_status_content_text_color));
				// iconFrame and contentLayout are looked up on every bind, because the holder was
				// not given them at inflation.
				holder.iconFrame = (FrameLayout)itemView.findViewById(R.id.home_bestshare_item_icon_frame);
				holder.iconFrame.setLayoutParams(new LinearLayout.LayoutParams(Methods.dpToPx(40),
						Methods.dpToPx(48)));
				holder.contentLayout = (LinearLayout)itemView.findViewById(R.id.home_bestshare_item_content_layout);
			} else {
				holder.titleText.setVisibility(View.GONE);
				holder.contentText.setTextColor(activity.getResources().getColor(R.color.sns_newsfeed_status_content));
				holder.iconFrame = (FrameLayout)itemView.findViewById(R.id.home_bestshare_item_icon_frame);
				holder.iconFrame.setLayoutParams(new LinearLayout.LayoutParams(Methods.dpToPx(40),
						Methods.dpToPx(48)));
				holder.contentLayout = (LinearLayout)itemView.findViewById(R.id.home_bestshare_item_content_layout);
			}

			String[] users = item.getUserNames().split(",");
			String[] userIds = item.getUserIds().split(",");

			// For an empty id string, split returns one empty element. The isEmpty test keeps
			// Long.parseLong from getting that empty string, and the parsed value is not kept.
			if (userIds.length > 0 && !TextUtils.isEmpty(userIds[0])) {
				Long.parseLong(userIds[0]);
			}
			if (isNews) {
				int old_type = item.getType();
				final long id = item.getOwnerId();
				final String title = item.getTitle();
				// The item's source id, which the listeners take as selfId or sourceId.
				final long selfId = item.getSourceId();
				final String name = item.getOwnerName();
				
				// Every news row gets the long-press menu, whatever its type.
				itemView.setOnLongClickListener(new NewsListAdapter$2(this, item));
				// The item type picks both the preview and the tap listener. Types 15 and 26, and
				// types 18 and 28, reach listeners with identical bodies, and the type 17 listener
				// differs from the type 27 one only in leaving NewsItem.sEnabled alone.
				switch (old_type) {
					case 15: // 名片
						itemView.setOnClickListener(new NewsListAdapter$6(this, id, name, item));
						break;
					case 16:
					case 142:
					case 173:
					case 175:
					case 196:
					case 300006:
					case 400701: // 状态评论
						itemView.setOnClickListener(new NewsListAdapter$3(this, name, id, selfId, item));
						break;
					case 17:
					case 172:
					case 300003: // 日志评论
						itemView.setOnClickListener(new NewsListAdapter$4(this, name, title, selfId, id, item));
						break;
					case 18:
					case 170:
					case 197:
					case 300002: // 照片评论
						// showPhotos runs before the listener is set. Passing false keeps the
						// overlay icon hidden for single photos.
						showPhotos(holder, item, false);
						itemView.setOnClickListener(new NewsListAdapter$8(this, name, id, selfId, item));
						break;
					case 19:
					case 171:
					case 300001: // 相册评论
						// Passing true shows the overlay icon on top of the album's first photo.
						showPhotos(holder, item, true);
						itemView.setOnClickListener(new NewsListAdapter$7(this, name, title, id, selfId, item));
						break;
					case 26: // 名片
						itemView.setOnClickListener(new NewsListAdapter$10(this, id, name, item));
						break;
					case 27: // 日志评论
						itemView.setOnClickListener(new NewsListAdapter$5(this, name, title, selfId, id, item));
						break;
					case 28: // 照片评论
						showPhotos(holder, item, false);
						itemView.setOnClickListener(new NewsListAdapter$9(this, name, id, selfId, item));
						break;
					case 129:
					case 216: // 地点评论
						itemView.setOnClickListener(new NewsListAdapter$11(this, name, title, id, selfId, item));
						break;
					case 166:
					case 217: // 点评评论
						itemView.setOnClickListener(new NewsListAdapter$12(this, name, title, id, selfId, item));
						break;
					case 501:
					case 502:
					case 537: // 语音状态评论
						itemView.setOnClickListener(new NewsListAdapter$18(this, name, id, selfId, item));
						break;
					case 1031:
					case 1032: { // 群组新鲜事
						// Only multiPhoto and singlePhoto get a preview, with and without the
						// overlay. Any other or empty source type leaves the preview hidden, but
						// the row still gets the listener.
						String sourceType = item.getSourceType();
						if (!TextUtils.isEmpty(sourceType)) {
							if(sourceType.equals("multiPhoto")) {
								showPhotos(holder, item, true);
							} else if(sourceType.equals("singlePhoto")) {
								showPhotos(holder, item, false);
							}
						}
						itemView.setOnClickListener(new NewsListAdapter$20(this, item, title));
						break;
					}
					case 100001:
					case 100006:
					case 100011:
					case 100016:
					case 400001:
					case 400020: // 分享日志
						itemView.setOnClickListener(new NewsListAdapter$14(this, name, title, selfId, id, item));
						break;
					case 100002:
					case 100007:
					case 100012:
					case 100017:
					case 400008:
					case 400136: // 分享相册
						showPhotos(holder, item, true);
						itemView.setOnClickListener(new NewsListAdapter$13(this, name, title, id, selfId, item));
						break;
					case 100003:
					case 100008:
					case 100013:
					case 100018:
					case 400002:
					case 400022: // 分享照片
						showPhotos(holder, item, false);
						itemView.setOnClickListener(new NewsListAdapter$16(this, name, id, selfId, item));
						break;
					case 100004:
					case 100009:
					case 100014:
					case 100019:
					case 400006:
					case 400021: // 分享链接
						itemView.setOnClickListener(new NewsListAdapter$15(this, name, title, id, selfId, item));
						break;
					case 100005:
					case 100010:
					case 100015:
					case 100020:
					case 300004:
					case 400010:
					case 400023: // 分享视频
						// Video rows get the preview with its overlay, plus the badge image, which
						// the reset above had hidden.
						showPhotos(holder, item, true);
						holder.badge.setVisibility(View.VISIBLE);
						holder.badge.setImageResource(R.drawable.home_bestshare_icon);
						itemView.setOnClickListener(new NewsListAdapter$17(this, name, selfId, id, item));
						break;
					case 100026:
					case 100060: // 群组分享
						// The source id is passed on as NewsListAdapter$19's sourceId.
						itemView.setOnClickListener(new NewsListAdapter$19(this, item, selfId));
						break;
					default:
						// Cleared so a recycled row cannot keep the tap listener from a type it no
						// longer shows.
						itemView.setOnClickListener(null);
						break;
				}
			}
			holder.photo.setClickable(false);

			// Both null and text that trims to null, such as " null ", become a single space, so
			// this text does not read null.
			String text = NewsConstant.formatNewsText(item);
		    if (text == null || (text != null && text.trim().equals("null")))
		        text = " ";

	        String sourceName = NewsConstant.getSourceName(item);
	        // Replacing null with an empty string lets the substring calls below run.
	        sourceName = sourceName == null ? "" : sourceName;
			// endIndex splits sourceName into a head and a tail. If the tail counts as a bracket
			// emoticon, it is drawn in emotionLayout and the content becomes the user summary plus
			// the head. For example, with a 10-character sourceName and endIndex 4, characters 4
			// to 9 go to the emotion view and characters 0 to 3 follow the summary.
			int endIndex = Methods.indexAfterColon(sourceName);
	        boolean isDelete = Methods.isBracketEmoticon(sourceName.substring(endIndex));
	        if (isDelete) {
	            holder.emotionLayout.setVisibility(View.VISIBLE);
	            holder.emotionLayout.setEmotion(sourceName.substring(endIndex));
	        } else {
	            holder.emotionLayout.setVisibility(View.GONE);
	        }
	        text = isDelete ? NewsConstant.buildUserSummary(item) + sourceName.substring(0, endIndex) : text;
			String imgUrl = item.getHeadUrls();
			// Only the first head URL is loaded; for a,b that is a. A string of only commas splits
			// to an empty array, so the else branch loads an empty URL.
			String[] tempImgUrl = imgUrl.split(",");
			if ( tempImgUrl.length > 0)
				imgUrl = tempImgUrl[0];
			else
				imgUrl = "";

			setText(holder.timeText, DateFormat.formatDateTimeUs(item.getTime()));
			setText(holder.contentText, text);
			AutoAttachRecyclingImageView photoImage = holder.photo;
			LoadOptions loadOp = new LoadOptions();

			// default_head is shown while loading and again if the load fails.
			loadOp.loadingResId = R.drawable.default_head;
			loadOp.failResId = R.drawable.default_head;
			photoImage.loadImage(imgUrl, loadOp , null);
		}

		return itemView;
	}
	
	   /**
	    * Binds a row that is already tagged, in the same way getView does after inflation, but
	    * isNews comes from the type argument, so type 2 or 3 skips listener setup.
	    */
	   private void bindItemView(View itemView, int position, int type) {
			boolean isNews = type != 2 && type != 3;
			itemView.setClickable(true);
			NewsListAdapter$ViewHolder holder = (NewsListAdapter$ViewHolder) itemView.getTag();
			NewsItem item = (NewsItem) items.get(position);

			holder.photoContainer.setVisibility(View.GONE);
			holder.photoView.setVisibility(View.GONE);
			holder.badge.setVisibility(View.GONE);
			holder.overlayIcon.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.GONE);
			holder.emotionLayout.setVisibility(View.GONE);

			if(item.getType() == noticeType){
				holder.photo.setImageResource(R.drawable.share_list_logo);
				
				String title = "通知";
				
				SpannableStringBuilder ssb = LinkAndEmotionParserUtil.getInstance().parseText(activity, title);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(ssb, TextView.BufferType.SPANNABLE);
				holder.photo.setClickable(false);
				holder.photoContainer.setVisibility(View.GONE);
				holder.badge.setVisibility(View.GONE);
				setText(holder.timeText, item.getTitle());
				holder.arrow.setVisibility(View.VISIBLE);
				Methods.trace(logTag,"Variables.notifyCount = "+Variables.pendingRequests);
				Vector<NewsItem> vector = new Vector<NewsItem>();
				LocalMessageHelper.getInstance();
				vector = LocalMessageHelper.getUnreadNotifyNews();
				// 有未读通知时显示标记
				if(vector != null && vector.size() > 0){
					holder.titleText.setVisibility(View.VISIBLE);
				}else{
					holder.titleText.setVisibility(View.GONE);
				}
				// Unlike getView, this branch does not clear the long-click listener.
				itemView.setOnClickListener(new NewsListAdapter$1(this));
			}else{
				String str = "NewsItem:  "+item;
				if (item.getLatest() == 0) {
					holder.titleText.setVisibility(View.GONE);
					holder.contentText.setTextColor(activity.getResources().getColor(R.color.sns_newsfeed_status_content_text_color));
					holder.iconFrame = (FrameLayout)itemView.findViewById(R.id.home_bestshare_item_icon_frame);
					holder.iconFrame.setLayoutParams(new LinearLayout.LayoutParams(Methods.dpToPx(40),
							Methods.dpToPx(48)));
					holder.contentLayout = (LinearLayout)itemView.findViewById(R.id.home_bestshare_item_content_layout);
				} else {
					holder.titleText.setVisibility(View.GONE);
					holder.contentText.setTextColor(activity.getResources().getColor(R.color.sns_newsfeed_status_content));
					holder.iconFrame = (FrameLayout)itemView.findViewById(R.id.home_bestshare_item_icon_frame);
					holder.iconFrame.setLayoutParams(new LinearLayout.LayoutParams(Methods.dpToPx(40),
							Methods.dpToPx(48)));
					holder.contentLayout = (LinearLayout)itemView.findViewById(R.id.home_bestshare_item_content_layout);
				}

				String[] users = item.getUserNames().split(",");
				String[] userIds = item.getUserIds().split(",");

				// Without getView's isEmpty test, an empty id string reaches Long.parseLong, which
				// throws NumberFormatException.
				if (userIds.length > 0) {
					Long.parseLong(userIds[0]);
				}
				if (isNews) {
					int old_type = item.getType();
					final long id = item.getOwnerId();
					final String title = item.getTitle();
					final long selfId = item.getSourceId();
					final String name = item.getOwnerName();
					
					itemView.setOnLongClickListener(new NewsListAdapter$2(this, item));
					switch (old_type) {
						case 15: // 名片
							itemView.setOnClickListener(new NewsListAdapter$6(this, id, name, item));
							break;
						case 16:
						case 142:
						case 173:
						case 175:
						case 196:
						case 300006:
						case 400701: // 状态评论
							itemView.setOnClickListener(new NewsListAdapter$3(this, name, id, selfId, item));
							break;
						case 17:
						case 172:
						case 300003: // 日志评论
							itemView.setOnClickListener(new NewsListAdapter$4(this, name, title, selfId, id, item));
							break;
						case 18:
						case 170:
						case 197:
						case 300002: // 照片评论
							showPhotos(holder, item, false);
							itemView.setOnClickListener(new NewsListAdapter$8(this, name, id, selfId, item));
							break;
						case 19:
						case 171:
						case 300001: // 相册评论
							showPhotos(holder, item, true);
							itemView.setOnClickListener(new NewsListAdapter$7(this, name, title, id, selfId, item));
							break;
						case 26: // 名片
							itemView.setOnClickListener(new NewsListAdapter$10(this, id, name, item));
							break;
						case 27: // 日志评论
							itemView.setOnClickListener(new NewsListAdapter$5(this, name, title, selfId, id, item));
							break;
						case 28: // 照片评论
							showPhotos(holder, item, false);
							itemView.setOnClickListener(new NewsListAdapter$9(this, name, id, selfId, item));
							break;
						case 129:
						case 216: // 地点评论
							itemView.setOnClickListener(new NewsListAdapter$11(this, name, title, id, selfId, item));
							break;
						case 166:
						case 217: // 点评评论
							itemView.setOnClickListener(new NewsListAdapter$12(this, name, title, id, selfId, item));
							break;
						case 501:
						case 502:
						case 537: // 语音状态评论
							itemView.setOnClickListener(new NewsListAdapter$18(this, name, id, selfId, item));
							break;
						case 1031:
						case 1032: { // 群组新鲜事
							String sourceType = item.getSourceType();
							if (!TextUtils.isEmpty(sourceType)) {
								if(sourceType.equals("multiPhoto")) {
									showPhotos(holder, item, true);
								} else if(sourceType.equals("singlePhoto")) {
									showPhotos(holder, item, false);
								}
							}
							itemView.setOnClickListener(new NewsListAdapter$20(this, item, title));
							break;
						}
						case 100001:
						case 100006:
						case 100011:
						case 100016:
						case 400001:
						case 400020: // 分享日志
							itemView.setOnClickListener(new NewsListAdapter$14(this, name, title, selfId, id, item));
							break;
						case 100002:
						case 100007:
						case 100012:
						case 100017:
						case 400008:
						case 400136: // 分享相册
							showPhotos(holder, item, true);
							itemView.setOnClickListener(new NewsListAdapter$13(this, name, title, id, selfId, item));
							break;
						case 100003:
						case 100008:
						case 100013:
						case 100018:
						case 400002:
						case 400022: // 分享照片
							showPhotos(holder, item, false);
							itemView.setOnClickListener(new NewsListAdapter$16(this, name, id, selfId, item));
							break;
						case 100004:
						case 100009:
						case 100014:
						case 100019:
						case 400006:
						case 400021: // 分享链接
							itemView.setOnClickListener(new NewsListAdapter$15(this, name, title, id, selfId, item));
							break;
						case 100005:
						case 100010:
						case 100015:
						case 100020:
						case 300004:
						case 400010:
						case 400023: // 分享视频
							showPhotos(holder, item, true);
							holder.badge.setVisibility(View.VISIBLE);
							holder.badge.setImageResource(R.drawable.home_bestshare_icon);
							itemView.setOnClickListener(new NewsListAdapter$17(this, name, selfId, id, item));
							break;
						case 100026:
						case 100060: // 群组分享
							itemView.setOnClickListener(new NewsListAdapter$19(this, item, selfId));
							break;
						// Unlike getView, the default case leaves the view's current tap listener
						// in place.
						default:
							break;
					}
				}
				
				holder.photo.setClickable(false);

				String text = NewsConstant.formatNewsText(item);
			    if (text == null || (text != null && text.trim().equals("null")))
			        text = " ";

		        String sourceName = NewsConstant.getSourceName(item);
		        sourceName = sourceName == null ? "" : sourceName;
				int endIndex = Methods.indexAfterColon(sourceName);
		        boolean isDelete = Methods.isBracketEmoticon(sourceName.substring(endIndex));
		        if (isDelete) {
		            holder.emotionLayout.setVisibility(View.VISIBLE);
		            holder.emotionLayout.setEmotion(sourceName.substring(endIndex));
		        } else {
		            holder.emotionLayout.setVisibility(View.GONE);
		        }
		        text = isDelete ? NewsConstant.buildUserSummary(item) + sourceName.substring(0, endIndex) : text;
				String imgUrl = item.getHeadUrls();
				String[] tempImgUrl = imgUrl.split(",");
				if ( tempImgUrl.length > 0)
					imgUrl = tempImgUrl[0];
				else
					imgUrl = "";
				setText(holder.timeText, DateFormat.formatDateTimeUs(item.getTime()));
				setText(holder.contentText, text);
				AutoAttachRecyclingImageView photoImage = holder.photo;
				LoadOptions loadOp = new LoadOptions();

				loadOp.loadingResId = R.drawable.default_head;
				loadOp.failResId = R.drawable.default_head;
				photoImage.loadImage(imgUrl, loadOp , null);
			}
		}
	   
		/**
		 * Runs the text through LinkAndEmotionParserUtil, so links and emotions become spans, and
		 * also forces the view visible.
		 */
		@Override
		protected final void setText(TextView view, String text) {
		    SpannableStringBuilder ssb = LinkAndEmotionParserUtil.getInstance().parseText(activity, text);
		    view.setVisibility(View.VISIBLE);
		    view.setText(ssb, TextView.BufferType.SPANNABLE);
		}

		/**
		 * Same body as setText, but private and not an override.
		 */
		private void showText(TextView view, String text) {
		    SpannableStringBuilder ssb = LinkAndEmotionParserUtil.getInstance().parseText(activity, text);
		    view.setVisibility(View.VISIBLE);
		    view.setText(ssb, TextView.BufferType.SPANNABLE);
		}
	   
	/**
	 * Hides the same six optional views that getView resets inline.
	 */
	private static void hideAllViews(NewsListAdapter$ViewHolder holder) {
        holder.photoContainer.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.GONE);
        holder.badge.setVisibility(View.GONE);
        holder.overlayIcon.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.GONE);
        holder.emotionLayout.setVisibility(View.GONE);
	}

	private static void disableClick(ImageView imageView) {
	    imageView.setClickable(false);
	}

	/**
	 * The preview loader used by showPhotos, with default_head shown while loading and on failure.
	 */
	private static void loadImage(AutoAttachRecyclingImageView imageView, String url) {
		LoadOptions loadOp = new LoadOptions();

		loadOp.loadingResId = R.drawable.default_head;
		loadOp.failResId = R.drawable.default_head;
		imageView.loadImage(url, loadOp , null);
	}

	/**
	 * Copies items, then inserts each new item at index 0 in turn, which reverses them: new [a, b]
	 * in front of current [x] gives [b, a, x]. A null vector leaves the list unchanged but still
	 * triggers a redraw.
	 */
	@Override
	public final void prependItems(Vector newItems) {
		if(newItems != null){
			Vector vector = new Vector(items);
			for(Object object : newItems){
				vector.add(0, object);
			}
			setItems(vector);
		}
		notifyDataSetChanged();
	}

	/*初始化pending*/

	private void setPendingIndex(int index) {
		pendingIndex = index;
	}

	private int getPendingIndex() {
		return pendingIndex;
	}

	private ListView getListView() {
		return listView;
	}

	/** Shows the given list (kept, not copied) and redraws the rows. */
	public final void setNewsList(Vector newsList) {
		setItems(newsList);
		notifyDataSetChanged();
	}

	/**
	 * Only swaps the field. The scroll listener and the disabled scrolling cache stay on whatever
	 * list the constructor received.
	 */
	public final void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Does the same as the video case in getView, which sets the badge inline.
	 */
	private void showBadge(final NewsListAdapter$ViewHolder holder) {
	    holder.badge.setVisibility(View.VISIBLE);
	    holder.badge.setImageResource(R.drawable.home_bestshare_icon);
	}

    /**
     * Splits the name of the item's source on commas and loads only the first entry into
     * photoView. showOverlay toggles the overlay icon. With a null source or name, only
     * photoContainer is hidden and photoView and the overlay are left as they were.
     */
    private static void showPhotos(final NewsListAdapter$ViewHolder holder, final NewsItem item,
            final boolean showOverlay) {
        ArrayList<String> photoUrls = new ArrayList<String>();
        if (item.getSource() != null && item.getSource().getName() != null) {
            String array[] = item.getSource().getName().split(",");
            for (int i = 0; i < array.length; ++i) {
                photoUrls.add(array[i]);
            }
            holder.photoContainer.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.VISIBLE);
            AutoAttachRecyclingImageView photoView = holder.photoView;
            // An empty name splits to one empty string, so an empty URL is loaded.
            loadImage(photoView, photoUrls.get(0));
            if (showOverlay) {
                holder.overlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.overlayIcon.setVisibility(View.GONE);
            }
        } else {
            holder.photoContainer.setVisibility(View.GONE);
        }
    }

	/*清空选中状态*/
	private void clearCheckedItems() {
		// Empties the map, then maps each current item to false, so the map has one entry per
		// item.
		checkedItems.clear();
		for (Object o : items) {
			NewsItem manageItem = (NewsItem) o;
			checkedItems.put(manageItem, false);
		}
	}

	/**
	 * Returns items.size() alone; the header and footer views passed to the base constructor add
	 * nothing to it.
	 */
	@Override
	public int getCount() {
	    return items.size();
	}

	@Override
	public Object getItem(int position) {
	    return items.get(position);
	}

	/**
	 * Uses the position as the id, so the ids shift whenever prependItems adds rows.
	 */
	@Override
	public long getItemId(int position) {
	    return position;
	}

}
