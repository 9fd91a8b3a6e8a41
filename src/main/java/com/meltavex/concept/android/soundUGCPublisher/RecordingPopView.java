/*
 * Recording popup that drives SoundRecorder and shows the elapsed seconds and the input level.
 * startRecord resets a Sound_Pic_Data, starts java.util.Timer tasks that post messages to a
 * Handler (2 refreshes the time text, 3 the volume bar, 4 stops) and registers recordListener.
 * Stopping is a two-step handshake between stop and the recorder's onRecordFinished callback;
 * whichever arrives second calls notifyRecordStopped, which hands soundData to the
 * StopRecordSoundListener. The views and recordListener are set up in onFinishInflate.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import com.meltavex.concept.android.publisher.RecorderMicView;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.music.ugc.audio.SoundRecorder;
import com.meltavex.concept.android.music.ugc.audio.SoundRecorder$SoundRecordListerner;

import java.util.Timer;
import java.util.TimerTask;
import com.meltavex.concept.android.R;
import android.view.View;

public class RecordingPopView extends RelativeLayout {
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it. Timer tasks run
	 * on the Timer's background thread, so they send messages here instead of touching views.
	 */
	Handler handler;

	private int viewWidth;
	private int viewHeight;
	private int viewTop;
	private Timer timer;
	private TextView timeText;
	private TextView hintText;
	ProgressBar volumeBar;
	private ImageView micImage;
	private ImageView leftImage;
	private ImageView rightImage;
	Sound_Pic_Data soundData;

	private RecorderMicView.StopRecordSoundListener stopListener;

	/**
	 * Incremented once per second by the timer task; at 90 a stop message is queued.
	 */
	int seconds;
	/**
	 * Latest level, 0 to 100, from onLevelChanged; it is pushed to volumeBar every 100 ms.
	 */
	int volume;
	SoundRecorder$SoundRecordListerner recordListener;

	private int recordType;
	/**
	 * stopped is false only between startRecord and release. The first stop call clears recording,
	 * so later calls only unregister the listener.
	 */
	boolean stopped = true;
	private boolean recording;

	public RecordingPopView(Context context) {
		super(context);
	}

	public RecordingPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordingPopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void startRecord(Sound_Pic_Data sound_data) {
		// A null argument gets a fresh Sound_Pic_Data.
		if (sound_data == null)
			sound_data = new Sound_Pic_Data();

		// 初始化操作
		sound_data.endTime = 0;
		sound_data.rawPath = null;
		sound_data.fixedLength = false;
		sound_data.recorded = false;
		soundData = sound_data;
		// 处理事务 timer保存至本实例中，保留
		if (timer == null) {
			timer = new Timer();
		}
		
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 2:
						updateTimeText();
						break;
					case 3:
						volumeBar.setProgress(volume);
						break;
					case 4:
						stop();
						break;
					}
				}
			};
		}

		stopped = false;
		volume = 0;
		seconds = 0;
		updateTimeText();
		// The first tick comes after 1 s, then one every second. Ticks 1 to 90 refresh the text,
		// and tick 90 also queues a stop 300 ms later. Later ticks send nothing, though the task
		// keeps running until the Timer is canceled.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				seconds++;
				if (seconds <= 90) {
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
					if (seconds == 90) {
						Message fiDMsg = Message.obtain();
						fiDMsg.what = 4;
						handler.sendMessageDelayed(fiDMsg, 300L);
					}
				}
			}
		}, 1000L, 1000L);
		// The volume refresh starts at once and repeats every 100 ms.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 3;
				if (handler != null)
					handler.sendMessage(msg);
			}
		}, 0L, 100L);
		recording = true;
		
		// The listener is registered before recording starts; stop and handleRecordFinished are
		// the places that unregister it.
		SoundRecorder.getInstance().addRecordListener(recordListener);
		SoundRecorder.getInstance().startRecording();
	}

	/**
	 * phone_record selects the alternate hint string; setPhoneRecordMode makes the same choice
	 * along with the layout.
	 */
	private void setHintText(boolean phone_record) {
		hintText.setText(getResources().getString(phone_record ? R.string.AudioChatMic_java_3 : R.string.AudioChatMic_java_1));
	}

	private void findViews() {
		micImage = (ImageView) findViewById(R.id.bg);
		leftImage = (ImageView) findViewById(R.id.wave);
		rightImage = (ImageView) findViewById(R.id.mic);
		timeText = (TextView) findViewById(R.id.count);
		hintText = (TextView) findViewById(R.id.tip);
		volumeBar = (ProgressBar) findViewById(R.id.volume);
	}

	private void setPhoneRecordMode(boolean phone_record) {
		// phone_record true swaps in the cancel background and hides the time, both icons and the
		// volume bar.
		micImage.setImageResource(phone_record ? R.drawable.recording_cancel_bg : R.drawable.recording_bg);
		timeText.setVisibility(phone_record ? View.GONE : View.VISIBLE);
		rightImage.setVisibility(phone_record ? View.GONE : View.VISIBLE);
		leftImage.setVisibility(phone_record ? View.GONE : View.VISIBLE);
		volumeBar.setVisibility(phone_record ? View.GONE : View.VISIBLE);
		hintText.setText(getResources().getString(phone_record ? R.string.AudioChatMic_java_3 : R.string.AudioChatMic_java_1));
	}

	private void initRecordListener() {
		if (recordListener == null)
			recordListener = new SoundRecorder$SoundRecordListerner() {
				// 录制过程的音波值，按照比例进行设置
				public final void onLevelChanged(int period, int total) {
					// Maps the raw level to 0–100 in three bands. Above 102 gives 100; 81 to 102
					// gives three quarters (100 gives 75); 80 or less gives half (80 gives 40). So
					// the bar jumps from 40 to 60 between 80 and 81.
					int value = 0;
					if (period > 102)
						value = 100;
					else if (period > 80)
						value = (period * 3) >> 2;
					else
						value = period >> 1;

					setVolume(value <= 100 ? value : 100);
				}
				
				// 录制结束回调
				public final void onRecordFinished(String path) {
					// The callback may arrive on another thread, so View.post moves the handshake
					// to the main thread, where stop and the handler run.
					if (Thread.currentThread() != Looper.getMainLooper().getThread())
						RecordingPopView.this.post(new Runnable() {
							public void run() {
								handleRecordFinished(path);
							}
						});
					else
						handleRecordFinished(path);
				}
				
				/**
				 * 处理录制完成
				 * @param temp_file
				 */
				private void handleRecordFinished(String temp_file) {
					// After release the callback is ignored. If stop has not run yet, this marks
					// the data recorded and calls stop, which then notifies because recorded is
					// set. Otherwise stop already asked the recorder to stop, so this call
					// completes the handshake by unregistering and notifying.
					if (stopped)
						return;
					// 录制完成 设置临时文件地址
					soundData.rawPath = temp_file;
					if (!soundData.recorded) {
						soundData.recorded = true;
						stop();
					} else {
						SoundRecorder.getInstance().removeRecordListener(recordListener);
						notifyRecordStopped();
					}
				}
			};
	}

	private void scheduleVolumeTask() {
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 3;
				if (handler != null)
					handler.sendMessage(msg);
			}
		}, 0L, 100L);
	}

	/**
	 * The same one-second countdown as in startRecord, placed on the shared timer, which must
	 * already exist.
	 */
	private void scheduleTimeTask() {
		timer.schedule(new TimerTask() {
	
			@Override
			public void run() {
				seconds++;
				if (seconds <= 90) {
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
					if (seconds == 90) {
						Message fiDMsg = Message.obtain();
						fiDMsg.what = 4;
						handler.sendMessageDelayed(fiDMsg, 300L);
					}
				}
			}
		}, 1000L, 1000L);
	}

	private void initHandler() {
		if (handler == null)
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 2:
						updateTimeText();
						break;
					case 3:
						volumeBar.setProgress(volume);
						break;
					case 4:
						stop();
						break;
					}
				}
			};
	}

	private void updateVolume() {
		volumeBar.setProgress(volume);
	}

	private final void finishRecord() {
		if (!stopped) {
			// Fixed-length data keeps its own endTime and recordLength; otherwise both become the
			// elapsed seconds, e.g. 12 after twelve ticks. With zero seconds endTime stays 0, and
			// notifyRecordStopped then deletes the file.
			if (seconds > 0 && !soundData.fixedLength) {
				soundData.endTime = seconds;
				soundData.recordLength = seconds;
			}

			Sound_Pic_Data data = soundData;
			SoundRecorder.getInstance();
			data.duration = SoundRecorder.getSampleRate();
			if (soundData.recorded) {
				notifyRecordStopped();
				SoundRecorder.getInstance().removeRecordListener(recordListener);
			} else {
				soundData.recorded = true;
				SoundRecorder.getInstance().stopRecording();
			}
		}
	}

	// 通知录制已停止
	final void notifyRecordStopped() {
		if (stopListener != null) {
			// 录音无效或设置失败时删除录音文件
			if (soundData != null && (soundData.fixedLength || soundData.endTime <= 0 || !soundData.setSource(soundData.rawPath)))
				SoundRecorder.getInstance().deleteFile(soundData.rawPath);
			stopListener.onRecordStopped(soundData);
		}
	}

	private boolean isStopped() {
		return stopped;
	}

	final void updateTimeText() {
		// The current seconds value fills the sound56_record_time format string.
		timeText.setText(getResources().getString(R.string.sound56_record_time, new Object[] { Integer.valueOf(seconds) }));
	}
	
	private void release() {
		// Acts only after startRecord. stop runs first while the handler still exists; then the
		// timer and pending messages 2, 3 and 4 are cleared, so no late tick reaches the view.
		if (stopped)
			return;
		
		stop();
		if (timer != null)
			timer.cancel();
		timer = null;
		// 移除发送到handle的事件
		if (handler != null) {
			handler.removeMessages(3);
			handler.removeMessages(2);
			handler.removeMessages(4);
		}
		handler = null;
		stopped = true;
	}

	public final void stop() {
		// 停止录制
		if (stopListener != null && recording) {
			recording = false;
			if (!stopped) {
				if (seconds > 0 && !soundData.fixedLength) {
					soundData.endTime = seconds;
					soundData.recordLength = seconds;
				}

				Sound_Pic_Data data = soundData;
				SoundRecorder.getInstance();
				data.duration = SoundRecorder.getSampleRate();
				// If recorded is already set, the finish callback has arrived, so notify now.
				// Otherwise set recorded and ask the recorder to stop; handleRecordFinished
				// completes the handshake.
				if (soundData.recorded) {
					notifyRecordStopped();
					SoundRecorder.getInstance().removeRecordListener(recordListener);
				} else {
					soundData.recorded = true;
					SoundRecorder.getInstance().stopRecording();
				}
			}
		} else {
			SoundRecorder.getInstance().removeRecordListener(recordListener);
			
		}
	}

	// 初始化控件和录制监听
	@Override
	protected void onFinishInflate() {
		micImage = (ImageView) findViewById(R.id.bg);
		leftImage = (ImageView) findViewById(R.id.wave);
		rightImage = (ImageView) findViewById(R.id.mic);
		timeText = (TextView) findViewById(R.id.count);
		hintText = (TextView) findViewById(R.id.tip);
		volumeBar = (ProgressBar) findViewById(R.id.volume);
		updateTimeText();
		if (recordListener == null)
			recordListener = new SoundRecorder$SoundRecordListerner() {
				// 录制过程的音波值，按照比例进行设置
				public final void onLevelChanged(int period, int total) {
					int value = 0;
					if (period > 102)
						value = 100;
					else if (period > 80)
						value = (period * 3) >> 2;
					else
						value = period >> 1;

					setVolume(value <= 100 ? value : 100);
				}
				
				// 录制结束回调
				public final void onRecordFinished(String path) {
					if (Thread.currentThread() != Looper.getMainLooper().getThread())
						RecordingPopView.this.post(new Runnable() {
							public void run() {
								handleRecordFinished(path);
							}
						});
					else
						handleRecordFinished(path);
				}
				
				/**
				 * 处理录制完成
				 * @param temp_file
				 */
				private void handleRecordFinished(String temp_file) {
					if (stopped)
						return;
					// 录制完成 设置临时文件地址
					soundData.rawPath = temp_file;
					if (!soundData.recorded) {
						soundData.recorded = true;
						stop();
					} else {
						SoundRecorder.getInstance().removeRecordListener(recordListener);
						notifyRecordStopped();
					}
				}
			};
	}

	public void setStopRecordSoundListener(RecorderMicView.StopRecordSoundListener listener) {
		stopListener = listener;
	}

	public void setVolume(int value) {
		volume = value;
	}
}
