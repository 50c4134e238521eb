/*
 * Shows a tips page that leads into creating a star group. The view is built once: the create
 * button is wired to this fragment, and the header's back action is handed to a
 * CreateTipsBackListener. Each create click logs a stat and asks ChatController to ensure a login,
 * with CreateTipsRunnable as the next step. It then logs the creation page stat.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.star.tribe.CreateTipsBackListener;
import cn.brivovia.star.tribe.CreateTipsRunnable;

import jiuyou.lt.R;

/**
 * 明星群组创建提示
 */
public class StarGroupCreateTipsFragment extends BaseFragmentWrapper implements View.OnClickListener {
    /**
     * Returns BrivoviaBizActivity's class as the activity that hosts this fragment.
     */
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The view, the button listener and the header are set up only on first creation.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    R.layout.star_group_create_tips_fragment, container, false);

            findViewById(R.id.btn_create).setOnClickListener(this);

            SubToolBar header = (SubToolBar) findViewById(R.id.header_bar);
            header.setTitleText(getString(R.string.star_group_create_tips_title));
            header.listener = new CreateTipsBackListener(this);
        }

        // This sits outside the mRootView check, so the tips page stat is logged on every
        // onCreateView call, including when the built view is reused.
        StatAggregator.getInstance().addStat("pg_creategrptip", "mxbd_mxpage_group");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                StatAggregator.getInstance().addStat("btn_creategrp", "bljlq_xts");
                // Group creation starts once an account is signed in; no result is checked before
                // the following page event is logged.
                ChatController.getInstance(getActivity())
                        .ensureLoggedIn(new CreateTipsRunnable(this), null);

                StatAggregator.getInstance().addStat("pg_creategrp", "mxbd_mxpage_group");
                break;
            default:
                break;
        }
    }
}
