/*
 * Chooses the item class for content type 10 messages, whose content info is card content. Every
 * message the user sent uses SentShareMsgChatItem. Received ones are split by the card's itemType
 * into a default, single-image or multi-image public account item.
 */
package cn.brivovia.im.biz.chat.adapter.item.mapper;

import cn.brivovia.im.biz.chat.adapter.ChatItemProvider;
import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatDefaultItem;
import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatMultiImagesItem;
import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatSingleImageItem;
import cn.brivovia.im.biz.chat.adapter.item.SentShareMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class PublicAccountItemMapper
	extends ChatItemProvider
{
	@Override
	public final int[] getContentTypes()
	{
		return new int[] { 10 };
	}

	@Override
	protected final Class<? extends ChatItem> getItemClass(ChatMessage paramChatMessage)
	{
		// The cast expects the message's content info to be a CardContentCodec.CardContent. Only
		// the received branch reads it, so it must be non-null there.
		CardContentCodec.CardContent localCardContent = (CardContentCodec.CardContent)paramChatMessage.getMessageContentInfo();
		Class localObject;
		if (paramChatMessage.isOwner())
		{
			localObject = SentShareMsgChatItem.class;
		}
		else
		{
			switch (localCardContent.itemType)
			{
			case 0:
				localObject = PublicAccountChatDefaultItem.class;
				break;
			case 1:
				localObject = PublicAccountChatSingleImageItem.class;
				break;
			case 2:
				localObject = PublicAccountChatMultiImagesItem.class;
				break;
			// Any itemType other than 0, 1 or 2, such as 5, falls back to the default item, the
			// same class as 0.
			default:
				localObject = PublicAccountChatDefaultItem.class;
				break;
			}
		}
		return localObject;
	}

	@Override
	public final Class<? extends ChatItem>[] getItemClasses()
	{
		return new Class[] { PublicAccountChatDefaultItem.class, PublicAccountChatSingleImageItem.class, PublicAccountChatMultiImagesItem.class };
	}
}
