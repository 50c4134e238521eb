/*
 * Shows a SpecialPage with its toolbar hidden and the refresh layout's bottom margin removed, both
 * applied when the root view is first created.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FullScreenSpecialPage extends SpecialPage implements View.OnClickListener {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            //创建普通网页
            super.onCreateView(inflater, container, savedInstanceState);
            // The margin is zeroed only when a toolbar exists. The cast assumes refreshLayout sits
            // inside a LinearLayout.
            if (super.toolBar != null) {
                super.toolBar.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams)super.refreshLayout.getLayoutParams()).bottomMargin = 0;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
