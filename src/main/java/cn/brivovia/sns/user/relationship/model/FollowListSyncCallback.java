/*
 * Handles a follow-list request result. On success it rebuilds the owner's followUcids under
 * followLock from the built-in defaults plus every non-null user in the returned page. It then
 * posts the "follow list inited" notification and queues a background save task. A failure leaves
 * the current set unchanged.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.sns.base.loader.PageResult;

import java.util.Iterator;

final class FollowListSyncCallback implements ResultCallback {
    final RelationshipModel owner;

    FollowListSyncCallback(RelationshipModel relationshipModel) {
        this.owner = relationshipModel;
    }

    @Override
    public final void onSuccess(Object result) {
        PageResult pageResult = (PageResult) result;
        synchronized (owner.followLock) {
            // Clearing first makes the server page replace the old set rather than merge with it.
            // Defaults are re-added because the clear just removed them.
            owner.followUcids.clear();
            owner.loadDefaultFollows();
            for (Iterator iterator = pageResult.items.iterator(); iterator.hasNext();) {
                BaseUserInfo baseUserInfo = (BaseUserInfo) iterator.next();
                if (baseUserInfo != null) {
                    owner.followUcids.add(baseUserInfo.getUcid());
                }
            }
            StatLogger.info("Request follow list success, count=%d", Integer.valueOf(owner.followUcids.size()));
        }

        Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_relationship_follow_list_inited"));
        TaskExecutor.execute(new SaveFollowListTask(this));
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
