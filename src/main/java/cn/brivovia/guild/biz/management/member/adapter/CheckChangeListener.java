/*
 * Copies a member row's checkbox state into that member's isChecked flag and then tells the
 * adapter's selection listener.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

final class CheckChangeListener implements View.OnClickListener {
    final MemberPickAdapter adapter;

    final int position;

    CheckChangeListener(MemberPickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ((GuildMemberInfo) this.adapter.members.get(this.position)).isChecked = ((CheckBox) view).isChecked();
        this.adapter.selectionListener.onSelectionChanged();
    }
}
