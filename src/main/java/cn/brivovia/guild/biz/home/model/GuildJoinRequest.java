package cn.brivovia.guild.biz.home.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 51004: posts its parameters to the path that the caller sets.
 */
public final class GuildJoinRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"i:articleId", "s:title", "s:content", "s:imageUrlList"};
    }
}
