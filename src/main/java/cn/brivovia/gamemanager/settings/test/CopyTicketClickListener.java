/*
 * On click, reads the current text of the editTicket field on the test page, puts it on the system
 * clipboard as plain text labelled "ticket" and shows a toast. An empty field is copied too and
 * leaves an empty clip.
 */
package cn.brivovia.gamemanager.settings.test;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import cn.brivovia.library.util.ToastUtil;
import jiuyou.lt.R;

/**
 * Copies the ticket shown to the clipboard.
 */
final class CopyTicketClickListener implements View.OnClickListener {
    final TestPage page;

    CopyTicketClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        String text = ((EditText) page.findViewById(R.id.editTicket)).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) page.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("ticket", text));
        ToastUtil.show("已复制");
    }
}
