/*
 * Callback contract for USCRecognizer: converted errors, end of recognition, and a result signal
 * when recording ends.
 */
package cn.gardario.profession;

import cn.gardario.asr.BasicRecognizerListener;
import cn.gardario.common.USCError;

public abstract interface USCRecognizerListener extends
		BasicRecognizerListener {

	public abstract void onError(USCError error);

	public abstract void onEnd();

	public abstract void onResult();
}
