/*
 * Chooses which chat item class renders a plain chat message of content type 1 to 4, depending on
 * whether the current user sent it. getContentTypes lists the types this mapper accepts.
 * getItemClass resolves one message to a sent or received class of the same kind. getItemClasses
 * names all eight classes that getItemClass can return.
 */
package cn.brivovia.im.biz.chat.adapter.item.mapper;

import cn.brivovia.im.biz.chat.adapter.ChatItemProvider;
import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedImageMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedRichTextChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedTextMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedVoiceMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentImageMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentRichTextChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentTextMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentVoiceMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class ChatMessageItemMapper
	extends ChatItemProvider
{
	@Override
	public final int[] getContentTypes()
	{
		return new int[] { 1, 2, 3, 4 };
	}

	@Override
	protected final Class<? extends ChatItem> getItemClass(ChatMessage paramChatMessage)
	{
		// Owner messages take the sent classes. For example, type 3 from the user yields
		// SentImageMsgChatItem, and type 3 from anyone else yields ReceivedImageMsgChatItem.
		if (paramChatMessage.isOwner())
		{
			switch (paramChatMessage.getContentType())
			{
			case 1:
				return SentTextMsgChatItem.class;
			case 2:
				return SentVoiceMsgChatItem.class;
			case 3:
				return SentImageMsgChatItem.class;
			case 4:
				return SentRichTextChatItem.class;
			default:
				break;
			}
		}
		else
		{
			switch (paramChatMessage.getContentType())
			{
			case 1:
				return ReceivedTextMsgChatItem.class;
			case 2:
				return ReceivedVoiceMsgChatItem.class;
			case 3:
				return ReceivedImageMsgChatItem.class;
			case 4:
				return ReceivedRichTextChatItem.class;
			default:
				break;
			}
		}
		// Reached only for a content type outside 1 to 4, which then gets null instead of a class.
		return null;
	}

	@Override
	public final Class<? extends ChatItem>[] getItemClasses()
	{
		// Lists the four sent classes first, then the four received ones in the same type order.
		return new Class[] { SentTextMsgChatItem.class, SentVoiceMsgChatItem.class, SentImageMsgChatItem.class, SentRichTextChatItem.class, ReceivedTextMsgChatItem.class, ReceivedVoiceMsgChatItem.class, ReceivedImageMsgChatItem.class, ReceivedRichTextChatItem.class };
	}
}
