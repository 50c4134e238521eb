package cn.brivovia.guild.biz.management.member.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50010: posts its parameters to the path that the caller sets.
 */
public final class MemberListRequest extends GuildNetOperation {
}
