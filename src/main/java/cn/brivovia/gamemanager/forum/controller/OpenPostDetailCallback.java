package cn.brivovia.gamemanager.forum.controller;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

final class OpenPostDetailCallback implements RequestManager.RequestFinishListener {

    final ForumController controller;
    final boolean newWindow;

    OpenPostDetailCallback(ForumController forumController, boolean newWindow) {
        this.controller = forumController;
        this.newWindow = newWindow;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (resultData != null) {
            int specialType = resultData.getInt("special");
            boolean openNative = ForumPostHelper.isZeroOrOne(specialType);
            String url = resultData.getString("url");
            if (openNative) {
                int tid = resultData.getInt("tid");
                int pid = resultData.getInt("pid");
                if (tid > 0 && pid > 0) {
                    Framework.getInstance().getNavigator().startFragment(PostsDetailFragment.class.getName(),
                        ForumPostHelper.BundleBuilder.threadPostBundle(tid, pid, 0));
                    return;
                } else if (tid > 0) {
                    Framework.getInstance().getNavigator().startFragment(PostsDetailFragment.class.getName(),
                        ForumPostHelper.BundleBuilder.threadDetailBundle(tid, 0, 1));
                    return;
                }
            }
            if (newWindow) {
                Bundle args = new Bundle();
                args.putString("url", url);
                Framework.getInstance().getNavigator().startFragment(ForumWebPageFragment.class.getName(), args);
            } else {
                try {
                    ((ForumWebPageFragment) ((BaseActivityWrapper) controller.getEnvironment().getCurrentActivity())
                        .getCurrentFragment()).webView.setErrorToRetry(url);
                } catch (Exception e) {
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    Framework.getInstance().getNavigator().startFragment(ForumWebPageFragment.class.getName(), args);
                }
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode,
        int subErrorCode, String msg) {
    }
}
