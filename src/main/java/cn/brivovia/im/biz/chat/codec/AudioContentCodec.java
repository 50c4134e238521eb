/*
 * Converts audio message content between AudioContent and JSON with keys "length" and "url".
 * encode casts its argument to AudioContent and decode always returns a new one.
 */
package cn.brivovia.im.biz.chat.codec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频消息的内容结构
 */
public final class AudioContentCodec extends ContentCodec {
	@Override
	public final JSONObject encode(Object contentData) {
		return toJson((AudioContent) contentData);
	}

	@Override
	public final Object decode(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}
	
    /**
     * 输出音频的json串
     *
     * @param command
     * @return
     */
    private static JSONObject toJson(AudioContent command) {
        // A JSONException is swallowed and the object built so far is returned.
        JSONObject audioContentJson = new JSONObject();
        try {
            audioContentJson.put("length", command.length);
            audioContentJson.put("url", command.url);
        } catch (JSONException e) {
        }
        return audioContentJson;
    }

    /**
     * Missing keys give length 0 and an empty url rather than null.
     */
    public static AudioContent fromJson(JSONObject audioContentJson) {
        AudioContent content = new AudioContent();
        content.length = audioContentJson.optInt("length");
        content.url = audioContentJson.optString("url");
        return content;
    }

    public static final class AudioContent extends ContentData {
        /**
         * 音频url
         */
        public String url;

        /**
         * 音频长度 单位:秒
         */
        public int length;

        public AudioContent() {
        }

        public AudioContent(String url, int length) {
            this.url = url;
            this.length = length;
        }
    }
}
