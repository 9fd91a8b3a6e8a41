/*
 * Exposes methods to JavaScript running in an AdWebView; @JavascriptInterface marks the two that
 * page scripts can call. closeAd forwards to the event listener when one is set, and jumpUrl
 * passes a non-empty URL and its method to the view's openUrl.
 */
package com.meltavex.concept.android.ui;

import android.webkit.JavascriptInterface;
import android.text.TextUtils;

/**
 * Java对象供js调用．
 */
public class JsObject {
    private static String jsTag = "app_JsObject";
    private AdWebView webView;
    private AdWebView.WebViewHtmlEventListener eventListener;

    public JsObject(AdWebView view, AdWebView.WebViewHtmlEventListener l) {
        this.webView = view;
        this.eventListener = l;
    }

    /**
     * 　提供"关闭"广告功能实现．
     */
    @JavascriptInterface
    public void closeAd() {
        if (eventListener != null) {
            // 关闭广告
            eventListener.onCloseAd();
        }
    }

    /**
     * 　提供"跳转链接"广告功能实现，供html广告调用．
     * 
     * @param url
     *            　链接的地址．
     */
    @JavascriptInterface
    public void jumpUrl(String url, String method) {
        // Null or empty URLs are dropped without notice.
        if (!TextUtils.isEmpty(url)) {
            webView.openUrl(url, method);
        }
    }

    /**
     * Package-private, so code in this package can swap the listener after construction.
     */
    void setWebViewHtmlEventListener(AdWebView.WebViewHtmlEventListener l) {
        this.eventListener = l;
    }
}
