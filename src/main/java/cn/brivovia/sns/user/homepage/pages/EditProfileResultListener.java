/*
 * Forwards each result bundle to UserHomePageFragment.handleEditProfileResult, together with the
 * owner taken from the click listener it was built with.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class EditProfileResultListener extends IResultListener {
    final EditProfileClickListener clickListener;

    EditProfileResultListener(EditProfileClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        UserHomePageFragment.handleEditProfileResult(clickListener.owner, bundle);
    }
}
