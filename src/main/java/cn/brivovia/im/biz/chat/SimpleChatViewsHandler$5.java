/*
 * Shows a group announcement in the handler's notice bar when the announcement reply arrives. The
 * bar is reset and filled with the prefixed text and a visible close button wired to
 * AnnouncementRemoveListener. The text has no drawables or click action, 8 dp vertical padding,
 * and up to three lines at 14 sp; the bar is then marked shown.
 */
package cn.brivovia.im.biz.chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.util.ToastUtil;

class SimpleChatViewsHandler$5 extends IResultListener {
    final SimpleChatViewsHandler this$0;

    SimpleChatViewsHandler$5(SimpleChatViewsHandler handler) {
        this.this$0 = handler;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            AlertViewHolder holder = this.this$0.noticeBar;
            String text = "[群公告]" + bundle.getString("content");
            AnnouncementRemoveListener removeListener = new AnnouncementRemoveListener(this);
            // A bar the user closed stays closed, and a null bundle shows nothing.
            if (!holder.closedByUser) {
                holder.reset();
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // bold the five-character announcement prefix
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.closeButton.setOnClickListener(new AlertCloseClickListener(holder, removeListener));
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.contentView.setText(builder);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setOnClickListener(null);
                int padding = ToastUtil.dp2px(holder.contentView.getContext(), 8.0F);
                holder.contentView.setPadding(0, padding, 0, padding);
                holder.contentView.setSingleLine(false);
                holder.contentView.setMaxLines(3);
                holder.contentView.setTextSize(14.0F);
                holder.containerView.setVisibility(View.VISIBLE);
                // Marks the bar as shown once all its views are set.
                holder.shown = true;
            }
        }
    }
}
