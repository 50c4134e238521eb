package cn.brivovia.guild.biz.management.authority.controllers;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Answers "guild_get_my_privilege": finds the user's guild id, then loads the user's role types
 * ("myRoleTypes") and privileges ("myPrivilege"); "result" tells whether it worked.
 */
@ControllerList(value = {"guild_get_my_privilege"})
public class GuildAuthorityController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle args, IResultListener callback) {
        if ("guild_get_my_privilege".equals(message)) {
            sendMessageForResult("guild_info_get_id", null, new AuthorityGuildIdListener(this, callback));
        }
    }
}
