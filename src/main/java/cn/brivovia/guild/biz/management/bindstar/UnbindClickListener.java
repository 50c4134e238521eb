/*
 * Starts releasing the bound star when the action button on the header star row is tapped. It
 * takes the star from the row's tag, counts the click, and sends guild_star_checkBind with type 2.
 * UnbindCheckResultListener then handles the answer, holding the presenter, the activity, the star
 * name and the ucid.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter;
import cn.brivovia.guild.biz.management.bindstar.presenter.UnbindCheckResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class UnbindClickListener implements View.OnClickListener {
    final BindStarFragment fragment;

    UnbindClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onClick(View view) {
        Object tag = this.fragment.searchHeader.starItemView.getTag();
        // Without a BindStarInfo tag, which means showStarInfo has shown no star, the tap does
        // nothing and records no stat.
        if (tag != null && (tag instanceof BindStarInfo)) {
            BindStarPresenter bindStarPresenter = this.fragment.bindStarPresenter;
            FragmentActivity activity = this.fragment.getActivity();
            long ucid = ((BindStarInfo) tag).ucid;
            String userName = ((BindStarInfo) tag).userName;
            StatAggregator.getInstance().addStat("btn_releasestar", "ghgl_bdmx");
            Bundle bundle = new Bundle();
            // Type 2 asks guild_star_checkBind whether the bound star may be released.
            // UnbindCheckResultListener handles the answer using the star's name and ucid.
            bundle.putInt("type", 2);
            Framework.getInstance().getNavigator().sendMessageForResult("guild_star_checkBind", bundle, new UnbindCheckResultListener(bindStarPresenter, activity, userName, ucid));
        }
    }
}
