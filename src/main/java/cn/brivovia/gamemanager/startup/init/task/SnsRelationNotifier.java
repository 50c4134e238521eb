/*
 * Turns three IM common-data message types into app notifications about friend and fan changes.
 * onExecute registers this singleton with the IM manager for those types. Each received message is
 * parsed as JSON and the relevant id is read from it. A notification carrying that id under
 * "targetUcid" is then sent through the framework navigator.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class SnsRelationNotifier extends BaseInitTask implements CommonDataListener {

    private static SnsRelationNotifier instance = null;

    public static SnsRelationNotifier getInstance() {
        if (instance == null) {
            instance = new SnsRelationNotifier();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {

    }

    @Override
    protected final void onExecute(Context context) {
        // Registering one instance for all three types lets onReceiveCommonData dispatch on the
        // type string.
        IMManager.InstanceHolder.getInstance().registerCommonDataListener(
                new String[] {"sns-friend-add",
                        "sns-fans-add",
                        "sns-fans-cancel"},
                this);
    }

    @Override
    protected final void onFinish(Context context) {

    }

    @Override
    public final boolean onReceiveCommonData(CommonDataInfo commonDataInfo) {
        // Null data or a JSONException leaves result null; the exception is logged, and nothing is
        // sent in either case.
        String type = commonDataInfo.getType();
        JSONObject result = null;
        try {
            // The data arrives as JSON text.
            result = commonDataInfo.getData() != null ? new JSONObject(commonDataInfo.getData()) : null;
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        // Example: type "sns-fans-cancel" with data {"fansUcid":42} sends
        // "sns_relationship_fans_removed" with targetUcid 42. A missing or unparsable id falls
        // back to 0, which is logged but not sent. Any other type is ignored.
        if (result != null) {
            if ("sns-friend-add".equals(type)) {
                // friend-add reads friendUcid; both fan types read fansUcid.
                long targetId = result.optLong("friendUcid", 0);
                StatLogger.info("receive common, redirect notification: SNS_RELATIONSHIP_FRIEND_ADDED(targetId=%d)", targetId);
                if (targetId > 0) {
                    Bundle b = new Bundle();
                    b.putLong("targetUcid", targetId);
                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_relationship_friend_added", b));
                }
            } else if ("sns-fans-add".equals(type)) {
                long targetId = result.optLong("fansUcid", 0);
                StatLogger.info("receive common, redirect notification: SNS_RELATIONSHIP_FANS_ADDED(targetId=%d)", targetId);
                if (targetId > 0) {
                    Bundle b = new Bundle();
                    b.putLong("targetUcid", targetId);
                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_relationship_fans_added", b));
                }
            } else if ("sns-fans-cancel".equals(type)) {
                long targetId = result.optLong("fansUcid", 0);
                StatLogger.info("receive common, redirect notification: SNS_RELATIONSHIP_FANS_REMOVED(targetId=%d)", targetId);
                if (targetId > 0) {
                    Bundle b = new Bundle();
                    b.putLong("targetUcid", targetId);
                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_relationship_fans_removed", b));
                }
            }
        }
        // Returns false whatever the type or payload.
        return false;
    }
}
