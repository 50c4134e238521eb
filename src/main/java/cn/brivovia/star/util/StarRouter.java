/*
 * Static navigation helpers for star pages. The club home and apply pages open by relative URL,
 * and the news list opens StarFunNewsFragment through the framework navigator. getShareUrl
 * assembles a share link from two dynamic config values.
 */
package cn.brivovia.star.util;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.star.club.StarFunNewsFragment;

import org.json.JSONObject;

/**
 * <p>明星页面跳转<p>
 */
public final class StarRouter {

    /**
     * 打开社区中心
     */
    public static void openClubHome() {
        String url = "/star/club/home.html";
        AppUtils.switchToPageWithTab("common", -1, url, null);
    }

    /**
     * 打开资讯列表页面
     */
    public static void openNewsTab(int tabIndex) {
        Bundle bizArgs = new Bundle();
        // The tab index travels inside the "url" argument as a query string, for example
        // "?tabIndex=2".
        String arg = "?tabIndex=" + tabIndex;
        bizArgs.putString("url", arg);
        Framework.getInstance().getNavigator().startFragment(StarFunNewsFragment.class.getName(), bizArgs);
    }

    /**
     * 打开明星申请页面
     */
    public static void openApplyPage(long starUcId) {
        JSONObject param = new JSONObject();
        ToastUtil.putLong(param, "starUcid", starUcId);
        ToastUtil.putString(param, "pageType", "common");
        AppUtils.openUrl(AppUtils.mergeUrlParams(param, "/star/apply.html", true, false), "");
    }

    /**
     * 获取分享链接
     */
    public static String getShareUrl() {
        StringBuffer sb = new StringBuffer(DynamicConfigCenter.getInstance().getString("star_rank_list_page_share_url"));
        sb.append("&tab=1-4&target=");
        String url = sb.toString();
        // The target part is percent-encoded so its own & and = do not split the outer query. With
        // config values S and T the result is S&tab=1-4&target= followed by the encoded form of
        // T&tab=1-4.
        url += Uri.encode(new StringBuffer(DynamicConfigCenter.getInstance().getString("star_rank_list_page_share_url_target")).append("&tab=1-4").toString());
        return url;
    }
}
