/*
 * Template callback that keeps a reference to StarRankListFragment and defines no callback methods
 * of its own.
 */
package cn.brivovia.star.rank;

import cn.brivovia.library.uilib.adapter.template.TemplateController;

final class RankListTemplateListener implements TemplateController.BaseCallback {
    final StarRankListFragment fragment;

    RankListTemplateListener(StarRankListFragment starRankListFragment) {
        this.fragment = starRankListFragment;
    }
}
