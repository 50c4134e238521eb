/*
 * Fluent wrapper around a SpannableStringBuilder that keeps a cursor at the end of the text it has
 * added. Text, clickable LinkSpans and image spans go in at the cursor; once setHighlightColor has
 * been called, newly added text gets a foreground color span and links take that color. build()
 * copies the result into a SpannableString, and clear() resets text, spans, highlight and cursor.
 */
package cn.brivovia.guild.biz.common.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;


import jiuyou.lt.R;

public final class SpanTextBuilder {
    public SpannableStringBuilder builder;
    public Context context;
    private int highlightColor;
    public boolean highlightEnabled = false;
    /**
     * Offset where the next append lands; the methods that add text keep it equal to the builder's
     * length, so changing it or the builder directly would misplace later spans.
     */
    public int cursor = 0;

    public SpanTextBuilder(Context context) {
        this.builder = null;
        this.context = null;
        this.context = context;
        this.builder = new SpannableStringBuilder();
    }

    public final SpanTextBuilder append(CharSequence charSequence) {
        this.builder.append(charSequence);
        // Colors exactly the range just added; with cursor 5, appending "abc" colors 5 to 8 and
        // moves the cursor to 8.
        applyColor(this.cursor, charSequence.length() + this.cursor);
        this.cursor += charSequence.length();
        return this;
    }

    public final SpanTextBuilder prepend(CharSequence charSequence) {
        // Inserting at 0 shifts existing text and spans right, so the cursor grows by the inserted
        // length to stay at the end.
        this.builder.insert(0, charSequence, 0, charSequence.length());
        applyColor(0, 0 + charSequence.length());
        this.cursor = charSequence.length() + this.cursor;
        return this;
    }

    public final SpanTextBuilder appendChar(char c) {
        this.builder.append(c);
        applyColor(this.cursor, this.cursor + 1);
        this.cursor++;
        return this;
    }

    public final SpanTextBuilder appendResource(int resId) {
        // context.getText keeps any styling stored in the string resource.
        append(this.context.getText(resId));
        return this;
    }

    private SpanTextBuilder applyColor(int start, int end) {
        if (this.highlightEnabled) {
            // Text added before setHighlightColor stays uncolored; INCLUSIVE_EXCLUSIVE lets the
            // span grow over text inserted at its start but not at its end.
            this.builder.setSpan(new ForegroundColorSpan(this.highlightColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * start and end are absolute builder offsets and are not checked against the text length.
     */
    public final SpanTextBuilder appendLink(int start, int end, LinkSpan.OnLinkClickListener onLinkClickListener, Object... args) {
        // Links use the link_text_color resource unless a highlight color has been set.
        int color = this.context.getResources().getColor(R.color.link_text_color);
        if (this.highlightEnabled) {
            color = this.highlightColor;
        }
        // The first extra argument, if any, is handed to the listener on click
        LinkSpan linkSpan = new LinkSpan(args == null || args.length == 0 ? "" : args[0], color, onLinkClickListener);
        this.builder.setSpan(linkSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public final SpanTextBuilder appendClickable(CharSequence charSequence, LinkSpan.OnLinkClickListener onLinkClickListener, Object... args) {
        if (!TextUtils.isEmpty(charSequence)) {
            int length = charSequence.length();
            if (!TextUtils.isEmpty(charSequence) && 0 + length <= charSequence.length()) {
                this.builder.append(charSequence, 0, length);
                // The link covers exactly the appended range; with cursor 4, appending "more" puts
                // the span over 4 to 8.
                appendLink(this.cursor, this.cursor + (length - 0), onLinkClickListener, args);
                this.cursor += length - 0;
            }
        }
        return this;
    }

    public final SpanTextBuilder highlight(String text) {
        if (!TextUtils.isEmpty(text) && this.highlightEnabled) {
            // Only the first occurrence is colored; when the text is absent indexOf returns -1 and
            // no span is set.
            int indexOf = this.builder.toString().indexOf(text);
            int length = indexOf + text.length();
            if (indexOf >= 0) {
                this.builder.setSpan(new ForegroundColorSpan(this.highlightColor), indexOf, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public final SpanTextBuilder appendBitmap(int resId) {
        // The placeholder text is 8 characters long and is covered by the image span
        this.builder.append("[bitmap]");
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId);
        // Exclusive at both ends, so text added next to the image is not covered by it.
        this.builder.setSpan(new ImageSpan(this.context, bitmap), this.cursor, this.cursor + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.cursor += 8;
        return this;
    }

    public final SpanTextBuilder appendDrawable(Drawable drawable) {
        this.builder.append("[bitmap]");
        // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // ALIGN_BASELINE puts the drawable's bottom on the text baseline rather than on the line's
        // descent.
        this.builder.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), this.cursor, this.cursor + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.cursor += 8;
        return this;
    }

    public final SpanTextBuilder setHighlightColor(int colorRes) {
        // colorRes is a resource id resolved once here; appends after this use the resolved color.
        this.highlightColor = this.context.getResources().getColor(colorRes);
        this.highlightEnabled = true;
        return this;
    }

    public final SpanTextBuilder clear() {
        this.builder.clearSpans();
        this.builder.clear();
        this.builder.clearSpans();
        // Highlighting is switched off too, so setHighlightColor must be called again to color new
        // text.
        this.highlightEnabled = false;
        this.cursor = 0;
        return this;
    }

    public final Spannable build() {
        // Returns a copy of text and spans, so later changes to this builder don't reach it.
        return new SpannableString(this.builder);
    }

    @Override
    public final String toString() {
        return this.builder.toString();
    }
}
