package cn.brivovia.sns.base.link;

import cn.brivovia.library.task.PriorityTask;

/**
 * Runs on the UI thread after LinkifyTask has built the spanned text, clearing that position's
 * pending entry and then setting the text on the view.
 */
final class LinkTextTask extends PriorityTask {

    final LinkifyTask task;

    final CharSequence text;

    LinkTextTask(LinkifyTask task, String name, int priority, CharSequence text) {
        super(name, priority);
        this.task = task;
        this.text = text;
    }

    @Override
    public final void run() {
        // The int position is boxed to match the Integer keys of pendingTasks.
        this.task.helper.pendingTasks.remove(this.task.position);
        this.task.view.setText(this.text);
    }
}
