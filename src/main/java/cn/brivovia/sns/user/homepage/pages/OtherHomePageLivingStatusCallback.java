/*
 * Shows or hides the living label on the other user's home page according to that user's live
 * status, and a request error hides the label. On success, the first entry of the returned list
 * decides. A liveStatus of 1 shows the label with the entry's liveIcon and logs a show_living
 * stat, and any other status hides it. In both cases the label gets a click listener bound to that
 * entry.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.widget.UserLivingStatusInfo;
import cn.brivovia.sns.user.homepage.widget.UserLivingStatusInfoEx;

import jiuyou.lt.R;

final class OtherHomePageLivingStatusCallback implements RequestManager.RequestListener {
    final OtherHomePageFragment fragment;

    OtherHomePageLivingStatusCallback(OtherHomePageFragment paramOtherHomePageFragment) {
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
        this.fragment.livingLabelView.setVisibility(View.GONE);
    }

    @Override
    public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
        UserLivingStatusInfoEx.UserLivingStatusData localUserLivingStatusData = ((UserLivingStatusInfoEx) paramBundle.getParcelable("key_bundle_result")).data;
        // A null data object, a null list or an empty list leaves the label as it was, with no
        // change to its visibility and no new listener.
        if ((localUserLivingStatusData != null) && (localUserLivingStatusData.getList() != null) && (localUserLivingStatusData.getList().size() > 0)) {
            // Only the first entry is read, and any further entries are ignored.
            UserLivingStatusInfo localUserLivingStatusInfo = (UserLivingStatusInfo) localUserLivingStatusData.getList().get(0);
            if (localUserLivingStatusInfo.liveStatus == 1) {
                this.fragment.livingLabelView.setVisibility(View.VISIBLE);
                this.fragment.livingLabelView.displayImage(localUserLivingStatusInfo.liveIcon, R.drawable.ng_ibtn_liveshow);
                StatAggregator.getInstance().addStatWithExtra("show_living", "ghzy_grzy", String.valueOf(this.fragment.otherUcid));
            } else {
                this.fragment.livingLabelView.setVisibility(View.GONE);
            }
            this.fragment.livingLabelView.setOnClickListener(new LivingStatusClickListener(this, localUserLivingStatusInfo));
        }
    }
}
