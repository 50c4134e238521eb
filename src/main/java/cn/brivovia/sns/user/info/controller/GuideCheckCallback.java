/*
 * Decides, after the guide-info request, whether the user must fill in a profile. Complete or
 * absent guide info reports true to the listener at once. Incomplete info opens
 * UserProfileFillFragment for result with the login type and the info, and passes the listener
 * along so that it receives the fragment's result instead. Request errors report false, with the
 * state and the message.
 */
package cn.brivovia.sns.user.info.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.info.UserProfileFillFragment;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

final class GuideCheckCallback implements RequestManager.RequestFinishListener {
    final LoginGuideController controller;
    final int type;
    /**
     * May be null; every direct reply checks for null, but the listener is handed to the navigator
     * unchanged.
     */
    final IResultListener listener;

    GuideCheckCallback(LoginGuideController controller, int type, IResultListener listener) {
        this.controller = controller;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        UserProfileGuideInfo resultData = data.getParcelable("resultData");
        // A null payload is treated like a complete profile, so the user goes on without the fill
        // screen.
        if (resultData == null || resultData.isComplete()) {
            if(listener != null) {
                Bundle result = new Bundle();
                result.putBoolean("result", true);
                listener.onResult(result);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putParcelable("user_guide_profile", resultData);
            // No direct result is sent here; the listener is left for the started fragment to
            // answer.
            Framework.getInstance().getNavigator().startFragmentForResult(UserProfileFillFragment.class.getName(), bundle, listener);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int state, int errorCode, String errorMessage) {
        if(listener != null) {
            Bundle result = new Bundle();
            // The false "result" tells an error apart from the true sent when the profile is
            // complete.
            result.putBoolean("result", false);
            result.putInt("state", state);
            result.putString("error_message", errorMessage);
            listener.onResult(result);
        }
    }
}
