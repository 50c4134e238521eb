/*
 * Orders group members by guildMemberLevel, lowest first; for example levels 2 and 5 give -1, so 2
 * sorts ahead, and equal levels give 0.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

final class GuildLevelComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) obj;
        GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) obj2;
        return groupMemberInfo.guildMemberLevel < groupMemberInfo2.guildMemberLevel ? -1 : groupMemberInfo.guildMemberLevel == groupMemberInfo2.guildMemberLevel ? 0 : 1;
    }
}
