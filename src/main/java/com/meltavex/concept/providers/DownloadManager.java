package com.meltavex.concept.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.meltavex.concept.android.base.RenrenApplication;

import java.io.File;

/**
 * The app's download manager (downloads of APKs and skins). The bundled copy of the platform
 * downloads provider is not in this tree; requests are handed to Android's own DownloadManager,
 * which offers the same requests, notifications and download list.
 */
public class DownloadManager {
    private final ContentResolver resolver;
    private final String packageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    private static android.app.DownloadManager system() {
        Context context = RenrenApplication.getApplication();
        return (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Starts the download; returns its id (for remove).
     */
    public long enqueue(Request request) {
        android.app.DownloadManager.Request r = new android.app.DownloadManager.Request(request.uri);
        if (request.title != null) {
            r.setTitle(request.title);
        }
        r.setAllowedNetworkTypes(request.allowedNetworkTypes);
        r.setAllowedOverRoaming(request.allowedOverRoaming);
        r.setAllowedOverMetered(request.allowedOverMetered);
        r.setVisibleInDownloadsUi(request.visibleInDownloadsUi);
        r.setNotificationVisibility(request.showRunningNotification
                ? android.app.DownloadManager.Request.VISIBILITY_VISIBLE
                : android.app.DownloadManager.Request.VISIBILITY_HIDDEN);
        if (request.destinationSubPath != null) {
            File file = new File(Environment.getExternalStorageDirectory(), request.destinationSubPath);
            r.setDestinationUri(Uri.fromFile(file));
        }
        return system().enqueue(r);
    }

    /**
     * Cancels the download and deletes what it wrote; returns the number of downloads removed.
     */
    public int remove(long id) {
        return system().remove(id);
    }

    /**
     * One download: its URI, title, destination (a path under the external storage) and the
     * networks it may use.
     */
    public static class Request {
        private Uri uri;
        private CharSequence title;
        private String destinationSubPath;
        private int allowedNetworkTypes = ~0;
        private boolean allowedOverRoaming = true;
        private boolean allowedOverMetered = true;
        private boolean showRunningNotification = true;
        private boolean visibleInDownloadsUi = true;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Request setDestinationSubPath(String subPath) {
            this.destinationSubPath = subPath;
            return this;
        }

        public Request setAllowedNetworkTypes(int flags) {
            this.allowedNetworkTypes = flags;
            return this;
        }

        public Request setAllowedOverRoaming(boolean allowed) {
            this.allowedOverRoaming = allowed;
            return this;
        }

        public Request setAllowedOverMetered(boolean allowed) {
            this.allowedOverMetered = allowed;
            return this;
        }

        public Request setShowRunningNotification(boolean show) {
            this.showRunningNotification = show;
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean visible) {
            this.visibleInDownloadsUi = visible;
            return this;
        }
    }
}
