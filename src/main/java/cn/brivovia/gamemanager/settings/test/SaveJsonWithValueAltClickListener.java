/*
 * On click, merges one rule into the JSON pref h5_url_replace, mapping the trimmed pattern text to
 * the trimmed replacement text, then toasts. The body matches SaveJsonWithValueClickListener.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import android.widget.EditText;
import cn.brivovia.library.util.JsonPrefs;
import cn.brivovia.library.util.ToastUtil;
import java.util.Collections;

/**
 * Saves an H5 address rule (second rule): pages under the pattern are loaded from the replacement.
 */
final class SaveJsonWithValueAltClickListener implements View.OnClickListener {
    final TestPage page;
    final android.widget.EditText patternEdit;
    final android.widget.EditText replaceEdit;

    SaveJsonWithValueAltClickListener(TestPage page, android.widget.EditText patternEdit, android.widget.EditText replaceEdit) {
        this.page = page;
        this.patternEdit = patternEdit;
        this.replaceEdit = replaceEdit;
    }

    @Override
    public final void onClick(View view) {
        String pattern = patternEdit.getText().toString().trim();
        // A blank pattern saves nothing and shows no toast. An empty replacement is still stored:
        // pattern a with a blank replacement maps a to an empty string.
        if (pattern.length() > 0) {
            JsonPrefs.mergeJsonPref(Collections.singletonMap(pattern, replaceEdit.getText().toString().trim()), "h5_url_replace");
            ToastUtil.show("H5地址替换已保存");
        }
    }
}
