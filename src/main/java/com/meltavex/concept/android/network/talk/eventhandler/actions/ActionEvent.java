package com.meltavex.concept.android.network.talk.eventhandler.actions;

import com.meltavex.concept.android.network.talk.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The actions every incoming node is offered to, and the local ids of messages still being sent.
 */
public final class ActionEvent {

	public static final List<Action> actions = new CopyOnWriteArrayList<Action>();

	private static final List<String> unsentLocalIds = Collections.synchronizedList(new ArrayList<String>());

	private ActionEvent() {
	}

	/**
	 * Local ids of messages written but not yet answered.
	 */
	public static List<String> getUnsentLocalIds() {
		synchronized (unsentLocalIds) {
			return new ArrayList<String>(unsentLocalIds);
		}
	}

	public static void addUnsentLocalId(String localId) {
		unsentLocalIds.add(localId);
	}

	public static void removeUnsentLocalId(String localId) {
		unsentLocalIds.remove(localId);
	}
}
