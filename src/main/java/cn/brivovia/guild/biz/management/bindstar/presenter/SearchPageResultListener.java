package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Gets the search page's answer when it closes: after a star was bound there ("result" true), the
 * page shows the bound state again from the server.
 */
public class SearchPageResultListener extends IResultListener {
    final BindStarPresenter presenter;

    public SearchPageResultListener(BindStarPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null && bundle.getBoolean("result")) {
            presenter.hasBindStar = true;
            presenter.view.showBound();
        }
    }
}
