/*
 * Turns a pick in the ban-duration list into a ban request for the card's member. The chosen row
 * sets both the duration in seconds and a localized label. The label goes to the result callback,
 * and the request carries the group, member and guild ids read from the fragment.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jiuyou.lt.R;

final class BanTimespanClickListener implements AdapterView.OnItemClickListener {
  final GuildBusinessCardFragment fragment;
  final Dialog dialog;

  BanTimespanClickListener(GuildBusinessCardFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String timespanText;
    int seconds;
    // The dialog closes before the request is built, whichever row was picked.
    dialog.dismiss();
    // Options: 5 minutes, 30 minutes, 3 hours
    switch (position) {
      case 0:
        seconds = 300;
        timespanText = fragment.getString(R.string.group_ban_member_timespan_miniute, new Object[]{5});
        break;
      case 1:
        seconds = 1800;
        timespanText = fragment.getString(R.string.group_ban_member_timespan_miniute, new Object[]{30});
        break;
      case 2:
        seconds = 10800;
        timespanText = fragment.getString(R.string.group_ban_member_timespan_hour, new Object[]{3});
        break;
      // Any row past the third sends a duration of 0 with an empty label, and the request still
      // goes out.
      default:
        seconds = 0;
        timespanText = "";
        break;
    }
    Bundle bundle = new Bundle();
    bundle.putString("generic_url", "/api/guild.group.member.setGaged");
    bundle.putLong("group_id", fragment.groupId);
    bundle.putLong("ucid", fragment.memberUcid);
    bundle.putLong("guildId", fragment.guildId);
    bundle.putBoolean("show_toast_success", false);
    // Row 1, for example, gives 1800 seconds, which is 30 × 60 and matches the 30-minute label.
    bundle.putLong("timeInSeconds", (long) seconds);
    fragment.sendMessageForResult("im_group_guild_ban_group_member", bundle, new BanMemberResultCallback(this, timespanText));
  }
}
