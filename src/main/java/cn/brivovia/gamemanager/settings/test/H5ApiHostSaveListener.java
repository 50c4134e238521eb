/*
 * Saves the H5 API host preference from its field and shows a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class H5ApiHostSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    H5ApiHostSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // Only a truly empty field is skipped; text made of spaces, or with spaces around it, is
        // stored untrimmed exactly as typed.
        if (this.editText.getText().toString() != null && !"".equals(this.editText.getText().toString())) {
            this.page.dataStorage.putString("pref_setting_client_h5_api_host", this.editText.getText().toString());
            ToastUtil.show("h5接口保存成功");
        }
    }
}
