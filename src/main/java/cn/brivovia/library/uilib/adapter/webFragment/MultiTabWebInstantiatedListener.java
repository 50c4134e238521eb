package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.search.widget.TabClickListener;

/**
 * Loads the first shown tab as soon as the pager has created its page; after that it is dropped
 * (returns true once).
 */
final class MultiTabWebInstantiatedListener implements TabClickListener {
    final MultiTabWebFragment fragment;

    MultiTabWebInstantiatedListener(final MultiTabWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTabClick(int position) {
        if (position != fragment.tabIndex) {
            return false;
        }
        fragment.switchTab(position, true);
        return true;
    }
}
