package com.meltavex.concept.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view for the HTML ad at the top of the news feed. It reports the page's progress and its
 * links to one listener, and gives the page a JsObject so the ad can close itself or open a link.
 */
public class AdWebView extends WebView {

    /**
     * What the ad page does: load, finish, a link tapped in the page (onUrlClicked), a link the
     * page asks to open inside the app (onUrlOpened), and the page's own close button.
     */
    public interface WebViewHtmlEventListener {
        void onPageStarted();

        void onPageFinished();

        void onUrlClicked(String url);

        void onUrlOpened(String url);

        void onCloseAd();
    }

    private WebViewHtmlEventListener listener;
    private final JsObject jsObject;

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        jsObject = new JsObject(this, null);
        addJavascriptInterface(jsObject, "app_JsObject");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onUrlClicked(url);
                }
                return true;
            }
        });
    }

    public void setWebViewHtmlEventListener(WebViewHtmlEventListener listener) {
        this.listener = listener;
        jsObject.setWebViewHtmlEventListener(listener);
    }

    /**
     * Called by the page through JsObject.jumpUrl. "inner" opens the link inside the app; any
     * other method opens it like a tapped link.
     */
    public void openUrl(String url, String method) {
        if (listener == null) {
            return;
        }
        if ("inner".equals(method)) {
            listener.onUrlOpened(url);
        } else {
            listener.onUrlClicked(url);
        }
    }
}
