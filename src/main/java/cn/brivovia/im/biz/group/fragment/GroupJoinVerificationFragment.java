/*
 * Sends an application to join a group with the reason the user typed, or a default reason if the
 * box is blank, and closes the page when the reply reports success. The send button is disabled
 * while a request is out and enabled again on failure, so one tap leaves at most one application
 * pending.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * Asking to join a group that checks its members ({groupId}): the reason goes with the
 * application ("im_group_request_apply_join_group"); the page closes once it is sent.
 */
@StatTag("IM加群验证")
public class GroupJoinVerificationFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    private long groupId;
    private EditText reasonEdit;
    private View sendButton;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_join_verification);
        setTitle(getString(R.string.group_join_verification));
        Bundle args = getBundleArguments();
        // The id comes from "groupId" when that key exists, else from "group_id"; with no
        // arguments it is 0, and 0 is still sent.
        groupId = args != null ? (args.containsKey("groupId") ? args.getLong("groupId") : args.getLong("group_id")) : 0;
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input trims to empty, so "   " is sent as the default reason.
        String reason = reasonEdit.getText().toString().trim();
        if (reason.length() == 0) {
            reason = getString(R.string.group_join_verification_default);
        }
        sendButton.setEnabled(false);
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        args.putString("reason", reason);
        sendMessageForResult("im_group_request_apply_join_group", args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The reply can arrive after the page has left; it is dropped then, so no view of
                // a detached fragment is touched.
                if (!isAdded()) {
                    return;
                }
                if (bundle != null && bundle.getBoolean("result")) {
                    popCurrentFragment();
                } else {
                    sendButton.setEnabled(true);
                }
            }
        });
    }
}
