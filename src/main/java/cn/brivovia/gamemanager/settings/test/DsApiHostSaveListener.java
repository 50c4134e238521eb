/*
 * Saves the DS server host from its field as a preference and shows a toast, but only when the
 * trimmed text is not empty.
 */
package cn.brivovia.gamemanager.settings.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class DsApiHostSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;
    DsApiHostSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }
    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            // The trimmed text is stored, so leading or trailing spaces never reach the saved
            // host.
            this.page.dataStorage.putString("pref_setting_client_ds_api_host", this.editText.getText().toString().trim());
            ToastUtil.show("DS服务器地址保存成功");
        }
    }
}
