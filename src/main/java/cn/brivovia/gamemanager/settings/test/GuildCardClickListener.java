/*
 * Handles a click by putting a fixed long under the "ucid" key of a new argument bundle and asking
 * the framework navigator to start the guild business card fragment by its class name.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

final class GuildCardClickListener implements View.OnClickListener {
    final TestPage page;

    GuildCardClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", 706073080L);
        Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);

    }
}
