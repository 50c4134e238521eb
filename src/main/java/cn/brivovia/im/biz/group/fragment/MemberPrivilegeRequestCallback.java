/*
 * Stores the privilege response for the business card: both members' group info, both sets of role
 * types, and my privilege. It then decides whether the tool bar's more button is visible.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

final class MemberPrivilegeRequestCallback implements RequestManager.RequestListener {
  final GuildBusinessCardFragment fragment;

  MemberPrivilegeRequestCallback(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
    fragment.myGroupInfo = (GroupMemberInfo) bundle.getParcelable("bundle_member_info_me");
    fragment.memberGroupInfo = (GroupMemberInfo) bundle.getParcelable("bundle_member_info_other");
    fragment.myRoleTypes = bundle.getIntArray("myRoleTypes");
    fragment.otherRoleTypes = bundle.getIntArray("otherRoleTypes");
    fragment.myPrivilege = (Privilege) bundle.getParcelable("myPrivilege");
    // When the switch cannot be shown, the more button is left as it was. Otherwise the button is
    // visible, except that group type 0 shows it only when the member-privilege check passes.
    if (GuildBusinessCardFragment.canShowPrivilegeSwitch(fragment)) {
      boolean enabled = true;
      if (fragment.groupType == 0) {
        enabled = GuildBusinessCardFragment.isMemberPrivilegeEnabled(fragment);
      }
      fragment.toolBar.setMoreVisible(enabled);
    }
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    // Errors are only logged, and the stored fields keep their earlier values.
    StatLogger.log(message, new Object[0]);
  }
}
