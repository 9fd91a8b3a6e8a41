package com.meltavex.concept.android.chat.utils;

class ChatItemFacade_OnlyPhoto$1$2 implements Runnable {
    private ChatItemFacade_OnlyPhoto$1 owner;

    ChatItemFacade_OnlyPhoto$1$2(ChatItemFacade_OnlyPhoto$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The local image failed, so load the low-res remote url into the same view instead,
        // unless the view has since been rebound to another image.
        if (!owner.tag6.equals(owner.imageView.getTag())) {
            return;
        }
        owner.owner.loadRemoteImage(owner.imageView, owner.url);
    }
}
