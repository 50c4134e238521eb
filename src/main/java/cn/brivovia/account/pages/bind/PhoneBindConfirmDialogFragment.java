/*
 * Shows the confirm dialog of a phone bind, filling its message from a nested argument bundle and
 * recording step 4 of the bind stat. The confirm button goes through ConfirmBindClickListener,
 * which reads the result listener kept here.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * Asks before binding: the phone already belongs to the account named in the arguments
 * ("nickName", "ucid"); confirming hands "result" true back to the one-key bind.
 */
@StatTag(value = "账号绑定确认框")
public class PhoneBindConfirmDialogFragment extends PhoneBindBaseDialogFragment {
    private IResultListener resultListener;

    @Override
    public void setResultListener(IResultListener listener) {
        // A separate reference is kept because ConfirmBindClickListener fetches the listener
        // through getResultListener.
        super.setResultListener(listener);
        resultListener = listener;
    }

    IResultListener getResultListener() {
        return resultListener;
    }

    @Override
    public Bundle getBundleArguments() {
        // The real arguments sit in a nested bundle under "args". When it is missing, an empty
        // bundle is returned, so the lookups below fall back to "" for the nick name and 0 for
        // ucid.
        Bundle args = super.getBundleArguments().getBundle("args");
        return args != null ? args : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused whenever the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_phone_bind_confirm_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindStatManager.getInstance().recordStat("where", 4);
        Bundle args = getBundleArguments();
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.friendly_tips);
        ((TextView) findViewById(R.id.account_bind_confirm_message)).setText(getString(R.string.account_bind_confirm_message,
                args.getString("nickName", ""), String.valueOf(args.getInt("ucid"))));
        findViewById(R.id.btn_confirm_bind).setOnClickListener(new ConfirmBindClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
    }
}
