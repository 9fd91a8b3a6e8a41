package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.os.Message;

/**
 * Builds the Messages the Simi service posts to its handlers: what, arg1 and arg2.
 */
public class HandlerMessageBuilder {

	public static Message build(int what, int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		return msg;
	}

	public static Message buildMessage(int what, int arg1, int arg2) {
		return build(what, arg1, arg2);
	}
}
