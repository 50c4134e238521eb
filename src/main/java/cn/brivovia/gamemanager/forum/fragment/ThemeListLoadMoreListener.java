package cn.brivovia.gamemanager.forum.fragment;

/**
 * Load-more listener for {@link cn.brivovia.gamemanager.forum.fragment.ThemeListFragment}
 */
final class ThemeListLoadMoreListener implements in.srain.cube.views.ptr.loadmore.LoadMoreHandler {
    final ThemeListFragment fragment;

    ThemeListLoadMoreListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests pageInfo.nextPage with the model's current type id, type filter, game id and fid, so
     * the filters stay the same across pages.
     */
    @Override
    public final void onLoadMore(in.srain.cube.views.ptr.loadmore.LoadMoreContainer container) {
        fragment.requestThemeList(fragment.model.maxRows, fragment.model.typeFilter, fragment.model.page, fragment.model.offset,
                fragment.model.pageInfo.nextPage, true);
    }
}
