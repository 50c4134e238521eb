/*
 * Confirms the share or forward of a single image. submit parses the message's JSON content. A
 * local file URL is uploaded first by UploadPictureTask behind a loading dialog, after which
 * SendResultTask calls sendForward or shows a failure toast; a remote URL is forwarded at once. On
 * success the fragment broadcasts im_share_success and, half a second later, runs ShareFinishTask,
 * which may open the chat home and then sends msg_share_submit.
 */
package cn.brivovia.im.biz.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec.ImageContent;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单图分享确认页面
 *
 */
@StatTag(value = "IM分享图片确认")
public class SharePictureConfirmFragment extends ForwardConfirmFragment {

    /**
     * Stays false unless the redirect_to_chat argument sets it; ShareFinishTask reads it.
     */
    boolean redirectToChat = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView tips = (TextView) view.findViewById(R.id.tips);
        tips.setText(R.string.share_confirm_tips);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() has to be non-null here, so the fragment needs arguments set before its
        // activity is created.
        redirectToChat = getArguments().getBoolean("redirect_to_chat", false);
    }

    @Override
    protected final void submit() {
        // Only content type 3 with non-null content is handled; a null message or any other
        // message makes submit do nothing.
        if (message != null && message.getContentType() == 3 && message.getContent() != null) {
            JSONObject contentObj;
            try {
                contentObj = new JSONObject(message.getContent());
            } catch (JSONException e) {
                StatLogger.logError(e);
                // Content that cannot be parsed is logged, and submit stops without sending
                // anything.
                return;
            }

            ImageContentCodec codec = new ImageContentCodec();
            ImageContent imageContent = codec.fromJson(contentObj);
            String filePath = imageContent.url;
            if (filePath != null && filePath.startsWith("file://")) {
                final LoadingDialog progressDialog = LoadingDialogs.create(getActivity(), getString(R.string.wait_check_post));
                LoadingDialogs.show(progressDialog);

                TaskExecutor.execute(new UploadPictureTask(this, TaskPriority.BACKGROUND,
                        TaskPriorityLevel.HIGHER, filePath, imageContent, progressDialog));
            } else {
                // Any other URL, including null, is forwarded as it is.
                sendForward();
            }
        }
    }

    @Override
    protected final void onSuccess() {
        super.onSuccess();

        // 发送分享成功通知
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_share_success"));

        // ShareFinishTask runs 500 ms later at MAIN priority, after the im_share_success
        // notification above has already been sent.
        TaskExecutor.executeDelayed(500L, new ShareFinishTask(this, TaskPriority.MAIN));
    }
}
