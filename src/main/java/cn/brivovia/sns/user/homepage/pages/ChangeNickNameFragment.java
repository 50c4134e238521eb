/*
 * Dialog for changing the user's nickname, with an optional vest prefix the user can switch on and
 * off. onCreateView fills the field from the arguments and strips the vest when the old nickname
 * starts with it. updateVestState keeps the button label, the vest label and the edit text in step
 * with vestEnabled. Confirming checks the input and then sends a one-item combined NICK_NAME
 * request with this fragment as listener. The finish and error callbacks act only on request type
 * 70004, close the loading dialog, and on success return the final nickname under
 * result_nick_name.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

@StatTag("用户修改昵称页")
public class ChangeNickNameFragment extends BaseDialogFragment implements View.OnClickListener,
        RequestManager.RequestFinishListener {
    /** 昵称输入框 */
    ClearEditText nickNameEdit;

    private BrivoViaClientApplication app;
    private View rootView;
    private TextView titleView;
    private TextView vestNameView;
    private TextView addVestButton;
    private TextView okButton;
    private TextView cancelButton;
    private LoadingDialog loadingDialog;
    /** 马甲号开关，false为关闭 */
    private boolean vestEnabled = false;
    /** 原昵称 */
    private String originalNickName = "";
    /** 原马甲名 */
    private String vestName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Cached here because the later callbacks use it for strings and for Result.getMsg.
        app = BrivoViaClientApplication.getInstance();
        rootView = inflater.inflate(R.layout.dialog_change_nickname, container, false);

        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        vestNameView = (TextView) rootView.findViewById(R.id.vest_name);
        nickNameEdit = (ClearEditText) rootView.findViewById(R.id.edit_nick_name);
        addVestButton = (TextView) rootView.findViewById(R.id.btn_add_vest);
        addVestButton.setOnClickListener(this);
        okButton = (TextView) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        titleView.setText(app.getString(R.string.txt_change_nickname));

        // Created once here, then shown before each request and dismissed in the callbacks.
        loadingDialog = LoadingDialogs.create(getActivity(),
                app.getString(R.string.requesting_please_wait));

        // Posted to the root view, so the task runs later on the UI thread instead of during
        // onCreateView.
        rootView.post(new ShowNickNameKeyboardTask(this));

        Bundle arg = getBundleArguments();
        if (arg != null) {
            String oldNickName = arg.getString("source_nick_name");
            // Everything below, including hiding the vest controls, runs only when a non-empty old
            // nickname is passed. Otherwise the field starts blank and the vest controls keep
            // their layout state.
            if (!TextUtils.isEmpty(oldNickName)) {
                String oldVestName = arg.getString("source_vest_name");

                if (TextUtils.isEmpty(oldNickName)) {
                    oldNickName = "";
                }
                // A missing vest name becomes "" so the checks below need no null handling.
                if (TextUtils.isEmpty(oldVestName)) {
                    oldVestName = "";
                }
                // 设置昵称
                if (!TextUtils.isEmpty(oldNickName)) {
                    originalNickName = oldNickName;
                    nickNameEdit.setText(oldNickName);
                    nickNameEdit.setSelection(oldNickName.length());
                }
                // 设置马甲号
                if (!TextUtils.isEmpty(oldVestName)) {
                    vestName = oldVestName;
                    vestNameView.setText(oldVestName);
                    // 是否带马甲号
                    if (oldNickName.startsWith(vestName)) {
                        vestEnabled = true;
                        oldNickName = oldNickName.substring(vestName.length());
                        nickNameEdit.setText(oldNickName);
                        nickNameEdit.setSelection(oldNickName.length());
                    } else {
                        vestEnabled = false;

                    }
                } else {
                    addVestButton.setVisibility(View.GONE);
                    vestNameView.setVisibility(View.GONE);
                }
                // Brings the button text and the vest label into line with the state decided
                // above.
                updateVestState();
            }
        }

        return rootView;
    }

    /**
     * 更新马甲号的显示状态
     */
    private void updateVestState() {
        if (vestEnabled) {
            // With the vest on, the field holds only the user's part; the vest is shown separately
            // and prepended when sending.
            addVestButton.setText(getString(R.string.txt_remove_vest));
            vestNameView.setVisibility(View.VISIBLE);
        } else {
            addVestButton.setText(getString(R.string.txt_add_vest));
            // When the vest is switched off, a leading vest in the trimmed field is removed
            // ("VIPTom" becomes "Tom") and the cursor moves to the end.
            String nickName = nickNameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(vestName) && nickName.startsWith(vestName)) {
                nickName = nickName.substring(vestName.length());
                nickNameEdit.setText(nickName);
                nickNameEdit.setSelection(nickName.length());
            }
            vestNameView.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismiss() {
        // Any exception from the parent dismiss is logged as a warning and swallowed, so the click
        // and request callbacks can call this without a try block.
        try {
            super.dismiss();
        } catch (Exception e) {
            StatLogger.logWarning(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 取消
            case R.id.btn_cancel:
                dismiss();
                break;

            // 开启马甲号
            case R.id.btn_add_vest:
                // Toggling only flips the flag; updateVestState does the visible changes.
                vestEnabled = !vestEnabled;
                updateVestState();
                break;

            // 检查昵称并发送修改请求
            case R.id.btn_ok:
                // This local hides the field of the same name and reads the label, which
                // onCreateView set to that same vest name.
                String vestName = vestNameView.getText().toString();
                String inputName = nickNameEdit.getText().toString().trim();
                String nickName = inputName;
                // The vest is prepended only when it is on, so the length checks below measure the
                // full name that will be sent.
                if (vestEnabled) {
                    nickName = vestName + inputName;
                }

                // 判断昵称
                boolean checkRet = true;
                String errMsg = null;

                // 不能为空
                if (TextUtils.isEmpty(inputName)) {
                    errMsg = getString(R.string.txt_nickname_is_empty);
                    checkRet = false;
                }

                // 长度是否过短
                if (checkRet && AppUtils.getDisplayWidth(nickName) < 2) {
                    errMsg = getString(R.string.txt_nickname_too_short);
                    checkRet = false;
                }

                // 长度是否过长
                if (checkRet && AppUtils.getDisplayWidth(nickName) > 20) {
                    errMsg = getString(R.string.txt_nickname_too_long);
                    checkRet = false;
                }

                if (checkRet) {
                    // 所有详细检查都通过，向服务端发送请求
                    LoadingDialogs.show(loadingDialog);

                    // 改nick name
                    CombineRequestInfo combineInfo = new CombineRequestInfo();
                    ArrayList<CombineRequest> combineRequestList = new ArrayList<CombineRequest>();
                    // 请求json
                    JSONObject object = new JSONObject();
                    // A JSONException is only logged; the request is still built and sent with the
                    // object as it stands.
                    try {
                        object.put("userName", nickName);
                        object.put("typeId", 1);
                    } catch (JSONException e) {
                        StatLogger.logError(e);
                    }
                    // The single NICK_NAME item is wrapped in a CombineRequestInfo and turned into
                    // one combined request.
                    CombineRequest combineRequest = CombineRequestFactory.create(
                            CombineRequestFactory.RequestType.NICK_NAME, object.toString(),
                            null);
                    combineRequestList.add(combineRequest);
                    combineInfo.combineRequestInfos = combineRequestList;
                    // Replies come back through onRequestFinished and onRequestError, which act
                    // only on type 70004.
                    NetworkDispatcher.getInstance().sendRequest(CombineRequestFactory.create(combineInfo),
                            this);
                } else {
                    AccountUtils.showToast(errMsg, AccountUtils.ToastType.SIGH);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only type 70004 is handled; any other request type reaching this listener is ignored.
        switch (request.getRequestType()) {
        // 修改昵称的组合请求
            case 70004:
                LoadingDialogs.dismiss(loadingDialog);
                // The class loader is set before reading the list so the CombineRequestResult
                // items can be rebuilt.
                resultData.setClassLoader(CombineRequestResult.class.getClassLoader());
                ArrayList<CombineRequestResult> combineRequestResults = resultData
                        .getParcelableArrayList("result");
                // A null or empty result list is treated as an unknown error and shown as such.
                if (combineRequestResults != null && combineRequestResults.size() != 0) {
                    // Only an entry whose combineEnumOrdinal string equals NICK_NAME minus one is
                    // acted on. If none matches, no toast appears and the dialog stays open with
                    // the loading dialog closed.
                    for (CombineRequestResult resultCode : combineRequestResults) {
                        // 有对应项存在
                        if (resultCode.combineEnumOrdinal
                                .equals(String
                                        .valueOf(CombineRequestFactory.RequestType.NICK_NAME
                                                - 1))) {
                            // 昵称更新成功
                            if (Result.checkResultByCode(resultCode.requestResult.code)) {
                                // The accepted name is rebuilt from the current field and vest
                                // state, in the same way onClick built the name it sent.
                                String vestName = vestNameView.getText().toString();
                                String nickName = nickNameEdit.getText().toString().trim();

                                if (vestEnabled) {
                                    nickName = vestName + nickName;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("result_nick_name", nickName);
                                setResultBundle(bundle);
                                dismiss();
                            } else {
                                // A local message for the code is preferred. When Result.getMsg
                                // gives none, the server's own msg is shown instead.
                                String msg = Result.getMsg(app,
                                        resultCode.requestResult.code);
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(resultCode.requestResult.msg);
                                } else {
                                    ToastUtil.showToast(msg);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(R.string.check_nickname_unknow_error);
                }
                break;

            default:
                break;
        }
    }
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode,
            String errorMessage) {
        switch (request.getRequestType()) {
        // 修改昵称的组合请求
            case 70004:
                // The loading dialog is closed first. The toast then depends on whether the device
                // has a network at all.
                LoadingDialogs.dismiss(loadingDialog);
                if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                    ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
                } else {
                    ToastUtil.showToast(R.string.check_nickname_unknow_error);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard for the nickname field on every destroy, whichever way the dialog was
        // closed.
        LoadingDialogs.hideKeyboard(nickNameEdit);
        super.onDestroy();
    }
}
