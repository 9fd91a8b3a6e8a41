/*
 * Swaps the like icon on the UI thread. It uses the active drawable when liked is true and the
 * plain drawable otherwise. Both are looked up by key from the updater's NewsFeedSkinManager, so
 * the current skin decides the image.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedAdapter$LikeButtonUpdater$1 implements Runnable {
    private NewsfeedAdapter$LikeButtonUpdater updater;
    private boolean liked;
    
    NewsfeedAdapter$LikeButtonUpdater$1(final NewsfeedAdapter$LikeButtonUpdater updater, final boolean liked) {
        super();
        this.updater = updater;
        this.liked = liked;
    }
    
    @Override
    public void run() {
        if (this.liked) {
            this.updater.likeIcon.setImageDrawable(this.updater.skinManager.getDrawable("key_drawable_button_like_active"));
        }
        else {
            this.updater.likeIcon.setImageDrawable(this.updater.skinManager.getDrawable("key_drawable_button_like"));
        }
    }
}
