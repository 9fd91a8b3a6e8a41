/*
 * Runs on the UI thread after a share succeeds. It reads publisherMode's at-index and stores that
 * value plus one in commentTargetType. It writes the new value back and shows it as the mini
 * publisher share count.
 */
package com.meltavex.concept.android.photo;

class PhotosNew$16$1$1$1
implements Runnable {
    private PhotosNew$16$1$1 task;

    PhotosNew$16$1$1$1(PhotosNew$16$1$1 task) {
        this.task = task;
    }

    @Override
    public void run() {
        String log = "shareCunt before: " + this.task.listener.handler.owner.publisherMode.getAtIndex();
        // For an at-index of 3, commentTargetType becomes 4, is written back, and the publisher
        // shows 4.
        this.task.listener.handler.owner.commentTargetType = this.task.listener.handler.owner.publisherMode.getAtIndex() + 1;
        this.task.listener.handler.owner.publisherMode.setAtIndex(this.task.listener.handler.owner.commentTargetType);
        this.task.listener.handler.owner.miniPublisher.setShareCount(this.task.listener.handler.owner.commentTargetType);
    }
}
