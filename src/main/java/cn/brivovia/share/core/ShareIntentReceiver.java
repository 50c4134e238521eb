/*
 * Turns a share broadcast into a share: the JSON in the shareInfo extra becomes a ShareParameter,
 * and its platform value picks the route. Supported platforms go to the share page through
 * PageRouter or straight to ShareHelper.share, qzone is queued through
 * ShareHelper.createShareTask, and any other platform gets a toast; statistics are recorded along
 * the way.
 */
package cn.brivovia.share.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class ShareIntentReceiver extends ShareReceiver
{
    /**
     * Both fields keep the data of the last handled intent after handleIntent returns.
     */
    ShareParameter parameter;
    JSONObject shareInfo;

    @Override
    public final boolean handleIntent(Context context, Intent intent)
    {
        // Only the "cn.brivovia.gamemanager.share" action is handled. Returning false leaves the
        // intent to other receivers.
        if (null == intent || TextUtils.isEmpty(intent.getAction())
                || !intent.getAction().equals("cn.brivovia.gamemanager.share"))
        {
            return false;
        }

        // A null result makes the method return false, leaving the intent unhandled.
        shareInfo = ToastUtil.parseJSONObject(intent.getStringExtra("shareInfo"));

        if (shareInfo != null)
        {
            parameter = ShareHelper.parseShareParameter(shareInfo);
            String type = parameter.getString("platform");

            // A non-empty list from filterPlatforms means this platform is supported here.
            if (ShareHelper.filterPlatforms(new String[]{type}).size() > 0)
            {
                // gameId and gameName must both be present, since toString is called on them;
                // gameId must also parse as an int for the broadcasts below.
                StatAggregator.getInstance().addStatWithExtras("btn_share", "sdklq_fxcg",
                        parameter.get("gameId").toString(),
                        parameter.get("gameName").toString());
                // These three open the share page and send no status broadcast here; other
                // platforms report status 1 first and share directly.
                if ("internal_im".equals(type)
                        || "feed".equals(type) || "sina".equals(type))
                {
                    PageRouter.openShare(parameter);
                }
                else
                {
                    ShareHelper.sendShareResultBroadcast(context, 1, false,
                            Integer.parseInt(parameter.get("gameId").toString()));
                    ShareHelper.share(context, parameter);
                }
            }
            else if ("qzone".equals(type))
            {
                // qzone, though not returned by filterPlatforms, is still counted as shared and
                // queued through createShareTask.
                StatAggregator.getInstance().addStatWithExtras("btn_share", "sdklq_fxcg",
                        parameter.get("gameId").toString(),
                        parameter.get("gameName").toString());
                ShareHelper.sendShareResultBroadcast(context, 1, false,
                        Integer.parseInt(parameter.get("gameId").toString()));
                ShareHelper.createShareTask(context, parameter, type);
            }
            else
            {
                // Unsupported platforms report status 0 before the toast.
                ShareHelper.sendShareResultBroadcast(context, 0, false,
                        Integer.parseInt(parameter.get("gameId").toString()));
                ToastUtil.showToast(R.string.share_platform_not_support);
            }
            // Recorded for every parsed intent whatever the route, and the intent counts as
            // handled even when the platform is unsupported.
            StatAggregator.getInstance().addStatWithExtras("btn_share", "sdklq_jtfx",
                    parameter.get("gameId").toString(),
                    parameter.get("gameName").toString());
            return true;
        }
        return false;
    }
}
