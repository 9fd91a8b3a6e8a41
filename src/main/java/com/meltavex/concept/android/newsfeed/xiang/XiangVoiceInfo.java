/*
 * Holds the JSON-mapped voice data attached to a shared photo: URL, id, length, size, rate and
 * play count, each numeric key declaring a default of 0. XiangSharePhotoModel.fillNewsfeedItem
 * copies these into an AudioModel.
 */
package com.meltavex.concept.android.newsfeed.xiang;

public class XiangVoiceInfo extends JSONModel {

    @JsonKey("voice_url")
    public String mVoiceUrl;
    // 语音播放次数
    @JsonDefaultValue(defaultValue = 0L)
    @JsonKey("voice_play_count")
    public int mVoicePlayCount;
    // 语音时长
    @JsonDefaultValue(defaultValue = 0L)
    @JsonKey("voice_len")
    public int mVoiceLen;
    // 语音大小
    @JsonDefaultValue(defaultValue = 0L)
    @JsonKey("voice_size")
    public int mVoiceSize;

    @JsonDefaultValue(defaultValue = 0L)
    @JsonKey("voice_rate")
    public int mVoiceRate;

    @JsonDefaultValue(defaultValue = 0L)
    @JsonKey("voice_id")
    public long mVoiceId;

    public XiangVoiceInfo() {

    }

    /**
     * Parameters come in the order id, url, length, playCount, size, rate, which differs from the
     * field order, so callers must match them by position.
     */
    public XiangVoiceInfo(long id, String url, int length, int playCount, int size, int rate) {
        mVoiceId = id;
        mVoiceUrl = url;
        mVoicePlayCount = playCount;
        mVoiceLen = length;
        mVoiceSize = size;
        mVoiceRate = rate;
    }
}
