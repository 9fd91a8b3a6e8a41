/*
 * Shows one blog post. createContentView2 reads the arguments into fields, fills the header
 * through onLoadMore and calls loadBlog. The reply callback of loadBlog switches to the UI thread
 * and fills the title, counts, date, view count and WebView body. It reads the like data and only
 * then builds the mini publisher, so that the like button can be bound. Subclasses change the page
 * through the overridable loadBlog, createPublisherMode, openCommentPage, startPublish and
 * onContentLoaded, and share the protected fields that loadBlog fills. openCommentPage passes the
 * counts, text, password and like data on to the comment page.
 */
package com.meltavex.concept.android.blog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.like.BroadcastLikeClickListener;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.like.LikeDataImpl;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * The full text of a blog post ("read full" from the blog comment page and the blog cards). The
 * body comes from getBlog and is shown in a WebView; the mini publisher below it comments on the
 * blog, and its comment counter opens the comment page. ShareBlogContentFragment reuses the page
 * for a shared blog and overrides the load, the publisher and the comment page.
 *
 * Arguments: uid, name, bid, title, content, time, type (blog type), feedType, share_chain,
 * password, description.
 */
@BackTop("returnTop")
public class BlogContentFragment extends BaseSecondFragment {

    protected BaseActivity activity;
    protected View rootView;
    protected View contentLayout3;
    protected TextView titleView;
    protected TextView nameView;
    protected TextView authorView;
    protected ImageView avatarView;
    protected WebView webView;

    /**
     * Read once from the arguments in createContentView2; title, commentCount and shareCount are
     * later overwritten from the blog reply.
     */
    protected long userId;
    protected long blogId;
    protected String userName;
    protected String title;
    protected String content;
    protected String time;
    protected String shareChain;
    protected String password;
    protected String pageTitle;
    protected int blogType;
    protected int feedType;
    protected int commentCount;
    protected int shareCount;
    /** The blog's privacy value; -100 until the page has arguments, 99 = anyone may share. */
    protected int visibility = -100;
    /**
     * loaded records whether the last reply passed Methods.checkResponse; ready is set once the
     * blog and publisher are shown.
     */
    protected boolean loaded;
    protected boolean ready;
    /**
     * Set only when the page had arguments.
     */
    protected boolean active;
    /**
     * Null until a reply carries a like object with a gid; the publisher's like button is bound
     * only then.
     */
    protected LikeData likeData;
    protected MiniPublisherMode publisherMode;

    /**
     * context must be a BaseActivity, since navigation goes through it; this launch passes no
     * share chain, blog type or password, so those read back as null and 0.
     */
    public static void launch(Activity context, long uid, String userName, long blogId, String title,
            String summary, String time, int feedType) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("name", userName);
        args.putLong("bid", blogId);
        args.putString("title", title);
        args.putString("content", summary);
        args.putString("time", time);
        args.putInt("feedType", feedType);
        ((BaseActivity) context).navigateTo(BlogContentFragment.class, args, null);
    }

    public static void launchWithPassword(BaseActivity context, long uid, String userName, long blogId,
            String title, String summary, String time, String shareChain, int blogType, String password,
            int feedType) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("name", userName);
        args.putLong("bid", blogId);
        args.putString("title", title);
        args.putString("content", summary);
        args.putString("time", time);
        args.putString("share_chain", shareChain);
        args.putInt("type", blogType);
        args.putString("password", password);
        args.putInt("feedType", feedType);
        context.navigateTo(BlogContentFragment.class, args, null);
    }

    @Override
    protected View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.v5_0_1_blog_content, null);
        contentLayout3 = rootView.findViewById(R.id.blog_scrollview);
        titleView = (TextView) rootView.findViewById(R.id.blog_title);
        nameView = (TextView) rootView.findViewById(R.id.blog_user_name);
        authorView = (TextView) rootView.findViewById(R.id.blog_author);
        avatarView = (ImageView) rootView.findViewById(R.id.blog_head_img);
        webView = (WebView) rootView.findViewById(R.id.blog_web_area);

        // Without arguments the fields keep their defaults (ids 0), and the blog is still
        // requested with them.
        Bundle args = this.arguments;
        if (args != null) {
            userId = args.getLong("uid");
            userName = args.getString("name");
            blogId = args.getLong("bid");
            title = args.getString("title");
            content = args.getString("content");
            time = args.getString("time");
            shareChain = args.getString("share_chain");
            password = args.getString("password");
            blogType = args.getInt("type");
            feedType = args.getInt("feedType");
            visibility = 99;
            active = true;
        }
        titleView.setText(title);
        nameView.setText(userName);
        // When a description is given it fills the author view, which otherwise keeps its layout
        // visibility.
        if (args != null && !TextUtils.isEmpty(args.getString("description"))) {
            authorView.setText(args.getString("description"));
            authorView.setVisibility(View.VISIBLE);
        }
        // onLoadMore has to run after the fields are set, since it reads userName and time.
        onLoadMore();
        loadBlog(userId, blogId, userName, password);
        return rootView;
    }

    /** The title bar reads the page title that onLoadMore sets. */
    @Override
    public String getTitleText() {
        // Null until onLoadMore has run.
        return pageTitle;
    }

    /** Fills the page header from the arguments before the blog arrives. */
    public void onLoadMore() {
        pageTitle = userName;
        nameView.setText(userName);
        // The argument time shows until the reply replaces it with a relative time.
        if (!TextUtils.isEmpty(time)) {
            ((TextView) rootView.findViewById(R.id.navigator_bar_body)).setText(time);
        }
    }

    /** Loads the blog: title, time, body and counts; a wrong or missing password goes back. */
    protected void loadBlog(final long uid, final long bid, final String sourceName, final String pwd) {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue value) {
                // A reply that is not a JSON object is ignored.
                if (!(value instanceof JsonObject)) {
                    return;
                }
                final JsonObject result = (JsonObject) value;
                // The response may arrive off the UI thread, so all view work is posted to it.
                runOnUiThread2(new Runnable() {
                    public void run() {
                        if (isFlipperShowing()) {
                            hideFlipperView();
                        }
                        // A failed check ends here, before the content is made visible or the
                        // publisher is built.
                        if (!Methods.checkResponse(request, result)) {
                            loaded = false;
                            return;
                        }
                        loaded = true;
                        contentLayout3.setVisibility(View.VISIBLE);
                        // An empty title in the reply keeps the title from the arguments.
                        if (!TextUtils.isEmpty(result.getString("title"))) {
                            title = result.getString("title");
                        }
                        titleView.setText(title);
                        commentCount = (int) result.getNum("comment_count");
                        shareCount = (int) result.getNum("share_count");
                        ((TextView) rootView.findViewById(R.id.navigator_bar_body))
                                .setText(DateFormat.formatRelativeTime(result.getNum("time")));
                        ((TextView) rootView.findViewById(R.id.profile_navigator_bar_right_label))
                                .setText(activity.getString(R.string.share_scans) + (int) result.getNum("view_count"));
                        String body = result.getString("content");
                        // The body is wrapped in a page whose style breaks long words and removes
                        // margins; a null body gives an empty page.
                        webView.loadDataWithBaseURL(null,
                                "<html><style> body {word-wrap:break-word; word-break:break-all;margin:0;padding:0;}</style><body>"
                                        + (body == null ? "" : body) + "</body></html>",
                                "text/html", "utf-8", null);
                        // applyLikeData must run before createPublisherMode, because
                        // bindLikeListener reads likeData.
                        applyLikeData(result);
                        ready = true;
                        setupMiniPublisher(createPublisherMode(commentCount, shareCount));
                        setLoadFinished(true);
                        onContentLoaded();
                    }
                });
            }
        };
        // The flipper view shows while the request runs; the reply callback hides it.
        if (hasFlipperView()) {
            showFlipperView();
        }
        ServiceProvider.getBlog(uid, bid, pwd, 0, 1, response, false, true);
    }

    /** The publisher under the blog: its comment counter opens the comment page. */
    protected MiniPublisherMode createPublisherMode(int commentTotal, int shareTotal) {
        // The reply's counts appear on the publisher; its comment counter calls openCommentPage,
        // which subclasses may override.
        publisherMode = new MiniPublisherMode(true, 102, false, false, null, false, commentTotal, shareTotal, null);
        publisherMode.setGotoCommentListener(new MiniPublisherMode.onGotoCommentListener() {
            @Override
            public final void onGotoComment() {
                openCommentPage();
            }
        });
        bindLikeListener(publisherMode);
        return publisherMode;
    }

    protected final void setupMiniPublisher(MiniPublisherMode mode) {
        showWithMode(mode);
    }

    protected final void refreshMiniPublisher(MiniPublisherMode mode) {
        setMode(mode);
    }

    /** The publisher's like button toggles the blog's like through the like broadcast. */
    protected final void bindLikeListener(MiniPublisherMode mode) {
        // Without like data the like button gets neither data nor listener.
        if (likeData == null) {
            return;
        }
        mode.setLikeData(likeData);
        BroadcastLikeClickListener listener = new BroadcastLikeClickListener(likeData, activity);
        // Each like click carries the blog owner's id and the "blog" source.
        listener.setOwnerId(userId);
        listener.setSource("blog");
        mode.setFirstClickListener(listener);
    }

    /** Reads the reply's like object (gid, is_like, like_count, like_user) into likeData. */
    protected final void applyLikeData(JsonObject response) {
        JsonObject like = response.getJsonObject("like");
        // A missing like object or an empty gid leaves likeData as it was.
        if (like == null || TextUtils.isEmpty(like.getString("gid"))) {
            return;
        }
        if (likeData == null) {
            // Created on the first reply with likes and updated in place on later ones.
            likeData = new LikeDataImpl();
        }
        likeData.setLikeKey(like.getString("gid"));
        // is_like 1 means liked; any other value reads as not liked.
        likeData.setLiked(like.getNum("is_like") == 1L);
        likeData.setCount((int) like.getNum("like_count"));
        likeData.setTargetId(userId);
        JsonArray users = like.getJsonArray("like_user");
        // The three arrays are filled in parallel, with index i for the same liker; with no likers
        // the previous arrays stay.
        if (users != null && users.size() > 0) {
            JsonObject[] items = new JsonObject[users.size()];
            users.copyInto(items);
            String[] names = new String[items.length];
            String[] heads = new String[items.length];
            long[] ids = new long[items.length];
            for (int i = 0; i < items.length; i++) {
                names[i] = items[i].getString("name");
                heads[i] = items[i].getString("img");
                ids[i] = items[i].getNum("uid");
            }
            likeData.setNames(names);
            likeData.setHeadUrls(heads);
            likeData.setUserIds(ids);
        }
    }

    protected final void setLoadFinished(boolean finished) {
        this.ready = finished;
    }

    /** Called once the blog has been shown; subclasses may add to the page. */
    protected void onContentLoaded() {
    }

    /** Opens the blog's comment page. */
    protected void openCommentPage() {
        // The model takes the title and counts from the last reply, and the password, blog id and
        // feed type from the arguments.
        BlogCommentModel model = new BlogCommentModel(null, userName, 0, false, null, 0L, commentCount, shareCount,
                0, title, content, 0L, password, blogId, userId, BlogCommentModel.TYPE_TEXT, feedType);
        // Like info is passed only when the blog had like data.
        if (likeData != null) {
            model.setLikeInfo(likeData.getLikeId(), likeData.isLiked(), likeData.getCount(), likeData.getTargetId(),
                    likeData.getNames(), likeData.getHeadUrls(), likeData.getUserIds());
        }
        BlogCommentFragment.start(activity, model);
    }

    /** Comments are written in the mini publisher here; shared blogs open the publisher screen. */
    protected void startPublish() {
    }

    public void onClickMenuFavorites() {
    }

    public void returnTop() {
        // The @BackTop annotation on the class names this method; it scrolls the content back to
        // the top.
        if (contentLayout3 != null) {
            contentLayout3.scrollTo(0, 0);
        }
    }

    protected final JsonObject buildShareStatInfo(int type) {
        JsonObject json = new JsonObject();
        // type 0 gives "share-blog", and any other value gives "collection-blog".
        json.put("source", (type == 0 ? "share-" : "collection-") + "blog");
        json.put("action", "click");
        return json;
    }

    protected final JsonObject buildCommentStatInfo(String text) {
        JsonObject json = new JsonObject();
        // Only the part of text from Methods.indexAfterColon onward is checked: a bracket emoticon
        // gives "ecomment-blog", anything else "comment-blog"; text must not be null.
        json.put("source", (!Methods.isBracketEmoticon(text.substring(Methods.indexAfterColon(text))) ? "comment-" : "ecomment-") + "blog");
        json.put("action", "click");
        return json;
    }
}
