/*
 * Folds the chat back to the bubble when the phone starts ringing; idle and off-hook states are
 * only traced. FloatService registers it in initViews and stops it with LISTEN_NONE in onDestroy.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
	
	private FloatService service;
	
	PhoneCallListener(FloatService service) {
		this.service = service;
	}
	
	@Override
    public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			service.startHideAnimation();
			CommonUtil.trace("来电");
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			CommonUtil.trace("空闲");
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			CommonUtil.trace("摘机（正在通话中）");
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
