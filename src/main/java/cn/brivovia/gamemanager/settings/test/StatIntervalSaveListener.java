/*
 * Saves the stats log send interval from its field as an int preference and shows a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class StatIntervalSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    StatIntervalSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // The whole save sits inside the try, so text such as "12s", or a number with spaces
        // around it, makes parseInt throw and skips both the write and the toast.
        try {
            if (this.editText.getText().toString() != null && !"".equals(this.editText.getText().toString())) {
                Integer interval = Integer.valueOf(Integer.parseInt(this.editText.getText().toString()));
                this.page.dataStorage.putInt("setting_state_time", interval.intValue());
                ToastUtil.show("统计日志发送时间间隔保存成功");
            }
        } catch (NumberFormatException e) {
            // Non-numeric input is ignored
        }
    }
}
