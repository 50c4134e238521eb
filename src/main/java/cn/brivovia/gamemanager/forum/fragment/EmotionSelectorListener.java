package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.component.emotion.EmotionSelector;

/**
 * Keeps the reply fragment for the emotion selector's callbacks.
 */
final class EmotionSelectorListener implements EmotionSelector.SelectListener {
    final ForumReplyFragment fragment;

    EmotionSelectorListener(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }
}
