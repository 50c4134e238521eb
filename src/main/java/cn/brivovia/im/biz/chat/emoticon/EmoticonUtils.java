/*
 * Applies emoticon image spans to text shown in a TextView and tests text for emoticons.
 * applyEmoticons first lets EmoticonTextConverter span single emoji characters. It then runs each
 * EmoticonType's regex over the text and sets an EmoticonImageSpan sized to the view's line height
 * for every match found in that type's set. containsEmoticon runs the same search without changing
 * anything, and toDisplayText swaps emoji for text on older platforms.
 */
package cn.brivovia.im.biz.chat.emoticon;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.emoticon.ui.EmoticonImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmoticonUtils {

    /**
     * 获取TextView的行高
     */
    public static int getLineHeight(TextView body) {
        Paint paint = new Paint();
        paint.setTextSize(body.getTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Height from font top to bottom, rounded up; e.g. top -20.1 and bottom 5.2 give
        // ceil(25.3) = 26 pixels.
        return (int) Math.ceil(metrics.bottom - metrics.top);
    }

    /**
     * 设置显示Emoji表情和表情
     *
     * @param sb 待显示文字
     * @return 是否修改过Spans
     */
    public static boolean applyEmoticons(TextView body, Spannable sb) {
        Context context = body.getContext();
        int lineHeight = EmoticonUtils.getLineHeight(body);
        String source = sb.toString();
        boolean result = false;
        // The regex is a cheap pre-filter: the converter pass runs only when the text holds a char
        // in the emoji ranges.
        if (EmoticonTextConverter.containsEmoji(source)) {
            EmoticonTextConverter imageTextConverter = EmoticonManager.getInstance().getTextConverter(context);
            boolean present = imageTextConverter.applyEmoticonSpans(context, sb, 0, source.length(), lineHeight);
            if (present) {
                result = true;
            }
        }
        // Every type is applied even after one succeeds, so result is true if any pass set a span.
        for (EmoticonType type : EmoticonType.getTypes()) {
            boolean preResult = EmoticonUtils.applyEmoticonType(context, sb, -1, lineHeight, type);
            if (preResult || result) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 设置显示表情
     *
     * @return 是否修改过Spans
     */
    public static boolean applyEmoticonType(Context context, Spannable sb, int width, int height,
                                            EmoticonType type) {
        boolean result = false;
        String source = sb.toString();
        EmoticonManager instance = EmoticonManager.getInstance();
        // The provider's pattern is compiled on every call, and each match's exact substring is
        // the code looked up in the set.
        Pattern p = Pattern.compile(type.provider.getPattern());
        Matcher m = p.matcher(source);
        if (m != null) {
            while (m.find()) {
                // The set is fetched per match; a null set stops the search for this type, keeping
                // spans already set.
                EmoticonSet emoticonSet = instance.getEmoticonSet(context, type);
                if (emoticonSet == null) {
                    break;
                }
                int start = m.start();
                int end = m.end();
                String code = source.substring(start, end);
                if (setEmoticonSpan(context, sb, start, end, code, width, height, type)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static EmoticonImageSpan createSpan(Context context, String uri,
                                               int width, int lineHeight) {// Emoji-Spans
        // Width -1 asks for a square span as wide as the line height, which applyEmoticonType and
        // applyEmoticonSpans both request.
        if (width == -1) {
            width = lineHeight;
        }
        return new EmoticonImageSpan(context, uri, width, lineHeight);
    }

    public static boolean setEmoticonSpan(Context context, Object e, int start, int end,
                                          String code, int targetWidth, int targetHeight, EmoticonType emoType) {
        boolean result = false;
        int width = targetWidth;

        EmoticonSet emoticonSet = EmoticonManager.getInstance().getEmoticonSet(context, emoType);
        if (emoticonSet == null) {
            result = false;
        } else {
            EmoticonProvider provider = emoticonSet.find(code);
            if (provider == null) {
                result = false;
            } else {
                EmoticonImageSpan emojiforResult = EmoticonUtils.createSpan(context, provider.getImageUrl(), width, targetHeight);
                // Only SpannableString and SpannableStringBuilder receive the span, with
                // SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at start joins the span while text
                // inserted at end does not.
                if (e instanceof SpannableString) {
                    ((SpannableString) e).setSpan(emojiforResult, start, end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (e instanceof SpannableStringBuilder) {
                    ((SpannableStringBuilder) e).setSpan(emojiforResult, start, end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否包含表情
     */
    public static boolean containsEmoticon(Context context, String source) {
        // Any char in the emoji ranges counts, without checking whether the converter knows it.
        if (EmoticonTextConverter.containsEmoji(source)) {
            return true;
        }
        // Returns true on the first match present in a type's set; matches absent from the set are
        // passed over.
        for (EmoticonType type : EmoticonType.getTypes()) {
            EmoticonManager instance = EmoticonManager.getInstance();
            Pattern p = Pattern.compile(type.provider.getPattern());
            Matcher m = p.matcher(source);
            if (m != null) {
                while (m.find()) {
                    EmoticonSet emoticonSet = instance.getEmoticonSet(context, type);
                    if (emoticonSet == null) {
                        break;
                    }
                    int start = m.start();
                    int end = m.end();
                    String code = source.substring(start, end);
                    EmoticonProvider provider = emoticonSet.find(code);
                    if (provider != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 去掉内容中的表情标记. 这里能做的只取对emoj表情的替换
     */
    public static String toDisplayText(Context context, String source) {
        // Replacement happens only below KitKat and only when the emoji regex matches; the full
        // length is passed, so the whole string is converted.
        if (EmoticonTextConverter.containsEmoji(source) && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            EmoticonTextConverter emoticonTextConverter = EmoticonManager.getInstance().getTextConverter(context);
            source = emoticonTextConverter.emojiToText(source, source.length());
        }
        return source;
    }
}
