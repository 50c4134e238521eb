/*
 * Runs the guild password recovery screen, which verifies a code sent to the bound phone and then
 * shows a newly issued password. onCreateContent shows a loading state and starts a
 * BoundPhoneModel load. The static helpers forward to the instance methods that fill in the phone,
 * switch to the manual-service layout or show the success page. VerifyCodeView reports user
 * actions to onRequestCode and onVerifyClicked, which send network requests with this fragment as
 * listener. onRequestFinished and onRequestError route each reply by request type back into
 * VerifyCodeView, or start a NewPasswordModel load once the code is accepted.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.callback.LinkTouchMovementMethod;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.guildmanager.VerifyCodeView;
import cn.brivovia.guild.biz.management.settings.model.BoundPhoneModel;
import cn.brivovia.guild.biz.management.settings.model.NewPasswordModel;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import jiuyou.lt.R;

@StatTag(value = "公会找回密码页面")
public class GuildFindPasswordFragment extends GuildBaseFragmentWrapper implements View.OnClickListener,
        VerifyCodeView.VerifyCodeListener, RequestManager.RequestListener {

    /**
     * Help link; its click opens the help dialog, and showPhoneUnavailable hides it.
     */
    TextView faqView;

    /**
     * Verification error line: shown when verification fails and hidden again once it succeeds.
     */
    private TextView errorMsgView;

    /**
     * Blocking progress dialog, shown while a code is verified; onRequestError dismisses it when
     * verification fails.
     */
    DialogManager progressDialog;

    /**
     * Holds the phone and code inputs and the countdown, and reports clicks back through the
     * VerifyCodeView.VerifyCodeListener methods below.
     */
    VerifyCodeView verifyController;

    /** 无法获取手机号时，隐藏验证码输入并改为人工服务入口 */
    void showPhoneUnavailable() {
        ((LinearLayout) mRootView.findViewById(R.id.ll_verify_code_edit)).setVisibility(View.GONE);
        // The code input is disabled as well as its row hidden, so no code can be entered while
        // the phone field shows the unavailable message.
        verifyController.codeInput.setEnabled(false);
        verifyController.phoneInput.setText(mApp.getString(R.string.cannot_get_phonenum));
        faqView.setVisibility(View.GONE);
        mRootView.findViewById(R.id.btn_verify_code).setVisibility(View.GONE);
        // The get-code button is reused as the manual service entry: its text and click listener
        // are replaced rather than adding a new view.
        TextView serviceButton = (TextView) mRootView.findViewById(R.id.btn_get_verify_code);
        serviceButton.setText(R.string.artificial_service);
        serviceButton.setOnClickListener(new FindPasswordClickListener(this));
    }

    /** 显示找回成功页面，并高亮新密码 */
    void showFindPasswordSuccess(String newPassword) {
        ((RelativeLayout) mRootView.findViewById(R.id.rl_find_password_content)).setVisibility(View.GONE);
        ((LinearLayout) mRootView.findViewById(R.id.rl_find_password_success)).setVisibility(View.VISIBLE);
        TextView successText = (TextView) mRootView.findViewById(R.id.tv_find_password_success_text);
        SpanTextBuilder builder = new SpanTextBuilder(getActivity());
        builder.appendResource(R.string.find_password_success_text);
        // The password is appended after the highlight colour is set, so the text reads as the
        // resource sentence followed by the coloured password; the cast picks the CharSequence
        // overload of append.
        builder.setHighlightColor(R.color.guild_find_password_success_high_light).append((CharSequence) newPassword);
        successText.setMovementMethod(LinkTouchMovementMethod.getInstance());
        successText.setText(builder.builder);
        // Dismissing the success page goes through onClick, which handles btn_i_know with
        // onBackPressed.
        mRootView.findViewById(R.id.btn_i_know).setOnClickListener(this);
    }

    /** Opens a chat with the official account, with a message that names the guild. */
    static void submitFindPassword(GuildFindPasswordFragment fragment) {
        GuildManager.getInstance().loadGuildId(new FindPasswordGuildIdCallback(fragment));
    }

    /** The bound phone is known: it is shown for the code. */
    static void showBoundPhone(GuildFindPasswordFragment fragment, String mobile) {
        fragment.verifyController.phoneInput.setText(mobile);
    }

    /**
     * Despite its name, this only forwards to showPhoneUnavailable.
     */
    static void resetFindPasswordState(GuildFindPasswordFragment fragment) {
        fragment.showPhoneUnavailable();
    }

    static void applyNewPassword(GuildFindPasswordFragment fragment, String newPassword) {
        fragment.showFindPasswordSuccess(newPassword);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mRootView lookups below run after the content layout is set here.
        setContentLayoutId(R.layout.mobile_verify_fragment);
        // The window is told to pan rather than resize for the keyboard, keeping the keyboard's
        // current state; onDestroy sets ADJUST_RESIZE on the window when leaving.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        errorMsgView = (TextView) mRootView.findViewById(R.id.tv_forget_password_error_msg);
        faqView = (TextView) mRootView.findViewById(R.id.tv_forget_password_faq);
        faqView.setOnClickListener(this);

        progressDialog = new DialogManager();

        verifyController = new VerifyCodeView(mRootView);
        verifyController.listener = this;

        // The loading state stays up until the bound-phone callback replaces it.
        stateView.showLoading();

        BoundPhoneModel model = new BoundPhoneModel();
        model.load(new FindPasswordResponseCallback(this));
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.forget_password_label));
        controller.setMenuVisible(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_password_faq:
                StatAggregator.getInstance().addStat("btn_help", "xgglmm_wjmm");
                showHelpDialog();
                break;
            case R.id.btn_i_know:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The soft input mode belongs to the host activity's window, so it is set to ADJUST_RESIZE
        // here rather than left as the pan mode set in onCreateContent.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroy();
    }

    final void showHelpDialog() {

        new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                .setTitle(mApp.getString(R.string.dialog_title_brivovia_office))
                .setCancelable(true)
                .setMessage(mApp.getString(R.string.guild_forget_password_dialog_content))
                .setNegativeButtonText(mApp.getString(R.string.close))
                .setNegativeListener(new FindPasswordDismissAction(this))
                .setPositiveButtonText(mApp.getString(R.string.send_msg_to_ta))
                .setPositiveListener(new FindPasswordConfirmAction(this))
                .create().show();
    }

    @Override
    public final void onVerifyClicked(String verifyCode, String phone) {
        StatAggregator.getInstance().addStat("btn_resetmngpassword", "xgglmm_wjmm");
        // The dialog stays up until the verify reply arrives; onRequestError dismisses it on
        // failure.
        progressDialog.showLoading("正在验证", getActivity());
        // 验证验证码
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.verifySecurityCode(verifyCode, phone), this);
    }

    @Override
    public final void onRequestCode() {
        StatAggregator.getInstance().addStat("btn_getsecuritycode", "xgglmm_wjmm");
        // The phone is read from the controller at click time, so whatever the phone field holds
        // then is what the code is sent to.
        String phone = verifyController.getPhone();
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.sendSecurityCode(phone), this);
    }

    @Override
    public final void onAccountConflict() {
        // do nothing
    }

    @Override
    public final void onSwitchAccount() {
        // do nothing
    }

    @Override
    public final void onSwitchCancelled() {
        // do nothing
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Replies can arrive after the fragment is detached; returning early avoids touching views
        // that are no longer attached.
        if (!isAdded()) {
            return;
        }

        switch (request.getRequestType()) {

            // Request type answered by the send-code call; success starts the controller's
            // send-code handling with state 0 and no message.
            case 50043:
                verifyController.onSendCodeResult(true, 0, null);
                break;

            // Request type answered by the verify call; on success the error line is hidden and
            // the new password is loaded.
            case 50042:
                errorMsgView.setVisibility(View.GONE);
                NewPasswordModel getNewPasswordModel = new NewPasswordModel();
                getNewPasswordModel.load(new ResetPasswordResponseCallback(this));
                break;
        }

    }

    @Override
    public void onRequestError(Request request, Bundle resultData, final int state, int errorCode, String errorMsg) {
        switch (request.getRequestType()) {
            case 50042:
                // A failed verify hands the state and message to the controller, closes the
                // progress dialog and shows the error line.
                verifyController.onVerifyResult(false, resultData, state, errorMsg);
                progressDialog.dismissLoading(getActivity());

                errorMsgView.setVisibility(View.VISIBLE);
                break;

            case 50043:
                verifyController.onSendCodeResult(false, state, errorMsg);
                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The countdown is stopped on detach so it does not keep running for a fragment that is
        // gone.
        verifyController.stopCountdown();
    }
}
