/*
 * Opens the member's live room when the live-status indicator is tapped, passing the room id, the
 * full live URL and stat fields to the navigator.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.UserLivingStatusInfo;

final class LiveRoomClickListener implements View.OnClickListener {
  final LivingStatusRequestCallback callback;
  final UserLivingStatusInfo liveInfo;

  LiveRoomClickListener(LivingStatusRequestCallback livingStatusRequestCallback, UserLivingStatusInfo userLivingStatusInfo) {
    callback = livingStatusRequestCallback;
    liveInfo = userLivingStatusInfo;
  }

  @Override
  public final void onClick(View view) {
    // The room id comes from the roomId query parameter of the live URL, so the URL must carry
    // that parameter for the room to be named.
    String paramValue = ToastUtil.getParamValue(AppUtils.parseQueryParams(liveInfo.liveUrl, true), "roomId");
    Bundle bundle = new Bundle();
    bundle.putString("roomId", paramValue);
    bundle.putString("url", liveInfo.liveUrl);
    bundle.putString("param_stat_action", "pg_live");
    bundle.putString("param_stat_a1", "ghzy_ghmp");
      // The shown member's ucid goes into the second stat field.
      bundle.putString("param_stat_a2", String.valueOf(callback.fragment.memberUcid));
    Framework.getInstance().getNavigator().sendMessage("live_msg_monkey_open_room", bundle);
  }
}
