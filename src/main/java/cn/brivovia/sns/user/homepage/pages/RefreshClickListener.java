/*
 * Retry button: clears the load error flag, shows the loading state, then reloads user info and
 * the home page data.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

/*package*/ final class RefreshClickListener implements View.OnClickListener {
    private final UserHomePageFragment owner;

    RefreshClickListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadError = false;
        owner.showLoadingState();
        owner.loadUserInfo();
        owner.loadHomePageData(true);
    }
}
