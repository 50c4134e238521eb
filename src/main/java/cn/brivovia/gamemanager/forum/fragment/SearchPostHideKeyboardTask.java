/*
 * Priority task that hides the soft keyboard tied to the search box's window token, using the
 * fragment's application context, when the task executor runs it.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

/**
 * 隐藏键盘
 */
final class SearchPostHideKeyboardTask extends PriorityTask {
    final SearchPostFragment fragment;

    SearchPostHideKeyboardTask(SearchPostFragment fragment, String name, int priority) {
        super(name, priority);
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ToastUtil.hideKeyboard(fragment.mApp, fragment.searchEdit.getWindowToken());
    }
}
