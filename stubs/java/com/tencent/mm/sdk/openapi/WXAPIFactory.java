// Stand-in for the WeChat open SDK's factory: the handle it gives hands shares to the WeChat app
// through Android's ACTION_SEND intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored in this stub, whereas the SDK uses it to check the signature of
     * the installed WeChat app.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredId;

            @Override
            public boolean registerApp(String id) {
                this.registeredId = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (registeredId == null || req == null || req.message == null) {
                    return false;
                }
                // scene, transaction and thumbData are ignored, so a timeline share opens the same
                // system share as a chat share, unlike the SDK, which routes by scene.
                WXMediaMessage msg = req.message;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.tencent.mm");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (msg.mediaObject instanceof WXImageObject) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(((WXImageObject) msg.mediaObject).imagePath)));
                } else {
                    String url = msg.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) msg.mediaObject).webpageUrl : "";
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, msg.title);
                    intent.putExtra(Intent.EXTRA_TEXT, (msg.description != null ? msg.description + " " : "") + url);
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
