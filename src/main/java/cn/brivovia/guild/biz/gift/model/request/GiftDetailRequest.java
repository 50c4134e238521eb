package cn.brivovia.guild.biz.gift.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 60003 (guild.storage.gift.assignGift): sends the gift's sceneId
 * and the ucids (a JSON array as text) that get it.
 */
public final class GiftDetailRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"s:sceneId", "s:ucidList"};
    }
}
