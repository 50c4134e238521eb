/*
 * Handles the reply to the user center's profile guide check. If the returned guide info exists
 * and reports an incomplete profile, the page's guide tip is shown with a click listener carrying
 * that info, and an exposure stat is sent; otherwise the tip is hidden.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.ProfileStat;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

class ProfileGuideCheckListener extends IResultListener {

    final UserCenterFragment fragment;

    ProfileGuideCheckListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        UserProfileGuideInfo info = (UserProfileGuideInfo) resultData.getParcelable("resultData");
        if (info != null && !info.isComplete()) {
            fragment.profileGuideTip.setVisibility(View.VISIBLE);
            // Each incomplete reply installs a fresh listener, which replaces the one set on the
            // tip before.
            fragment.profileGuideTip.setOnClickListener(new UserGuideClickListener(this, info));
            // 曝光
            ProfileStat.reportStat("basicinformationshow", 3);
        } else {
            fragment.profileGuideTip.setVisibility(View.GONE);
        }
    }
}
