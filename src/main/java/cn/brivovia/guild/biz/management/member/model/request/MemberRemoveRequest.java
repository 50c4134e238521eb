package cn.brivovia.guild.biz.management.member.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50012: posts its parameters to the path that the caller sets.
 */
public final class MemberRemoveRequest extends GuildNetOperation {
}
