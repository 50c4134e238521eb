/*
 * Shows a received voice message: a play button inside a control area whose width follows the clip
 * length, the length followed by an apostrophe, and an unread mark. bindViewHolder hands the
 * button, url, length and message index to the shared VoicePlayController, then wires both the
 * button and the control area to this item. onClick and onLongClick rewrite touches on the control
 * area to its play button, so the listener gets the view whose tag holds the message.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import cn.brivovia.im.biz.chat.adapter.item.message.VoiceWidthUtils;
import cn.brivovia.im.biz.chat.codec.AudioContentCodec;
import cn.brivovia.im.biz.chat.voice.VoicePlayController;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;

/**
 * A voice message from someone else; a click plays it.
 */
@ItemContentLayouts({
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_received_voice_content, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class ReceivedVoiceMsgChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new VoiceViewHolder(itemView, msg);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        VoiceViewHolder holder = (VoiceViewHolder) h;
        bindViewHolder((ReceivedMsgViewHolder) holder, msg);
        AudioContentCodec.AudioContent content = (AudioContentCodec.AudioContent) msg.getMessageContentInfo();
        // A message without decoded audio gets a placeholder with an empty url and length 0. The
        // row then shows 0', and the controller and the width helper still get values rather than
        // null.
        AudioContentCodec.AudioContent audio = content != null ? content : new AudioContentCodec.AudioContent("", 0);
        VoicePlayButton voiceView = holder.voicePlayButton;
        VoicePlayController.getInstance(voiceView.getContext()).play(voiceView, audio.url, audio.length, msg.getIndex());
        VoiceWidthUtils.setVoiceWidth(holder.layoutControl, audio.length);
        // A length of 12, for example, reads 12'.
        holder.durationView.setText(audio.length + "'");
        // Unread voice messages (state 1024) keep their mark until played.
        holder.unreadView.setVisibility(msg.getMessageState() == 1024 ? View.VISIBLE : View.GONE);
        voiceView.setTag(msg);
        voiceView.setOnClickListener(this);
        holder.layoutControl.setOnClickListener(this);
        holder.layoutControl.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on the control area counts as a click on its play button.
        if (v.getId() == R.id.layout_control) {
            // The control area has no tag set here, so its click is swapped for its voice_control
            // child, which carries the message tag set in bind.
            super.onClick(v.findViewById(R.id.voice_control));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            // Long clicks are registered only on the control area, so v is that area and the
            // search finds its play button.
            listener.onItemLongClick(v.findViewById(R.id.voice_control));
        }
        return true;
    }

    static final class VoiceViewHolder extends ReceivedMsgViewHolder {
        View layoutControl;
        VoicePlayButton voicePlayButton;
        TextView durationView;
        View unreadView;

        VoiceViewHolder(View itemView, ChatMessage msg) {
            super(itemView, msg);
        }

        @Override
        final void findViews(View rootView) {
            layoutControl = rootView.findViewById(R.id.layout_control);
            // Looked up inside the control area, the same subtree that onClick and onLongClick
            // search.
            voicePlayButton = (VoicePlayButton) layoutControl.findViewById(R.id.voice_control);
            durationView = (TextView) rootView.findViewById(R.id.tv_duration);
            unreadView = rootView.findViewById(R.id.iv_unread);
        }
    }
}
