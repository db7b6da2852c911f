package com.bratenix.transformation;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image URL that carries a token in its query: the cache key leaves the query out, so a new
 * token doesn't load the same image again.
 */
public class GlideUrlToken extends GlideUrl {
    private final String url;

    public GlideUrlToken(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }
}
