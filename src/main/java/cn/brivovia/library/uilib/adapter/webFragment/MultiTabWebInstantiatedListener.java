package cn.brivovia.library.uilib.adapter.webFragment;

/**
 * Loads the first shown tab as soon as the pager has created its page; after that it is dropped
 * (returns true once).
 */
final class MultiTabWebInstantiatedListener {
    final MultiTabWebFragment fragment;

    MultiTabWebInstantiatedListener(final MultiTabWebFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onPageCreated(int position) {
        if (position != fragment.tabIndex) {
            return false;
        }
        fragment.switchTab(position, true);
        return true;
    }
}
