/*
 * Process-wide facade over the send queue. Each public instance method packs an action code and
 * its arguments into a QueueHandleThread, starts it on a new thread, and that thread's run method
 * hands the work to the QueueCommend singleton. The static methods (status callback, feed
 * listener, pause, pending count) call QueueCommend directly on the caller's thread instead. Every
 * queued action gets its own thread, so two calls made back to back may run in either order. A
 * caller cannot count on an add finishing before a following flush.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

public class QueueManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static QueueManager instance = new QueueManager();

    private QueueManager() {

    }

    public static final QueueManager getInstance() {
        return instance;
    }

    private static void cancelNotification(int id) {
        QueueCommend.getInstance().cancelNotification(id);
    }

    /**
     * ACTION_NONE is the reload branch in run: persisted models are recovered through
     * recoverFromDAO2 and then the queue is sent.
     */
    public final void resetQueue() {
        startHandleThread(QueueHandleThread.ACTION_NONE, null, null, null, null, null);
    }

    public final void deleteGroup(long id) {
        startHandleThread(QueueHandleThread.ACTION_DELETE, null, id, null, null, null);

    }

    public final void handleResponse(BaseRequest req, JsonObject jo) {
        startHandleThread(QueueHandleThread.ACTION_RESPONSE, null, null, null, req, jo);

    }

    /**
     * The primitive resend flag is boxed into the Boolean argument, so the add branch in run can
     * unbox it without a null check.
     */
    public final void addRequest(BaseRequestModel model, boolean resend) {
        startHandleThread(QueueHandleThread.ACTION_ADD, resend, null, model, null, null);

    }

    public final void flushQueue() {
        startHandleThread(QueueHandleThread.ACTION_FLUSH, null, null, null, null, null);

    }

    public static void addSendingStatusCallback(QueueCommend.SendingStatusChangedCallback callback) {
        QueueCommend.getInstance().setSendingStatusChangedCallback(callback);
    }

    /**
     * Runs synchronously and passes false to clearAllModels; clearQueue instead runs on a worker,
     * passes true and also cancels notifications.
     */
    public static void pauseQueue() {
        QueueCommend.getInstance().clearAllModels(false);

    }

    public final void resendGroup(long id) {
        // The model is looked up here on the caller's thread, so the worker receives whatever
        // getModel returned at this moment.
        BaseRequestModel model = QueueCommend.getInstance().getModel(id);
        startHandleThread(QueueHandleThread.ACTION_RESEND, null, id, model, null, null);
        // The cast keeps only the low 32 bits of the group id, e.g. 4294967301 (2^32 + 5) becomes
        // notification id 5. The cancel runs right away, not after the resend thread finishes.
        QueueCommend.getInstance().cancelNotification((int) id);
    }

    public final void clearQueue() {
        startHandleThread(QueueHandleThread.ACTION_STOP, null, null, null, null, null);
    }

    public static void addNewFeedListener(QueueCommend.NewFeedStatusListener newFeedListener) {
        QueueCommend.getInstance().setNewFeedStatusListener(newFeedListener);

    }

    /**
     * Read synchronously, so the count may not yet include adds whose worker threads are still
     * running.
     */
    public static int getPendingCount() {
        return QueueCommend.getInstance().getQueueSize();
    }

    /**
     * Builds a fresh Runnable and Thread per call. The arguments are set before start, and
     * Thread.start makes those writes visible to the new thread.
     */
    private final void startHandleThread(int action, Boolean resendEnabled, Long groupId,
            BaseRequestModel model, BaseRequest req, JsonObject jo) {
        QueueHandleThread thread = new QueueHandleThread(QueueManager.this);
        thread.setArguments(action, resendEnabled, groupId, model, req, jo);
        Thread t = new Thread(thread);
        t.start();
    }

    public static final class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        private QueueManager manager;

        private UncaughtExceptionHandler(QueueManager manager) {

        }

        @Override
        public final void uncaughtException(Thread thread, Throwable throwable) {
            Methods.printStackTraceToStdErr(throwable);
        }
    }

    /**
     * Single-use worker carrying one action and its arguments; the arguments an action does not
     * need stay null.
     */
    public static class QueueHandleThread implements Runnable {
        private int action = -1;
        private Boolean resendEnabled;
        private QueueManager manager;
        private Long groupId;
        private BaseRequestModel model;
        private BaseRequest request;
        private JsonObject responseJson;
        /**
         * run matches on the literal values 0 to 6 rather than on these fields, so a change to any
         * constant must be matched in the case labels.
         */
        private static int ACTION_NONE = 0;
        private static int ACTION_ADD = 1;
        private static int ACTION_DELETE = 2;
        private static int ACTION_FLUSH = 3;
        private static int ACTION_RESEND = 4;
        private static int ACTION_STOP = 5;
        private static int ACTION_RESPONSE = 6;

        public QueueHandleThread(QueueManager manager) {
        }

        public final void setArguments(int action, Boolean resend, Long groupId,
                BaseRequestModel model, BaseRequest req, JsonObject jo) {
            this.action = action;
            this.resendEnabled = resend;
            this.groupId = groupId;
            this.model = model;
            this.request = req;
            this.responseJson = jo;
        }

        @Override
        public final void run() {
            // Branches that need a group id do nothing when it is null. Case 0 has no break and
            // falls into default, which only breaks.
            switch (action) {
                case 1:
                    QueueCommend.getInstance().addModel(model, resendEnabled);
                    // addRequest passes the caller's resend flag, so only a model not being resent is saved.
                    if (!resendEnabled) {
                        model.save();
                    }
                    break;
                case 4:
                    if (groupId != null) {
                        QueueCommend.getInstance().sendModel(groupId);
                    }
                    break;
                case 3:
                    QueueCommend.getInstance().sendQueueRequests();
                    break;
                case 2:
                    if (groupId != null) {
                        QueueCommend.getInstance().dropGroupRequest(groupId, true);
                    }
                    break;
                case 5:
                    QueueCommend.getInstance().clearAllModels(true);
                    QueueCommend.getInstance().cancelNotification(null);
                    break;
                case 6:
                    QueueCommend.getInstance().handleResponse(request, responseJson);
                    break;
                case 0:
                    // Restoring persisted models first means the send that follows includes them.
                    QueueCommend.getInstance().recoverFromDAO2();
                    QueueCommend.getInstance().sendQueueRequests();
                default:
                    break;
            }
        }
    }
}
