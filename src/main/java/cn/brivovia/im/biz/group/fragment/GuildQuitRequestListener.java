/*
 * Starts the quit screen's member-list load once the guild id is known.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class GuildQuitRequestListener implements GuildManager.GuildIdListener {
  final QuitGroupFragment fragment;

  GuildQuitRequestListener(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final void onGuildId(long guildId) {
    // Only a positive id is stored and used. An id of 0 or below shows the error view and runs the
    // load-failure path instead.
    if (guildId > 0) {
      fragment.guildId = guildId;
      Request request = QuitGroupFragment.createGuildGroupRequest(fragment.guildId, fragment.groupInfo.groupId, 0, fragment.pageSize);
      QuitGroupFragment.sendQuitRequest(fragment, request);
      return;
    }
    fragment.stateView.showErrorView();
    QuitGroupFragment.onLoadFailed(fragment);
  }
}
