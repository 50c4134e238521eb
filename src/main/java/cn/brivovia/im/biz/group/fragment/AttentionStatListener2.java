/*
 * Forwards each onStatSelected call to StatAggregator, passing the two received strings as extras,
 * in the same order, after two fixed keys.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class AttentionStatListener2 implements FollowStatCallback {
    final BaseGroupMemberInfoFragment owner;

    AttentionStatListener2(BaseGroupMemberInfoFragment baseGroupMemberInfoFragment) { this.owner = baseGroupMemberInfoFragment; }

    @Override
    public final void onStatSelected(String str, String str2) {
        StatAggregator.getInstance().addStatWithExtras("btn_attention", "im_ptqmp", str, str2);
    }
}
