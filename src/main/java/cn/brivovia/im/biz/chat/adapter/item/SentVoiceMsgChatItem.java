/*
 * Renders a sent voice message whose content layout is chosen per theme. Binding passes the audio
 * URL, length and message index to the shared VoicePlayController, sizes the control from the
 * length and shows the duration. While the message is sending, the control is disabled and loses
 * its listeners. Afterwards, clicks and long clicks on the control area are redirected to the
 * inner VoicePlayButton.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import cn.brivovia.im.biz.chat.adapter.item.message.VoiceWidthUtils;
import cn.brivovia.im.biz.chat.codec.AudioContentCodec;
import cn.brivovia.im.biz.chat.voice.VoicePlayController;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import jiuyou.lt.R;

@ItemContentLayouts({
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_sent_voice_content, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_sent_voice_content_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
})
public class SentVoiceMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new VoiceViewHolder(itemView, msg);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        VoiceViewHolder holder = (VoiceViewHolder) h;
        // Runs the bindViewHolder overload matching the narrower VoiceViewHolder type first, then
        // the voice-specific binding below.
        bindViewHolder(holder, msg);

        final AudioContentCodec.AudioContent audio;

        AudioContentCodec.AudioContent content = (AudioContentCodec.AudioContent) msg.getMessageContentInfo();
        // Missing content falls back to an empty URL and length 0, so the rest of the binding
        // still runs; the duration then reads "0'".
        if (content == null) {
            audio = new AudioContentCodec.AudioContent("", 0);
        } else {
            audio = content;
        }

        final VoicePlayButton voiceView = holder.voicePlayButton;
        VoicePlayController vpc = VoicePlayController.getInstance(voiceView.getContext());
        vpc.play(voiceView, audio.url, audio.length, msg.getIndex());

        if ("cn.brivovia.im.THEME_FLOAT_WINDOW".equals(themeName)) {
            VoiceWidthUtils.setVoiceWidthScaled(holder.layoutControl, audio.length);
            // The VoiceInfo is read from the button's tag keyed by its own id, after play() has
            // been called. In the float-window theme it is marked to use the earpiece.
            VoiceInfo viewTag = (VoiceInfo) voiceView.getTag(voiceView.getId());
            viewTag.useEarpiece = true;
        } else {
            VoiceWidthUtils.setVoiceWidth(holder.layoutControl, audio.length);
        }
        // A length of 12 gives the text "12'".
        holder.durationView.setText(audio.length + "'");

        // While sending, the button's message tag and all listeners are removed and the control is
        // disabled, so it cannot be played or pressed.
        if (msg.isSending()) {
            voiceView.setTag(null);
            voiceView.setOnClickListener(null);
            holder.layoutControl.setOnClickListener(null);
            holder.layoutControl.setOnLongClickListener(null);
            holder.layoutControl.setEnabled(false);
        } else {
            voiceView.setTag(msg);
            voiceView.setOnClickListener(this);
            holder.layoutControl.setOnClickListener(this);
            holder.layoutControl.setOnLongClickListener(this);
            holder.layoutControl.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the whole control area is forwarded as a click on the VoicePlayButton inside
        // it, so the parent handler receives the button either way.
        if (v.getId() == R.id.layout_control) {
            VoicePlayButton btnVoice = (VoicePlayButton) v.findViewById(R.id.voice_control);
            super.onClick(btnVoice);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.layout_control) {
            VoicePlayButton voiceView = (VoicePlayButton) v.findViewById(R.id.voice_control);
            if (listener != null) {
                listener.onItemLongClick(voiceView);
            }
            // Consumes the long press on the control area even when no listener is set; other
            // views return false.
            return true;
        }
        return false;
    }

    static final class VoiceViewHolder extends SentMsgViewHolder {

        View layoutControl;
        VoicePlayButton voicePlayButton;
        TextView durationView;

        VoiceViewHolder(View itemView, ChatMessage msg) {
            super(itemView, msg);
        }

        @Override
        final void findViews(View rootView) {
            layoutControl = rootView.findViewById(R.id.layout_control);
            // Looked up inside layoutControl, so the button must be a descendant of
            // layout_control.
            voicePlayButton = (VoicePlayButton) layoutControl.findViewById(R.id.voice_control);
            durationView = (TextView) rootView.findViewById(R.id.tv_duration);
        }
    }
}
