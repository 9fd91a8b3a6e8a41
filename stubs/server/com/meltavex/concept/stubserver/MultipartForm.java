package com.meltavex.concept.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the multipart body of an upload call (ServiceProvider.callUpload: the call's fields as
 * text parts, then one file part) into the url-encoded form the server answers, so the call is
 * checked and dispatched like any other. The file's bytes are kept for the method that handles
 * the call, on the same request thread ({@link #file()}).
 */
final class MultipartForm {
    private static final ThreadLocal<byte[]> FILE = new ThreadLocal<byte[]>();

    private MultipartForm() {
    }

    /** The file part of the upload being answered on this thread, or null. */
    static byte[] file() {
        return FILE.get();
    }

    /** The text parts as "k=v&amp;..." (the file part is kept aside); null when not multipart. */
    static String toForm(String contentType, byte[] body) throws UnsupportedEncodingException {
        FILE.remove();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).trim()).getBytes(StandardCharsets.UTF_8);
        StringBuilder form = new StringBuilder();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int valueStart = headEnd + 4;
            int valueEnd = Math.max(valueStart, next - 2);
            int n = head.indexOf("name=\"");
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                byte[] file = new byte[valueEnd - valueStart];
                System.arraycopy(body, valueStart, file, 0, file.length);
                FILE.set(file);
            } else {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(new String(body, valueStart, valueEnd - valueStart, StandardCharsets.UTF_8), "UTF-8"));
            }
            start = next;
        }
        return form.toString();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
