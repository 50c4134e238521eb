/*
 * Linkifies a TextView's current text. The helper's linkify runs inside call, and the result is
 * posted to the UI thread as a high-priority LinkTextTask, which sets the text and clears the
 * position's pending entry.
 */
package cn.brivovia.sns.base.link;

import android.widget.TextView;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.NamedCallable;
import cn.brivovia.library.task.TaskPriority;

/**
 * 设置文本Link的任务
 */
public final class LinkifyTask extends NamedCallable<Object> {

    final LinkHelper helper;

    final TextView view;

    final int position;

    public LinkifyTask(LinkHelper helper, String name, TextView view, int position) {
        super(name);

        this.helper = helper;
        this.view = view;
        this.position = position;
    }

    @Override
    public final Object call() {
        // The text is read when call runs, so it reflects whatever the view shows at that moment.
        CharSequence linkified = helper.linkify(view.getContext(), view.getText());
        TaskExecutor.postOnUiThread(new LinkTextTask(this, "LinkSpannableHelper[setText#call]", TaskPriority.HIGH, linkified));
        return null;
    }
}
