/*
 * Forwards a click on the info panel's content to the fragment's openInfoEdit.
 */
package cn.brivovia.sns.user.homepage.pages;

/*package*/ final class InfoPanelListener implements TextInfoPanel.ContentClickListener {
    private final UserHomePageFragment owner;

    InfoPanelListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onContentClick() {
        owner.openInfoEdit();
    }
}
