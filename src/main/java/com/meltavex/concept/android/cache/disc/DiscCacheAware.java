package com.meltavex.concept.android.cache.disc;

import java.io.File;

/**
 * A disc cache: file lookup, recording and clearing
 * 
 */
public interface DiscCacheAware {

    /**
     * Maps a URI to its cache file; LimitedDiscCache also marks it as just used.
     */
    File getFile(String uri);

    void recordFile(File file);

    void clear();

}
