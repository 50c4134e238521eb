/*
 * Two-button prompt whose title and button labels come from the arguments bundle and whose choice
 * is returned as a result bundle. onCreateView reads bundle_data for the title, and OK_TEXT_KEY
 * and CANCEL_TEXT_KEY for the labels. onClick records which button was pressed and closes the
 * dialog.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * 提示对话框
 */
@StatTag(value = "disable_autodisplay")
public class TipsDialogFragment extends BaseDialogFragment implements
        View.OnClickListener {
    private View rootView;

    private TextView titleView;

    private TextView okButton;

    private TextView cancelButton;

    /**
     * Argument keys for custom button labels; an empty or missing value keeps the layout's default
     * text.
     */
    public static String OK_TEXT_KEY = "ok_text";

    public static String CANCEL_TEXT_KEY = "cancel_text";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getBundleArguments();
        String title = b.getString("bundle_data");
        String ok = b.getString(OK_TEXT_KEY);
        String cancel = b.getString(CANCEL_TEXT_KEY);
        rootView = inflater.inflate(R.layout.dialog_tips, container, false);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        okButton = (TextView) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.dialog_title);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(ok)) {
            okButton.setText(ok);
        }

        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        Bundle bundle = new Bundle();
        // The result under bundle_data is 1 for OK and 0 for cancel; any other view id leaves the
        // bundle empty.
        switch (id) {
            case R.id.btn_ok:
                bundle.putInt("bundle_data", 1);
                break;
            case R.id.btn_cancel:
                bundle.putInt("bundle_data", 0);
                break;
            default:
                break;
        }
        // The result is set before dismissing, so it is in place for every click, including the
        // empty case.
        setResultBundle(bundle);
        dismiss();
    }

}
