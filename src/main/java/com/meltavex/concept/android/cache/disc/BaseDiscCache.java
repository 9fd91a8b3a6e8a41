package com.meltavex.concept.android.cache.disc;

import com.meltavex.concept.android.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Disc cache keeping one file per URI in a directory, named by the FileNameGenerator.
 */
public abstract class BaseDiscCache implements DiscCacheAware {
    protected File cacheDir;
    private final FileNameGenerator fileNameGenerator;

    public BaseDiscCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    /**
     * The file the URI is (or would be) cached in.
     */
    @Override
    public File getFile(String uri) {
        return new File(cacheDir, fileNameGenerator.generate(uri));
    }

    /**
     * Deletes every file in the cache directory.
     */
    @Override
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    protected File getCacheDir() {
        return cacheDir;
    }
}
