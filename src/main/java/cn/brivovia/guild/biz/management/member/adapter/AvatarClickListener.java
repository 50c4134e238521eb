/*
 * Handles a tap on a member avatar in MemberPickAdapter by opening either that member's guild
 * business card or their home page, chosen by the adapter's pickMode.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

final class AvatarClickListener implements View.OnClickListener {
    final MemberPickAdapter adapter;

    /**
     * The row position at bind time. The member is looked up again at click time, so this position
     * must still match the adapter's list.
     */
    final int position;

    AvatarClickListener(MemberPickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        GuildMemberInfo member = this.adapter.getMember(this.position);
        Bundle bundle = new Bundle();
        // The ucid argument is read only by the business card branch; the home page call takes the
        // id directly.
        bundle.putLong("ucid", member.ucId);
        // Pick mode 1 opens the guild business card, otherwise the user's home page
        if (this.adapter.pickMode == 1) {
            Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        } else {
            HomePageNavigator.open(member.ucId, 2, null, null);
        }
    }
}
