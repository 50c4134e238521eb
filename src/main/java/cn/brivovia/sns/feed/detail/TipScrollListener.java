/*
 * Shows a one-time tip dialog after the user has scrolled a list downward a set number of times.
 * Each touch scroll records the last visible position, and when the list comes to rest further
 * down a counter rises. On reaching tipShowCount, the tip layout is inflated into a TipDialog and
 * a preference flag keyed by the fragment's class name is set, so later scrolls are ignored.
 */
package cn.brivovia.sns.feed.detail;

import android.view.View;
import android.widget.AbsListView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.config.PrefKeys;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.uilib.generic.dialog.TipDialog;

import jiuyou.lt.R;

public final class TipScrollListener implements AbsListView.OnScrollListener {
    private BaseFragmentWrapper fragment;

    /**
     * Shared by every instance; with the default, the tip comes on the third downward scroll.
     */
    public static int tipShowCount = 3;
    private int scrollCount;

    private float lastVisibleItem;
    private View tipView;

    public TipScrollListener(BaseFragmentWrapper fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            //当停止滚动时完成统计
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Only the position at touch start and at rest are compared, so a fling that
                // continues after the finger lifts still counts as one downward scroll.
                if (view.getLastVisiblePosition() > lastVisibleItem) {
                    if (!PrefManager.getInstance().getPrefs().getBoolean(PrefKeys.hasShowTipViewForum + fragment.getClass().getSimpleName(), false)) {
                        scrollCount += 1;

                        if (scrollCount == tipShowCount) {
                            // Inflated at most once per listener; a detached fragment or missing
                            // activity skips the dialog.
                            if (tipView == null && fragment.isAdded() && fragment.getActivity() != null) {
                                tipView = fragment.getActivity().getLayoutInflater().inflate(R.layout.forum_tip_view, null);
                                if (tipView != null) {
                                    TipDialog tipDialog = TipDialog.create(fragment.getActivity(), tipView);
                                    tipDialog.buttonCallback = new TipDismissCallback(this, tipDialog);
                                    tipDialog.show();
                                }
                            }
                            // Set even when nothing was shown, so a missed chance is not retried
                            // for this fragment class.
                            PrefManager.getInstance().getPrefs().putBoolean(PrefKeys.hasShowTipViewForum + fragment.getClass().getSimpleName(), true);
                        }
                    }
                }
                break;

            //当有触摸滑动时记录最后可见位置，以便判断是否向下滑动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                lastVisibleItem = view.getLastVisiblePosition();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //nothing to do
    }
}
