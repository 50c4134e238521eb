/*
 * Handles a position-list reply for GuildAuthorityManagementFragment while its state view is
 * loading. Either outcome switches the state view to content. A non-empty list replaces
 * positionList, refreshes positionAdapter and then calls onPositionsLoaded.
 */
package cn.brivovia.guild.biz.management.authority;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

import java.util.ArrayList;

final class PositionListCallback implements BaseNetRequest.ListCallback<PositionInfo> {
    final GuildAuthorityManagementFragment fragment;

    PositionListCallback(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> positionInfos) {
        fragment.stateView.showContent();

        // 请求成功之后，将职位列表信息展示给客户端
        if (positionInfos != null && positionInfos.size() > 0) {
            fragment.positionList.clear();
            fragment.positionList.addAll(positionInfos);
            fragment.positionAdapter.notifyDataSetChanged();
            fragment.onPositionsLoaded();
        }
    }

    @Override
    public final void onError(long errCode, int transId, String msg) {
        // An error only reveals the current content and shows no message.
        fragment.stateView.showContent();
    }
}
