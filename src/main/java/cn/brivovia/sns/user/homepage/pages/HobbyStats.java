package cn.brivovia.sns.user.homepage.pages;

/**
 * Stat page names of the hobby tags on the home pages.
 */
final class HobbyStats {

    private HobbyStats() {
    }

    /** The page prefix followed by the hobby category type, e.g. "wdzy_wdxq-" and 3 give "wdzy_wdxq-3". */
    static String appendRegionSuffix(String prefix, int type) {
        return prefix + type;
    }
}
