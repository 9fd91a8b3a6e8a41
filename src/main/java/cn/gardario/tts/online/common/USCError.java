package cn.gardario.tts.online.common;

/**
 * An error of the speech synthesizer: its code and a readable message.
 */
public class USCError {
	public int code;
	public String msg;

	public USCError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	@Override
	public String toString() {
		return msg + "(" + code + ")";
	}
}
