/*
 * Switches audio between the earpiece and normal mode from proximity sensor readings.
 * startListening registers an anonymous listener whose events call switchToEarpiece when the
 * distance is under 1 and restoreNormalMode otherwise; both consult canSwitch and post
 * MSG_SWITCH_FAILED to the caller's handler when blocked. inCallMode records whether this class
 * put the AudioManager into MODE_IN_CALL, and stopListening undoes that and unregisters. The two
 * public methods are synchronized on the instance, so a start and a stop don't interleave.
 */
package com.meltavex.concept.android.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * 功能说明：监听手机与人耳的距离，并切换扬声器/听筒模式
 *
 */

public class SpeakerEarcapSwitcher {
    private SensorManager sensorManager;

    AudioManager audioManager;

    private SensorRegisterInfo registerInfo;
    private static final String TAG = "SpeakerEarcapSwitcher";
    /**
     * Message code sent for every refused switch, whatever argument sendFailMessage receives.
     */
    private static int MSG_SWITCH_FAILED = 11;

    private Handler handler = null;
    private Context context;
    /**
     * True only while this class has set MODE_IN_CALL; canSwitch uses it to tell its own in-call
     * mode from a real call.
     */
    boolean inCallMode;

    public SpeakerEarcapSwitcher(Context context) {
        this.context = context;
    }


    /**
     * handler发送消息
     * @param what what of Message
     */

    private void sendFailMessage(int what) {
        // With no handler given, failures are dropped silently.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SWITCH_FAILED);
        }
    }

    /**
     * 来电判定
     * @return boolean
     */

    private  boolean isInCall() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any non-idle state, ringing or off-hook, counts as a call.
        int callState = tm.getCallState();
        if (callState != TelephonyManager.CALL_STATE_IDLE) {//来电判定，处于通话或响铃时返回true
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否可以切换
     * @return boolean
     */

    final boolean canSwitch() {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // && binds tighter than ||, so this means normal mode, or in-call mode that was set here;
        // during a real phone call the mode is in-call but inCallMode is false, so it returns
        // false.
        if (am.getMode() == AudioManager.MODE_NORMAL||
        	am.getMode() == AudioManager.MODE_IN_CALL && inCallMode) {//来电判定，不在通话时才会返回true
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换听筒，失败时发送handler消息
     */

    private void switchToEarpiece() {
        if (canSwitch()) {
            // audioManager is assigned only after registration in startListening, so a sensor
            // event that arrives first finds it null and does nothing.
            if (this.audioManager != null) {
                this.audioManager.setMode(AudioManager.MODE_IN_CALL);
                this.audioManager.setSpeakerphoneOn(false);
                inCallMode = true;
            }
        }else{
        	sendFailMessage(MSG_SWITCH_FAILED);
        }
    }

    /**
     * 恢复普通模式，指为扬声器，失败时发送handler消息
     */

    private void restoreNormalMode() {
        if(canSwitch()){
            if (this.audioManager != null) {
                this.audioManager.setMode(AudioManager.MODE_NORMAL);
                this.audioManager.setSpeakerphoneOn(false);
                inCallMode = false;
            }
        }else{
	        sendFailMessage(MSG_SWITCH_FAILED);
	        
        }
    }

    /**
     * 开始监听听筒
     * @param handler 接收切换失败消息的handler
     * @return sensorRegisterInfo
     */
    public final synchronized SensorRegisterInfo startListening(Handler handler) {
        // Tears down any earlier registration first so repeated calls don't leave a second
        // listener attached.
        stopListening();
        this.handler = handler;
        //来电判定
        if (!canSwitch() ) {
            // The handler is already stored, so the failure reaches the new caller; null is
            // returned without touching the sensor.
            sendFailMessage(MSG_SWITCH_FAILED);
            return null;
        }

        this.sensorManager = (SensorManager)
                this.context.getSystemService(Context.SENSOR_SERVICE);

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}

            @Override
            public void onSensorChanged(SensorEvent event) {
            	float distance=event.values[0];
            	if(distance<0){
            		//为负值时不处理，否则近距离切到听筒，远离后恢复喇叭播放
                    return;
            	}else if(distance<1){
                    switchToEarpiece();
            	}else{
                    restoreNormalMode();
            	}
            }
        };

        // A null return covers a device with no proximity sensor and a refused registration; in
        // both cases registerInfo stays null, so stopListening does nothing.
        if (sensor == null || !sensorManager.registerListener(listener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL)) {
            return null;
        }
        registerInfo=new SensorRegisterInfo(Sensor.TYPE_PROXIMITY,
                SensorManager.SENSOR_DELAY_NORMAL, sensor, listener, null,
                this.handler);
        this.audioManager = (AudioManager)
                this.context.getSystemService(Context.AUDIO_SERVICE);
        return registerInfo;
    }

    /**
     * 停止监听，恢复普通音源
     */

    public final synchronized void stopListening() {
        // Normal mode is restored only if this class changed it, then the stored sensor and
        // listener are unregistered.
        if (null != registerInfo) {
        	if(inCallMode){
                this.audioManager.setMode(AudioManager.MODE_NORMAL);
                this.audioManager.setSpeakerphoneOn(false);
                inCallMode = false;
        	}
            this.sensorManager.unregisterListener(registerInfo.getListener(),
            		registerInfo.getSensor());
            registerInfo.reset();
            registerInfo = null;
        }
    }
}
