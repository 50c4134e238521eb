/*
 * Holds named lists of compiled regular expressions and converts them to and from a JSON object in
 * which each key maps to an array of pattern strings. fromJson parses the text into a JSONObject.
 * parseObject then fills one field for each key it finds, and toPatternList compiles each array
 * entry. toString reverses this through toJsonArray, writing out each pattern's source string.
 * Failures at any stage are logged through StatLogger and turned into null rather than thrown, so
 * callers of fromJson must handle a null result.
 */
package cn.brivovia.hybird.link;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;

public final class LinkRules {
    /**
     * Each list stays null until parseObject sees its key, and it also stays null when that key's
     * value is not an array of valid regex strings.
     */
    public List<Pattern> detailPatterns = null;
    public List<Pattern> newsPatterns = null;
    public List<Pattern> downloadPatterns = null;
    public List<Pattern> giftPatterns = null;
    public List<Pattern> guildGiftPatterns = null;
    public List<Pattern> giftListPatterns = null;
    public List<Pattern> specialPatterns = null;
    public List<Pattern> forumThreadPatterns = null;
    public List<Pattern> forumListPatterns = null;
    public List<Pattern> forumMsgUrlPatterns = null;
    public List<Pattern> userCenterUrlPatterns = null;
    public List<Pattern> guildHomeUrlPatterns = null;
    public List<Pattern> videoPatterns = null;
    public List<Pattern> livePatterns = null;

    @Override
    public final String toString() {
        String json;
        try {
            // toJsonArray returns null for a null or empty list, and org.json's put with a null
            // value removes the key, so such categories are left out of the output entirely.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("detail", toJsonArray(detailPatterns));
            jsonObject.put("news", toJsonArray(newsPatterns));
            jsonObject.put("download", toJsonArray(downloadPatterns));
            jsonObject.put("gift", toJsonArray(giftPatterns));
            jsonObject.put("guildGift", toJsonArray(guildGiftPatterns));
            jsonObject.put("special", toJsonArray(specialPatterns));
            jsonObject.put("forumThread", toJsonArray(forumThreadPatterns));
            jsonObject.put("forumList", toJsonArray(forumListPatterns));
            jsonObject.put("forumMsgUrl", toJsonArray(forumMsgUrlPatterns));
            jsonObject.put("userCenterUrl", toJsonArray(userCenterUrlPatterns));
            jsonObject.put("guildHomeUrl", toJsonArray(guildHomeUrlPatterns));
            jsonObject.put("video", toJsonArray(videoPatterns));
            jsonObject.put("live", toJsonArray(livePatterns));
            jsonObject.put("giftList", toJsonArray(giftListPatterns));
            json = jsonObject.toString();
        } catch (Exception e) {
            StatLogger.logException(e);
            json = null;
        }
        // If building the JSON failed, this falls back to Object's default identity string, so
        // toString never returns null.
        return json == null ? super.toString() : json;
    }

    private static JSONArray toJsonArray(List<Pattern> list) {
        // Null and empty lists both give null, so an empty list does not survive a round trip: it
        // becomes an absent key and then a null field.
        if (list == null) return null;
        if (list.size() == 0) return null;
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray();
            for (Pattern item : list) {
                jsonArray.put(item.pattern());
            }
        } catch (Exception e) {
            StatLogger.logException(e);
            jsonArray = null;
        }
        return jsonArray;
    }

    public static LinkRules fromJson(String json) {
        LinkRules result = null;
        if (json != null) {
            try {
                // Null input, or text that is not a JSON object, yields null; fromJson adds no
                // fallback.
                result = LinkRules.parseObject(new JSONObject(json));
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        }
        return result;
    }

    private static LinkRules parseObject(JSONObject jsonObject) {
        LinkRules configuration = null;
        try {
            configuration = new LinkRules();
            // A missing key leaves its field null. For these keys, optJSONArray gives null when
            // the value is not an array, and toPatternList then fails on it and returns null, so
            // only that one category is lost.
            if (jsonObject.has("detail")) {
                configuration.detailPatterns = toPatternList(jsonObject.optJSONArray("detail"));
            }
            if (jsonObject.has("news")) {
                configuration.newsPatterns = toPatternList(jsonObject.optJSONArray("news"));
            }
            if (jsonObject.has("download")) {
                configuration.downloadPatterns = toPatternList(jsonObject.optJSONArray("download"));
            }
            if (jsonObject.has("gift")) {
                configuration.giftPatterns = toPatternList(jsonObject.optJSONArray("gift"));
            }
            if (jsonObject.has("guildGift")) {
                configuration.guildGiftPatterns = toPatternList(jsonObject.optJSONArray("guildGift"));
            }
            if (jsonObject.has("special")) {
                configuration.specialPatterns = toPatternList(jsonObject.optJSONArray("special"));
            }
            if (jsonObject.has("giftList")) {
                configuration.giftListPatterns = toPatternList(jsonObject.optJSONArray("giftList"));
            }
            if (jsonObject.has("forumThread")) {
                configuration.forumThreadPatterns = toPatternList(jsonObject.optJSONArray("forumThread"));
            }
            if (jsonObject.has("forumList")) {
                configuration.forumListPatterns = toPatternList(jsonObject.optJSONArray("forumList"));
            }
            if (jsonObject.has("forumMsgUrl")) {
                configuration.forumMsgUrlPatterns = toPatternList(jsonObject.optJSONArray("forumMsgUrl"));
            }
            if (jsonObject.has("userCenterUrl")) {
                configuration.userCenterUrlPatterns = toPatternList(jsonObject.optJSONArray("userCenterUrl"));
            }
            if (jsonObject.has("guildHomeUrl")) {
                configuration.guildHomeUrlPatterns = toPatternList(jsonObject.optJSONArray("guildHomeUrl"));
            }
            // Unlike the keys above, video and live use getJSONArray, which throws on a non-array
            // value. The catch below then discards the whole configuration, and parseObject
            // returns null.
            if (jsonObject.has("video")) {
                configuration.videoPatterns = toPatternList(jsonObject.getJSONArray("video"));
            }
            if (jsonObject.has("live")) {
                configuration.livePatterns = toPatternList(jsonObject.getJSONArray("live"));
            }
        } catch (Exception e) {
            StatLogger.logException(e);
            configuration = null;
        }
        return configuration;
    }

    private static List<Pattern> toPatternList(JSONArray jsonArray) {
        List<Pattern> list;
        try {
            List<Pattern> list0 = new ArrayList<Pattern>(8);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // A single malformed regex or unreadable element makes Pattern.compile or
                // getString throw, and the catch drops the whole list rather than skipping that
                // entry. For example, ["^a", "("] gives null because "(" cannot compile.
                list0.add(Pattern.compile(jsonArray.getString(i)));
            }
            list = new ArrayList<Pattern>(list0);
        } catch (Exception e) {
            StatLogger.logException(e);
            list = null;
        }
        return list;
    }
}
