package cn.brivovia.guild.biz.management.todo.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50067: posts its parameters to the path that the caller sets.
 */
public final class TodoDetailRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:ucid"};
    }
}
