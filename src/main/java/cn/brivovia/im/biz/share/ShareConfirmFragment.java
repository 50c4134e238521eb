package cn.brivovia.im.biz.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import jiuyou.lt.R;

/**
 * Confirms a share into a chat ({biz_type, target_id, text, finish_on_success}): the confirm
 * button signs in to IM when needed, tells the page that asked (confirmListener, the target
 * fragment's onActivityResult) and, with finish_on_success, opens the chat.
 */
@StatTag("IM分享确认")
public class ShareConfirmFragment extends BaseDialogFragment {

    /** Told of the user's answer; a web page's share sets it before opening this dialog. */
    public interface ShareConfirmListener {
        void onCancel();

        void onConfirm();
    }

    public static ShareConfirmListener confirmListener;

    int chatType;
    long chatId;
    boolean finishOnSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        chatType = args.getInt("biz_type", ChatTypes.ChatType.SingleChat.code);
        chatId = args.getLong("target_id");
        finishOnSuccess = args.getBoolean("finish_on_success");
        View view = inflater.inflate(R.layout.im_forward_confirm, container, false);
        ((TextView) view.findViewById(R.id.tips)).setText(R.string.share_confirm_tips);
        ((TextView) view.findViewById(R.id.tv_content)).setText(args.getString("text"));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new ShareClickListener(this));
        view.findViewById(R.id.btn_ok).setOnClickListener(new ChatCheckClickListener(this));
        return view;
    }

    static void onCancelClicked() {
        StatAggregator.getInstance().addStat("btn_sharecancel", "imfxqr");
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
    }

    static void onSendSuccess(ShareConfirmFragment fragment) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        TaskExecutor.post(new ShareSubmitTask(fragment, "ShareConfirmFragment[onSendSuccess]", TaskPriority.MAIN));
    }

    /** The answer is given: the listener is let go. */
    static void clearPending(ShareConfirmFragment fragment) {
        confirmListener = null;
    }

    /** Hands the result to the fragment that asked and closes the dialog. */
    static void finishWithResult(ShareConfirmFragment fragment, int resultCode, Intent data) {
        Fragment target = fragment.getTargetFragment();
        if (target != null) {
            TaskExecutor.post(new ShareResultTask(fragment, "ShareConfirmFragment[finish]", TaskPriority.MAIN, target, resultCode, data));
        }
        if (fragment.isAdded()) {
            fragment.dismiss();
        }
    }

    /** After the share: opens the chat it went to. */
    static void showFinishTips(ShareConfirmFragment fragment) {
        TaskExecutor.post(new SendMessageTask(fragment, "ShareConfirmFragment[openChat]", TaskPriority.MAIN));
    }
}
