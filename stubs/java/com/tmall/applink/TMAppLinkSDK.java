// Stand-in for the app-link SDK (no registry serves the SDK). Links open through an
// ACTION_VIEW intent that an installed app may answer.
package com.tmall.applink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tmall.applink.exception.TBAppLinkException;
import com.tmall.applink.param.TBDetailParam;
import com.tmall.applink.param.TBURIParam;

/** Opens links into the shop app. */
public class TMAppLinkSDK {
    private static final TMAppLinkSDK instance = new TMAppLinkSDK();
    private TMAppLinkParam param;

    public static TMAppLinkSDK getInstance() {
        return instance;
    }

    public void init(TMAppLinkParam param) {
        this.param = param;
    }

    public boolean jumpDetail(Context context, TBDetailParam detail) throws TBAppLinkException {
        return open(context, detail.toUri());
    }

    public boolean jumpTBURI(Context context, TBURIParam uri) throws TBAppLinkException {
        return open(context, uri.toUri());
    }

    private boolean open(Context context, Uri uri) throws TBAppLinkException {
        if (param == null) {
            throw new TBAppLinkException("not initialized");
        }
        Uri withKey = uri.buildUpon().appendQueryParameter("appkey", param.appKey)
                .appendQueryParameter("channel", param.channel).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, withKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            throw new TBAppLinkException("no app answers " + uri);
        }
    }
}
