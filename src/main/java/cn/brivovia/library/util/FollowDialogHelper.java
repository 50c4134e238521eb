/*
 * Builds and shows a notice dialog confirming a subscription, with its title, HTML message,
 * description and confirm button text all taken from string resources.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.generic.NoticeDialog;

import jiuyou.lt.R;

public final class FollowDialogHelper {
    public static void showFollowSuccessDialog(Context context) {
        BrivoViaClientApplication applicationContext = BrivoViaClientApplication.getInstance();
        // The strings come from the application instance, while the dialog itself is created on
        // the passed context.
        NoticeDialog dialog = new NoticeDialog(context);
        String title = applicationContext.getString(R.string.text_subscribe_success);
        dialog.titleView.setText(title);

        String message = applicationContext.getString(R.string.follow_notice);
        // The message resource is parsed as HTML, and the SPANNABLE buffer type lets the resulting
        // spans be changed later.
        dialog.messageView.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);

        String description = applicationContext.getString(R.string.follow_notice_desc);
        // The description view stays hidden unless shown here.
        dialog.descView.setVisibility(View.VISIBLE);
        dialog.descView.setText(description);

        String confirmText = applicationContext.getString(R.string.know);

        dialog.confirmButton.setText(confirmText);
        dialog.show();
    }
}
