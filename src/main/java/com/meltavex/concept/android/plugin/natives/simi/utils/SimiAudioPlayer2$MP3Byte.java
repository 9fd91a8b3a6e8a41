package com.meltavex.concept.android.plugin.natives.simi.utils;

/** mp3数据块, 包含head*/
public class SimiAudioPlayer2$MP3Byte {
	private static int skipMarker = -1000;//表示请跃过我
	private static int endMarker = -1;//标识结束有data, 但无法解码, 所以忽略length
	/**
	 * Length -1000 means skip and -1 ends the stream; otherwise only the first length bytes of
	 * data are valid.
	 */
	byte[] data;
	int length;
	private int reserved;
}
