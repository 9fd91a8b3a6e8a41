/*
 * Callbacks for start, stop, pause and resume state changes.
 */
package cn.gardario.tts.online;

/**
 * 状态回调接口
 */
public interface StateListener {
	void onStart();

	void onStop();

	void onPause();

	void onResume();
}
