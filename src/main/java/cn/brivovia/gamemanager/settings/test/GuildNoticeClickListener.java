/*
 * On click, opens GuildNoticeFragment through the owning TestPage with an empty Bundle, so the
 * fragment gets no arguments.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;
import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;

/**
 * Opens the guild notice page.
 */
final class GuildNoticeClickListener implements View.OnClickListener {
    final TestPage page;

    GuildNoticeClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(GuildNoticeFragment.class, new Bundle());
    }
}
