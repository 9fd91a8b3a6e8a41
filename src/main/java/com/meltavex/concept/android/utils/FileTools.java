package com.meltavex.concept.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers on the external storage (falling back to the app's files directory when no
 * storage is mounted).
 */
public class FileTools {
    private static FileTools instance;
    private static File fallbackRoot;

    private FileTools(Context context) {
        fallbackRoot = context.getFilesDir();
    }

    public static synchronized FileTools getInstance(Context context) {
        if (instance == null) {
            instance = new FileTools(context);
        }
        return instance;
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Root directory for the app's files: the external storage when mounted, else the app's own
     * files directory (once getInstance has run).
     */
    public static String getStorageRoot() {
        if (isStorageAvailable() || fallbackRoot == null) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return fallbackRoot.getAbsolutePath();
    }

    /**
     * Deletes a file, or a directory with everything in it. Returns false when something could
     * not be deleted.
     */
    public boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= delete(child);
            }
        }
        return file.exists() ? file.delete() && ok : ok;
    }

    /**
     * The whole content of a file, or null when it cannot be read.
     */
    public byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
