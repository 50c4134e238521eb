/*
 * When the init flow finishes, it stops the loading dialog it was given and then calls
 * cancelAutoSkip on the guide fragment with showNext, which the constructor always sets to true.
 */
package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.gamemanager.startup.init.flow.InitCallback;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class UserGuideInitCallback implements InitCallback {
    final UserGuideFragment fragment;

    final LoadingDialog loadingDialog;
    final boolean showNext;

    UserGuideInitCallback(UserGuideFragment userGuideFragment, LoadingDialog loadingDialog) {
        this.fragment = userGuideFragment;
        this.loadingDialog = loadingDialog;
        this.showNext = true;
    }

    @Override // cn.brivovia.gamemanager.startup.init.flow.InitCallback
    public final void onInitFinished() {
        this.loadingDialog.stopLoading();
        UserGuideFragment.cancelAutoSkip(this.fragment, this.showNext);
    }
}
