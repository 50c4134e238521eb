/*
 * On click of an info row, copies the text of the row's R.id.value child to the system clipboard
 * under the label info. It then shows a confirmation toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import cn.brivovia.library.util.ToastUtil;
import jiuyou.lt.R;

/**
 * Copies the value of the info item clicked to the clipboard.
 */
final class InfoItemClickListener implements View.OnClickListener {
    final TestInfoPage page;

    InfoItemClickListener(TestInfoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The lookup runs inside the clicked view, so each row must contain a TextView with this
        // id.
        String value = ((TextView) view.findViewById(R.id.value)).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) page.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("info", value));
        ToastUtil.show("已复制");
    }
}
