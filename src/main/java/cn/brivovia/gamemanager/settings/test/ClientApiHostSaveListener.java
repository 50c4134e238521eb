/*
 * Saves the field's text as the client API host preference and shows a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class ClientApiHostSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    ClientApiHostSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // Empty or blank text also passes this check because an empty string is not null, so
        // whatever is typed is stored untrimmed.
        if (this.editText.getText().toString() != null) {
            this.page.dataStorage.putString("pref_setting_client_api_host", this.editText.getText().toString());
            ToastUtil.show("客户端接口保存成功");
        }
    }
}
