/*
 * Loads the first available image from a list of alternative requests and notifies a single
 * response. A memory check through fetchBitmap comes first. If it misses, a runnable passed to
 * submitForView tries each request in order from local sources, and only then downloads the first
 * downloadable request of type 5 or 6. Success at any stage calls response.onComplete and stops
 * the search, and when nothing is found or the download fails, the static onAllComplete hook runs.
 */
package com.meltavex.concept.android.img;

import android.graphics.Bitmap;
import android.view.View;

public class MultiImageLoader {
    /**
     * Null or empty requests, or a null response, throw IllegalArgumentException.
     */
    private static void loadAny(View view, final ImageLoader.Request[] requests, final MultiImageLoader$MultiImageResponse response) {
        if(requests != null && requests.length > 0 && response != null) {
            final ImageLoader loader = ImageLoaderManager.getInstance();
            int count = requests.length;
            int index = 0;
            while(index < count) {
                // A memory hit completes at once on the calling thread, and the runnable is never
                // submitted.
                if(loader.fetchBitmap(requests[index]) != null) {
                    response.onComplete();
                    return;
                }

                ++index;
            }
            loader.submitForView(view, new Runnable() {
                @Override
                public void run() {
                    int count = requests.length;
                    int index = 0;
                    while(index < count) {
                        ImageLoader.Request request = requests[index];
                        if(request != null) {
                            // Requests other than types 5 and 6 go through loader.load; a true
                            // return ends the scan and leaves later requests untried, with the
                            // bitmap arriving later through onTaggedBitmap.
                            if(request.getType() != 5 && request.getType() != 6) {
                                if(loader.load(request, new ImageLoader.TagResponse(request) {
                                    @Override
                                    public void onFailure() {
                                    }

                                    @Override
                                    protected void onTaggedBitmap(Bitmap bitmap, Object tag) {
                                        response.onComplete();
                                    }
                                })) {
                                    return;
                                }
                            }
                            else {
                                // Types 5 and 6 are only looked up in the local cache here; a hit
                                // goes to onLoaded before completion, while a miss moves on
                                // without downloading yet.
                                ImageLoaderUtils$BitmapCache cache = ImageLoader.loadFromLocalCache(request);
                                if(cache != null) {
                                    loader.onLoaded(request, cache);
                                    response.onComplete();
                                    return;
                                }
                            }
                        }

                        ++index;
                    }

                    // Nothing loaded locally: download the first downloadable local request.
                    for(index = 0; index < count; ++index) {
                        ImageLoader.Request request = requests[index];
                        // Null entries and requests that disallow download are skipped, and only
                        // the first match is downloaded, even if it later fails.
                        if(request != null && request.isAllowDownload() && (request.getType() == 5 || request.getType() == 6)) {
                            loader.download(request, new ImageLoader.TagResponse(request) {
                                @Override
                                public void onFailure() {
                                    MultiImageLoader$MultiImageResponse.onAllComplete();
                                }

                                @Override
                                protected void onTaggedBitmap(Bitmap bitmap, Object tag) {
                                    response.onComplete();
                                }
                            });
                            return;
                        }
                    }

                    MultiImageLoader$MultiImageResponse.onAllComplete();
                }
            });
        }
        else {
            throw new IllegalArgumentException("\u53c2\u6570\u5f02\u5e38");
        }
    }
}
