/*
 * Refreshes the management fragment's position list in the background, with no loading view or
 * dialog. A non-empty reply replaces positionList and redraws the adapter. An empty reply or an
 * error leaves the screen unchanged.
 */
package cn.brivovia.guild.biz.management.authority;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

import java.util.ArrayList;

final class PositionListSilentCallback implements BaseNetRequest.ListCallback<PositionInfo> {
    final GuildAuthorityManagementFragment fragment;

    PositionListSilentCallback(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> positionInfos) {
        // 请求成功之后，将职位列表信息展示给客户端
        if (positionInfos != null && positionInfos.size() > 0) {
            fragment.positionList.clear();
            fragment.positionList.addAll(positionInfos);
            fragment.positionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(long errCode, int transId, String msg) {
        // No OP
    }
}
