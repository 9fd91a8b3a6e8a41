/*
 * Notified when an operation begins, finishes, fails or is cancelled.
 */
package cn.gardario.tts.online;

public interface EventListener {
	void onBegin();
	void onFinish();
	void onFailure();
	void onCancel();
}
