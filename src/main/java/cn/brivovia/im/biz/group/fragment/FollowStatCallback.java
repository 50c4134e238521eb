/*
 * Receives the followed flag and stat code on each follow-button click.
 */
package cn.brivovia.im.biz.group.fragment;

public interface FollowStatCallback {
    void onStatSelected(String attentionStat, String sourceStat);
}
