/*
 * Handles a like tap with an optimistic update. onClick sends an add or remove request through
 * ServiceProvider and at once flips the local state with toggleLike, which adjusts the count, the
 * liked flag and the list of liking users. When Methods.checkResponse returns false, the callback
 * flips the state back on the main thread and passes the data to LikeManager.updateAll. size,
 * source and ownerId are set before a click and affect only the add request; extra goes with both
 * requests.
 */
package com.meltavex.concept.android.like;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class LikeClickListener extends AbsLikeClickListener {

    /**
     * Cap on the liking-users list after the current user is prepended; once the list is full, it
     * drops its last entry.
     */
    private static final int MAX_LIKE_SHOWN = 9;

    private String extra;

    /**
     * -1 means no size was set, so buildSourceJson adds no "other" field.
     */
    private int size = -1;

    private long ownerId = -1;

    private String source;

    /**
     * Bound to the application's main looper so the add-failure revert runs on the UI thread; the
     * remove-failure path posts through the clicked view instead.
     */
    Handler handler = new Handler(RenrenApplication.getApplication()
            .getMainLooper());

    public LikeClickListener(LikeData likeData, String extra) {
        super(likeData);
        this.extra = extra;
    }

    public LikeClickListener(LikeData likeData) {
        super(likeData);
    }

    private static JsonObject buildSourceJson(String source, int size) {
        // A null source yields a null JSON object, which is passed as is to addLikeUser.
        JsonObject jsonObject = null;
        if (source != null) {
            jsonObject = new JsonObject();
            jsonObject.put("source", "like-" + source);
            jsonObject.put("action", "click");
            // Only sizes 3, 2 and 1 map to a label. For example, source "feed" with size 2 gives
            // source "like-feed", action "click" and other "small", while size 5 leaves other out.
            if (size != -1) {
                String other = null;
                if (3 == size) {
                    other = "big";
                } else if (2 == size) {
                    other = "small";
                } else if (1 == size) {
                    other = "none";
                }
                if (other != null) {
                    jsonObject.put("other", other);
                }
            }
        }

        return jsonObject;

    }

    private void toggleLike(LikeData likeData) {
        // Liked data loses the current user and one from the count, clamped at zero so a count of
        // 0 stays 0; unliked data gains the user at the front and one count.
        int count = likeData.getCount();
        if (likeData.isLiked()) {
            // 此处对 UI 的改变基于 UI 线程
            updateLikeList(true, likeData);
            --count;
            if (count < 0) {
                count = 0;
            }
            likeData.setCount(count);
            likeData.setLiked(false);
        } else {
            updateLikeList(false, likeData);
            ++count;
            likeData.setCount(count);
            likeData.setLiked(true);
        }
    }

    private static void updateLikeList(boolean delete, LikeData likeData) {
        // 最多显示赞用户头像
        String names[] = null;
        String urls[] = null;
        long[] id = null;
        if (likeData != null) {
            // If any of the three arrays is null, all three are reset to empty so they stay the
            // same length.
            if (likeData.getUserIds() == null
                    || likeData.getHeadUrls() == null
                    || likeData.getNames() == null) {
                likeData.setHeadUrls(new String[0]);
                likeData.setNames(new String[0]);
                likeData.setUserIds(new long[0]);
            }
            // The loops index names and head URLs by positions in the ids array, so those arrays
            // must be at least as long as it.
            int size = likeData.getUserIds().length;
            // Removal builds arrays one entry shorter and copies every entry whose id is not
            // Variables.userId. The index bound prevents overflow when that id is absent,
            // and the last entry is dropped instead, so ids 5, 7, 9 with no match give 5, 7. With
            // size 0 and delete, all three arrays are set to null.
            if (size > 0 && delete) {
                // delete user
                names = new String[size - 1];
                urls = new String[size - 1];
                id = new long[size - 1];
                int index = 0;
                for (int i = 0; i < size; i++) {
                    if (likeData.getUserIds()[i] != Variables.userId) {
                        if (index < size - 1) {
                            names[index] = likeData.getNames()[i];
                            urls[index] = likeData.getHeadUrls()[i];
                            id[index] = likeData.getUserIds()[i];
                            index++;
                        }
                    }
                }
            } else if (!delete) {
                // Adding prepends the current user and shifts older entries right. With 3 ids,
                // newSize is 4 and old indices 0 to 2 move to 1 to 3; with 9 ids, newSize stays 9
                // and old index 8 is dropped.
                int newSize = (size < MAX_LIKE_SHOWN) ? size + 1 : MAX_LIKE_SHOWN;
                names = new String[newSize];
                urls = new String[newSize];
                id = new long[newSize];

                names[0] = Variables.userName;
                id[0] = Variables.userId; // 当前用户 Id
                urls[0] = Variables.headUrl;
                for (int i = 0; i < newSize - 1; i++) {
                    names[i + 1] = likeData.getNames()[i];
                    id[i + 1] = likeData.getUserIds()[i];
                    urls[i + 1] = likeData.getHeadUrls()[i];
                }
            }

            // The three arrays are set together so names, head URLs and ids stay index-aligned for
            // readers.
            likeData.setNames(names);
            likeData.setHeadUrls(urls);
            likeData.setUserIds(id);
        }

    }

    private long getOwnerId() {
        return ownerId;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private String getExtra() {
        return extra;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onClick(final View view) {
        // A null or empty like id makes the click do nothing: no request is sent and nothing
        // changes locally.
        if (!TextUtils.isEmpty(likeData.getLikeId())) {
            final LikeData data = likeData;
            // Branches on the state before the click. toggleLike at the end of this block flips it
            // right away without calling LikeManager.updateAll, and the failure callbacks check
            // isLiked against that flipped value.
            if (data.isLiked()) {
                ServiceProvider.removeLikeUser(data.getLikeId(),
                        data.getTargetId(), extra, new INetResponse() {
                            @Override
                            public final void onResponse(
                                    final INetRequest req, JsonValue jsonArgs) {
                                final JsonObject args = (JsonObject) jsonArgs;
                                if (!Methods.checkResponse(req, args)) {
                                    // The revert runs only if the data still shows the optimistic
                                    // unliked state; if something has already changed it, it is
                                    // left alone.
                                    if (!data.isLiked()) {
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String message = "remove liked "
                                                        + data.isLiked();
                                                // Here toggleLike restores liked, adds one to the
                                                // count and puts the current user back at the front
                                                // of the list.
                                                toggleLike(data);
                                                LikeManager likeManager = LikeManager
                                                        .getInstance();
                                                likeManager
                                                        .updateAll(getLikeData());
                                            }
                                        });
                                    }
                                }
                            }
                        }, false);
            } else {
                ServiceProvider.addLikeUser(data.getLikeId(),
                        data.getTargetId(), extra, new INetResponse() {
                            @Override
                            public final void onResponse(
                                    final INetRequest req, JsonValue jsonArgs) {
                                final JsonObject args = (JsonObject) jsonArgs;
                                if (!Methods.checkResponse(req, args)) {
                                    // Mirrors the remove path: a failed add is undone only while
                                    // the data still reads as liked.
                                    if (data.isLiked()) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String message = "add liked "
                                                        + data.isLiked();
                                                toggleLike(data);
                                                LikeManager likeManager = LikeManager
                                                        .getInstance();
                                                likeManager
                                                        .updateAll(getLikeData());
                                            }
                                        });
                                    }

                                }
                            }
                        }, false, buildSourceJson(source, size), ownerId);
            }
            // 赞 按钮响应立刻更新本地数据
            toggleLike(data);
        }
    }

}
