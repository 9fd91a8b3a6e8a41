/*
 * Keeps the set of voice ids marked as read. The singleton loads up to 200 ids from the READVOICE
 * DAO into records, answers isRead from that list, and queues saves on one background thread.
 * records stays null until loadRecords runs, either called directly or lazily by isRead. The saved
 * task later calls addRecord on that same list, so the list must be loaded before a save finishes.
 */
package com.meltavex.concept.android.music.ugc;

import android.content.Context;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.ReadVoiceDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.VarComponent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 是否读过的状态管理
 */
public final class VoiceStatusController {
    /**
     * 最大存储Record的数量
     */
    private static int maxRecordCount = 200;

    private static String TAG = VoiceStatusController.class.getSimpleName();

    private static final VoiceStatusController INSTANCE = new VoiceStatusController();

    List records = null;
    /**
     * One worker thread, so saves run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    
    private VoiceStatusController() {

    }

    public static VoiceStatusController getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the newest id at index 0, and trims before inserting only when size exceeds 200. With
     * 203 entries it removes indexes 202 down to 200, leaving 200, and the add makes 201. At 200
     * or 201 the result is also 201, so the list settles at 201.
     */
    void addRecord(long recordId) {
        int count = records.size();
        int diff = count - maxRecordCount;
        if (diff > 0) {
            for (int i = count - 1; i >= maxRecordCount; i--) {
                records.remove(i);
            }
        }
        records.add(0, recordId);
    }

    /**
     * Replaces records with the DAO result, capped by the limit passed in. A NotFoundDAOException
     * propagates and leaves records as it was.
     */
    public final List loadRecords(Context context) throws NotFoundDAOException {
        ReadVoiceDAO dao = (ReadVoiceDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.READVOICE);
        records = dao.getReadVoiceRecords(context, maxRecordCount);
        return records;
    }

    public final void saveVoiceRead(Context context, long recordId, VoiceStatusController$SetVoiceStatusListener listener) {
        Runnable runnable = new VoiceStatusController$1(this, context, recordId, listener);
        
        executor.submit(runnable);
    }

    public final boolean isRead(long recordId) {
        if(records == null){
            try {
                // Lazy first load using the current activity; on a DAO lookup failure the trace is
                // printed and the method answers false.
                records = loadRecords(VarComponent.getActivity());
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }
        }
        // recordId is boxed to a Long for the equals check; addRecord inserts Long values the same
        // way.
        return records != null && records.contains(recordId);
    }

    /** Whether the voice voiceId is the one loading or playing now. */
    public final boolean isPlaying(long voiceId) {
        // A null playing id means nothing is loading or playing, so the answer is false.
        Long playing = com.meltavex.concept.android.music.ugc.model.AudioModel.getPlayingVoiceId();
        return playing != null && playing.longValue() == voiceId;
    }

    /**
     * Returns the live list rather than a copy, so callers see later addRecord changes.
     */
    public final List getRecords() {
        return records;
    }
}
