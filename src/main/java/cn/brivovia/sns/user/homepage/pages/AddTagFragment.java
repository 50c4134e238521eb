/*
 * Dialog for typing a custom tag. It inflates the layout, wires the cancel and confirm buttons,
 * attaches a TagTextWatcher to the edit field, and posts a task to show the keyboard. Confirm
 * returns the typed text in a result bundle under bundle_data and logs a stat event.
 * truncateByWidth supplies the width rule for tag text: Chinese characters count as two units
 * against maxLength.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.lt.R;

@StatTag("用户添加标签页")
public class AddTagFragment extends BaseDialogFragment implements View.OnClickListener {

    //编辑框
    ClearEditText tagEditText;
    //确定按钮
    TextView confirmButton;
    //最多的长度
    public static int maxLength = 24;

    private View rootView;
    private TextView titleView;
    private TextView cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_user_eidt_add_tag, container, false);

        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (TextView) rootView.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled, so the dialog cannot be confirmed until its enabled state is
        // changed.
        confirmButton.setEnabled(false);

        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        titleView.setText(BrivoViaClientApplication.getInstance().getString(R.string.text_add_tag));

        tagEditText = (ClearEditText) rootView.findViewById(R.id.edit_tag_content);
        // The watcher is given this fragment, so it can reach the fragment's package-private
        // fields such as confirmButton.
        tagEditText.addTextChangedListener(new TagTextWatcher(this));
        //弹出软键盘
        rootView.post(new ShowAddTagKeyboardTask(this));

        return rootView;
    }

    /**
     * 截取文字的内容，中文字符按两个宽度计算，总宽度不超过 maxLength
     */
    public static String truncateByWidth(String editable) {
        // Widths are summed one character at a time. The first character that pushes the sum past
        // the limit becomes the cut point. Example with maxLength 24: twelve Chinese characters
        // reach 24, and a following "a" makes 25, so len becomes 12 and only the twelve Chinese
        // characters are kept.
        int dstLen = 0;
        int limit = maxLength;
        // If the limit is never passed, len keeps the full length and the text comes back
        // unchanged. An empty string returns empty.
        int len = editable.length();

        for (int i = 0; i < editable.length(); i++) {
            char c = editable.charAt(i);
            dstLen += AppUtils.isChineseChar(c) ? 2 : 1;
            if (dstLen > limit) {
                len = i;
                break;
            }
        }
        return editable.substring(0, len);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case R.id.btn_cancel:
                // The keyboard is hidden before dismiss so it does not stay open after the dialog
                // goes.
                LoadingDialogs.hideKeyboard(tagEditText);
                dismiss();
                break;
            // 确定
            case R.id.btn_ok:
                LoadingDialogs.hideKeyboard(tagEditText);
                // The text is passed on as typed; this handler does no trimming or width check of
                // its own.
                String content = String.valueOf(tagEditText.getText());

                Bundle bundle = new Bundle();
                bundle.putString("bundle_data", content);
                // The result bundle is set before dismiss so it is in place when the dialog
                // closes.
                setResultBundle(bundle);
                dismiss();
                StatAggregator.getInstance().addStatWithExtras("btn_cfmcustominterest", "all_wdxq", "", "");
                break;
            default:
                break;
        }
    }
}
