package cn.gardario.tts.online;

/**
 * Results arrive through onResult, and a finished run ends with onComplete or onError.
 */
public interface TtsCallback {
	
	/**
	 * 返回合成结果
	 */
	public void onResult(TtsRequest request);
	

	/**
	 * 完成合成
	 */
	public void onComplete();
	
	
	/**
	 * 合成失败
	 * @param errorCode 错误码
	 */
	public void onError(final int errorCode);

}
