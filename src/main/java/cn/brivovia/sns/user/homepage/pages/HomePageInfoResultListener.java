/*
 * Receives the loaded home-page data as a result bundle and stores it on the fragment. It then
 * either flags a load error and refreshes state, or renders the page. Results that arrive after
 * the fragment has lost its activity or been detached are dropped.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

class HomePageInfoResultListener extends IResultListener {

    final UserHomePageFragment fragment;

    HomePageInfoResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (fragment.getActivity() != null && fragment.isAdded()) {
            // The class loader must be set before getParcelable can rebuild a UserHomePageInfo
            // from the bundle.
            bundle.setClassLoader(UserHomePageInfo.class.getClassLoader());
            int errorCode = bundle.getInt("result_failed_error_code", -1);
            fragment.homePageInfo = (UserHomePageInfo) bundle.getParcelable("user_home_page_info");
            if (errorCode != -1 || fragment.homePageInfo == null) {
                fragment.loadError = true;
                UserHomePageFragment.refreshState(fragment, true);
                return;
            }
            UserHomePageFragment.renderHomePage(fragment);
        }
    }
}
