package cn.brivovia.guild.biz.management.settings.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50033: posts its parameters to the path that the caller sets.
 */
public final class SettingsUpdateRequest extends GuildNetOperation {
}
