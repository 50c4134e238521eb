/*
 * Runs the phone check as two requests driven by VerifyCodeView callbacks. onRequestCode sends the
 * code to the typed phone, and onVerifyClicked sends the code and phone for checking. Answers come
 * back through onRequestFinished and onRequestError: type 50043 is handled as the send-code answer
 * and 50042 as the verify answer. report hands the outcome to the listener at most once, either on
 * a pass or from onDestroy with the last verify error.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.guildmanager.model.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Second check of the account by its phone: sends an SMS code to the number typed in and checks
 * it. The listener gets true and {mobile} once the code passes, or false (with the last error)
 * when the page closes without a pass. Title and content come from the JSON given to newInstance.
 */
public class MobileVerifyFragment extends GuildBaseFragmentWrapper implements VerifyCodeView.VerifyCodeListener,
        RequestManager.RequestListener {

    ResultCallback listener;

    String title;

    String content;

    VerifyCodeView verifyController;

    DialogManager progressDialog;

    /**
     * Set by the first report call that reaches a listener, so onDestroy cannot send a second,
     * contradicting answer after a pass.
     */
    private boolean reported;

    /**
     * Only verify failures (50042) set this; a failed code send leaves it unchanged.
     */
    private String lastError;

    /** A page that reports to listener; json may hold "title" and "content". */
    public static MobileVerifyFragment newInstance(ResultCallback listener, JSONObject json) {
        MobileVerifyFragment fragment = new MobileVerifyFragment();
        fragment.listener = listener;
        if (json != null) {
            fragment.title = json.optString("title", null);
            fragment.content = json.optString("content", null);
        }
        return fragment;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_mobile_verify_fragment);
        if (!TextUtils.isEmpty(content)) {
            ((TextView) mRootView.findViewById(R.id.tv_mobile_verify_content)).setText(content);
        }
        progressDialog = new DialogManager();
        verifyController = new VerifyCodeView(mRootView);
        // The view calls back into this fragment for code requests, verify taps and the
        // account-switch choices.
        verifyController.listener = this;
    }

    @Override
    public void bindToolBar(cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController toolBar) {
        toolBar.setTitle(!TextUtils.isEmpty(title) ? title : mApp.getString(R.string.im_mobile_verify_title));
    }

    @Override
    public void onRequestCode() {
        // Uses the phone as currently typed; the answer comes back to this fragment as
        // RequestListener.
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.sendSecurityCode(verifyController.getPhone()), this);
    }

    @Override
    public void onVerifyClicked(String code, String phone) {
        // The loading dialog shown here is dismissed on both the success and the error path of
        // 50042.
        progressDialog.showLoading(mApp.getString(R.string.im_mobile_verify_checking), getActivity());
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.verifySecurityCode(code, phone), this);
    }

    @Override
    public void onAccountConflict() {
        // the view shows the switch dialog itself
    }

    @Override
    public void onSwitchAccount() {
        // the account changes: this account's check is left
        onBackPressed();
    }

    @Override
    public void onSwitchCancelled() {
        // the view clears both fields for another number
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Answers that arrive after the fragment is detached are dropped, so no view or activity
        // is touched.
        if (!isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case 50043:
                verifyController.onSendCodeResult(true, 0, null);
                break;
            case 50042:
                progressDialog.dismissLoading(getActivity());
                // A null answer is read as an empty bundle, so ucid is 0 and the pass path below
                // runs.
                Bundle data = resultData != null ? resultData : new Bundle();
                // For example, if the server reports hasVerified with a ucid other than the
                // current account's, the view gets the data to offer a switch. A ucid of 0 or the
                // user's own ucid falls through to a pass.
                int ucid = data.getInt("ucid");
                // the number belongs to another account: the view offers to switch to it
                if (data.getBoolean("hasVerified") && ucid != 0 && ucid != AccountUtils.getUcid()) {
                    verifyController.onVerifyResult(true, data, 0, null);
                    break;
                }
                // On a pass the view gets an empty bundle, the listener gets true with {"mobile":
                // phone}, and the page closes; the later onDestroy report does nothing.
                verifyController.onVerifyResult(true, new Bundle(), 0, null);
                JSONObject json = new JSONObject();
                ToastUtil.putValue(json, "mobile", verifyController.getPhone());
                report(true, null, json);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case 50043:
                verifyController.onSendCodeResult(false, errorCode, message);
                break;
            case 50042:
                progressDialog.dismissLoading(getActivity());
                verifyController.onVerifyResult(false, resultData, errorCode, message);
                // Kept so onDestroy can pass the failure text to the listener if the page closes
                // without a pass.
                lastError = message;
                break;
        }
    }

    private void report(boolean success, String message, JSONObject data) {
        // With a null listener, reported stays false, and nothing is sent.
        if (!reported && listener != null) {
            reported = true;
            listener.onResult(success, message, data);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (verifyController != null) {
            // Stops the resend countdown so it does not keep running for a detached view.
            verifyController.stopCountdown();
        }
    }

    @Override
    public void onDestroy() {
        // After a pass this call is skipped by the reported flag; otherwise the listener gets
        // false with lastError, which is null if no verify attempt failed.
        report(false, lastError, null);
        super.onDestroy();
    }
}
