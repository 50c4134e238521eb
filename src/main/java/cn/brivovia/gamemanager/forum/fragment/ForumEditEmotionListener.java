package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.component.emotion.EmotionSelector;

/**
 * {@link EmotionSelector.EmotionListener} for {@link ForumEditFragment}
 */
final class ForumEditEmotionListener implements EmotionSelector.EmotionListener {
    /**
     * Declares no methods of its own and only holds its fragment.
     */
    final ForumEditFragment fragment;

    ForumEditEmotionListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }
}
