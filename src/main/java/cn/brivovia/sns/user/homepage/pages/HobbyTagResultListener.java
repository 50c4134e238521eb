package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class HobbyTagResultListener extends IResultListener {
    final UserHomePageFragment fragment;

    HobbyTagResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        // The tag editor answers only after it saved the category's tags: read them again.
        if (bundle != null && bundle.containsKey("user_homepage_info")) {
            UserHomePageFragment.refreshHobbyTags(fragment);
        }
    }
}
