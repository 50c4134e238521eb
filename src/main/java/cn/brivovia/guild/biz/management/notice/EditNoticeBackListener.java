/*
 * Toolbar back handler for the notice editor: it hides the soft keyboard, saves the draft while
 * the text field is still readable, then runs the fragment's back navigation.
 */
package cn.brivovia.guild.biz.management.notice;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.library.util.ToastUtil;

final class EditNoticeBackListener extends SubFragmentWrapper.ToolBarClickHandler {
    final GuildEditNoticeFragment fragment;

    EditNoticeBackListener(GuildEditNoticeFragment guildEditNoticeFragment) {
        guildEditNoticeFragment.super();
        this.fragment = guildEditNoticeFragment;
    }

    @Override
    public final void onBackClick() {
        ToastUtil.hideKeyboard(fragment.getActivity(), fragment.editNotice.getWindowToken());
        fragment.saveDraft();
        fragment.onBackPressed();
    }
}
