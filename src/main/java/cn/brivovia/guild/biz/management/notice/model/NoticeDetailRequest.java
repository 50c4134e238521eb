package cn.brivovia.guild.biz.management.notice.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50008: posts its parameters to the path that the caller sets.
 */
public final class NoticeDetailRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId"};
    }
}
