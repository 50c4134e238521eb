/*
 * Result callback that hides the user center's profile guide tip, reached through the given click
 * listener, once the returned Bundle holds a true "result"; a null Bundle or a false or missing
 * flag leaves the tip as it is.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;

class GuideResultListener extends IResultListener {

    final UserGuideClickListener listener;

    GuideResultListener(UserGuideClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (resultData != null) {
            if (resultData.getBoolean("result")) {
                // 成功
                listener.guideCallback.fragment.profileGuideTip.setVisibility(View.GONE);
            }
        }
    }
}
