/*
 * Loads the public account row whose account_id equals the fragment's sessionId and stores it in
 * the fragment's publicAccount field, where the profile button handler polls for it. When the UI
 * callback runs and a row was found, it sends that account's stored action and command.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.MessageUtils;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class PublicAccountChatFragment$1 extends SampleDBUIRequest {
	private PublicAccountChatFragment fragment;
	
	PublicAccountChatFragment$1(PublicAccountChatFragment publicaccountchatfragment) {
		this.fragment = publicaccountchatfragment;
	}

	@Override
	public void dbOperation()
    {
        // A missing row leaves publicAccount null, which the click handler treats as no
        // interaction.
        fragment.publicAccount = Model.load(PublicAccount.class, "account_id=?", Long.valueOf(fragment.sessionId));
    }

	@Override
	public void onDbOperationFinishInUI()
	{
	    if(fragment.publicAccount != null)
            MessageUtils.sendPublicAccountCommand(fragment.publicAccount.accountId, fragment.publicAccount.action, fragment.publicAccount.command);
	}
}
