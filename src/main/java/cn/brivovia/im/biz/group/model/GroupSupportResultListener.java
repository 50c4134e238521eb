/*
 * Checks the group info in a reply before loading the group's detail. A group marked supported
 * passes groupId, reason and the caller's listener on to requestGroupDetail. Otherwise it shows
 * the unsupported toast and, if there is a listener, gives it result false.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public class GroupSupportResultListener extends IResultListener {

    final GroupManager2 groupManager;
    final long groupId;
    final String reason;
    final IResultListener listener;

    public GroupSupportResultListener(GroupManager2 manager, long groupId, String reason, IResultListener listener) {
        this.groupManager = manager;
        this.groupId = groupId;
        this.reason = reason;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        BaseGroupInfo group = (BaseGroupInfo) bundle.getParcelable("baseGroupInfo");
        // A reply without a baseGroupInfo counts as unsupported.
        if (group != null && group.isSupportedGroup()) {
            this.groupManager.requestGroupDetail(this.groupId, this.reason, this.listener);
        } else {
            ToastUtil.showToast(R.string.group_unsupported_tips);
            if(this.listener != null) {
            	final Bundle result = new Bundle();
            	result.putBoolean("result", false);
                this.listener.onResult(result);
            }
        }
    }
}
