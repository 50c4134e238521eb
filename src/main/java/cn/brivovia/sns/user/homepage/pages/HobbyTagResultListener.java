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
        // The returned bundle is not read; only the fragment's current page info is consulted.
        if (fragment.homePageInfo.userHobbyTags != null) {
            fragment.homePageInfo.userHobbyTags.size();
        }
    }
}
