/*
 * Starts captcha image downloads in the background and reports each result through Callback: forum
 * keys go to CaptchaKeyTask and guild keys to GuildCaptchaTask.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

public final class CaptchaImageLoader {

    /**
     * Gets either a decoded image with the key it was requested for, or an error. The exception
     * can be null when the download itself fails.
     */
    public static interface Callback {
        void onError(Exception exception);

        void onImage(String captchaKey, Bitmap bitmap);
    }

    public static void loadForumCaptcha(String captchaKey, Callback callback) {
        // Forum loads run at image priority and guild loads at network priority, both at the
        // higher level.
        TaskExecutor.execute(new CaptchaKeyTask(TaskPriority.IMAGE, TaskPriorityLevel.HIGHER, captchaKey, callback));
    }

    public static void loadGuildCaptcha(String captchaKey, Callback callback) {
        TaskExecutor.execute(new GuildCaptchaTask(TaskPriority.NETWORK, TaskPriorityLevel.HIGHER, captchaKey, callback));
    }
}
