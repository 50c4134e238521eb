/*
 * Orders group members by roleType and then by guildMemberLevel, highest level first within a
 * role. Between different roles, role 4 sorts ahead of any other role above 2; otherwise the lower
 * role number comes first.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

final class GuildRoleLevelComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) obj;
        GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) obj2;
        boolean sameRole = groupMemberInfo.roleType == groupMemberInfo2.roleType;
        // role 4 is ranked ahead of the other roles above 2
        if (!sameRole && groupMemberInfo.roleType > 2 && groupMemberInfo2.roleType == 4) {
            return 1;
        }
        if (!sameRole && groupMemberInfo.roleType == 4 && groupMemberInfo2.roleType > 2) {
            return -1;
        }
        // Different roles: the lower roleType comes first, for example 1 before 3.
        if (groupMemberInfo.roleType < groupMemberInfo2.roleType) {
            return -1;
        }
        // Same role: the higher guildMemberLevel comes first, and equal levels give 0.
        if (groupMemberInfo.roleType <= groupMemberInfo2.roleType) {
            if (groupMemberInfo.guildMemberLevel > groupMemberInfo2.guildMemberLevel) {
                return -1;
            }
            if (groupMemberInfo.guildMemberLevel == groupMemberInfo2.guildMemberLevel) {
                return 0;
            }
        }
        // Reached when the first role is higher or, within one role, its level is lower.
        return 1;
    }
}
