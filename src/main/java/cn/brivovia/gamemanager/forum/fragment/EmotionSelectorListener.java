/*
 * Emoticon selection listener that holds the reply fragment it belongs to and declares no methods
 * of its own.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

final class EmotionSelectorListener implements EmoticonSelector.SelectListener {
    final ForumReplyFragment fragment;

    EmotionSelectorListener(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }
}
