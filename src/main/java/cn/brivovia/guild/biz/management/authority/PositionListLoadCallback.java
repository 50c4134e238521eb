/*
 * Handles a position-list reply while a wait dialog is up; both outcomes close the dialog first. A
 * non-empty list replaces positionList and refreshes the adapter, and an error message goes to
 * showErrorToast.
 */
package cn.brivovia.guild.biz.management.authority;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

import java.util.ArrayList;

final class PositionListLoadCallback implements BaseNetRequest.ListCallback<PositionInfo> {
    final GuildAuthorityManagementFragment fragment;

    PositionListLoadCallback(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> positionInfos) {
        fragment.dismissWaitDialog();
        // 请求成功之后，将职位列表信息展示给客户端
        if (positionInfos != null && positionInfos.size() > 0) {
            fragment.positionList.clear();
            fragment.positionList.addAll(positionInfos);
            fragment.positionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(long errCode, int transId, String msg) {
        fragment.dismissWaitDialog();
        fragment.showErrorToast(msg);
    }
}
