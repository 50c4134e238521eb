/*
 * One URL match: the route type, valid only from 1 to 14, plus capture group one.
 */
package cn.brivovia.hybird.link;

/**
 * URL Pattern匹配结果
 */
public final class MatchResult {
    public int type = 0;
    public String param = null;

    public static boolean isValid(MatchResult result) {
        return result != null && result.type > 0 && result.type <= 14;
    }
}
