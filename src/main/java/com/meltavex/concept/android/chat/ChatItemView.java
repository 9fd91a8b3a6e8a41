/*
 * Shows one chat message row and, as a CObserver, reacts to state pushed by a subject: progress
 * codes, voice states and updates change its child views to match. Most handlers look children up
 * by id and skip any that are null, so rows whose layouts lack some of them still work. The view
 * holds at most one subject at a time: onSubjectChanged drops the previous one before storing the
 * new one, and onSubjectUpdated unregisters from it and forgets it.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.CObserver;
import com.meltavex.concept.android.chat.utils.CSubject;
import com.meltavex.concept.android.chat.utils.ChatVoiceItemContainer;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.utils.T;

public class ChatItemView extends LinearLayout implements CObserver {
    /**
     * Subject this row is currently attached to, or null once detached.
     */
    private CSubject subject = null;

    public ChatItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onSubjectUpdated() {
        // Detaches from the current subject so it stops calling back into this view; with no
        // subject nothing happens.
        if (this.subject != null) {
            this.subject.unregisterObserver(this);
            this.subject = null;
        }
    }

    @Override
    public final void onProgressChanged(int i, int i2) {
        TextView textView;
        View countdownBackground;
        ProgressBar progressBar;
        ImageView imageView;
        // i selects the change and i2 carries a value that only codes 4 and 5 use; code 1 and
        // codes outside 0 and 2 to 11 are ignored.
        switch (i) {
            // Code 0 resets the audio button; the cast expects the row to have one with this id.
            case 0:
                ((AudioChatListButton) findViewById(R.id.view_item_content_audio_chat_list_button)).reset();
                break;
            // Codes 2 and 3 show and hide the unread mark on a voice message.
            case 2:
                imageView = (ImageView) findViewById(R.id.chat_item_voice_unreadicon);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                imageView = (ImageView) findViewById(R.id.chat_item_voice_unreadicon);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                break;
            // Code 4 first passes i2 to the voice length container, then shares code 5's label,
            // which shows i2 as seconds padded with two leading spaces: i2 = 12 gives two spaces,
            // 12 and a double quote.
            case 4:
                ((ChatVoiceItemContainer) findViewById(R.id.chat_item_voiceLength_continer)).setItemCount(i2);
                // falls through to update the length label as well
            case 5:
                ((TextView) findViewById(R.id.chat_item_text_audio)).setText(new StringBuilder(String.valueOf(i2 + "\"")).insert(0, "  ").toString());
                break;
            // Codes 6, 7 and 8 drive the send indicators: 6 shows the status image and hides the
            // spinner, 7 hides both, and 8 shows only the spinner.
            case 6:
                T.trace();
                imageView = (ImageView) findViewById(R.id.image_send_status);
                progressBar = (ProgressBar) findViewById(R.id.progress_send);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 7:
                T.trace();
                imageView = (ImageView) findViewById(R.id.image_send_status);
                progressBar = (ProgressBar) findViewById(R.id.progress_send);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 8:
                T.trace();
                imageView = (ImageView) findViewById(R.id.image_send_status);
                progressBar = (ProgressBar) findViewById(R.id.progress_send);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            // Code 9 marks the resource as unavailable: it hides the secret image, replaces its
            // text with the localized message, then hides both send indicators.
            case 9:
                imageView = (ImageView) findViewById(R.id.chat_secret_send_img);
                textView = (TextView) findViewById(R.id.chat_secret_send_text);
                String string = RenrenApplication.getApplication().getResources().getString(R.string.chat_resource_is_unavailable);
                // The text is replaced only when the image view was found and the string resolved.
                if (!(imageView == null || string == null)) {
                    imageView.setVisibility(View.GONE);
                    textView.setText(string);
                }
                ImageView sendStatusImage = (ImageView) findViewById(R.id.image_send_status);
                progressBar = (ProgressBar) findViewById(R.id.progress_send);
                if (sendStatusImage != null) {
                    sendStatusImage.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            // Code 10 starts a picture countdown: it hides the unread mark and shows the countdown
            // background and the spinner. Code 11 hides the background and spinner again.
            case 10:
                countdownBackground = findViewById(R.id.chat_picture_countdown_bg);
                progressBar = (ProgressBar) findViewById(R.id.progress_send);
                imageView = (ImageView) findViewById(R.id.chat_item_voice_unreadicon);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                if (countdownBackground != null) {
                    countdownBackground.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 11:
                countdownBackground = findViewById(R.id.chat_picture_countdown_bg);
                View progressView = findViewById(R.id.progress_send);
                if (countdownBackground != null) {
                    countdownBackground.setVisibility(View.GONE);
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onMessageDirection(int state, MessageDirection messageDirection) {
        // State 7 is handled by clicking the GIF view as a tap would. Every other state goes to
        // the audio button together with the direction.
        if (state == 7) {
            findViewById(R.id.image_gif).performClick();
        } else {
            ((AudioChatListButton) findViewById(R.id.view_item_content_audio_chat_list_button)).setState(state, messageDirection);
        }
    }

    @Override
    public final void onSubjectChanged(CSubject cSubject) {
        // Detaching first keeps the view from staying registered with a subject it no longer
        // tracks; the new subject is only recorded here.
        if (this.subject != null) {
            onSubjectUpdated();
        }
        this.subject = cSubject;
    }
}
