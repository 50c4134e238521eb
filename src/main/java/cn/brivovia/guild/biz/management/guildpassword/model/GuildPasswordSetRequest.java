package cn.brivovia.guild.biz.management.guildpassword.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50039: sends the guild id and the manager password to the path
 * that the caller sets (guild.password.verify), or the old and the new password
 * (guild.password.update); a value the request does not hold is left out.
 */
public final class GuildPasswordSetRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "s:password", "s:oldPassword", "s:newPassword"};
    }
}
