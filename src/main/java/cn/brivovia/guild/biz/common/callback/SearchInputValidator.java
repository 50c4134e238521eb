/*
 * Checks that a search field holds more than whitespace, showing a toast and returning false when
 * it is blank.
 */
package cn.brivovia.guild.biz.common.callback;

import android.widget.EditText;

import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class SearchInputValidator {
    public static boolean checkNotBlank(EditText editText) {
        // Trimming first means input made only of spaces counts as empty.
        if (StringUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showToast(R.string.search_string_not_null);
            return false;
        }
        return true;
    }
}
