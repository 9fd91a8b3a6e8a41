/*
 * Adapter for the recommended-friends list that reads the fragment's parallel lists headUrls,
 * userNames and recommends, plus the checked array, by position, with userIds setting the count.
 * Each row restores its checkbox from checked and then attaches a fresh listener. The head image
 * comes from the loader's cache when possible, or otherwise arrives later through
 * FriendsAdapter$2, which checks the view's tag before drawing.
 */
package com.meltavex.concept.android.loginfree.register;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderUtils$BitmapCache;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.log.L;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.ViewMapUtil;

class RecommendFriendFragment$FriendsAdapter extends BaseAdapter {

    /**
     * Package-visible so the row listener and the image callback can reach checked and
     * showHeadImage.
     */
    final RecommendFriendFragment fragment;

    RecommendFriendFragment$FriendsAdapter(RecommendFriendFragment fmt) {
        fragment = fmt;
    }

    @Override
    public int getCount() {
        return fragment.userIds.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<RecommendFriendFragment$ViewHolder, View> holderAndView = ViewMapUtil.obtainHolder(RecommendFriendFragment$ViewHolder.class, convertView);
        RecommendFriendFragment$ViewHolder holder = holderAndView.first;
        final ImageView headImage = holder.headImage;
        String headUrl = fragment.headUrls.get(position);
        holder.name.setText(fragment.userNames.get(position));
        holder.recommend.setText(fragment.recommends.get(position));

        L.logMessage("get checked %d : %b", position, fragment.checked[position]);
        CheckBox mCheckBox = holder.mCheckBox;
        // The old listener is removed first; otherwise setChecked would fire the previous row's
        // listener, whose position still matches the old tag, and copy this row's state into the
        // previous row's entry.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(fragment.checked[position]);
        mCheckBox.setOnCheckedChangeListener(new RecommendFriendFragment$FriendsAdapter$1(this, position));
        // The tag is set after the listener, so FriendsAdapter$1's check compares against this
        // row's position from here on.
        mCheckBox.setTag(position);

        ImageLoader.HttpImageRequest decodeRequest = new ImageLoader.HttpImageRequest(headUrl, ImageLoader.enabled);
        // A cache hit below draws the image at once with no load request.
        ImageLoaderUtils$BitmapCache cached = fragment.imageLoader.getCache(decodeRequest);
        Bitmap bitmap = cached == null ? null : cached.bitmap;

        if (bitmap != null) {
            // Set in both branches so FriendsAdapter$2 can tell whether this view still belongs to
            // this URL.
            headImage.setTag(headUrl);
            fragment.showHeadImage(headImage, bitmap);
        } else {
            headImage.setTag(headUrl);
            RecommendFriendFragment$FriendsAdapter$2 tagResponse = new RecommendFriendFragment$FriendsAdapter$2(this, headUrl, headImage);

            // When loadForView returns false and Variables.cachedBitmap is present, that bitmap is
            // drawn instead.
            if (!fragment.imageLoader.loadForView(headImage, decodeRequest, tagResponse)
                    && Variables.cachedBitmap != null) {
                fragment.showHeadImage(headImage, Variables.cachedBitmap);
            }
        }
        return holderAndView.second;
    }
}
