package cn.brivovia.library.component.emotion;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import cn.brivovia.im.biz.chat.emoticon.EmoticonManager;
import cn.brivovia.im.biz.chat.emoticon.EmoticonTextConverter;
import cn.brivovia.im.biz.chat.emoticon.EmoticonType;
import cn.brivovia.im.biz.chat.emoticon.EmoticonUtils;

/**
 * 把文字里的表情码（如 [微笑]）和 emoji 换成表情图片，用的是聊天里的同一套表情。
 */
public final class EmotionHelper {

    private EmotionHelper() {
    }

    /** Emoticons as big as 20dp squares. */
    public static CharSequence parseEmotions(Context context, CharSequence text) {
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        return parseEmotions(context, text, size, size);
    }

    /**
     * Puts emoticon pictures of the given size (pixels) over their codes. A Spannable is changed
     * in place and returned; other text is copied into a SpannableString first.
     */
    public static CharSequence parseEmotions(Context context, CharSequence text, int width, int height) {
        if (text == null) {
            return null;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        String source = spannable.toString();
        if (EmoticonTextConverter.containsEmoji(source)) {
            EmoticonManager.getInstance().getTextConverter(context)
                    .applyEmoticonSpans(context, spannable, 0, source.length(), height);
        }
        for (EmoticonType type : EmoticonType.getTypes()) {
            EmoticonUtils.applyEmoticonType(context, spannable, width, height, type);
        }
        return spannable;
    }
}
