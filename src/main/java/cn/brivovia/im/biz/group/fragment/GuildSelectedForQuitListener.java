/*
 * Loads the group info the quit screen needs once the guild id arrives, by sending a combined
 * request with the current user, group, guild and group type. The response goes to a callback that
 * stores the group info on the fragment. A non-positive id shows the error view instead.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class GuildSelectedForQuitListener implements GuildManager.GuildIdListener {
  final QuitGroupFragment fragment;

  GuildSelectedForQuitListener(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final void onGuildId(long guildId) {
    // Unlike the quit screen's member-list listener, this stores the id before checking it, so a
    // value of 0 or below stays on the fragment.
    fragment.guildId = guildId;
    if (guildId > 0) {
      AccountInitTask.getInstance().getAccount();
      long ucid = AccountUtils.getUcid();
      NetworkDispatcher instance = NetworkDispatcher.getInstance();
      long groupId = fragment.groupId;
      int type = fragment.groupType;
      Request request = new Request(40004);
      request.setRequestPath("/combine");
      request.setMemoryCacheEnabled(false);
      request.setDataCacheEnabled(false);
      request.put("ucid", ucid);
      request.put("groupId", groupId);
      request.put("guildId", guildId);
      request.put("type", type);
      instance.send(request, new QuitGroupRequestCallback(this));
      return;
    }
    fragment.stateView.showErrorView();
    QuitGroupFragment.onLoadFailed(fragment);
  }
}
