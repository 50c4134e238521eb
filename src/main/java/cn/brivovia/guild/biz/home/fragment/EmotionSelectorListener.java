package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.component.emotion.EmotionSelector;

/**
 * Listener for emotion selection that holds the fragment and declares no methods of its own.
 */
final class EmotionSelectorListener implements EmotionSelector.OnEmotionSelectedListener {
    final ModuleEditFragment fragment;

    EmotionSelectorListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }
}
