/*
 * Turns a chat message's content string into card content through CardContentCodec, parsing afresh
 * on every call to getContentInfo.
 */
package cn.brivovia.im.biz.chat.adapter.item.payload;

import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentParser
{
	private ChatMessage message;

	public ContentParser(ChatMessage paramChatMessage)
	{
		this.message = paramChatMessage;
	}

	public final CardContentCodec.CardContent getContentInfo()
	{
		// Starts from an empty card, so a null message or JSON that fails to parse still returns a
		// non-null card.
		CardContentCodec.CardContent localCardContent = new CardContentCodec.CardContent();
		if (this.message != null)
		{
			try
			{
				JSONObject localJSONObject = new JSONObject(this.message.getContent());
				localCardContent = new CardContentCodec().parseCard(localJSONObject);
			}
			catch (JSONException localJSONException)
			{
				// malformed content leaves the empty card
			}
		}
		return localCardContent;
	}
}
