/*
 * Turns a share message into the post composer, filled with the shared content. handleMessage
 * reads thumb_url and url, then publishes at once if the user is logged in. Otherwise it starts a
 * login whose ShareLoginCallback calls startPublish after a success. startPublish trims the title
 * to 30 characters and the summary to 50, writes every shared field back into the same Bundle,
 * records a stat and opens TopicPostFragment with that Bundle.
 */
package cn.brivovia.sns.feed.share;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.publish.TopicPostFragment;

/**
 * 分享回调
 * 在此判断是否登录：已经登录则跳转发帖页，未登录则登录后跳转发帖页
 * */
@ControllerList(value = "sns_share_url_base_object")
public class FeedShareController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener listener) {
        if ("sns_share_url_base_object".equals(message)) {
            String thumb_url = bundle.getString("thumb_url");
            String url = bundle.getString("url");
            AccountInitTask.getInstance().getAccount();
            if (AccountUtils.isLoggedIn()) {
                startPublish(bundle, thumb_url, url);
                return;
            }
            LoginParams loginParams = new LoginParams(1);
            loginParams.password = "floatview";
            // The callback holds the Bundle and both URLs so publishing can resume after login; a
            // failed login ends the flow without publishing.
            AccountManager.getInstance().login(new ShareLoginCallback(this, loginParams, bundle, thumb_url, url));
        }
    }

    public final void startPublish(Bundle bundle, String thumb_url, String url) {
        String title = bundle.getString("title");
        String summary = bundle.getString("summary");
        // For example, a 45-character title keeps its first 30 characters; null or shorter values
        // pass through unchanged.
        if (title != null && title.length() > 30) {
            title = title.substring(0, 30);
        }
        if (summary != null && summary.length() > 50) {
            summary = summary.substring(0, 50);
        }
        String imageLocalPath = bundle.getString("imageLocalPath");
        // getInt returns 0 when feed_publish_type is missing, and that 0 is what gets written
        // back.
        int feedPublishType = bundle.getInt("feed_publish_type");
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("thumb_url", thumb_url);
        bundle.putString("url", url);
        bundle.putString("imageLocalPath", imageLocalPath);
        bundle.putInt("feed_publish_type", feedPublishType);
        StatAggregator.getInstance().addStat("btn_writemoving", "fx_dt");
        getEnvironment().startFragment(TopicPostFragment.class.getName(), bundle);
    }
}
