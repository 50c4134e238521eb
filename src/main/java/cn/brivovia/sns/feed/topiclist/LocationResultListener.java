package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

/**
 * The location asked for on a pull: it is stored and the list reloads with it. forced tells a
 * forced pull (which already reloaded with the cached location) from a normal one.
 */
final class LocationResultListener extends IResultListener {
    final FeedListSubFragment fragment;
    final boolean forced;

    LocationResultListener(FeedListSubFragment fragment, boolean forced) {
        this.fragment = fragment;
        this.forced = forced;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle == null || !fragment.isAdded()) {
            return;
        }
        bundle.setClassLoader(NGLocationInfo.class.getClassLoader());
        fragment.handleLocation((NGLocationInfo) bundle.getParcelable("location_info"), bundle.getInt("location_state_code", 0));
        fragment.reloadWithLocation(fragment.latitude, fragment.longitude);
    }
}
