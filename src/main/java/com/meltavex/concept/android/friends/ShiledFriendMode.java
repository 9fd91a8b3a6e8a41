/*
 * Plain model for one banned-friend row, holding the name, tinyUrl and uid parsed from JSON.
 */
package com.meltavex.concept.android.friends;

public class ShiledFriendMode {

	private String name;
	private String tinyUrl;
	private long uid;
	//好友状态，默认为false，不在线
	private boolean online;
	
	private void setOnline(boolean val){
		this.online = val;
	}
	private boolean isOnline(){
		return this.online;
	}
	public final String getTinyUrl() {
		return tinyUrl;
	}
	/**
	 * Stores its argument as uid, whatever the parameter name suggests.
	 */
	public final void setUid(long time) {
		uid = time;
	}
	public final void setTinyUrl(String tinyUrl) {
		this.tinyUrl = tinyUrl;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final long getUid() {
		return uid;
	}
	
}
