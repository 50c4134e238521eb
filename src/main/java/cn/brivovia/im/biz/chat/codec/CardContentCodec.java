/*
 * Decodes card message content into a CardContent whose filled sub-object depends on itemType.
 * itemType 1 fills item, itemType 2 fills multi, and any other value fills single. Each shape is
 * read from the "itemContent" array. encode returns null, so this codec converts JSON only in one
 * direction.
 */
package cn.brivovia.im.biz.chat.codec;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardContentCodec extends ContentCodec {
	@Override
	public final JSONObject encode(Object contentData) {
		return null;
	}

	@Override
	public final Object decode(JSONObject jsonObject) {
		return parseCard(jsonObject);
	}
	
    /**
     * parse the card,get summary,title,footerContent and thumb etc. from the json
     *
     * @param cardContenttJson the card json
     */
    public CardContent parseCard(JSONObject cardContenttJson) {
        CardContent cardContent = new CardContent();
        try {
            // Missing itemType reads as 0 and takes the default branch.
            cardContent.itemType = cardContenttJson.optInt("itemType");

            switch (cardContenttJson.optInt("itemType")) {
            case 1:
                // single. ItemType:1
                JSONObject contentJson = cardContenttJson.getJSONArray("itemContent").getJSONObject(0);
                CardItem item = new CardItem();
                item.summary = contentJson.optString("summary");
                item.title = contentJson.optString("title");
                item.thumb = contentJson.optString("thumb");
                item.url = contentJson.optString("url");
                item.footerContent = contentJson.optString("footerContent");
                cardContent.item = item;

                break;
            case 2:
                // multi.ItemType:2
                CardMulti cardMulti = new CardMulti();
                JSONArray contentJsonArray = cardContenttJson.getJSONArray("itemContent");
                ArrayList<CardItem> cardItems = new ArrayList<CardItem>();
                for (int i = 0; i < contentJsonArray.length(); i++) {
                    JSONObject object = (JSONObject) contentJsonArray.get(i);
                	// Elements with theme 1 fill the card's own title, thumb and url; if several
                	// do, the last one wins. All other elements become list items in array order.
                	if (object.optInt("theme") == 1) {
                		cardMulti.title = object.optString("title");
                		cardMulti.thumb = object.optString("thumb");
                		cardMulti.url = object.optString("url");
                	} else {
                        CardItem cardItem = new CardItem();
                        cardItem.thumb = object.optString("thumb");
                        cardItem.title = object.optString("title");
                        cardItem.url = object.optString("url");

                        cardItems.add(cardItem);
                	}
                }
                cardMulti.items = cardItems;
                cardContent.multi = cardMulti;
                break;
            default:
                // single。ItemType:other
                JSONObject singleJson = cardContenttJson.getJSONArray("itemContent").getJSONObject(0);
                CardSingle cardSingle = new CardSingle();
                cardSingle.summary = singleJson.optString("summary");
                cardSingle.title = singleJson.optString("title");
                cardSingle.url = singleJson.optString("url");
                cardSingle.footerContent = singleJson.optString("footerContent");
                cardContent.single = cardSingle;

                break;
            }

        } catch (JSONException e) {

        }

        // Exactly one of item, multi or single is set on success; none is set after a JSON error.
        return cardContent;
    }

    public static final class CardContent extends ContentData {
        public int itemType;

        public CardItem item;

        public CardSingle single;

        public CardMulti multi;
    }

    /**
     * An inner class rather than static, so it can only be built with an enclosing codec instance,
     * as parseCard does.
     */
    public final class CardMulti {
        public String title;
        public String thumb;
        public String url;
        public ArrayList<CardItem> items;
    }

    public final class CardSingle {
        public String summary;
        public String title;
        public String url;
        public String footerContent;
    }

    public final class CardItem {
        public String summary;
        public String title;
        public String thumb;
        public String url;
        public String footerContent;
    }
}
