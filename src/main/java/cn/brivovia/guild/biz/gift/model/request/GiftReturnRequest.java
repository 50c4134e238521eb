package cn.brivovia.guild.biz.gift.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 60006: posts its parameters to the path that the caller sets.
 */
public final class GiftReturnRequest extends GuildNetOperation {
}
