/*
 * Once the guild id arrives, stores it on the business-card fragment and sends a combined request
 * for the shown member in that group. The fragment itself is the response listener.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class GuildSelectedRequestListener implements GuildManager.GuildIdListener {
  final GuildBusinessCardFragment fragment;

  GuildSelectedRequestListener(GuildBusinessCardFragment fragment) {
      this.fragment = fragment;
  }

  @Override
  public final void onGuildId(long guildId) {
      fragment.guildId = guildId;
      NetworkDispatcher instance = NetworkDispatcher.getInstance();
      long memberUcid = fragment.memberUcid;
      long groupId = fragment.groupId;
      Request request = new Request(50057);
      request.setRequestPath("/combine");
      request.setMemoryCacheEnabled(false);
      request.setDataCacheEnabled(false);
      // Unlike the quit-screen load, there is no check for a positive id, and the type is always
      // 3.
      request.put("guildId", guildId);
      request.put("ucid", memberUcid);
      request.put("type", 3);
      request.put("groupId", groupId);
      instance.send(request, fragment);
  }
}
