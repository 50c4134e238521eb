/*
 * Applies the tag list returned by the tag page to the home-page fragment, or clears the shared
 * HobbyTagHelper when the list is missing or empty. It then refreshes state and re-renders the
 * user info.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyTagHelper;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.ArrayList;

class UserTagResultListener extends IResultListener {
    final UserHomePageFragment fragment;

    UserTagResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        ArrayList<UserHobbyTag> tagList = bundle != null ? (ArrayList) bundle.getParcelableArrayList("user_tag") : null;
        if (tagList != null && tagList.size() > 0) {
            UserHomePageFragment.applyHobbyTags(fragment, tagList);
        } else {
            HobbyTagHelper.getInstance().clear();
        }
        UserHomePageFragment.refreshState(fragment, false);
        UserHomePageFragment.renderInfo(fragment, fragment.homePageInfo);
        // The helper's needsRefresh flag is read only after the apply or clear above, so it
        // reflects whichever branch ran.
        if (HobbyTagHelper.getInstance().needsRefresh) {
            UserHomePageFragment.refreshHobbyTags(fragment);
        }
    }
}
