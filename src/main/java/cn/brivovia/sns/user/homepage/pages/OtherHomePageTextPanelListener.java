package cn.brivovia.sns.user.homepage.pages;

/**
 * Forwards taps on the text panel to access$6200.
 */
final class OtherHomePageTextPanelListener implements TextInfoPanel.ContentClickListener {
    final OtherHomePageFragment fragment;

    OtherHomePageTextPanelListener(OtherHomePageFragment paramOtherHomePageFragment) {
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onContentClick() {
        OtherHomePageFragment.access$6200(this.fragment);
    }
}
