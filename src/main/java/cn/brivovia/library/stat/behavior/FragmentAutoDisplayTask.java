/*
 * Records an automatic fragment display as dowhat_fragment_display on BehaviorStat's handler
 * thread, unless the fragment's StatTag is disable_autodisplay.
 */
package cn.brivovia.library.stat.behavior;

import android.text.TextUtils;

import cn.brivovia.framework.adapter.FragmentNameProvider;
import cn.brivovia.library.stat.StatTag;

final class FragmentAutoDisplayTask implements Runnable {

    final BehaviorStat owner;
    final FragmentNameProvider fragment;

    FragmentAutoDisplayTask(BehaviorStat owner, FragmentNameProvider fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 查询注解
        StatTag annotation = fragment.getClass().getAnnotation(StatTag.class);
        String name = (annotation != null ? annotation.value() : null);
        // This check comes before the name lookup, so a disable_autodisplay tag blocks the event
        // even when getFragmentName returns a name.
        if (!"disable_autodisplay".equals(name)) {
            String statName = BehaviorStat.getFragmentStatName(fragment);
            if (!TextUtils.isEmpty(statName)) {
                owner.addBehaviorStat(statName, "dowhat_fragment_display");
            }
        }
    }
}
