/*
 * Task that applies a list of images to the reply fragment. It replaces the fragment's image list,
 * pushes it to the image adapter and shows the list area when the adapter has items, then focuses
 * the input.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.task.PriorityTask;

import java.util.ArrayList;

final class ForumReplyDataTask extends PriorityTask {
    final ReplyDataHost outer;
    final ArrayList list;

    ForumReplyDataTask(ReplyDataHost replyDataHost, String name, int type, ArrayList images) {
        super(name, type);
        this.outer = replyDataHost;
        this.list = images;
    }

    @Override
    public final void run() {
        ForumReplyFragment forumReplyFragment = this.outer.fragment;
        ArrayList arrayList = this.list;
        // A null list skips all image updates, but focus is still requested on the input below.
        if (arrayList != null) {
            forumReplyFragment.imageList.clear();
            forumReplyFragment.imageList.addAll(arrayList);
            forumReplyFragment.getImageAdapter().setImages(forumReplyFragment.imageList);
            forumReplyFragment.onImagesChanged();
            // The list view is shown, and the panel and loading view hidden, only when an adapter
            // exists and holds at least one item.
            if (!(forumReplyFragment.adapter == null || forumReplyFragment.adapter.items.isEmpty())) {
                forumReplyFragment.listView.setVisibility(View.VISIBLE);
                forumReplyFragment.panel.setVisibility(View.GONE);
                forumReplyFragment.loadingView.setVisibility(View.GONE);
                forumReplyFragment.refreshLayout();
                forumReplyFragment.listView.requestLayout();
            }
        }
        this.outer.fragment.inputView.requestFocus();
    }
}
