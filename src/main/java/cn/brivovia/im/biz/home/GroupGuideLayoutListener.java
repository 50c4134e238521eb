/*
 * Waits for a layout pass of the IM home page. It then posts GroupGuideLayerTask with the given
 * message on the main priority, but only if the account's preferences say the group guide has not
 * been shown.
 */
package cn.brivovia.im.biz.home;

import android.view.ViewTreeObserver;

import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * Once the IM home page is laid out, shows the group guide (GroupGuideLayerTask) when the account
 * has not seen it yet.
 */
final class GroupGuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IMHomeFragment fragment;
    final String message;

    GroupGuideLayoutListener(IMHomeFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void onGlobalLayout() {
        if (fragment.getView() != null) {
            // Removing itself first makes the check run once rather than on every later layout
            // pass.
            fragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        android.content.SharedPreferences prefs = ImPreferences.getAccountPreferences(fragment.getActivity());
        // Missing preferences skip the guide, and an absent flag counts as not yet shown.
        if (prefs != null && !prefs.getBoolean("haveBeenShowGroupGuide", false)) {
            TaskExecutor.post(new GroupGuideLayerTask(this, "IMHomeFragment[groupGuide]", TaskPriority.MAIN, message));
        }
    }
}
