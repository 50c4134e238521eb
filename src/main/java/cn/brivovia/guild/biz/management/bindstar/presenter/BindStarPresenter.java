/*
 * Shared state for the bind-star screen. The result listeners write the hasBindStar flag, the view
 * and the widget directly, and they hold no state of their own. openStarHome is static and opens
 * StarHomeFragmentEx for a given ucid on the "star_fans_guild" tab.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.bindstar.widget.BindStarWidget;
import cn.brivovia.star.tribe.StarHomeFragmentEx;

public final class BindStarPresenter {
    /**
     * BindResultListener sets this to true and UnbindResultListener sets it back to false.
     */
    public boolean hasBindStar = false;
    public BindStarView view;
    public BindStarWidget bindStarWidget;

    public BindStarPresenter(BindStarWidget bindStarWidget, BindStarView view) {
        this.view = view;
        this.bindStarWidget = bindStarWidget;
    }

    public static void openStarHome(long ucid) {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        bundle.putString("bundle_tab_label", "star_fans_guild");
        Framework.getInstance().getNavigator().startFragment(StarHomeFragmentEx.class.getName(), bundle);
    }
}
