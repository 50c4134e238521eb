/*
 * Posted by GuildDownloadCallback through executeOnMain. It gives the decoded guild bitmap, with
 * the key the task requested, to the task's callback, and skips a null callback. A null bitmap
 * from a failed decode is passed on as is.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;

import cn.brivovia.library.task.PriorityTask;

final class GuildImageTask extends PriorityTask {
        
    final GuildDownloadCallback owner;
    
    final Bitmap bitmap;
    
    GuildImageTask(GuildDownloadCallback owner, String name, int priority, Bitmap bitmap) {
        super(name, priority);
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (owner.guildTask.callback != null)
            owner.guildTask.callback.onImage(owner.guildTask.captchaKey, bitmap);
    }
}
