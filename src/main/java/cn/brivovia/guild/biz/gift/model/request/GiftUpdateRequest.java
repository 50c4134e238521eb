package cn.brivovia.guild.biz.gift.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 60007 (guild.storage.prize.assign): sends the prize's id and the
 * ucids (a JSON array as text) that get it.
 */
public final class GiftUpdateRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"s:prizeId", "s:ucidList"};
    }
}
