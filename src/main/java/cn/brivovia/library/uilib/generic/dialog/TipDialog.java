/*
 * Wraps a caller's view in a white dialog with an acknowledge button below it; create is the only
 * way to build one. The button calls buttonCallback when it is set, which then decides whether to
 * close the dialog; otherwise the button dismisses the dialog.
 */
package cn.brivovia.library.uilib.generic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 提示对话框：显示调用方给的内容，下方一个“知道了”按钮；按钮点击交给 buttonCallback，没设置时直接关闭。
 */
public class TipDialog extends Dialog {

    public TipDialogCallback buttonCallback;

    private TipDialog(Activity activity) {
        super(activity);
    }

    public static TipDialog create(Activity activity, View content) {
        final TipDialog dialog = new TipDialog(activity);
        // Has to happen before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A view can have only one parent, and addView throws if it already has one, so the
        // content is detached first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button button = new Button(activity);
        button.setText("知道了");
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, the dialog stays open unless the callback dismisses it.
                if (dialog.buttonCallback != null) {
                    dialog.buttonCallback.onButtonClick();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(root);
        return dialog;
    }
}
