package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;
import cn.brivovia.library.util.JsonPrefs;
import cn.brivovia.library.util.ToastUtil;

/**
 * Drops the H5 address rule (second rule) of the pattern, so its pages load from their own address again.
 */
final class SaveJsonNullValueAltClickListener implements View.OnClickListener {
    final TestPage page;
    final android.widget.EditText patternEdit;

    SaveJsonNullValueAltClickListener(TestPage page, android.widget.EditText patternEdit) {
        this.page = page;
        this.patternEdit = patternEdit;
    }

    @Override
    public final void onClick(View view) {
        JsonPrefs.removeJsonKey(patternEdit.getText().toString().trim(), "h5_url_replace");
        ToastUtil.show("H5地址已恢复");
    }
}
