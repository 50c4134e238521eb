package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.lt.R;

import unnamed.StatsTracker;
import unnamed.HeaderBarClickListener;
import unnamed.ChatCreateCallback;

/**
 * 明星群组创建提示
 */
public class StarGroupCreateTipsFragment extends BaseFragmentWrapper {
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Views are built once. The page event below is tracked on every onCreateView, including
        // after the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.star_group_create_tips_fragment, container, false);

            findViewById(R.id.btn_create).setOnClickListener(this);

            SubToolBar header = (SubToolBar) findViewById(R.id.header_bar);
            header.setTitleText(getString(R.string.star_group_create_tips_title));
            header.actionListener = new HeaderBarClickListener(this);
        }

        StatsTracker.getInstance().track("pg_creategrptip", "mxbd_mxpage_group");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                StatsTracker.getInstance().track("btn_creategrp", "bljlq_xts");
                // The second argument is passed as null. No result of createGroup is checked
                // before the following page event is logged.
                ChatController.getInstance(environment)
                        .createGroup(new ChatCreateCallback(this), null);

                StatsTracker.getInstance().track("pg_creategrp", "mxbd_mxpage_group");
                break;
            default:
                // Only unhandled ids reach super, so btn_create clicks are never passed on.
                super.onClick(v);
                break;
        }
    }
}
