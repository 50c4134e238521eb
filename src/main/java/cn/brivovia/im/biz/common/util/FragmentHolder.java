/*
 * Bundles a fragment with its application context and a uri that starts null for callers to set.
 * The fragment must be attached when this is built, since its activity supplies the context.
 */
package cn.brivovia.im.biz.common.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class FragmentHolder {
    public Fragment fragment;
    public Context context;
    public Uri uri;

    public FragmentHolder(Fragment fragment) {
        context = fragment.getActivity().getApplicationContext();
        this.fragment = fragment;
    }
}
