/*
 * Orders group members with isRelated ones first, then by memberLevel, lowest first.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

final class MemberLevelComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) obj;
        GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) obj2;
        // For example a related member against an unrelated one gives -1; two unrelated members at
        // levels 3 and 1 give 1, so level 1 comes first.
        return (!groupMemberInfo.isRelated || groupMemberInfo2.isRelated) ? (groupMemberInfo.isRelated || !groupMemberInfo2.isRelated) ? groupMemberInfo.memberLevel < groupMemberInfo2.memberLevel ? -1 : groupMemberInfo.memberLevel == groupMemberInfo2.memberLevel ? 0 : 1 : 1 : -1;
    }
}
