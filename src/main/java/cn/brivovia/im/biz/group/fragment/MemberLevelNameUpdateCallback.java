/*
 * Handles the reply to a member level name change. On code 2000000 it writes the new name into the
 * level's TextView and records a success stat. Otherwise it shows the server message as an icon
 * toast, if there is one.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class MemberLevelNameUpdateCallback implements RequestManager.RequestListener {
    final GroupSetMemberLevelNamesFragment fragment;
    final TextView levelNameView;
    final String levelName;

    MemberLevelNameUpdateCallback(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment, TextView textView, String levelName) {
        this.fragment = groupSetMemberLevelNamesFragment;
        this.levelNameView = textView;
        this.levelName = levelName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The code is read as a long. The label changes only after the server accepts, so a failed
        // update leaves the old name shown.
        if (bundle.getLong("code") == 2000000) {
            this.levelNameView.setText(this.levelName);
            String state = this.fragment.getBundleArguments().getString("state");
            // The stat source is the fragment's state argument, falling back to imqgl_all when
            // that is missing or empty.
            if (TextUtils.isEmpty(state)) {
                StatAggregator.getInstance().addStat("setgrpmbrlvlsuccess", "imqgl_all");
                return;
            } else {
                StatAggregator.getInstance().addStat("setgrpmbrlvlsuccess", state);
                return;
            }
        }
        String message = bundle.getString("msg");
        // A missing or empty msg shows nothing; the same holds for the error message below.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showIconToast(message, R.drawable.toast_icon_sigh);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showIconToast(message, R.drawable.toast_icon_sigh);
        }
    }
}
