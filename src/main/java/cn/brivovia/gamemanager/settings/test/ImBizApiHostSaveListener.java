/*
 * Saves the IM biz host preference from its field and shows a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class ImBizApiHostSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    ImBizApiHostSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // The check uses the trimmed text but the stored value is untrimmed, so " a " is saved
        // with its spaces, while spaces alone save nothing.
        if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            this.page.dataStorage.putString("pref_setting_client_im_biz_api_host", this.editText.getText().toString());
            ToastUtil.show("IM BIZ地址保存成功");
        }
    }
}
