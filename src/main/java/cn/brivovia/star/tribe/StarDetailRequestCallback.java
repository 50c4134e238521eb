package cn.brivovia.star.tribe;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.star.tribe.model.pojo.StarDetailInfo;

/**
 * 请求回调
 */
final class StarDetailRequestCallback
    implements RequestManager.RequestFinishListener {

    final StarHomeFragmentEx fragment;

    StarDetailRequestCallback(StarHomeFragmentEx oldstarhomefragment)
    {
        fragment = oldstarhomefragment;
    }

    /** 加载失败*/
    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s)
    {
        // If details were already loaded or content is showing, a failure only
        // ends the refresh and keeps the content. Otherwise it takes the same path as an empty
        // result.
        if (fragment.starDetail != null || fragment.mNGStateView.getState() == NGStateView.ViewState.CONTENT)
        {
            fragment.ptrFrame.refreshComplete();
        } else
        {
            fragment.showLoadError();
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle)
    {
        // The class loader must be set before getParcelable, or StarDetailInfo cannot be
        // unparcelled.
        bundle.setClassLoader(StarDetailInfo.class.getClassLoader());
        fragment.mNGStateView.applyState(NGStateView.ViewState.CONTENT);
        StarDetailInfo detail = (StarDetailInfo)bundle.getParcelable("key_bundle_result");
        // A null result after details were loaded is ignored: the old details stay on screen and
        // the refresh is not ended.
        if (fragment.starDetail == null || detail != null)
        {
            boolean flag;
            // flag is true only on the first non-null result. The one-time setup and tab selection
            // by tabLabel run once; later results only update.
            if (fragment.starDetail == null && detail != null)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            fragment.starDetail = detail;
            if (fragment.starDetail != null)
            {
                if (flag)
                {
                    fragment.initMenuItems();
                    fragment.setupTabs(fragment.starDetail);
                    fragment.selectTabByUrl(fragment.tabLabel);
                }
                fragment.bindStarInfo(fragment.starDetail);
            } else
            {
                fragment.showLoadError();
            }
            fragment.ptrFrame.refreshComplete();
        }
    }
}
