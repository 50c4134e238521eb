/*
 * Handles taps in the thread long-press menu. Index 0 copies the thread subject and message, index
 * 1 collects or cancels collecting, and the dialog is dismissed after either.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.text.Html;
import android.view.View;

import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class PostCopyMenuListener implements UiUtils.DialogItemCallback {
    final PostLongClickListener owner;
    final StringBuffer buffer;

    PostCopyMenuListener(PostLongClickListener postLongClickListener, StringBuffer stringBuffer) {
        owner = postLongClickListener;
        buffer = stringBuffer;
    }

    @Override
    public final void onMenuItemClick(ContentDialog dialog, Object item, View view, int i) {
        if (i == 0) {
            // The buffer holds the subject, a newline and the message. It is cleaned, parsed as
            // HTML and turned back into plain text before copying.
            AppUtils.copyText(Html.fromHtml(ForumPostHelper.cleanContent(buffer.toString())).toString(), view.getContext());
            ToastUtil.showToast(R.string.copy_succeed);
        } else if (i == 1) {
            // PostLongClickListener gives the collect entry type 0 and the cancel-collect entry
            // type 1, so the type picks which call is made.
            if (((PostDialogItem) ((ArrayList) view.getTag()).get(i)).type == 0) {
                owner.fragment.collect();
            } else {
                owner.fragment.cancelCollect();
            }
        }
        dialog.dismiss();
    }
}
