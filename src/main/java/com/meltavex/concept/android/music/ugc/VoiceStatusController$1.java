/*
 * Background job that VoiceStatusController.saveVoiceRead queues on its single-thread executor. It
 * stores one read-voice id through the READVOICE DAO. It then adds the id to the controller's
 * in-memory list and calls the listener.
 */
package com.meltavex.concept.android.music.ugc;

import android.content.Context;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.ReadVoiceDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;

/**
 * Holds everything the job needs, so it can run later on the executor thread without reading the
 * caller's state.
 */
class VoiceStatusController$1 implements Runnable {
	private VoiceStatusController controller;
	private Context context;
	private long recordId;
	private VoiceStatusController$SetVoiceStatusListener listener;
	
	VoiceStatusController$1(VoiceStatusController vsc,Context c,long id , VoiceStatusController$SetVoiceStatusListener l){
		this.controller= vsc;
		context = c;
		recordId = id;
		listener = l;
	}
	
    @Override
    public void run() {
        try {

            ReadVoiceDAO dao = (ReadVoiceDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.READVOICE);
            dao.insertReadVoiceRecord(context, recordId);
            // Runs only after the insert returned normally, so the cached list never gains an id
            // whose insert threw. If records is still null here, the exception lands in the
            // generic catch and onSaved is skipped.
            controller.addRecord(recordId);
            if (listener != null) {
                listener.onSaved();
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
