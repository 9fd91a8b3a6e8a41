/*
 * Second stage of sending a secret image. dbOperation receives the model given to the constructor,
 * saves its history and starts the upload. onDbOperationFinishInUI then adds the model to the chat
 * list. A SecretImageSendImpl is set as the model's send callback, and the upload response also
 * carries the task's playTime and the message.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.SecretImageSendImpl;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

class  SecretImageSendTask extends DBInUiRequest
{
    private SecretImageTask task;
    private ChatMessageModel message;
    SecretImageSendTask(SecretImageTask task,ChatMessageModel data,ChatMessageModel message)
    {
        super(data);
        this.task=task;
        this.message=message;
    }
    private ChatMessageModel uploadModel(ChatMessageModel data)
    {
        data.getHistory().save();
        
        
        SecretImageSendImpl impl=new SecretImageSendImpl(data,task.fragment.chatAdapter);
        data.setSendCallBack(impl);
        // Unlike ImageUploadTask, no extra string, sync flag or sync tab is sent. Only the bytes
        // read from the task's local path go up.
        ServiceProvider.uploadPhotoOnly(new ImageSecretUploadResponse(task.playTime,impl,this.message),
                                        Methods.readFileBytes(task.data2),
                                        null,
                                        false,
                                        null
        );
        return data;
    }
    private void refreshModel(ChatMessageModel data){
        // Unlike the plain image path, the message is shown only after it has been saved and its
        // upload has started.
        this.task.fragment.chatAdapter.addMessage(data, true);
    }


    @Override
    public Object dbOperation(Object data)
    {
        //先保存进数据库.
        return uploadModel((ChatMessageModel)data);

    }


    @Override
    public void onDbOperationFinishInUI(Object data0, Object data1)
    {
        refreshModel((ChatMessageModel)data1);
 
    }

}
