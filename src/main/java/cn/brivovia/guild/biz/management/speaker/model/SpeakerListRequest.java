package cn.brivovia.guild.biz.management.speaker.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50006: posts its parameters to the path that the caller sets.
 */
public final class SpeakerListRequest extends GuildNetOperation {
}
