/*
 * Receives notice of playback start, each chunk of audio bytes, and reading progress.
 */
package cn.gardario.tts.online;

/**
 * 播放音频的回调接口
 */
public interface AudioCallback {
	/**
	 * 播放器的回调方法
	 */
	public void onStart();

	public void onAudioData(byte[] audioData);
	
	/**
	 * 朗读进度
	 */
	public void onProgress(int progress);


}
