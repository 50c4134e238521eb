/*
 * Opens the live room behind a tapped living label by sending live_msg_monkey_open_room through
 * the framework navigator. The room id is taken from the roomId query parameter of the info's
 * liveUrl. The bundle also carries the full url and stat fields naming the page and the viewed
 * user's ucid.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.UserLivingStatusInfo;

final class LivingStatusClickListener implements View.OnClickListener {
    final OtherHomePageLivingStatusCallback callback;
    final UserLivingStatusInfo info;

    LivingStatusClickListener(OtherHomePageLivingStatusCallback paramOtherHomePageLivingStatusCallback, UserLivingStatusInfo paramUserLivingStatusInfo) {
        this.callback = paramOtherHomePageLivingStatusCallback;
        this.info = paramUserLivingStatusInfo;
    }

    @Override
    public final void onClick(View paramView) {
        String roomId = ToastUtil.getParam(AppUtils.parseQueryParams(this.info.liveUrl, true), "roomId");
        Bundle localBundle = new Bundle();
        localBundle.putString("roomId", roomId);
        localBundle.putString("url", this.info.liveUrl);
        localBundle.putString("param_stat_action", "pg_live");
        localBundle.putString("param_stat_a1", "ghzy_grzy");
        // The viewed user's ucid is stored as a decimal string, so 1024 becomes "1024".
        localBundle.putString("param_stat_a2", String.valueOf(this.callback.fragment.otherUcid));
        Framework.getInstance().getNavigator().sendMessage("live_msg_monkey_open_room", localBundle);
    }
}
