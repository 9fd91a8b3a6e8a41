/*
 * Collects statistics for a photo upload: three parallel lists of keys, values and extras, plus a
 * source id, an action id, a result code and a network type fixed at construction. report joins
 * each list with commas and passes them to the statistics manager together with a four-part
 * summary of those numbers.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;

public class GroupRequestStatisticsModel {
	private int networkType;
	private int sourceId;
	private int actionId;
	private int resultCode;
	private ArrayList<String> keys;
	private ArrayList<String> values;
	private ArrayList<String> extras;

	private GroupRequestStatisticsModel(int actionId2, int sourceId2) {
		this.sourceId = sourceId2;
		this.actionId = actionId2;
		this.keys = new ArrayList();
		this.values = new ArrayList();
		this.extras = new ArrayList();
		// The network type is 1 on Wi-Fi and 2 otherwise, and it is checked only once, when the
		// model is built.
		if (Methods.isWifiConnected(RenrenApplication.instance)) {
			this.networkType = 1;
		} else {
			this.networkType = 2;
		}
	}

	private GroupRequestStatisticsModel withResultCode(int resultCode2) {
		this.resultCode = resultCode2;
		return this;
	}

	/**
	 * Example: [a, b, c] gives "a,b,c"; an empty list gives "".
	 */
	private static String joinList(ArrayList<String> arrayList) {
		int size = arrayList.size();
		String str = "";
		for (int i = 0; i < size - 1; i++) {
			str = str + arrayList.get(i) + ",";
		}
		if (size > 0) {
			str = str + arrayList.get(size - 1);
		}
		return str;
	}

	/**
	 * Adds to all three lists together, so index i of each list describes the same entry.
	 */
	private void addEntry(String key, String value, String extra) {
		this.keys.add(key);
		this.values.add(value);
		this.extras.add(extra);
	}

	private void report() {
		StatisticsManager.logUploadPics(1, 1, joinList(this.keys), joinList(this.values), joinList(this.extras),
				String.valueOf(this.sourceId) + "," + String.valueOf(this.networkType) + "," + String.valueOf(this.actionId) + "," + String.valueOf(this.resultCode));
	}

	private final String buildSummary() {
		// Builds the same string that report sends as its last argument: source 3, Wi-Fi, action
		// 7, result 0 gives "3,1,7,0".
		return String.valueOf(this.sourceId) + "," + String.valueOf(this.networkType) + "," + String.valueOf(this.actionId) + "," + String.valueOf(this.resultCode);
	}
}
