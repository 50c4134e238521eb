package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

class ApproveResultListener extends IResultListener {

    /**
     * Read by GiftApproveCallback to send notifications through the controller's environment.
     */
    final GuildApproveController controller;
    final int type;
    final String id;
    final int approveOpinion;
    final int isBlack;
    final IResultListener resultListener;

    ApproveResultListener(GuildApproveController controller, int type, String id, int approveOpinion, int isBlack, IResultListener resultListener) {
        this.controller = controller;
        this.type = type;
        this.id = id;
        this.approveOpinion = approveOpinion;
        this.isBlack = isBlack;
        this.resultListener = resultListener;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getLong returns 0 for a missing key, while -1 is treated as a failed guild
            // lookup and ends with an error toast.
            Long guildId = bundle.getLong("guildId");
            if (-1L == guildId) {
                ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                return;
            }
            // Type 0 is a join approval and type 1 is a gift approval; any other type sends
            // nothing.
            if (type == 0) {
                GuildTodoApi.getInstance().requestJoinGuildApproval(guildId, id, approveOpinion, isBlack, new ApplyGiftApproveCallback(this));
            } else if (type == 1) {
                ApplyGiftListRequester requester = ApplyGiftListRequester.getInstance();
                GiftApproveCallback callback = new GiftApproveCallback(this);
                long guild_id = guildId;
                String ids = id;
                int v = approveOpinion;
                // The guild id is only checked here to be positive. It is not put into the gift
                // request, and neither is isBlack.
                if (guild_id > 0){
                    // 保存返回
                    requester.callback = callback;
                    // Assigning the requester's callback first is what routes this reply to
                    // GiftApproveCallback instead of a list callback.
                    Request request = new Request(50051);
                    request.setRequestPath("/api/guild.todo.applyGiftApproval");
                    request.setMemoryCacheEnabled(false);
                    request.setDataCacheEnabled(false);
                    request.put("todoIds", ids);
                    request.put("type", v);
                    NetworkDispatcher.getInstance().sendRequest(request, requester);
                }

            }
        }
    }
}
