/*
 * Converts image message content between ImageContent and JSON with keys "url", "thumb", "w" and
 * "h". Optional fields are left out on encode and restored to defaults on decode. Equality uses
 * only url and thumb.
 */
package cn.brivovia.im.biz.chat.codec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息的内容结构
 */
public final class ImageContentCodec extends ContentCodec {

	@Override
	public final JSONObject encode(Object contentData) {
		return toJson((ImageContent) contentData);
	}

	@Override
	public final Object decode(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	/**
	 * 输出图片的json串
	 *
	 * @param command
	 * @return
	 */
	public static JSONObject toJson(ImageContent command) {
		JSONObject imageContentJson = new JSONObject();
		try {
			// org.json removes the key when the value is null, so a null url leaves "url" out.
			imageContentJson.put("url", command.url);
			if (command.thumb != null) {
				imageContentJson.put("thumb", command.thumb);
			}
			// Width or height of 0 or less is not written, and decoding then yields -1. Example:
			// width 0 encodes without "w" and comes back as -1.
			if (command.width > 0) {
				imageContentJson.put("w", command.width);
			}
			if (command.height > 0) {
				imageContentJson.put("h", command.height);
			}
		} catch (JSONException e) {
		}
		return imageContentJson;
	}

	public static ImageContent fromJson(JSONObject imageContentJson) {
		ImageContent content = new ImageContent();
		content.url = imageContentJson.optString("url");
		// A missing thumb stays null, matching the null check in toJson, rather than becoming an
		// empty string.
		content.thumb = imageContentJson.optString("thumb", null);
		content.width = imageContentJson.optInt("w", -1);
		content.height = imageContentJson.optInt("h", -1);
		return content;
	}

	public static final class ImageContent extends ContentData {

		/**
		 * 图片原始宽度
		 */
		public int width = -1;

		/**
		 * 图片原始高度
		 */
		public int height = -1;

		/**
		 * 图片url
		 */
		public String url;

		/**
		 * 图片缩略图
		 */
		public String thumb;

		public ImageContent() {
		}

		public ImageContent(final String url, final String thumb) {
			this.url = url;
			this.thumb = thumb;
		}

		// ------------------------
		// Other methods
		// ------------------------
		@Override
		public final boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			ImageContent that = (ImageContent) o;

			// Width and height are not compared, so the same url and thumb at different sizes are
			// equal; hashCode uses the same two fields.
			if (url != null ? !url.equals(that.url) : that.url != null)
				return false;
			if (thumb != null ? !thumb.equals(that.thumb) : that.thumb != null)
				return false;

			return true;
		}

		@Override
		public final int hashCode() {
			int result = url != null ? url.hashCode() : 0;
			result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
			return result;
		}
	}
}
