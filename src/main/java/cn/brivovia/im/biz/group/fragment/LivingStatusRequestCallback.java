/*
 * Shows or hides the live-status indicator on the business card based on a living-status response.
 * Only the first entry of the returned list is used. An empty or missing list leaves the views as
 * they were. Each response that has entries also installs a click listener that opens that entry's
 * live room.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import android.view.View;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.widget.UserLivingStatusInfo;
import cn.brivovia.sns.user.homepage.widget.UserLivingStatusInfoEx;

import jiuyou.lt.R;

final class LivingStatusRequestCallback implements RequestManager.RequestListener {
  final GuildBusinessCardFragment fragment;

  LivingStatusRequestCallback(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    UserLivingStatusInfoEx.UserLivingStatusData userLivingStatusData = ((UserLivingStatusInfoEx) bundle.getParcelable("key_bundle_result")).data;
    // The checks run left to right, so getList() is never called on null data, and get(0) is
    // reached only for a non-empty list.
    if (userLivingStatusData != null && userLivingStatusData.getList() != null && userLivingStatusData.getList().size() > 0) {
      UserLivingStatusInfo userLivingStatusInfo = (UserLivingStatusInfo) userLivingStatusData.getList().get(0);
      // Status 1 shows the spacer and the indicator and records a stat. Any
      // other status hides both.
      if (userLivingStatusInfo.liveStatus == 1) {
        fragment.findViewById(R.id.living_blank_view).setVisibility(View.VISIBLE);
        fragment.liveStatusView.setVisibility(View.VISIBLE);
        fragment.liveStatusView.displayImage(userLivingStatusInfo.liveIcon, R.drawable.ng_ibtn_liveshow);
        StatAggregator.getInstance().addStatWithExtra("show_living", "ghzy_ghmp", String.valueOf(fragment.memberUcid));
      } else {
        fragment.findViewById(R.id.living_blank_view).setVisibility(View.GONE);
        fragment.liveStatusView.setVisibility(View.GONE);
      }
      // The click listener is attached for any status, so even a hidden indicator carries the
      // latest entry.
      fragment.liveStatusView.setOnClickListener(new LiveRoomClickListener(this, userLivingStatusInfo));
    }
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    // On error only the indicator is hidden, and the spacer view keeps its current visibility.
    fragment.liveStatusView.setVisibility(View.GONE);
  }
}
