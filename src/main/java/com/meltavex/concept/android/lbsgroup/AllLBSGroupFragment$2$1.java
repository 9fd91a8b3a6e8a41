package com.meltavex.concept.android.lbsgroup;

import android.graphics.Bitmap;

import com.meltavex.concept.android.R;

/**
 * Sets the loaded bitmap from inside the application handler's queue, unless the view has since
 * been given another url.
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
        if (this.holder.key.equals(this.holder.imageView.getTag(R.id.group_head))) {
            this.holder.imageView.setImageBitmap(this.bitmap);
        }
    }
}
