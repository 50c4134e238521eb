package cn.brivovia.library.component.crop;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;

/**
 * Upload of a cropped picture put off while the account was still loading (the activity had been
 * rebuilt by the system). Uploads once signed in; otherwise gives up and closes the screen.
 */
final class DelayedUploadTask implements Runnable {

    final CropDialogActivity activity;
    final int width;
    final int height;
    final byte[] photo;

    DelayedUploadTask(CropDialogActivity activity, int width, int height, byte[] photo) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.photo = photo;
    }

    @Override
    public void run() {
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.isLoggedIn()) {
            activity.uploadAvatar(activity.cropType, width, height, photo);
        } else {
            activity.dismissLoadingAndFinish();
        }
    }
}
