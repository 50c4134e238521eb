/*
 * Handles the reply of the biggie-application check: it stores the parsed info on the fragment,
 * then shows or hides the apply entry and its divider according to the returned auth status.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class CheckApplyBiggieCallback implements BaseNetRequest.BundleCallback {
    final UserCenterFragment fragment;

    CheckApplyBiggieCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Bundle statResult) {
        this.fragment.biggieInfo = (CheckApplyBiggieInfo) statResult.getParcelable("key_bundle_result");
        // A disabled status hides both views and returns early, so no exposure stat is recorded.
        if (this.fragment.biggieInfo.authStatus == CheckApplyBiggieInfo.APPLY_BIGGIE_DISABLE) {
            this.fragment.findViewById(R.id.ll_apply_auth).setVisibility(View.GONE);
            this.fragment.privilegeDivider.setVisibility(View.GONE);
            return;
        }
        this.fragment.findViewById(R.id.ll_apply_auth).setVisibility(View.VISIBLE);
        this.fragment.privilegeDivider.setVisibility(View.VISIBLE);
        // The stat is logged on every reply that leaves the entry visible.
        StatAggregator.getInstance().addStat("applyvninegameshow", "grzx_all");
    }

    /**
     * Errors leave the entry and divider with whatever visibility they had.
     */
    @Override
    public final void onError(long requestId, int errorCode, String errorDesc) {
    }
}
