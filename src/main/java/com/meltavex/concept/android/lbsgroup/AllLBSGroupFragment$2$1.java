package com.meltavex.concept.android.lbsgroup;

import android.graphics.Bitmap;

/**
 * Sets the loaded bitmap from inside the application handler's queue.
 */
class AllLBSGroupFragment$2$1 implements Runnable {
    private AllLBSGroupFragment$2 holder;
    private Bitmap bitmap;
    
    AllLBSGroupFragment$2$1(AllLBSGroupFragment$2 holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.holder.imageView.setImageBitmap(this.bitmap);
    }
}
