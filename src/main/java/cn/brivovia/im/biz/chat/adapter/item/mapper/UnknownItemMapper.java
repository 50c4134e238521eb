/*
 * Maps content type 0 messages to ReceivedUnknownChatItem, whether or not the user sent them, by
 * returning one fixed class held in a static field.
 */
package cn.brivovia.im.biz.chat.adapter.item.mapper;

import cn.brivovia.im.biz.chat.adapter.ChatItemProvider;
import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedUnknownChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class UnknownItemMapper
	extends ChatItemProvider
{
	private static final Class<? extends ChatItem> unknownItemClass;

	static
	{
		unknownItemClass = ReceivedUnknownChatItem.class;
	}

	@Override
	public final int[] getContentTypes()
	{
		return new int[] { 0 };
	}

	@Override
	protected final Class<? extends ChatItem> getItemClass(ChatMessage paramChatMessage)
	{
		// Never reads the message, so sent and received messages alike, and even a null argument,
		// get the same class.
		return unknownItemClass;
	}

	@Override
	public final Class<? extends ChatItem>[] getItemClasses()
	{
		return new Class[] { unknownItemClass };
	}
}
