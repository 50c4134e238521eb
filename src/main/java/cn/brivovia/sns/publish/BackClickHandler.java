/*
 * Toolbar handler for the post screen. Back either asks for confirmation, or clears the content
 * and leaves, or discards the draft and leaves; the right-hand text button starts publishing. Each
 * path that leaves sends "msg_share_cancel" through the framework navigator before popping the
 * fragment.
 */
package cn.brivovia.sns.publish;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.sns.base.draft.TopicDraftManager;

final class BackClickHandler extends ToolBarClickAdapter {
    final TopicPostFragment fragment;

    BackClickHandler(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 结束发帖界面
     */
    @Override
    public void onBackClick() {
        // EmotionPanel.show posts a task that sets the bottom bar GONE, so the bar is hidden
        // before any dialog or exit.
        fragment.emotionPanel.show();
        fragment.hideKeyboard();
        
        if (!fragment.isPublishing()) {
            fragment.emotionPanel.show();
            // Confirmation is needed when at least one image is attached or the post is of the
            // share-info type (code 3); text alone does not trigger it.
            if (fragment.imageAdapter.getImages().size() != 0 || fragment.publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.typeCode) {
                fragment.showExitConfirmDialog();
            } else {
                fragment.clearContent();

                Framework.getInstance().getNavigator().sendMessage("msg_share_cancel");
                fragment.popCurrentFragment();
            }
        } else {
            // While a publish is running, back deletes the saved draft and its images and leaves
            // without asking.
            TopicDraftManager.deleteDraft();
            TopicDraftManager.deleteDraftImages();
            Framework.getInstance().getNavigator().sendMessage("msg_share_cancel");

            fragment.popCurrentFragment();
        }
    }

    /**
     * 提交wa数据并发帖
     */
    @Override
    public void onOptionTextRightClick() {
        // Ignored while publishing, so repeated taps cannot start a second publish.
        if (!fragment.isPublishing()) {
            fragment.hideKeyboard();
            fragment.publishTopic();
            WaStats.statEvent("ctGuild", WaEventBody.forAction("act_send_topic"));
        }
    }
}
