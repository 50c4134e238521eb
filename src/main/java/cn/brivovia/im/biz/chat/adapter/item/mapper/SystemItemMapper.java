package cn.brivovia.im.biz.chat.adapter.item.mapper;

import cn.brivovia.im.biz.chat.adapter.ChatItemProvider;
import cn.brivovia.im.biz.chat.adapter.item.AnnouncementChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.adapter.item.NotificationChatItem;
import cn.brivovia.im.biz.chat.adapter.item.TimestampChatItem;
import cn.brivovia.im.biz.chat.adapter.item.UnReadDividerChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class SystemItemMapper
	extends ChatItemProvider
{
	@Override
	public final int[] getContentTypes()
	{
		return new int[] { 6, 5, 7, 8, 10 };
	}

	/**
	 * System rows ignore ownership and pick only by content type.
	 */
	@Override
	protected final Class<? extends ChatItem> getItemClass(ChatMessage paramChatMessage)
	{
		Class localClass;
		switch (paramChatMessage.getContentType())
		{
		case 5:
			localClass = NotificationChatItem.class;
			break;
		case 6:
			localClass = TimestampChatItem.class;
			break;
		case 7:
			localClass = AnnouncementChatItem.class;
			break;
		case 8:
			localClass = UnReadDividerChatItem.class;
			break;
		// Unmatched types yield null.
		default:
			localClass = null;
			break;
		}
		return localClass;
	}

	@Override
	public final Class<? extends ChatItem>[] getItemClasses()
	{
		return new Class[] { TimestampChatItem.class, NotificationChatItem.class, AnnouncementChatItem.class, UnReadDividerChatItem.class };
	}
}
