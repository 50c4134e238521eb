/*
 * Turns plain text into spanned text with emoticon images and clickable links, and supplies a
 * touch listener that makes those spans react to taps. linkify copies the source into a
 * SpannableString, applies emoticons, then converts the enabled flags into a separate mask for
 * LinkParser.parse with the chosen span class. pendingTasks is shared with LinkTextTask, which
 * removes an entry by list position when its text is applied.
 */
package cn.brivovia.sns.base.link;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.emoticon.EmoticonType;
import cn.brivovia.im.biz.chat.emoticon.EmoticonUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.link.span.LinkParser;
import cn.brivovia.sns.base.widget.link.ClickableLinkSpan;
import cn.brivovia.sns.base.widget.link.LinkPatterns;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 自定义Link的Helper类
 */
public final class LinkHelper {

    /**
     * Keyed by list position; LinkTextTask removes its position's entry before setting the text.
     */
    public Map<Integer, Future> pendingTasks = new HashMap<>();

    public View.OnTouchListener touchListener = new LinkTouchHandler(this);

    private static int bitIndex = 0;

    /**
     * Static fields initialize in text order starting from bitIndex 0, so the flags are 1, 2, 4,
     * 8, 16, 32 and 64 from emoticon through web link.
     */
    public static final int FLAG_EMOTICON = 1 << bitIndex++; // 表情

    public static final int FLAG_PHONE = 1 << bitIndex++; // 电话

    public static final int FLAG_EMAIL = 1 << bitIndex++; // 邮箱

    public static final int FLAG_TOPIC = 1 << bitIndex++; // 话题

    public static final int FLAG_MENTION = 1 << bitIndex++; // 提及

    public static final int FLAG_URL = 1 << bitIndex++; // 一般的URL

    public static final int FLAG_WEB_LINK = 1 << bitIndex++; // 网页Url

    /**
     * Value 119; FLAG_TOPIC, 8, is not included.
     */
    public static final int FLAG_ALL = FLAG_EMOTICON | FLAG_PHONE | FLAG_EMAIL | FLAG_MENTION
            | FLAG_URL | FLAG_WEB_LINK; // 包括所有解析

    private int flags; // 需要解析的标识

    private Class<? extends ClickableLinkSpan> spanType;

    public LinkHelper(Class<? extends ClickableLinkSpan> spanType) {
        // Flags 1|2|4 = 7, so linkify applies emoticons and builds mask 0x11 for phone and email.
        this.flags = FLAG_EMOTICON | FLAG_PHONE | FLAG_EMAIL;
        this.spanType = spanType;
    }

    public final CharSequence linkify(Context context, CharSequence source) {
        if (source == null) {
            return null;
        }

        SpannableString spanned = SpannableString.valueOf(source);

        // 解析表情
        if ((this.flags & FLAG_EMOTICON) != 0) {
            // 16 dp converted to pixels, passed as both size arguments.
            int radius = ToastUtil.dpToPx(context, 16.0F);
            EmoticonUtils.applyEmoticonType(context, spanned, radius, radius, EmoticonType.ChatEmotion);
        }

        // The mask uses its own bit values, not the FLAG_ constants: phone 1, URL 2, mention 4,
        // web link 8, email 0x10.
        int mask = 0; // 标识需要解析的信息
        // 手机号码
        if ((this.flags & FLAG_PHONE) != 0) {
            mask |= 1;
        }
        // 邮箱
        if ((this.flags & FLAG_EMAIL) != 0) {
            mask |= 0x10;
        }
        // 一般的URL
        if ((this.flags & FLAG_URL) != 0) {
            mask |= 2;
        }
        // @相关信息
        if ((this.flags & FLAG_MENTION) != 0) {
            mask |= 4;
        }
        // 网页Link
        if ((this.flags & FLAG_WEB_LINK) != 0) {
            mask |= 8;
        }

        // 开始解析
        LinkParser.parse(spanned, mask, spanType);

        return spanned;
    }

    public final void attachTouchListener(TextView view) {
        if (view != null) {
            // 用于处理TextView中文本的点击事件，如果该TextView还有有自己的onTouchListener，则需要在自己的onTouch中，
            // 将view的touch事件传递给本helper的touchListener，否则该TextView的文本点击事件将会失效。
            view.setOnTouchListener(touchListener);
        }
    }

    /**
     * 创建包含url、email、phone信息的json数据
     *
     * @return json数据
     */
    public static JSONObject buildContactJson() {
        // Each value is the regex source text of the matching LinkPatterns pattern.
        JSONObject json = new JSONObject();

        ToastUtil.putJson(json, "url", LinkPatterns.URL_PATTERN.toString());
        ToastUtil.putJson(json, "email", LinkPatterns.EMAIL_PATTERN.toString());
        ToastUtil.putJson(json, "phone", LinkPatterns.PHONE_PATTERN.toString());

        return json;
    }
}
