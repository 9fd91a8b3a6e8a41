package com.meltavex.concept.android.img.recycling;

import java.util.Locale;

/**
 * Where an image URI points: the web, a file, a content provider, an asset or a drawable
 * resource. wrap adds the scheme's prefix, unwrap removes it.
 */
public enum RecyclingUtils$Scheme {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

    private final String scheme;
    private final String uriPrefix;

    RecyclingUtils$Scheme(String scheme) {
        this.scheme = scheme;
        this.uriPrefix = scheme + "://";
    }

    /**
     * The scheme of the URI, UNKNOWN when none matches (or the URI is null).
     */
    public static RecyclingUtils$Scheme fromUrl(String uri) {
        if (uri != null) {
            for (RecyclingUtils$Scheme s : values()) {
                if (s != UNKNOWN && s.belongsTo(uri)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
    }

    /**
     * "path" → "scheme://path".
     */
    public String wrap(String path) {
        return uriPrefix + path;
    }

    /**
     * "scheme://path" → "path"; a URI of another scheme is returned unchanged.
     */
    public String unwrap(String uri) {
        if (uri == null || !belongsTo(uri)) {
            return uri;
        }
        return uri.substring(uriPrefix.length());
    }
}
