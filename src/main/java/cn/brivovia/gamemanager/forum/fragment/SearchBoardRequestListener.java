/*
 * Handles board search responses. A success stores the new PageInfo that the load-more listener
 * checks, appends the results to searchResultList and refreshes the adapter. An error shows a
 * toast, and both paths end in onLoadComplete.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

final class SearchBoardRequestListener
    implements cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
{

    final ForumSearchBoardFragment fragment;

    SearchBoardRequestListener(ForumSearchBoardFragment forumsearchboardfragment)
    {
        fragment = forumsearchboardfragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message)
    {
        // Codes the server returns when searches come too often
        if (errorCode >= 5001001 && errorCode <= 5001999)
        {
            // A code in the range, such as 5001500, puts the view back to content and resets the
            // search state. Any other code, such as 5002000, only shows a failure toast.
            ToastUtil.showToast("\u641C\u7D22\u592A\u9891\u7E41\u5566");
            fragment.setViewState(NGStateView.ViewState.CONTENT);
            fragment.resetSearchState();
            fragment.onLoadComplete();
            return;
        } else
        {
            ToastUtil.showToast("\u83B7\u53D6\u6570\u636E\u5931\u8D25");
            fragment.onLoadComplete();
            return;
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle)
    {
        // The class loader is set so that the Parcelable PageInfo and result items can be
        // unmarshalled from the bundle.
        bundle.setClassLoader(PageInfo.class.getClassLoader());
        bundle.getString("data");
        // pageInfo is replaced even if the bundle has no "page" entry, which leaves it null; the
        // load-more listener then shows no more data.
        fragment.pageInfo = (PageInfo)bundle.getParcelable("page");
        ArrayList arraylist = bundle.getParcelableArrayList("search_board_result");
        if (arraylist != null)
        {
            // Results are appended rather than replaced, so each loaded page extends the list.
            fragment.searchResultList.addAll(arraylist);
            fragment.searchResultAdapter.notifyDataSetChanged();
        }
        fragment.onLoadComplete();
    }
}
