/*
 * On click, stores the trimmed text of the given field under INITJUMPTOPAGE in PrefManager's
 * prefs, then confirms with a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.util.ToastUtil;

/**
 * Saves the page to open at start ("INITJUMPTOPAGE").
 */
final class InitJumpPageClickListener implements View.OnClickListener {
    final TestPage page;
    final android.widget.EditText edit;

    InitJumpPageClickListener(TestPage page, android.widget.EditText edit) {
        this.page = page;
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        // Blank input is not rejected: the trimmed text is passed to putString even when it is
        // empty.
        PrefManager.getInstance().getPrefs().putString("INITJUMPTOPAGE", edit.getText().toString().trim());
        ToastUtil.show("启动跳转页已保存");
    }
}
