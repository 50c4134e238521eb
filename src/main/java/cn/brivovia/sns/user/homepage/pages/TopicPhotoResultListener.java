package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoListInfo;

class TopicPhotoResultListener extends IResultListener {

    final UserHomePageFragment fragment;

    TopicPhotoResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Assumes a non-null bundle; only the photo list key is read.
        UserTopicPhotoListInfo photoList = (UserTopicPhotoListInfo) bundle.getParcelable("topic_photo_list");
        // If page info has not loaded yet, the returned list is dropped rather than stored.
        if (photoList != null && fragment.homePageInfo != null) {
            fragment.homePageInfo.userTopicPhotoListInfo = photoList;
            fragment.renderTopic(fragment.homePageInfo);
        }
    }
}
