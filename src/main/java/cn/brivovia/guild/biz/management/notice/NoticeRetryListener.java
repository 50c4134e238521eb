/*
 * State-view retry handler that restarts the list page's privilege check, which then reloads the
 * notices if allowed.
 */
package cn.brivovia.guild.biz.management.notice;

import android.view.View;

final class NoticeRetryListener implements View.OnClickListener {
    final GuildNoticeFragment fragment;

    NoticeRetryListener(GuildNoticeFragment guildNoticeFragment) {
        this.fragment = guildNoticeFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.checkPrivilege();
    }
}
