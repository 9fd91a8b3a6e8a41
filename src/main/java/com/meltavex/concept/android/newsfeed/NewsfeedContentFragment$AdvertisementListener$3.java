/*
 * Opens an ad link through an ACTION_VIEW Intent, first adding the session key as a sid query
 * parameter when the host is social.example or one of its subdomains; onUrlClicked posts it to the
 * UI thread.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.service.ServiceProvider;
import android.content.Intent;
import android.net.Uri;

import com.meltavex.concept.android.utils.Variables;

import java.util.Locale;

class NewsfeedContentFragment$AdvertisementListener$3 implements Runnable {
    private NewsfeedContentFragment$AdvertisementListener listener;
    private String url;

    NewsfeedContentFragment$AdvertisementListener$3(NewsfeedContentFragment$AdvertisementListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        String targetUrl = this.url;
        // Own-site links carry the session id
        if (isOwnSiteUrl(this.url)) {
            int hash = this.url.indexOf('#');
            String base = hash >= 0 ? this.url.substring(0, hash) : this.url;
            String fragment = hash >= 0 ? this.url.substring(hash) : "";
            if (base.contains("?")) {
                targetUrl = new StringBuilder(String.valueOf(base)).append("&sid=").append(ServiceProvider.sessionKey).append(fragment).toString();
            } else {
                targetUrl = new StringBuilder(String.valueOf(base)).append("?sid=").append(ServiceProvider.sessionKey).append(fragment).toString();
            }
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl));
        this.listener.fragment.activity.startActivity(intent);
    }

    private static boolean isOwnSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        // Uri.parse finds no host in scheme-less strings such as "m.social.example/x", so such
        // links are opened unchanged, with no sid.
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // Lower-casing with Locale.US keeps the check independent of the device locale, and the
        // leading dot in endsWith means a host such as notsocial.example does not match.
        return host.equals("social.example") || host.endsWith(".social.example");
    }
}
