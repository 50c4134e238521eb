/*
 * Maps content-type codes to the shared codec instance for that type, filled once when the class
 * loads.
 */
package cn.brivovia.im.biz.chat.codec;

import android.util.SparseArray;

/**
 * ContentCodecs
 */
public final class ContentCodecRegistry {
	private static SparseArray<ContentCodec> codecs = new SparseArray<>();

	static {
		codecs.put(2, new AudioContentCodec());
		codecs.put(3, new ImageContentCodec());
		codecs.put(5, new OwnerNoticeCodec());
		codecs.put(9, new LinkContentCodec());
		codecs.put(10, new CardContentCodec());
	}

	public static ContentCodec getCodec(int contentType) {
		// Returns null for a type with no codec; hasCodec checks for this.
		return codecs.get(contentType);
	}

	public static boolean hasCodec(int contentType) {
		return codecs.indexOfKey(contentType) >= 0;
	}
}
