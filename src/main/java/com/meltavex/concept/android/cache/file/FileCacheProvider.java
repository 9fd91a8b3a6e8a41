package com.meltavex.concept.android.cache.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of one kind (e.g. recorded audio) kept in one cache directory. Paths handed out are
 * absolute; a bare file name is resolved in the directory.
 */
public class FileCacheProvider {
    private final File dir;
    private final String suffix;
    private OutputStream openStream;

    public FileCacheProvider(File dir, String suffix) {
        this.dir = dir;
        this.suffix = suffix == null ? "" : suffix;
        dir.mkdirs();
    }

    public File getDirectory() {
        return dir;
    }

    /**
     * Path of a new, empty file in the directory.
     */
    public String createFile() {
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + suffix);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public String getFilePath(String file) {
        if (file == null) {
            return null;
        }
        File f = new File(file);
        return f.isAbsolute() ? f.getAbsolutePath() : new File(dir, file).getAbsolutePath();
    }

    /**
     * Null when the file cannot be opened.
     */
    public OutputStream openOutputStream(String file) {
        close();
        try {
            openStream = new FileOutputStream(getFilePath(file));
        } catch (IOException e) {
            e.printStackTrace();
            openStream = null;
        }
        return openStream;
    }

    public boolean deleteFile(String file) {
        return file != null && new File(getFilePath(file)).delete();
    }

    public boolean rename(String oldFile, String newFile) {
        return new File(getFilePath(oldFile)).renameTo(new File(getFilePath(newFile)));
    }

    /**
     * Deletes every file of the directory.
     */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Closes the stream last opened with openOutputStream.
     */
    public void close() {
        if (openStream != null) {
            try {
                openStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            openStream = null;
        }
    }
}
