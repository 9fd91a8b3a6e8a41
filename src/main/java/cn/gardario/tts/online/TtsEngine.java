/*
 * Coordinates one online TTS request at a time. speak cancels the earlier CloudSynthesizer and
 * PlayerThread. It then starts cloud synthesis when an AudioCallback is set, and URL streaming
 * playback when an EventListener is set, and both may run together. Worker events reach the engine
 * only through adapters posting to the static messageHandler. MessageDispatcher then calls the
 * protected on* methods on that handler's thread.
 */
package cn.gardario.tts.online;

import android.content.Context;

public class TtsEngine {
	/**
	 * Static, so the adapters post without an engine reference. Each new TtsEngine replaces it for
	 * all instances.
	 */
	static MessageHandler messageHandler;
	private TtsServer ttsParams;
	PlayerThread playerThread;
	private String resultText;

	private CloudSynthesizer cloudSynthesizer;
	private AudioCallback ttsListener;

	private MessageCallback messageCallback;
	private PlayerCallback playerCallback;
	private TtsCallback synthCallback;
	private EventListener statusListener;

	private int streamType;
	private Context context;
	/**
	 * These values match the literal codes used by MessageDispatcher and the adapters.
	 */
	private static final int MSG_START = 1;
	private static final int MSG_STOP = 2;
	private static final int MSG_ERROR = 3;
	private static final int MSG_COMPLETE = 4;
	private static final int MSG_AUDIO_DATA = 11;
	private static final int MSG_PROGRESS = 12;
	private static final int MSG_CANCEL = 14;
	private static final int MSG_FINISH = 15;

	public TtsEngine() {
		cloudSynthesizer = null;
		playerThread = null;
		ttsListener = null;
		statusListener = null;
		ttsParams = new TtsServer();
		resultText = "";
		streamType = 3;
		messageCallback = new MessageDispatcher(this);
		playerCallback = new PlayerCallbackAdapter(this);
		synthCallback = new SynthCallbackAdapter(this);
		// Handler's no-argument constructor binds to the calling thread's Looper, so the engine
		// must be constructed on a thread that has one.
		messageHandler = new MessageHandler(messageCallback);

	}

	private void applyParam(String key, short value) {
		ttsParams.setServer(new String(key), value);

	}

	private void setParamInt(int status) {
		ttsParams.status = status;

	}

	private void setStreamType(int type) {
		streamType = type;
	}

	private static void noOp() {

	}

	private void notifyStatusEnd() {
		EventListener eventListener = statusListener;
		if (eventListener != null) {
			eventListener.onCancel();
		}
	}

	private void notifyStatus(int status) {
		AudioCallback ttsCallback = ttsListener;
		if (ttsCallback != null) {
			ttsCallback.onProgress(status);
		}

	}

	private void setStatusListener(EventListener listener) {
		statusListener = listener;
	}

	/**
	 * Code 100 goes through onError, which calls the status listener's onFailure, and then
	 * onCancel follows.
	 */
	private void notifyFailure() {
		onError(Integer.valueOf(100));
		EventListener eventListener = statusListener;
		if (eventListener != null) {
			eventListener.onCancel();
		}

	}

	private void shutdownPlayer() {
		if (playerThread != null) {
			playerThread.shutdown();
		}
	}

	private void stopAllPlayback() {
		if (playerThread != null) {
			playerThread.stopPlayback();
		}

		if (cloudSynthesizer != null) {
			cloudSynthesizer.cancel();
		}
	}

	private void stopPlayer() {
		if (playerThread != null) {
			playerThread.stopPlayback();
		}

	}

	private void stopCloud() {
		if (cloudSynthesizer != null && (!cloudSynthesizer.isFinished())) {
			cloudSynthesizer.cancel();
		}
	}

	private static String getVersion() {
		return "1.0.10";
	}

	private TtsServer getConfig() {
		return ttsParams;
	}

	private String getResultText() {
		return resultText;
	}

	/**
	 * Halts the shared MediaPlayer, and cancels synthesis only if it has not finished.
	 */
	public final void stop() {

		if (playerThread != null) {
			playerThread.stopPlayback();
		}

		if (cloudSynthesizer != null && (!cloudSynthesizer.isFinished())) {
			cloudSynthesizer.cancel();
		}

	}

	public final void init(Context context) {
		this.context = context;
		TAG.setContext(this.context);
	}

	public final void setTtsListener(AudioCallback listener) {
		ttsListener = listener;
	}

	protected final void onAudioData(Object data) {
		AudioCallback ttsCallback = ttsListener;
		if ((ttsCallback != null)) {
			// data must be a TtsRequest. SynthCallbackAdapter.onResult posts message 11 with one.
			ttsCallback.onAudioData(((TtsRequest) data).audioData);
		}

	}

	public final void speak(String text) {
		resultText = "";
		// The old synthesis is cancelled and the old player thread is joined for up to 30 seconds
		// on the caller's thread, before new objects are made.
		if (cloudSynthesizer != null) {
			cloudSynthesizer.cancel();
		}

		if (playerThread != null) {
			playerThread.shutdown();
		}

		playerThread = null;
		cloudSynthesizer = null;

		if (ttsListener != null) {
			ttsParams.enabled = TAG.isEnabled();
			cloudSynthesizer = new CloudSynthesizer(ttsParams);
			cloudSynthesizer.setCallback(synthCallback);
			cloudSynthesizer.synthesize(text);
		}

		if (statusListener != null) {
			// Playback streams the text from the service URL independently of the cloud synthesis.
			playerThread = new PlayerThread(ttsParams);
			playerThread.setPlayerCallback(playerCallback);
			playerThread.setStreamType(streamType);
			playerThread.play(text);
		}

	}

	protected final void onComplete() {
		EventListener eventListener = statusListener;
		if (eventListener != null) {
			eventListener.onFinish();
		}

	}

	/**
	 * When a synthesizer exists, it captures CloudSynthesizer's static result text, then reports
	 * onFailure. The payload must be an Integer, such as 101 from PlayerCallbackAdapter or 100
	 * from notifyFailure.
	 */
	protected final void onError(Object errorCode) {
		resultText = "";
		if (cloudSynthesizer != null) {
			resultText = CloudSynthesizer.getResultText();
		}
		EventListener eventListener = statusListener;
		if (eventListener != null) {
			((Integer) errorCode).intValue();
			eventListener.onFailure();
		}
	}

	/**
	 * Message 15, synthesis complete, reaches the AudioCallback as onStart.
	 */
	protected final void onFinish() {
		AudioCallback ttsCallback = ttsListener;
		if (ttsCallback != null) {
			ttsCallback.onStart();
		}

	}

	protected final void onProgress(Object status) {
		notifyStatus(((Integer) status).intValue());

	}

	/**
	 * Stored in TtsServer.text, which PlayerThread sends as the appkey URL parameter.
	 */
	public final void setAppKey(String key) {
		ttsParams.text = new String(key);
	}

	protected final void onStart() {
		EventListener eventListener = statusListener;
		if (eventListener != null) {
			eventListener.onBegin();

		}
	}

	/**
	 * Message 2, sent when playback completes, cancels the cloud synthesizer.
	 */
	protected final void onStop() {
		if (cloudSynthesizer != null) {
			cloudSynthesizer.cancel();
		}

	}

}
