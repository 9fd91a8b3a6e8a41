/*
 * Callback contract for a voice recording's start, stop, cancel, save, upload and error events;
 * save and upload pass the UploadVoiceModel.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.chat.UploadVoiceModel;

public interface RecordCallBack {
    void onRecordStart();//开始录制

    void onRecordStop();//录制完毕

    void onRecordCancelled();//录制取消

    void onRecordSaved(UploadVoiceModel playVoiceModel);//录制保存

    void onRecordUploaded(UploadVoiceModel playVoiceModel);//录制上传

    void onRecordError();
}
