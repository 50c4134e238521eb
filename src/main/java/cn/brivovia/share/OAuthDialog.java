/*
 * Shows a platform's authorization page full screen in a BrowserStateView and tracks whether the
 * user authorized. The constructor takes the URL from the ShareParameter; onCreate builds the
 * view, sets browser options, clears cookies for that URL and installs an OAuthWebViewClient; show
 * then loads the URL. The client reads and sets authorized, reads channel, shareParameter and
 * callback, and closes the dialog. Both dismiss and detaching release the browser view and null
 * it, so the release runs only once.
 */
package cn.brivovia.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivovia.library.component.browser.BridgeMessage;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.share.core.AbstractPlatform;
import cn.brivovia.share.core.ShareCallback;
import cn.brivovia.share.core.ShareParameter;

import com.sina.weibo.sdk.utils.NetworkHelper;

import jiuyou.lt.R;

/**
 * 授权窗口
 */
public final class OAuthDialog extends Dialog {

    private String pageTitle;

    private String oauthUrl;

    /**
     * 实现H5展示器的容器
     */
    BrowserStateView webView;

    /** 窗口使用的通道 */
    AbstractPlatform channel;

    /** 保存分享参数，在授权完成之后重新用以分享 */
    ShareParameter shareParameter;

    /**
     * 授权是否成功
     */
    boolean authorized = false;

    /** 授权成功后的回调 */
    ShareCallback<ShareParameter> callback;

    /** 日志使用 */
    String logTag = "Share#OAuth ";

    /**
     * 构造方法
     * @param context
     * @param shareParameter 分享参数，包含授权页面标题和授权URL
     * @param channel 授权所属的通道
     * @param callback 授权结束回调函数
     */
    public OAuthDialog(Context context, ShareParameter shareParameter, AbstractPlatform channel, ShareCallback<ShareParameter> callback) {
        super(context, R.style.Theme_Dialog);

        this.pageTitle = shareParameter.getOauthPageTitle();
        // Both values are read once here, so later changes to the ShareParameter do not affect
        // this dialog.
        this.oauthUrl = shareParameter.getOauthUrl();

        this.channel = channel;
        this.shareParameter = shareParameter;
        this.callback = callback;
    }

    /**
     * Dialog的界面生命周期控制
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LinearLayout layout = new LinearLayout(getContext());

        webView = new BrowserStateView(getContext());

        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(layout);

        webView.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_JAVASCRIPT_ENABLED, true));
        webView.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_SAVE_PASSWORD, false));
        webView.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_OVERVIEW_MODE, true));

        // Cookies for the authorization URL are cleared before the first load, so the page does
        // not start with cookies left by an earlier authorization.
        NetworkHelper.clearCookies(getContext(), oauthUrl);

        webView.setWebViewClient(new OAuthWebViewClient(this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (webView != null) {
            webView.resume();
            webView.removeAllViews();
            webView.onRetry();

            webView = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Dialog的窗口生命周期控制
     */
    @Override
    public final void show() {
        super.show();

        // The URL is loaded after super.show because Dialog.show runs onCreate on first show, and
        // webView only exists once onCreate has run.
        webView.setOpenUrl(oauthUrl);
    }

    @Override
    public final void dismiss() {
        // Any exception from closing is logged rather than thrown, so callers such as the web view
        // client can dismiss without guarding the call.
        try {
            super.dismiss();

            if (webView != null) {
                webView.resume();
                webView.removeAllViews();
                webView.onRetry();

                webView = null;
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }


}
