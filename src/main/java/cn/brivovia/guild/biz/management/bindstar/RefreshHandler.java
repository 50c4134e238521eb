/*
 * Turns off manual refresh for the bind-star list: checkCanDoRefresh always returns false, so no
 * pull gesture starts a refresh and onRefreshBegin has nothing to do.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.view.View;

import cn.brivovia.sns.base.template.presenter.UiHandlerAdapter;
import in.srain.cube.views.ptr.PtrFrameLayout;

final class RefreshHandler extends UiHandlerAdapter {
    final BindStarFragment fragment;

    RefreshHandler(BindStarFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
	public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
	public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }
}
