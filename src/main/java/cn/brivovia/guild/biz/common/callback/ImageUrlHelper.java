/*
 * Rewrites image URLs that start with a known source prefix into resize URLs. The source prefix is
 * swapped for a resize prefix, the rest of the URL is kept, and ';' plus a ParamsBuilder string of
 * code,value pairs is appended. Null URLs and URLs not matching at their start come back
 * unchanged. The toX helpers all pass OpCode.OP_3 and a preset ImageSize to resizeWith; resize and
 * resize300 build their own parameters.
 */
package cn.brivovia.guild.biz.common.callback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageUrlHelper {
    private static final byte[] sourcePrefix = {104, 116, 116, 112, 58, 47, 47, 115, 104, 46, 105, 109, 97, 103, 101, 46, 117, 99, 46, 99, 110, 47, 115, 47};
    private static final byte[] resizePrefix = {104, 116, 116, 112, 58, 47, 47, 115, 104, 46, 105, 109, 97, 103, 101, 46, 117, 99, 46, 99, 110, 47, 111, 47, 121, 57, 103, 47, 49, 107, 47, 59, 59, 48, 44};
    /**
     * Source prefix followed by y9g and any run of '/' characters; matchesSourcePrefix accepts it
     * only at the start of a URL.
     */
    private static final String urlPatternSource = "(\\b" + new String(ImageUrlHelper.sourcePrefix) + "y9g/*)";
    private static final Pattern urlPattern = Pattern.compile(urlPatternSource);

    public static String toSmall(String url) {
        return resizeWith(url, ImageParams.OpCode.OP_3, ImageParams.ImageSize.SMALL);
    }

    public static String toMiddle(String url) {
        return resizeWith(url, ImageParams.OpCode.OP_3, ImageParams.ImageSize.MIDDLE);
    }

    public static String toLarge(String url) {
        return resizeWith(url, ImageParams.OpCode.OP_3, ImageParams.ImageSize.LARGE);
    }

    public static String toLarge360(String url) {
        return resizeWith(url, ImageParams.OpCode.OP_3, ImageParams.ImageSize.LARGE360);
    }

    public static String resize(String url, int width, int height) {
        ImageParams.OpCode opCode = ImageParams.OpCode.OP_3;
        if (matchesSourcePrefix(url)) {
            StringBuilder sb = new StringBuilder();
            // The substring drops as many characters as the source prefix has, which works because
            // the match must start at index 0. For width 100 and height 50 the suffix is
            // ';6,C-C,100x50'.
            sb.append(new String(resizePrefix)).append(url.substring(new String(sourcePrefix).length())).append(";").append(ParamsBuilder.newBuilder().add(Integer.valueOf(ImageParams.OpCode.OP_6.code), "C-C," + width + "x" + height).build());
            return sb.toString();
        }
        return url;
    }

    public static String resize300(String url) {
        ImageParams.OpCode opCode = ImageParams.OpCode.OP_3;
        if (matchesSourcePrefix(url)) {
            StringBuilder sb = new StringBuilder();
            // Only one pair is added, so the URL ends in ';3,300'.
            sb.append(new String(resizePrefix)).append(url.substring(new String(sourcePrefix).length())).append(";").append(ParamsBuilder.newBuilder().add(Integer.valueOf(opCode.code), Integer.valueOf(300)).build());
            return sb.toString();
        }
        return url;
    }

    /** Swaps the source prefix for the resize prefix and appends the size parameters; other URLs are returned unchanged. */
    private static String resizeWith(String url, ImageParams.OpCode opCode, ImageParams.ImageSize imageSize) {
        if (matchesSourcePrefix(url)) {
            StringBuilder sb = new StringBuilder();
            // Two pairs are added; for SMALL the suffix is ';3,64;6,C-C,64x64'.
            sb.append(new String(resizePrefix)).append(url.substring(new String(sourcePrefix).length())).append(";").append(ParamsBuilder.newBuilder().add(Integer.valueOf(opCode.code), imageSize.size).add(Integer.valueOf(ImageParams.OpCode.OP_6.code), "C-C," + imageSize.size + "x" + imageSize.size).build());
            return sb.toString();
        }
        return url;
    }

    private static boolean matchesSourcePrefix(String url) {
        if (url != null) {
            Matcher matcher = urlPattern.matcher(url);
            // find() combined with start() == 0 requires the match to begin at the first
            // character; an occurrence later in the URL is ignored.
            if (matcher != null && matcher.find() && matcher.start() == 0) {
                return true;
            }
            return false;
        }
        return false;
    }
}
