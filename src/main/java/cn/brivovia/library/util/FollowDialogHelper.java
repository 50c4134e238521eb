package cn.brivovia.library.util;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.generic.NoticeDialog;

import jiuyou.lt.R;

public final class FollowDialogHelper {
    /**
     * Strings are read from the application context, while the dialog itself is built on the given
     * context.
     */
    public static void showFollowSuccessDialog(Context context) {
        BrivoViaClientApplication applicationContext = BrivoViaClientApplication.getInstance();
        NoticeDialog dialog = new NoticeDialog(context);
        String string = applicationContext.getString(R.string.text_subscribe_success);
        NoticeDialog noticeDialog = dialog;
        noticeDialog.titleView.setText(string);

        String string2 = applicationContext.getString(R.string.follow_notice);
        // The notice resource is parsed as HTML and set as spannable so that its markup renders.
        noticeDialog.messageView.setText(Html.fromHtml(string2), TextView.BufferType.SPANNABLE);

        String string3 = applicationContext.getString(R.string.follow_notice_desc);
        // 0 is View.VISIBLE; the description view stays hidden unless shown here.
        noticeDialog.descView.setVisibility(0);
        noticeDialog.descView.setText(string3);

        String string4 = applicationContext.getString(R.string.know);

        noticeDialog.confirmButton.setText(string4);
        noticeDialog.show();
    }
}
