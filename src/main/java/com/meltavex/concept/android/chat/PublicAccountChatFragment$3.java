/*
 * Shows the soft keyboard for the fragment's input field; onResume posts it with a 500 ms delay.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Methods;

class PublicAccountChatFragment$3 implements java.lang.Runnable {
    private PublicAccountChatFragment fragment;

    PublicAccountChatFragment$3(PublicAccountChatFragment publicaccountchatfragment) {
        this.fragment = publicaccountchatfragment;
    }

    @Override
    public void run() {
    	Methods.showSoftInput(fragment.inputEditText);
    }
}
