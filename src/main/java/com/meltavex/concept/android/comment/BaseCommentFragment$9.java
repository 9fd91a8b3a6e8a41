/*
 * Posted by updateLikeData once like data has changed: it builds a fresh publisher mode with no
 * text or reply target and shows it.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class BaseCommentFragment$9 implements Runnable {
	
	private BaseCommentFragment fragment;
	
	BaseCommentFragment$9(BaseCommentFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		MiniPublisherMode reply = fragment.createPublisherMode(null, 0L, 0L, false);
        fragment.showWithMode(reply);		
	}

}
