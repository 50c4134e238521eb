/*
 * Opens UserInfoEditFragment for result with the loaded home page data and edit_type 1, logging a
 * stat first; clicks before the data has loaded are ignored.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

/*package*/ final class EditProfileClickListener implements View.OnClickListener {
    final UserHomePageFragment owner;

    EditProfileClickListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing is passed to the editor until homePageInfo exists.
        if (owner.homePageInfo == null) {
            return;
        }
        StatAggregator.getInstance().addStatWithExtras("btn_uploadphoto", "wdzy_xxz", "", "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_homepage_info", owner.homePageInfo);
        bundle.putInt("edit_type", 1);
        // The editor's result comes back through EditProfileResultListener.
        owner.startFragmentForResult(UserInfoEditFragment.class.getName(), bundle, new EditProfileResultListener(this));
    }
}
