package com.meltavex.concept.android.chat.utils;

/**
 * Retries over HTTP, unless the view has since been rebound to another image. An empty fallback
 * URL leaves the view unchanged.
 */
class ChatItemFacade_PhotoText$1$2 implements Runnable {

	ChatItemFacade_PhotoText$1$2(ChatItemFacade_PhotoText$1 photoText1) {
		this.owner = photoText1;
	}
	
	@Override
	public void run() {
		if (!owner.url.equals(owner.imageView.getTag())) {
			return;
		}
		owner.photoText.loadHttpImage(owner.imageView, owner.fallbackUrl);
	}

	private ChatItemFacade_PhotoText$1 owner;
}
