/*
 * Records an attention-button stat each time the follow callback reports a selection, passing its
 * two extras through unchanged.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class AttentionStatListener implements FollowStatCallback {
  final GuildBusinessCardFragment fragment;

  AttentionStatListener(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onStatSelected(String firstExtra, String secondExtra) {
    StatAggregator.getInstance().addStatWithExtras("btn_attention", "gh_ghmp", firstExtra, secondExtra);
  }
}
