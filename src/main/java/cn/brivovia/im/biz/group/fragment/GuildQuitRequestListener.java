package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.RequestFactory;

/**
 * Once a positive guild id arrives, requests the guild group's members using the fragment's page
 * size.
 */
final class GuildQuitRequestListener implements GuildManager.GuildIdListener {
  final QuitGroupFragment fragment;

  GuildQuitRequestListener(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final void onGuildIdReceived(long guildId) {
    if (guildId > 0) {
      fragment.guildId = guildId;
      // groupInfo must already be loaded, since its groupId is read here.
      Request request = RequestFactory.createGuildGroupRequest(fragment.guildId, fragment.groupInfo.groupId, 0, fragment.pageSize);
      QuitGroupFragment.sendQuitRequest(fragment, request);
      return;
    }
    // A non-positive id leaves fragment.guildId unchanged and shows the load error.
    fragment.stateView.showLoadError();
    QuitGroupFragment.onLoadFailed(fragment);
  }
}
