/*
 * Screen for editing the user's own signature, prefilled from the source_sign argument and
 * compared against the sign held in a UserHomePageInfo from user_homepage_info. Toolbar clicks,
 * text changes and confirm-dialog buttons are handed to separate listener classes that receive
 * this fragment. Every check here reads the trimmed text from signEdit. Going back with a modified
 * signature shows a confirm dialog instead of leaving. Submitting shows the loading dialog,
 * validates, then starts an UpdateSignTask whose result goes to ChangeSignSubmitCallback.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.network.net.api.UpdateSignTask;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import jiuyou.lt.R;

/**
 * <p/>
 * 修改用户签名
 */
@StatTag(value = "用户修改签名页")
public class ChangeSignFragment extends BizSubFragmentWraper {
    /**
     * 签名
     */
    EditText signEdit;

    /**
     * Never null after onCreateContent, which substitutes an empty UserHomePageInfo when the
     * argument is missing; a missing userBasicInfo still makes isSignModified report no change.
     */
    private UserHomePageInfo homePageInfo;

    LoadingDialog loadingDialog;

    /**
     * 校验签名并提交，校验不通过时关闭加载框
     */
    static void submitSign(ChangeSignFragment fragment) {
        // The loading dialog is shown before validation, so the invalid branch must dismiss it
        // again; a valid sign leaves it open while the task runs.
        LoadingDialogs.show(fragment.loadingDialog);
        // An unmodified sign counts as valid, so submitting without changes still starts an
        // UpdateSignTask.
        if (fragment.isSignValid()) {
            new UpdateSignTask(fragment.getSignText()).execute(new ChangeSignSubmitCallback(fragment));
        } else {
            LoadingDialogs.dismiss(fragment.loadingDialog);
        }
    }

     @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // mApp is set here before the base view is built; onCreateContent and bindToolBar read
            // their strings through it.
            mApp = BrivoViaClientApplication.getInstance();
            View contentView = super.onCreateView(inflater, container, savedInstanceState);
            return contentView;
        }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        setContentLayoutId(R.layout.user_home_page_sign_edit);
        signEdit = (EditText) mRootView.findViewById(R.id.edit_sign);
        signEdit.addTextChangedListener(new ChangeSignTextWatcher(this));
        loadingDialog = LoadingDialogs.create(getActivity(), mApp.getString(R.string.requesting_please_wait));

        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            String sign = bundle.getString("source_sign");
            if (!TextUtils.isEmpty(sign)) {
                signEdit.setText(sign);
                // 设置光标在最后
                signEdit.setSelection(sign.length());
            }
            homePageInfo = bundle.getParcelable("user_homepage_info");
        }
        if (homePageInfo == null) {
            homePageInfo = new UserHomePageInfo();
        }

        // Posted so the input task runs after onCreateContent returns and the view is attached.
        mRootView.post(new ChangeSignHideInputTask(this));
    }

    @Override
    public void bindToolBar(ToolBarController toolBarView) {
        toolBarView.setTitle(mApp.getString(R.string.user_home_edit_sign));
        toolBarView.setCloseVisible(true);
        toolBarView.hideMenu();
        toolBarView.setSubTitle(mApp.getString(R.string.save));
        toolBarView.hideMenu();
        toolBarView.setClickListener(new ChangeSignTitleBarListener(this));
    }

    /**
     * 判断是否要退出
     *
     * @return true 打开了对话框提示，不退出， false：直接退出
     */
    final boolean confirmExit() {
        // The back stat is recorded on every call, and the dialog stat only when the dialog is
        // actually shown.
        StatAggregator.getInstance().addStat("btn_back", "bjzl_all");
        if (isSignModified()) {
            StatAggregator.getInstance().addStat("dlg_back", "bjzl_all");
            ChangeSignDialogListener dialogListener = new ChangeSignDialogListener(this);
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setTitle(mApp.getString(R.string.tips))
                    .setMessage(getString(R.string.user_home_edit_sign_confirm_content))
                    .setLeftButtonText(getString(R.string.cancel))
                    .setRightButtonText(getString(R.string.give_up));

            // CommonDialog.Builder only supplies the content view here; ContentDialog shows it and
            // routes button events to dialogListener, which closes the dialog itself.
            ContentDialog.Builder dialogBuilder = new ContentDialog.Builder<>(getActivity());
            dialogBuilder.contentView = builder.build();
            dialogBuilder.autoDismiss = false;
            dialogBuilder.buttonCallback = dialogListener;
            dialogBuilder.build().show();
            // Returning true tells goBack the back event is handled, so the page stays open while
            // the dialog is up.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean goBack() {
        if (confirmExit()) {
            return true;
        }
        // Only an unmodified signature falls through to the base back handling.
        return super.goBack();
    }

    /**
     * 签名已修改且超过500个字符时返回false
     */
    final boolean isSignValid() {
        if (!isSignModified()) {
            return true;
        }
        // A display width above 500 fails: a width of 501 returns false, while exactly 500 passes.
        if (AppUtils.getDisplayWidth(getSignText()) > 500) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前签名内容
     */
    final String getSignText() {
        // Trimmed, so whitespace-only input reads as an empty signature in every comparison and in
        // the submitted task.
        return signEdit.getText().toString().trim();
    }

    /**
     * 签名是否被修改
     */
    final boolean isSignModified() {
        if (homePageInfo == null || homePageInfo.userBasicInfo == null) {
            return false;
        }
        String sign = getSignText();
        // Counts as unchanged only when the texts are equal and either the stored sign is
        // non-empty or the current text is empty. Stored "hi" with typed "hi" is unchanged, stored
        // "" with typed "" is unchanged, and stored "hi" with typed "hello" is modified.
        if ((!TextUtils.isEmpty(homePageInfo.userBasicInfo.sign) || sign.length() <= 0)
                && sign.equals(homePageInfo.userBasicInfo.sign)) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
