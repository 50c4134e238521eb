/*
 * Holds the module-edit fragment for an emoticon selector listener and declares no methods of its
 * own.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

final class EmotionSelectorListener implements EmoticonSelector.SelectListener {
    final ModuleEditFragment fragment;

    EmotionSelectorListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }
}
