/*
 * An enum whose single constant, FILE, is an android.util.Printer that appends each line to a text
 * file on external storage. Each constant starts its own LogPoolWorker thread when constructed.
 * That thread takes strings from the constant's bounded queue and passes them to println.
 * measureHeaders is a separate static helper that totals the byte length of an HTTP message's
 * headers.
 */
package com.meltavex.concept.android.log4tester;

import android.util.Printer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.http.Header;
import org.apache.http.HttpMessage;

public enum LogPool implements Printer {
    FILE {
        private static final String path = "/sdcard/tester_log.txt";

        @Override
        public final void println(String logString) {
            // Each call writes exactly one line, so the newline is added here.
            String s = logString + "\n";
            File f = new File(path);
            if (!f.exists()) {
                try {
                    // If creation fails, the stack trace is printed and the append below is still
                    // attempted.
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FileOutputStream fos = null;
            try {
                // The second argument opens the file in append mode, so earlier lines are kept.
                fos = new FileOutputStream(path, true);
                // getBytes uses the platform default charset.
                fos.write(s.getBytes());
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Holds at most five pending lines. With a full queue, put blocks and offer returns false.
     */
    final ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<String>(5);
    private Thread worker;

    /**
     * An enum constructor runs once per constant when the class initialises, so the FILE worker
     * thread starts on first use of LogPool.
     */
    private LogPool() {
        worker = new LogPoolWorker(this);
        worker.start();
    }

    public final static int measureHeaders(HttpMessage req) {
        int size = 0;
        Header[] headers = req.getAllHeaders();
        for (Header h : headers) {
            // Each header counts its name bytes, its value bytes and 4 bytes for ": \r\n". For
            // example, "Host" with value "a.b" counts 4 + 3 + 4 = 11.
            size += h.getName().getBytes().length + h.getValue().getBytes().length
                    + ": \r\n".getBytes().length;
        }
        return size;
    }

    public static void reset() {
    }

}
