/*
 * Sizes a voice message bubble by clip length. Both public methods compute a width from the
 * minimum-width and step dimensions and write it into the view's existing layout params. The
 * scaled variant multiplies the width by 0.75 and truncates it to an int.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import jiuyou.lt.R;

/**
 * 设置语音消息宽度
 * 
 */
public final class VoiceWidthUtils {

    /**
     * 语音消息根据语音消息时长调整宽度
     * 
     * @param voiceSpace        语音背景视图。
     * @param voiceDuration     语音消息时长
     */
    public static void setVoiceWidth(View voiceSpace, int voiceDuration) {
        // The view must already have layout params, since they are modified in place and then set
        // back so the view lays out again.
        ViewGroup.LayoutParams layoutParams = voiceSpace.getLayoutParams();
        int width = computeVoiceWidth(voiceSpace, voiceDuration);
        layoutParams.width = width;
        voiceSpace.setLayoutParams(layoutParams);
    }

    /**
     * 语音消息根据语音消息时长调整宽度，并缩放为0.75倍
     * 
     * @param voiceSpace    语音背景视图。
     * @param voiceDuration 语音消息时长
     */
    public static void setVoiceWidthScaled(View voiceSpace, int voiceDuration) {
        ViewGroup.LayoutParams layoutParams = voiceSpace.getLayoutParams();
        int width = (int) (computeVoiceWidth(voiceSpace, voiceDuration) * 0.75f);
        layoutParams.width = width;
        voiceSpace.setLayoutParams(layoutParams);
    }

    private static int computeVoiceWidth(View item, int voiceDuration) {
        Resources resources = item.getContext().getResources();
        int minVoiceWidth = resources.getDimensionPixelSize(R.dimen.im_chat_list_item_voice_space_min_width);
        int width = minVoiceWidth;
        // Durations of 2 or less keep the minimum width.
        if (voiceDuration > 2) {
            int increaseStep = resources.getDimensionPixelSize(R.dimen.im_chat_list_item_voice_space_increase_step);
            // 超过9秒的部分
            int overflow = 0;
            // Each second from 3 to 9 adds one step, and the seconds past 9 add one step per
            // started ten. With step s, a duration of 9 gives min+7s. A duration of 25 has
            // overflow 16, giving min+7s+2s. A duration of 20 has overflow 11, also giving min+9s.
            // Any overflow from 1 to 10 adds exactly one step.
            if (voiceDuration > 9) {
                overflow = voiceDuration - 9;
                voiceDuration -= overflow;
            }
            // 2~9秒之间每秒递增一个步长
            width += (voiceDuration - 2) * increaseStep;
            if (overflow > 0) {
                // 超过9秒的部分每10秒递增一个步长
                if (overflow > 10) {
                    width += (overflow / 10) * increaseStep;
                    int residue = overflow % 10;
                    if (residue > 0) {
                        width += increaseStep;
                    }
                } else {
                    width += increaseStep;
                }
            }
        }
        return width;
    }

}
