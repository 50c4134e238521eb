/*
 * Confirm callback that passes the fragment's guild ID and the trimmed name text to the fragment's
 * static saveGuildName.
 */
package cn.brivovia.guild.biz.management.settings;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class GuildNameSubmitListener implements ActionCallbackHelper.ActionCallback {
    final GuildSettingFragment fragment;
    final EditText nameInput;

    GuildNameSubmitListener(GuildSettingFragment guildSettingFragment, EditText editText) {
        this.fragment = guildSettingFragment;
        this.nameInput = editText;
    }

    @Override
    public final void onConfirm() {
        // Reads the guild ID and text only when confirmed, so both reflect the state at that
        // moment. Trimming turns "  abc " into "abc".
        GuildSettingFragment.saveGuildName(this.fragment, this.fragment.guildInfo.guildID, this.nameInput.getText().toString().trim());
    }
}
