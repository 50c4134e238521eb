/*
 * Shows a summary of a chat message and, on confirm, sends a copy of it to the chat named in the
 * arguments. onCreateView reads the message, chat type and chat id into fields and wires the two
 * buttons. submit calls sendForward, which builds a new outgoing message with the original's
 * content type and content, hands it to IMManager and then calls onSuccess. onSuccess posts a
 * result task to the target fragment, if there is one, and closes the dialog.
 */
package cn.brivovia.im.biz.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.MessageSummary;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.base.MessageSendCallback;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;
import jiuyou.lt.R;

/**
 * Asks whether to send a message (argument "message") to the chosen chat (arguments biz_type and
 * target_id) and sends a copy there.
 */
public class ForwardConfirmFragment extends BaseDialogFragment {

    protected ChatMessage message;

    protected int chatType;

    protected long chatId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so the message is null and the chat id is 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Set before getParcelable so that ChatMessage can be found while unparcelling.
        args.setClassLoader(ChatMessage.class.getClassLoader());
        message = args.getParcelable("message");
        // A missing biz_type means a single chat.
        chatType = args.getInt("biz_type", ChatTypes.ChatType.SingleChat.code);
        chatId = args.getLong("target_id");
        View view = inflater.inflate(R.layout.im_forward_confirm, container, false);
        // Without a message the content text keeps whatever the layout sets, and a later confirm
        // only closes the dialog.
        if (message != null) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(
                    MessageSummary.buildSummary(inflater.getContext(), message.getContentType(), message.getContent()));
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(this));
        view.findViewById(R.id.btn_ok).setOnClickListener(new SubmitClickListener(this));
        return view;
    }

    /** Sends the message; subclasses prepare some kinds first. */
    protected void submit() {
        sendForward();
    }

    /** Sends a copy of the message to the chosen chat. */
    final void sendForward() {
        // With no message there is nothing to send: the dialog closes and onSuccess is not called.
        if (message == null) {
            dismiss();
            return;
        }
        // A new outgoing message with Configuration.myUid as sender and the chosen chat as target,
        // rather than the original. Its content is copied from the original on the next line.
        ChatMessage copy = ChatMessage.makeSendMessage(Configuration.myUid, chatId, chatType, message.getContentType(), null);
        copy.setContent(message.getContent());
        IMManager.InstanceHolder.getInstance().sendMessage(copy, new MessageSendCallback() {
            @Override
            public void onMessageSendSuccess(MessageInfo sent) {
            }

            @Override
            public void onMessageSendFailed(MessageInfo sent, int errorCode, String reason) {
                // A failed send only shows a toast; nothing else in this class reacts to it.
                ToastUtil.showToast(R.string.im_chat_send_failed);
            }
        }, null, "forward");
        // onSuccess runs once sendMessage returns and does not depend on which callback fires.
        onSuccess();
    }

    /** The message went out: the fragment that asked is told and the dialog closes. */
    protected void onSuccess() {
        Fragment target = getTargetFragment();
        // With no target fragment set, the dialog just closes.
        if (target != null) {
            TaskExecutor.post(new ForwardResultTask(this, "ForwardConfirmFragment[onSuccess]", TaskPriority.MAIN, target));
        }
        dismiss();
    }
}
