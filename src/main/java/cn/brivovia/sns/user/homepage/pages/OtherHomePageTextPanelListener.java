/*
 * Bridges the TextInfoPanel content-click callback to the static showUserThreads helper of
 * OtherHomePageFragment, passing the fragment it was built with.
 */
package cn.brivovia.sns.user.homepage.pages;

/**
 * Forwards taps on the text panel to showUserThreads.
 */
final class OtherHomePageTextPanelListener implements TextInfoPanel.ContentClickListener {
    final OtherHomePageFragment fragment;

    OtherHomePageTextPanelListener(OtherHomePageFragment paramOtherHomePageFragment) {
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onContentClick() {
        OtherHomePageFragment.showUserThreads(this.fragment);
    }
}
