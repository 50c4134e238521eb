/*
 * Stores a star user's ucid and name in a bundle and sets that bundle as the wrapper's arguments.
 */
package cn.brivovia.star.tribe.model;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public final class StarArgumentsHelper {

    public static void setStarUserArguments(Bundle bundle, BaseFragmentWrapper wrapper, long ucid, String userName) {
        // A null bundle is replaced by a new one; a passed bundle is changed in place, keeping its
        // other keys and overwriting these two.
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putLong("ucid", ucid);
        bundle.putString("bundle_star_user_name", userName);

        wrapper.setBundleArguments(bundle);
    }
}
