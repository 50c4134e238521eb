/*
 * Passes an album pick to the chat menu. Only the first element of uris, cast to Uri, goes to
 * notifyImageSelected, and a null or empty list does nothing.
 */
package cn.brivovia.im.biz.chat;

import android.net.Uri;

import cn.brivovia.library.task.PriorityTask;

import java.util.ArrayList;

final class PhotoResultTask extends PriorityTask {
	final ArrayList uris;
	final ChatAlbumResultListener listener;

	PhotoResultTask(ChatAlbumResultListener listener, String tag, int priority, ArrayList uris) {
		super(tag, priority);
		this.listener = listener;
		this.uris = uris;
	}

	@Override
	public final void run() {
		if(uris != null && uris.size() > 0) {
			listener.menu.notifyImageSelected((Uri) uris.get(0));
		}
	}
}
