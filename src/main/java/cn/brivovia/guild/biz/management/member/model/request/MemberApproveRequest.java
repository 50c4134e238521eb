package cn.brivovia.guild.biz.management.member.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50015: posts its parameters to the path that the caller sets.
 */
public final class MemberApproveRequest extends GuildNetOperation {
}
