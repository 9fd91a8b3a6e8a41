/*
 * On a background thread, lists the owning cache's directory and stamps each file's last-modified
 * time into lastModifiedTimes. It then replaces currentSize with the sum of sizeOf over all the
 * files.
 */
package com.meltavex.concept.android.cache.disc;

import java.io.File;

/** Records the existing cache files and sums their sizes */
class ExistingFilesScanner implements Runnable {

	private LimitedDiscCache cache;

	ExistingFilesScanner(LimitedDiscCache cache) {
		this.cache = cache;
	}


	@Override
	public void run() {

		File[] files = cache.cacheDir.listFiles();
		// When listFiles returns null (the directory is missing or cannot be read), neither the
		// map nor currentSize is touched.
		if (null != files) {
			int size = 0;
			for (File file : files) {
				size += cache.sizeOf(file);
				cache.lastModifiedTimes.put(file, file.lastModified());
			}
			cache.currentSize.set(size);
		}

	}

}
