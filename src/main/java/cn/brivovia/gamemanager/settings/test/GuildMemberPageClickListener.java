/*
 * On click, reads three ids from the given text fields and opens GuildBusinessCardFragment through
 * TestPage. The ids are passed as the longs ucid, group_id and guildId.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Opens the guild business card of the ucid, group and guild typed in.
 */
final class GuildMemberPageClickListener implements View.OnClickListener {
    final TestPage page;
    final android.widget.EditText ucidEdit;
    final android.widget.EditText groupIdEdit;
    final android.widget.EditText guildIdEdit;

    GuildMemberPageClickListener(TestPage page, android.widget.EditText ucidEdit, android.widget.EditText groupIdEdit, android.widget.EditText guildIdEdit) {
        this.page = page;
        this.ucidEdit = ucidEdit;
        this.groupIdEdit = groupIdEdit;
        this.guildIdEdit = guildIdEdit;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // A field that is blank or holds anything but digits goes in as 0, so the click does not
        // fail.
        bundle.putLong("ucid", number(ucidEdit));
        bundle.putLong("group_id", number(groupIdEdit));
        bundle.putLong("guildId", number(guildIdEdit));
        page.startFragment(GuildBusinessCardFragment.class, bundle);
    }

    /**
     * Trims the text, then parses it only when it is non-empty and all digits. For example, " 42 "
     * gives 42, while "-5" and "" both give 0.
     */
    private static long number(EditText edit) {
        String text = edit.getText().toString().trim();
        // The length check is needed because isDigitsOnly treats the empty string as all digits.
        return TextUtils.isDigitsOnly(text) && text.length() > 0 ? Long.parseLong(text) : 0L;
    }
}
