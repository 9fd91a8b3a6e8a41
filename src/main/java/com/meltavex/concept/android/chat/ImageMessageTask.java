/*
 * Starts sending an image message in two stages. dbOperation builds an empty IMAGE history for the
 * fragment's session on the database side. onDbOperationFinishInUI then fills in the two strings,
 * shows the message in the chat list and queues an ImageUploadTask, which saves the history and
 * uploads the file.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

class ImageMessageTask extends DBInUiRequest
{
    final ChatContentFragment fragment;
    //图片本地路径
    final String data2;
    /**
     * This is handed to uploadPhotoOnly right after the image bytes, by ImageUploadTask.
     */
    final String data3;
    


    ImageMessageTask(ChatContentFragment fragment,Object data,String data2,String data3)
    {
        super(null);
        this.fragment = fragment;
        this.data2=data2;
        this.data3=data3;
    }

    private MessageHistory createHistory()
    {
        return fragment.buildMessageHistory(fragment.sessionId, "", MessageType.IMAGE, 0,fragment.sessionSource);

    }

    private void handleHistory(MessageHistory history)
    {
        // A null history means nothing was built, so no message is shown or queued.
        if(null==history){
            return;
        }
        history.data2=this.data2;
        history.data3=data3;
        
        
        ChatMessageModel model = new ChatMessageModel(history);
        
        
        // The message appears in the list before it is saved or uploaded; ImageUploadTask does
        // both afterwards.
        fragment.chatAdapter.addMessage(model, true);

        DBEvent.sendDbRequest(
                  new ImageUploadTask(
                  this,
                  null,
                  model,history)
         );

    }


    @Override
    public Object dbOperation(Object data)
    {
        return createHistory();
    }

    @Override
    public void onDbOperationFinishInUI(Object data0, Object data1)
    {
        handleHistory((MessageHistory) data1);
 
    }

}
