/*
 * Turns the JSON objects of the gift sync answers into model objects. parseMyGift fills a
 * MyGiftInfo and parseBookGift fills a BookGiftInfo. Both return null for null input and fill
 * every other field with optX calls, so missing keys fall back to defaults instead of throwing.
 */
package cn.brivovia.gamemanager.game.gift;

import cn.brivovia.gamemanager.game.gift.model.BookGiftInfo;

import org.json.JSONObject;

/**
 * Reads the gift entries of the gift sync answers.
 */
public class GiftInfoParser {

    /** A got gift; null for null input. fromServer gifts take the sync time as their timestamp when none is given. */
    public static MyGiftInfo parseMyGift(JSONObject json, boolean fromServer) {
        if (json == null) {
            return null;
        }
        MyGiftInfo info = new MyGiftInfo();
        info.giftId = json.optLong("giftId");
        // A missing gameId becomes -1 here, while parseBookGift uses 0.
        info.gameId = json.optInt("gameId", -1);
        // optString gives "" for a missing key, so these text fields are never null.
        info.packageName = json.optString("packageName");
        info.title = json.optString("title");
        info.summary = json.optString("summary");
        info.iconUrl = json.optString("iconUrl");
        // Without an "expired" key the value is 1, the same as MyGiftInfo's field default.
        info.expired = json.optInt("expired", 1);
        info.platformId = json.optInt("platformId");
        Object code = json.opt("giftCode");
        // opt returns the raw value, so an object or array becomes its JSON text and a missing key
        // gives null; a JSON null gives the text "null".
        info.giftCode = code == null ? null : code.toString();
        Object role = json.opt("roleInfo");
        info.roleInfo = role == null ? null : role.toString();
        info.validTimeBegin = json.optLong("validTimeBegin");
        info.validTimeEnd = json.optLong("validTimeEnd");
        info.pickupType = json.optInt("pickupType");
        info.isTransfer = json.optInt("isTransfer");
        info.codePairs = json.optString("codePairs");
        info.ucId = json.optInt("ucId");
        // Without a timestamp, a gift from the server gets the parse time, for example now in
        // milliseconds, and a local one gets 0; either way it sets the gift's place in the
        // newest-first order.
        info.timestamp = json.optLong("timestamp", fromServer ? System.currentTimeMillis() : 0);
        info.type = json.optInt("type");
        info.fromType = json.optInt("fromType");
        info.exchangeValid = json.optInt("exchangeValid");
        info.needSubmitParameter = json.optInt("needSubmitParameter");
        return info;
    }

    /** A booked gift; null for null input. */
    public static BookGiftInfo parseBookGift(JSONObject json) {
        if (json == null) {
            return null;
        }
        BookGiftInfo info = new BookGiftInfo();
        info.giftId = json.optLong("giftId");
        // A missing gameId gives 0 here.
        info.gameId = json.optInt("gameId");
        info.packageName = json.optString("packageName");
        info.title = json.optString("title");
        info.summary = json.optString("summary");
        info.iconUrl = json.optString("iconUrl");
        info.expired = json.optInt("expired", 1);
        info.giftTime = json.optLong("giftTime");
        info.ucId = json.optInt("ucId");
        info.giftType = json.optInt("giftType");
        info.remark = json.optString("remark");
        // No parse-time fallback applies here, so a missing timestamp stays 0.
        info.timestamp = json.optLong("timestamp");
        info.sourceTag = json.optString("sourceTag");
        info.status = json.optString("status");
        info.quantity = json.optInt("quantity");
        return info;
    }
}
