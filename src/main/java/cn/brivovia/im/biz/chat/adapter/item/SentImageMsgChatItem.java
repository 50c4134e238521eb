/*
 * Shows a picture the user sent, on top of the shared sent-message row from SentMsgChatItem.
 * bindViewHolder binds the shared parts, then loads either the decoded thumbnail or the full url
 * into the image view. It routes the image's click and long click to this item and keeps the
 * message in the view's tag.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;

/**
 * A picture the user sent; a click opens it large.
 */
@ItemContentLayouts({
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_image_content, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class SentImageMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new ImageViewHolder(itemView, msg);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        ImageViewHolder holder = (ImageViewHolder) h;
        bindViewHolder((SentMsgViewHolder) holder, msg);
        ImageContentCodec.ImageContent image = (ImageContentCodec.ImageContent) msg.getMessageContentInfo();
        // A picture still being sent shows its local file.
        String url = image == null ? null : (image.thumb != null && image.thumb.length() > 0 ? image.thumb : image.url);
        ImageLoadHelper.displayImage(holder.imageView, url);
        holder.imageView.setTag(msg);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(v);
        }
        // True consumes the long press, so no click follows it.
        return true;
    }

    static final class ImageViewHolder extends SentMsgViewHolder {
        NGImageView imageView;

        ImageViewHolder(View itemView, ChatMessage msg) {
            super(itemView, msg);
        }

        @Override
        final void findViews(View rootView) {
            imageView = (NGImageView) rootView.findViewById(R.id.iv_image);
        }
    }
}
