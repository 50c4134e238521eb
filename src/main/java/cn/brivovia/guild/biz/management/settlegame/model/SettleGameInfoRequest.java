package cn.brivovia.guild.biz.management.settlegame.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50020: posts its parameters to the path that the caller sets.
 */
public final class SettleGameInfoRequest extends GuildNetOperation {
}
