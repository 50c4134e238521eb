/*
 * Dialog page offering one-key phone binding. Tapping the bind button records stats, shows a wait
 * dialog and calls SmsBindHelper.startQuickBind with a QuickBindCallback for this fragment.
 * showBindConfirmDialog opens PhoneBindConfirmDialogFragment with the nickname and ucid from an
 * ApiResult; if the user confirms, OneKeyBindResultListener repeats the request with secondTry set
 * to true. The other link opens PhoneBindDialogFragment for a different number, and backing out
 * cancels the bind in BindStatManager.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.account.phonebind.SmsBindHelper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import jiuyou.lt.R;

import org.json.JSONObject;

@StatTag(value = "账号一键绑定框")
public class PhoneBindOneKeyDialogFragment extends PhoneBindBaseDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and then reused. The layout params captured at that
        // first inflation are put back whenever the view is reused.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.phone_bind_one_key_dialog, container, false);
            layoutParams = mRootView.getLayoutParams();
        } else {
            if (layoutParams != null) {
                mRootView.setLayoutParams(layoutParams);
            }
        }

        TextView txtTitle = (TextView) findViewById(R.id.account_dialog_title);
        txtTitle.setText(R.string.bind_phone);
        // This fragment is the click listener for both buttons; onClick tells them apart by view
        // id.
        findViewById(R.id.btn_one_key_bind).setOnClickListener(this);
        findViewById(R.id.tv_bind_other_phone).setOnClickListener(this);

        Bundle bundle = getBundleArguments();
        Bundle args = bundle.getBundle("args");
        BindStatManager.getInstance().recordStat("where", 1);
        StatAggregator.getInstance().addStat("dlg_bindphone", PhoneBindHelper.getPendingAccount() + "_yjbd");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_one_key_bind:
                StatAggregator.getInstance().addStat("btn_bindphone", PhoneBindHelper.getPendingAccount() + "_yjbd");
                BindStatManager.getInstance().recordStat("where", 2);
                BindStatManager.getInstance().recordStat("type", 1);
                showWaitDialog(R.string.binding_mobile, true);
                // The first attempt passes secondTry as false. Only OneKeyBindResultListener
                // passes true, after the user confirms.
                requestOneKeyBind(false);
                break;
            case R.id.tv_bind_other_phone:
                Bundle bundle = new Bundle();
                bundle.putString("a2", "qtsj");
                Bundle args = new Bundle();
                // The arguments are wrapped under the "args" key, the same way
                // showBindConfirmDialog wraps its arguments.
                args.putBundle("args", bundle);
                Framework.getInstance().getNavigator().startFragment(PhoneBindDialogFragment.class.getName(), args);
                break;
        }
    }

    void requestOneKeyBind(boolean secondTry){
        // startBind runs on every attempt, including the retry after confirmation, so each request
        // opens its own bind in the stats.
        BindStatManager.getInstance().startBind();
        SmsBindHelper.startQuickBind(new QuickBindCallback(this), secondTry);
    }

    // Asks the user to confirm binding to the account described in the result data
    void showBindConfirmDialog(ApiResult result) {
        // A detached fragment has no activity, so a result arriving after the user left opens
        // nothing.
        if (getActivity() != null) {
            // result.data is cast to JSONObject. optString and optInt return an empty string and 0
            // for missing keys, so absent fields do not throw.
            JSONObject data = (JSONObject) result.data;
            String nickName = data.optString("nickName");
            int ucid = data.optInt("ucid");
            Bundle bundle = new Bundle();
            bundle.putString("nickName", nickName);
            bundle.putInt("ucid", ucid);
            Bundle args = new Bundle();
            args.putBundle("args", bundle);
            Framework.getInstance().getNavigator()
                    .startFragmentForResult(PhoneBindConfirmDialogFragment.class.getName(), args,
                    new OneKeyBindResultListener(this));
        }
    }

    void showToast(String message) {
        // The message is not shown directly. It is wrapped in a ToastRunnable with DEFAULT
        // priority and run through TaskExecutor.
        TaskExecutor.execute(new ToastRunnable(this, "PhoneBindOneKeyDialogFragment[showToast]",
                TaskPriority.DEFAULT, message));
    }

    @Override
    public void onBackPressed() {
        // The bind is cancelled in the stats before the base class handles the back press.
        BindStatManager.getInstance().cancelBind();
        super.onBackPressed();
    }
}
