/*
 * Records a statistics event for each emoticon tap in the extended menu. It returns false so the
 * selector goes on with its own click handling.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.emoticon.EmoticonManager;
import cn.brivovia.im.biz.chat.emoticon.EmoticonType;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class EmoticonClickListener implements EmoticonSelector.OnEmoticonClickListener {
    final ExtendMenuController owner;

    EmoticonClickListener(ExtendMenuController extendMenuController) {
        this.owner = extendMenuController;
    }

    @Override
    public final boolean onEmoticonClick(EmoticonType type, String id) {
        // Chat emotions are tagged "mr", and every other type, emoji included, is tagged "jd".
        String emoticonType = type == EmoticonType.ChatEmotion ? "mr" : "jd";
        String emoticonId = id;
        if (type == EmoticonType.EmojiEmoicon) {
            // Emoji ids are converted to their text form over the id's full length, using the
            // controller's context, before they are logged.
            emoticonId = EmoticonManager.getInstance().getEmojiConverter(this.owner.context).emojiToText(id, id.length());
        }
        StatAggregator.getInstance().addStatWithExtras("btn_emotions", "ltxqy_all", emoticonType, emoticonId);
        return false;
    }
}
