/*
 * Backs the blacklist list view with a list of BlackListFriendMode entries. getView builds or
 * reuses a row through the holder, fills its title and avatar, and wires its clicks: the avatar
 * opens a name card, and the delete icon and right container call removeFromBlacklist. The reply
 * to a removal is handled on the UI thread through the fragment. On success the entry is dropped
 * from the same list and the listener learns whether the list is now empty. bindItem, loadAvatar
 * and setClickListeners hold the same binding steps as separate methods.
 */
package com.meltavex.concept.android.friends.blacklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 黑名单好友列表的Adapter 类
 */
public class BlackListFriendAdapter extends BaseAdapter {

    /*
     * 数据源
     */
    ArrayList items; // ArrayList<BlackListFriendMode>

    /*
     * 界面显示使用的上下文环境
     */
    Context context;
    /**
     * Used to run removal replies on the UI thread.
     */
    BaseFragment fragment;

    /**
     * Chooses the cap on title width: 145 dp when true, 275 dp when false.
     */
    public boolean compact = true;

    private ImageLoader imageLoader;

    /*
     * 黑名单好友数目变化事件监听器
     */
    BlackListAdapterChangeListener listener = null;

    public BlackListFriendAdapter(Context context, BlackListFriendFragment fragment, BlackListAdapterChangeListener listener) {
        this.context = context;
        this.fragment = fragment;
        this.listener = listener;
        imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
    }

    /*
     * 给指定位置的Item绑定数据和事件
     */
    private void bindItem(View view, BlackListFriendMode entry, int position) {
        // Expects the view to carry a holder as its tag, as getView sets it up.
        BlackListFriendAdapter$BlackListFriendHolder holder = (BlackListFriendAdapter$BlackListFriendHolder) view.getTag();
        holder.title.setSingleLine();
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        if (compact) {
            // Converts dp to pixels with rounding: at density 2.0 this is 145 * 2 + 0.5 = 290.5,
            // cut to 290 px.
            int maxWidth = (int) (145 * Variables.density + 0.5f);//px
            holder.title.setMaxWidth(maxWidth);
        } else {
            int maxWidth = (int) (275 * Variables.density + 0.5f);//px
            holder.title.setMaxWidth(maxWidth);
        }
        holder.title.setText(entry.getDisplayName());
        loadAvatar(holder.avatar, entry.getAvatarUrl());
        setClickListeners(holder, entry, view);
        // Only the last row gets the bottom-cell background. With three items, positions 0 and 1
        // get the middle cell and position 2 gets the bottom cell.
        if (position != getCount() - 1) {
            holder.leftContainer.setBackgroundResource(R.drawable.common_cell_middle_plain_I);
        } else {
            holder.leftContainer.setBackgroundResource(R.drawable.common_cell_bottom_plain_I);
        }
    }

    /*
     * 加载头像，缓存中没有时异步加载
     */
    private void loadAvatar(final ImageView avatar, final String avatarUrl) {
        // An empty or null URL leaves the image view and its tag unchanged here, whereas getView
        // clears the tag and shows the default bitmap.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The tag records which URL this view wants now. A late callback for a view whose tag
            // has since changed fails the check below and is ignored.
            avatar.setTag(avatarUrl);
            ImageLoader.HttpImageRequest req = new ImageLoader.HttpImageRequest(avatarUrl,
                    ImageLoader.enabled);
            ImageLoader.TagResponse response = new ImageLoader.TagResponse(avatarUrl) {

                @Override
                public void onFailure() {
                }

                @Override
                protected void onTaggedBitmap(final Bitmap bitmap, Object tag) {
                    String url = (String) tag;
                    // Checks both the requested URL and the view's current tag, then posts the
                    // bitmap through the application handler instead of setting it inside the
                    // callback.
                    if (url.equals(avatarUrl) && url.equals(avatar.getTag()) && bitmap != null) {
                        RenrenApplication.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                avatar.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            };
            // A cache hit is shown at once. Otherwise an async load is started, and the shared
            // default bitmap is shown only if that load could not start.
            Bitmap bitmap = imageLoader.fetchBitmap(req);
            if (bitmap != null) {
                avatar.setImageBitmap(bitmap);
            } else if (!imageLoader.loadWithoutView(req, response) && null != Variables.cachedBitmap) {
                avatar.setImageBitmap(Variables.cachedBitmap);
            }
        }
    }

    /*
     * 设置头像、移除按钮和整个Item的点击事件
     */
    private void setClickListeners(BlackListFriendAdapter$BlackListFriendHolder holder, final BlackListFriendMode entry, View view) {
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameCard(entry);
            }
        });
        holder.rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlacklist(entry);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlacklist(entry);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BlackListFriendMode mode = entry;
            }
        });
    }

    /*
     * 通过该方法来设置加载的数据
     */
    public final void setItems(ArrayList items) {
        // Keeps the caller's list itself, so later removals and clearItems also change that list.
        this.items = items;
        this.notifyDataSetChanged();
    }

    protected final void clearItems() {
        // A null list is left alone and no refresh is sent.
        if(null != items) {
            items.clear();
            this.notifyDataSetChanged();
        }
    }

    protected final void showNameCard(BlackListFriendMode entry) {
        // context must be a BaseActivity, or this cast throws ClassCastException.
        NameCardDialog.start((BaseActivity) context, entry.getUserId(), entry.getDisplayName(),
                0);
    }

    /**
     * 将给定用户对象对应的好友从黑名单移除
     */
    protected final void removeFromBlacklist(final BlackListFriendMode entry) {
        //好友从黑名单移除
        ServiceProvider.removeFromBlocklist(new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue responseValue) {
                // Without a fragment the reply is dropped, and the list is not even refreshed.
                if (fragment != null) {
                    // Every list change and toast for this reply happens inside this runnable, on
                    // the UI thread through the fragment.
                    fragment.runOnUiThread2(new Runnable() {

                        @Override
                        public void run() {
                            // A missing reply, or one that is not an object, only refreshes the
                            // list and leaves the entry in place.
                            if(responseValue == null || !(responseValue instanceof JsonObject)) {
                                notifyDataSetChanged();
                                return;
                            }
                            JsonObject json = (JsonObject)responseValue;

                            // A reply that fails checkResponse shows its error_msg as a toast, and
                            // the entry stays.
                            if (!Methods.checkResponse(request, json)) {
                                notifyDataSetChanged();
                                String errorMsg = json.getString("error_msg");
                                Methods.showToast(errorMsg, true);
                                return;
                            }
                            // Only result 1 counts as success; any other value just redraws the
                            // list.
                            int result = (int) json.getNum("result");
                            if (result == 1) {
                                // ArrayList.remove compares with equals, which BlackListFriendMode
                                // does not override, so this removes the very object bound to the
                                // row.
                                items.remove(entry);
                                setItems(items);
                                notifyDataSetChanged();
                                Methods.showToast(entry.getDisplayName() + "从黑名单移除成功", true);
                                /*
                                 * 通知列表是否为空
                                 */
                                if (items == null) {
                                    listener.onEmptyStateChanged(true);
                                } else if (items != null && items.size() == 0) {
                                    listener.onEmptyStateChanged(true);
                                } else {
                                    listener.onEmptyStateChanged(false);
                                }
                            } else {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }, String.valueOf(entry.getUserId()), false);
    }

    /**
     * 用来绑定数据、设置事件的入口，产生或复用界面已生成的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (items == null) {
            // 在items尚未赋值前，不可绑定位置，否则容易出错
            return null;
        }
        // A new row gets a fresh holder stored as its tag; a recycled row already carries one,
        // which is read back below.
        if (convertView == null) {
            BlackListFriendAdapter$BlackListFriendHolder holder = new BlackListFriendAdapter$BlackListFriendHolder(this);
            view = holder.root;
            view.setTag(holder);
        } else {
            convertView.getTag();
        }
        // 给指定位置的Item绑定数据
        final BlackListFriendMode entry = (BlackListFriendMode) this.items.get(position);
        BlackListFriendAdapter$BlackListFriendHolder holder = (BlackListFriendAdapter$BlackListFriendHolder) view.getTag();
        //单行显示
        holder.title.setSingleLine();
        holder.title.setEllipsize(TextUtils.TruncateAt.END);

        //最大宽度设置
        if (compact) {
            int maxWidth = (int) (145 * Variables.density + 0.5f);//px
            holder.title.setMaxWidth(maxWidth);
        } else {
            int maxWidth = (int) (275 * Variables.density + 0.5f);//px
            holder.title.setMaxWidth(maxWidth);
        }

        holder.title.setText(entry.getDisplayName());
        ImageView imageView = holder.avatar;
        String strUrl = entry.getAvatarUrl();
        if (!TextUtils.isEmpty(strUrl)) {
            final String avatarUrl = strUrl;
            // The tag records the URL this row wants now. If the row is reused for another friend
            // before the response arrives, the response fails the tag check and is dropped.
            imageView.setTag(avatarUrl);
            final ImageView avatar = imageView;
            ImageLoader.HttpImageRequest req = new ImageLoader.HttpImageRequest(avatarUrl,
                    ImageLoader.enabled);
            ImageLoader.TagResponse response = new ImageLoader.TagResponse(avatarUrl) {

                @Override
                public void onFailure() {
                }

                private void showIfMatches(final Bitmap bitmap, String url) {
                    if (url.equals(avatarUrl)) {
                        if (url.equals(avatar.getTag()) && bitmap != null) {
                            RenrenApplication.getHandler().post(new Runnable() {
                                public void run() {
                                    avatar.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }

                @Override
                protected void onTaggedBitmap(final Bitmap bitmap, Object tag) {
                    // tag is the URL given to TagResponse. It is checked against this request's
                    // URL and against the view's current tag before the bitmap is posted to the
                    // main handler.
                    Object objTag = (String) tag;
                    if (objTag.equals(avatarUrl)) {
                        if (objTag.equals(avatar.getTag()) && bitmap != null) {

                            RenrenApplication.getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    avatar.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }
            };
            Bitmap bitmap = imageLoader.fetchBitmap(req);
            if (bitmap != null) {
                avatar.setImageBitmap(bitmap);
            } else {
                // 缓存中没有则异步加载，未能开始加载时显示默认头像
                if (imageLoader.loadWithoutView(req, response)) {
                } else if (null != Variables.cachedBitmap) {
                    avatar.setImageBitmap(Variables.cachedBitmap);
                }
            }
        } else {
            // Without a URL the tag is cleared, so an earlier request for this recycled view no
            // longer matches, and the shared default bitmap is shown.
            imageView.setTag(null);
            imageView.setImageBitmap(Variables.cachedBitmap);
        }
        // 点击头像显示名片
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameCard(entry);
            }
        });

        // 设置移除按钮的点击事件
        holder.rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlacklist(entry);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeFromBlacklist(entry);
            }
        });

        // 设置整个Item可点击，执行空操作
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final BlackListFriendMode mode = entry;
            }
        });

        // Set again on every bind, because a recycled view may have been the last row before.
        if (position != getCount() - 1) {
            holder.leftContainer.setBackgroundResource(R.drawable.common_cell_middle_plain_I);
        } else {
            holder.leftContainer.setBackgroundResource(R.drawable.common_cell_bottom_plain_I);
        }

        return view;
    }

    /**
     * 重写getCount 方法，返回 items.size()的值
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * 重写getItem 方法，返回指定位置的好友
     */
    @Override
    public Object getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
        return this.items == null ? null : (BlackListFriendMode) this.items.get(position);
    }

    /**
     * 重写getItemId 方法，返回位置作为id
     */
    @Override
    public long getItemId(int position) {
        // Positions are not stable across removals, so the ids of later rows change whenever an
        // entry before them is removed.
        return position;
    }
}
