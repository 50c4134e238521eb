/*
 * A PriorityTask that puts a span-bearing Spannable into an EditText and then restores the caret;
 * SpanImageLoadingListener queues one after each span change.
 */
package cn.brivovia.gamemanager.forum.helper;

import android.text.Spannable;
import android.widget.EditText;

import cn.brivovia.library.task.PriorityTask;

final class SetTextTask extends PriorityTask {
    final EditText editText;
    final Spannable spannable;
    final int selection;

    SetTextTask(String taskName, int taskPriority, EditText editText, Spannable spannable, int selection) {
        super(taskName, taskPriority);
        this.editText = editText;
        this.spannable = spannable;
        this.selection = selection;
    }

    @Override
    public final void run() {
        editText.setText(spannable);
        editText.setSelection(selection);
    }
}
