/*
 * Listens for the recommend broadcast, copies the account details and the chosen target from the
 * intent onto the fragment, then asks the user to confirm. The confirm handler reads these fields
 * later, so they are all written before the dialog is shown. Which target extra is read depends on
 * receiver_type.
 */
package com.meltavex.concept.android.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;

import java.util.ArrayList;

class PublicAccountFocusFragment$1 extends BroadcastReceiver {
		final PublicAccountFocusFragment fragment;

	PublicAccountFocusFragment$1(PublicAccountFocusFragment fragment) {
			this.fragment = fragment;
		}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.receiverType = intent.getStringExtra("receiver_type");
		// A missing account_uid reads as 0.
		fragment.accountUid = intent.getLongExtra("account_uid", 0);
		fragment.accountName = intent.getStringExtra("account_name");
		fragment.accountIntro = intent.getStringExtra("account_intro");
		fragment.headUrl = intent.getStringExtra("account_head_url");

		// Only the extra that matches the type is read; the other target fields keep whatever an
		// earlier broadcast left in them.
		if (fragment.receiverType.equals("friend")) {
			fragment.contacts = (ArrayList) intent.getSerializableExtra("contact");
		}
		if (fragment.receiverType.equals("lbsGroup")
				|| fragment.receiverType.equals("chatGroup")) {
			fragment.room = (Room) intent.getSerializableExtra("room");
		}
		if (fragment.receiverType.equals("session")) {
			fragment.session = (Session) intent.getSerializableExtra("session");
		}

		// The dialog uses the activity saved in onCreate as its context.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.activity);
		alertDialog.setMessage(R.string.group_open_accounts_recommend_messge);
		alertDialog.setPositiveButton(R.string.dialog_confirm,new PublicAccountFocusFragment$1$2(this)).setNegativeButton(R.string.dialog_cancel, new PublicAccountFocusFragment$1$1(this)).create().show();
	}
}
