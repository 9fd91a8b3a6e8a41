/*
 * Per-row model pairing a contact with its add-friend state, which bindView reads to style the
 * button: 0 can add, 1 in progress, 3 invited. sendRequest posts the switch to state 1 and then
 * sends the request by user id or by phone. The response listener later sets the state to 3 or 0.
 */
package com.meltavex.concept.android.contact;

import android.os.Handler;

import com.meltavex.concept.android.friends.AddFriendAction;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.R;

class ContactRecommendAdapter$AdapterItem implements AddFriendState {

    public int state;

    private Handler handler;

    Contact contact;

    final ContactRecommendAdapter adapter;

    public ContactRecommendAdapter$AdapterItem(ContactRecommendAdapter contactRecommendAdapter,
            Contact contact) {
        adapter = contactRecommendAdapter;
        state = 0;
        handler = new Handler();
        this.contact = contact;
    }

    public void sendRequest(String requestMessage) {
        handler.post(new ContactRecommendAdapter$AdapterItem$1(this));

        String hello = adapter.resources.getString(
                R.string.message_friend_request, Variables.userName);
        ContactRecommendAdapter$AdapterItem$2 response = new ContactRecommendAdapter$AdapterItem$2(this);
        
        if (contact.id != 0) {
            ServiceProvider.requestFriend(contact.id, hello, response, false, 593, 5, null);
        } else {
            // A contact with id 0 is invited by its first phone number, so such a contact needs at
            // least one phone.
            ServiceProvider.sendQuasiFriendRequest(contact.getPhones().get(0).getNumber(), response, false);
        }
        
    }

    private void addFriend(String tinyCaptcha, String captcha) {
        ContactRecommendAdapter$AdapterItem$3 callback = new ContactRecommendAdapter$AdapterItem$3(this);
        AddFriendAction action = new AddFriendAction(callback,
                adapter.fragment.getActivity());
        action.sendRequest(contact.id, tinyCaptcha, 593, null,
                5, captcha);
    }
}
