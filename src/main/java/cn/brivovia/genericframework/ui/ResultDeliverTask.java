/*
 * Delivers a fragment's pending result to its source listener once, then clears that listener's
 * result bundle and drops the link.
 */
package cn.brivovia.genericframework.ui;

final class ResultDeliverTask implements Runnable {

    final BaseFragment fragment;

    ResultDeliverTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.mSourceResultListener != null) {
            // 传值
            fragment.mSourceResultListener.performOnResult();
            fragment.mSourceResultListener.setResultBundle(null);
            // Clearing the link makes a second run find null and do nothing.
            fragment.mSourceResultListener = null;// 清除
        }
    }
}
