/*
 * Connects a horizontal frequent-friends list to a text input that holds @name(id) mentions. The
 * constructor registers a broadcast receiver, and attachView or applyInfo then find the list under
 * the given root view; applyInfo also settles the privacy level. prepareAdapter builds the adapter
 * only for levels 0 or 1, and a text watcher keeps its selectedMap in step with the mentions.
 * Tapping a friend toggles that friend's mention, while tapping the last item or the at button
 * opens the friend picker, whose result comes back by broadcast to insertFriends. release
 * unregisters the receiver and ends the component's use.
 */
package com.meltavex.concept.android.friends.at;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import com.meltavex.concept.android.friends.at.view.HListView;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

/**
 * 常用联系人组件
 */
public class AtFreqFriendsComponent implements View.OnClickListener {
	/**
	 * These are compared with the info's at-count to pick the privacy request: 1 asks for blog
	 * privacy, 2 for photo privacy with 0, and 3 for photo privacy with 1.
	 */
	private static int MODE_FIRST = 1;
	private static int MODE_SECOND = 2;
	private static int MODE_THIRD = 3;
	private static int MODE_UNSET;
	private static int MODE_DEFAULT = 1;
	
	private View rootView;
	private HListView friendList;
	private ArrayList nameList;
	private BroadcastReceiver receiver;
	private int atCount;      // @操作的个数值
	/**
	 * Fourteen-slot array filled from the input's mentions just before the picker opens, and sent
	 * as idList.
	 */
	private long[] idArray;
	/**
	 * User ids, as Long, parsed from the input text; the same values are keys of the adapter's
	 * selectedMap.
	 */
	public ArrayList atList;
	ArrayList friendItems;
	AtFreqFriendsAdapter adapter;
	
	/**
	 * Privacy level: 0 or 1 lets the adapter be built and the picker open, and -1 makes
	 * checkAtLimit report a network error. It is set from the info's rank or by the network
	 * callback.
	 */
	int privacy;
	Context context;
	EditText inputView;
	/**
	 * Friend id taken from the info and sent to the picker as the userId extra.
	 */
	private long userId;
	
	/** 
	 * constructor a freqfriend component
	 */
	private AtFreqFriendsComponent(Context context, EditText inputView) {
		this.privacy = 0;
		this.friendItems = new ArrayList();
		this.nameList = new ArrayList();
		this.context = context;
		this.inputView = inputView;
		// The receiver is registered here and unregistered only in release. Release must therefore
		// run exactly once, since unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		this.receiver = new AtFreqFriendsComponent$FreqFriendReceiver(this);
		
		// 注册接受常用好友信息的广播接受器
		context.registerReceiver(this.receiver, new IntentFilter("com.meltavex.concept.android.at_freq_friends_back"));
	}
	
	/**
	 * 此处的View参数传入的是常用好友列表的根View
	 * @param view
	 */
	private void attachView(View view) {
		this.rootView = view;
		this.findFriendList();
	}
	
	/**
	 * Binds the root view, then sets privacy. A null info gives 0. A rank of Integer.MIN_VALUE
	 * sends a request chosen by the at-count, and its callback later overwrites privacy, which
	 * keeps its earlier value until then. Any other rank becomes the level directly, and an
	 * at-count outside 1 to 3 gives 0.
	 */
	private void applyInfo(View view, AtFriendsInfo info) {
		this.rootView = view;
		this.findFriendList();
		if (info == null) {
			this.privacy = 0;
		} else {
			Context vIContext = this.context;          // 父Activity上下文
			AtFreqFriendsComponent$1 callback = new AtFreqFriendsComponent$1(this);
			if (info != null) {
				final int vAtCount = info.getAtCount();
				long vTime = info.getLatestAtTime();
				long vFreqId = info.getFriendId();
				if (info.getRank() == Integer.MIN_VALUE) {
					if (vAtCount == AtFreqFriendsComponent.MODE_SECOND) {
						ServiceProvider.setPhotoPrivacy(callback, 0, vTime, vFreqId, false);
					} else {
						if (vAtCount == AtFreqFriendsComponent.MODE_THIRD) {
							ServiceProvider.setPhotoPrivacy(callback, 1, vTime, vFreqId, false);
						} else {
							if (vAtCount == AtFreqFriendsComponent.MODE_FIRST) {
								ServiceProvider.setBlogPrivacy(callback, vTime, vFreqId, false);
							} else {
								this.privacy = 0;
							}
						}
					}
				} else {
					this.privacy = info.getRank();
				}
			}
			// userId is set only for a non-null info; with null it keeps its previous value.
			this.userId = info.getFriendId();
		}
	}

	/**
	 * 获取AtFriend隐私设置
	 * @param info
	 */
	private void loadPrivacyLevel(AtFriendsInfo info) {
		// Makes the same privacy choice as applyInfo without touching the views or userId; a null
		// info leaves privacy unchanged.
		AtFreqFriendsComponent$1 callback = new AtFreqFriendsComponent$1(this);
		if (info != null) {
			final int vAtCount = info.getAtCount();
			long vTime = info.getLatestAtTime();
			long vFreqId = info.getFriendId();
			if (info.getRank() == Integer.MIN_VALUE) {
				if (vAtCount == AtFreqFriendsComponent.MODE_SECOND) {
					ServiceProvider.setPhotoPrivacy(callback, 0, vTime, vFreqId, false);
				} else {
					if (vAtCount == AtFreqFriendsComponent.MODE_THIRD) {
						ServiceProvider.setPhotoPrivacy(callback, 1, vTime, vFreqId, false);
					} else {
						if (vAtCount == AtFreqFriendsComponent.MODE_FIRST) {
							ServiceProvider.setBlogPrivacy(callback, vTime, vFreqId, false);
						} else {
							this.privacy = 0;
						}
					}
				}
			} else {
				this.privacy = info.getRank();
			}
		}
	}
	
	/**
	 * 准备常用联系人Adapter适配器
	 * @return
	 */
	private boolean prepareAdapter() {
		// Returns false and builds nothing unless privacy is 0 or 1. findFriendList must already
		// have run, because the adapter is set on friendList.
		boolean prepareRet = false; 
		if (this.privacy == 0 || this.privacy == 1) {
			prepareRet = true;
			this.adapter = AtFreqFriendsTools.createAtFriendsAdapter(this.context, this.friendItems);
			this.adapter.setClickListener(this);
			this.friendList.setAdapter(this.adapter);
			this.atList = AtFreqFriendsTools.parseAtUids(this.inputView.getText().toString());
			// initSelection runs before the loop so every friend starts unselected and only
			// mentioned ids become true.
			this.adapter.initSelection(this.friendItems);
			for (int i = 0; i < this.atList.size(); i++) {
				this.adapter.selectedMap.put(this.atList.get(i), true);
			}
			// From here on, every edit of the input recomputes the selection.
			this.inputView.addTextChangedListener(new AtFreqFriendsComponent$2(this));
		}
		return prepareRet;
	}
	
	/**
	 * 判断@人数是否超过限制
	 * @param canAddFriends 是否可以添加好友
	 * @return
	 */
	private boolean checkAtLimit(boolean canAddFriends) {
		// Recounts mentions into atCount, which onClick later sends as currentAtCount. Example:
		// with 10 mentions, adding one friend (true) shows the maximum toast and returns false,
		// while opening the picker (false) returns true. Privacy -1 returns false in every case.
		boolean ret = false;
		this.atCount = AtFreqFriendsTools.countAtMentions(this.inputView.getText().toString());
		if (this.privacy == -1) {
			Methods.showToast(this.context.getResources().getString(R.string.network_exception), false);
		} else if (this.atCount < 10 || ! canAddFriends) {
			ret = true;
		} else {
			Methods.showToast(this.context.getResources().getString(R.string.publisher_message_at_count_max), false);
		}
		return ret;
	}
	
	private void findFriendList() {
		this.friendList = (HListView) this.rootView.findViewById(R.id.at_list);
	}

	private void setRootView(View view) {
		this.rootView = view;
	}
	
	/**
	 * Clears and drops both lists and unregisters the receiver. The component cannot be used
	 * afterwards, as onClick reads both lists.
	 */
	private void release() {
		if (this.friendItems != null) {
			this.friendItems.clear();
			this.friendItems = null;
		}
		if (this.nameList != null) {
			this.nameList.clear();
			this.nameList = null;
		}
		this.context.unregisterReceiver(this.receiver);
	}
	
	/**
	 * @param text : @操作列表
	 */
	public final void insertFriends(String text) {
		// Example: the input holds @A(1) and @B(2) and the picker returns @B(2)@C(3). removeList
		// becomes [1] and addList [2], so the text to insert shrinks to @C(3) and goes in at the
		// caret. Then @A(1) is deleted, leaving B and C mentioned.
		int vCursor = this.inputView.getSelectionStart();
		final String curText = this.inputView.getText().toString();
		// 从输入框的内容中解析需要@的用户ID数组
		ArrayList sourceUids = AtFreqFriendsTools.parseAtUids(curText);
		// removeList ends up as the ids mentioned now but absent from the picker result; their
		// mentions are deleted.
		ArrayList removeList = new ArrayList();
		removeList.addAll(sourceUids);
		ArrayList newTargetUids = AtFreqFriendsTools.parseAtUids(text);
		// addList ends up as the ids in the result that are already mentioned; their mentions are
		// stripped from the incoming text so they are not inserted twice.
		ArrayList addList = new ArrayList();
		addList.addAll(newTargetUids);
		// 将当前输入框已经被@的用户移出removeList和addList
		for (int i = 0; i < removeList.size(); i++) {
			Long temp = (Long) removeList.get(i);
			if (newTargetUids.contains(temp)) {
				// temp is a Long, so remove(Object) is called; stepping i back re-reads the
				// element that shifted into this index.
				removeList.remove(temp);
				i -= 1;
			}
		}
		for (int i = 0; i < addList.size(); i++) {
			Long temp = (Long) addList.get(i);
			if (!sourceUids.contains(temp)) {
				addList.remove(temp);
				i -= 1;
			}
		}
		if (addList.size() != 0) {
			Long item;
			for (int i = 0; i < addList.size(); ++i) {
				item = (Long)addList.get(i);
				text = AtFreqFriendsTools.removeAtMention(text, item);
			}
		}
		// The filtered result goes in at the caret, and removals then run on the combined text.
		String newTargetText = curText.substring(0, vCursor) 
				+ text + curText.substring(vCursor, curText.length());
		if (removeList.size() != 0) {
			Long item;
			for (int i = 0; i < removeList.size(); ++i) {
				item = (Long)removeList.get(i);
				newTargetText = AtFreqFriendsTools.removeAtMention(newTargetText, item);
			}
		}
		// 构造样式文本
		SpannableString targetText = AtFreqFriendsTools.buildSpannableText(context, newTargetText);
		this.inputView.setText(targetText);
		// 设置输入框光标位置
		if (text != null && text.length() != 0) {
			final int vTargetCursor = newTargetText.indexOf(text) + text.length();
			this.inputView.setSelection(vTargetCursor);
		} else {
			this.inputView.setSelection(newTargetText.length());
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.head_img_id : {
				// The tag is the Integer position set by the adapter.
				int position = (Integer) view.getTag();
				// Every position but the last is a friend. A selected friend's mention is removed
				// and the caret moved to the end; an unselected friend is inserted at the caret as
				// @name(id) if the limit allows. Either text change also fires the watcher added
				// in prepareAdapter, which rebuilds selectedMap from the text.
				if (position < this.friendItems.size() - 1) {
					String displayName = this.adapter.getFriend(position).getTitle2();
					long curUserId = this.adapter.getFriend(position).getUserId();
					final String vMentionText = "@" + displayName + "(" + curUserId + ")";
					if ((Boolean) this.adapter.selectedMap.get(curUserId)) {
						// 将vMentionText从输入框内容中删除.
						final String newStr = AtFreqFriendsTools.removeAtMention(this.inputView.getText().toString(), 
								curUserId);
						this.inputView.setText(AtFreqFriendsTools.buildSpannableText(this.context, newStr));
						this.inputView.setSelection(newStr.length());
						this.adapter.selectedMap.put(curUserId, false);
					} else {
						if (!this.checkAtLimit(true)) {
							break;
						}
						// 将vMentionText插入至输入框内容中
						int cursorPos = this.inputView.getSelectionStart();
						this.inputView.getEditableText().insert(cursorPos, AtFreqFriendsTools.buildSpannableText(this.context, vMentionText));
						this.adapter.selectedMap.put(curUserId, true);
					}
					this.adapter.notifyDataSetChanged();
					break;
				}
				// The last position opens the picker. checkAtLimit(false) blocks only on privacy
				// -1, and any level other than 0 or 1 shows the disabled toast instead.
				if (this.checkAtLimit(false)) {
					if (this.privacy != 0 && this.privacy != 1) {
						Methods.showToast(this.context.getResources().getString(R.string.publisher_privacy_at_disabled), false);
						break;
					}
					String inputText = this.inputView.getText().toString();
					// Current mentions are parsed into idArray and nameList and sent with the
					// count, privacy and userId, so the picker starts from the present selection.
					this.idArray = new long[14];
					this.nameList.clear();
					AtFreqFriendsTools.parseAtNamesAndIds(inputText, 
							this.idArray, this.nameList);
					Bundle extras = new Bundle();
					extras.putLong("userId", this.userId);
					extras.putInt("privacy", this.privacy);
					extras.putInt("currentAtCount", this.atCount);
					extras.putInt("type", 8);
					// The 0 or 1 set here is what the receiver checks as from_which when the
					// result comes back.
					if (this.context instanceof InputPublisherActivity) {
						extras.putInt("from_which_activity", 0);
					} else {
						extras.putInt("from_which_activity", 1);
					}
					extras.putLongArray("idList", this.idArray);
					extras.putStringArrayList("nameList", this.nameList);
					// 启动选择好友的Activiy
					TerminalIndependenceActivity.startActivityWithExtras(this.context, 
							AtFriendsFragment.class, extras, true, true, 0);
				}
				break;
			}
			// The at button runs the same checks and sends the same extras as the last list item,
			// but opens the picker through TerminalIAcitvity.startFragmentWithParams.
			case R.id.mini_publisher_at_friend_btn :
				if (this.checkAtLimit(false)) {
					if (this.privacy != 0 && this.privacy != 1) {
						Methods.showToast(this.context.getResources().getString(R.string.publisher_privacy_at_disabled), false);
						break;
					}
					String inputText = this.inputView.getText().toString();
					this.idArray = new long[14];
					this.nameList.clear();
					AtFreqFriendsTools.parseAtNamesAndIds(inputText, 
							this.idArray, this.nameList);
					Bundle extras = new Bundle();
					extras.putLong("userId", this.userId);
					extras.putInt("privacy", this.privacy);
					extras.putInt("currentAtCount", this.atCount);
					extras.putInt("type", 8);
					if (this.context instanceof InputPublisherActivity) {
						extras.putInt("from_which_activity", 0);
					} else {
						extras.putInt("from_which_activity", 1);
					}
					extras.putLongArray("idList", this.idArray);
					extras.putStringArrayList("nameList", this.nameList);
					// 启动选择好友的Activiy
					TerminalIAcitvity.startFragmentWithParams(this.context, AtFriendsFragment.class, extras, null);
				}
				break;
			default :
				break;
		}
	}
}
