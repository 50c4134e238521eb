package cn.brivovia.gamemanager.forum.view.widget;

final class PaddingRunnable implements Runnable {

    final InputMethodLayoutListener listener;

    final int action;

    final int param;

    PaddingRunnable(InputMethodLayoutListener listener, int action, int param) {
        this.listener = listener;
        this.action = action;
        this.param = param;
    }

    @Override
    public final void run() {
        // Action -2 clears padding and -1 pads the bottom by the absolute param, so -300 gives 300
        // px. Other actions change nothing.
        if (-2 == action) {
            listener.dialog.inputLayout.setPadding(0, 0, 0, 0);
        } else if (-1 == action) {
            // pad the bottom by the reported offset
            listener.dialog.inputLayout.setPadding(0, 0, 0, Math.abs(param));
        }
    }
}
