/*
 * Routes framework commands by id: each of the seven ids in @ControllerList has one branch in
 * handleMessage, and any other id is ignored. One branch fetches a user's photo topics and answers
 * through the given listener, five open a feed fragment through the environment, and the last
 * preloads topic data in the background.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.BundleCallback;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.TopicRepository;
import cn.brivovia.sns.feed.model.topic.TopicPhotoRequest;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;
import cn.brivovia.sns.feed.topiclist.FeedListFragment;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;
import cn.brivovia.sns.publish.TopicPostFragment;

@ControllerList({
        "sns_feed_get_topic_photo_list",
        "sns_feed_enter_notify_list_fragment",
        "sns_feed_enter_user_feed_list_fragment",
        "sns_feed_enter_main_list_fragment",
        "sns_feed_enter_detail_fragment",
        "sns_feed_enter_post_fragment",
        "sns_feed_pre_init_table"
})
public class FeedController extends BaseController {


    @Override
    public void handleMessage(String commandId, Bundle bundleArgs, IResultListener listener) {
        if ("sns_feed_get_topic_photo_list".equals(commandId)) {
            // show_count defaults to 0, and a missing ucid reads as 0L.
            int showCount = bundleArgs.getInt("show_count", 0);
            long ucid = bundleArgs.getLong("ucid");
            TopicRepository models = FeedModel.getInstance();
            // The listener is reached only through FeedRequestCallback, which the request gets
            // inside a BundleCallback together with the FeedModel instance.
            ResultCallback callback = new FeedRequestCallback(this, listener);
            new TopicPhotoRequest(ucid, showCount).execute(new BundleCallback(models, callback));
        } else if ("sns_feed_enter_notify_list_fragment".equals(commandId)) {
            // The notify list ignores bundleArgs and opens with null arguments; the other screens
            // get bundleArgs as given.
            getEnvironment().startFragment(SnsNotifyListFragment.class.getName(), null);
        } else if ("sns_feed_enter_user_feed_list_fragment".equals(commandId)) {
            getEnvironment().startFragment(UserFeedListFragment.class.getName(), bundleArgs);
        } else if ("sns_feed_enter_main_list_fragment".equals(commandId)) {
            getEnvironment().startFragment(FeedListFragment.class.getName(), bundleArgs);
        } else if ("sns_feed_enter_detail_fragment".equals(commandId)) {
            getEnvironment().startFragment(TopicDetailFragment.class.getName(), bundleArgs);
        } else if ("sns_feed_enter_post_fragment".equals(commandId)) {
            getEnvironment().startFragment(TopicPostFragment.class.getName(), bundleArgs);
        } else if ("sns_feed_pre_init_table".equals(commandId)) {
            // The preload is handed to TaskExecutor with TaskPriority.owner instead of being run
            // inside handleMessage.
            TaskExecutor.execute(new PreloadTopicTask(this, TaskPriority.owner));
        }
    }

}
