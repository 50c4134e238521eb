package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.util.ArrayList;

/**
 * Passes the pictures picked from the album to PhotoResultTask, which TaskExecutor runs on the main
 * thread as a UI task.
 */
class ChatAlbumResultListener extends IResultListener {
    final ChatExtendMenu menu;

    ChatAlbumResultListener(ChatExtendMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null result bundle is ignored. If the key is absent the picture list is null, and
        // PhotoResultTask receives it unchanged.
        if (bundle != null) {
            ArrayList pictureInfos = bundle.getParcelableArrayList("select_album_pictures");
            TaskExecutor.execute(new PhotoResultTask(this, "ExtendSubMenuController[onItemClick]", TaskPriority.UI, pictureInfos));
        }
    }
}
