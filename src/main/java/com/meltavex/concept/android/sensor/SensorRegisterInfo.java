/*
 * Bundles what was used to register a sensor listener so it can be unregistered later. Only the
 * sensor and listener have public getters; SpeakerEarcapSwitcher reads them to unregister and then
 * calls reset, which sets every field to an invalid value.
 */
package com.meltavex.concept.android.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 *
 * 注册传感器需要
 */

public class SensorRegisterInfo {
    /**
     * The constructor does not assign sensorType or sensorDelay, so they keep these defaults,
     * proximity and normal delay, until reset sets them to -1.
     */
    private int sensorType = Sensor.TYPE_PROXIMITY;

    private int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;

    private Sensor sensor;

    private SensorEventListener listener;

    private Handler callbackHandler = null;

    private Handler eventHandler;

    public SensorRegisterInfo(int sensorType, int sensorDelay, Sensor sensor,
			SensorEventListener listener, Handler callbackHandler,
			Handler eventHandler) {
		this.sensor = sensor;
		this.listener = listener;
		// callbackHandler stays null whatever argument is passed; only eventHandler keeps the
		// caller's handler.
		this.callbackHandler = null;
		this.eventHandler = eventHandler;
	}

    private void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    private void setSensor(Sensor sensor) {
        this.sensor = sensor;
    }

    private void setListener(SensorEventListener listener) {
        this.listener = listener;
    }

    private void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    private void setSensorDelay(int sensorDelay) {
        this.sensorDelay = sensorDelay;
    }

    private void setEventHandler(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * 获取传感器类型
     * @return sensor type
     */

    private int getSensorType() {
        return this.sensorType;
    }

    /**
     * 获取延迟
     * @return delay
     */

    private int getSensorDelay() {
        return this.sensorDelay;
    }

    /**
     * 获取回调handler
     * @return handler
     */

    private Handler getCallbackHandler() {
        return this.callbackHandler;
    }

    /**
     * 获取eventHandler
     * @return event
     */

    private Handler getEventHandler() {
        return this.eventHandler;
    }

    public final Sensor getSensor() {
        return this.sensor;
    }

    public final SensorEventListener getListener() {
        return this.listener;
    }

    /**
     * 资源重置为无效
     */

    public final void reset() {
        // -1 marks type and delay invalid, and nulling the references lets the sensor, listener
        // and handlers be collected after unregistering.
        this.setSensorType(-1);
        this.setSensorDelay(-1);
        this.setSensor(null);
        this.setListener(null);
        this.setCallbackHandler(null);
        this.setEventHandler(null);
    }

}
