/*
 * Shows a full-window guide popup with the given message over the owner fragment's activity. It
 * then records in the account preferences that the guide was shown and sends a notification saying
 * so. If the fragment is not visible or has no activity, nothing happens: no popup, no flag and no
 * notification.
 */
package cn.brivovia.im.biz.home;

import android.view.Gravity;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.biz.group.view.SearchGroupGuidePopup;
import cn.brivovia.library.task.PriorityTask;

/**
 * 弹出一个群组的引导引导层的任务
 */
final class GroupGuideLayerTask extends PriorityTask {
    /**
     * Supplies the fragment whose visibility and activity decide whether the popup can be shown.
     */
    final GroupGuideLayoutListener owner;
    final String message;

    GroupGuideLayerTask(GroupGuideLayoutListener owner, String name, int priority, String message) {
        super(name, priority);
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.owner.fragment.isVisible() && this.owner.fragment.getActivity() != null) {
            // 显示群组引导层
            SearchGroupGuidePopup groupGuidePopup = new SearchGroupGuidePopup(this.owner.fragment.getActivity());
            groupGuidePopup.guideText.setText(this.message);
            // The popup is anchored to the activity's decor view with FILL gravity and zero
            // offsets, so it covers the whole window.
            groupGuidePopup.showAtLocation(this.owner.fragment.getActivity().getWindow().getDecorView(),
                    Gravity.FILL, 0, 0);
            // 记录已经提示过用户使用群组
            ImPreferences.getAccountPreferences(
                    Framework.getInstance().getNavigator().getContext()).edit().putBoolean("haveBeenShowGroupGuide", true)
                    .commit();
            // 发送已展示群组引导层的通知
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_have_been_shown_group_guide_layer"));

        }
    }
}
