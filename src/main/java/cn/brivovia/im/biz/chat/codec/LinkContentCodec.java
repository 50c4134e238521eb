/*
 * Converts link message content between LinkContent and JSON, including an optional nested
 * "extend" object. decode always attaches a LinkExtend, while encode writes "extend" only when one
 * is present.
 */
package cn.brivovia.im.biz.chat.codec;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkContentCodec extends ContentCodec {
	@Override
	public final JSONObject encode(Object contentData) {
		return toJson((LinkContent) contentData);
	}

	@Override
	public final Object decode(JSONObject jsonObject) {
		// Missing strings decode to empty strings and a missing itemType to 0.
		LinkContent content = new LinkContent();
		LinkExtend extend = new LinkExtend();
		
	    content.title = jsonObject.optString("title");
	    content.summary = jsonObject.optString("summary");
	    content.thumb = jsonObject.optString("thumb");
	    content.url = jsonObject.optString("url");    
	    content.itemType =  jsonObject.optInt("itemType");
	    
	    JSONObject extendJson = jsonObject.optJSONObject("extend");
	    
	    // Without an "extend" object the LinkExtend stays attached with null fields, so a decode
	    // and encode round trip adds an "extend" object with no keys.
	    if (extendJson != null) {
		    extend.cardBgUrl = extendJson.optString("cardBgUrl");
	        extend.footerContent =  extendJson.optString("footerContent");
	    }

	    content.extend = extend;
	    
		return content;
	}

    private static JSONObject toJson(LinkContent command) {
        JSONObject linkContentJson = new JSONObject();
        try {
            // Null string fields are dropped from the output, since org.json removes keys with
            // null values.
            linkContentJson.put("title", command.title);
            linkContentJson.put("summary", command.summary);
            linkContentJson.put("thumb", command.thumb);
            linkContentJson.put("url", command.url);
            linkContentJson.put("itemType", command.itemType);
            if (command.extend != null) {
                JSONObject extendJson = new JSONObject();
                extendJson.put("cardBgUrl", command.extend.cardBgUrl);
                extendJson.put("footerContent", command.extend.footerContent);
                linkContentJson.put("extend", extendJson);
            }
        } catch (JSONException e) {
        }
        return linkContentJson;
    }
    
    public static final class LinkContent extends ContentData {
        public String title;//标题
        public String summary;//文字简介
        public String thumb;//图片url
        public String url; //点击跳转的url 
        public int itemType; //item样式类型
        public LinkExtend extend; //扩展数据
    }
    
    public final class LinkExtend {
        public String cardBgUrl; //背景图
        public String footerContent;//文字简介
    }

}
