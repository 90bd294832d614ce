package com.lanmebex.model;

import java.util.Locale;

/**
 * URI schemes of the images and files the app loads (Fresco reads all of them).
 */
public enum Schema {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSET("asset"), RES("res"), UNKNOWN("");

    private final String scheme;
    private final String prefix;

    Schema(String scheme) {
        this.scheme = scheme;
        this.prefix = scheme + "://";
    }

    /**
     * The schema of the URI, UNKNOWN when there is none of these.
     */
    public static Schema ofUri(String uri) {
        if (uri != null) {
            for (Schema schema : values()) {
                if (schema != UNKNOWN && schema.belongsTo(uri)) {
                    return schema;
                }
            }
        }
        return UNKNOWN;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(prefix);
    }

    /** Puts this schema's prefix before the path, e.g. FILE.wrap("/a.jpg") is "file:///a.jpg". */
    public String wrap(String path) {
        return prefix + path;
    }

    /** Takes the prefix off the URI; a URI of another schema comes back as it was. */
    public String crop(String uri) {
        if (uri == null || !belongsTo(uri)) {
            return uri;
        }
        return uri.substring(prefix.length());
    }

    public String getScheme() {
        return scheme;
    }
}
