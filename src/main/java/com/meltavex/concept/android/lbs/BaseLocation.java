/*
 * Defines the locating contract: a timeout that can be reset, locate calls that report through a
 * LocateStatusListener, and switches for network use, accuracy, cache checks and enabling.
 */
package com.meltavex.concept.android.lbs;

public interface BaseLocation {

	static final int DEFAULT_TIMEOUT = 20;
	static final int TIMEOUT = 20;
	
	void resetTimeout(int timeout);

	void locate(boolean forceRefresh, BaseLocationImpl.LocateStatusListener listener);

	void locateWithOptions(final boolean forceRefresh,
			final BaseLocationImpl.LocateStatusListener listener, boolean fromNetwork);

	void setLocateOptions(boolean useNetwork, boolean highAccuracy);

	void setCacheCheck(boolean check);
    
    void enableLocate(boolean enable) ;

}
