/*
 * Toolbar handler for the notice list page: tapping the title scrolls the notice list back to its
 * first, newest row.
 */
package cn.brivovia.guild.biz.management.notice;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

final class NoticeTitleClickListener extends SubFragmentWrapper.ToolBarClickHandler {
    final GuildNoticeFragment fragment;

    NoticeTitleClickListener(GuildNoticeFragment guildNoticeFragment) {
        guildNoticeFragment.super();
        this.fragment = guildNoticeFragment;
    }

    @Override
    public final void onTitleClick() {
        fragment.noticeList.setSelection(0);
    }
}
