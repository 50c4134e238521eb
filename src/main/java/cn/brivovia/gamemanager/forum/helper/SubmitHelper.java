/*
 * Drives publishing a forum thread, a thread edit or a reply. Construction picks the image list
 * and schedules compression on a background task. Each image is then compressed, measured and
 * queued in an UploadQueue whose listener is UploadCallback. Upload results reach submitUploaded,
 * which writes image references into the content and sends a request whose type selects the
 * response handler. Compression or upload failures open an interrupt dialog that shares images,
 * removedCount and submit with this class. Outcomes reach the caller through SubmitCallback,
 * toasts, stats and framework notifications.
 */
package cn.brivovia.gamemanager.forum.helper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.upload.PublishUploadTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ImageCompressUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.draft.UploadQueue;
import cn.brivovia.sns.publish.PublishImage;

import java.io.File;
import java.util.List;

import jiuyou.lt.R;

public final class SubmitHelper implements RequestManager.RequestFinishListener {
    private final int reserved = 0;
    /**
     * Size of the image list at construction, reported with the success stat; it stays 0 when
     * there are no images.
     */
    private int imageCount;
    SubmitCallback callback;
    Activity activity;
    Submit submit;
    List<String> images;
    BrivoViaClientApplication app;
    UploadQueue uploader;
    /**
     * Number of images dropped after failures, used to map list indexes back to original
     * placeholder numbers; it is reset to 0 when the user aborts.
     */
    int removedCount;

    /**
     * For threads and edits the success data is the theme; for replies it is the response bundle.
     * onError receives the submit's captcha key, not a message.
     */
    public interface SubmitCallback<T> {
        void onSuccess(T data);

        void onError(String errorMsg);
    }

    public SubmitHelper(Activity activity, Submit submit, SubmitCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.submit = submit;

        uploader = new UploadQueue();
        app = BrivoViaClientApplication.getInstance();
        removedCount = 0;

        // Action type 1 is an edit, which uploads only the newly added images; every other type
        // uploads the full list.
        if (submit.actionType == 1) {
            images = submit.newImages;
        } else {
            images = submit.images;
        }

        if (images != null && images.size() > 0) {
            imageCount = images.size();
        }

        // Work starts right away, so submit, activity and callback must be ready before
        // construction; compression runs off the UI thread.
        TaskExecutor.execute(new LoadImagesTask(this, TaskPriority.BACKGROUND));
    }

    final void uploadImages(List<String> images) {
        // With no images, the request is sent at once with no upload results.
        if (images == null || images.size() <= 0) {
            submitUploaded(submit, null);
        } else {
            for (int i = 0; i < images.size(); i++) {
                PublishImage image = new PublishImage(Uri.parse(images.get(i)));
                File outputImage = ImageCompressUtil.getCompressDir(app);
                String thumbPath = ImageCompressUtil.compress(app, image.uri, outputImage, ImageCompressUtil.DEFAULT_CONFIG);
                // An empty path means compression failed; the loop stops here and the dialog
                // decides whether to skip this image or abort.
                if (TextUtils.isEmpty(thumbPath)) {
                    showInterruptDialog(i, app.getString(R.string.forum_img_interrupt_action_handle));
                    return;
                }

                Uri uri = Uri.fromFile(new File(thumbPath));
                // The decoded options supply the width and height recorded on the image.
                BitmapFactory.Options opts = ImageCompressUtil.decodeBounds(BrivoViaClientApplication.getInstance(), uri);
                image.thumbnailUri = uri;

                image.fileSize = 9;
                image.width = opts.outWidth;
                image.height = opts.outHeight;
                image.localPath = "300";
                image.displayName = "jpg";

                uploader.addAction(new PublishUploadTask(image, i));
            }
            // The listener is attached after all actions are queued and before startUploads, so
            // progress callbacks have somewhere to go.
            uploader.listener = new UploadCallback(this);
            uploader.startUploads(0);
        }
    }

    /**
     * Routes by action type: 0 is a new thread, 1 an edit and 2 a reply; any other value sends
     * nothing.
     */
    final void submitUploaded(Submit submit, List<UploadResult> results) {
        switch (submit.actionType) {
            case 0:
                this.submitThread(submit, results, "/api/forum.client.newThread", true);
                break;
            case 1:
                this.submitThread(submit, results, "/api/forum.client.editThread", false);
                break;
            case 2:
                // replies carry the uploaded images appended to the content
                if (results != null) {
                    for (UploadResult result : results) {
                        String remoteKey = ForumPostHelper.wrapImgTag(result.url);
                        Submit target = this.submit;
                        target.content += remoteKey;
                    }
                }

                // Replies always send allowSms and use request type 12013, which onRequestFinished
                // handles on its own path.
                NetworkDispatcher.getInstance().sendRequest(this.obtainAsyncRequest(12013, "/api/forum.client.newReply", submit, true), this);
                break;
        }
    }

    private void submitThread(Submit submit, List<UploadResult> results, String requestPath, boolean allowSms) {
        // swap the local image placeholders for the uploaded image references
        if (results != null) {
            for (UploadResult result : results) {
                // Placeholders are numbered from 1, so result index 0 matches placeholder 1. A
                // result with no matching placeholder leaves the content unchanged.
                String localKey = ForumPostHelper.wrapImgTag(result.index + 1 + "");
                String remoteKey = ForumPostHelper.wrapImgTag(result.url);
                Submit target = this.submit;
                target.content = target.content.replace(localKey, remoteKey);
            }
        }

        // New threads use request type 12009 and edits 12026. allowSms is added only for new threads.
        NetworkDispatcher.getInstance()
            .sendRequest(this.obtainAsyncRequest(submit.actionType == 1 ? 12026 : 12009, requestPath, submit, allowSms), this);
    }

    /**
     * Puts the whole Submit under "forum_submit"; allowSms is put as 1 only when asked for and is
     * otherwise left absent.
     */
    private Request obtainAsyncRequest(int requestType, String requestPath, Submit submit, boolean allowSms) {
        Request request = new Request(requestType);
        request.setRequestPath(requestPath);
        request.put("forum_submit", submit);
        if (allowSms) {
            request.put("allowSms", 1);
        }

        return request;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Request types 12009, 12013 and 12026 are the ones this class sends; any other type is
        // ignored.
        switch (request.getRequestType()) {
            case 12009:
                this.handleSubmitResult(bundle, false);
                break;
            case 12013:
                // A failed reply shows the error message that checkResponse has just stored on the
                // submit.
                if (!this.checkResponse(bundle, app.getResources().getString(R.string.reply)
                        + app.getResources().getString(R.string.failed))) {
                    this.showError(this.submit.errorString);
                } else {
                    Post post = bundle.getParcelable("post");
                    // The stat's last value is "1" when the returned post has attachments and "0"
                    // otherwise.
                    if (post.attachmentList != null && post.attachmentList.size() > 0) {
                        StatAggregator.getInstance().addStatWithExtras("replysuesses", this.submit.a1Prefix
                                + "hf_yt", this.submit.a2Prefix + "", "1");
                    } else {
                        StatAggregator.getInstance().addStatWithExtras("replysuesses", this.submit.a1Prefix
                                + "hf_yt", this.submit.a2Prefix + "", "0");
                    }

                    // The post is tagged with the thread id before it goes out in the reply
                    // notification.
                    post.tid = this.submit.tid;

                    // A toast failure is only logged, so the callback and the notification still
                    // run.
                    try {
                        ToastUtil.showIconToast(
                                app.getResources()
                                        .getString(R.string.reply_sucess),
                                R.drawable.toast_icon_tick);
                    } catch (Exception e) {
                        StatLogger.error(e);
                    }

                    if (this.callback != null) {
                        this.callback.onSuccess(bundle);
                    }

                    Bundle replyDataObserverArg = new Bundle();
                    replyDataObserverArg.putParcelable("new_post_reply", post);
                    Notification2 replyDataObserverNotification = Notification2.create("forum_new_reply");
                    replyDataObserverNotification.bundle = replyDataObserverArg;
                    Framework.getInstance().getNavigator().sendNotification(replyDataObserverNotification);
                }
                break;
            case 12026:
                this.handleSubmitResult(bundle, true);
        }

    }

    private void handleSubmitResult(Bundle bundle, boolean isEdit) {
        boolean success = this
                .checkResponse(bundle, this.app.getResources().getString(R.string.posts)
                        + this.app.getResources().getString(R.string.failed));
        // A missing theme is replaced by an empty one, so the state can still be set and the
        // callback still receives an object.
        Theme theme = (Theme) bundle.getParcelable("theme");
        if (theme == null) {
            theme = new Theme();
        }

        theme.state = success ? 0 : 1;
        if (success) {
            if (isEdit) {
                ToastUtil.showIconToast(this.app.getString(
                        R.string.edit_sucess), R.drawable.toast_icon_tick);
            } else {
                ToastUtil.showIconToast(this.app.getString(
                        R.string.post_sucess), R.drawable.toast_icon_tick);
            }

            StatAggregator.getInstance().addStatWithExtras("sendsuesses", this.submit.a1Prefix + "ft_all", this.submit.a2Prefix, this.imageCount + "");
        } else {
            StatAggregator.getInstance().addStatWithExtras("sendactivitiefail", this.submit.a1Prefix + "ft_all", this.submit.a2Prefix, "");
        }

        // Counts are refreshed on failure as well as on success.
        ForumDataCache.getInstance().queryCount(this.submit.fid, this.submit.ucId);

        if (success) {
            Bundle themeDataObserverArg = new Bundle();
            themeDataObserverArg.putParcelable("forum_new_theme", theme);
            Notification2 themeDataObserverNotification = Notification2.create("forum_new_theme");
            themeDataObserverNotification.bundle = themeDataObserverArg;
            Framework.getInstance().getNavigator().sendNotification(themeDataObserverNotification);
        }

        // Without a callback, a failed submit shows no toast, because showError is reached only
        // from here.
        if (this.callback != null) {
            if (success) {
                this.callback.onSuccess(theme);
            } else {
                this.showError(this.submit.errorString);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMsg) {
        switch (request.getRequestType()) {
            case 12009:
            case 12013:
            case 12026:
                this.showError(null);
                break;
        }

    }

    private void showError(String errorString) {
        // Falls back to the generic post-failure text when no specific message exists.
        if (TextUtils.isEmpty(errorString)) {
            errorString = this.app.getResources().getString(R.string.post_fail);
        }

        ForumDataCache.getInstance().queryCount(this.submit.fid, this.submit.ucId);

        if (!TextUtils.isEmpty(errorString) && this.callback != null) {
            // The caller receives the captcha key, which checkResponse replaces whenever the
            // server sends a non-empty one.
            this.callback.onError(this.submit.captchaKey);
        }

        ToastUtil.showToast(errorString);
    }

    /**
     * Returns true only for error code 0, and a missing code counts as 0. Otherwise it stores a
     * display message on the submit: the mapped server message, replaced by fixed texts for the
     * sensitive-word, forbidden and verification codes, or by errorMsg when the mapped message is
     * empty. The code itself is stored only outside those special cases. A non-empty captcha key
     * from the response is kept on the submit.
     */
    private boolean checkResponse(Bundle result, String errorMsg) {
        boolean responseOk = false;
        int code = result.getInt("errorCode", 0);
        String serverError = result.getString("errorMessage");
        if (code == 0) {
            responseOk = true;
        } else {
            this.submit.errorString = ErrorMessages.getMessage(code, serverError);
            String captchaKey = result.getString("captchaKey");
            if (!TextUtils.isEmpty(captchaKey)) {
                this.submit.captchaKey = captchaKey;
            }

            if (5001213 == code || 5001243 == code) {
                this.submit.errorString = this.app.getString(R.string.forum_edit_for_sensitive_word_error);
            } else if (5001220 == code || 5001262 == code) {
                this.submit.errorString = this.app.getString(R.string.forum_edit_for_bidden_error);
            } else {
                if (5000023 == code) {
                    this.submit.errorString = this.app.getString(R.string.forum_edit_verification_enter_error);
                } else {
                    if (TextUtils.isEmpty(this.submit.errorString)) {
                        this.submit.errorString = errorMsg;
                    }

                    this.submit.errorCode = code;
                }
            }
        }

        return responseOk;
    }

    final void showInterruptDialog(int index, String errorMsg) {
        // Posts to the UI thread because it is also called from the background compression loop.
        TaskExecutor.runOnUiThread(new InterruptDialogTask(this, "SubmitHelper[showDialogWhenInterrupt]", TaskPriority.UI, index, errorMsg));
    }
}
