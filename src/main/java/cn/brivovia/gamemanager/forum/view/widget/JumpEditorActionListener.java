/*
 * Handles the keyboard action in the jump dialog's page field with the same checks as the dialog's
 * jump button. It validates the typed page against the total, then reports a jump result, sends a
 * stat event, hides the keyboard and closes the dialog.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class JumpEditorActionListener implements TextView.OnEditorActionListener {

    final JumpPageDialog dialog;

    JumpEditorActionListener(JumpPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires for the Done or Send IME actions, or for an Enter key on its down event only, so
        // the up event of the same press does not match.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            int pageNum = 1;
            try {
                // Unparseable text, including an empty field, is logged and leaves pageNum at 1,
                // so it jumps to page 1 when there is at least one page.
                pageNum = Integer.parseInt(dialog.pageInput.getText().toString());
            } catch (Exception e) {
                StatLogger.error(e);
            }

            if (pageNum > dialog.totalPages) {
                ToastUtil.showToast(R.string.jump_exceed_total);
            } else if (pageNum <= 0) {
                ToastUtil.showToast(R.string.jump_under_zero);
            } else {
                pageNum = pageNum < dialog.totalPages ? pageNum : dialog.totalPages;
                if (pageNum <= 0) {
                    pageNum = 1;
                }

                Bundle result = new Bundle();
                result.putInt(JumpPageDialog.KEY_CONTENT, JumpPageDialog.JumpConstants.DIALOG_RESULT_JUMP);
                result.putInt(JumpPageDialog.KEY_PAGE_NUM, pageNum);
                dialog.resultListener.onResult(result);

                StatInfo builder = new StatInfo();
                builder.action = "btn_pagergo";
                builder.a1 = dialog.statPrefix + "tzxqy_gd";
                StatSender.sendStatInfo(builder);

                ToastUtil.hideKeyboard(dialog.context, dialog.pageInput.getWindowToken());
                dialog.onBackPressed();
            }
        }
        // Returns false even after a jump, so the action is reported as not consumed.
        return false;
    }
}
