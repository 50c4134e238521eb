/*
 * Records a stat tagged with the guild id when a finger goes down on a view whose id is edit_text.
 * It returns false, so the touch still reaches the view's own handling for focus and typing.
 */
package cn.brivovia.guild.biz.management.authority;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class NameEditTouchListener implements View.OnTouchListener {
    final GuildPositionSettingFragment fragment;

    NameEditTouchListener(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 输入框
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.edit_text:
                    StatAggregator.getInstance().addStatWithExtra("btn_modifymngname", "ghsz_zwsz", String.valueOf(fragment.guildId));
                    break;
            }
        }
        return false;
    }
}
