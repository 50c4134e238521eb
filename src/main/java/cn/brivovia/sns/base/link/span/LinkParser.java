package cn.brivovia.sns.base.link.span;

import android.text.Spannable;
import android.text.Spanned;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.base.widget.link.ClickableLinkSpan;
import cn.brivovia.sns.base.widget.link.LinkPatterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the links in a text and covers each with a new span of the given type.
 * Mask bits: 1 phone, 2 url, 8 web link, 0x10 e-mail (a mention, 4, has no address and stays plain).
 */
public final class LinkParser {

    /** Prefix of web addresses in a span's url; the click handler strips it. */
    static final String PREFIX_URL = "cn.brivovia.scheme.url:";

    private LinkParser() {
    }

    public static void parse(Spannable text, int mask, Class<? extends ClickableLinkSpan> spanType) {
        if (text == null || spanType == null) {
            return;
        }
        if ((mask & (2 | 8)) != 0) {
            apply(text, LinkPatterns.URL_PATTERN, PREFIX_URL, spanType);
        }
        if ((mask & 0x10) != 0) {
            apply(text, LinkPatterns.EMAIL_PATTERN, "mailto:", spanType);
        }
        if ((mask & 1) != 0) {
            apply(text, LinkPatterns.PHONE_PATTERN, "tel:", spanType);
        }
    }

    /** Spans every match that does not overlap a link found before. */
    private static void apply(Spannable text, Pattern pattern, String prefix, Class<? extends ClickableLinkSpan> spanType) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (text.getSpans(start, end, ClickableLinkSpan.class).length > 0) {
                continue;
            }
            try {
                ClickableLinkSpan span = spanType.newInstance();
                span.url = prefix + matcher.group();
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (InstantiationException | IllegalAccessException e) {
                StatLogger.logException(e);
                return;
            }
        }
    }
}
