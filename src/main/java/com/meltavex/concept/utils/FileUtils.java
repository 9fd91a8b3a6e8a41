/*
 * Deletes a directory tree recursively, or deletes a single file only if its path lies under the
 * app's external-storage image cache folder.
 */
package com.meltavex.concept.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils
{
    private static final String TAG = "FileUtils";

    /**
     * delete a dir and files in the dir
     */
    public static void deleteDir(File dir) {
        if (dir != null) {
            String msg = "@deleteDir delete " + dir.getAbsolutePath();
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Children are removed first because File.delete fails on a non-empty
                        // directory.
                        deleteDir(file);
                    }
                }
            }
            dir.delete();
        }
    }

    /**
     * delete file, only if it lies in the image cache directory
     */
    public static void deletefile(String strFileName)
    {
        File myFile = new File(strFileName);
        String headPath =  Environment.getExternalStorageDirectory()+ "/Android/data/com.example.concept.android/cache/image/";
        // The prefix check on the absolute path limits deletion to the cache folder, and a missing
        // file is skipped.
        if (myFile.exists() && myFile.getAbsolutePath().startsWith(headPath))
        {
            myFile.delete();
        }
    }
}
