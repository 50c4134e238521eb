package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * Join button on a recommended group, and on the page of a group that the user is not in. The
 * btn_joingrp stat is recorded on every click, before branching.
 */
final class RecommendJoinClickListener implements View.OnClickListener {
    final BaseFragment fragment;
    final JSONObject group;

    RecommendJoinClickListener(BaseFragment fragment, JSONObject jSONObject) {
        this.fragment = fragment;
        this.group = jSONObject;
    }

    @Override
    public final void onClick(View view) {
        StatAggregator.getInstance().addStat("btn_joingrp", "xyhjqyd");
        // Permission 1 means joining needs verification
        if (this.group.optInt("joinPermission") == 1) {
            // The verification path opens the verification page with type 1 and sends no join
            // request. That page reads groupId, while the direct join below uses group_id.
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", this.group.optLong("id"));
            bundle.putInt("type", 1);
            this.fragment.startFragment(GroupJoinVerificationFragment.class.getName(), bundle);
            StatAggregator.getInstance().addStatWithExtra("joingrprs", "xyhjqyd", "ddyz");
            return;
        }
        Bundle joinArgs = new Bundle();
        joinArgs.putLong("group_id", this.group.optLong("id"));
        // A direct join carries no reason.
        joinArgs.putString("reason", null);
        this.fragment.sendMessageForResult("im_group_request_apply_join_group", joinArgs, new RecommendJoinResultListener(this));
    }
}
