/*
 * createSpannable always returns a new SpannableStringBuilder: empty for null text, a plain copy
 * when the text holds no '<' or '&', and otherwise the Html.fromHtml result with every URLSpan
 * swapped for a LinkSpan over the same range; toSpannable only delegates to it.
 */
package cn.brivovia.im.biz.common.util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

/**
 * Turns a message text into a Spannable: the text may carry simple markup (a rich text message
 * links a group as &lt;a href="group id"&gt;name&lt;/a&gt;), whose links become LinkSpans.
 */
public final class SpannableHelper {

    private SpannableHelper() {
    }

    public static Spannable createSpannable(String text, int color, LinkSpan.OnLinkClickListener listener) {
        if (text == null) {
            return new SpannableStringBuilder();
        }
        // Text with neither character can hold no tag or entity, so HTML parsing is skipped.
        if (text.indexOf('<') < 0 && text.indexOf('&') < 0) {
            return new SpannableStringBuilder(text);
        }
        Spanned html = Html.fromHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            // With no listener the URLSpan is still removed, so the link text stays but cannot be
            // clicked.
            if (listener != null) {
                builder.setSpan(new LinkSpan(span.getURL(), color, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static Spannable toSpannable(String text, int color, LinkSpan.OnLinkClickListener listener) {
        return createSpannable(text, color, listener);
    }
}
