/*
 * Priority task that initializes the Tmall app-link SDK. It reads the app key and secret from
 * string resources and the channel from ToastUtil.getChannel, wraps them in a TMAppLinkParam, and
 * passes that to the SDK singleton's init. The constructor forwards the task name and priority
 * that TmallSdkInitStep supplies.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import com.tmall.applink.TMAppLinkParam;
import com.tmall.applink.TMAppLinkSDK;

import jiuyou.lt.R;

final class TmallSdkInitTask extends PriorityTask {

    TmallSdkInitTask(String s, int i) {
        super(s, i);
    }

    @Override
    public final void run() {
        BrivoViaClientApplication application;
        application = BrivoViaClientApplication.getInstance();
        String key = application.getString(R.string.tmall_app_key);
        String secret = application.getString(R.string.tmall_app_secret);
        String channel = ToastUtil.getChannel();
        TMAppLinkParam param = new TMAppLinkParam(key, secret, channel);
        TMAppLinkSDK sdk = TMAppLinkSDK.getInstance();
        sdk.init(param);
    }
}
