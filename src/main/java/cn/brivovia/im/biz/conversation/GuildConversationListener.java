/*
 * Waits for a guild id and acts only when it matches the one given at construction. It then finds
 * the conversation flagged 16 in the manager's raw list and fetches that group's info, which
 * GroupInfoLoadCallback writes into the conversation. The search runs under the manager's lock, so
 * it does not overlap the manager's refresh and purge passes.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.model.ChatGroupModel;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class GuildConversationListener implements GuildManager.GuildIdListener {

    final ConversationManager manager;
    final long guildId;

    public GuildConversationListener(ConversationManager manager, long guildId) {
        this.manager = manager;
        this.guildId = guildId;
    }

    @Override
    public final void onGuildId(long guildId) {
        // Ids for other guilds are ignored.
        if (this.guildId == guildId) {
            ConversationManager manager = this.manager;
            synchronized (manager.lock) {
                // The guild conversation carries flag 16
                ConversationInfo guild = null;
                if (manager.conversations != null && manager.conversations.size() > 0) {
                    for (ConversationInfo conversationInfo : manager.conversations) {
                        if (conversationInfo.hasFlag(16)) {
                            guild = conversationInfo;
                            // Only the first conversation with flag 16 is used.
                            break;
                        }
                    }
                }

                // Nothing is fetched when the list is unset, empty or has no flagged entry.
                if (guild != null) {
                    ChatGroupModel.getInstance().fetchGroup(guild.getTargetId(), true, new GroupInfoLoadCallback(manager, guild));
                }
            }
        }
    }
}
