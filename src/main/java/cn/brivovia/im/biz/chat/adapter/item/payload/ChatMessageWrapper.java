/*
 * Same shape as ChatMessageHolder: one public, reassignable chat message field.
 */
package cn.brivovia.im.biz.chat.adapter.item.payload;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class ChatMessageWrapper
{
	public ChatMessage message;

	public ChatMessageWrapper(ChatMessage paramChatMessage)
	{
		this.message = paramChatMessage;
	}
}
