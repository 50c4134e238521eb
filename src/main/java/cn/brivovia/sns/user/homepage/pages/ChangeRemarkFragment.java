/*
 * Shows a dialog for editing the remark on another user. onCreateView builds the views and fills
 * them from the remark, nick_name, targetUcid and relation arguments. The OK button passes the
 * trimmed text to submitRemark, which checks its display width and sends a RemarkSetRequest whose
 * reply goes to ChangeRemarkCallback. The keyboard is raised by a task posted to the root view,
 * and cancel hides it before the dialog closes.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.user.homepage.model.request.RemarkSetRequest;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.lt.R;

/**
 * <p/>
 * 修改用户备注
 */
@StatTag(value = "用户修改备注页")
public class ChangeRemarkFragment extends BaseDialogFragment implements View.OnClickListener {
    private BrivoViaClientApplication app;

    private View rootView;

    private TextView titleView;

    ClearEditText remarkEdit;

    private TextView okButton;

    private TextView cancelButton;

    LoadingDialog loadingDialog;

    private TextView nickNameView;

    /**
     * Remark received in the arguments; the text that is actually submitted is read back from
     * remarkEdit.
     */
    private String remark;

    String nickName;

    /**
     * Target user's id from the arguments, which goes into the request; it keeps its default of 0
     * when no arguments are passed.
     */
    long targetUcid;

    /**
     * Relation from the arguments, sent only as the extra value of the confirm-button stat.
     */
    String relation;

    private String defaultText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        app = BrivoViaClientApplication.getInstance();

        rootView = inflater.inflate(R.layout.dialog_change_remark, container, false);

        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        nickNameView = (TextView) rootView.findViewById(R.id.nick_name);

        remarkEdit = (ClearEditText)rootView.findViewById(R.id.edit_remark);
        remarkEdit.setOnEditorActionListener(new RemarkEditorActionListener(this));

        okButton = (TextView) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        titleView.setText(app.getString(R.string.user_home_edit_remark));

        // Created once here and shown by submitRemark just before the network request.
        loadingDialog = LoadingDialogs.create(getActivity(), app.getString(R.string.requesting_please_wait));

        // Posted so the keyboard task runs after the dialog view is attached, not during view
        // creation.
        rootView.post(new ShowRemarkKeyboardTask(this));

        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            remark = bundle.getString("remark");
            String tmpStr;
            if (!TextUtils.isEmpty(remark)) {
                remarkEdit.setText(remark);
                tmpStr = remark;
                // 设置光标在最后
                remarkEdit.setSelection(tmpStr.length());
            }
            nickName = bundle.getString("nick_name");
            // The label is the localized prefix followed directly by the nickname.
            nickNameView.setText(app.getString(R.string.user_home_remark_text_nickname) + nickName);
            targetUcid = bundle.getLong("targetUcid");
            relation = bundle.getString("relation");
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                // Keyboard is hidden first, while remarkEdit still belongs to a shown dialog.
                LoadingDialogs.hideKeyboard(remarkEdit);
                dismiss();
            }
            break;

            case R.id.btn_ok: {
                StatAggregator.getInstance().addStatWithExtra("btn_cfmremark", "grzy_all", relation);
                submitRemark();
            }
            break;
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from the base dismiss are logged instead of propagated, so a failing close
        // does not throw out of a click handler.
        try{
            super.dismiss();
        }catch (Exception e){
            StatLogger.logError(e);
        }



    }

    /**
     * 提交备注
     */
    final void submitRemark() {
        // Leading and trailing whitespace is dropped, so the width check and the request both use
        // the same trimmed text.
        String trimmedRemark = remarkEdit.getText().toString().trim();
        // A remark whose display width, as measured by AppUtils, exceeds 16 is rejected with a
        // toast, and no request is sent or dialog shown; a width of exactly 16 passes.
        if (AppUtils.getDisplayWidth(trimmedRemark) > 16) {
            AccountUtils.showToast(getString(R.string.user_home_edit_remark_too_short), AccountUtils.ToastType.SIGH);
            return;
        }
        LoadingDialogs.show(loadingDialog);

        RemarkSetRequest remarkRequest = new RemarkSetRequest(targetUcid, trimmedRemark);
        // The callback gets the fragment together with the trimmed remark, so the text that was
        // sent reaches it.
        NetworkDispatcher.getInstance().sendRequest(remarkRequest, new ChangeRemarkCallback(this, trimmedRemark));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
