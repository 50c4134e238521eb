/*
 * Chooses the item class for content type 9 messages, whose content info is link content. Every
 * message the user sent uses SentShareMsgChatItem. Received ones are split by the link's itemType
 * into the default, ReceivedShareMsgVochersChatItem or card share item.
 */
package cn.brivovia.im.biz.chat.adapter.item.mapper;

import cn.brivovia.im.biz.chat.adapter.ChatItemProvider;
import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.codec.LinkContentCodec;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedShareMsgCardChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedShareMsgDefaultChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedShareMsgVochersChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentShareMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class ShareItemMapper
	extends ChatItemProvider
{
	@Override
	public final int[] getContentTypes()
	{
		return new int[] { 9 };
	}

	@Override
	protected final Class<? extends ChatItem> getItemClass(ChatMessage paramChatMessage)
	{
		// The cast expects a LinkContentCodec.LinkContent. Only the received branch reads
		// itemType, so the content info must be non-null there.
		LinkContentCodec.LinkContent localLinkContent = (LinkContentCodec.LinkContent)paramChatMessage.getMessageContentInfo();
		Class localObject;
		if (paramChatMessage.isOwner())
		{
			localObject = SentShareMsgChatItem.class;
		}
		else
		{
			switch (localLinkContent.itemType)
			{
			case 0:
				localObject = ReceivedShareMsgDefaultChatItem.class;
				break;
			case 1:
				localObject = ReceivedShareMsgVochersChatItem.class;
				break;
			case 3:
				localObject = ReceivedShareMsgCardChatItem.class;
				break;
			// There is no case 2, so an itemType of 2, like any value besides 0, 1 and 3, gets the
			// default received share item.
			default:
				localObject = ReceivedShareMsgDefaultChatItem.class;
				break;
			}
		}
		return localObject;
	}

	@Override
	public final Class<? extends ChatItem>[] getItemClasses()
	{
		// Covers all four classes that getItemClass can return, including the sent share class
		// used for owner messages.
		return new Class[] { ReceivedShareMsgDefaultChatItem.class, ReceivedShareMsgVochersChatItem.class, ReceivedShareMsgCardChatItem.class, SentShareMsgChatItem.class };
	}
}
