/*
 * Describes a local-file image for the image loader: type 4, resource id 0, the given path, and no
 * downloading. The adapter's getView passes type 4 requests to cancelRequest before loading them.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.img.ImageLoader;

import com.meltavex.concept.android.img.ImageLoader.Request;

public class FileRequest extends ImageLoader.Request {
    private String path;

    public FileRequest(String path) {
        this.path = path;
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final int getResId() {
        return 0;
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final boolean isAllowDownload() {
        return false;
    }
}
