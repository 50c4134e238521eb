// Stand-in for the app-link SDK's URI link (no registry serves the SDK).
package com.tmall.applink.param;

import android.net.Uri;

/** A link to an arbitrary URI in the shop app. */
public class TBURIParam {
    public final String uri;

    public TBURIParam(String uri) {
        this.uri = uri;
    }

    public Uri toUri() {
        return Uri.parse(uri);
    }
}
