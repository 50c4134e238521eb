/*
 * Turns a message's type and raw summary into the short text shown in a conversation list, and
 * formats the unread badge count. buildSummary switches on a numeric message type: some types get
 * fixed resource strings, and others parse the summary as HTML or JSON through the private
 * helpers. The JSON helpers log parse failures through StatLogger, then return the raw text or an
 * empty string.
 */
package cn.brivovia.im.biz.common.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.brivovia.im.core.IMManager;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSummary {

    public static String formatUnreadCount(Context ctx, int unreadCount) {
        // 100 or more gives the msg_unread_max string and 99 gives "99"; zero and negative counts
        // are printed as they are.
        if (unreadCount > 99) {
            return ctx.getString(R.string.msg_unread_max);
        } else {
            return String.valueOf(unreadCount);
        }
    }

    public static CharSequence buildSummary(Context ctx, int messageType, String summary) {
        CharSequence result = summary;
        switch (messageType) {
            // Text messages keep the summary unchanged, including null.
            case 1:
                break;
            case 2:
                result = ctx.getText(R.string.msg_summary_audio);
                break;
            case 3:
                result = ctx.getText(R.string.msg_summary_picture);
                break;
            case 4:
                // Strips the HTML markup and keeps only the visible text.
                result = Html.fromHtml(summary).toString();
                break;
            case 5:
                result = parseOwnerSummary(summary);
                break;
            case 7:
                result = ctx.getText(R.string.msg_summary_announcement);
                break;
            case 9:
                result = getShareSummary(ctx, summary);
                break;
            case 10:
                result = getFirstItemTitle(summary);
                break;
            default:
                // Types not listed, such as 0, 6 or 8, give "" for a null summary and the generic
                // unknown-message text otherwise.
                if (summary == null) {
                    result = "";
                } else {
                    result = ctx.getText(R.string.msg_summary_unknown);
                }
        }
        return result;
    }

    /**
     * Reads ownerId, toOwner and toOther. toOwner is used only when ownerId is positive and equals
     * the logged-in uid; a missing ownerId reads as 0 and picks toOther. On bad JSON the original
     * string comes back unchanged.
     */
    private static String parseOwnerSummary(String summary) {
        try {
            JSONObject jsonObj = new JSONObject(summary);
            long openId = jsonObj.optLong("ownerId", 0);
            if (openId > 0) {
                String showTextDespiteId;
                if (IMManager.InstanceHolder.getInstance().getLoginUid() == openId) {
                    showTextDespiteId = jsonObj.optString("toOwner");
                } else {
                    showTextDespiteId = jsonObj.optString("toOther");
                }
                summary = Html.fromHtml(showTextDespiteId).toString();
            } else {
                summary = Html.fromHtml(jsonObj.optString("toOther"))
                        .toString();
            }
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        return summary;
    }

    private static CharSequence getShareSummary(Context ctx, String shareJson) {
        CharSequence summary = null;
        try {
            final JSONObject jsonObj = new JSONObject(shareJson);
            String title = jsonObj.optString("title");
            // An itemType of 1 gets a coloured prefix symbol. Other types show the title alone
            // when hidePrefix is true, or the share label followed by the title. A missing title
            // reads as "".
            if (1 == jsonObj.optInt("itemType")) {
                String prefix = ctx.getString(R.string.symbol_vochers);
                int len = prefix.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(prefix
                        + title);
                int color = ctx.getResources().getColor(
                        R.color.im_text_color_warning);
                // The span covers exactly the prefix characters [0, len). INCLUSIVE_INCLUSIVE
                // means text inserted at either edge of the span also takes the colour.
                ssb.setSpan(new ForegroundColorSpan(color), 0, len,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                summary = ssb;
            } else {
                if (jsonObj.optBoolean("hidePrefix", false)) {
                    summary = title;
                } else {
                    summary = ctx.getText(R.string.msg_summary_share) + title;
                }
            }
        } catch (JSONException e) {
            summary = "";
            StatLogger.logException(e);
        }
        return summary;
    }

    /**
     * 拆分出某一条的title
     *
     * @return 第一条的title，itemType=2时：返回theme==1的title
     */
    private static String getFirstItemTitle(String newsJson) {
        try {
            JSONObject jsonObj = new JSONObject(newsJson);
            if (jsonObj.optInt("itemType") == 2) {
                JSONArray jsonArray = jsonObj.optJSONArray("itemContent");
                // A missing itemContent array throws NullPointerException and a non-object element
                // throws ClassCastException. Both land in the catch below and yield "".
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    if (obj.optInt("theme") == 1) {
                        return obj.optString("title");
                    }
                }
                return "";
            } else {
                // With no array or an empty one, the null result throws inside the try, which is
                // then logged and turned into "".
                JSONArray items = jsonObj.optJSONArray("itemContent");
                JSONObject item1 = items.optJSONObject(0);
                return item1.optString("title");
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        return "";
    }

}
