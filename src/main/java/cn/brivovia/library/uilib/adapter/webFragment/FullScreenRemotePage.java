/*
 * Shows a RemotePage with its header bar hidden, and hides that bar only when the root view is
 * first created.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jiuyou.lt.R;

/**
 * 全屏网页, 隐藏标题栏
 */
public class FullScreenRemotePage extends RemotePage {
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            //创建普通网页
            super.onCreateView(inflater, container, savedInstanceState);
            findViewById(R.id.header_bar).setVisibility(View.GONE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
