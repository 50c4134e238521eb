/*
 * Starts one-key quick login when the login button inside this view is tapped. It shows a progress
 * dialog and hands the dialog, context, callback and cancelable flag to OneKeyLoginCallback for
 * QuickLoginController. The host must set loginCallback before a tap, because a tap does nothing
 * while it is null.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.request.QuickLoginController;
import cn.brivovia.account.pages.action.LoginCallbacks;
import cn.brivovia.account.pages.action.OneKeyLoginCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

public class OneKeyLoginView extends RelativeLayout implements View.OnClickListener {
    /**
     * Also supplies the cancelable flag, which is read at click time rather than when the field is
     * set.
     */
    public LoginCallbacks.LoginCallback loginCallback;

    public OneKeyLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneKeyLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.account_ucidlogin_login_button).setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_ucidlogin_login_button:
                if (loginCallback != null) {
                    Context context = v.getContext();
                    boolean showUacCountDownMsg = loginCallback.isCancelable();
                    // The callback is captured in a final local, so the started login keeps this
                    // callback even if the field is reassigned or cleared later.
                    final LoginCallbacks.LoginCallback callBack = loginCallback;
                    StatAggregator.getInstance().addStat("btn_quicksignup", "all_all");
                    LoadingDialog loadingDialog = LoadingDialogs.create(context, "\u6b63\u5728\u9a8c\u8bc1\u624b\u673a\u53f7...");
                    // The dialog is shown before the login starts, so it is already visible when
                    // OneKeyLoginCallback receives it.
                    LoadingDialogs.show(loadingDialog);
                    QuickLoginController.startQuickLogin(new OneKeyLoginCallback(loadingDialog, context, callBack, showUacCountDownMsg));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
