/*
 * Saves the IM chat port from its field as an int preference and shows a toast, but only after the
 * write succeeds.
 */
package cn.brivovia.gamemanager.settings.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class ImPortSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;
    ImPortSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }
    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            // The trimmed text must be a decimal int such as "8080"; other text is not saved.
            try {
                this.page.dataStorage.putInt("pref_setting_client_im_port_api_host", Integer.parseInt(this.editText.getText().toString().trim()));
            } catch (NumberFormatException e) {
                // A failed parse returns before both the write and the toast, so any port saved
                // earlier stays as it was.
                return;
            }
            ToastUtil.show("IM CHAT端口保存成功");
        }
    }
}
