/*
 * Full-screen focusable popup that inflates the search-group guide layout and exposes its
 * group-name text view as guideText. Click and touch listeners on the content view close the popup
 * when it is touched. It also implements OnDismissListener with a handler that empties guideText.
 */
package cn.brivovia.im.biz.group.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * Description 搜索群引导
 */

public final class SearchGroupGuidePopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;

    public TextView guideText;

    public SearchGroupGuidePopup(Context context) {
        super(context);
        this.context = context;
        //创建弹出窗口
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.search_group_guide, null);
        guideText = (TextView) rootView.findViewById(R.id.tv_group_name);
        setContentView(rootView);
        // 设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体可触
        setTouchable(true);
        // 设置弹出窗体其它区域可用
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it; an empty BitmapDrawable supplies one without drawing anything.
        setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        getContentView().setOnClickListener(new GuideDismissClickListener(this));
        // This touch listener consumes every touch and dismisses the popup, so the touch is not
        // passed on to the content view's own handling.
        getContentView().setOnTouchListener(new GuideDismissTouchListener(this));
    }

    @Override
    public final void onDismiss() {
        guideText.setText("");
    }
}
