/*
 * Maps a rank id to a short code string: ids 0, 1 and 3 have codes, while 2 and every other id
 * return null.
 */
package cn.brivovia.star.tribe.model;

public final class StarRankCodes {

    public static String getRankCode(int rankId) {
        String code = null;
        switch (rankId) {
            case 0:
                code = "msr";
                break;
            case 1:
                code = "gz";
                break;
            case 2:
            default:
                break;
            case 3:
                code = "hxgz";
                break;
        }

        return code;
    }
}
