/*
 * Watches the publisher's editor and forwards each of the three callbacks to atLogic, but only
 * when atLogic is set. After a change has settled, it recounts the text, colours the counter and
 * then asks the fragment to update the send button, in that order.
 */
package com.meltavex.concept.android.publisher;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows the editor: passes changes to the @-mention logic, shows the mention-aware length
 * (red above maxLength) and refreshes the send button.
 */
class InputPublisherFragment$8 implements TextWatcher {
    private InputPublisherFragment fragment;

    InputPublisherFragment$8(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (this.fragment.atLogic != null) {
            this.fragment.atLogic.onBeforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.fragment.atLogic != null) {
            this.fragment.atLogic.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // atLogic runs before the count, so the count is taken from s after atLogic has handled
        // it.
        if (this.fragment.atLogic != null) {
            this.fragment.atLogic.afterTextChanged(s);
        }
        // Mentions are counted their own way by countMentionChars, so this can differ from
        // s.length().
        int length = PublisherEditText.countMentionChars(s);
        this.fragment.views.hintText.setText(String.valueOf(length));
        // With maxLength 140, a count of 141 shows red, 1 to 140 black, and 0 gray.
        if (length > this.fragment.maxLength) {
            this.fragment.views.hintText.setTextColor(Color.RED);
        } else if (length > 0) {
            this.fragment.views.hintText.setTextColor(Color.BLACK);
        } else {
            this.fragment.views.hintText.setTextColor(Color.GRAY);
        }
        // Called last, after the counter is updated.
        this.fragment.updateSendButtonState();
    }
}
