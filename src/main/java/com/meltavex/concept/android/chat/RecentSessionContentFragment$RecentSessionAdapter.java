/*
 * Feeds the session chooser list from the fragment's state. While isSearching is set, rows come
 * from filteredSessions and titles from highlightedNames; otherwise rows come from sessionList
 * with plain titles. getView inflates a row once and caches its children in a ViewHolder kept as
 * the row tag. On every bind it then picks the avatar layout by source and room type, sets the
 * title and attaches the click handler for the fragment's actionType. Because getCount, getItem
 * and the title all read the same flag, the flag and the lists must change together and be
 * followed by notifyDataSetChanged.
 */
package com.meltavex.concept.android.chat;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;

/**
 * Session列表的适配
 */
public class RecentSessionContentFragment$RecentSessionAdapter extends BaseAdapter {

	/**
	 * Owner of every list, flag and extra that the rows and their click handlers read.
	 */
	final RecentSessionContentFragment fragment;

	public RecentSessionContentFragment$RecentSessionAdapter(RecentSessionContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Performs the same binding as the second half of getView, on a row that already carries a
	 * ViewHolder tag, so it only works on rows that getView has inflated.
	 */
	private void bindView(View convertView, int position) {
		RecentSessionContentFragment$RecentSessionAdapter$ViewHolder holder = (RecentSessionContentFragment$RecentSessionAdapter$ViewHolder) convertView
				.getTag();
		// 获取对应的Session
		Session sessionItem = (Session) getItem(position);
		String sessionTitle = "";
		if (sessionItem.source == MessageSource.SINGLE) {// 单
			sessionTitle = sessionItem.name;
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.portraitView.setVisibility(View.GONE);
			holder.avatarView.setTag(null);
			holder.avatarView.setImageResource(R.drawable.common_default_head);
			fragment.loadHeadImage(holder.avatarView,
					sessionItem.headUrls.size() > 0 ? sessionItem.headUrls.get(0) : null);
		} else if (sessionItem.source == MessageSource.GROUP) {// group,包括LBS群组和普通群组
			if (sessionItem.roomType == RoomType.DISCUESSION_GROUP) {
				// 普通群组
				Log.d("MARK", "聊天Session列表 - 讨论组");
				sessionTitle = sessionItem.name;
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.portraitView.setVisibility(View.VISIBLE);
				holder.avatarView.setVisibility(View.GONE);
				holder.portraitView
						.setUrls(sessionItem.headUrls.size() > 1 ? sessionItem.headUrls : null);
			} else {
				// LBS群组聊天
				Log.d("MARK", "聊天Session列表 - LBS群组聊天, sessionItem.headUrls.size() = "
						+ sessionItem.headUrls.size());
				sessionTitle = sessionItem.name;
				holder.avatarView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.portraitView.setVisibility(View.GONE);
				holder.avatarView.setImageResource(R.drawable.chat_group_default_icon);
				if (sessionItem.lastMsgType == MessageType.GROUPSYSMSG) {
					holder.avatarView.setImageResource(R.drawable.chat_lbs_group_system_msg);
				} else {
					if (sessionItem.headUrls.size() > 0) {
						fragment.loadHeadImage(holder.avatarView, sessionItem.headUrls.get(0));
					}
				}
			}
		}

		if (TextUtils.isEmpty(sessionTitle)) {
			sessionTitle = RenrenApplication.getApplication().getResources()
					.getString(R.string.session_title_empty);
		}
		if (fragment.isSearching.get()) {
			// 高亮显示
			SpannableStringBuilder SpannableString = (SpannableStringBuilder) fragment.highlightedNames
					.get(sessionItem.getId());
			holder.nameText.setText(SpannableString);
		} else {
			holder.nameText.setText(sessionTitle);
		}

		if (fragment.actionType == 5) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$1(
					this, sessionItem));
		} else if (fragment.actionType == 7) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$2(
					this, sessionItem));
		} else if (fragment.actionType == 6) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$3(
					this, convertView, sessionItem));
		} else if (fragment.actionType == 8) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$4(
					this, sessionItem));
		}
	}

	@Override
	public int getCount() {
		// Count and getItem both switch on isSearching; if the flag changed without
		// notifyDataSetChanged, the list could ask for a position past the end of the other list.
		return fragment.isSearching.get() ? fragment.filteredSessions.size()
				: fragment.sessionList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.isSearching.get() ? fragment.filteredSessions.get(position)
				: fragment.sessionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever filtering changes the rows.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Session session = (Session) this.getItem(position);
		// Rows whose last message is an LBS group invite report type 1 and all others 0. Both
		// inflate the same layout, and recycling only reuses a row for a position of the same
		// type.
		return session.lastMsgType != MessageType.LBS_GROUP_INVITE ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without a recycled row, the layout is inflated and its four children are looked up once;
		// later binds read them back from the tag.
		if (convertView == null) {// create a newView
			convertView = fragment.layoutInflater.inflate(R.layout.xn_chat_contact_item, null);
			RecentSessionContentFragment$RecentSessionAdapter$ViewHolder holder = new RecentSessionContentFragment$RecentSessionAdapter$ViewHolder(
					this, (byte) 0);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.chat_contact_head_img);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.chat_contact_photo_container);
			holder.portraitView = (GroupChatPortraitView) convertView
					.findViewById(R.id.chat_contact_portraitview);
			holder.nameText = (TextView) convertView.findViewById(R.id.chat_contact_name);
			convertView.setTag(holder);
		}
		// 将数据填充到UI界面
		RecentSessionContentFragment$RecentSessionAdapter$ViewHolder holder = (RecentSessionContentFragment$RecentSessionAdapter$ViewHolder) convertView
				.getTag();
		// 获取对应的Session
		Session sessionItem = (Session) getItem(position);
		String sessionTitle = "";
		// The recycled row's previous image and tag give way to the default head first. With no
		// head url, loadHeadImage is given null and the default stays.
		if (sessionItem.source == MessageSource.SINGLE) {// 单
			sessionTitle = sessionItem.name;
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.portraitView.setVisibility(View.GONE);
			// The image callback applies a bitmap only while the view's tag equals its url, so
			// clearing the tag makes any download still pending for the row's former session land
			// nowhere.
			holder.avatarView.setTag(null);
			holder.avatarView.setImageResource(R.drawable.common_default_head);
			fragment.loadHeadImage(holder.avatarView,
					sessionItem.headUrls.size() > 0 ? sessionItem.headUrls.get(0) : null);
		} else if (sessionItem.source == MessageSource.GROUP) {// group,包括LBS群组和普通群组
			// Discussion groups use the portrait grid. setUrls gets the url list only when there
			// are two or more urls, so a session with one head url passes null.
			if (sessionItem.roomType == RoomType.DISCUESSION_GROUP) {
				// 普通群组
				Log.d("MARK", "聊天Session列表 - 讨论组");
				sessionTitle = sessionItem.name;
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.portraitView.setVisibility(View.VISIBLE);
				holder.avatarView.setVisibility(View.GONE);
				holder.portraitView
						.setUrls(sessionItem.headUrls.size() > 1 ? sessionItem.headUrls : null);
			} else {
				// LBS群组聊天
				Log.d("MARK", "聊天Session列表 - LBS群组聊天, sessionItem.headUrls.size() = "
						+ sessionItem.headUrls.size());
				sessionTitle = sessionItem.name;
				holder.avatarView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.portraitView.setVisibility(View.GONE);
				// Other groups start from the default group icon. A group system message as the
				// last message swaps in a fixed icon without any download; otherwise the first
				// head url is loaded when one is present.
				holder.avatarView.setImageResource(R.drawable.chat_group_default_icon);
				if (sessionItem.lastMsgType == MessageType.GROUPSYSMSG) {
					holder.avatarView.setImageResource(R.drawable.chat_lbs_group_system_msg);
				} else {
					if (sessionItem.headUrls.size() > 0) {
						fragment.loadHeadImage(holder.avatarView, sessionItem.headUrls.get(0));
					}
				}
			}
		}

		// A missing or empty name, or a source that is neither single nor group, leaves the title
		// empty, and it falls back to the session_title_empty string.
		if (TextUtils.isEmpty(sessionTitle)) {
			sessionTitle = RenrenApplication.getApplication().getResources()
					.getString(R.string.session_title_empty);
		}
		// filterSessions stores a highlighted name under the session id for each session it adds
		// to filteredSessions, so every row shown in search mode has an entry; the fallback title
		// is not used then.
		if (fragment.isSearching.get()) {
			// 高亮显示
			SpannableStringBuilder SpannableString = (SpannableStringBuilder) fragment.highlightedNames
					.get(sessionItem.getId());
			holder.nameText.setText(SpannableString);
		} else {
			holder.nameText.setText(sessionTitle);
		}

		// Types 5, 7, 6 and 8 each attach their own handler built around this session; other
		// types, including the default 1, attach none here.
		if (fragment.actionType == 5) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$1(
					this, sessionItem));
		} else if (fragment.actionType == 7) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$2(
					this, sessionItem));
		} else if (fragment.actionType == 6) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$3(
					this, convertView, sessionItem));
		} else if (fragment.actionType == 8) {
			convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$4(
					this, sessionItem));
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values that getItemViewType returns, 0 and 1.
		return 2;
	}
}
