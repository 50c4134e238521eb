/*
 * Uploads a local image on a background thread and turns the asynchronous upload into a blocking
 * wait. It starts ImageUploader with an UploadCallback and waits on a one-count latch for up to 30
 * seconds. It then dismisses the loading dialog and posts SendResultTask to the main thread, which
 * forwards the message or reports the failure.
 */
package cn.brivovia.im.biz.share;

import android.net.Uri;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec.ImageContent;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 上传图片临时文件的任务
 *
 */
final class UploadPictureTask extends PriorityTask {

    final SharePictureConfirmFragment fragment;

    final String filePath;

    final ImageContent pendingMessage;

    final LoadingDialog progressDialog;

    /**
     * Written by UploadCallback on success and read by SendResultTask on the main thread.
     */
    boolean uploaded = false;

    UploadPictureTask(SharePictureConfirmFragment fragment, int priority,
                      TaskPriorityLevel priorityLevel, String filePath, ImageContent message, LoadingDialog dialog) {
        super(priority, priorityLevel);
        this.fragment = fragment;
        this.filePath = filePath;
        pendingMessage = message;
        progressDialog = dialog;
    }

    @Override
    public final void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        Uri fileUri = Uri.parse(filePath);
        ImageUploader uploader = new ImageUploader(new UploadCallback(this, latch));
        uploader.upload(fileUri, 6, 200, 200, "120", "jpg");

        try {
            // 上传超时30秒
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt is only logged; the dialog is still dismissed and SendResultTask is
            // still posted.
            StatLogger.logError(e);
        }

        LoadingDialogs.dismiss(progressDialog);
        TaskExecutor.runOnMainThread(new SendResultTask(this, "SharePictureConfirmFragment[prepareSendMessage]", TaskPriority.MAIN));
    }
}
