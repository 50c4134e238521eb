// Stand-in for the app-link SDK's item-detail link (no registry serves the SDK).
package com.tmall.applink.param;

import android.net.Uri;

/** A link to one item's detail page in the shop app. */
public class TBDetailParam {
    public final String itemId;

    public TBDetailParam(String itemId) {
        this.itemId = itemId;
    }

    public Uri toUri() {
        return Uri.parse("applink://detail").buildUpon().appendQueryParameter("id", itemId).build();
    }
}
