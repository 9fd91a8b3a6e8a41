/*
 * Drives hold-to-record voice replies on the hold panel. A press checks external storage, opens
 * the recording popup and starts recording. Moving the finger over the popup's cancel view
 * switches the popup to a cancel state. The release then discards, cancels or sends the recording
 * through sendVoiceListener and releases the popup. The top view's dispatch switch is off while a
 * release is handled, and owner.recording decides whether the screen is kept awake.
 */
package com.meltavex.concept.android.miniPublisher;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.concept.android.music.ugc.audio.SoundRecorder;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class MiniPublisherView$12 implements View.OnTouchListener {
   final MiniPublisherView owner;

   MiniPublisherView$12(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean handled = false;
      if (event == null) {
         return handled;
      }
      Rect sendVoiceRect = new Rect();
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         // 清除上次语音回复
         Methods.stopSoundIfPlaying();
         // Without mounted external storage there is nowhere to record, so the press is consumed
         // with a toast and no popup is created.
         if (!Environment.MEDIA_MOUNTED.equals(Environment
               .getExternalStorageState())) {
            Methods.showToast(owner.getContext().getResources()
                  .getString(R.string.sound56_sdcard_no_exit), false);
            return true;
         }
         // 初始化语音layout
         owner.recording = true;
         MiniPublisherView.showVoiceViewOf(owner);
         owner.soundMicView.startRecording();
         owner.holdPanel.setBackgroundResource(R.drawable.vc_0_0_1_mini_hold_pressed);
         owner.holdLabel.setText("松开结束录音");
         break;
      case MotionEvent.ACTION_MOVE:

         // Moves made with more than one finger are consumed without changing the popup state.
         if (event.getPointerCount() > 1) {
            return true;
         }
         if (owner.soundMicView == null || owner.soundMicView.cancelView == null) {
            return handled;
         }
         owner.soundMicView.cancelView.getGlobalVisibleRect(sendVoiceRect);
         // The cancel test compares raw screen coordinates against the cancel view's global
         // visible rect, because the popup sits in the activity content and not inside this bar.
         if (sendVoiceRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            owner.soundMicView.showCancelState();
         } else {
            // Outside the cancel area, a recording whose duration is above 89 shows the time-limit
            // tip instead of the recording state.
            if (owner.mode.getSoundData() != null && owner.mode.getSoundData().duration > 89) {
               owner.soundMicView.showTimeLimitTip();
               return true;
            }
            owner.soundMicView.showRecordingState();
         }
         break;

      case MotionEvent.ACTION_UP:
         owner.recording = false;
         owner.setHoldRecordBackground();

         // Dispatch is switched off while the release is handled and switched back on by the
         // branches that end the gesture.
         owner.topView.setDispatchSwitch(false);
         // 当前录音UI和数据都未初始化完成
         if (owner.soundMicView == null) {
            owner.topView.setDispatchSwitch(true);
            return true;
         } else if (owner.soundMicView.isTooShort()) {
            // 录音时间不够
            owner.topView.setDispatchSwitch(true);
            // A recording the popup reports as too short keeps the typed text and drops the popup;
            // releaseSoundMicViewOf also fires onSendVoice.
            MiniPublisherView.saveModeTextOf(owner);
            MiniPublisherView.releaseSoundMicViewOf(owner);
            break;
         }

         owner.soundMicView.stopRecording();
         MiniPublisherView.saveModeTextOf(owner);

         if (owner.soundMicView.cancelView == null) {
            owner.topView.setDispatchSwitch(true);
            MiniPublisherView.releaseSoundMicViewOf(owner);
            return true;
         }

         owner.soundMicView.cancelView.getGlobalVisibleRect(sendVoiceRect);
         if (owner.sendVoiceListener == null) {
            return true;
         }
         // Without sound data there is nothing to send or delete, so the gesture ends the same way
         // as a too-short one.
         if (owner.mode.getSoundData() == null) {
            owner.topView.setDispatchSwitch(true);
            MiniPublisherView.saveModeTextOf(owner);
            MiniPublisherView.releaseSoundMicViewOf(owner);
            break;
         }
         // Releasing over the cancel view deletes the file, clears the mode's sound data and
         // notifies onSendVoice with nothing attached.
         if (sendVoiceRect.contains((int) event.getRawX(),
               (int) event.getRawY())) {
            // 取消录音，清空录音文件
            SoundRecorder.getInstance().deleteFile(owner.mode.getSoundData().soundPath);
            owner.mode.setSoundData((Sound_Pic_Data) null);
            owner.sendVoiceListener.onSendVoice();
            owner.topView.setDispatchSwitch(true);
            Methods.recordAction("10919");
         } else {
            // A stopped recording with a duration of 0 or less is deleted and flagged discarded.
            // The popup, which shows the too-short tip, is released 500 ms later by
            // MiniPublisherView$12$1 and not here.
            if (owner.mode.getSoundData().duration <= 0) {
               // 提示录音时间过短
               owner.soundMicView.showTooShortTip();

               // 删除语音文件
               SoundRecorder.getInstance().deleteFile(owner.mode.getSoundData().soundPath);

               owner.mode.getSoundData().discarded = true;

               // 延时释放soundMicView
               owner.handler.postDelayed(new MiniPublisherView$12$1(this), 500L);

               owner.sendVoiceListener.onSendVoice();
               owner.topView.setDispatchSwitch(true);
               return true;
            }
            // Missing or discarded data is dropped without sending.
            if (owner.mode.getSoundData() == null || owner.mode.getSoundData().discarded) {
               owner.soundMicView.release();
               MiniPublisherView.clearSoundMicView(owner, null);
               return true;
            }

            Methods.recordAction("10920");
            owner.sendVoiceListener.onSendVoiceWithMode(owner.mode);

            // After a successful send, a bar whose type is not 100 and whose like is enabled
            // collapses back to the publish state.
            if (owner.mode.getType() != 100
                  && owner.mode.isLikeEnabled()) {
               owner.showPublishState();
            }
         }

         owner.soundMicView.release();
         MiniPublisherView.clearSoundMicView(owner, null);

         break;
      case MotionEvent.ACTION_CANCEL:
         owner.recording = false;
         owner.setHoldRecordBackground();
         MiniPublisherView.releaseSoundMicViewOf(owner);
         MiniPublisherView.saveModeTextOf(owner);
         owner.topView.setDispatchSwitch(true);
         break;
      default:
         break;
      }
      // Only paths that break out of the switch reach this. The screen is kept on while
      // owner.recording is true and released otherwise.
      if (owner.getContext() instanceof Activity) {
         // 录音时禁止锁屏
         if (owner.recording) {
            Methods.keepScreenOn((Activity) owner.getContext());
         } else {
            Methods.releaseScreenOn((Activity) owner.getContext());
         }
      }
      handled = true;
      return handled;
   }
}
