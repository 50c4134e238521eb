/*
 * Receives the recommended-group result Bundle, hides the view's loading panel, and, when the
 * Bundle is present, copies its "list" parcelable array into the view's groupList and the scroll
 * adapter before refreshing the adapter. RecommendListCallback passes a null Bundle on error,
 * which only hides the loading panel.
 */
package cn.brivovia.im.biz.group.view;

import android.os.Bundle;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.group.adapter.RecommendGroupScrollAdapter;
import cn.brivovia.library.util.UiUtils;

import java.util.List;

final class GroupListCallback implements
        GroupDataCallback {
    final RecommendGroupView view;

    GroupListCallback(RecommendGroupView recommendgroupview) {
        this.view = recommendgroupview;
    }

    @Override
    public final void onResult(Object o) {
        Bundle bundle = (Bundle) o;
        // The panel is hidden before the null check, so both success and error end the loading
        // state.
        UiUtils.setLoadingVisible(this.view.loadingView, false);
        if (bundle != null) {
            // groupList is replaced even by a null or empty list. For a null list the adapter keeps
            // its previous groups.
            this.view.groupList = bundle.getParcelableArrayList("list");
            if (this.view.groupList != null) {
                RecommendGroupScrollAdapter recommendgroupscrolladapter = this.view.adapter;
                List list = this.view.groupList;
                if (list != null)
                    recommendgroupscrolladapter.groups = list;
                recommendgroupscrolladapter.notifyDataSetChanged();
            }
        }
    }
}
