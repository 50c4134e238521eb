package cn.brivovia.gamemanager.video.helper;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.lt.R;

public final class ResolutionNames {

    public static String getResolutionName(String res) {
        // Unknown keys and null map to an empty string, since equals on a literal never throws.
        String ret = "";
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        if ("normal".equals(res)) {
            ret = app.getString(R.string.video_resolution_normal);
        } else if ("high".equals(res)) {
            ret = app.getString(R.string.video_resolution_high);
        } else if ("super".equals(res)) {
            ret = app.getString(R.string.video_resolution_super);
        }
        return ret;
    }

    /**
     * Resolve an appropriate resolution in the supported ones,Returns the first supported resolution
     * if the same can't be found.
     *
     * @param target   The target resolution the app wants.
     * @param supports The supported resolution list for all fragments of videos.
     * @param toName   translate the resolution to it's UI displayed name.
     * @return An appropriate resolution the target wants, or null if there is none.
     */
    public static String resolveResolution(String target, String[] supports, boolean toName) {
        // Null is returned when there are no supports or the target is empty, before any lookup.
        if (supports == null
                || supports.length == 0
                || TextUtils.isEmpty(target)) {
            return null;
        }
        for (String s : supports) {
            if (target.equals(s)) {
                return toName ? getResolutionName(s) : s;
            }
        }
        // Falls back to the first supported entry, e.g. target super with supports {normal, high}
        // gives normal, or its display name when toName.
        return toName ? getResolutionName(supports[0]) : supports[0];
    }
}
