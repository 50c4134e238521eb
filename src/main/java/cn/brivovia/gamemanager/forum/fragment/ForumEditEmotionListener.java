/*
 * Emoticon selector listener bound to the edit fragment; it only keeps the fragment reference and
 * declares no methods of its own.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

/**
 * {@link EmoticonSelector.EmotionListener} for {@link ForumEditFragment}
 */
final class ForumEditEmotionListener implements EmoticonSelector.EmotionListener {
    final ForumEditFragment fragment;

    ForumEditEmotionListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }
}
