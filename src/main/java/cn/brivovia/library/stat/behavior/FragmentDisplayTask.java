/*
 * Records a fragment display as dowhat_fragment_display on BehaviorStat's handler thread, using
 * getFragmentStatName as the where; no usable name records nothing. Unlike the auto variant, a
 * disable_autodisplay tag does not stop it when getFragmentName gives a name.
 */
package cn.brivovia.library.stat.behavior;

import android.text.TextUtils;

import cn.brivovia.framework.adapter.FragmentNameProvider;

final class FragmentDisplayTask implements Runnable {

    final BehaviorStat owner;
    final FragmentNameProvider fragment;

    FragmentDisplayTask(BehaviorStat owner, FragmentNameProvider fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String statName = BehaviorStat.getFragmentStatName(fragment);
        if (!TextUtils.isEmpty(statName)) {
            owner.addBehaviorStat(statName, "dowhat_fragment_display");
        }
    }
}
