/*
 * Mutable box carrying one chat message in a public, reassignable field.
 */
package cn.brivovia.im.biz.chat.adapter.item.payload;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class ChatMessageHolder
{
	public ChatMessage message;

	public ChatMessageHolder(ChatMessage paramChatMessage)
	{
		this.message = paramChatMessage;
	}
}
