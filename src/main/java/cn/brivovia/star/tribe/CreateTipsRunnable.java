/*
 * Runnable that closes a StarGroupCreateTipsFragment and then sends the group-creation
 * qualification message, passing on the summary stored in that fragment's own arguments.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

public final class CreateTipsRunnable implements Runnable {

    final StarGroupCreateTipsFragment fragment;

    public CreateTipsRunnable(StarGroupCreateTipsFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void run()
    {
        // When the fragment is no longer added, the whole run is skipped. A late run then neither
        // pops nor navigates, and it never reads arguments from a detached fragment.
        if (fragment.isAdded())
        {
            fragment.popCurrentFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_pull_up", false);
            bundle.putString("bundle_group_summary", fragment.getBundleArguments().getString("bundle_group_summary"));
            Framework.getInstance().getNavigator().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
        }
    }
}
