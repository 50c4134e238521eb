/*
 * Retries a failed request for one tab. It puts that tab's state view into LOADING, then resends
 * the same Request object with the fragment as the receiver.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class RetryRequestClickListener
    implements android.view.View.OnClickListener
{

    final MyThreadsFragment fragment;
    final int index;
    final Request request;

    RetryRequestClickListener(MyThreadsFragment mythreadsfragment, int i, Request request1)
    {
        fragment = mythreadsfragment;
        index = i;
        request = request1;
    }

    @Override
    public final void onClick(View view)
    {
        // index must be a valid position in stateViews, or this throws before the request is sent.
        fragment.stateViews[index].applyState(NGStateView.ViewState.LOADING);
        NetworkDispatcher.getInstance().sendRequest(request, fragment);
    }
}
