/*
 * Saves the DS port from its field's trimmed text as an int preference, then shows a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class DsPortSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    DsPortSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            // Text such as "9000" is stored as 9000; text that is not a decimal int, such as
            // "90a", throws before the write, so nothing is saved and no toast shows.
            try {
                this.page.dataStorage.putInt("pref_setting_client_ds_port_api_host", Integer.parseInt(this.editText.getText().toString().trim()));
            } catch (NumberFormatException e) {
                return;
            }
            ToastUtil.show("DS端口保存成功");
        }
    }
}
