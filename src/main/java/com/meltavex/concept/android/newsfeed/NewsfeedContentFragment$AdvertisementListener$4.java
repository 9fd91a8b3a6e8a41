/*
 * Applies the same own-site sid rewrite as the $3 Runnable, but opens the result inside the app
 * through getDesktopActivity().openUrl instead of by an Intent; onUrlOpened posts it to the UI
 * thread.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.service.ServiceProvider;
import android.net.Uri;

import com.meltavex.concept.android.utils.Variables;

import java.util.Locale;

class NewsfeedContentFragment$AdvertisementListener$4 implements Runnable {
    private NewsfeedContentFragment$AdvertisementListener listener;
    private String url;

    NewsfeedContentFragment$AdvertisementListener$4(NewsfeedContentFragment$AdvertisementListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        String targetUrl = this.url;
        // Own-site links carry the session id
        if (isOwnSiteUrl(this.url)) {
            int hash = targetUrl.indexOf('#');
            String fragment = hash >= 0 ? targetUrl.substring(hash) : "";
            String base = hash >= 0 ? targetUrl.substring(0, hash) : targetUrl;
            if (base.contains("?")) {
                targetUrl = new StringBuilder(String.valueOf(base)).append("&sid=").append(ServiceProvider.sessionKey).append(fragment).toString();
            } else {
                targetUrl = new StringBuilder(String.valueOf(base)).append("?sid=").append(ServiceProvider.sessionKey).append(fragment).toString();
            }
        }
        // URLs whose host is not on the site, and URLs with no host, reach openUrl exactly as they
        // were passed to the constructor.
        this.listener.fragment.getDesktopActivity().openUrl(targetUrl);
    }

    private static boolean isOwnSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("social.example") || host.endsWith(".social.example");
    }
}
