/*
 * Opens the home page of the star shown in the bind page header when that header row is tapped.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter;

final class ReleaseStarClickListener implements View.OnClickListener {
    final BindStarFragment fragment;

    ReleaseStarClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onClick(View view) {
        Object tag = this.fragment.searchHeader.starItemView.getTag();
        // showStarInfo sets the tag. Until a star has been shown the tag is null, and the tap does
        // nothing.
        if (tag != null && (tag instanceof BindStarInfo)) {
            BindStarPresenter.openStarHome(((BindStarInfo) tag).ucid);
        }
    }
}
