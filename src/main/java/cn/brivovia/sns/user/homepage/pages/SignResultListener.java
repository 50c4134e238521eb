/*
 * Takes the edited signature from the result bundle, stores it in the fragment's home-page data
 * and re-renders the signature. The soft input mode is reset first, even when no bundle arrives.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class SignResultListener extends IResultListener {
    final UserHomePageFragment fragment;

    SignResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        fragment.getActivity().getWindow().setSoftInputMode(16);
        if (bundle != null) {
            String newSign = bundle.getString("result_sign");
            fragment.homePageInfo.userBasicInfo.sign = newSign;
            fragment.renderSign(fragment.homePageInfo);
        }
    }
}
