/*
 * Logs the outcome of a group location update sent for GroupManageFragment and shows nothing to
 * the user. A finished reply with a bundle logs one of two lines, depending on its code entry. A
 * request error logs the bundle's msg entry.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

final class GroupLocationUpdateRequestCallback implements RequestManager.RequestFinishListener {
    GroupLocationUpdateRequestCallback(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle != null) {
            // This reads the key code as a long, while the other callbacks here read
            // result_state_code as an int.
            long code = bundle.getLong("code");
            if (code == 2000000L) {
                StatLogger.log("updateGroupLocation success");
            } else {
                StatLogger.log("updateGroupLocation success but error");
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s) {
        String s1 = bundle.getString("msg");
        StatLogger.log((new StringBuilder()).append("updateGroupLocation failer ").append(s1).toString());
    }

    final GroupManageFragment fragment;
}
