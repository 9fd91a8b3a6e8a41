/*
 * Second stage of sending an image. dbOperation saves the model's history, then
 * onDbOperationFinish uploads the file. The bytes are read from the ImageMessageTask's local path.
 * An ImageSendImpl is set as the model's send callback and is wrapped in the ImageUploadResponse
 * given to the upload call.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.ImageSendImpl;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBRequest;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

class ImageUploadTask extends DBRequest
{

    private ImageMessageTask task;
    private ChatMessageModel model;
    private MessageHistory history;

    ImageUploadTask(ImageMessageTask task,Object data,ChatMessageModel model,MessageHistory history)
    {
        super(null);
        this.task = task;
        this.model=model;
        this.history=history;
    }

    private ChatMessageModel saveModel()
    {
        model.getHistory().save();
        return this.model;
    }

    private void uploadModel(ChatMessageModel data)
    {
        ImageSendImpl impl = new ImageSendImpl(data, task.fragment.chatAdapter);
        data.setSendCallBack(impl);
        ImageUploadResponse response = new ImageUploadResponse(impl, data);

       
        byte[] rawData = Methods.readFileBytes(task.data2);
        
        // Sync is on only when data4 is "true", ignoring case. Any other value, null included,
        // turns it off and leaves the sync tab null. Only when sync is on is data5 sent as the
        // tab.
        boolean enableSync =Boolean.parseBoolean(this.history.data4);
        String syncTab=null;
        if(enableSync){
            syncTab=this.history.data5;
        }
        
        ServiceProvider.uploadPhotoOnly(response, rawData, task.data3, 
                                        enableSync,
                                        syncTab
                                        );
    }


    @Override
    public Object dbOperation(Object data)
    {
        return saveModel();
    }

    @Override
    public void onDbOperationFinish(Object data0, Object data1)
    {
        // data1 is the model that dbOperation returned after saving.
        uploadModel((ChatMessageModel) data1);
    }

}
