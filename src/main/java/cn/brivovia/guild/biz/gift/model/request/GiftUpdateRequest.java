package cn.brivovia.guild.biz.gift.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 60007: posts its parameters to the path that the caller sets.
 */
public final class GiftUpdateRequest extends GuildNetOperation {
}
