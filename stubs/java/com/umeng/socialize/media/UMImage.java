// Stand-in for the Umeng share SDK, which no package registry serves: an image to share, by url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;
    private UMImage mThumb;

    /** url may be null. */
    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
