/*
 * Runnable that a loaded-avatar response posts to the application handler; when it runs, it puts
 * its bitmap into that response's ImageView.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;

class SearchResultFragment$SearchResultAdapter$4$1 implements Runnable {
    private Bitmap bitmap;
    private SearchResultFragment$SearchResultAdapter$4 response;

    SearchResultFragment$SearchResultAdapter$4$1(SearchResultFragment$SearchResultAdapter$4 searchResultFragment$SearchResultAdapter$4, Bitmap bitmap) {
        this.response = searchResultFragment$SearchResultAdapter$4;
        this.bitmap = bitmap;
    }

    public void run() {
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
