/*
 * Chat screen for public accounts built on the shared chat fragment. onCreate queues a database
 * request that fills publicAccount, which the default button listener later reads; the flag set by
 * startFromAccountInfo makes that button go back instead. Session 630000003 gets special input
 * handling: a "##" draft is seeded, onResume puts the cursor between the marks, and clearInput
 * keeps the first #...# span.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.base.CommonResizeActivity;

/**
 * 公共帐号聊天界面
 * 
 * 
 */
public class PublicAccountChatFragment extends ChatContentFragment {

	private boolean isSpecialAccount;
	/**
	 * Written by the database request queued in onCreate and read by the click listener; null
	 * until that request finishes or when no row exists.
	 */
	PublicAccount publicAccount; 
	/**
	 * Last view tapped through the default listener; onResume re-enables it.
	 */
	View clickedView;
	
    private static final String ENTER_FROM_ACCOUNT_INFO_KEY = "isEnterFromAccountInfo";
    boolean enterFromAccountInfo = false;
	
	/**
	 * 启动公共帐号聊天界面
	 * 
	 * @param context
	 * @param sessionId
	 * @param sessionName
	 * @param sessionType
	 * @param actionType
	 */
	public static void startFromAccountInfo(Context context,
			final long sessionId, final String sessionName,
			final MessageSource sessionType, ChatAction actionType) {
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());
		// The only difference from startChat2; onCreate reads this flag into enterFromAccountInfo.
		bundle.putBoolean(ENTER_FROM_ACCOUNT_INFO_KEY, true);
		CommonResizeActivity.startActivityWithBundle(
				context, PublicAccountChatFragment.class, bundle, -1, true, false, -1);
	}

	/**
	 * 启动公共帐号聊天界面
	 * 
	 * @param context
	 * @param sessionId
	 * @param sessionName
	 * @param sessionType
	 * @param actionType
	 */
	public static void startChat2(Context context, final long sessionId,
			final String sessionName, final MessageSource sessionType,
			ChatAction actionType) {
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());
		CommonResizeActivity.startActivityWithBundle(
				context, PublicAccountChatFragment.class, bundle, -1, true, false, -1);
	}

	@Override
	protected final View.OnClickListener getDefaultClickListener() {
		return new PublicAccountChatFragment$2(this);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The draft key is sessionId concatenated with the action name, e.g. 630000003 and name X
		// give "630000003X"; "##" is written only when no non-empty draft is stored.
		if (sessionId == 630000003) {
			isSpecialAccount = true;
			if(TextUtils.isEmpty(sDraftMap.get(sessionId + chatAction.name()))){
				sDraftMap.put(sessionId + chatAction.name(), "##");
			}
		}
		
		// 读出公共帐号的主页信息
		DBEvent.sendDbRequest(new PublicAccountChatFragment$1(this));
		// A bundle without the key, as from startChat2, yields false.
		enterFromAccountInfo = this.arguments.getBoolean(ENTER_FROM_ACCOUNT_INFO_KEY);
	}
	
	/**
	 * 获取到Activity焦点时调用
	 */
	@Override
	public final void onResume() {
        super.onResume();
        // 重要，用于处理公共帐号进入后输入框显示的内容以及界面焦点的问题
        if(inputEditText != null && isSpecialAccount
				&& "##".equals(inputEditText.getText().toString())){
				// Proceeds when no emotion-visibility entry exists for this key or the stored
				// entry is true.
				if(sEmotionVisibilityMap.get(sessionId + chatAction.name()) == null ||
						(sEmotionVisibilityMap.get(sessionId + chatAction.name()) != null &&
								sEmotionVisibilityMap.get(sessionId + chatAction.name()))){
					inputEditText.requestFocus();
					// Index 1 is between the two # characters of "##".
					inputEditText.setSelection(1);
					if(!loadData()){
						RenrenApplication.getHandler().postDelayed(new PublicAccountChatFragment$3(this), 500);
					}
				}
		}
        if (clickedView != null) {
        	clickedView.setEnabled(true);
        }
	}
	
	
	/**
	 * 特殊帐号只保留输入框中第一对#之间的内容
	 */
	@Override
	protected final void clearInput() {
		if(isSpecialAccount){
			String input = inputEditText.getText().toString();
			// Example: "ab#tag#hi" has its first # at 2 and the next at 6, so the text becomes
			// "#tag#" with the cursor at 5. With one # the second search gives -1, and with none
			// the first is -1; both use the parent behavior.
			int postion1 = input.indexOf("#");
			int position = 0;
			if (postion1 >= 0) {
				position = input.indexOf("#", postion1+1);
			}
			if(postion1 >= 0 && position > postion1){
				String temp = input.substring(postion1, position + 1);
				inputEditText.setText(temp);
				inputEditText.setSelection(temp.length());
			}else{
				super.clearInput();
			}
		}else{
			super.clearInput();
		}
	}
}
