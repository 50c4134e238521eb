/*
 * Comparator that the quit screen uses to sort its member list before display.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

/** Orders group members by ascending member level. */
final class MemberLevelComparator implements Comparator {
  final QuitGroupFragment fragment;

  MemberLevelComparator(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final int compare(Object first, Object second) {
    GroupMemberInfo firstMember = (GroupMemberInfo) first;
    GroupMemberInfo secondMember = (GroupMemberInfo) second;
    // Returns -1, 0 or 1. Levels 3 and 1, for example, give 1, so the level-1 member sorts first.
    if (firstMember.memberLevel < secondMember.memberLevel) {
      return -1;
    }
    return firstMember.memberLevel == secondMember.memberLevel ? 0 : 1;
  }
}
