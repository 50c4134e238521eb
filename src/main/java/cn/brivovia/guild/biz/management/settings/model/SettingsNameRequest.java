package cn.brivovia.guild.biz.management.settings.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50037: applies for a new name of a guild (guildId, name and the
 * manager password).
 */
public final class SettingsNameRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "s:name", "s:password"};
    }
}
