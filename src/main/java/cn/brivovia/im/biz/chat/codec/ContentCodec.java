package cn.brivovia.im.biz.chat.codec;

import org.json.JSONObject;

/**
 * Content Codec
 *
 * @param <T> Content data type
 */
public abstract class ContentCodec<T> {

	/**
	 * T is the content object. encode and decode map it to and from JSON.
	 */
	public abstract JSONObject encode(T contentData);

	public abstract T decode(JSONObject jsonObject);

	public static class ContentData {

	}

}
