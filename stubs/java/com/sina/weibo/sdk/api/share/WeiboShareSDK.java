// Stand-in for the Weibo SDK's factory: the handle it gives hands a post to the Weibo app
// through Android's ACTION_SEND intent.
package com.sina.weibo.sdk.api.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = appKey != null && appKey.length() > 0;
                return registered;
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                if (!registered || request == null || request.multiMessage == null) {
                    return false;
                }
                // No transaction is read and no answer ever comes back through
                // IWeiboHandler.Response, unlike the SDK, which reports each share's result to the
                // app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.sina.weibo");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                if (request.multiMessage.textObject != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
                }
                // A picture attached only through setImageObject is dropped here, since just
                // imagePath reaches the intent; the SDK sends bitmap images as well.
                if (request.multiMessage.imageObject != null && request.multiMessage.imageObject.imagePath != null) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(request.multiMessage.imageObject.imagePath)));
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
