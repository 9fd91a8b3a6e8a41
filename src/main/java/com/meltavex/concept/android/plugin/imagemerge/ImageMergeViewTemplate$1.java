/*
 * Deferred step of building a collage template, run from the handler after the template layout is
 * added. It collects each photo slot view in index order, records its measured size as that slot's
 * decode size, and then loads the bitmaps.
 */
package com.meltavex.concept.android.plugin.imagemerge;

import com.meltavex.concept.android.plugin.imagemerge.utils.CommonUtil;
import com.meltavex.concept.android.plugin.imagemerge.view.MultiTouchView;

class ImageMergeViewTemplate$1 implements Runnable {
    private ImageMergeViewTemplate template;
    ImageMergeViewTemplate$1( ImageMergeViewTemplate template)
    {
        this.template = template;
    }
    @Override
    public void run()
    {
        // Runs imageCount times, so imageCount must not exceed the nine ids in imageViewIds;
        // appending in order keeps imageViews, rects and imagePaths aligned by slot index.
        for (int i = 0; i < template.imageCount; i++) {
            MultiTouchView view = (MultiTouchView) template.templateView.findViewById(
                    ImageMergeViewTemplate.imageViewIds[i]);
            template.imageViews.add(view);

            ImageMergeViewTemplate$MultiTouchRect rect = new ImageMergeViewTemplate$MultiTouchRect(
                    template,
                    view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            template.rects.add(rect);

            CommonUtil.logValue("getMeasuredWidth_" + i,
                    view.getMeasuredWidth());
            CommonUtil.logValue("getMeasuredHeight_" + i,
                    view.getMeasuredHeight());

        }
        // reloadBitmaps reads both rects and imageViews, so it must run only after the loop has
        // filled them.
        template.reloadBitmaps();
    }
}
