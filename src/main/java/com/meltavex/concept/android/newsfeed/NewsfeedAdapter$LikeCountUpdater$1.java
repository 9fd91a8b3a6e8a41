/*
 * Refreshes the like count text on the UI thread from the updater's current count. A positive
 * count shows as its number, for example 3 shows "3". Zero or a negative value leaves the text
 * empty.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedAdapter$LikeCountUpdater$1 implements Runnable {
    private NewsfeedAdapter$LikeCountUpdater updater;
    
    NewsfeedAdapter$LikeCountUpdater$1(final NewsfeedAdapter$LikeCountUpdater updater) {
        super();
        this.updater = updater;
    }
    
    @Override
    public void run() {
        final int count = this.updater.getCount();
        if (count > 0) {
            this.updater.countView.setText((CharSequence)String.valueOf(count));
        }
        else {
            this.updater.countView.setText((CharSequence)"");
        }
    }
}
