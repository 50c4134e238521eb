/*
 * Saves the guild host preference from its field and shows a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class GuildApiHostSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    GuildApiHostSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // Emptiness is judged on the trimmed text, but the untrimmed text is stored, so " host "
        // is saved with its spaces and a field of only spaces saves nothing.
        if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            this.page.dataStorage.putString("pref_setting_client_guild_api_host", this.editText.getText().toString());
            ToastUtil.show("公会地址保存成功");
        }
    }
}
