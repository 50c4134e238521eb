/*
 * On a successful topic info load, takes the TopicInfo parcelled under "topicInfo", stores it on
 * the fragment's model and has the menu helper refresh its menu state. Errors are ignored.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class TopicInfoLoadCallback implements BaseNetRequest.BundleCallback {
    final TopicDetailFragment fragment;

    TopicInfoLoadCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        TopicInfo topic = (TopicInfo) bundle.getParcelable("topicInfo");
        this.fragment.model.setTopic(topic);
        this.fragment.menuHelper.updateMenuState();
    }

    @Override
    public final void onError(long errorId, int errorCode, String errorMessage) {
    }
}
