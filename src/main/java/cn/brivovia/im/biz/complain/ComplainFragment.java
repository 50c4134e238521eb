/*
 * onCreateContent binds the reason group, the description field and the submit button. A submit
 * tap reads the chosen reason, maps the fragment arguments onto request keys and sends one
 * request, and onNotify handles the reply. The submit button is disabled from the send until a
 * failed reply enables it again, so only one request is in flight per page. After a successful
 * reply it stays disabled while the page closes.
 */
package cn.brivovia.im.biz.complain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Reporting a user or a chat ({complain_type, reportType, targetId, sceneType}): a reason and a
 * description go to ComplainController ("im_complain_for_chat" for chats, complain_type 1, else
 * "im_complain_for_normal"); "im_complain_state" closes the page on success.
 */
@StatTag("IM举报")
@EventSubscriber("im_complain_state")
public class ComplainFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    private EditText contentEdit;
    private RadioGroup reasonGroup;
    private View submitButton;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_complain_fragment);
        setTitle(getString(R.string.im_complain));
        reasonGroup = (RadioGroup) findViewById(R.id.rg_reason);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int checked = reasonGroup.getCheckedRadioButtonId();
        // -1 is RadioGroup's value when no button is checked.
        if (checked == -1) {
            ToastUtil.showToast(R.string.complain_choose_reason);
            return;
        }
        // Without arguments every int reads as 0 and every string as null, so the report takes the
        // normal path.
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        Bundle data = new Bundle();
        data.putInt("report_type", args.getInt("reportType"));
        data.putString("target_id", args.getString("targetId"));
        data.putInt("scene_type", args.getInt("sceneType"));
        // The reason is sent as the checked button's shown text, so it follows the layout's
        // labels.
        data.putString("report_content", ((android.widget.RadioButton) findViewById(checked)).getText().toString());
        data.putString("content", contentEdit.getText().toString().trim());
        data.putString("sceneObjectId", args.getString("sceneObjectId"));
        data.putString("extParam", args.getString("extParam"));
        submitButton.setEnabled(false);
        if (args.getInt("complain_type") == 1) {
            data.putString("msgs", args.getString("msgs"));
            sendMessage("im_complain_for_chat", data);
        } else {
            data.putString("urls", args.getString("urls"));
            sendMessage("im_complain_for_normal", data);
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // A reply that arrives after the fragment is detached is ignored, as its views and
        // resources may no longer be usable.
        if (!isAdded()) {
            return;
        }
        // A reply with no bundle counts as a failure.
        boolean success = notification.bundle != null && notification.bundle.getBoolean("state");
        if (success) {
            ToastUtil.showToast(R.string.complain_success);
            popCurrentFragment();
        } else {
            submitButton.setEnabled(true);
            String msg = notification.bundle != null ? notification.bundle.getString("msg") : null;
            // The reply's own message wins; an empty or missing one falls back to the generic
            // failure text.
            ToastUtil.showToast(TextUtils.isEmpty(msg) ? getString(R.string.complain_failed) : msg);
        }
    }
}
