package cn.brivovia.guild.biz.home.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 51003: posts its parameters to the path that the caller sets.
 */
public final class GuildSearchRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"i:moduleId", "s:title", "s:content", "s:imageUrlList"};
    }
}
