/*
 * Runs a caller-supplied action when the user confirms a MessageBoxDialog, then shows the
 * fragment's deleting wait dialog. Cancelling does nothing.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class ConfirmDeleteListener implements MessageBoxDialog.ConfirmListener {

    final Runnable onConfirmAction;

    final PostsDetailFragment fragment;

    ConfirmDeleteListener(PostsDetailFragment argFragment, Runnable run) {
        fragment = argFragment;
        onConfirmAction = run;
    }

    @Override
    public void onConfirm(boolean cancelVisible) {
        // The action runs before the wait dialog appears. The Runnable must be non-null or this
        // call throws.
        onConfirmAction.run();
        fragment.showWaitDialog(R.string.deleting, true);
    }

    @Override
    public void onCancel(boolean cancelVisible) {
        // do nothing
    }
}
