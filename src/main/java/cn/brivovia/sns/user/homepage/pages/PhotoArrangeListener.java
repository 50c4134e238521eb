/*
 * When rearranging photos in the edit fragment ends, logs the action, sorts the fragment's photos,
 * and submits them if they changed.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.widget.DoneCallback;

final class PhotoArrangeListener implements DoneCallback {
    final UserInfoEditFragment fragment;

    PhotoArrangeListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDone() {
        StatAggregator.getInstance().addStatWithExtras("btn_photoarrange", "bjzl_xxz", "", "");
        UserInfoEditFragment.sortPhotos(this.fragment);
        // The change check runs after sortPhotos, so it sees the new order.
        if (this.fragment.isPhotoChanged()) {
            UserInfoEditFragment.submitPhotos(this.fragment);
        }
    }
}
