/*
 * Rewrites image URLs on recognized hosts into an "/o/" form that carries quality, format and
 * extra segments, and returns any other URL unchanged. The constructor strips the query and
 * fragment and splits host, type and bucket out of the first three path parts; appendSize and
 * appendProgressive then add segments to suffixBuilder, and build assembles the result from the
 * parsed parts and that suffix. URLs already in the rewritten form keep host null, so build
 * returns them as they are. resizeUrl wraps this sequence with default sizes and a fixed fallback
 * address.
 */
package cn.brivovia.library.imageloader;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将支持的图片地址改写为带格式、质量、尺寸等参数的地址
 */
public final class ImageUrlBuilder {
    private static final String[] knownHosts = new String[]{
            "image.vendor.example",
            "img.video-one.example",
            "img.video-two.example",
            "img.film-one.example",
            "img.video-three.example",
            "files.music.example",
            "in.los.img.browser.example",
            "img.browser.example",
            "img.news.example",
    };
    // 提取 host、type、bucket
    private static final Pattern urlPattern = Pattern.compile("http://([^/]*)/([^/]*)/([^/]*)/*");
    // 已改写的 /o/ 地址，提取 ";0," 之后的路径
    private static final Pattern ossPattern = Pattern.compile("http://[^/]*/o/[^/]*/[^/]*/.*;0,([^;]*);.*");
    private static final Pattern ossMultiPattern = Pattern.compile("http://[^/]*/o/[^/]*/[^/]*/.*;0,[^;]*;0,[^;]*;.*");

    String host = null;
    String baseUrl = null;
    String originalUrl = null;
    String type = null;
    String bucket = null;

    StringBuilder suffixBuilder = new StringBuilder();

    /**
     * minSize and maxSize bound the quality percentage accepted by build, not image dimensions.
     */
    private final int maxSize = 100;
    private final int minSize = 10;

    public ImageUrlBuilder(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.originalUrl = url;
            int indexOf = url.indexOf('?');
            if (indexOf > 0) {
                url = url.substring(0, indexOf);
            }
            indexOf = url.indexOf('#');
            this.baseUrl = indexOf > 0 ? url.substring(0, indexOf) : url;

            if (ossPattern.matcher(baseUrl).find() || ossMultiPattern.matcher(baseUrl).find()) {
                return;
            }
            Matcher matcher = urlPattern.matcher(baseUrl);
            // For that URL the groups give host "img.news.example", type "s" and bucket "abc";
            // with fewer than two path parts nothing matches, all three stay null and build
            // returns originalUrl.
            if (matcher.find()) {
                this.host = matcher.group(1);
                this.type = matcher.group(2);
                this.bucket = matcher.group(3);
            }
        }
    }

    /**
     * Drops the appended segments so the same parsed URL can be built again with a different
     * suffix.
     */
    public ImageUrlBuilder reset() {
        suffixBuilder = new StringBuilder();
        return this;
    }

    public ImageUrlBuilder appendSize(String size) {
        suffixBuilder.append(";3,").append(size);
        return this;
    }

    public ImageUrlBuilder appendProgressive() {
        suffixBuilder.append(";12");
        return this;
    }

    private String getPathPart() {
        try {
            if (!TextUtils.isEmpty(type)) {
                // Everything after the first "/s/" becomes the path, "abc/x.jpg" in the example.
                if (type.equals("s")) {
                    return baseUrl.substring(baseUrl.indexOf("/s/") + 3);
                } else if (type.equals("o")) {
                    Matcher m = ossPattern.matcher(baseUrl);
                    if (m.find()) {
                        return m.group(1);
                    }
                } else if (type.length() == 1) return null;
            }
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        // Types longer than one character, an empty type or a thrown exception fall through to the
        // host-based lookup.
        return getLegacyPath();
    }

    private String getLegacyPath() {
        try {
            if (!TextUtils.isEmpty(host)) {
                if (host.equals("image.game.vendor.example")) {
                    this.bucket = "9game";
                    // Each branch also overwrites bucket, which build reads only after getPathPart
                    // returns.
                    return this.bucket + "/g" + baseUrl.substring(baseUrl.indexOf(host) + host.length());
                } else if (host.equals("dl.bbs.forum.example")) {
                    this.bucket = "y9d";
                    // For this host the 12 characters that follow it are dropped before the rest
                    // is appended.
                    return this.bucket + "/g" + baseUrl.substring(baseUrl.indexOf(host) + host.length() + 12);
                } else if (host.equals("static.mall.example")) {
                    this.bucket = "gcmall";
                    return this.bucket + "/g" + baseUrl.substring(baseUrl.indexOf(host) + host.length());
                }
            }
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        return null;
    }

    public String build(String ext, String quality) {
        try {
            if (!TextUtils.isEmpty(quality)) {
                int quality_ = Integer.parseInt(quality);
                // Quality outside 10..100 is cleared rather than clamped, png, bmp and gif always
                // get an empty quality, and a non-numeric value throws and is cleared as well.
                if (quality_ < minSize || quality_ > maxSize) {
                    quality = "";
                }
            }
            if (ext.equalsIgnoreCase("png")
                    || ext.equalsIgnoreCase("bmp")
                    || ext.equalsIgnoreCase("gif")) {
                quality = "";
            }
        } catch (Exception e) {
            quality = "";
            StatLogger.logError(e);
        }

        boolean isoss = false;
        if (!TextUtils.isEmpty(this.host)) {
            // Recognized hosts are the three legacy hosts, any subdomain of image.vendor.example
            // and the exact names in knownHosts.
            isoss = !TextUtils.isEmpty(this.host) && (this.host.equals("image.game.vendor.example")
                    || this.host.equals("dl.bbs.forum.example")
                    || this.host.equals("static.mall.example")
                    || this.host.endsWith(".image.vendor.example"));
            if (!isoss) {
                for (int i = 0; i < knownHosts.length; i++) {
                    if (this.host.equals(knownHosts[i])) {
                        isoss = true;
                        break;
                    }
                }
            }
        }
        if (!isoss) return this.originalUrl;

        // Must run before the return string is built, since it may set bucket.
        String path = getPathPart();
        if (path == null) return this.originalUrl;

        return "http://" + this.host + "/o/" + this.bucket + "/1k/;," + quality + "," + ext + ";0," + path + suffixBuilder.toString();
    }


    public static String resizeUrl(String textUrl, String width, String height) {
        if (TextUtils.isEmpty(width)) width = "680";
        if (TextUtils.isEmpty(height)) height = "680";
        // A URL that already contains the quoted ";16:200,150," marker after its first character
        // is returned untouched.
        if (textUrl.indexOf("\";16:200,150,\"") > 0) {
            return textUrl;
        }
        ImageUrlBuilder builder = new ImageUrlBuilder(textUrl).reset().appendSize(width + "x" + height);
        // This segment has no append method, so it is written to suffixBuilder directly.
        builder.suffixBuilder.append(";").append("\"16, 200, 150, 1\"");
        String outUrl = builder.build("JPEG", "100");
        // build returns the input itself when it cannot rewrite it, so equality means the fixed
        // template is needed; width and height then fill its size segment.
        if (outUrl.equals(textUrl)) {
            // 原地址无法改写时，按固定格式拼出缩放地址
            outUrl = String.format("http://sh.image.vendor.example/o/y9g/1k/;,60,JPEG;%s;3,%sx%s;16,200,150,1",
                    "103," + ToastUtil.encode(textUrl), width, height);
        }
        return outUrl;
    }
}
