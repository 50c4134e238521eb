package cn.brivovia.im.biz.group.model;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

/**
 * Order: related members come first; members with the same role then sort by level, high first.
 * Otherwise role 4 comes ahead of any other role above 2, then the lower role number.
 */
final class MemberRoleLevelComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) obj;
        GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) obj2;
        // Same-role pairs with the same isRelated sort by level, high first. For example, levels 5
        // and 3 give 5 first.
        if (groupMemberInfo.roleType == groupMemberInfo2.roleType
                && groupMemberInfo.isRelated == groupMemberInfo2.isRelated) {
            if (groupMemberInfo.memberLevel > groupMemberInfo2.memberLevel) {
                return -1;
            }
            return groupMemberInfo.memberLevel == groupMemberInfo2.memberLevel ? 0 : 1;
        } else if (groupMemberInfo.isRelated && !groupMemberInfo2.isRelated) {
            return -1;
        } else {
            if (!groupMemberInfo.isRelated && groupMemberInfo2.isRelated) {
                return 1;
            }
            // role 4 is ranked ahead of the other roles above 2
            if (groupMemberInfo.roleType > 2 && groupMemberInfo2.roleType == 4) {
                return 1;
            }
            if (groupMemberInfo.roleType == 4 && groupMemberInfo2.roleType > 2) {
                return -1;
            }
            // For example, roles 1 and 3 give 1 first, while roles 3 and 4 give 4 first.
            if (groupMemberInfo.roleType < groupMemberInfo2.roleType) {
                return -1;
            }
            if (groupMemberInfo.roleType > groupMemberInfo2.roleType) {
                return 1;
            }
            if (groupMemberInfo.memberLevel > groupMemberInfo2.memberLevel) {
                return -1;
            }
            return groupMemberInfo.memberLevel == groupMemberInfo2.memberLevel ? 0 : 1;
        }
    }
}
