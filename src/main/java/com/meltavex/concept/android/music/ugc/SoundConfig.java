/*
 * Holds recording format values as static fields. Only sampleRate is public, and the recorder code
 * reads it as 16000 Hz for AudioRecord, the MP3 encoder and the elapsed-seconds math.
 * bitsPerSample is derived from channelCount: 4 << 2 = 16.
 */
package com.meltavex.concept.android.music.ugc;

public class SoundConfig {

    private static int channelMode = 1;
    /**
     * 声道数目
     */
    private static int channelCount = 4;
    // 指定以哪种单位方式密封压缩样本,目前支持设置8BIT或16BIT
    private static int bitsPerSample = channelCount << 2;
    /**
     * wav文件头大小<br>
     * 标准的wav文件头是44byte，也有一些录制Wav的软件录出来的wav文件头有46byte,但总的播放时间一样
     */
    private static int headerSize = 44;
    /**
     * 录声音的最大时长(s)
     */
    private static int maxDurationSeconds = 60;
    /**
     * 最大的文件大小,从两方面决定，一是服务器,二是手机性能,如果文件过大，加载到内存会有极大的风险.所以应选择合适的大小
     */
    private static long maxFileSize = 1024 * 1024 * 20;

    /**
     * 采样率
     */
    public static int sampleRate = 16000;

}
