/*
 * Put contract every stage implements; CAPACITY sizes the decode queue.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

/** 各节点之间传递数据的接口, 方便将各节点放入不同线程中去.*/
public interface SimiAudioPlayer2$BlockingQueueTreator {
	static int CAPACITY = 1300;
	
	void put(Object data);
}
