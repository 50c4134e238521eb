/*
 * Runs the expel step once the user confirms. It shows a wait dialog, sends a delete-members
 * request for this one user in the fragment's guild, and logs a stat with the guild id. The
 * request callback later closes the wait dialog.
 */
package cn.brivovia.im.biz.group.fragment;

import java.util.ArrayList;

import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class ExpelMemberConfirmListener implements MessageBoxDialog.ConfirmListener {
  final GuildBusinessCardFragment fragment;
  final long userId;

  ExpelMemberConfirmListener(GuildBusinessCardFragment fragment, long userId) {
    this.fragment = fragment;
    this.userId = userId;
  }

  @Override
  public final void onConfirm(boolean checked) {
    fragment.showWaitDialog(R.string.please_wait, true);
    ArrayList userIds = new ArrayList(1);
    userIds.add(Long.valueOf(userId));
    // The dialog's checkbox state is passed straight into the request as its third argument.
    NetworkDispatcher.getInstance().send(RequestFactory.createDeleteMembersRequest(fragment.guildId, userIds, checked), new ExpelMemberRequestCallback(this));
    StatAggregator.getInstance().addStatWithExtra("btn_conexpelguildmber", "ghmp_td", String.valueOf(fragment.guildId));
  }

  @Override
  public final void onCancel(boolean checked) {
  }
}
