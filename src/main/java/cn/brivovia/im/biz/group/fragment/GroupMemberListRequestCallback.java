/*
 * Appends a fetched page of members to the game group member list, reaching the list fragment
 * through owner's this$0 field. A non-empty page is added to members, and updatePaging is called
 * with pageInfo. The adapter is then reset to the whole list and the content state shown, even for
 * an empty page. With isScrollUnRelated set, the list scrolls to the first new row. Errors show
 * the error state with the message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

final class GroupMemberListRequestCallback implements RequestManager.RequestFinishListener {

    GroupMemberListRequestCallback(GameGroupMemberListFragment$1 listener) {
        owner = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {


        List resultList = bundle.getParcelableArrayList("key_bundle_result");

        if ((resultList != null) && (!resultList.isEmpty())) {
            owner.this$0.members.addAll(resultList);
            owner.this$0.updatePaging(owner.this$0.pageInfo);
        }


        owner.this$0.adapter.setData(owner.this$0.members);
        owner.this$0.setViewState(NGStateView.ViewState.CONTENT);

        if (owner.this$0.getBundleArguments().getBoolean("isScrollUnRelated")) {
            // Scroll to the first of the newly added members
            int addedCount = resultList != null ? resultList.size() : 0;
            // With 20 members before the page and 10 added, the size is 30 and the scroll target
            // is 30 − 10 = 20, the first new row.
            owner.this$0.listView.smoothScrollToPosition(owner.this$0.members.size() - addedCount);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String message) {
        owner.this$0.setViewState(NGStateView.ViewState.ERROR, message);
    }


    final GameGroupMemberListFragment$1 owner;
}
