/*
 * On click, sends the im_group_check_qualification_and_navigate_to_create_group message through
 * the framework navigator with is_pull_up set to false, then records a click stat.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class CreateGroupClickListener implements View.OnClickListener {
    final SearchGroupResultFragment owner;

    CreateGroupClickListener(SearchGroupResultFragment searchGroupResultFragment) { this.owner = searchGroupResultFragment; }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        Framework.getInstance().getNavigator().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
        // The stat is recorded on every click, after the message has been handed to the navigator.
        StatAggregator.getInstance().addStat("btn_gotocreategrp", "qsswjg");
    }
}
