/*
 * First stage of sending a secret image. dbOperation builds a SECRET_IMAGE history only for single
 * chats. For group chats it shows a toast saying group chats do not support secret images yet, and
 * it returns null. onDbOperationFinishInUI sets the play time, the local path and the marker
 * "CANREAD" on the history, then hands a model of it to SecretImageSendTask to save, upload and
 * show.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;

class SecretImageTask extends DBInUiRequest
{
    final ChatContentFragment fragment;
    final int playTime;
    final String data2;
    
    SecretImageTask(ChatContentFragment fragment,Object data,int playTime,String data2)
    {
        super(null);

        this.fragment = fragment;
        this.playTime=playTime;
        this.data2=data2;
    }

    private MessageHistory createHistory()
    {
        MessageHistory history = null;
        // A source other than these two also leaves history null, so nothing is sent.
        switch (fragment.sessionSource)
        {
            case GROUP:
                Methods.showToast("群聊暂时不支持发私密图片", false);
                break;
            case SINGLE:
                history = fragment.buildMessageHistory(fragment.sessionId, "", MessageType.SECRET_IMAGE, 0,fragment.sessionSource);
                break;
        }
        return history;
    }

    private void handleHistory(MessageHistory history)
    {
        // A null history, as for group chats, ends the send here with no model and no request.
        if(null==history){
            return;
        }
        history.playTime=this.playTime;
        history.data2=this.data2;
        history.data3 ="CANREAD";
        
        
        ChatMessageModel model = new ChatMessageModel(history);
        DBEvent.sendDbRequest(
                  new SecretImageSendTask(this,model,model)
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
