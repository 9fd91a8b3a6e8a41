/*
 * Counts recording seconds once per second, shows the count followed by a double quote, and calls
 * a listener once the count passes the limit from setSunTime. A Timer thread increments
 * elapsedSeconds and posts message 0 to update the text, or 1 once past the limit. The handler
 * notifies the listener and then stops. Only the attribute-set constructor builds that handler.
 * Set the limit before startCounting; stopCounting cancels the timer and sets the count back to 0.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltavex.concept.android.network.talk.utils.L;

import java.util.Timer;

public class AudioChatRecordTimeTextView extends TextView
{

    private Timer timer;

    Handler handler;

    private AudioChatRecordTimeListener listener;

    /**
     * Written by the Timer thread and read by the handler when it sets the text.
     */
    int elapsedSeconds = 0;

    /**
     * Limit in seconds, 0 until setSunTime is called.
     */
    int maxSeconds;

    public AudioChatRecordTimeTextView(Context context)
    {
        super(context);
    }

    public AudioChatRecordTimeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0:
                        // For example, 5 elapsed seconds shows as 5".
                        AudioChatRecordTimeTextView.this.setText(String.valueOf(elapsedSeconds) + "\"");
                        break;
                    case 1:
                        // Notifies before stopping, so the listener runs while counting is still
                        // set up; stopCounting then sets the count back to 0.
                        notifyTimeUp();
                        stopCounting();
                        break;
                }
            }
        };
    }

    public AudioChatRecordTimeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void initHandler()
    {
        this.handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0:
                        AudioChatRecordTimeTextView.this.setText(String.valueOf(elapsedSeconds) + "\"");
                        break;
                    case 1:
                        notifyTimeUp();
                        stopCounting();
                }
            }
        };

    }

    private int getElapsedSeconds()
    {
        return elapsedSeconds;
    }

    private int getMaxSeconds()
    {
        return maxSeconds;
    }

    protected final void notifyTimeUp()
    {
        if (this.listener != null)
        {
            this.listener.onTimeUp();
        }
    }

    public final void startCounting()
    {
        // Each call makes a new Timer; the first tick comes after 1 s, then one every second.
        this.timer = new Timer();
        L.log("Timer==========>AudioChatRecordTimeTextView.starTimeIncreased");
        this.timer.schedule(new java.util.TimerTask()
        {
            @Override
            public void run()
            {
                elapsedSeconds += 1;
                Message msg = new Message();
                // With maxSeconds 60, ticks 1 to 60 update the text and tick 61 sends message 1.
                // With maxSeconds 0, the first tick sends 1.
                if (elapsedSeconds <= maxSeconds)
                {
                    msg.what = 0;
                }
                else
                {
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }

        }, 1000, 1000);

    }

    public final void stopCounting()
    {
        // Messages already posted still reach the handler after the timer is cancelled.
        this.elapsedSeconds = 0;
        this.timer.cancel();
    }

    public void setOnAudioChatRecordTimeListener(AudioChatRecordTimeListener listener)
    {
        this.listener = listener;
    }

    public void setSunTime(int time)
    {
        this.maxSeconds = time;
    }
}
