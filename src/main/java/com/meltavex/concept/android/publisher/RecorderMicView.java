/*
 * Wraps the shared SoundRecorder singleton in a layout that shows elapsed seconds, a volume bar
 * and a hint text while recording. startRecording resets the given Sound_Pic_Data, starts a Timer
 * with a one-second ElapsedTask and a 100 ms VolumeTask, and registers a RecordListener with the
 * recorder. The tasks post messages to UiHandler, which updates the views and ends the recording
 * after 90 seconds. Stopping is a two-step handshake on soundData.recorded between
 * stopRecording/finishRecording and the recorder's onRecordFinished callback, and only the second
 * step reaches the StopRecordSoundListener. release cancels the timer and queued messages and
 * returns the view to idle.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.music.ugc.audio.SoundRecorder$SoundRecordListerner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.music.ugc.audio.SoundRecorder;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音的简单封装，业务相关。
 */
public class RecorderMicView extends RelativeLayout {

    /*
     * 录音相关信息的实例
     */
    Sound_Pic_Data soundData;

    /**
     * 用来播报录音数值的Timer
     */
    private Timer timer;

    private int minDuration;

    private int maxDuration;

    /*
     * 录音等级
     */
    int volume;

    /*
     * 当前时间
     */
    int elapsedSeconds;

    private Activity activity;

    private String recordingTag;

    private int sampleCount;

    /**
     * 录音时间显示
     */
    private TextView countText;

    /**
     * 提示信息
     */
    private TextView showInfoView;
    /**
     * 录音的信息监听对象
     */
    SoundRecorder$SoundRecordListerner recordListener;

    /**
     * 当前录音等级
     */
    ProgressBar progressBar;

    /**
     * 录音处理消息类
     */
    Handler handler;

    /*
     * 判断是否正在记录
     */
    private boolean recording;

    /**
     * 判断是否空闲
     */
    boolean idle = true;

    private int unusedCounter;

    /**
     * Receives the finished Sound_Pic_Data. While it is null, stopRecording only detaches the
     * record listener and never finishes the recording.
     */
    private StopRecordSoundListener stopListener;

    public RecorderMicView(Context context) {
        super(context);
    }

    public RecorderMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecorderMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * 开始录音
     */
    public void startRecording(Sound_Pic_Data data) {
        // A null argument gets a fresh Sound_Pic_Data. Only endTime, rawPath and fixedLength are
        // reset for the new take; other fields, including recorded, are left as they are.
        if (data == null) {
            data = new Sound_Pic_Data();
        }
        data.endTime = 0;
        data.rawPath = null;
        data.fixedLength = false;
        this.soundData = data;
        // Recreated only when missing, because release cancels and nulls it and a cancelled Timer
        // cannot accept new tasks.
        if (timer == null) {
            timer = new Timer();
        }
        // The implicit no-argument Handler constructor binds to the calling thread's Looper, so
        // startRecording has to be called on the main thread for UiHandler to update the views.
        if (handler == null) {
            handler = new UiHandler(this);
        }
        idle = false;
        long delay = 1000;
        long period = 1000; // timer interval for top bar elapsed time
        volume = 0;
        elapsedSeconds = 0;
        // Uses countText, which onFinishInflate looks up, so the view must be inflated from its
        // layout before startRecording.
        updateElapsedText();
        // The first elapsed tick fires after one second, so the counter reads 1 at the 1 s mark.
        // The volume task below starts at once and repeats every 100 ms.
        timer.schedule(new ElapsedTask(this), delay, period);
        delay = 0;
        period = 100; // timer interval for top bar elapsed volume
        timer.schedule(new VolumeTask(this), delay, period);

        // recording stays true until stopRecording runs with a stopListener set.
        recording = true;
        SoundRecorder.getInstance().addRecordListener(recordListener);
        SoundRecorder.getInstance().startRecording();
    }

    private void showInfo(boolean reset) {
        showInfoView.setVisibility(View.VISIBLE);
    }

    private void initRecordListener() {
        if (recordListener == null) {
            recordListener = new RecordListener(this);
        }
        this.getContext();
    }

    /**
     * 设置录音的监听信息
     */
    private void ensureRecordListener() {
        if (recordListener == null) {
            recordListener = new RecordListener(this);
        }
    }

    /**
     * 寻找录音时间显示和录音等级条的view
     */
    private void findViews() {
        countText = (TextView) findViewById(R.id.sound_count);
        showInfoView = (TextView) findViewById(R.id.sound_info);
        progressBar = (ProgressBar) findViewById(R.id.sound_level_bar);
    }

    /*
     * 获取声音处理消息Handler
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new UiHandler(this);
        }
    }

    /*
     * 启动录音时间计时
     */
    private void scheduleElapsedTimer(){
        timer.schedule(new ElapsedTask(this), 1000, 1000);
    }

    /*
     * 更新录音等级条
     */
    private void updateVolumeBar(){
        progressBar.setProgress(volume);
    }

    /*
     * 更新已经录制的声音时间
     */
    final void updateElapsedText() {
        // Formats elapsedSeconds with the publisher_sound_record_count resource. It is called from
        // startRecording, onFinishInflate and UiHandler's ELAPSED_UDPATE case.
        String countString = getResources().getString(R.string.publisher_sound_record_count,
                Integer.valueOf(elapsedSeconds));
        countText.setText(countString);
    }

    /*
     * 更新录音等级
     */
    private void scheduleVolumeTimer(){
        timer.schedule(new VolumeTask(this), 0, 100);
    }

    /*
     * 判断是否是录音状态
     */
    private boolean isRecording() {
        return recording;
    }

    /*
     * 获取录音数据
     */
    private Sound_Pic_Data getSoundData() {
        return soundData;
    }

    /*
     * 结束录音
     */
    private final void finishRecording() {
        // Returns early once release has run, so soundData is not touched while idle.
        if (idle) {
            return;
        }

        // Only a positive count on a take that is not fixed-length sets endTime and startTime to
        // the elapsed seconds. With 0 seconds endTime stays 0, and notifyStopListener then deletes
        // the file.
        if (elapsedSeconds > 0 && !soundData.fixedLength) {
            soundData.endTime = elapsedSeconds;
            soundData.startTime = elapsedSeconds;
        }

        SoundRecorder.getInstance();
        soundData.duration = SoundRecorder.getSampleRate();

        // Second step: the recorder already reported its path through handleSavedPath, so the
        // result is delivered. First step: mark recorded and stop the recorder, and its
        // onRecordFinished callback then completes the stop.
        if (soundData.recorded) {
            notifyStopListener();
            SoundRecorder.getInstance().removeRecordListener(recordListener);
        } else {
            soundData.recorded = true;
            SoundRecorder.getInstance().stopRecording();
        }
    }

    /**
     * 如果有停止监听对象存在，删除无效的录音文件并通知录音结束
     */
    final void notifyStopListener() {
        // Does nothing without a stopListener. The raw file is deleted when the take is
        // fixed-length, has no positive endTime, or setSource rejects rawPath. setSource is not
        // called when an earlier test already holds. The listener is still called afterwards with
        // the same soundData.
        if (this.stopListener != null) {
            if (soundData != null && (soundData.fixedLength || soundData.endTime <= 0
                    || !soundData.setSource(soundData.rawPath))) {
                SoundRecorder.getInstance().deleteFile(soundData.rawPath);
            }
            this.stopListener.onRecordStopped(soundData);
        }
    }

    /*
     * 判断当前是否处于录音状态
     */
    private boolean isIdle() {
        return idle;
    }

    /*
     * 清除所有状态
     */
    public void release() {
        // Does nothing when already idle. stopRecording runs before the timer and handler go away,
        // and idle is set last so finishRecording does not return early. A path reported after
        // this point only removes the listener in handleSavedPath.
        if (!idle) {
            stopRecording();
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            if (handler != null) {
                // Drops messages that are already queued, so no update or END reaches the view
                // after release. The tasks also check handler for null.
                handler.removeMessages(UiHandler.VOLUME_UPDATE);
                handler.removeMessages(UiHandler.ELAPSED_UDPATE);
                handler.removeMessages(UiHandler.END);
            }
            handler = null;
            idle = true;
        }
    }

    /**
     * 停止录音
     */
    public final void stopRecording() {
        // Finishes at most once per recording, because recording is cleared before
        // finishRecording. Without a stopListener, or once already stopped, this branch only
        // removes the record listener.
        if (this.stopListener != null && recording) {
            recording = false;
            finishRecording();
        } else {
            SoundRecorder.getInstance().removeRecordListener(recordListener);
        }

    }

    @Override
    protected void onFinishInflate() {
        // The views must be found before updateElapsedText shows the initial count.
        findViews();
        updateElapsedText();
        initRecordListener();
    }

    /**
     * 设置提示信息显示
     *
     * @param showInfo 提示信息
     */
    public void setShowInfo(String showInfo) {
        // showInfoView is looked up in onFinishInflate, so that must have run first.
        showInfoView.setText(showInfo);
        showInfoView.setVisibility(View.VISIBLE);
    }

    public void setStopRecordSoundListener(StopRecordSoundListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setVolume(int volume) {
        // Only stored. The bar changes on the next VOLUME_UPDATE message, at most 100 ms later.
        this.volume = volume;
    }

    /**
     * 录音监听工具
     *
     * @see SoundRecorder$SoundRecordListerner
     */
    static class RecordListener implements SoundRecorder$SoundRecordListerner {

        private RecorderMicView owner;

        RecordListener(RecorderMicView owner) {
            this.owner = owner;
        }

        /**
         * Runs on the main thread. A path arriving after release() (idle) only removes the listener. Otherwise it
         * either triggers the first stop step or, when that step already ran, completes the stop.
         */
        final void handleSavedPath(final String path) {
            if (owner.idle) {
                SoundRecorder.getInstance().removeRecordListener(owner.recordListener);
                return;
            }
            // rawPath is saved before either branch, so notifyStopListener sees it whichever step
            // this is.
            owner.soundData.rawPath = path;

            // If the recorder finished before stopRecording was called, this is the first step.
            // Marking recorded makes the following stopRecording reach notifyStopListener through
            // finishRecording.
            if (!owner.soundData.recorded) {
                owner.soundData.recorded = true;
                owner.stopRecording();
            } else {
                SoundRecorder.getInstance().removeRecordListener(owner.recordListener);
                owner.notifyStopListener();
            }
        }

        /**
         * 录音线程改变声音大小时回调逻辑,更新音量UI
         *
         * @param volume      当前声音大小
         */
        @Override
        public final void onLevelChanged(int volume, int sampleCount) {
            // Maps the raw level to the bar. Above 102 it gives 100, from 81 to 102 three quarters
            // (100 gives 75), and up to 80 half (80 gives 40).
            int realVolume = 0;
            if (volume > 102) {
                realVolume = 100;
            } else if (volume > 80) {
                realVolume = (volume * 3) >> 2;
            } else {
                realVolume = volume >> 1;
            }
            if (realVolume > 100) {
                realVolume = 100;
            }

            owner.setVolume(realVolume);
        }

        /**
         * 录制完成时回调逻辑
         *
         * @param path 存储路径
         */
        @Override
        public final void onRecordFinished(final String path) {
            // On any other thread the path is posted through the view, so handleSavedPath always
            // runs on the main thread beside the view's other state changes.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                owner.post(new PathRunnable(this, path));
            } else {
                handleSavedPath(path);
            }
        }

        static class PathRunnable implements Runnable {
            private RecordListener outer;
            private String path;

            PathRunnable(RecordListener outer, String path) {
                this.outer = outer;
                this.path = path;
            }

            @Override
            public void run() {
                outer.handleSavedPath(path);
            }
        }
    }

    /**
     * 录音模块的消息处理工具
     */
    static class UiHandler extends Handler {
        /*
         * 声音级别显示消息
         */
        final static int VOLUME_UPDATE = 3;

        /*
         * 总录制时间显示消息
         */
        final static int ELAPSED_UDPATE = 2;

        /*
         * 当录制结束时消息
         */
        final static int END = 4;

        private RecorderMicView owner;

        UiHandler(RecorderMicView owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ELAPSED_UDPATE refreshes the counter, VOLUME_UPDATE copies the latest volume into
            // the bar, and END, sent at 90 s, stops the recording as a user call would.
            switch (msg.what) {
                case ELAPSED_UDPATE:
                    owner.updateElapsedText();
                    break;
                case VOLUME_UPDATE:
                    owner.progressBar.setProgress(owner.volume);
                    break;
                case END:
                    owner.stopRecording();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 声音时间计时工具
     **/
    static class ElapsedTask extends TimerTask {
        private RecorderMicView owner;

        ElapsedTask(RecorderMicView owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Runs on the Timer thread. The counter keeps rising past 90, but messages go out only
            // up to 90 and only while a handler exists. At exactly 90, END follows 300 ms after
            // that last display update.
            owner.elapsedSeconds++;
            // 最长录制90秒，到时自动结束
            Handler h = owner.handler;
            if (owner.elapsedSeconds <= 90 && h != null) {
                Message msg = Message.obtain();
                msg.what = UiHandler.ELAPSED_UDPATE;
                h.sendMessage(msg);
                if (owner.elapsedSeconds == 90) {
                    Message endMsg = Message.obtain();
                    endMsg.what = UiHandler.END;
                    h.sendMessageDelayed(endMsg, 300);
                }
            }
        }
    }

    /**
     * 声音大小计时工具
     **/
    static class VolumeTask extends TimerTask {
        private RecorderMicView owner;

        VolumeTask(RecorderMicView owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Sends an update every tick whether or not the level changed. A null handler means
            // release has run, so nothing is sent.
            Message volumeMsg = Message.obtain();
            volumeMsg.what = UiHandler.VOLUME_UPDATE;
            if (owner.handler != null) {
                owner.handler.sendMessage(volumeMsg);
            }
        }
    }

    /**
     * 录制完成回调
     */
    public interface StopRecordSoundListener {
        /**
         * Called with the take's data when a recording ends. The raw file may already have been
         * deleted by notifyStopListener.
         */
        void onRecordStopped(Sound_Pic_Data data);
    }
}
