/*
 * Posted to the UI thread after a like click. It redecorates the holder's sections for the
 * newsfeed source, then starts the like animation on the image, whose end handler re-enables
 * clicks.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedAdapter$FeedLikeClickListener$2 implements Runnable {
    private NewsfeedAdapter$FeedLikeClickListener listener;
    
    NewsfeedAdapter$FeedLikeClickListener$2(final NewsfeedAdapter$FeedLikeClickListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.holder.getAssembler().decorateSections(NewsFeedAssembler.EventSource.FROM_NEWSFEED);
        this.listener.likeImage.startAnimation(this.listener.likeAnimation);
    }
}
