/*
 * Turns chat text into clickable spans and sets it on a TextView. Both methods install a
 * LinkMovementMethod so clicks reach the spans. They then mark URLs that UrlFilter accepts before
 * marking runs of six or more digits, so digits inside an existing link are skipped. Finally they
 * apply emoticons and set the text. linkifyAndSetText builds its spannable through SpannableHelper
 * and excludes numbers found in @-mentions; linkifyAndSetRawText wraps the string as-is and
 * excludes nothing.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import cn.brivovia.im.biz.mention.AtMentionHelper;
import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;
import cn.brivovia.im.biz.chat.adapter.item.span.LinkifyUtils;
import cn.brivovia.im.biz.chat.emoticon.EmoticonUtils;
import cn.brivovia.im.biz.common.util.SpannableHelper;

import java.util.List;

public final class TextLinkifier {

    /**
     * 转换文本中的链接，使该链接可点击，与内容关联,最后将文本内容设置到TextView上
     * 
     * @param tv        文本框
     * @param text      文本
     * @param color     链接文本颜色
     * @param linkListener   超链接点击事件处理程序
     * @param numberListener 连续数字点击事件处理程序
     */
    public static void linkifyAndSetText(TextView tv, String text, int color, LinkSpan.OnLinkClickListener linkListener,
            LinkSpan.OnLinkClickListener numberListener) {
        // The movement method is installed only when absent, so one set elsewhere is kept.
        if (tv.getMovementMethod() == null) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText());
        builder.clearSpans();
        // The mention strings found here become the exclusion list, so a digit run contained in
        // any mention is not made clickable.
        List<String> exception = AtMentionHelper.findMentions(text);
        Spannable newSpan = SpannableHelper.createSpannable(text, color, linkListener);
        LinkifyUtils.linkifyValid(newSpan, color, linkListener);
        LinkifyUtils.linkifyNumbersExcluding(newSpan, color, exception, numberListener);
        EmoticonUtils.applyEmoticons(tv, newSpan);
        tv.setText(newSpan);
    }

    /**
     * 对已经去过格式化的字符串进行自动链接和Emic解析，然后设置到TextView上 注意：该函数不对特殊字符进行转义
     */
    public static void linkifyAndSetRawText(TextView tv, String text, int color, LinkSpan.OnLinkClickListener linkListener,
            LinkSpan.OnLinkClickListener numberListener) {
        if (tv.getMovementMethod() == null) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText());
        builder.clearSpans();
        builder = new SpannableStringBuilder(text);
        LinkifyUtils.linkifyValid(builder, color, linkListener);
        LinkifyUtils.linkifyNumbers(builder, color, numberListener);
        EmoticonUtils.applyEmoticons(tv, builder);
        tv.setText(builder);
    }
}
