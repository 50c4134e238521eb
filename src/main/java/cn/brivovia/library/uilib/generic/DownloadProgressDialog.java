/*
 * Builds an untitled dialog in code: a white, vertically stacked panel with a fixed heading, a
 * horizontal progress bar and a percentage label. The bar and label are public final fields, so
 * the owner updates them directly while the dialog shows.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载进度对话框（如下载新版本安装包）：标题、进度条、百分比。
 */
public class DownloadProgressDialog extends Dialog {

    public final ProgressBar progressBar;
    public final TextView progressText;

    public DownloadProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, which this constructor calls last; a window feature
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated toward zero; at density 2.0 this is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("正在下载");
        title.setTextColor(0xFF333333);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A 0 to 100 scale, so a progress value lines up with the percent written into
        // progressText.
        progressBar.setMax(100);
        progressText = new TextView(context);
        progressText.setText("0%");
        progressText.setTextColor(0xFF888888);
        root.addView(title);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(progressText);
        setContentView(root);
    }
}
