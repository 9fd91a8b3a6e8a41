/*
 * Touch listener on the hold-to-talk control. A press starts recording, moving the finger updates
 * the mic display depending on whether it is over the mic view, and releasing ends the recording
 * and decides whether the clip is sent. State is shared with the fragment through its recording,
 * paused, timing and touch-tracking fields, and each down, up or cancel action is also forwarded
 * as a code to the fragment's work handler.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class ChatContentFragment$18 implements View.OnTouchListener {
    private ChatContentFragment owner;
    private Rect focusRect;
    private Rect screenRect;

    ChatContentFragment$18(ChatContentFragment chatContentFragment) {
        owner = chatContentFragment;
        focusRect = new Rect();
        screenRect = new Rect();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.lastMotionEvent = motionEvent;
        int action = motionEvent.getAction();
        // With no external storage or too little space, every event outside a recording is
        // consumed and only a toast is shown.
        if (!owner.isRecording && (!ChatUtil.isExternalStorageMounted()
                || !Methods.hasEnoughStorage(10))) {

            Methods.showToastId(R.string.three_rrim_activity_noSdcard_title,
                    true);
            return true;
        }
        // Raw screen coordinates are used because the mic's rectangle is moved into window-centred
        // coordinates before hit testing.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 时间间隔过短则不录音
                if (System.currentTimeMillis() - owner.lastSendTime <= 500) {
                    // isPaused acts as the press-accepted flag here: a press within 500 ms of the
                    // last send leaves it false, so the matching up or cancel event is ignored
                    // too.
                    owner.isPaused = false;
                    return true;
                }

                owner.isPaused = true;
                owner.chatAdapter.selectedMessage = null;
                owner.isRecording = true;
                // Press start time, which the release branch uses for its 950 ms short-press test.
                owner.lastTouchTime = System.currentTimeMillis();
                owner.parentGroup = (ViewGroup) view;
                owner.parentGroup.setBackgroundResource(R.drawable.g_feed_tips_white_normal);
                owner.audioMic.setState(1);
                owner.workHandler.sendEmptyMessage(action);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!owner.isPaused)
                    return true;
                owner.lastSendTime = System.currentTimeMillis();
                owner.isRecording = false;
                owner.parentGroup.setBackgroundResource(R.drawable.g_feed_tips_normal);
                focusRect.setEmpty();
                screenRect.setEmpty();
                owner.audioMic.micView.getFocusedRect(focusRect);
                owner.audioMic.rootView.getWindowVisibleDisplayFrame(screenRect);
                // This centres the mic view's focused rect in the visible window frame; e.g. a
                // 1080x1920 frame and a 200x200 rect at 0,0 shift by 440 and 860 to cover 440..640
                // by 860..1060.
                int dx = (screenRect.width() - focusRect.width()) / 2;
                int dy = (screenRect.height() - focusRect.height()) / 2;
                focusRect.left += dx;
                focusRect.right += dx;
                focusRect.top += dy;
                focusRect.bottom += dy;


                // A press of at most 950 ms is never sent. State 7 shows if the finger lifted over
                // the mic and state 6 if it lifted elsewhere.
                if (System.currentTimeMillis() - owner.lastTouchTime <= 950) {
                    if (focusRect.contains(rawX, rawY))
                        owner.audioMic.setState(7);
                    else
                        owner.audioMic.setState(6);

                    owner.sendingInProgress = false;

                } else {
                    // Longer presses are sent unless the mic is in state 3, which the move branch
                    // sets while the finger is over the mic.
                    owner.sendingInProgress = owner.audioMic.state != 3;
                    owner.audioMic.setState(2);
                }
                owner.audioMic.finishRecording();
                // The work handler stops the recorder on this code; the encode callback then reads
                // sendingInProgress to decide on sending.
                owner.workHandler.sendEmptyMessage(action);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                focusRect.setEmpty();
                owner.audioMic.micView.getFocusedRect(focusRect);
                screenRect.setEmpty();
                owner.audioMic.rootView.getWindowVisibleDisplayFrame(screenRect);
                int dxx = (screenRect.width() - focusRect.width()) / 2;
                int dyy = (screenRect.height() - focusRect.height()) / 2;
                focusRect.left += dxx;
                focusRect.right += dxx;
                focusRect.top += dyy;
                focusRect.bottom += dyy;

                // touchStartX holds the side the finger was on at the last move, while touchStartY
                // and touchMoveCount record whether that side's state was already applied. The
                // first move on a new side only records the side, and the state changes on the
                // next move, just once per crossing.
                if (focusRect.contains(rawX, rawY)) {
                    owner.touchMoveCount = 414722;
                    if (owner.touchStartX == 17052433) {
                        if (owner.touchStartY != 414744) {
                            owner.audioMic
                                    .setState(3);
                            owner.touchStartY = 414744;
                        }
                    } else {
                        owner.touchStartX = 17052433;
                    }
                } else {
                    owner.touchStartY = 414720;
                    if (owner.touchStartX == 17052416) {
                        if (owner.touchMoveCount == 414721) {
                            return false;
                        }
                        // canCancel picks between state 4 and state 5; its rule is in the mic
                        // class.
                        if (owner.audioMic.canCancel()) {
                            owner.audioMic.setState(4);
                        } else {
                            owner.audioMic
                                    .setState(5);
                        }
                        owner.touchMoveCount = 414721;
                    } else {
                        owner.touchStartX = 17052416;
                    }
                }
                break;
            }
        }
        return false;
    }
}
