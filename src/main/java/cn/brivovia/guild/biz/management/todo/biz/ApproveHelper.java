/*
 * Shows user feedback for approval actions. A success toast is chosen by action type. A failure
 * shows either a confirmation dialog for a fixed set of state codes or a toast with the mapped
 * error text.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class ApproveHelper {

    public static void showApproveToast(Context context, int type) {
        // Only types 1 and 2 pick a text. Any other type passes null as the toast text, still with
        // the tick icon.
        String toast = null;
        if (type == 1) {
            toast = context.getString(R.string.approve_agree);
        } else if (type == 2) {
            toast = context.getString(R.string.approve_refuse);
        }
        ToastUtil.showToast(toast, R.drawable.guild_approve_toast_icon_tick);
    }

    public static void handleApproveError(Context context, int stateCode, String msg, ApproveCallback callback) {
        // Codes 5002702 through 5002705 all show the server message in a single-button dialog. The
        // cases are listed separately but behave the same.
        switch (stateCode) {
            case 5002702:
                showConfirmDialog(context, msg, callback);
                break;

            case 5002703:
                showConfirmDialog(context, msg, callback);
                break;

            case 5002704:
                showConfirmDialog(context, msg, callback);
                break;

            case 5002705:
                showConfirmDialog(context, msg, callback);
                break;

            default:
                // Every other code goes through ErrorMessages along with the server message, and
                // an empty result shows no toast at all.
                String error = ErrorMessages.getMessage(stateCode, msg);
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.showMessageToast(error);
                }
                break;
        }
    }

    /**
     * Confirming the dialog forwards to the callback through ConfirmCallbackAdapter, which ignores
     * a null callback.
     */
    private static void showConfirmDialog(Context context, String msg, ApproveCallback callback) {
        new ActionCallbackHelper.AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title_brivovia_office))
                .setCancelable(true).setMessage(msg)
                .setSingleButton().setConfirmText(context.getString(R.string.confirm))
                .setActionCallback(new ConfirmCallbackAdapter(callback))
                .build().show();
    }
}
