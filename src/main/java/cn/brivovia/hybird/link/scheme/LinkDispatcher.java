/*
 * Classifies a URL by its lower-cased scheme prefix and routes only plain http links to UrlRouter,
 * returning whether the router intercepted the link. An empty URL returns false at once. Extra
 * arguments are read as key/value pairs by LinkRequest, and a "ref" entry, if present, becomes the
 * referer passed to the router.
 */
package cn.brivovia.hybird.link.scheme;

import android.text.TextUtils;

import java.util.Map;

import cn.brivovia.hybird.link.UrlRouter;

public final class LinkDispatcher {
    public static boolean handleLink(String url, String... argTokens) {
        boolean isIntercept = false;
        boolean condition = !TextUtils.isEmpty(url);
        if (condition) {
            // 将URI解析为一个跳转请求
            LinkRequest linkRequest = new LinkRequest(url, argTokens);
            // 解析scheme
            LinkScheme scheme;
            String schemes = linkRequest.url;
            if (!TextUtils.isEmpty(schemes)) {
                if (schemes.toLowerCase().startsWith(LinkScheme.HTTP.prefix)) {
                    scheme = LinkScheme.HTTP;
                } else if (schemes.toLowerCase().startsWith(LinkScheme.HTTPS.prefix)) {
                    scheme = LinkScheme.HTTPS;
                } else if (schemes.toLowerCase().startsWith(LinkScheme.TEL.prefix)) {
                    scheme = LinkScheme.TEL;
                } else if (schemes.toLowerCase().startsWith(LinkScheme.MAIL_TO.prefix)) {
                    scheme = LinkScheme.MAIL_TO;
                } else if (schemes.toLowerCase().startsWith(LinkScheme.COMMAND.prefix)) {
                    scheme = LinkScheme.COMMAND;
                } else {
                    scheme = LinkScheme.EMPTY;
                }
            } else {
                scheme = LinkScheme.EMPTY;
            }

            // url 跳转
            switch (scheme) {
                case HTTP: {
                    Map<String, Object> params = linkRequest.params;
                    // params is null when no argument tokens were given, so the referer stays null
                    // in that case.
                    Object refParam = params != null ? params.get("ref") : null;
                    String referer = refParam != null ? String.valueOf(refParam) : null;
                    isIntercept = UrlRouter.dispatch(linkRequest.url, referer);
                    break;
                }
                default:
                    break;
            }
        }
        return isIntercept;
    }
}
