/*
 * Forwards BasicRecognizer events to a USCRecognizerListener, converting integer error codes with
 * TAG.toError. While the recording flag is set, it keeps each raw audio chunk it receives. Events
 * are dropped whenever no listener has been set.
 */
package cn.gardario.profession;

import android.content.Context;

import cn.gardario.asr.BasicRecognizer;

import java.util.ArrayList;
import java.util.Map;

public final class USCRecognizer extends BasicRecognizer {

    public USCRecognizer(Context context, String version) {
        super(context, version);
    }

    private USCRecognizerListener listener;

    /**
     * Starts false. Only setRecording changes it, so audio buffering and onResult depend on that
     * call.
     */
    private boolean recording = false;

    /**
     * Holds one byte[] per onRecordingData call while recording. cancel empties it.
     */
    private ArrayList audioBuffer = new ArrayList();

    @Override
    public final void cancel() {
        super.cancel();
        audioBuffer.clear();
    }

    /**
     * The listener goes to the base class and is also kept here, because the onError, onEnd and
     * onResult calls below use this copy.
     */
    public final void setListener(USCRecognizerListener tmpListener) {
        super.setListener(tmpListener);
        this.listener = tmpListener;
    }

    @Override
    public final Object getOption(int key) {
        return super.getOption(key);
    }

    private void logParams(Map params) {
        ParamLogger.log(params);
    }

    @Override
    protected final void onError(int error) {
        if (this.listener != null) {
            this.listener.onError(TAG.toError(error));
        }
    }

    @Override
    protected final void onRecordingEnd() {
        // Fires onResult only when recording was active and a listener exists.
        if ((!this.recording) || (this.listener == null)) {
            return;
        }
        this.listener.onResult();
    }

    @Override
    protected final void onRecordingData(byte[] buffer) {
        if (this.recording) {
            this.audioBuffer.add(buffer);
        }
    }

    @Override
    protected final void onEnd(int error) {
        if (this.listener != null) {
            // The converted error is not passed on, because onEnd takes no arguments.
            TAG.toError(error);
            this.listener.onEnd();
        }
    }

    private void setRecording(boolean flag) {
        this.recording = flag;
    }

}
