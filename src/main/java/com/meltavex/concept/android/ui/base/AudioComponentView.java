/*
 * A RelativeLayout that shows one audio clip's button, duration text, progress bar and status
 * icon, and updates them from AudioObserver events. The four child views are looked up in
 * onFinishInflate, so events delivered before inflation finishes hit null fields. onEvent maps
 * integer status codes to view changes. Most branches post a Runnable, so the views are touched on
 * the UI thread whichever thread sends the event. autoPlay comes from the AudioController
 * styleable, and tagId is only stored and returned for the observer.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.music.ugc.model.AudioObserver;
import com.meltavex.concept.android.music.ugc.model.ErrorEvent;
import com.meltavex.concept.android.utils.Methods;

public class AudioComponentView extends RelativeLayout implements AudioObserver {

    /**
     * This constructor reads no attributes, so autoPlay stays false.
     */
    public AudioComponentView(Context context) {
        super(context);
    }

    BaseAudioButton audioButton;
    TextView durationText;
    ProgressBar progressBar;
    ImageView statusIcon;
    boolean autoPlay;

    private static String LOG_TAG = "AudioController";

    public AudioComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 of the AudioController styleable is read as a boolean that defaults to
        // false. After recycle the TypedArray must not be used again.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.AudioController);
        this.autoPlay = array.getBoolean(0, false);
        array.recycle();
    }

    /**
     * While this stays null, key.equals(pendingKey) is false, so resetIfMatches and
     * updateProgressVisibility change nothing.
     */
    private String pendingKey = null;
    private long tagId = 0;

    private static void clearState() {
    }

    private static void releaseResources() {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the inflated layout, and audioBtn must be a BaseAudioButton
        // subclass. Otherwise the cast fails, or a null field causes a NullPointerException later.
        audioButton = (BaseAudioButton) findViewById(R.id.audioBtn);
        durationText = (TextView) findViewById(R.id.audioPlayTime);
        progressBar = (ProgressBar) findViewById(R.id.audioProgressBar);
        statusIcon = (ImageView) findViewById(R.id.audioPlayFlag);
    }

    /**
     * Runs on the caller's thread, unlike most of the updates in onEvent. true hides the icon with
     * INVISIBLE, so its layout space is kept.
     */
    public void setAudioStatusFlag(boolean status) {
        if (status) {
            this.statusIcon.setVisibility(View.INVISIBLE);
        } else {
            this.statusIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(int status, Object param) {
        // Codes 2 and any code outside 0 to 7 are ignored. For codes 1 and 6, param must be an
        // Integer: a null param throws NullPointerException on unboxing, and any other type throws
        // ClassCastException.
        switch (status) {
        case 0: {
            // This branch is not posted, so code 0 must arrive on the UI thread.
            this.audioButton.resetState();
            break;
        }
        case 1: {
            // For example, a param of 12 shows 12" through showDurationText.
            int duration = (Integer) param;
            showDurationText(duration);
            break;
        }
        case 3: {
            hideStatusIcon();
            break;
        }
        case 4: {
            // For code 4, param must be an ErrorEvent. The toast is chosen the same way as in
            // showError: 1000, 1001, 2000 and 2001 each have their own string, 3000 to 3003 share
            // the IO error string, and any other type shows the event's own message.
            final ErrorEvent errorEvent = (ErrorEvent) param;
            String log = "dev, errorEvent.getmErrorType():" + errorEvent.getErrorType();
            post(new Runnable() {
                public void run() {
                    Resources res = RenrenApplication.getApplication().getResources();
                    switch (errorEvent.getErrorType()) {
                    case 1000: {
                        Methods.showToast(res.getString(R.string.ServiceProvider_java_1), false);
                        break;
                    }
                    case 1001: {
                        Methods.showToast(res.getString(R.string.newsfeed_voice_download_failure), false);
                        break;
                    }
                    case 2000: {
                        Methods.showToast(res.getString(R.string.newsfeed_voice_play_error), false);
                        break;
                    }
                    case 2001: {
                        Methods.showToast(res.getString(R.string.newsfeed_voice_record_error), false);
                        break;
                    }
                    case 3000:
                    case 3001:
                    case 3002:
                    case 3003: {
                        Methods.showToast(res.getString(R.string.newsfeed_voice_io_error), false);
                        break;
                    }
                    default: {
                        Methods.showToast(errorEvent.getMessage(), false);
                        break;
                    }
                    }
                }
            });
            break;
        }
        // Code 5 swaps the progress bar out for the button, and code 7 does the reverse. Both
        // swaps use GONE, so the hidden view frees its space.
        case 5: {
            showButton();
            break;
        }
        // Unlike code 1, code 6 also puts the button in state 1, shows it, and hides the progress
        // bar with INVISIBLE.
        case 6: {
            int duration = (Integer) param;
            showDuration(duration);
            break;
        }
        case 7: {
            showProgress();
            break;
        }
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public long getTagId() {
        return tagId;
    }

    @Override
    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    private void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        post(new Runnable() {
            public void run() {
                AudioComponentView.this.audioButton.setVisibility(View.GONE);
                AudioComponentView.this.progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showButton() {
        post(new Runnable() {
            public void run() {
                AudioComponentView.this.progressBar.setVisibility(View.GONE);
                AudioComponentView.this.audioButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideStatusIcon() {
        post(new Runnable() {
            public void run() {
                AudioComponentView.this.statusIcon.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The check runs later, inside the posted Runnable on audioButton, so it compares against
     * whatever pendingKey holds at that moment. A null or empty key does nothing.
     */
    private void resetIfMatches(final String key) {
        this.audioButton.post(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals(pendingKey)) {
                        boolean autoPlayEnabled = autoPlay;
                        AudioComponentView.this.audioButton.setImageResource(R.drawable.feed_btn_big_voice_speaking);
                    }
                }
            }

        });
    }


    /**
     * Runs on the caller's thread. It hides the bar only for a non-empty key equal to pendingKey,
     * and always with GONE.
     */
    private void updateProgressVisibility(String key, int visibility) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equals(this.pendingKey)) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void showDurationText(final int duration) {
        post(new Runnable() {
            public void run() {
                durationText.setText(duration + "\"");
            }
        });
    }

    private void showDuration(final int duration) {
        post(new Runnable() {
            public void run() {
                boolean autoPlayEnabled = autoPlay;
                // State 1 is the same value AudioItemFacade sets for a clip that is not playing; 2
                // is used while playing.
                audioButton.setState(1);
                audioButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                durationText.setText(duration + "\"");
            }
        });
    }
    
    /**
     * Not posted, so it must be called on the UI thread.
     */
    private void showPlayButton() {
        boolean autoPlayEnabled = this.autoPlay;
        this.audioButton.setImageResource(R.drawable.feed_btn_big_voice_speaking);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.audioButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Posts the toast choice so the string lookup and the toast happen on the UI thread.
     */
    private void showError(final ErrorEvent errorEvent) {
        String log = "dev, errorEvent.getmErrorType():" + errorEvent.getErrorType();
        post(new Runnable() {
            public void run() {
                Resources res = RenrenApplication.getApplication().getResources();
                switch (errorEvent.getErrorType()) {
                case 1000: {
                    Methods.showToast(res.getString(R.string.ServiceProvider_java_1), false);
                    break;
                }
                case 1001: {
                    Methods.showToast(res.getString(R.string.newsfeed_voice_download_failure), false);
                    break;
                }
                case 2000: {
                    Methods.showToast(res.getString(R.string.newsfeed_voice_play_error), false);
                    break;
                }
                case 2001: {
                    Methods.showToast(res.getString(R.string.newsfeed_voice_record_error), false);
                    break;
                }
                case 3000:
                case 3001:
                case 3002:
                case 3003: {
                    Methods.showToast(res.getString(R.string.newsfeed_voice_io_error), false);
                    break;
                }
                default: {
                    Methods.showToast(errorEvent.getMessage(), false);
                    break;
                }
                }
            }
        });
    }
}
