/*
 * Disc cache capped at maxSize, measured in whatever unit the subclass's sizeOf returns.
 * currentSize tracks the running total and lastModifiedTimes stamps each file with its last use.
 * getFile and recordFile both refresh these stamps, so the file evicted first is the one touched
 * least recently. The constructor starts a thread that rebuilds both values from the files already
 * on disc.
 */
package com.meltavex.concept.android.cache.disc;

import com.meltavex.concept.android.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An implementation of {@link BaseDiscCache} with limited cache size.
 * 
 */
public abstract class LimitedDiscCache extends BaseDiscCache {

	private final int            maxSize;

	public LimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxSize) {
		super(cacheDir, fileNameGenerator);
		this.maxSize = maxSize;

		currentSize = new AtomicInteger();

		scanExistingFiles();
	}

	/**
	 * Is to provide process number of bytes of file
	 * 
	 * @return number of bytes
	 */
	abstract protected int sizeOf(File file);

	/** Scan existing files for calculating current cache size */
	private void scanExistingFiles() {

		new Thread(new ExistingFilesScanner(this)).start();
	}

	/** Removes the oldest cached file */
	private int removeOldestFile() {
		// Scans every entry once to find the smallest timestamp; when two files share the same
		// timestamp, the one met first is kept.
		Long oldesLastModifed = null;
		File oldesFile = null;

		// A return of 0 tells recordFile there is nothing left to evict.
		if (lastModifiedTimes.isEmpty()) {
			return 0;
		}

		// Find oldest file
		final Set<Map.Entry<File, Long>> cachedFiles = lastModifiedTimes.entrySet();

		// synchronized in order not to corrupt hash map iterations
		synchronized (lastModifiedTimes) {
			for (Map.Entry<File, Long> entry : cachedFiles) {
				File file = entry.getKey();
				if (null == oldesFile) {
					oldesFile = file;
					oldesLastModifed = entry.getValue();
				} else {
					Long newLastModified = entry.getValue();
					if (newLastModified < oldesLastModifed) {
						oldesFile = file;
						oldesLastModifed = newLastModified;
					}
				}
			}
		}

		// Remove oldest file
		int fileSize = sizeOf(oldesFile);
		// The map entry is removed only if the delete succeeds, but the file's size is returned
		// either way.
		if (oldesFile.delete()) {
			lastModifiedTimes.remove(oldesFile);
		}
		return fileSize;
	}

	@Override
	public final File getFile(String uri) {

		final File f = super.getFile(uri);

		// The value is in milliseconds from currentTimeMillis; it is written to both the file and
		// the map, so each lookup counts as a use.
		final Long modifiedSeconds = Long.valueOf(System.currentTimeMillis());
		f.setLastModified(modifiedSeconds);
		lastModifiedTimes.put(f, modifiedSeconds);

		return f;
	}

	@Override
	public final void clear() {
		lastModifiedTimes.clear();
		currentSize.set(0);
		super.clear();
	}

	@Override
	public final void recordFile(File file) {

		int valueSize = sizeOf(file);
		int curCacheSize = currentSize.get();
		// Example: maxSize 100, currentSize 90, new file 20. Since 110 > 100, evicting a 15-size
		// file brings the total to 75. Then 95 is not above 100, so the loop stops and adding the
		// new file gives 95.
		while (curCacheSize + valueSize > maxSize) {
			final int freedSize = removeOldestFile();
			// If nothing can be evicted, the loop stops and the file is still counted, so
			// currentSize can end above maxSize.
			if (freedSize == 0) {
				break;
			}
			curCacheSize = currentSize.addAndGet(-freedSize);
		}

		currentSize.addAndGet(valueSize);

		final Long currentTime = Long.valueOf(System.currentTimeMillis());
		file.setLastModified(currentTime);
		lastModifiedTimes.put(file, currentTime);
	}

	/**
	 * Shared by the scanner thread, eviction and lookups; the synchronized wrapper covers single
	 * calls, while iteration takes the map's own lock.
	 */
	final Map<File, Long>  lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());
	final AtomicInteger currentSize;
}
