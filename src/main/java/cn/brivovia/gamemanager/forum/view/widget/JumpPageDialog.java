/*
 * Shows a full-window dialog on a tinted background where the user types a page number and jumps
 * to it. The constructor reads the total page count, the current page text and count, and a stat
 * prefix from the args Bundle. It then pre-fills the input and wires the buttons, the keyboard
 * action listener and the keyboard padding listener. Results go to the IResultListener as a Bundle
 * whose KEY_CONTENT is DIALOG_RESULT_CANCEL or DIALOG_RESULT_JUMP, with KEY_PAGE_NUM added for a
 * jump. The jump button and JumpEditorActionListener apply the same range checks, so they must
 * change together.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class JumpPageDialog extends Dialog {
    /**
     * Keys the caller puts in args. The total is read as an int and is 0 when absent; the current
     * page text and count are read as strings.
     */
    public static String KEY_TOTAL_PAGE_COUNT = "totalPageCount";
    public static String KEY_CURRENT_PAGE_COUNT = "currentPageCount";
    public static String KEY_CURRENT_PAGE_TEXT = "currentPageText";
    /**
     * 弹出对话框，所在的Activity
     */
    Context context;
    /**
     * 初始化参数
     */
    private Bundle args;
    /**
     * 外部注册的Listener：返回用户的点击事件<br>
     * 1，取消<br>
     * 2，跳转
     */
    IResultListener resultListener;
    /**
     * 用户输入框
     */
    EditText pageInput;
    /**
     * 用户点击取消
     */
    private Button cancelButton;
    /**
     * 用户点击跳转
     */
    private Button jumpButton;
    /**
     * 父布局
     */
    InputMethodRelativeLayout inputLayout;
    /**
     * 总共页数
     */
    int totalPages;
    /**
     * 页码文本
     */
    private TextView currentPageLabel;
    /**
     * 统计前缀
     */
    String statPrefix = "";

    public JumpPageDialog(Context context, Bundle args, IResultListener resultListener) {

        // Uses a theme without a title bar; the next statement replaces the window background with
        // the transparent_5A colour.
        super(context, android.R.style.Theme_NoTitleBar);

        this.context = context;
        this.args = args;
        this.resultListener = resultListener;
        this.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(getContext().getResources().getColor(R.color.transparent_5A)));
        setContentView(R.layout.forum_jump_page);

        pageInput = (EditText) findViewById(R.id.editText);
        cancelButton = (Button) findViewById(R.id.btn_messagebox1);
        jumpButton = (Button) findViewById(R.id.btn_messagebox2);
        inputLayout = (InputMethodRelativeLayout) findViewById(R.id.input_layout);
        totalPages = args.getInt(KEY_TOTAL_PAGE_COUNT);
        statPrefix = args.getString("a1");

        currentPageLabel = (TextView) findViewById(R.id.current_tv);
        currentPageLabel.setText(args.getString(KEY_CURRENT_PAGE_TEXT));
        // Concatenation means length() below never sees null; a missing count shows as the text
        // null.
        String currentPageText = "" + args.getString(KEY_CURRENT_PAGE_COUNT);

        pageInput = (EditText) findViewById(R.id.editText);
        pageInput.setText(currentPageText);
        pageInput.requestFocus();
        pageInput.invalidate();
        pageInput.setSelection(currentPageText.length());
        // Starts disabled, and the watcher is attached only after the pre-filled text is set. The
        // button therefore enables on the first edit that leaves text, while the keyboard action
        // works regardless.
        jumpButton.setEnabled(false);

        // One listener serves both buttons and tells them apart by identity in onClick; each
        // button's tag points at this dialog.
        JumpClickListener jumpClickListener = new JumpClickListener();
        cancelButton.setOnClickListener(jumpClickListener);
        cancelButton.setTag(this);
        jumpButton.setOnClickListener(jumpClickListener);
        jumpButton.setTag(this);

        pageInput.setOnEditorActionListener(new JumpEditorActionListener(this));

        // Keyboard show and hide events adjust inputLayout's bottom padding through
        // InputMethodLayoutListener.
        inputLayout.keyboardStateListener = new InputMethodLayoutListener(this);

        pageInput.addTextChangedListener(new JumpInputWatcher());
    }

    /**
     * Values stored under KEY_CONTENT in every result Bundle.
     */
    static final class JumpConstants {
        static final int DIALOG_RESULT_CANCEL = 1;

        static final int DIALOG_RESULT_JUMP = 2;
    }

    private final class JumpClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (cancelButton == v) {
                // ==取消按钮按钮==
                ToastUtil.hideKeyboard(context, pageInput.getWindowToken());

                // Cancel closes the dialog before notifying the listener, the reverse of the jump
                // branch. Its result carries no page number.
                JumpPageDialog.this.onBackPressed();
                Bundle result = new Bundle();
                result.putInt(JumpPageDialog.KEY_CONTENT, JumpConstants.DIALOG_RESULT_CANCEL);
                resultListener.onResult(result);

            } else if (jumpButton == v) {
                // ==跳转按钮==
                int pageNum = 1;
                try {
                    // Failed parses are logged and leave pageNum at 1. With 5 pages, "abc" jumps
                    // to page 1, "9" shows the exceed toast and "0" shows the under-zero toast.
                    pageNum = Integer.parseInt(pageInput.getText().toString());
                } catch (Exception e) {
                    StatLogger.error(e);
                }
                if (pageNum > totalPages) {
                    ToastUtil.showToast(R.string.jump_exceed_total);
                } else if (pageNum <= 0) {
                    ToastUtil.showToast(R.string.jump_under_zero);
                } else {
                    pageNum = pageNum < totalPages ? pageNum : totalPages;
                    if (pageNum <= 0) {
                        pageNum = 1;
                    }

                    Bundle result = new Bundle();
                    result.putInt(KEY_CONTENT, JumpConstants.DIALOG_RESULT_JUMP);
                    result.putInt(KEY_PAGE_NUM, pageNum);
                    resultListener.onResult(result);

                    StatInfo builder = new StatInfo();
                    builder.action = "btn_pagergo";
                    builder.a1 = statPrefix + "tzxqy_gd";
                    StatSender.sendStatInfo(builder);

                    ToastUtil.hideKeyboard(context, pageInput.getWindowToken());
                    JumpPageDialog.this.onBackPressed();
                }
            }
        }
    }

    private final class JumpInputWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // isEmpty checks only length, so a single space still enables the button and then
            // parses as page 1.
            boolean tag = TextUtils.isEmpty(s.toString());
            jumpButton.setEnabled(!tag);
        }
    }

    /**
     * Key for the result code; KEY_PAGE_NUM holds the chosen page only in jump results.
     */
    static final String KEY_CONTENT = "jump_dialog_result";

    public static final String KEY_PAGE_NUM = "jump_page_num";
}
