/*
 * On confirm, saves the guild name through the fragment's static saveGuildName. It passes the
 * fragment's current guild ID and the input text with surrounding whitespace trimmed.
 */
package cn.brivovia.guild.biz.management.settings;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class GuildNameSubmitAction implements ActionCallbackHelper.ActionCallback {
    final GuildSettingFragment fragment;
    final EditText nameInput;

    GuildNameSubmitAction(GuildSettingFragment guildSettingFragment, EditText editText) {
        this.fragment = guildSettingFragment;
        this.nameInput = editText;
    }

    @Override
    public final void onConfirm() {
        // Reads the text at confirm time, not at construction, so edits made before confirming are
        // included.
        GuildSettingFragment.saveGuildName(this.fragment, this.fragment.guildInfo.guildID, this.nameInput.getText().toString().trim());
    }
}
