/*
 * Adds LinkSpans to a Spannable in place and returns the same object. linkifyValid marks matches
 * of LinkPatterns.URL_PATTERN that UrlFilter accepts. linkifyNumbersExcluding marks every run of
 * six or more digits unless it overlaps an existing LinkSpan or appears inside any excluded
 * string. linkifyNumbers is the same method with no exclusions. Running the URL pass first lets
 * the number pass skip digits that lie within links.
 */
package cn.brivovia.im.biz.chat.adapter.item.span;

import android.text.Spannable;

import cn.brivovia.guild.biz.common.callback.UrlFilter;
import cn.brivovia.sns.base.widget.link.LinkPatterns;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本链接处理工具类
 *
 */
public final class LinkifyUtils {

    /**
     * 对文本中的超链接进行筛选
     *
     * @param text    需要处理的文本
     * @param color   指定链接的颜色
     * @param listener 链接点击监听器
     */
    public static Spannable linkifyValid(Spannable text, int color, LinkSpan.OnLinkClickListener listener) {
        Pattern pattern = LinkPatterns.URL_PATTERN;
        Matcher matcher = pattern.matcher(text);
        // The first find only tests whether anything matches. reset rewinds the matcher so the
        // loop starts again from the beginning.
        if (matcher.find()) {
            Spannable spannable = text;
            matcher.reset();
            // 处理所有超链接
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                // 超链接处理
                String link = matcher.group();

                // 非安全的链接不处理
                if (!UrlFilter.getInstance().isSecure(link)) {
                    continue;
                }

                // 已经可点击的内容不再添加
                LinkSpan[] links = spannable.getSpans(start, end, LinkSpan.class);
                if (links != null && links.length > 0) {
                    // 已经可点击
                    continue;
                }

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
                spannable.setSpan(new LinkSpan(link, color, listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * 对文本中的数字进行筛选
     */
    public static Spannable linkifyNumbers(Spannable text, int color, LinkSpan.OnLinkClickListener listener) {
        return linkifyNumbersExcluding(text, color, null, listener);
    }

    /**
     * 对文本中的数字进行筛选，但过滤掉所需要过滤的范围
     *
     * @param text    需要处理的文本
     * @param color   指定链接的颜色
     * @param exception  排查的范围
     * @param listener 链接点击监听
     */
    public static Spannable linkifyNumbersExcluding(Spannable text, int color, List<String> exception, LinkSpan.OnLinkClickListener listener) {

        // The greedy \d{6,} takes whole digit runs: "12345" is ignored, and "1234567" becomes one
        // span, not two.
        Pattern pattern = Pattern.compile("(\\d{6,})");
        // 所有的数字
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            Spannable spannable = text;
            matcher.reset();
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // 已经可点击的内容不再添加
                LinkSpan[] links = spannable.getSpans(start, end, LinkSpan.class);
                if (links != null && links.length > 0) {
                    // 已经可点击
                    continue;
                }

                String number = matcher.group();

                // 包含在指定的string中的数字过滤掉
                if (exception != null) {
                    boolean skip = false;
                    for (String str : exception) {
                        // This is a substring test. With the exclusion "@abc1234567", the number
                        // 1234567 is skipped wherever it appears in the text, not only inside the
                        // mention itself.
                        if (str.contains(number)) {
                            skip = true;
                            break;
                        }
                    }

                    if (skip) {
                        // 该数字包含在指定的任意一个字符中，跳过
                        continue;
                    }
                }

                spannable.setSpan(new LinkSpan(number, color, listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
